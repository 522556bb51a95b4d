/*
 * Declares the data access operations the department service relies on. These are department
 * queries and writes, largest-id lookups, and reads and batch writes over database configuration,
 * data-source settings and device types. DepartmentServiceImpl chains the boolean results of the
 * batch writes and continues only while each one returns true.
 */
package com.wx.vmind.dataSource.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.dataSource.domain.Department;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.HashMap;
import java.util.List;

/**
 * 功能:组织结构管理
 * 
 * 
 */
public interface DepartmentDao extends Dao {
	/**
	 * @功能：获取组织结构信息
	 * @return 返回明细
	 */
	public List<Department> getDepartment();
	
	
	
	
	/**
	 * @功能：第一级组织机构信息
	 * @return 返回明细
	 */
	public List<Department> getFirstLevelDep();

	/**
	 * @param dto
	 *            组织结构信息
	 * @return true创建成功，false创建失败
	 */
	public boolean createDepartment(Department dto);

	/**
	 * @param dto
	 *            组织结构信息
	 * @return true：修改成功，false修改失败
	 */
	public boolean modifyDepartment(Department dto);

	/**
	 * @param id
	 *            组织结构ID
	 * @return true:删除成功, false:删除失败
	 */
	public boolean deleteDepartment(Object[] id);

	/**
	 * 功能:获取最大ID
	 */
	public int getMaxDepId(int cityLevel);

	/**
	 * 功能：取得最大的城市id
	 * 
	 * @param cityLevel
	 *            城市级别
	 */
	public int getMaxSecondDepId(int cityLevel, int parentCityId);

	/**
	 * 功能:获取组织结构信息通过ID
	 */
	public List<Department> getDeparmentById(int id);

	/**
	 * 功能:获取组织
	 */
	public int isExisted(int id);

	/**
	 * @功能：保存主库中配置信息
	 * 
	 */
	public boolean saveDb(List<DbManage> dbList) throws DaoException;

	/**
	 * @功能：修改主库中配置信息
	 * 
	 */
	public boolean updateDb(List<DbManage> dbList) throws DaoException;

	/**
	 * 
	 * @功能：保存数据源设置表中配置信息
	 * @return true：成功；false：失败
	 */
	public boolean saveDS_setting(List<DataSourceSetting> dsList)
			throws DaoException;

	/**
	 * 
	 * @功能：保存主库中配置信息
	 * @return true：成功；false：失败
	 */
	public boolean savePRP(List<Device> prpList) throws DaoException;

	/**
	 * @功能：返回主库中配置信息
	 * @return List
	 * @throws DaoException
	 */
	public List<DbManageEx> getDbManageList() throws DaoException;

	/**
	 * @功能：返回数据源管理配置信息
	 * @return List
	 * @throws DaoException
	 */
	public List<HashMap> getDbManageAndDatasoureList(int cityid, int systemid)
			throws DaoException;

	/**
	 * 
	 * @功能：返回数据源设置表信息
	 * @return List
	 */
	public List<DataSourceSettingEx> getDSList() throws DaoException;

	/**
	 * @功能：返回主库中配置信息
	 * @return List
	 * @throws DaoException
	 */
	public List<Device> getPRPList() throws DaoException;
	
	
	/**
	 * The service keys these rows by cityId and dataSourceId to match them with data-source
	 * settings.
	 */
	public List<DeviceType> getDeviceTypeList() throws DaoException;

	/**
	 * Gets stored rows of the current city and system that were missing from the submission; it is
	 * called first, and false skips the later writes.
	 */
	public boolean delDS_setting(List<DataSourceSetting> dsList)
			throws DaoException;

	/**
	 * Gets new types for city and data-source pairs with no stored row; it is called last.
	 */
	public boolean saveDeviceType(List<DeviceType> deviceTypeList)
			throws DaoException ;

	/**
	 * Gets stored types that no current setting produces; it runs before the update and insert
	 * steps.
	 */
	public boolean delDeviceType(List<DeviceType> deviceTypeList)
			throws DaoException;
	
	
	/**
	 * 功能:获得第一级组织信息
	 */
	public List<Department> getFirstDepartment();

	/**
	 * Gets stored row objects whose mainAnalysis flag was overwritten from the submission.
	 */
	public boolean upDS_setting(List<DataSourceSetting> dsList) throws DaoException;


	/**
	 * Gets stored types whose name was overwritten from the matching setting.
	 */
	public boolean upDeviceType(List<DeviceType> deviceTypeList) throws DaoException;


	/**
	 * saveDb passes the whole submitted list here after updates and inserts succeed.
	 */
	public boolean delDb(List<DbManage> dbList) throws DaoException ;
	/**
	 * Unlike the other writes here, it returns nothing and declares no DaoException.
	 */
	public void deletePrivilegeByDatasourceSetting(List<String> list);
}
