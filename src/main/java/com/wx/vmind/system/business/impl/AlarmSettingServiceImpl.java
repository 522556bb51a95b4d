/*
 * Stores an alarm setting together with its frequency settings, using one transaction over both
 * DAOs through DefaultServiceTemplate.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.system.business.AlarmSettingService;
import com.wx.vmind.system.dao.AlarmFrequencySettingDao;
import com.wx.vmind.system.dao.AlarmSettingDao;
import com.wx.vmind.system.domain.AlarmFrequencySetting;
import com.wx.vmind.system.domain.AlarmSetting;

public class AlarmSettingServiceImpl extends DefaultServiceTemplate implements AlarmSettingService {

	private AlarmSettingDao alarmSettingDao;
	private AlarmFrequencySettingDao alarmFrequencySettingDao;
	
	public void setAlarmSettingDao(AlarmSettingDao alarmSettingDao) {
		this.alarmSettingDao = alarmSettingDao;
	}
	public void setAlarmFrequencySettingDao(
			AlarmFrequencySettingDao alarmFrequencySettingDao) {
		this.alarmFrequencySettingDao = alarmFrequencySettingDao;
	}
	
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	
	/**
	 * Returns without writing when either argument is null; an empty varargs array is not null, so
	 * the setting is still inserted. The setting is inserted first and its id is read afterwards
	 * and copied into each frequency setting, so the child rows point to it; commit follows both
	 * inserts and endTransaction runs even if a step throws.
	 */
	public void addAlarmSetting(
			AlarmSetting alarmSetting,
			AlarmFrequencySetting... alarmFrequencySettings) throws
			Exception {
		if (alarmSetting == null || alarmFrequencySettings == null) {
			return;
		}
		Dao[] daos = new Dao[]{alarmSettingDao, alarmFrequencySettingDao};
		try {
			beginTransaction(daos);
			// add alarm setting
			this.alarmSettingDao.addAlarmSetting(alarmSetting);
			// add alarm frequency settings
			for (AlarmFrequencySetting alarmFrequencySetting : alarmFrequencySettings) {
				alarmFrequencySetting.setAlarmSettingId(alarmSetting.getAlarmSettingId());
			}
			this.alarmFrequencySettingDao.addAlarmFrequencySettings(alarmFrequencySettings);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}
	
	/**
	 * Always returns null.
	 */
	public AlarmSetting getAlarmSetting(AlarmSetting alarmSetting) throws
			Exception {
		return null;
	}
}
