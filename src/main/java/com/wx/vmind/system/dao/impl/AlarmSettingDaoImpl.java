/*
 * Fetches, creates and deletes alarm settings in the main database. Fetch and create go through
 * the template's entity mapping, while delete runs its own SQL.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.system.dao.AlarmSettingDao;
import com.wx.vmind.system.domain.AlarmSetting;

public class AlarmSettingDaoImpl extends DbmDaoTemplate implements AlarmSettingDao{

	@Override
	public AlarmSetting getAlarmSetting(AlarmSetting alarmSetting)
			throws Exception {
		return getEntity(DbAppConfig.getMainDbId(), alarmSetting);
	}

	@Override
	public void addAlarmSetting(AlarmSetting alarmSetting) throws Exception {
		createEntity(DbAppConfig.getMainDbId(), alarmSetting);
	}

	@Override
	public void removeAlarmSetting(AlarmSetting alarmSetting) throws Exception {
		// Deletion matches on objectId and alarmType only, so every row sharing that pair is
		// removed, whatever other fields the given setting holds.
		String sql="delete from alarmSetting where objectId=? and alarmType=?";
		executeUpdate(DbAppConfig.getMainDbId(), sql, alarmSetting.getObjectid(),alarmSetting.getAlarmType());
		
	}
	@Override
	public <T> T callDao(T t, Object... dbNames) {
		return null;
	}

}
