/*
 * Declares the storage contract for regions, their data source settings, database management
 * records and database links. Reads return raw or typed Lists, and three listings return PageData
 * from a Page and a city id; writes create, modify or remove whole records or id lists. It extends
 * Dao, and all methods throw DaoException, except the varargs city-id settings read, which throws
 * Exception, and subCenterDataSourceSetting, which adds Exception.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.RegionEx;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbLinkManage;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.List;

public interface RegionDataSourceDao extends Dao
{
  public List getCityPolicTreeList() throws DaoException;

  public List<RegionEx> getRegion(String regionId) throws DaoException;

  public PageData getCityPolicList(Page page, String cityId) throws DaoException;

  public PageData getDataSourceSettingList(Page page, String cityId) throws DaoException;

  public PageData getCityDataSourceList(Page page, String cityId) throws DaoException;

  /**
   * Takes a typed list of CityPolicEx yet returns a raw List, as modifyCityPolics does, so the
   * elements come back untyped.
   */
  public List createCityPolic(List<CityPolicEx> cityPolics) throws DaoException;
  
  public void removeCityPolic(List cityPolicIdList) throws DaoException;

  public void removeCityDataSource(List cityDataSourceIdList) throws DaoException;

  public void removeDataSourceSetting(List dataSourceSettingsIdList) throws DaoException;

  /**
   * This removal and the three after it each take a raw List named p_removeRegionIdList. The
   * no-argument removeDbManage further down is a separate overload.
   */
  public void removeDbManage(List p_removeRegionIdList) throws DaoException;

  public void removeDbManageByc(List p_removeRegionIdList) throws DaoException;

  public void removeDbManageByCD(List p_removeRegionIdList) throws DaoException;

  public void removeDataSourceSettingByC(List p_removeRegionIdList) throws DaoException;

  public List<DataSource> getDataSourceList() throws DaoException;

  public List getDbIdtree() throws DaoException;

  public List<DbManageEx> getDbManageList() throws DaoException;

  public void createDataSourceSetting(DataSourceSettingEx p_dataSetting) throws DaoException;

  public void createDbManage(DbManage p_dbManage) throws DaoException;

  public CityPolicEx getCityPolic(String p_cityId) throws DaoException;

  public void modifyCityPolic(CityPolicEx cityPolic) throws DaoException;

  public DbManage getDbManage(String p_dbId) throws DaoException;

  public DataSourceSetting getDataSourceSetting(String p_dbId) throws DaoException;

  public void modifyDbManage(DbManage p_dbManage) throws DaoException;

  public void modifyDataSourceSetting(DataSourceSettingEx p_dataSetting) throws DaoException;

  /**
   * Takes both a settings object and a separate String db id, unlike modifyDataSourceSetting,
   * which takes the object alone.
   */
  public void modifyCityDataSource(DataSourceSettingEx p_dataSetting, String p_dbId) throws DaoException;

  public int getDbIdCountbyType(int p_businessType, int p_type) throws DaoException;

  public void createDbLink(DbLinkManage p_dbLink) throws DaoException;

  public void modifyDbLink(DbLinkManage p_dbLink) throws DaoException;

  /**
   * Overload of the no-argument getDbManageList. This form takes a String city id and returns a
   * raw List, where the other returns List<DbManageEx>.
   */
  public List getDbManageList(String p_cityId) throws DaoException;

  public void removeDbManage() throws DaoException;

  public List<CityPolicEx> getCityPolics(String p_cityId) throws DaoException;

  public List modifyCityPolics(List<CityPolicEx> cityPolics) throws DaoException;

  public void updateDblink(DbManage p_dbManage, int p_type, String p_dbLink) throws DaoException;

  /**
   * Takes the db id as an int, while getDbManage and getDataSourceSetting take it as a String.
   */
  public List<DataSourceSettingEx> getDataSourceSettingByDbid(int p_dbId, int p_type) throws DaoException;

  public List<RegionEx> getCityIdTree(String p_cityId) throws DaoException;

  /**
   * Varargs: a call with no city ids passes an empty array, and a bare null argument passes a null
   * array rather than an array holding null.
   */
  public List<DataSourceSettingEx> getgetDataSourceSettingByCityIds(String... cityIds) throws Exception;

  public void createManagerCenter(CityPolicEx cityPolicEx) throws DaoException;

  public boolean isRegionExisted(String cityId) throws DaoException;

  public List<DbManageEx> getsubCenterDbid(String cityId, String businessType) throws DaoException;

  public List getDataSourceTree() throws DaoException;

  public List<Region> getCenterList() throws DaoException;

  public List<CityPolicEx> getSubCenterList() throws DaoException;

  /**
   * Takes typed lists of DataSourceSettingEx and DbManage and returns a raw List. It declares both
   * DaoException and Exception, so callers must catch Exception.
   */
  public List subCenterDataSourceSetting(List<DataSourceSettingEx> centerSettings, List<DbManage> dbManages) throws DaoException, Exception;

  /**
   * Same signature as getDeviceGroup(String, String) in DeviceDao.
   */
  public DeviceType getDeviceGroup(String name, String binding) throws DaoException;

  public List<DbManageEx> getAllDbid() throws DaoException;
  
  //查询管理中心是否存在
  public boolean isManageCenterExisted(String city)  throws DaoException;
  
  public void removeRegion(String cityId) throws DaoException;
}
