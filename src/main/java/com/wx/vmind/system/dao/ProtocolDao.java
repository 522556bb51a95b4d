/*
 * Declares reads and writes of protocol settings, mostly keyed by an int business type. They
 * return raw Lists, typed lists of SystemProtocolSetting, TreeNode or ProtocolCategory, one
 * PageData, and a few Strings. Nearly all methods throw the broad Exception; getEntityList throws
 * only DaoException, and getAllCityIds declares no checked exception.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.application.domain.TreeNode;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.List;
import java.util.Map;

public interface ProtocolDao extends Dao
{
  public List getProtTypeProtTree(int businessType) throws Exception;

  public List getProtocolView(int businessType) throws Exception;

  public List getEntityList() throws DaoException;

  public String getProtTypeProtStr(String arrows, int businessType) throws Exception;

  public List getProtocolList(int businessType) throws Exception;

  /**
   * Takes a value String, a key String array, an arrows String, and card and object String arrays.
   * updateProtocolSetting takes int cards and a List of Object arrays instead.
   */
  public void ProtocolSetting(String value, String[] keyStr, String arrows, String[] cards, String[] objects) throws Exception;

  public List getProtocolListForSource(int sourceType) throws Exception;

  public List getProtocolListForSearches(int businessType) throws Exception;

  public List getProtocolListForVirtualSearches(int businessType) throws Exception;

  public List getProtocolSetting(List arrowsStr, List keySet, int businessType, int status, int count) throws Exception;

  public List getProtocolTypeList(int businessType) throws Exception;

  /**
   * Overload of the int-only getProtocolList that adds a Page and an int status, and returns
   * PageData instead of a raw List.
   */
  public PageData getProtocolList(Page page, int businessType, int status) throws Exception;

  public List getProtocolSettingKey(int businessType, int status) throws Exception;

  /**
   * Raw List form. The no-argument overload below returns List<SystemProtocolSetting>.
   */
  public List getSystemProtocolSetting(int businessType) throws Exception;

  public List<SystemProtocolSetting> getSystemProtocolSettingGroup(int businessType, String[] present) throws Exception;

  public List<SystemProtocolSetting> getSystemProtocolSetting() throws Exception;

  public void updateProtocolSetting(int[] cards, List<Object[]> objects) throws Exception;

  public List<TreeNode> getVidentityProtocolTree(String objects) throws Exception;

  public List getProtocolTypeView(int businessType) throws Exception;

  public ProtocolEx getProtocolTypeIdByProtocolId(String presentTotal) throws Exception;

  public String getAllCityIds();

  // 按条件查询协议设置
  public List getProtocolSetting(String typeIdStr, Map condition) throws Exception;
  
  // 查询系统管理的协议信息设置
  public List<ProtocolCategory> getSystemManagedProtocols() throws Exception;
}
