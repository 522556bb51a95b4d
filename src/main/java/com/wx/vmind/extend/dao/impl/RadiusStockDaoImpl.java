/*
 * Stores, searches and counts RadiusStock rows that are spread over several databases, using the
 * DbmDaoTemplate helpers. Single-row creates and deletes go to the user's main analysis database,
 * and updates go to the row's own src_dbid. Searches and counts run over the databases returned by
 * getDbid. Batch deletes and lookups by id take "id;dbid" keys, group the ids by database and run
 * one statement per group. downLoadRadiusStock and getRadiusCount build the same WHERE clause, so
 * they must change together for counts to match listings.
 */
package com.wx.vmind.extend.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.transaction.DbmTransaction;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageStrategy;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.RadiusStock;
import com.wx.vmind.extend.dao.RadiusStockDao;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RadiusStockDaoImpl extends DbmDaoTemplate implements RadiusStockDao {
	String appName = "radiusStock";

	@Override
	public void createRadiusStock(UserContext uc, RadiusStock radiusStock,
			int systemId) throws Exception {
		// New rows always land in the user's main analysis database.
		this.createEntity(uc.getUserMainAnalysisDbId(), radiusStock);
	}

	@Override
	public void modifyRadiusStock(UserContext uc, RadiusStock radiusStock,
			int systemId) throws Exception {
		// The update targets the database stored on the entity itself, so a row read from any
		// database is written back to that same database.
		this.modifyEntity(new int[] { radiusStock.getSrc_dbid() }, radiusStock);
	}

	@Override
	public void removeRadiusStock(UserContext uc, String radiusStockId,
			int systemId) throws Exception {
		this.removeEntities(uc.getUserMainAnalysisDbId(),
				RadiusStock.getTableName(), RadiusStock.getPrimaryName(),
				radiusStockId);
	}

	@Override
	public void removeRadiusStock(UserContext uc, List radiusStockIds,
			int systemId) throws Exception {
		// One parameterised delete is reused for every database group, and each Object[] in a
		// group fills its single placeholder.
		String sql = "delete from  radiusstock T where T.radiusstockId= ?";
		// ids are "id;dbid" strings, grouped by database id
		Map<String,List<Object[]>> map = new HashMap<String,List<Object[]>>();
		if (radiusStockIds == null || radiusStockIds.size() <= 0) {

		} else {
			for (int i = 0; i < radiusStockIds.size(); i++) {
				// Example: ["5;2","7;2","9;3"] gives groups {"2":[[5],[7]], "3":[[9]]}, so
				// executeBatch runs twice. An element without ';' makes temp[1] throw
				// ArrayIndexOutOfBoundsException.
				String[] temp = radiusStockIds.get(i).toString().split(";");
				String id = temp[0];
				String dbid = temp[1];
				
				if(map.get(dbid)==null){
					List<Object[]> list = new ArrayList<Object[]>();
					list.add(new Object[]{id});
					map.put(dbid, list);
				}else{
					map.get(dbid).add(new Object[]{id});
				}
			}
			Set set = map.keySet();
			for(Object obj:set){
				this.executeBatch(new int[]{ConvertUtils.toInt(obj)}, sql, map.get(obj));
			}
		}
	}

	@Override
	public List getRadiusStockList(UserContext uc, Page page,
			String selectType, String flag, String onTime, String offTime,
			String account, String phoneNum,String userIp, int systemId)
			throws Exception {
		String procName = "dw_base_query.radius_stock_query";
		
		// A missing or empty PageStrategy parameter, or the literal text "null", starts a fresh
		// strategy. Otherwise the one saved by the previous call is resumed.
		String psinfo=(String) page.getParam("PageStrategy");
		PageStrategy ps;
		if(psinfo!=null&&psinfo.length()>0&&!"null".equals(psinfo))
			ps=PageStrategy.parse(psinfo);
		else
			ps=new PageStrategy();
		
		PageStrategy.DbPageInfo dbp=ps.getDb(page, this.getDbid(uc));
		
		String sql="select count(*) from radiusStock T";
		int[] dbm={dbp.getDbId()};
		// The count covers only the first chosen database and applies no filters. It is passed to
		// the procedure right after the offset.
		int resultCount=this.getCountAnd(dbm,sql);
		List<RadiusStock> result = new ArrayList<RadiusStock>();
		// onTime and offTime must match this pattern. A ParseException is thrown inside the try
		// below, so the current database is skipped, not the whole call.
		SimpleDateFormat sf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		while(dbp!=null){
			try{
				// Empty account and phone strings become null. The IP is sent as its
				// IPv4.longValue number, and blank or null times become null, so a blank input
				// means no filter.
				List<RadiusStock> list=this.executeProcQuery(new int[]{dbp.getDbId()}, RadiusStock.class, procName, dbp.getOffset(), resultCount, selectType, 
		    			("".equals(account)?null:account),("".equals(phoneNum)?null:phoneNum),
		    			((userIp!=null&&!"".equals(userIp))?IPv4.longValue(userIp):null),
		    			((onTime!=null&&!"".equals(onTime))?new Timestamp(sf.parse(onTime).getTime()):null),
		    			((offTime!=null&&!"".equals(offTime))?new Timestamp(sf.parse(offTime).getTime()):null), 
		    			flag);
		    	
			    // The row count returned here lets the strategy pick the next database and offset.
			    // The loop ends when nextDb returns null.
			    dbp=dbp.nextDb(list.size());
				result.addAll(list);
			}catch(Exception e)
			{
				// A failing database is logged and treated as if it returned zero rows, so the
				// remaining databases are still read.
				getLogger().error("dbm miss:"+dbp.getDbId(), e);
				dbp=dbp.nextDb(0);
			}
		    		    
		}
		// The updated strategy is saved into the page so the next request continues from where
		// this one stopped.
		page.setParam("PageStrategy", PageStrategy.format(ps));
		return result;
	}

	@Override
	public List<RadiusStock> getRadiusStockList(UserContext uc,
			List radiusStockIds, int systemId) throws Exception {

		List listAll = new ArrayList();
		String sql = "select * from radiusStock T where 1=1";
		Map<String,List<String>> map = new HashMap<String,List<String>>();
		if (radiusStockIds == null || radiusStockIds.size() <= 0) {

		} else {
			for (int i = 0; i < radiusStockIds.size(); i++) {
				String[] temp = radiusStockIds.get(i).toString().split(";");
				String id = temp[0];
				String dbid = temp[1];
				if(map.get(dbid)==null){
					List<String> list = new ArrayList<String>();
					list.add(id);
					map.put(dbid, list);
				}else{
					map.get(dbid).add(id);
				}
			}
			
			Set set = map.keySet();
			for(Object obj:set){
				for (int i=0;i<map.get(obj).size();i++) {
					if(i==0){
						// Example: ids 5 and 7 in database 2 give "where 1=1 and (
						// T.radiusstockId=5 or T.radiusstockId= 7)". The ids pass through
						// ConvertUtils.toLong, so they are appended as numbers.
						sql+=" and ( T.radiusstockId="+ConvertUtils.toLong(map.get(obj).get(i));
					}else{
						sql+=" or T.radiusstockId= "+ConvertUtils.toLong(map.get(obj).get(i));
					}
				}
				sql+=")";
				List<RadiusStock> list = this.executeQuery(new int[]{ConvertUtils.toInt(obj)},
						RadiusStock.class, sql);
				listAll.addAll(list);
				// The SQL is reset so the next database group starts from the bare query and does
				// not inherit this group's conditions.
				sql="select * from radiusStock T where 1=1";
			}
			
			return listAll;
		}
		return listAll;
	}

	@Override
	public RadiusStock getRadiusStockById(UserContext uc, String radiusStockId,
			int systemId) throws Exception {
		// expected form: "id;dbid;yyyy-MM-dd"
		String[] temp = radiusStockId.split(";");
		// A key without exactly three ';'-separated parts yields null, not an exception.
		if (temp.length != 3)
			return null;

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The third part must parse as yyyy-MM-dd, or a ParseException reaches the caller.
		Date date = simpleDateFormat.parse(temp[2]);

		String sql="select * from radiusStock  where RADIUSSTOCKID = "+ConvertUtils.toLong(temp[0]);
		DbmQueryParam<RadiusStock> queryParam = new DbmQueryParam<RadiusStock>();
		// The lookup runs only against the database named in the key's second part.
		queryParam.setDbIds(ConvertUtils.toInt(temp[1]));
		queryParam.setBeanClass(RadiusStock.class);
		queryParam.setSql(sql);
		List<RadiusStock> list = this.executeQuery(queryParam);
		return (list.size() > 0) ? list.get(0) : null;
	}

	@Override
	public void upLoadRadiusStock(UserContext uc, List listRadiusStock,
			int systemId) throws Exception {
		// The list goes unchanged to executeBatch on the main analysis database. The values for
		// each row must follow these nine columns in this order.
		String sql = "insert into radiusstock(ontime,offtime,userip,phonenum,account,userMac,origin,flag,passwd) values(?,?,?,?,?,?,?,?,?)";
		// A null or empty list makes no database call.
		if (listRadiusStock == null || listRadiusStock.size() <= 0) {

		} else {
			this.executeBatch(uc.getUserMainAnalysisDbId(), sql,
					listRadiusStock);
		}
	}

	@Override
	public List<RadiusStock> downLoadRadiusStock(UserContext uc,
			String selectType, String flag, String onTime, String offTime,
			String account, String phoneNum,String userIp, int systemId)
			throws Exception {
		String sql = "select *  from radiusStock T ";

		// Null is turned into "" so that null and blank both mean no filter on that field.
		if (phoneNum == null)
			phoneNum = "";
		if (account == null)
			account = "";
		// Only flag "1" limits rows to flag=1. Any other value, null included, admits every row
		// with flag>=0.
		if ("1".equals(flag)) {
			sql += " where T.flag=1";
		} else {
			sql += " where T.flag>=0";
		}

		// selectType: "0" exact match, "1" prefix match, otherwise substring match
		if ("0".equals(selectType)) {
			if (!"".equals(phoneNum))
				sql += " and T.phoneNum='" + phoneNum.replaceAll("'", "''") + "'";
			if (!"".equals(account))
				sql += " and T.account='" + account.replaceAll("'", "''") + "'";
		} else if ("1".equals(selectType)) {
			if (!"".equals(phoneNum))
				sql += " and T.phoneNum like '"
						+ phoneNum.replaceAll("'", "''") + "%'";
			if (!"".equals(account))
				sql += " and T.account like '" + account.replaceAll("'", "''")
						+ "%'";
		} else {
			if (!"".equals(phoneNum))
				sql += " and T.phoneNum like '%"
						+ phoneNum.replaceAll("'", "''") + "%'";
			if (!"".equals(account))
				sql += " and T.account like '%" + account.replaceAll("'", "''")
						+ "%'";
		}

		// Time bounds are compared as text against to_char output. The caller's string must use
		// the same "yyyy-mm-dd hh24:mi:ss" layout to compare correctly.
		if (onTime != null && !"".equals(onTime))
			sql += " and to_char(T.onTime,'yyyy-mm-dd hh24:mi:ss')>='" + onTime.replaceAll("'", "''")
					+ "'";

		if (offTime != null && !"".equals(offTime))
			sql += " and to_char(T.offTime,'yyyy-mm-dd hh24:mi:ss')<='" + offTime.replaceAll("'", "''")
					+ "'";
		
		// The IP is compared as its numeric IPv4.longValue, matching the number form used by the
		// procedure query.
		if (userIp != null && !"".equals(userIp)){
			long longIp=IPv4.longValue(userIp);
			sql += " and T.userIp=" + longIp;
		}
		// Rows from all databases come back newest id first, with no paging.
		sql+=" order by T.radiusstockId desc";

		List<RadiusStock> list = this.executeQuery(
				this.getDbid(uc), false, RadiusStock.class, sql);
		return list;
	}

	/**
	 * Returns the database ids the user context holds for system type 31. Searches, counts and the
	 * account check all run against these databases.
	 */
	int[] getDbid(UserContext uc) throws Exception {
		return uc.getAllSystemTypeDbid(31);
	}

	@Override
	public int getRadiusCount(UserContext uc, String selectType, String flag,
			String onTime, String offTime, String account, String phoneNum,String userIp,
			int systemId) throws Exception {
		// Same filter rules as downLoadRadiusStock, so this total matches that listing for the
		// same inputs.
		String sql = "select count(*)  from radiusStock T ";

		if (phoneNum == null)
			phoneNum = "";
		if (account == null)
			account = "";

		if ("1".equals(flag)) {
			sql += " where T.flag=1";
		} else {
			sql += " where T.flag>=0";
		}
		if ("0".equals(selectType)) {
			if (!"".equals(phoneNum))
				sql += " and T.phoneNum='" + phoneNum.replaceAll("'", "''") + "'";
			if (!"".equals(account))
				sql += " and T.account='" + account.replaceAll("'", "''") + "'";
		} else if ("1".equals(selectType)) {
			if (!"".equals(phoneNum))
				sql += " and T.phoneNum like '"
						+ phoneNum.replaceAll("'", "''") + "%'";
			if (!"".equals(account))
				sql += " and T.account like '" + account.replaceAll("'", "''")
						+ "%'";
		} else {
			if (!"".equals(phoneNum))
				sql += " and T.phoneNum like '%"
						+ phoneNum.replaceAll("'", "''") + "%'";
			if (!"".equals(account))
				sql += " and T.account like '%" + account.replaceAll("'", "''")
						+ "%'";
		}

		if (onTime != null && !"".equals(onTime)) {
			sql += " and to_char(T.onTime,'yyyy-mm-dd hh24:mi:ss')>='" + onTime.replaceAll("'", "''")
					+ "'";

		}
		if (offTime != null && !"".equals(offTime))
				sql += " and to_char(T.offTime,'yyyy-mm-dd hh24:mi:ss')<='"
						+ offTime.replaceAll("'", "''") + "'";
		if (userIp != null && !"".equals(userIp)){
			long longIp=IPv4.longValue(userIp);
			sql += " and T.userIp=" + longIp;
		}

		// The per-database count(*) values are added together by getCountAnd.
		return this.getCountAnd(this.getDbid(uc), sql, null);
	}

	// sums every column whose name contains "count" across all result rows
	public int getCountAnd(int[] dbIds, String sql, Object... sqlParamValues)
			throws DaoException {
		// Example: two databases that return count values 3 and 4 give 7. Only columns whose
		// lower-cased name contains "count" are added, so other columns in the row are ignored.
		DbmQueryParam<Map> queryParam = new DbmQueryParam<Map>();
		queryParam.setDbIds(dbIds);
		queryParam.setSql(sql);
		queryParam.setBeanClass(HashMap.class);
		queryParam.setSqlParamValues(sqlParamValues);
		int count = 0;
		try {
			List<Map> list = DbmTransaction.executeQuery(queryParam);
			for (Map map : list) {
				for (Object columnName : map.keySet()) {
					// Column names are cast to String, so the result maps must use string keys.
					String str = (String) columnName;
					if(str!=null&&str.toLowerCase().indexOf("count")!=-1)
						count = count + ConvertUtils.toInt(map.get(columnName));
				}
			}
		} catch (Exception e) {
			// Every failure is wrapped in a DaoException that carries the SQL text.
			throw new DaoException("get count failed:" + queryParam.getSql(), e);
		}
		return count;
	}

	@Override
	public int getCount(int[] dbIds, String sql, Object... sqlParamValues)
			throws DaoException {
		DbmQueryParam<Map> queryParam = new DbmQueryParam<Map>();
		queryParam.setDbIds(dbIds);
		queryParam.setSql(sql);
		queryParam.setBeanClass(HashMap.class);
		queryParam.setSqlParamValues(sqlParamValues);
		int count = 0;
		try {
			List<Map> list = DbmTransaction.executeQuery(queryParam);
			for (Map map : list) {
				for (Object columnName : map.keySet()) {
					// Unlike getCountAnd, this adds every column except the database-id column
					// named by the query parameter.
					if (!queryParam.getDbIdColumnName().equals(columnName)) {
						count = count + ConvertUtils.toInt(map.get(columnName));
					}
				}
			}
		} catch (Exception e) {
			throw new DaoException("get count failed", e);
		}
		return count;
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	@Override
	public boolean isExistAccount(UserContext uc, String account, long userId) throws Exception{
		DbmQueryParam queryParam = new DbmQueryParam<HashMap>();
		// The check covers all type-31 databases, and the per-database counts are added together.
		queryParam.setDbIds(this.getDbid(uc));
		queryParam.setSql("select count(*) count from radiusStock T "
				+ " where t.account=? and t.userip=? ");
		queryParam.setBeanClass(HashMap.class);
		queryParam.setSqlParamValues(account, userId);
		
		List<HashMap<String, Object>> counts = this.executeQuery(queryParam);
		int count = 0;
		for (HashMap<String, Object> row : counts)
			count += Integer.valueOf(row.get("COUNT").toString());
		// True as soon as any database holds at least one matching row.
		if(count == 0){
			return false;
		}else{
			return true;
		}
	}

}
