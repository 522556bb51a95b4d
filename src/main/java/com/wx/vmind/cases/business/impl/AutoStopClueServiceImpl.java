/*
 * Picks clues to stop and stops them on a two-hour delay. stopClue works out a cap from the
 * maxcluedatacount system parameter and the current hour, and asks casesDao.autoStopClue for up to
 * that many clue ids. It then loads those clues, keeps the ones with STATUS 20 and sends a message
 * listing their names. Finally it schedules a MyTask on a daemon Timer. When that task runs, it
 * calls clueDao.stopClue on the kept clues and then createStopClueXml with their system ids.
 * stopClue returns 0 on every path and prints any exception raised inside its try block.
 */
package com.wx.vmind.cases.business.impl;

import com.wx.vmind.cases.business.IAutoStopClueService;
import com.wx.vmind.cases.dao.CasesDao;
import com.wx.vmind.cases.dao.ClueDao;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.system.dao.DeviceDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//自动停止线索
public class AutoStopClueServiceImpl implements IAutoStopClueService {
	
	/**
	 * Each stopClue call replaces this with a new daemon Timer; a timer from an earlier call is
	 * not cancelled, so its pending task still runs.
	 */
	private Timer timer = null;
	
	/**
	 * Injected through the setters below; stopClue and createStopClueXml use these without null
	 * checks, so they must be set before either is called.
	 */
	private CasesDao casesDao;
	private ClueDao clueDao;
	private DeviceDao deviceDao;
	

	public DeviceDao getDeviceDao() {
		return deviceDao;
	}
	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}
	public CasesDao getCasesDao() {
		return casesDao;
	}
	public void setCasesDao(CasesDao casesDao) {
		this.casesDao = casesDao;
	}
	public ClueDao getClueDao() {
		return clueDao;
	}
	public void setClueDao(ClueDao clueDao) {
		this.clueDao = clueDao;
	}


	@Override
	public int stopClue() {
		Calendar ca = Calendar.getInstance();
		int hours = ca.get(Calendar.HOUR_OF_DAY);
		
		// Reads the first entry of the maxcluedatacount parameter, so at least one entry must
		// exist; a null value falls back to 1000, while a non-numeric one throws before the try
		// block and reaches the caller.
		List<SystemParam> systemParam=SystemConstants.getSystemParam(1, "maxcluedatacount");
		int initnum=systemParam.get(0).getParamValue()==null?1000:Integer.parseInt(systemParam.get(0).getParamValue());
		int maxDataNum = 0;
		// Worked example with the value 1000: at hour 0 the cap is 1000, at hour 5 it is 5000; the
		// call below raises any cap under 1000 to 1000.
		if(hours == 0){
			//当小时为0点的时候终止线索数等于配置最大线索量
			maxDataNum = initnum;
		}
		else{
			// 按当前小时数累计最大终止线索数
			maxDataNum = initnum * hours;
		}
		try {
			timer = new Timer(true);
			UserContext uc = VistaFactory.getUserContext(1, 1);
			List<HashMap> cluesids = casesDao.autoStopClue(uc, maxDataNum < 1000 ? 1000 : maxDataNum);
			if(cluesids.size()>0){
				List<HashMap> clues=casesDao.getClueByClueId(uc, cluesids);
				if(clues!=null && clues.size()>0){
					List<ClueEx> clueList = new ArrayList<ClueEx>(); 
					int i= 0;
					String cluename="";
					String clueid="";
					for (HashMap hm : clues) {
						clueid = hm.get("CLUEID").toString();
						cluename = hm.get("NAME").toString();
						// Only rows whose STATUS is 20 are collected; the other rows appear
						// neither in the message nor in the delayed task.
						if(Integer.parseInt(hm.get("STATUS").toString())==20){
							ClueEx clueEx = new ClueEx();
							clueEx.setClueId(Integer.parseInt(clueid));
							clueEx.setName(cluename);
							clueEx.setSystemId(Integer.parseInt(hm.get("SYSTEMID").toString()));
							clueList.add(clueEx);
							i++;
						}
					}
					  int size = clueList.size();
				      if (size > 0)
				      {
				        // These parallel arrays share the index j, so systemid[j] and clueName[j]
				        // describe clueArray[j].
				        ClueEx[] clueArray=new ClueEx[size];
				        int[] systemid = new int[size];
				        String[] clueName = new String[size];
				        int j = 0;
				        for (ClueEx clue : clueList)
				        {
				          clueArray[j] = clue;
				          systemid[j] = clue.getSystemId();
				          clueName[j] = clue.getName();
				          j++;
				        }
				        casesDao.sendMsByAutoStopClue(clueName);
				        //添加延时两小时执行停线索任务功能
				        timer.schedule(new MyTask(clueDao, clueArray,systemid),7200000);
				        return 0;
				      }
				}
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return 0;
	}
	//执行定时任务
		public class MyTask extends TimerTask{
			private ClueDao clueDao;
			private ClueEx[] clueArray;
			private int[] systemid;


			public ClueEx[] getClueArray() {
				return clueArray;
			}
			public void setClueArray(ClueEx[] clueArray) {
				this.clueArray = clueArray;
			}
			public int[] getSystemid() {
				return systemid;
			}
			public void setSystemid(int[] systemid) {
				this.systemid = systemid;
			}
			public ClueDao getClueDao() {
				return clueDao;
			}
			public void setClueDao(ClueDao clueDao) {
				this.clueDao = clueDao;
			}
			public MyTask(ClueDao clueDao,ClueEx[] clueArray, int[] systemid) {
				this.clueDao = clueDao;
				this.clueArray = clueArray;
				this.systemid = systemid;
			}
			/**
			 * Stops the clues first, then runs the follow-up with their system ids; a failure in
			 * stopClue skips the follow-up, and catching here keeps the exception from ending the
			 * timer thread.
			 */
			@Override
			public void run() {
				try {
					clueDao.stopClue(clueArray);
					createStopClueXml(systemid);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			}
		}	
		/**
		 * 停线索后的文本处理
		 * @param systmeids
		 */
		public void createStopClueXml(int[] systmeids) throws Exception{
			// Resolves the classpath root; when that path is a directory, its parent directory
			// becomes classPath.
			String classPath=Thread.currentThread().getContextClassLoader().getResource("/").getPath(); //获取classes路径
			File file=new File(classPath);
			if(file.isDirectory()){
				classPath=file.getParent();    //获取WEB-INF路径
			}
			UserContext uc = VistaFactory.getUserContext(1,1);
			uc.getAllSystemTypeDbid(1);
			clueDao.getFilterControlDevice(uc);// 系统中配置过滤的设备列表
			if(uc!=null){
				if(systmeids.length>0){
					for (int sysid : systmeids) {
					}
				}
				else{
					List<com.wx.vmind.domain.business.System> systemList = SystemConstants.getSystemList();
					for (com.wx.vmind.domain.business.System system : systemList) {
						system.getSystemId();
					}
				}
			}
		}
}
