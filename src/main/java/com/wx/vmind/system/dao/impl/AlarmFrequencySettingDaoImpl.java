/*
 * Reads and inserts the frequency settings that belong to an alarm setting, in the main database.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.system.dao.AlarmFrequencySettingDao;
import com.wx.vmind.system.domain.AlarmFrequencySetting;

import java.util.List;

public class AlarmFrequencySettingDaoImpl extends DbmDaoTemplate implements AlarmFrequencySettingDao{

	

	@Override
	public List<AlarmFrequencySetting> getAlarmFrequencySetting(long alarmSettingId)
			throws Exception {
		// An id of 0 skips the query and returns null rather than an empty list, so callers must
		// check for null.
		if(alarmSettingId!=0){
			String sql = "select * from AlarmFrequencySetting where alarmSettingId=?";
			 return executeQuery(DbAppConfig.getMainDbId(), AlarmFrequencySetting.class, sql,alarmSettingId);
		}
		return null;
	}

	@Override
	public void addAlarmFrequencySettings(
			AlarmFrequencySetting... alarmFrequencySettings) throws Exception {
		 // Every given setting goes to the database in one createEntities call.
		 createEntities(DbAppConfig.getMainDbId(), alarmFrequencySettings);
	}

	@Override
	public <T> T callDao(T t, Object... dbNames) {
		return null;
	}

}
