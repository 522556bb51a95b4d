/*
 * Implements the department service mostly by direct delegation to DepartmentDao. saveDb,
 * saveDS_setting and upDeviceType reconcile a submitted list against stored rows by splitting it
 * into add, update and delete lists. They apply those lists in a fixed order and stop at the first
 * step that returns false. saveDS_setting then rebuilds database links through RegionDataSourceDao
 * and refreshes device types, so every data-source change also reshapes those two tables. The DAO
 * fields are only filled by setters, and a DaoException is printed and turned into false.
 */
package com.wx.vmind.dataSource.business.Impl;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.dataSource.business.DepartmentService;
import com.wx.vmind.dataSource.dao.DepartmentDao;
import com.wx.vmind.dataSource.domain.Department;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbLinkManage;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.dao.RegionDataSourceDao;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @功能:组织结构管理
 * 
 * 
 */
public class DepartmentServiceImpl implements DepartmentService {
	/**
	 * Set through setDepartmentDao; every delegating method dereferences it, so calls made before
	 * injection throw NullPointerException.
	 */
	DepartmentDao departmentDao = null;
	LogDao logDao = null;
	// 添加system services info
	RegionDataSourceDao regionDataSourceDao = null;

	public RegionDataSourceDao getRegionDataSourceDao() {
		return regionDataSourceDao;
	}

	public void setRegionDataSourceDao(
			RegionDataSourceDao regionDataSourceDao) {
		this.regionDataSourceDao = regionDataSourceDao;
	}

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	public void setDepartmentDao(DepartmentDao dep) {
		this.departmentDao = dep;
	}

	/**
	 * 创建组织结构
	 */
	public boolean createDepartment(Department det) {
	
		return departmentDao.createDepartment(det);
	}

	public boolean modifyDepartment(Department det) {
		
		return departmentDao.modifyDepartment(det);
	}

	public boolean deleteDepartment(Object[] ids) {
		
		return departmentDao.deleteDepartment(ids);
	}

	public int getMaxDepId(int cityLevel) {
		return departmentDao.getMaxDepId(cityLevel);
	}

	@Override
	public List<Department> getDepartment() {
		return departmentDao.getDepartment();
	}

	@Override
	public List<Department> getDeparmentById(int id) {
		return departmentDao.getDeparmentById(id);
	}

	@Override
	public List<DbManageEx> getDbManageList() throws DaoException {

		return departmentDao.getDbManageList();
	}

	@Override
	public List<HashMap> getDbManageAndDatasoureList(int cityid, int systemid)
			throws DaoException {

		return departmentDao.getDbManageAndDatasoureList(cityid, systemid);
	}
	
    public List<Department> getFirstLevelDep(){
    	
    	return departmentDao.getFirstLevelDep();
    }

	/**
	 * 功能：取得最大的城市id
	 * 
	 * @param cityLevel
	 *            城市级别
	 */
	public int getMaxSecondDepId(int cityLevel, int parentCityId) {
		return departmentDao.getMaxSecondDepId(cityLevel, parentCityId);
	}
	
	public List<Department> getFirstDepartment(){
		
		return departmentDao.getFirstDepartment();
	}

