/*
 * Writes departments, database entries, data source settings, device types and their privilege
 * rows to the main database returned by DbAppConfig.getMainDbId(), using the inherited template
 * helpers. A department is stored as a region row plus a citypolic row, and the region row is
 * always written first. Any change to data source settings is followed by privilege maintenance on
 * rows with rescode 15 and dataid 2. Every privilege write then calls
 * refreshRolesDatasourcePrivileges(2), which rebuilds userdatasource for the members of that role.
 * Several read methods print a DaoException and return null or -1 instead of rethrowing it.
 */
package com.wx.vmind.dataSource.dao.Impl;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.dataSource.dao.DepartmentDao;
import com.wx.vmind.dataSource.domain.Department;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.Privilege;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 部门管理相关DAO层的实现类
 */
public class DepartmentDaoImpl extends DbmDaoTemplate implements
		DepartmentDao {

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	/**
	 * 添加部门
	 */
	@Override
	public boolean createDepartment(Department det) {
		// Every statement in this method goes to this array of data source ids.
		int[] dbid; // 主数据源ID
		try {
			dbid = DbAppConfig.getMainDbId();
			Region region = new Region();
			region.setRegionName(det.getCityName());
			region.setRegionNum(det.getCityId());
			CityPolic cpc = new CityPolic();
			cpc.setCityId(det.getCityId());
			cpc.setCityName(det.getCityName());
			cpc.setCityLevel(det.getCityLevel());
			cpc.setPolicName(det.getPolicName());
			cpc.setIsShare(1);
			// 地区表插入的sql语句
			String sql = "insert into region values(?,?)";
			// 地区表更新的sql语句
			String sql_update = "update region set regionname=? where regionnum=?";
			// 地区表查询的sql语句(判断地区表有没有对应的地区,有就执行更新操作,没有就执行插入操作)
			String sql_select = "select count(*) from region where regionnum=?";
			// 城市表或部门表的sql语句
			String sql_city = "insert into citypolic values(?,?,?,?,?)";
			// The region row is updated when the count is above zero and inserted otherwise, so
			// creating a department twice with city id 3201 leaves one region row. The insert
			// binds number then name, while the update binds name then number.
			int count = getCount(dbid, sql_select, region.getRegionNum());
			boolean flag = false;
			if(count > 0){ //如果存在，则执行更新
				flag = executeUpdate(dbid, sql_update, region.getRegionName(), Integer.valueOf(region.getRegionNum()));
			}else{ //如果不存在，则执行创建
				flag = executeUpdate(dbid, sql, Integer.valueOf(region.getRegionNum()), region.getRegionName());
			}
			// If the region write reports false, the citypolic insert is skipped. If the citypolic
			// insert fails, the region row already written stays in place.
			if(!flag){
				return false;
			}
			// The values are bound by position as city id, city name, polic name, level and a
			// share flag fixed at 1, matching setIsShare(1). The order relies on the column order
			// of citypolic.
			flag = executeUpdate(dbid, sql_city, Integer.valueOf(cpc.getCityId()), cpc.getCityName(), cpc.getPolicName(), Integer.valueOf(cpc.getCityLevel()), Integer.valueOf(1));
			return flag;
		} catch (DaoException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 更改部门的相关信息
	 */
	@Override
	public boolean modifyDepartment(Department det) {
		int[] dbid; // 主数据源ID
		dbid = DbAppConfig.getMainDbId();
		Region region = new Region();
		region.setRegionName(det.getCityName());
		region.setRegionNum(det.getCityId());
		CityPolic cpc = new CityPolic();
		cpc.setCityId(det.getCityId());
		cpc.setCityName(det.getCityName());
		cpc.setCityLevel(det.getCityLevel());
		cpc.setPolicName(det.getPolicName());
		try {
			// The region is updated before the CityPolic entity, and a false result on the region
			// stops the method before the CityPolic update.
			boolean flag = modifyEntity(dbid, region);
			if(!flag)return false;
			flag = modifyEntity(dbid, cpc);
			return flag;
		} catch (DaoException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除部门的相关信息
	 */
	@Override
	public boolean deleteDepartment(Object[] ids) {
		String id = "";
		// Each id adds one "?," and the last comma is then cut, so three ids give "?,?,?". For an
		// empty array, lastIndexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		for (int i = 0; i < ids.length; i++) {
			id += "?,";
		}
		id = id.substring(0, id.lastIndexOf(","));
		String sql = "delete from citypolic where cityid in (" + id + ")";
		// 同时删除地区表的对应数据
		String sqlregion = "delete from region where regionnum in (" + id + ")";
		try {
			// The same ids are bound to both deletes, citypolic first and then region. If the
			// first delete throws, the second is not run. The result is true however many rows
			// were removed.
			this.executeUpdate(DbAppConfig.getMainDbId(), sql, ids);
			
			this.executeUpdate(DbAppConfig.getMainDbId(), sqlregion, ids);
		} catch (DaoException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public int isExisted(int id) {
		
		return 0;
	}

	/**
	 * 保存所有新建的数据库配置信息
	 */
	@Override
	public boolean saveDb(List<DbManage> dbList) throws DaoException {
		// An empty list returns true without opening a statement.
		if (dbList.size() == 0) {
			return true;
		} else {
			String sql = "insert into dbmanage "
					+ "(dbid,dbip,type,protocoltypeIds) " + "values(?,?,?,?)";
			DbmUpdateParam dbm = new DbmUpdateParam();
			dbm.setDbIds(DbAppConfig.getMainDbId());
			dbm.setSql(sql);
			dbm.setProc(false);
			try {
				// Each DbManage adds one batch entry, and the whole batch is sent in the single
				// executeUpdate below. Any exception, DaoException included, is caught here and
				// turned into false.
				for (DbManage db : dbList) {
					dbm.addBatch(db.getDbId(), db.getDbIp(), db.getType(), db
							.getProtocolTypeIds());
				}
				executeUpdate(dbm);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 保存/更新所有修改的数据库配置信息
	 */
	@Override
	public boolean updateDb(List<DbManage> dbList) throws DaoException {
		// The result is always true. A DaoException from a later entity propagates and leaves the
		// earlier updates applied.
		for (DbManage db : dbList) {
			modifyEntity(DbAppConfig.getMainDbId(), db);
		}
		return true;
	}

	/**
	 * 删除不在列表中的数据库配置信息
	 */
	@Override
	public boolean delDb(List<DbManage> dbList) throws DaoException {
		String dbids = "";
		// Ids are joined with a trailing -1, so the list is never empty. Ids 1 and 4 give
		// "1,4,-1", and an empty list gives "not in (-1)", which removes every row whose dbid is
		// not -1.
		for (DbManage db : dbList) {
			dbids += db.getDbId() + ",";
		}
		dbids += "-1";
		String sql = "delete from dbmanage where dbid not in (" + dbids + ")";
		String sql_datasourcestting = "delete from datasourcesetting d where d.dbid not in ("
				+ dbids + ")"; 
		try {
			// The dbmanage rows are deleted before the datasourcesetting rows, both filtered by
			// the same list of kept ids.
			executeUpdate(DbAppConfig.getMainDbId(), sql);
			executeUpdate(DbAppConfig.getMainDbId(), sql_datasourcestting);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 保存所有新添的配置信息
	 */
	@Override
	public boolean saveDS_setting(List<DataSourceSetting> dsList)
			throws DaoException {
		// Settings are inserted one by one. updatePrivilege then replaces the privilege rows for
		// their city and system pairs.
		for (DataSourceSetting ds : dsList) {
			// 将新建的配置信息插入到表中
			createEntities(DbAppConfig.getMainDbId(), ds);
		}
		this.updatePrivilege(dsList);
		return true;
	}

	/**
	 * 删除所有选择要删除的配置信息
	 */
	@Override
	public boolean delDS_setting(List<DataSourceSetting> dsList)
			throws DaoException {
		// After the settings are removed, only their own privilege rows are deleted, matched down
		// to the data source id.
		for (DataSourceSetting ds : dsList) {
			// 从表中删除所选择的配置信息
			removeEntities(DbAppConfig.getMainDbId(), ds);
		}
		 this.deletePrivilege(dsList);
		return true;
	}

	/**
	 * 保存所有新建的配置信息
	 */
	@Override
	public boolean saveDeviceType(List<DeviceType> typeList) throws DaoException {
		for (DeviceType type : typeList) {
			// 将新建的配置信息插入到表中
			createEntities(DbAppConfig.getMainDbId(), type);
		}
		return true;
	}

	/**
	 * 删除所有选择要删除的配置信息
	 */
	@Override
	public boolean delDeviceType(List<DeviceType> typeList) throws DaoException {
	
		// Device types are soft-deleted by setting status to 0 for each city and data source pair.
		// The device update that follows covers every type with status 0, including types disabled
		// by earlier calls.
		for (DeviceType type : typeList) {
			// 将表中所选择的配置信息设置为未使用
			executeUpdate(DbAppConfig.getMainDbId(),
					"update devicetype set status = 0 where cityid = ? and datasourceid = ?",
					type.getCityId(), type.getDataSourceId());
		}
		// 设备表同时更新
		executeUpdate(DbAppConfig.getMainDbId(),
				"update device set status = 0 where devicetypeid in (select devicetypeid from devicetype where status = 0)");
		return true;
	}

	@Override
	public boolean savePRP(List<Device> deviceList) throws DaoException {
		return false;
	}

	@Override
	public List<DbManageEx> getDbManageList() throws DaoException {

		// isuse is 1 when at least one datasourcesetting row refers to the dbid. distinct merges
		// the repeated rows that the left join produces when several settings share one database.
		return executeQuery(
						DbAppConfig.getMainDbId(),
						DbManageEx.class,
						"select distinct a.dbid,a.dbip,a.type,a.protocoltypeids,case when b.dbid is not null then 1 else 0 end isuse from dbmanage a left join datasourcesetting b on a.dbid=b.dbid");
	}

	@Override
	public List<DataSourceSettingEx> getDSList() throws DaoException {
		// The Oracle (+) outer joins keep settings that lack a matching city, data source or
		// dbmanage row. NAME is built as cityname, then "-", then the data source name.
		return executeQuery(
						DbAppConfig.getMainDbId(),
						DataSourceSettingEx.class,
						"SELECT a.*,b.cityname || '-' || c.name AS NAME,d.dbip FROM datasourcesetting a, citypolic b, datasource c,dbmanage d "
								+ "WHERE a.cityid = b.cityid(+) AND a.datasourceid = c.datasourceid(+) and a.dbid=d.dbid(+) order by datasourcesettingid");

	}

	@Override
	public List<Device> getPRPList() throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), Device.class,
				"select * from device order by deviceid");
	}

	@Override
	public List<DeviceType> getDeviceTypeList() throws DaoException {
		// Only types with status 1 are listed, which hides those soft-deleted by delDeviceType.
		return executeQuery(DbAppConfig.getMainDbId(), DeviceType.class,
				"select * from deviceType where status = 1 order by devicetypeid");
	}

	@Override
	public int getMaxDepId(int cityLevel) {
		String sql =  "select max(cityid) depid from  citypolic  where citylevel=?";
		try {
			// The result is -1 when the query throws.
			return getMaxCount(DbAppConfig.getMainDbId(), sql, cityLevel);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public List<Department> getDepartment() {
		try {
			return executeQuery(DbAppConfig.getMainDbId(), Department.class, 
					"select * from citypolic");
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<Department> getDeparmentById(int id) {
		try {
			return executeQuery(DbAppConfig.getMainDbId(), Department.class, 
					"select * from citypolic where cityid=" + id);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<HashMap> getDbManageAndDatasoureList(int cityid, int syetemid)
			throws DaoException {
		List<HashMap> vs =new ArrayList<HashMap>();
		
		Dbm dbm = null;
		try {
			// This method uses its own Dbm connection rather than the template helpers, so it
			// closes the connection in the finally block.
			dbm = DbmFactory.getDbm();
			DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		  	param.setDbIds(DbAppConfig.getMainDbId());  
		  	// The partitioned outer join pairs every dbid with every data source. It then marks
		  	// each pair 1 when a setting exists for the given city and system. Per dbid, WM_CONCAT
		  	// joins entries of the form id_name_flag, such as "5_A_1,6_B_0", and mainanalysis
		  	// takes the maximum over that dbid.
		  	String sql=" select   distinct dbid,dbip,max(mainanalysis)over(partition by dbid )  mainanalysis,  DBMS_LOB.SUBSTR(WMSYS.WM_CONCAT(aads || '_' || NAME || '_' || " +
		  			"case when bbds is not null then '1' else '0' end) OVER(partition by DBID)) as DATASOURE from ( "+
		  			"   select aa.dbid,aa.dbip,aa.datasourceid aads,aa.name,bb.datasourceid bbds,bb.mainanalysis,bb.systemid  "+  		  				
		  			"from (select a.dbid,a.dbip,b.datasourceid,b.name  "+
		  				" from DBMANAGE a partition by (a.dbid) right join  DATASOURCE b on (1=1)) aa left join  (select * from dataSOURCESETTING  where cityid="+cityid+" and systemid="+syetemid+") bb "+
		  				" "+ 
		  				" on (aa.dbid=bb.dbid and aa.datasourceid =bb.datasourceid) order by aa.dbid,aa.datasourceid)";

		  	System.out.println("De=="+sql);
		  	param.setSql(sql);
		  	
		  	param.setBeanClass(HashMap.class);
		  	vs = dbm.executeQuery(param);
			
		} catch (Exception e) {
			// Any failure, including a failure of the query itself, is wrapped in a DaoException.
			throw new DaoException("error", e);
		}finally {
			try {
				dbm.close();
			} catch (SQLException e) {
			}
		}
		// An empty result is replaced by a fresh empty list, while a null result stays null.
		if(vs!=null && vs.size()==0) vs=new ArrayList<HashMap>();

		return vs;

	}

	@Override
	public List<Department> getFirstLevelDep() {
		try {
			// Departments at level 0 are the top-level ones. getFirstDepartment runs the same
			// query.
			return executeQuery(DbAppConfig.getMainDbId(), Department.class, 
					"select * from citypolic where citylevel=0");
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getMaxSecondDepId(int cityLevel, int parentCityId) {
		// 按上级部门编号的前两位查找最大的部门编号
		String sql =  "select MAX(c.cityid) FROM citypolic c WHERE c.cityid LIKE SUBSTR(?,0,2)||'%'";
		try {
			return getMaxValue(DbAppConfig.getMainDbId(), sql, parentCityId);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 保存所有修改的配置信息
	 */
	@Override
	public boolean upDS_setting(List<DataSourceSetting> dsList)
			throws DaoException {
		// Settings are updated one by one before their privilege rows are rebuilt.
		for (DataSourceSetting ds : dsList) {
			modifyEntity(DbAppConfig.getMainDbId(), ds);
		}
		updatePrivilege(dsList);
		return true;
	}

	/**
	 * 保存所有修改的设备类型信息
	 */
	@Override
	public boolean upDeviceType(List<DeviceType> deviceList) throws DaoException {
		for (DeviceType type : deviceList) {
			modifyEntity(DbAppConfig.getMainDbId(), type);
		}
		return true;
	}

	@Override
	public List<Department> getFirstDepartment() {
		try {
			return executeQuery(DbAppConfig.getMainDbId(), Department.class, 
					"select * from citypolic where citylevel=0");
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 当加入数据源设置时，更新权限表
	 */
	public void addPrivilege(List<DataSourceSetting> list){
		String insertSql ="insert into privilege (USERID,SYSID,RESCODE,DATAID,OPCODE)  values(?,?,?,?,?)";
		// One privilege row is inserted per setting: userid is the city id, opcode is the data
		// source id, and rescode 15 and dataid 2 are fixed. A failing row is printed, and the loop
		// moves on to the next one.
		for(int i=0;i< list.size();i++){
		   Privilege p = new Privilege();
		   p.setUserId(list.get(i).getCityId());
		   p.setOpcode(list.get(i).getDataSourceId());
		   p.setSysId(list.get(i).getSystemId());
		   p.setRescode(15);
		   p.setDataId(2);
		   try {
			super.executeUpdate(DbAppConfig.getMainDbId(), insertSql,(p.getUserId()),p.getSysId(),p.getRescode(),p.getDataId(),p.getOpcode());
			 refreshRolesDatasourcePrivileges(2); //刷新权限
		} catch (DaoException e) {
			e.printStackTrace();
		}
		
		}
	}
	
	/**
	 * 当修改数据源设置时，更新权限表
	 */
	
	public void updatePrivilege(List<DataSourceSetting> list){
		// An empty list returns without touching privileges.
		if(list.size() < 1) return;
		String sql = "delete from privilege where USERID=? and SYSID=? and RESCODE=? and DATAID=?";
		// This delete ignores opcode, so it removes every data source grant for the city and
		// system. All deletes run before any insert, so settings that share a city and system keep
		// the rows that were just inserted for them.
		for(int i=0;i<list.size();i++){
			try {
				super.executeUpdate(DbAppConfig.getMainDbId(), sql,(list.get(i)).getCityId(),(list.get(i)).getSystemId(),15,2);
				 refreshRolesDatasourcePrivileges(2); 
				} catch (DaoException e) {
				e.printStackTrace();
			}
		}
		  //2.重新插入数据源权限
		   String insertSql ="insert into privilege (USERID,SYSID,RESCODE,DATAID,OPCODE)  values(?,?,?,?,?)";

		   for(int i=0;i< list.size();i++){
		   Privilege p = new Privilege();
		   p.setUserId(list.get(i).getCityId());
		   p.setOpcode(list.get(i).getDataSourceId());
		   p.setSysId(list.get(i).getSystemId());
		   p.setRescode(15);
		   p.setDataId(2);
		   try {
			super.executeUpdate(DbAppConfig.getMainDbId(), insertSql,(p.getUserId()),p.getSysId(),p.getRescode(),p.getDataId(),p.getOpcode());
			 refreshRolesDatasourcePrivileges(2); //3.刷新权限
		} catch (DaoException e) {
			e.printStackTrace();
		}
		
		}
	}
	
	/**
	 * 删除数据源管理时，删除权限
	 */
	public void deletePrivilege(List<DataSourceSetting> list){
		//1.删除权限表相关权限
		String sql = "delete from privilege where USERID=? and SYSID= ? and RESCODE=? and DATAID=? and OPCODE=?"; 
		// Unlike the delete in updatePrivilege, this one also matches opcode, so only the grant
		// for that one data source is removed.
		for(int i=0;i < list.size();i++){
			Privilege p = new Privilege();
			   p.setUserId(list.get(i).getCityId());
			   p.setOpcode(list.get(i).getDataSourceId());
			   p.setSysId(list.get(i).getSystemId());
			   p.setRescode(15);
			   p.setDataId(2);
			try {
				super.executeUpdate(DbAppConfig.getMainDbId(),sql, p.getUserId(), p.getSysId(), 15,p.getDataId(), p.getOpcode());
				refreshRolesDatasourcePrivileges(2); //2.刷新权限
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void deletePrivilegeByDatasourceSetting(List<String> idList) {
		// 每个id对应一个绑定参数占位符
		String ids = "";
		// One placeholder is built per id, so three ids give "?,?,?". The ids are then bound
		// through idList.toArray().
		for(String id: idList) {
			if(ids.equals("")) {
				ids = "?";
			} else {
				ids += ",?";
			}
		} 
		String sql = "select * from dataSourceSetting where cityId in(" + ids + ")";
		try {
			// The settings of the given cities are loaded first, because deletePrivilege needs
			// their system and data source ids.
			List<DataSourceSetting> list = this.executeQuery(DbAppConfig.getMainDbId(), DataSourceSetting.class, sql, idList.toArray());
		    this.deletePrivilege(list);
		} catch (DaoException e) {
			e.printStackTrace();
		}		
	}
	
	
	/** 用户数据表刷新
	 *   当为角色加入数据权限时需要刷新用户的数据权限表,该过程直接更新用户的数据权限表
	 *   在向权限表插入记录时，调用该过程即可
	 * */
	public void refreshRolesDatasourcePrivileges(int roleId) throws DaoException{
		//1.查询数据表，找出该授权角色的用户成员
		List list = executeQuery(DbAppConfig.getMainDbId(),
				Privilege.class,
				"select distinct p.userid from privilege p where p.rescode=13 and p.dataid=?",roleId);  
		// When no user holds a rescode 13 row for the role, nothing is refreshed.
		if(list ==null || list.size()<=0) return;
		//2.刷新用户的数据源权限表(先删后增)
		for(int i=0;i<list.size();i++){
			Privilege p = (Privilege)list.get(i);
			int usersId = p.getUserId();
			// For the user, this selects each setting whose city and data source match a rescode
			// 15 grant. The grant must belong to any role the user holds through rescode 13, and
			// the two trailing columns are fixed at 1.
			String sql =" insert into userdatasource select distinct ?, d.datasourcesettingid, 1, 1 from datasourcesetting d, (select * from privilege p1 where p1.rescode = 15 and p1.dataid in (select distinct p.dataid from privilege p where p.rescode = 13 and p.userid = ?)) pr where d.cityid = pr.userid and d.datasourceid = pr.opcode";
			// The user's rows are deleted before the insert, so repeated refreshes do not
			// duplicate userdatasource rows.
			executeUpdate(DbAppConfig.getMainDbId(),"delete from userdatasource u where u.usersid = ?",usersId);
			executeUpdate(DbAppConfig.getMainDbId(),sql,usersId,usersId);
		}
	}

}
