/*
 * Declares the storage contract for AlarmResource records: create, modify, lookups by id, name and
 * content, paged and plain reads by an int device type, and removals by id list. Most methods
 * throw DaoException, but the two methods that read and save the hard alarm map throw
 * SQLException, so their callers must handle a different checked exception.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.AlarmResource;
import com.wx.vmind.system.domain.AlarmResourceEx;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface AlarmDao extends Dao
{
  public void modifyAlarmResource(AlarmResource p_alarm) throws DaoException;

  /**
   * Takes a raw List, so the element type of the ids is not checked at compile time.
   * removeClueAlarmResource and createMobile take the same kind of list.
   */
  public void removeAlarmResource(List p_alarmIdList) throws DaoException;

  public void createAlarmResource(AlarmResource p_alarm) throws DaoException;

  public AlarmResourceEx getAlarmResource(String p_id) throws DaoException;

  /**
   * Takes the same int device type as getAlarmList, plus a Page, and returns PageData instead of a
   * plain List.
   */
  public PageData getAlarm(int p_deviceType, Page p_page) throws DaoException;

  public List getAlarmList(int p_deviceType) throws DaoException;

  public boolean isExistByName(String p_name) throws DaoException;

  public boolean isExistByContent(String p_content) throws DaoException;
  
  public void removeClueAlarmResource(List p_alarmIdList) throws DaoException;
  
  public void createMobile(List p_alarmIdList) throws DaoException;
  
  // 查询布控报警
  public Map<String, String> getHardAlarmInfo(String headId, String alarmId) throws SQLException;
  
  // 插入布控报警数据
  public void saveHardAlarmInfo(Map<String, String> p_hardAlarm) throws SQLException;
  
  // 撤销布控报警
  public void cancelHardAlarm(String headId, String alarmId) throws DaoException;
  
  // 获取报警信息
  public PageData getDeviceAlarmInfo(Page page, Map<String, String> condition) throws DaoException;
  
  // 获取报警数量
  public int getAlarmViewCount (String deviceType, String startTime, String endTime, String alarmId) throws DaoException;
  
 // 根据时间获得相应的报警信息
  public List getAlarmViewByTime (Page page, String deviceType, String startTime, String endTime, String alarmId) throws DaoException;
}