	/**
	 * Sorts each submitted row by dbId against the stored list: rows with a matching id go to the
	 * update list and the rest go to the add list. For example, stored ids {1,2} and submitted
	 * {2,3} give update [2] and add [3].
	 */
	@Override
	public boolean saveDb(List<DbManage> dbList) {
		try {
			List<DbManageEx> list = departmentDao.getDbManageList();
			
			List<DbManage> addList = new ArrayList<DbManage>();
			List<DbManage> upList = new ArrayList<DbManage>();

			for (DbManage db : dbList) {
				boolean addFlag = true;
				for (DbManage add : list) {
					if (db.getDbId() == add.getDbId()) {
						addFlag = false;
						break;
					}
				}
				if (addFlag) {
					addList.add(db);
				} else {
					upList.add(db);
				}

			}
			// Runs updates, then inserts, then delDb with the whole submitted list; each later
			// step runs only if the earlier ones returned true.
			boolean flag = departmentDao.updateDb(upList);
			if (flag) {
				flag = departmentDao.saveDb(addList);
			}
			
			if(flag){
				flag = departmentDao.delDb(dbList);
			}

			return flag;
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Matches submitted settings to stored ones by dsKey. Unknown keys are inserted. Known keys
	 * update the stored object, taking only its mainAnalysis flag from the submission.
	 */
	@Override
	public boolean saveDS_setting(List<DataSourceSetting> dsList) {
		try {
			List<DataSourceSettingEx> list = departmentDao.getDSList();

			Map<String, DataSourceSetting> dbMap = new HashMap<String, DataSourceSetting>();
			Map<String, DataSourceSetting> webMap = new HashMap<String, DataSourceSetting>();
			
			List<DataSourceSetting> addList = new ArrayList<DataSourceSetting>();
			List<DataSourceSetting> delList = new ArrayList<DataSourceSetting>();
			List<DataSourceSetting> updatelList = new ArrayList<DataSourceSetting>();
			
			List<DataSourceSetting> toUpdatelList = new ArrayList<DataSourceSetting>();
			// Precondition: dsList must not be empty, because get(0) fails otherwise. Its first
			// row's city and system decide which stored rows may be deleted.
			int curCityId= dsList.get(0).getCityId();
			int curSysId= dsList.get(0).getSystemId();
			for (DataSourceSetting ds : list) {
				String key = ds.getDsKey();
				dbMap.put(key, ds);
			}
			for (DataSourceSetting ds : dsList) {
				String key = ds.getDsKey();
				webMap.put(key, ds);
				// db中没有,就是新添数据
				if (!dbMap.containsKey(key)) {
					addList.add(ds);
				} else {
					DataSourceSetting dsold = dbMap.get(key);
					//如果web中的mainAnlaysis为1，则以web为主
					if(ds.getMainAnalysis() ==1){
						dsold.setMainAnalysis(1);
					}else{
						dsold.setMainAnalysis(0);
					}
					updatelList.add(dsold);
				}
			}
			
			
			// Deletes only stored rows of the current city and system whose key was not submitted.
			// Example: city 3, system 1, stored a(3,1), b(3,1), c(4,1), submitted a gives delete
			// [b]; c is kept.
			for (DataSourceSetting ds : list) {
				String key = ds.getDsKey();
				if(ds.getCityId()==curCityId&&ds.getSystemId()==curSysId){ //同cityid,sysid相同的里面有一个不存在,就删除之
					if (!webMap.containsKey(key)) {
						delList.add(ds);
					}
				}
				
			}

			
			for (DataSourceSetting ds : updatelList) {
				if(!delList.contains(ds))   //已经删除的不进行修改
					toUpdatelList.add(ds);
			}
			
			// Order is delete, update, insert, and a false result skips the remaining writes.
			boolean flag = departmentDao.delDS_setting(delList);

			if (flag) {
				flag = departmentDao.upDS_setting(toUpdatelList);
			}
			if (flag) {
				flag = departmentDao.saveDS_setting(addList);
			}
			// Runs whatever flag holds and its result is ignored, but a DaoException it throws
			// still ends in the catch and returns false.
			this.upDbLink();
			
		
			
			if(flag){
				flag=this.upDeviceType();
			}

			
			
			return flag;
		} catch (DaoException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean upDbLink() throws DaoException {
		List<DataSourceSettingEx> list = departmentDao.getDSList();
		
		for(DataSourceSettingEx ds:list){
			if(ds.getMainAnalysis()==1){
				DbLinkManage dbLink = new DbLinkManage();
				dbLink.setCityid(ds.getCityId());
				dbLink.setDbLinkName("dbLink" + ds.getDbIp().replace(".", "_"));
				dbLink.setIp(ds.getDbIp());
				dbLink.setDescription(ds.getName());
				regionDataSourceDao.createDbLink(dbLink);
			}
		}
		return true;
	}
	
	/**
	 * Rebuilds device types from all stored data-source settings, keyed "cityId-dataSourceId", for
	 * example "3-12".
	 */
	@Override
	public boolean upDeviceType() {
		try {
			List<DeviceType> typeList = departmentDao.getDeviceTypeList();

			List<DataSourceSettingEx> dsList = departmentDao.getDSList();
			// DeviceType 指不同日志源,DataSourceSetting 指新配置的所有web分析点
			List<DeviceType> addList = new ArrayList<DeviceType>();
			List<DeviceType> delList = new ArrayList<DeviceType>();
			List<DeviceType> uplList = new ArrayList<DeviceType>();
			List<DeviceType> upTolList = new ArrayList<DeviceType>();
			
			Map<String, DeviceType> dbMap = new HashMap<String, DeviceType>();
			Map<String, DeviceType> upMap = new HashMap<String, DeviceType>();
			

			for (DeviceType dt : typeList) {
				String key =dt.getCityId() + "-" + dt.getDataSourceId();
				dbMap.put(key, dt);
			}

			for (DataSourceSetting ds : dsList) {
				String key = ds.getCityId() + "-" + ds.getDataSourceId();
				DeviceType type = new DeviceType();
				type.setCityId(ds.getCityId());
				type.setName(ds.getName());
				type.setDataSourceId(ds.getDataSourceId());
				
				// db中没有,就是新添数据
				if (!dbMap.containsKey(key)&&(!upMap.containsKey(key))) {
					addList.add(type);
				} else {
					DeviceType old_type =dbMap.get(key); 
					if(old_type!=null){
					    old_type.setName(ds.getName());
					    uplList.add(old_type);
					}
				}
				
				upMap.put(key, type);
				
			}
			// Stored device types whose key no setting produced are deleted.
			for (DeviceType dt : typeList) {
				String key =dt.getCityId() + "-" + dt.getDataSourceId();
				if(!upMap.containsKey(key)){
					delList.add(dt);
				}
				
			}
			
			
			for(DeviceType deviceType:uplList){
				if(!delList.contains(deviceType))
					upTolList.add(deviceType);
			}

			// Applies delete, update and insert in that order, stopping at the first false.
			boolean flag = departmentDao.delDeviceType(delList);
			
			if (flag) {
				flag = departmentDao.upDeviceType(upTolList);
			}
			
			if (flag) {
				flag = departmentDao.saveDeviceType(addList);
			}

			return flag;
		} catch (DaoException e) {
			e.printStackTrace();
			return false;
		}	
	}
	

	@Override
	public boolean savePRP(List<Device> deviceList) {
		return false;
	}

	@Override
	public void deletePrivilegeByDatasourceSetting(List<String> list) {
		this.departmentDao.deletePrivilegeByDatasourceSetting(list);
	}
	
}
