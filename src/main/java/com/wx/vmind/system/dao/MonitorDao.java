/*
 * Declares a paged read that takes a Map of String conditions, and a lookup that returns a
 * String-to-String map for one database id.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;

import java.util.Map;

public interface MonitorDao extends Dao
{
  public PageData getPluginList(Page page, Map<String, String> condition) throws DaoException;
  
  public Map<String, String> getAlarmStatus(String dbId) throws DaoException;
}
