/*
 * Holds process-wide static device state: a map from device id string to Device, which callers
 * read and edit through the static methods, and a map filled once from an XML file. init builds a
 * single instance on its first call, and its constructor reads every "device" child of the root
 * element, storing the text under its deviceNum attribute. Later init calls do nothing, and the
 * two maps are kept separately.
 */
package com.wx.vmind.common;

import com.wx.util.XmlUtils;
import com.wx.vmind.domain.business.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 读取配置文件中的设备配置,并供相关处理的模块获取设备具体配置
 * 
 */
public final class DeviceConfig {
    private static DeviceConfig deviceConfig = null;
    
    /**
     * Keyed by String.valueOf(deviceId), so lookups must use the same decimal string;
     * setDeviceDetails replaces the whole map object.
     */
    private static Map<String, Device> deviceDetails = new HashMap<String, Device>();

    /**
     * 返回设备Map
     * @return 设备Map
     */
    public static Map<String, Device> getDeviceDetails(){
        return deviceDetails;
    }
    
    /**
     * 设置设备Map
     * @param d 设备Map
     */
    public static void setDeviceDetails(Map<String, Device> d){
        deviceDetails = d;
    }
    
    /**
     * 返回设备对象
     * @param id 设备id
     * @return 设备对象
     */
    public static Device getDeviceDetail(String id){
        return deviceDetails.get(id);
    }
    
    /**
     * 添加设备
     * @param d 设备
     */
    public static void addDeviceDetail(Device d){
        deviceDetails.put(String.valueOf(d.getDeviceId()), d);
    }
    
    /**
     * 删除设备
     * @param list 设备id列表
     */
    public static void removeDeviceDetail(List list){
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Each list element is converted with String.valueOf, so Integer ids and numeric
                // strings both match the keys.
                deviceDetails.remove(String.valueOf(list.get(i)));
            }
        }
    }
    
    /**
     * 修改设备
     * @param d 设备
     */
    public static void modifyDeviceDetail(Device d){
        deviceDetails.put(String.valueOf(d.getDeviceId()), d);
    }
    
    private DeviceConfig(String filename) throws Exception {
        readConfig(filename);
    }
    
    public static void init(String name) throws Exception{
        // Only the file name given on the first call is ever read.
        if(deviceConfig == null)
            deviceConfig = new DeviceConfig(name);
    }

    private void readConfig(String filename) throws Exception{
        Document document = XmlUtils.readDocument(filename);		
		
		Element rootElement = document.getRootElement();	
		namespace = rootElement.getNamespace();	
		List deviceElementList = rootElement.getChildren(DEVICE,
				namespace);	
		int count = deviceElementList.size();
		for (int i = 0; i < count; i++) {					
			Element deviceElement = (Element) deviceElementList
					.get(i);	
			String deviceNum = deviceElement.getAttributeValue(DEVICE_NUM,
					namespace);
			String value = deviceElement.getText();						
			// A repeated deviceNum overwrites the earlier text, and a missing attribute stores the
			// text under a null key.
			deviceMap.put(deviceNum, value);			
		}	
    }
    
    private static Map<String,String> deviceMap = new HashMap<String,String>();
    private Namespace namespace = Namespace.getNamespace("");
	
	private static String DEVICE = "device";
	private static String DEVICE_NUM = "deviceNum";
}
