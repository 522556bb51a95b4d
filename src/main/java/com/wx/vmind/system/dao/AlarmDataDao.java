package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.system.domain.AlarmTask;

import java.util.List;
import java.util.Map;

/**
 * Methods declare plain Exception rather than DaoException.
 */
public interface AlarmDataDao extends Dao
{
  /**
   * 获取报警数据列表
   * 
   * @param p_deviceType
   * @return
   * @throws Exception
   */
  public Map<String, List> getAlarmDataList(int p_deviceType) throws Exception;

  /**
   * 将报警数据标记为已处理
   * 
   * @param p_collectId
   * @throws Exception
   */
  public void setAlarmDataFlag(long p_collectId) throws Exception;
  
  /**
   * Only the parameter type chooses this overload. A String deviceId returns typed AlarmTask
   * records, while an int returns a map of raw lists.
   */
  public List<AlarmTask> getAlarmDataList(String deviceId) throws Exception;
}
