/*
 * Declares adding frequency settings as varargs and reading them back as a typed List by a long
 * id. A call with no arguments passes an empty array, and both methods throw the broad Exception.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.system.domain.AlarmFrequencySetting;

import java.util.List;

public abstract interface AlarmFrequencySettingDao extends Dao
{
  public abstract void addAlarmFrequencySettings(AlarmFrequencySetting... p_alarmFrequencySettings)
    throws Exception;

  public abstract List<AlarmFrequencySetting> getAlarmFrequencySetting(long p_alarmSettingId)
    throws Exception;
}
