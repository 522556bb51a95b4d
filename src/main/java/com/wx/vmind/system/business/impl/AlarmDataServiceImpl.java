/*
 * Delegates alarm data reads and flag updates to AlarmDataDao, and looks up alarm settings and
 * their frequency settings through the other two DAOs. All three DAOs are injected through
 * setters.
 */
package com.wx.vmind.system.business.impl;

import com.wx.vmind.system.business.AlarmDataService;
import com.wx.vmind.system.dao.AlarmDataDao;
import com.wx.vmind.system.dao.AlarmFrequencySettingDao;
import com.wx.vmind.system.dao.AlarmSettingDao;
import com.wx.vmind.system.domain.AlarmSetting;

import java.util.Map;

public class AlarmDataServiceImpl implements AlarmDataService {
	private AlarmSettingDao alarmSettingDao;
	private AlarmFrequencySettingDao alarmFrequencySettingDao;
	private AlarmDataDao alarmDataDaoNew;
	
	public void setAlarmSettingDao(AlarmSettingDao alarmSettingDao) {
		this.alarmSettingDao = alarmSettingDao;
	}

	public void setAlarmFrequencySettingDao(
			AlarmFrequencySettingDao alarmFrequencySettingDao) {
		this.alarmFrequencySettingDao = alarmFrequencySettingDao;
	}

	/**
	 * Stores the given AlarmDataDao in alarmDataDaoNew, which both data methods below use.
	 */
	public void setAlarmDataDaoNew(AlarmDataDao alarmDataDao) {
		this.alarmDataDaoNew = alarmDataDao;
	}

	/**
	 * Builds a probe AlarmSetting that holds only the object id and alarm type for the lookup. The
	 * frequency setting is read only when a matching setting exists, keyed by that setting's
	 * alarmSettingId.
	 */
	public void addAlarmDataList(long objectid,int alarmType) throws Exception{
		AlarmSetting alarmSetting = new AlarmSetting();
		alarmSetting.setObjectid(objectid);
		alarmSetting.setAlarmType(alarmType);
		AlarmSetting alarmSetting_temp = alarmSettingDao.getAlarmSetting(alarmSetting);
		
		if(alarmSetting_temp != null){
			alarmFrequencySettingDao.getAlarmFrequencySetting(alarmSetting_temp.getAlarmSettingId());
		}
	}
	
	public Map getAlarmDataList(int userId) throws Exception{
		return alarmDataDaoNew.getAlarmDataList(userId);
	}
	
	public void setAlarmDataFlag(long dataId) throws Exception{
		alarmDataDaoNew.setAlarmDataFlag(dataId);
	}

	public <T> T invokeService(T methodType, Object... args) {
		return null;
	}

}
