/*
 * Declares the service contract for organisation (department) records and data-source
 * configuration. It covers reading, creating, changing and deleting departments, and finding the
 * largest id for a level. It also reconciles submitted lists of database, data-source setting and
 * device-type rows with what is stored. Most write methods report their outcome as a boolean
 * instead of throwing.
 */
package com.wx.vmind.dataSource.business;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.dataSource.domain.Department;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.system.domain.DbManageEx;

import java.util.HashMap;
import java.util.List;

public interface DepartmentService {
	// 获取组织机构信息
	public List<Department> getDepartment();

	public boolean createDepartment(Department dep);

	public boolean modifyDepartment(Department dep);

	/**
	 * Ids come as an untyped array, and the implementation passes it unchanged to the data access
	 * layer.
	 */
	public boolean deleteDepartment(Object[] depIdList);

	// 获取最大的id
	public int getMaxDepId(int cityLevel);

	/**
	 * Returns a list, so the caller must handle zero or several matches for one id.
	 */
	public List<Department> getDeparmentById(int id);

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
	 * @功能：保存主库中配置信息
	 * @return true：成功；false：失败
	 */
	public boolean saveDb(List<DbManage> dbList);

	
	/**
	 * 功能:获得第一级组织信息
	 */
	public List<Department> getFirstLevelDep();
	
	
	/**
	 * 功能：取得最大的城市id
	 * @param cityLevel  城市级别
	 */
	public int getMaxSecondDepId(int cityLevel,int parentCityId);
	
	
	
	/**
	 * 功能:获得第一级组织信息
	 */
	public List<Department> getFirstDepartment();
	
	
	/**
	 *  @功能：保存增量中的数据源配置信息
	 * @return true：成功；false：失败
	 * 
	 */
	public boolean saveDS_setting(List<DataSourceSetting> dsList);
	
	
	/**
	 *  @功能：保存增量中的模块配置信息
	 * @return true：成功；false：失败
	 * 
	 */
	public boolean savePRP(List<Device> deviceList);
	
	
	
	/**
	 * @功能: 更新dblink
	 * 
	 */
	public boolean upDbLink() throws DaoException;
	
	
	/**
	 * @功能: 更新设备分类
	 * 
	 */
	public boolean upDeviceType() ;
	
	/**
	 * 删除数据权限
	 */
	public void deletePrivilegeByDatasourceSetting(List<String> list);
}
