/*
 * Declares writes, removals and reads of SystemLog records. Reads come in three parallel sets
 * (plain, device and block). Each set has a paged getter that takes a Map of String conditions, a
 * count that takes source id, task type and user, and a List getter that takes a Page plus those
 * same three Strings. Every method throws DaoException.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;

import java.util.List;
import java.util.Map;

public interface LogDao extends Dao
{
  public void createSystemLog(SystemLog p_log) throws DaoException;

  public void createSystemLog(List p_logList) throws DaoException;

  public void removeSystemLog(List p_logIdList) throws DaoException;

  /**
   * Overloaded with the List removal above; a bare null literal matches both, so it does not
   * compile.
   */
  public void removeSystemLog(String times) throws DaoException;

  public PageData getLog(Page page, Map<String, String> log) throws DaoException;

  public int getLogCount(String sourceId, String taskType, String user) throws DaoException;

  public List getLogByTime(Page page, String sourceId, String taskType, String user) throws DaoException;

  public PageData getDeviceLog(Page page, Map<String, String> log) throws DaoException;

  public int getDeviceLogCount(String sourceId, String taskType, String user) throws DaoException;

  public List getDeviceLogByTime(Page page, String sourceId, String taskType, String user) throws DaoException;

  public PageData getBlockLog(Page page, Map<String, String> log) throws DaoException;

  public int getBlockLogCount(String sourceId, String taskType, String user) throws DaoException;

  public List getBlockLogByTime(Page page, String sourceId, String taskType, String user) throws DaoException;
}
