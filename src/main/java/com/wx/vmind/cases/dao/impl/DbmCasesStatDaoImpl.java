/*
 * Runs case statistics and report queries through the stored procedures and SQL helpers inherited
 * from DbmDaoTemplate. The two distribution methods build the same grouping and ordering. They
 * differ in the procedure they call, the row type they return and whether the object type is
 * passed. getCasesQuarterReport calls two procedures with one clue-id array. If data rows come
 * back, it turns their distinct clue ids into strings for a third procedure and returns all
 * results in a map keyed by name. The clue list methods read the main database by case id.
 */
package com.wx.vmind.cases.dao.impl;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.GroupBy;
import com.wx.dbm.param.OrderBy;
import com.wx.dbm.param.SortType;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.dao.CasesStatDao;
import com.wx.vmind.cases.domain.CasesQuarterEx;
import com.wx.vmind.cases.domain.CasesStatEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.ObjectStat;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbmCasesStatDaoImpl extends DbmDaoTemplate implements
		CasesStatDao {
	String appName = "data";

	@Override
	public List<ObjectStat> getCasesDistrList(UserContext uc,
			ObjectStat objectStat) throws DaoException, Exception {
		String procName = "cases_pkg.stat_cases_data";
		// Rows are grouped by "count" and ordered by objectId descending, then readFlag and status
		// ascending. The SQLException that valueOf may throw is wrapped, so callers only ever see
		// DaoException.
		GroupBy[] groups = new GroupBy[1];
		OrderBy[] orders = new OrderBy[3];
		try {
			groups[0] = GroupBy.valueOf("count");
			orders[0] = OrderBy.valueOf("objectId", SortType.DESC);
			orders[1] = OrderBy.valueOf("readFlag", SortType.ASC);
			orders[2] = OrderBy.valueOf("status", SortType.ASC);
		} catch (SQLException e) {
			throw new DaoException(e);
		}
		
		// The target databases come from getAllUserSystemByProtocol(-1). The argument order must
		// match the procedure's parameters: system id, the clue ids bound as the Oracle collection
		// "myTableType", device ids, then object type.
		return executeProcQueryByGroup(uc.getAllUserSystemByProtocol(-1),ObjectStat.class,
				procName, groups, orders, 
				new Object[]{uc.getSystemId(),
				     new CallableOracleArrayParam("myTableType",objectStat.getClueIdArr()),
				     objectStat.getDeviceIds(), objectStat.getObjectType()});
	}

	@Override
	public List<CasesStatEx> getCasesDistrList1(UserContext uc,
			ObjectStat objectStat) throws DaoException, Exception {
		String procName = "cases_pkg.stat_end_cases_data";
		GroupBy[] groups = new GroupBy[1];
		OrderBy[] orders = new OrderBy[3];
		try {
			groups[0] = GroupBy.valueOf("count");
			orders[0] = OrderBy.valueOf("objectId", SortType.DESC);
			orders[1] = OrderBy.valueOf("readFlag", SortType.ASC);
			orders[2] = OrderBy.valueOf("status", SortType.ASC);
		} catch (SQLException e) {
			throw new DaoException(e);
		}
	// Uses the same setup as getCasesDistrList, but calls stat_end_cases_data and passes no object
	// type.
	return executeProcQueryByGroup(uc.getAllUserSystemByProtocol(-1),CasesStatEx.class,
				procName, groups, orders, 
				new Object[]{uc.getSystemId(),
						new CallableOracleArrayParam("myTableType",objectStat.getClueIdArr()),
						objectStat.getDeviceIds()});
	}

	
	@Override
	public List<CasesQuarterEx> getShiftCasesQuarterReport(UserContext uc,
			Timestamp startT, Timestamp endT) throws DaoException,
			Exception {
		String procName = "cases_report";
		// The context ids are converted to int and passed as userId, businessId, startT, endT, in
		// that order.
		int businessId = ConvertUtils.toInt(uc.getBusinessId());
		int userId = ConvertUtils.toInt(uc.getUsersId());
		List<CasesQuarterEx> casesQuarterList = 
			executeProcQuery(uc.getAllUserSystemByProtocol(-1), CasesQuarterEx.class, 
					procName,userId, businessId, startT, endT);
		return casesQuarterList;
	}
	@Override
	public Map getCasesQuarterReport(UserContext uc,int[] clueIds, Timestamp startT,
			Timestamp endT) throws Exception {
		// Case and clue procedures run on the main databases, while the data report runs on every
		// database the user is permitted.
		int[] mainIds = DbAppConfig.getMainDbId();
		int[] allIds = uc.getAllUserSystemPowerDbid();
			String sql = new StringBuilder("")
							.append(" select to_number(sp1.paramvalue) propertyid,to_number(sp2.paramvalue) kindid,cu.clueid clue from cases ca ,clue cu,systemparam sp1,systemparam sp2 where ca.casesid=cu.casesid ")
							.append(" and sp1.paramkey='CASES_PROPERTY' and ca.property = sp1.paramvalue ")
							.append(" and sp2.paramkey='CASES_KIND' and ca.kind = sp2.paramvalue ")
							.toString();
		String casesProcName = "CASES_PROCESS_PKG.GET_CASES_REPORT";
		String casesDataProcName = "CASES_PROCESS_PKG.get_cases_data_report";
		// The same collection parameter is reused for both procedure calls that follow.
		CallableOracleArrayParam arrayParam = new CallableOracleArrayParam("myTableType",clueIds);
		List casesList = executeProcQuery(mainIds, CasesQuarterEx.class, casesProcName,arrayParam,startT,endT);
		List<CasesQuarterEx> casesDataList = executeProcQuery(allIds,CasesQuarterEx.class,casesDataProcName,arrayParam,startT,endT);
		List<CasesQuarterEx> clueList = null;
		Dbm dbm = null;
		try {
			Map<String,List> map = new HashMap();
			// The "clueList" key is only added when casesDataList passes the Validators.isNull
			// check, so readers of the map must handle its absence.
			if(!Validators.isNull(casesDataList)){
				sql = "get_report";
				// The clue ids are sent as strings because the collection type is
				// VARCHAR2TABLETYPE.
				CallableOracleArrayParam clueParam = new CallableOracleArrayParam("VARCHAR2TABLETYPE",getClueIdsSQL(casesDataList));
				dbm = DbmFactory.getDbm();
				
				clueList = executeProcQuery(mainIds,CasesQuarterEx.class,sql,clueParam);
				
				map.put("clueList", clueList);
			}
			map.put("casesList",casesList);
			map.put("casesDataList", casesDataList);
			return map;
		}finally{
			if (dbm != null) {
				dbm.close();
			}
		}
	}
	
	/**
	 * Collects distinct clue ids through a HashSet, so duplicates collapse and the output order
	 * follows the set. For clues 5, 5, 7 the result is the two strings "5" and "7". It returns
	 * null for a null or empty list, or when every element is null.
	 */
	private String[] getClueIdsSQL(List<CasesQuarterEx> list){
		String[] clueid = null;
		if(!Validators.isNull(list)){
			Set<Integer> clueIds = new HashSet();
			for(CasesQuarterEx e:list){
				if(e != null){
					clueIds.add(e.getClue());
				}
			}
			if(clueIds != null && clueIds.size()>0){
				clueid = new String[clueIds.size()];
				int i = 0;
				for(Object id:clueIds){
					clueid[i] = String.valueOf(id);
					i++;
				}
				return clueid;
			}else{
				return clueid;
			}
		}else{
			return clueid;
		}
	}

	@Override
	public List getClueList(int casesId) throws DaoException {
		// Only clues of the given case with status 60 are returned.
		String sql = "select clueId , name from clue where casesId = ? and status = ?";
		return executeQuery(DbAppConfig.getMainDbId(), ClueEx.class, sql, casesId, 60);
	}

	@Override
	public List getAlarmPhoneClueList(int casesId) throws DaoException {
		// The (+) outer join keeps clues that have no matching object, and their casesName is then
		// null. bitand(alarmFlag,2)=2 tests the bit with value 2: alarmFlag 6 matches, alarmFlag 5
		// does not.
		String sql = "select a.clueId , a.name , a.objectsId, b.name as casesName from clue a, objects b"
			+ " where a.objectsId = b.objectsId(+)"
			+ " and a.casesId = ? and bitand(a.alarmFlag,?)=? and a.status = ?";
		return executeQuery(DbAppConfig.getMainDbId(), ClueEx.class, sql, casesId, 
						2, 2, 60);
		
	}

	/**
	 * Returns null whatever arguments are given.
	 */
	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
