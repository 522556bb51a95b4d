/*
 * Reads and writes user privilege rows (system, user, resource code, data id, operation code) and
 * their definition tables on the main database, and builds per-city database-id lookups.
 * Single-statement reads and batch inserts go through the inherited template helpers.
 * setPrivileges and copyUserPrivileges instead open their own Dbm connection with auto-commit off,
 * so a delete-then-insert or a loop of procedure calls commits or rolls back as one unit. The
 * map-driven getPrivileges and deletePrivileges build their where clause from the caller's
 * column-to-value entries. getDbidAndDblink merges three lookup queries into one map per city
 * link.
 */
package com.wx.vmind.users.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.transaction.DbmTransaction;
import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.domain.BaseDbGroupConfigEx;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.users.dao.PrivilegeDao;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.OperationDefine;
import com.wx.vmind.users.domain.Privilege;
import com.wx.vmind.users.domain.ResourceDefine;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrivilegeDaoImpl extends DbmDaoTemplate implements PrivilegeDao {
	/**
	 * Shared by all instances; it is used only to record failures of rollback or close, which are
	 * logged rather than thrown so that the original error still reaches the caller.
	 */
	protected static Log log = LogFactory.getLog(PrivilegeDaoImpl.class);

	/**
	 * Matches one full privilege key except opcode, so every operation granted for that key is
	 * removed at once.
	 */
	private static final String SQL_DEL_PRIVILEGE = "delete from privilege t where t.sysid=? and t.userid=? and t.rescode=? and t.dataId=?";

	/**
	 * Column order here fixes the argument order for every addBatch call that uses it: sysid,
	 * userid, rescode, dataId, opcode.
	 */
	private static final String SQL_SET_PRIVILEGE = "insert into privilege(sysid, userid, rescode, dataId, opcode) values(?,?,?,?,?)";
	
	// 根据城市id和分析库表名获取dbid
	private static final String GETBASEDBID_BYBASETABLE = "select distinct(dbid)" +
			" from basedbGroupConfig bc,basedbGroup b" +
			" where bc.cityId = ? and Upper(b.basedbGroupName) = ? and b.basedbGroupName = bc.basedbGroupName";
	
	/**
	 * Ordered by city, system, data source and dbid, so getDbidAndDblink appends dbids to each
	 * city's arrays in that order.
	 */
	public static final String GETDBID_AND_DBLINK = "select * from datasourceSetting order by cityid,systemid,datasourceId,dbid";
	
	/**
	 * Each link row carries its city name and a dbId from dbManage, excluding dbManage rows of
	 * type 2.
	 */
	public static final String ALLDBLINK = "select distinct d.*,c.cityName,m.dbId from dbLinkManage d,cityPolic c,dataSourceSetting s,dbManage m" +
			" where d.cityId = c.cityId and s.dbId = m.dbId and c.cityid = s.cityId and m.type != 2";
	
	/**
	 * Pairs each menu-business row with its menu name, ordered by business and then menu.
	 */
	private static final String GETMENUBUSINESS = "select mb.menuId,mb.businessId,m.name menuName,mb.systemId"+
			" from menuBusiness mb,menu m" +
			" where mb.menuId = m.menuId " +
			" order by businessId,menuid";

	@Override
	public List<OperationDefine> getOperationDefines(int rescode)
			throws DaoException {
		// Operations of one resource, in opcode order.
		return this.executeQuery(DbAppConfig.getMainDbId(), false,
				OperationDefine.class,
				"select t.* from operationDefine t where t.rescode=? order by t.opcode", rescode);
	}

	@Override
	public List<OperationDefine> getOperationDefines() throws DaoException {
		// All operations, grouped by resource code.
		return this.executeQuery(DbAppConfig.getMainDbId(), false,
				OperationDefine.class,
				"select t.* from operationDefine t order by t.rescode");
	}

	@Override
	public List<ResourceDefine> getResourceDefines() throws DaoException {
		return this.executeQuery(DbAppConfig.getMainDbId(), false,
				ResourceDefine.class,
				"select t.* from resourceDefine t order by t.rescode");
	}

	@Override
	public List<Privilege> getPrivileges(int sysId, int userId, int rescode,
			long dataId) throws DaoException {
		// Returns every opcode row stored for the exact key; an empty list means nothing is
		// granted.
		return this.executeQuery(DbAppConfig.getMainDbId(), false,
				Privilege.class,
				"select t.* from privilege t where t.sysId=? and t.userid=? and t.rescode=? and t.dataId=?",
				sysId, userId, rescode, dataId);
	}

	@Override
	public void setPrivileges(int sysId, int userId, int rescode, long dataId,
			Set<Integer> opcodes) throws DaoException {
		// Declared outside the try so the catch and finally blocks can roll back and close the
		// same connection.
		Dbm dbm = null;
		try {
			int[] dbids = DbAppConfig.getMainDbId();
			dbm = DbmFactory.getDbm();
			// Auto-commit is off so the delete and the inserts below commit together; if the
			// insert fails, the rollback also restores the deleted rows.
			dbm.setAutoCommit(false);
			
			DbmUpdateParam updateParam = new DbmUpdateParam();
			//删除原有的权限
			updateParam.setDbIds(dbids);
			updateParam.setSql(SQL_DEL_PRIVILEGE);
			updateParam.setSqlParamValues(sysId, userId, rescode, dataId);
			dbm.executeUpdate(updateParam);
			// A null or empty set leaves the key with no operations at all, so this method also
			// serves to revoke everything for that key.
			if(opcodes!=null&&!opcodes.isEmpty()){
				//增加现有的权限
				updateParam.setDbIds(dbids);
				updateParam.setSql(SQL_SET_PRIVILEGE);
				for(int opcode : opcodes){
					updateParam.addBatch(sysId, userId, rescode, dataId, opcode);
				}
				dbm.executeUpdate(updateParam);
			}
			dbm.commit();
		} catch (Exception e) {
			try {
				dbm.rollback();
			} catch (SQLException e1) {
				log.error("dbm.rollback", e);
			}
			throw new DaoException("setPrivileges error", e);
		}finally{
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	/**
	 * Tests whether one exact opcode is granted for the key by checking that the lookup returns at
	 * least one row.
	 */
	@Override
	public boolean isValid(int sysId, int userId, int rescode, long dataId,
			int opcode) throws DaoException {
		// Any dataId above this threshold is looked up as -1, so all such ids share the single
		// privilege row stored under dataId -1.
		if(dataId>1200000000651599359L){
			 dataId=-1;
		}
		List<Privilege> list = this
				.executeQuery(DbAppConfig.getMainDbId(),false,
						Privilege.class,
						"select t.opcode from privilege t where t.sysId=? and t.userid=? and t.rescode=? and t.dataId=? and t.opcode=?",
						sysId, userId, rescode, dataId, opcode);
		return !list.isEmpty();
	}

	@Override
	public void addPrivileges(List<Privilege> privileges) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.setSql(SQL_SET_PRIVILEGE);
		for(Privilege p :  privileges){
			updateParam.addBatch(p.getSysId(), p.getUserId(), p.getRescode(), p.getDataId(), p.getOpcode());
		}
		this.executeUpdate(updateParam);
	}
	
	/**
	 * 根据管理员id复制功能权限，数据源权限，地市权限，协议权限，包括私有化权限
	 */
	@Override
	public void copyUserPrivileges(int srcUserId,int[] destUserIds,Map<String,Object> conditions)
		throws DaoException{
		Dbm dbm = null;
		try {
			int[] dbids = DbAppConfig.getMainDbId();

			// Each of the five flags must be present as an Integer; a missing key fails on
			// unboxing and is rethrown as a DaoException by the catch below.
			int chkFunction = (Integer)conditions.get("chkFunction");
			int chkDataSource = (Integer)conditions.get("chkDataSource");
			int chkProtocol = (Integer)conditions.get("chkProtocol");
			int chkUserPrivate = (Integer)conditions.get("chkUserPrivate");
			int chkOverride = (Integer)conditions.get("chkOverride");
			
			dbm = DbmFactory.getDbm();
			dbm.setAutoCommit(false);
			
			DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
			param.setBeanClass(HashMap.class);
			param.setDbIds(dbids);
			// Runs the copyUserPrivileges stored procedure; the seven placeholders are filled per
			// destination user below.
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils()
					.getProcedureSql("copyUserPrivileges","?,?,?,?,?,?,?"));
			
			for(int uid : destUserIds){
				// The procedure argument order (source, destination, override, function, protocol,
				// data source, private) differs from the order of the locals above and must match
				// the procedure's signature.
				param.setSqlParamValues(srcUserId,uid,chkOverride,chkFunction,chkProtocol,chkDataSource,chkUserPrivate);
				List<HashMap> list = dbm.executeQuery(param);
				HashMap map = list.get(0);
				// The procedure's first result row must carry FLAG equal to 1, read as a
				// BigDecimal. Any other value throws, which rolls back the copies already made for
				// earlier users in this call, so all destinations are copied or none are.
				int flag = ((BigDecimal)map.get("FLAG")).intValue();
				if(flag!=1)
					throw new Exception("copy user privileges fail:"+srcUserId+"->"+uid);
			}
			dbm.commit();
		} catch (Exception e) {
			try {
				dbm.rollback();
			} catch (SQLException e1) {
				log.error("dbm.rollback", e);
			}
			throw new DaoException("copyUserPrivileges error", e);
		}finally{
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}
	@Override
	public List<Privilege> getPrivileges(Map<String, Object> conditions)
			throws DaoException {
		Dbm dbm = null;
		try {
			
			dbm = DbmFactory.getDbm();
			
			DbmQueryParam<Privilege> param = new DbmQueryParam<Privilege>();
			param.setDbIds(DbAppConfig.getMainDbId());
			param.setProc(false);
			param.setBeanClass(Privilege.class);
			
			// A caller can supply its own SQL under "sql", with optional values under
			// "sqlParamValues"; all other keys are then ignored and "order" stays in the map.
			String str = (String)conditions.get("sql");
			if(str != null){
				//调用自定义的sql查询
				param.setSql(str);
				Object[] values = (Object[])conditions.get("sqlParamValues");
				if(values != null){
					param.setSqlParamValues(values);
				}
			}else{
				//默认的查询sql
				StringBuffer sb = new StringBuffer("select * from privilege ");
				// "order" is removed from the caller's map so that it does not become a where
				// condition. Callers should therefore not expect the map to be unchanged after
				// this call.
				String order = (String)conditions.remove("order");
				List<Object> paramValues = new ArrayList<Object>();
				if(!conditions.isEmpty()){
					sb.append("where ");
					for(Map.Entry<String,Object> entry : conditions.entrySet()){
						String key = entry.getKey();
						Object obj = entry.getValue();
						// An int[] value becomes an in-list with one placeholder per element. For
						// example, {userid=5, sysid=[1,2]} gives "where userid=? and sysid in
						// (?,?) " with values 5, 1, 2, in whatever order the map iterates.
						if(obj instanceof int[]){
							int[] ids = (int[])obj;
							sb.append(key).append(" in (");
							for(int i=0;i<ids.length;i++){
								if(i>0){
									sb.append(",");
								}
								sb.append("?");
								paramValues.add(ids[i]);
							}
							sb.append(") and ");
						}else{
							sb.append(key).append("=? and ");
							paramValues.add(obj);
						}
					}
					// Removes the trailing "and " left by the last condition; the space before it
					// remains, so an order clause can follow directly.
					sb.delete(sb.length()-4, sb.length());
				}
				if(order != null){
					sb.append(" order by ").append(order);
				}
				param.setSql(sb.toString());
				if(!paramValues.isEmpty()){
					param.setSqlParamValues(paramValues.toArray());
				}
			}
			return dbm.executeQuery(param);
			
		} catch (Exception e) {
			throw new DaoException(e);
		}finally{
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	@Override
	public void deletePrivileges(Map<String, Object> conditions)
			throws DaoException {
		// Same builder as getPrivileges but without in-lists, custom SQL or ordering; each entry
		// becomes "key=?".
		StringBuffer sb = new StringBuffer("delete from privilege ");
		List<Object> paramValues = new ArrayList<Object>();
		// An empty map builds a statement with no where clause, which deletes every privilege row.
		if(!conditions.isEmpty()){
			sb.append("where ");
			for(Map.Entry<String,Object> entry : conditions.entrySet()){
				String key = entry.getKey();
				Object obj = entry.getValue();
				sb.append(key).append("=? and ");
				paramValues.add(obj);
			}
			sb.delete(sb.length()-4, sb.length());
		}
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.setSql(sb.toString());
		if(!paramValues.isEmpty()){
			updateParam.setSqlParamValues(paramValues.toArray());
		}
		this.executeUpdate(updateParam);
	}

	//根据分析库和城市id搜索dbid
	@Override
	public int[] getBaseDbGroupId(String tableName, UserContext uc,Map conditions)
	throws Exception{
		

		DbmQueryParam<HashMap> queryParam = new DbmQueryParam<HashMap>();
		queryParam.setProc(false);
		queryParam.setDbIds(DbAppConfig.getMainDbId());
		queryParam.setSql(GETBASEDBID_BYBASETABLE);
		// The match is case-insensitive on the group name, because both the column and the table
		// name are upper-cased. The city always comes from the logged-in user, not from the
		// conditions map.
		queryParam.setSqlParamValues(uc.getUsers().getCityId(),tableName.toUpperCase());
		queryParam.setBeanClass(HashMap.class);
		List<HashMap> list = DbmTransaction.executeQuery(queryParam);
		if( list!= null && list.size()>0 ){
			int[] dbidTemp = new int[list.size()];
			for( int i=0;i<list.size();i++){
				dbidTemp[i] = ConvertUtils.toInt(list.get(i).get("DBID"));
			}
			return dbidTemp;
		}
		// When no group matches the user's city, the result falls back to whatever dbids the user
		// context returns for system type 31.
		return uc.getAllSystemTypeDbid(31);
	}
	

	
	private int[] getDbidsFromMap(HashMap<String,String> procinceMap,BaseDbGroupConfigEx baseConfig){
		String key = String.valueOf(baseConfig.getCityId()).substring(0, 2)+baseConfig.getBaseDbTable().toLowerCase();
		
		String dbids = procinceMap.get(key);
		if(dbids==null){
			return new int[0];
		}
		String[] tempdbid = ConvertUtils.toStrArr(dbids, ",");
		 //去除重复的dbid
		 //把城市下的归类的分析库的编号的字符串放入set中！
		 HashSet<String> set = new HashSet<String>();
		 for(String id:tempdbid){
			 set.add(id);
		 }
		 //再把set放入数组，
		 tempdbid = set.toArray(new String[0]);
		 
		 //把数组又转换为int[]
		 int[] returnValue = new int[tempdbid.length];
		 for( int i=0;i<tempdbid.length;i++ ){
			 returnValue[i] = ConvertUtils.toInt(tempdbid[i]);
		 }
		 return returnValue;
	}
	
	/**
	 * Returns one map per dblink row, filtered to cityId unless it is -1. Each map holds the link,
	 * its city, the distinct dbids under "dbid", per-data-source dbids under "dbid0" to "dbid5",
	 * and per-group-name and per-base-table dbid arrays under their lower-cased names.
	 */
	@Override
	public List<HashMap<String,Object>> getDbidAndDblink(int cityId,int systemId,int dataSource,UserContext uc,Map conditions) throws Exception{
		List<DataSourceSettingEx> dsList = executeQuery(DbAppConfig.getMainDbId(),DataSourceSettingEx.class,GETDBID_AND_DBLINK);		// 获取数据源列表
		List<DbLinkManageEx> allLinkList = executeQuery(DbAppConfig.getMainDbId(),DbLinkManageEx.class,ALLDBLINK);	// 获取可用专线列表
		List<BaseDbGroupConfigEx> baseDbGroupConfigList = executeQuery(DbAppConfig.getMainDbId(),BaseDbGroupConfigEx.class,
				"select bc.basedbgroupname,b.basedbgroupdescription,bc.dbid,bc.dbip,bc.cityid,bc.cityanalysisip,b.basedbtable,b.basedbtabledescription,b.status,c.cityName" +
				" from basedbgroupconfig bc,basedbgroup b,cityPolic c" +
				" where b.basedbgroupname=bc.basedbgroupname and bc.cityid = c.cityid order by bc.cityid");
		List<HashMap<String,Object>> dbidAndDblinkList = new ArrayList<HashMap<String,Object>>();	// 返回此列表
		Map<Integer,HashMap<String,Object>> cityMap = new HashMap<Integer,HashMap<String,Object>>();
		
		//开始处理帅选到地市基础分析库
		
		for( DbLinkManageEx link : allLinkList ){
			if( cityId!=-1 ){
				if( link.getCityid() != cityId ){
					continue;				
				}
			}

			// Every slot starts as an empty array so that the ArrayUtils calls below always have
			// an array to extend.
			HashMap<String, Object> map = new HashMap<String, Object>();		
			map.put("cityid", link.getCityid());		
			map.put("dblink", link);
			map.put("dbid", new int[0]);
			map.put("dbid0", new int[0]);
			map.put("dbid1", new int[0]);
			map.put("dbid2", new int[0]);
			map.put("dbid3", new int[0]);
			map.put("dbid4", new int[0]);
			//增量
			map.put("dbid5", new int[0]);

			//将省份信息组装成按分析库的汇总编号表
			HashMap<String,String> procinceMap = new HashMap<String,String>();
			for( BaseDbGroupConfigEx baseConfig2 : baseDbGroupConfigList){
				
				String key = String.valueOf(baseConfig2.getCityId()).substring(0, 2)+baseConfig2.getBaseDbTable().toLowerCase();
				if(procinceMap.get(key)!=null){
					String dbid = procinceMap.get(key);
					procinceMap.put(key, dbid+","+baseConfig2.getDbId());
				}else{
					procinceMap.put(key, baseConfig2.getDbId());
				}
			}

			// For each base-db config in the link's city, its dbId string is parsed and added once
			// to the arrays keyed by the lower-cased group name and by the lower-cased base table.
			// For example, two configs for group "GA" with dbIds "3" and "5" give map["ga"] = [3,
			// 5].
			for(BaseDbGroupConfigEx baseConfig : baseDbGroupConfigList){		
				if( link.getCityid() == baseConfig.getCityId() ){			
					if( cityId!=-1 ){					
						if( cityId != link.getCityid() ){						
							continue;						
						}					
					}				
					int[] bsDbid = new int[0];				
					if( map.get(baseConfig.getBaseDbGroupName().toLowerCase())!=null){					
						bsDbid = (int[]) map.get(baseConfig.getBaseDbGroupName().toLowerCase());					
						if(!ArrayUtils.contains(bsDbid, Integer.parseInt(baseConfig.getDbId()))){						
							map.put(baseConfig.getBaseDbGroupName().toLowerCase(), ArrayUtils.add(bsDbid, Integer.parseInt(baseConfig.getDbId())));	
						}				
					}else{					
						map.put(baseConfig.getBaseDbGroupName().toLowerCase(), ArrayUtils.add(bsDbid, Integer.parseInt(baseConfig.getDbId())));	
					}				
					int[] bsTable = new int[0];				
					if( map.get(baseConfig.getBaseDbTable().toLowerCase()) != null){					
						bsTable = (int[]) map.get(baseConfig.getBaseDbTable().toLowerCase());						
						if(!ArrayUtils.contains(bsTable, Integer.parseInt(baseConfig.getDbId()))){							
							map.put(baseConfig.getBaseDbTable().toLowerCase(), ArrayUtils.add(bsTable, Integer.parseInt(baseConfig.getDbId())));	
						}				
					}else{				
						map.put(baseConfig.getBaseDbTable().toLowerCase(), ArrayUtils.add(bsTable, Integer.parseInt(baseConfig.getDbId())));					
					}			
				}		
			}		
			dbidAndDblinkList.add(map);
			
			// If two links share a city, both go into the returned list, but cityMap keeps only
			// the later one, so only that map receives the data-source dbids below.
			cityMap.put(link.getCityid(), map);	
		}
		
		//按数据源设置汇总各地市的dbid，以及按数据源类型区分的dbid0~dbid5
		for( DataSourceSettingEx ds : dsList ){			
			// Here -1 disables a filter; because && binds tighter than ||, each of the three tests
			// is applied independently.
			if( cityId!=-1 && cityId != ds.getCityId() 
					|| (systemId!=-1 && ds.getSystemId()!=systemId) 
					|| (dataSource !=-1 && ds.getDataSourceId()!=dataSource)){			
				continue;
			}			
			//因没有对应dbid信息，输出错误
			if( cityMap.get(ds.getCityId())==null || cityMap.get(ds.getCityId()).get("dbid")==null ){			
				System.out.println(BeanMessageUtil.getMessage("vmind.cities") + ds.getCityId() + "dbid:" + ds.getDbId() + BeanMessageUtil.getMessage("vmind.analysis.library.is.not.configured!"));	
				continue;			
			}

			int[] dbid = (int[] )cityMap.get(ds.getCityId()).get("dbid");			

			if(!ArrayUtils.contains(dbid, ds.getDbId())){	
				cityMap.get(ds.getCityId()).put("dbid", ArrayUtils.add(dbid, ds.getDbId()));
			}			

			// A data source id outside 0 to 5 has no preset slot, so the get returns null;
			// ArrayUtils treats null as empty, which creates a new "dbidN" entry holding just this
			// dbId.
			int[] dbid_datasource = (int[] )cityMap.get(ds.getCityId()).get("dbid"+ds.getDataSourceId());			

			if(!ArrayUtils.contains(dbid_datasource, ds.getDbId())){				
				cityMap.get(ds.getCityId()).put("dbid"+ds.getDataSourceId(), ArrayUtils.add(dbid_datasource, ds.getDbId()));
			}
		}
		return dbidAndDblinkList;
	}
	
	//获取业务菜单
	@Override
	public List<MenuBusiness> getMenuBussiness() throws DaoException{

		// Reads through the template's helper on the main database, ordered as GETMENUBUSINESS
		// defines.
		return executeQuery(DbAppConfig.getMainDbId(),MenuBusiness.class,GETMENUBUSINESS);		// 查询菜单业务
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
