/*
 * Writes protocol configuration for a set of devices through VelocityWriter on its own thread. It
 * can also write extraction configuration through ExtractionService. run first splits the device
 * list. Then, for each device with status 1, it picks which list to write, so the same output is
 * written once per qualifying device.
 */
package com.wx.vmind.common;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.filter.business.ExtractionService;
import com.wx.vmind.system.domain.DeviceEx;

import java.util.ArrayList;
import java.util.List;

public class ProtocolConfigThread extends Thread{
	private ExtractionService extractionService;
	private List <DeviceEx>  deviceList ;     
	private List<SystemProtocolSetting> protocolSettingList;
	private int systemId;
	private VelocityWriter writers ;
	private String webPath = ""; //项目发布时的webPath
	/**将DeviceEx,VelocityWriter对象传入*/
	public ProtocolConfigThread (Object[] object,List <DeviceEx> deviceList,List<SystemProtocolSetting> protocolSettingList,VelocityWriter writers,int  systemId,UserContext uc,String webPath){
		if(object!=null && object.length>4 && object[4]!=null)
			this.extractionService = (ExtractionService)object[4];
		this.deviceList = deviceList;
		this.systemId = systemId;
		this.writers =  writers;
		this.protocolSettingList = protocolSettingList;
		this.webPath = webPath;
	}
	
	public ProtocolConfigThread(){
		
	}
			
	@Override
	public void run(){
		try{//把对应单位下所有设备协议写入配置文件	
			System.out.println(getId()+BeanMessageUtil.getMessage("vmind.clues.dispatched.threads.started.........................")); 
			// deviceList2 ends up with every device, and deviceList1 with only those whose osFlag
			// is 1.
			List <DeviceEx> deviceList2 = new ArrayList<DeviceEx>();
			List <DeviceEx> deviceList1 = new ArrayList<DeviceEx>();
			for(int i=0; i<deviceList.size(); i++){
				DeviceEx device = deviceList.get(i);
				Boolean isSnDevice = device.getOsFlag()==1;
				if(isSnDevice){//守网xml
					deviceList1.add(device);
					deviceList2.add(device);
				}else{
					deviceList2.add(device);
				}
			}
			for (DeviceEx device : deviceList) {
				Boolean isSwordNetDevice = device.getOsFlag()==1;
				// A device whose osFlag is not 1 triggers writing for all devices unless webPath
				// starts with "swordNet". Extraction config is written only for systemId 3 when a
				// service was supplied.
				if(device.getStatus()==1 && (!isSwordNetDevice) && (!webPath.startsWith("swordNet"))) {
					if(null!=protocolSettingList )
						writers.writeProtocolConfig(systemId, deviceList2, protocolSettingList);//deviceList2：全部设备列表
					if(systemId == 3 && extractionService!=null)
						extractionService.writerExtractionConfig(systemId, webPath, deviceList2);//生成提取配置
				}else if( device.getStatus()==1 && isSwordNetDevice && protocolSettingList!=null){
				    //只写守網protocol xml文件:
					writers.writeProtocolConfig(systemId, deviceList1, protocolSettingList);
				}
			}
			System.out.println(getId()+BeanMessageUtil.getMessage("vmind.clues.dispatched.thread.end.........................")); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
	}
}
