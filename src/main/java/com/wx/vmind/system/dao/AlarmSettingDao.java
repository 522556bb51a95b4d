/*
 * Declares add, get and remove for AlarmSetting, each taking a whole AlarmSetting as its argument,
 * the lookup included, and each throwing the broad Exception.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.system.domain.AlarmSetting;

public abstract interface AlarmSettingDao extends Dao
{
  public abstract void addAlarmSetting(AlarmSetting p_alarmSetting)
    throws Exception;

  public abstract AlarmSetting getAlarmSetting(AlarmSetting p_alarmSetting)
    throws Exception;

  public abstract void removeAlarmSetting(AlarmSetting p_alarmSetting)
    throws Exception;
}
