/*
 * Declares the business operations for regions, city policies, data sources and their settings,
 * database entries and sub-centers. It holds no behavior, so every result depends on the
 * implementation. Listings come back in one of two shapes: a whole List, often raw so callers must
 * cast its elements, or a PageData page driven by a Page argument plus a key or keyword filter.
 * Create and modify calls take lists of extended domain objects and return a raw List, while
 * removals take a raw List of ids. Most methods declare only DaoException, but createManagerCenter
 * and subCenterDataSourceSetting declare Exception, so their callers must handle any checked
 * exception.
 */
package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.List;

public interface RegionDataSourceService extends Service{

	
	public List getRegionTree(String key) throws DaoException;

	public List getCityPolicTree() throws DaoException;
	
	public PageData getCityPolicList(Page page, String cityId) throws DaoException;
	
	public PageData getCityDataSourceList(Page page, String keyword) throws DaoException;
	
	public PageData getDataSourceSettingList(Page page, String keyword) throws DaoException;
	
	/**
	 * Takes a typed list of CityPolicEx but returns a raw List, so the caller must know which
	 * element type the implementation puts in it.
	 */
	public List createCityPolic(List<CityPolicEx> cityPolics) throws DaoException;
	
	public void removeDataSourceSetting(List ids) throws DaoException;
	
	public void removeCityDataSource(List ids) throws DaoException;
	
	public void removeCityPolic(List ids) throws DaoException;
	
	public List<DataSource> getDataSourceList() throws DaoException;
	
	public List getDbIdTree() throws DaoException;
	
	/**
	 * Pairs a list of settings with a list of DbManage records in one call.
	 * modifyDataSourceSetting and subCenterDataSourceSetting take the same two-list shape.
	 */
	public List createDataSourceSetting(List<DataSourceSettingEx> dataSourceSettings, List<DbManage> list) throws DaoException;
	
	public CityPolicEx getCityPolic(String salt) throws DaoException;
	
	public void modifyCityPolic(CityPolicEx ef) throws DaoException;
	
	public DbManage getDbManage(String dbId) throws DaoException;
	
	public DataSourceSetting getDataSourceSetting(String dataSourceId) throws DaoException;

	public List modifyDataSourceSetting(List<DataSourceSettingEx> dataSourceSettinglist, List<DbManage> list) throws DaoException;
	
	public void modifyCityDataSource(DataSourceSettingEx dataSourceSettingEx,String cityId)  throws DaoException;
	
	public List<DbManageEx> getDbManageList( String dbtype) throws DaoException;
	
	public List<CityPolicEx> getCityPolics(String cityId) throws DaoException;
	
	public List modifyCityPolics(List<CityPolicEx> cityPolicexs) throws DaoException;

	public List getCityIdTree(String key)throws DaoException;
	
	public void createManagerCenter(UserContext uc,CityPolicEx ef)throws Exception;
	
	public boolean isRegionExisted(String regionId)throws DaoException;
	
	public List<DbManageEx> getsubCenterDbid(String systemid, String dbtype)throws DaoException;
	
	public List getDataSourceTree()throws DaoException;

	public List<Region> getCenterList()throws DaoException;

	public List<CityPolicEx> getSubCenterList()throws DaoException;

	public List subCenterDataSourceSetting(List<DataSourceSettingEx> dataSourceSettinglist, List<DbManage> list)throws DaoException,Exception;

	public DeviceType getDeviceDetail(String deviceId, String filter)throws DaoException;

	public List<DbManageEx> getAllDbidList()throws DaoException;

	public boolean isManageCenterExisted(String cityId)throws DaoException;

	public void removeRegion(String regionId)throws DaoException;
}
