/*
 * Builds and runs report queries over cases, clues and the vw_stat and vw_stat_detail views, and
 * returns rows as HashMaps or as ClueEx and ClueContentEx beans. Most methods choose one of
 * several SQL texts from an int or string selector. They collect bind values in the same order as
 * that text's placeholders and run it through a Dbm taken from DbmFactory for that call and closed
 * after the query. The rest go through the executeQuery inherited from DbmDaoTemplate. Date ranges
 * take a day string for the start and append 23:59:59 to the end day so that the whole end day is
 * included.
 */
package com.wx.vmind.report.dao;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.UserContext;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 案件报表数据支持类。
 * @Class  CaseReportDaoImpl
 */
public class CaseReportDaoImpl extends DbmDaoTemplate implements CaseReportDao {

	/**
	 * Returns null whatever object and parameters are passed.
	 */
	@Override
	public <T> T callDao(final T obj, final Object... params) {
		return null;
	}
	
	
	/**
	 * 取得案件统计类型信息。
	 * @return 结果集。
	 */
	@Override
	public List<HashMap> getCaseTypeLogInfo(UserContext uc, String beginTime, String endTime, String kind, String property) throws Exception {
		
		// Sums statcount per case name and protocol type for cases of one kind and property whose
		// captures fall in the range; placeholders are bound in the order kind, property, begin,
		// end.
		StringBuilder sql = new StringBuilder();
		
		sql.append("select ca.name, vw.protocoltypeid, sum(vw.statcount) count ");
		sql.append(" from cases ca, clue cl, vw_stat_detail vw");
		sql.append(" where ca.casesid = cl.casesid ");
		sql.append("  and cl.clueid = vw.clueid   ");
		sql.append(" and ca.kind = ? ");
		sql.append(" and ca.property = ? ");
		// The start is parsed as a bare day (midnight) and the end with a time part, which is why
		// the end value below gets 23:59:59 appended.
		sql.append(" and capturetime between to_date(?, 'yyyy-mm-dd') ");
		sql.append(" and ").append(" to_date(?,'yyyy-mm-dd hh24:mi:ss')");
		sql.append(" group by ca.name, vw.protocoltypeid");
		
		List<HashMap> list;
		Dbm dbm = DbmFactory.getDbm();
		
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setBeanClass(HashMap.class);
		param.setSql(sql.toString());
		param.setSqlParamValues(kind, property, beginTime, endTime + " 23:59:59");
		// This query runs against the database ids the user context returns for system type 1,
		// while most other methods here use the main database id.
		param.setDbIds(uc.getAllSystemTypeDbid(1));
		list = dbm.executeQuery(param);
		
		dbm.close();
		
		return list;
	}
	
	
	@Override
	public List<HashMap> getCaseStatCount(UserContext uc, String beginTime, String endTime) throws Exception{
		
		SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd");
		// The packaged procedure receives begin and end as its two arguments, passed exactly as
		// given, without the 23:59:59 suffix.
		String pro = "cases_report_pkg.get_cases_stat_data";
		
		List<HashMap> list;
		Dbm dbm = DbmFactory.getDbm();
		
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setBeanClass(HashMap.class);
		param.setProc(true);
		param.setDbIds(DbAppConfig.getMainDbId());
		// getProcedureSql combines the procedure name with the placeholder list, and setProc(true)
		// is set above for this call.
		param.setSql(DbmFactory.getDbUtils().getProcedureSql(pro, "?,?"));
		param.setSqlParamValues(beginTime,endTime);
		list = dbm.executeQuery(param);
		
		dbm.close();
		
		return list;
	}
	
	@Override
	public List<HashMap> getCaseProtocolCount(UserContext uc, String beginTime, String endTime,String protocolTypes,String casetype,String casekind,int type) throws Exception{
		
		String pro = "cases_report_pkg.get_cases_protocol_data";
		
		List<HashMap> list;
		Dbm dbm = DbmFactory.getDbm();
		
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setBeanClass(HashMap.class);
		param.setProc(true);
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(DbmFactory.getDbUtils().getProcedureSql(pro, "?,?,?,?,?,?"));
		// The binding order must match the procedure's argument order: begin, end, the int type,
		// then protocolTypes, casetype and casekind, so type goes third even though it is the last
		// Java parameter.
		param.setSqlParamValues(beginTime,endTime,type,protocolTypes,casetype,casekind);
		list = dbm.executeQuery(param);
		
		dbm.close();
		
		return list;
		
	}
	
    
	@Override
	public List<HashMap> getCasesCountDetail(UserContext uc,String beginTime, String endTime,String protocolTypes,String casekind,String casetype,int type) throws Exception{
		// All four texts aggregate statcount per case, clue, protocol and account pair and order
		// by the total. sql1 has no filter, sql2 filters by protocol type, sql3 and sql4 also
		// filter by kind and property, and sql4 further restricts to casesid 1.
		String sql1="select ca.name case ,cl.name clue,vw.protocolid,vw.fromaccount ,vw.toaccount,sum(vw.statcount) count from vw_stat_detail vw,cases ca,clue cl"+
		" where  ca.casesid=cl.casesid and cl.clueid=vw.clueid group by ca.name,cl.name,vw.protocolid,vw.fromaccount,vw.toaccount order by count desc";

		String sql2="select ca.name case  ,cl.name clue,vw.protocolid,vw.fromaccount ,vw.toaccount,sum(vw.statcount) count from vw_stat_detail vw,cases ca,clue cl" +
		" where protocoltypeid=? and ca.casesid=cl.casesid and cl.clueid=vw.clueid group by ca.name,cl.name,vw.protocolid,vw.fromaccount,vw.toaccount order by count desc";
        
		String sql3="select ca.name case ,cl.name clue,vw.protocolid,vw.fromaccount,vw.toaccount,sum(vw.statcount) count from vw_stat_detail vw,cases ca,clue cl" +
		" where vw.protocoltypeid=? and ca.kind=? and ca.property=? and ca.casesid=cl.casesid and cl.clueid=vw.clueid" +
		" group by ca.name,cl.name,vw.protocolid,vw.fromaccount,vw.toaccount order by count desc";
	    
		String sql4="select ca.name case,cl.name clue,vw.protocolid,vw.fromaccount,vw.toaccount,sum(vw.statcount) count from vw_stat_detail vw,cases ca,clue cl " +
		" where vw.protocoltypeid=? and ca.kind=? and ca.property=? and ca.casesid=cl.casesid and cl.clueid=vw.clueid" +
		" and ca.casesid=1 group by ca.name,cl.name,vw.protocolid,vw.fromaccount,vw.toaccount order by count desc";
		
		List<HashMap> list;
		Dbm dbm = DbmFactory.getDbm();
		
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setBeanClass(HashMap.class);
			// type 1 binds nothing and type 2 binds only protocolTypes. Types 3 and any other
			// value bind protocolTypes, casekind and casetype, with casekind going to ca.kind and
			// casetype to ca.property.
			if(type == 1)
			{
			   param.setSql(sql1);
			}
			else if(type==2)
			{
				param.setSql(sql2);
				param.setSqlParamValues(protocolTypes);
			}
			else if(type==3)
			{
				param.setSql(sql3);
				param.setSqlParamValues(protocolTypes, casekind, casetype);
			}
			else
			{
				param.setSql(sql4);
				param.setSqlParamValues(protocolTypes, casekind, casetype);
			}
		    param.setDbIds(DbAppConfig.getMainDbId());
		
		list = dbm.executeQuery(param);
		dbm.close();
		
		return list;
	}
	
	
	/**
	 * 根据选择的协议类型查询该类型下的所有话单数据统计情况
	 * @param protocolTypes 协议类型
	 * @throws Exception
	 */
	@Override
	public List<HashMap> getAllClueDataCountInfo(UserContext uc,String protocolTypes,String beginTime, String endTime,int type) throws Exception {
		
		// Each of the four queries has its own bind list because only the one chosen by type runs,
		// and its values must line up with that query's placeholders alone.
		String sql = null;
		String sql2 = null;
		String sql3 = null;
		String sql4 = null;
		List<Object> params2 = new ArrayList<Object>();
		List<Object> params3 = new ArrayList<Object>();
		List<Object> params4 = new ArrayList<Object>();

		// With both dates present, sql3 and sql4 are limited to the capture range; in both
		// branches sql (type 1) and sql2 carry no date filter.
		if(beginTime != null && endTime != null){
			sql = " select distinct(v.clueid) clueid from vw_stat v, clue c where v.clueid=c.clueid and c.status<>0 ";
			sql2 = " select sum(count) count,protocoltypeid protocolType from vw_stat t where 1=1 ";
			sql3 = " select nvl(ca.kind,0) kind,nvl(ca.property,0) property,vw.protocoltypeid, sum(vw.count) Count from cases ca,clue cl,vw_stat vw "+
			" where ca.casesid=cl.casesid and cl.clueid=vw.clueid ";
			sql4 = " select nvl(a.kind,0) kind,nvl(a.property,0) property, a.clueid from (select distinct ca.kind,ca.property,vw.clueid from cases ca,clue cl,vw_stat vw"+
			" where ca.casesid=cl.casesid and cl.clueid=vw.clueid and cl.status<>0 ";
			
			// An empty string or -1 means all protocol types. Otherwise a value such as "3,5"
			// becomes in (?,?), with "3" and "5" appended to the list of that query. A null value
			// passes this test and binds a single null.
			if(!"".equals(protocolTypes)&&!"-1".equals(protocolTypes)){
				sql2 += " and t.protocoltypeid in ("+bindList(protocolTypes, params2)+") ";
				sql3 +=" and vw.protocoltypeid in ("+bindList(protocolTypes, params3)+") ";
			}
			sql2 += " group by protocoltypeid";
			
			// In sql3 the range placeholders follow any protocol-type placeholders, matching the
			// order in which values were added to params3.
			sql3 += " and capturetime between to_date(?,'yyyy-mm-dd') and"+
			" to_date(?,'yyyy-mm-dd hh24:mi:ss') group by ca.kind,ca.property,vw.protocoltypeid";
			params3.add(beginTime);
			params3.add(endTime + " 23:59:59");
			
			// This closes the inner select of sql4, together with its date range, and aliases it
			// as a.
			sql4 += " and vw.capturetime between to_date(?,'yyyy-mm-dd') and"+
			" to_date(?,'yyyy-mm-dd hh24:mi:ss'))a";
			params4.add(beginTime);
			params4.add(endTime + " 23:59:59");
		}else{
			// Without dates, protocolTypes filters only sql3; sql2 counts every protocol type.
			sql = " select distinct(v.clueid) clueid from vw_stat v,clue c where v.clueid=c.clueid and c.status<>0 ";
			sql2 = " select sum(count) count,protocoltypeid protocolType from vw_stat group by protocoltypeid";
			sql3 = " select nvl(ca.kind,0) kind,nvl(ca.property,0) property,vw.protocoltypeid, sum(vw.count) Count from cases ca,clue cl,vw_stat vw"+
			" where ca.casesid=cl.casesid and cl.clueid=vw.clueid ";
			sql4 = " select nvl(a.kind,0)kind,nvl(a.property,0) property,a.clueid from (select distinct ca.kind,ca.property,vw.clueid from cases ca,clue cl,vw_stat vw"+
			" where ca.casesid=cl.casesid and cl.clueid=vw.clueid and cl.status<>0 ";
			if(!"".equals(protocolTypes)&&!"-1".equals(protocolTypes)){
				sql3 +=" and vw.protocoltypeid in ("+bindList(protocolTypes, params3)+") ";
			}
			sql3 += " group by ca.kind,ca.property,vw.protocoltypeid";
			// This closes the sql4 subquery without a date filter, so params4 stays empty.
			sql4 += " )a";
		}
		
		List<HashMap> list;
		Dbm dbm = DbmFactory.getDbm();
		
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setBeanClass(HashMap.class);
		param.setProc(false);
		param.setDbIds(uc.getAllSystemTypeDbid(1));
		
		if(type==1)
		{
			param.setSql(sql);
		}
		else if(type==2)
		{
		    param.setSql(sql2);
		    param.setSqlParamValues(params2.toArray());
		}
		else if(type==3)
		{
			param.setSql(sql3);
			param.setSqlParamValues(params3.toArray());
		}
		else if(type==4)
		{
			param.setSql(sql4);
			param.setSqlParamValues(params4.toArray());
		}
		
		list = dbm.executeQuery(param);
		
		dbm.close();
		
		return list;
	}
	
	
	/**
	 * 根据案件和线索综合信息统计
	 * @param keyId 编号
	 * @throws java.sql.SQLException
	 */
	@Override
	public List getCountDetails(UserContext uc,String beginTime,String endTime,String protocolTypes,String caseType,int keyId)throws SQLException{
		// keyId 1 lists all cases and 2 only those with status 60. keyId 5 lists cases of one kind
		// and property created in the range, and 6 does the same restricted to status 60.
		String sql = " select c.casesid, c.name casesName,  c.systemid, c.status, c.kind, c.property, c.createtime, (select g.name from groups g " +
		" where g.groupsid = c.groupsid) groupName from cases c";
		String sql1 = " select c.casesid, c.name casesName,  c.systemid, c.status, c.kind, c.property, c.createtime, (select g.name from groups g " +
		" where g.groupsid = c.groupsid) groupName from cases c where c.status = 60";
		String sql2 = " select c.casesid, c.name casesName,  c.systemid, c.status, c.kind, c.property, c.createtime, (select g.name from groups g " +
		" where g.groupsid = c.groupsid) groupName from cases c where c.kind=? and c.property=? " +
		" and c.createtime between to_date(?,'yyyy-mm-dd') and to_date(?,'yyyy-mm-dd hh24:mi:ss')";
		String sql3 = " select c.casesid, c.name casesName,  c.systemid, c.status, c.kind, c.property, c.createtime, (select g.name from groups g " +
		" where g.groupsid = c.groupsid) groupName from cases c where c.kind = ? and c.property = ? and c.status = 60 " +
		" and c.createtime between to_date(?,'yyyy-mm-dd') and to_date(?,'yyyy-mm-dd hh24:mi:ss')";
		
		
		List<HashMap> list;
		Dbm dbm = DbmFactory.getDbm();
		
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setBeanClass(HashMap.class);
		
		if(keyId==1)
		{
			param.setSql(sql);
		}
		else if(keyId == 2)
		{
			param.setSql(sql1);
		}
		else if(keyId==5)
		{
			param.setSql(sql2);
			// protocolTypes is bound to c.kind and caseType to c.property.
			param.setSqlParamValues(protocolTypes,caseType,beginTime,endTime + " 23:59:59");
		}
		else if(keyId==6)
		{
			param.setSql(sql3);
			param.setSqlParamValues(protocolTypes,caseType,beginTime,endTime + " 23:59:59");
		}
		param.setDbIds(DbAppConfig.getMainDbId());
		list = dbm.executeQuery(param);
		dbm.close();
		
		return list;
	}
	
	/**
	 * 根据案件和线索综合信息统计
	 * @param keyId 编号
	 * @throws DaoException
	 */
	@Override
	public List<ClueEx> getCountClueList(String beginTime,String endTime,String protocolTypes,String caseType,String keyId) throws DaoException
	{
			String sql = "";
			// keyId 7 returns clues of cases with the given kind and property created in the
			// range; the duplicate matches produced by the self-join on b are absorbed by the in
			// subqueries. keyId 3 returns every clue that belongs to any case, and any other key
			// gives an empty list, not null.
			if ("7".equals(keyId)){
				sql = " select * from clue a where a.clueid in (select clueId from clue where casesId in" +
		" (select c.casesId " +
		" from cases c,cases b where c.kind = b.kind and c.property = b.property and c.kind=? and " +
		" c.property=? and c.createtime between to_date(?,'yyyy-mm-dd') and" +
		" to_date(?,'yyyy-mm-dd hh24:mi:ss')))";
				return executeQuery(DbAppConfig.getMainDbId(), ClueEx.class, sql, protocolTypes, caseType, beginTime, endTime + " 23:59:59");
			}
	        if ("3".equals(keyId)){
	            sql = " select * from clue c where c.casesid in (select distinct c.casesid from cases c)";
	            return executeQuery(DbAppConfig.getMainDbId(), ClueEx.class, sql);
	        }
	        return new ArrayList<ClueEx>();
	}
	
	/**
	 * 根据案件和线索综合信息统计
	 * @param keyId 编号
	 * @throws DaoException
	 */
	@Override
	public List<ClueEx> getEffectiveClueList(String beginTime,String endTime,String protocolTypes,String caseType,String keyId) throws DaoException
	{
		String sql = "";
		// keyId 8 returns clues with nonzero status that have stat rows captured in the range and
		// belong to cases matching kind and property. keyId 4 keeps only the status test and
		// presence in vw_stat.
		if ("8".equals(keyId)){
         List<Object> params = new ArrayList<Object>();
         sql=" select * from clue c where c.status<>0 and c.clueid in (select distinct t.clueid " +
         		"from vw_stat t where  t.capturetime between to_date(?,'yyyy-mm-dd')" +
                " and to_date(?,'yyyy-mm-dd hh24:mi:ss')" +
         		" and t.clueid in (select clueId from clue where casesId" +
         		" in (select c.casesId from cases c, cases b ";
         sql += " where 1=1 ";
         params.add(beginTime);
         params.add(endTime + " 23:59:59");
        // "0" selects cases with no kind instead of binding a value, and the same holds for
        // caseType with property below. Values are bound as begin, end, then kind and property in
        // the order each is added.
        if("0".equals(protocolTypes)){
            sql += " and c.kind is null ";
        }else{
            sql += " and c.kind = b.kind and c.kind = ?";
            params.add(protocolTypes);
        }
        if("0".equals(caseType)){
            sql += " and c.property is null ";
        }else{
            sql += " and c.property = b.property and c.property = ?";
            params.add(caseType);
        }

         sql += " )))";
         return executeQuery(DbAppConfig.getMainDbId(), ClueEx.class, sql, params.toArray());
		}
		if ("4".equals(keyId)){
			sql = " select * from clue c where c.status<>0 and c.clueid in (select distinct t.clueid from vw_stat t)";
			return executeQuery(DbAppConfig.getMainDbId(), ClueEx.class, sql);
		}
		return new ArrayList<ClueEx>();
	}
	
	/**
	 * 根据案件和线索综合信息统计
	 * @throws DaoException
	 */
	@Override
	public List<ClueContentEx> getClueContent(String beginTime,String endTime,String protocolTypes,String caseType) throws DaoException
	{
			String sql = " select a.* from clueContent a where a.clueid in (select distinct clueId from clue where casesId in " +
		" (select c.casesId" +
		" from cases c, cases b where 1=1 ";
		List<Object> params = new ArrayList<Object>();
		// For both filters, "0" means the column is null, "-1" means no condition, and any other
		// value is bound in an equality test.
		if("0".equals(protocolTypes)){
			sql += " and c.kind is null";
		}else
		{
			if(!"-1".equals(protocolTypes)){
				sql += " and c.kind = b.kind and c.kind = ?";
				params.add(protocolTypes);
			}
		}
		if("0".equals(caseType)){
			sql += " and c.property is null";
		}else
		{
			if(!"-1".equals(caseType)){
				sql += " and c.property = b.property and c.property = ?";
				params.add(caseType);
			}
		}
		sql += " ))";
		return executeQuery(DbAppConfig.getMainDbId(), ClueContentEx.class, sql, params.toArray());
	}
	
	
	/**
	 * 该协议下所有的人、线索、案件、案件内都有谁
	 **/
	@Override
	public List<HashMap>getCasesDetails(HashMap<String,String> param,String step)throws SQLException,DaoException{
		// A missing id defaults to "0"; the other entries are used as read and may be null.
		String beginTime = param.get("beginTime");
		String endTime= param.get("endTime");
		String protocolTypeId = param.get("protocolTypeId");
		String casekind = param.get("kind");
		String casetype = param.get("property");
		String statType = param.get("type");
		String id = param.get("id")==null?"0":param.get("id");
		List<Object> params0 = new ArrayList<Object>();
		List<Object> params1 = new ArrayList<Object>();
			
		//查该协议下所有的案件,并且查这些案件的协议人和线索数（一人可能在几个案件下出现、一个线索可能包含多个人）
		String sql0 = " with temp1 as (select rownum col from dual connect by rownum<=2) "+
		      "select t2.name casesname,t5.name groupname, "+
		      " t2.createtime,t2.casesid,t1.protocoltypeid,get_code_value('case_status',t2.status)"+
		      "  status, "+//通过n个线索(t1),找到每个线索对于的案件(t3/t2)，再看各自有多少个人
		      " count(distinct decode(t4.col, 1, decode(t1.fromaccount, '0', null, t1.fromaccount),"+
		      " 2,  decode(t1.toaccount, '0', null, t1.toaccount))) accountnum,"+
		      " count(distinct t3.clueid) cluenum  from vw_stat_detail t1,cases t2,clue t3,temp1 t4,groups t5"+
		      " where t1.clueid=t3.clueid and t3.casesid=t2.casesid  and t1.protocoltypeid=? and t2.groupsid=t5.groupsid(+) ";
		// temp1 yields two rows, col 1 and 2, so each detail row is read twice, once through
		// fromaccount and once through toaccount. Accounts equal to '0' become null, which
		// count(distinct) skips, so accountnum counts distinct real accounts on either side.
		// groups is outer-joined so that cases without a group still appear.
		params0.add(protocolTypeId);
		     	
		// statType "2" adds the capture range, and any other value leaves it open. For kind and
		// property below, "0" or "-1" means no filter.
		if("2".equals(statType)){
		sql0+=  " and t1.capturetime between to_date(?, 'yyyy-mm-dd') and to_date(?,'yyyy-mm-dd hh24:mi:ss') ";
		params0.add(beginTime);
		params0.add(endTime + " 23:59:59");
		}
		
		if(!"0".equals(casekind)&&!"-1".equals(casekind)){//案件分类
		sql0+=  " and t2.kind= ?";
		params0.add(casekind);
		}
		if(!"0".equals(casetype)&&!"-1".equals(casetype)){//案件性质 
		sql0+=  " and t2.property= ?";
		params0.add(casetype);
		}
		
		// The group by repeats the get_code_value expression because the select list uses it as a
		// non-aggregated column.
		sql0+= " group by t2.casesid, t1.protocoltypeid, t2.name, t5.name, t2.createtime,get_code_value('case_status',t2.status) ";

		//案件内所有的线索
		String sql1 = " with temp1 as (select rownum col from dual connect by rownum <= 2) "+
		       "select t2.name casesname, t5.name groupname,  t3.clueid, nvl(t3.description,' ') clueContent, t3.name clueName, t1.protocoltypeid,"+
		       " t2.createtime, get_code_value('case_status', t2.status) status, count(distinct decode(t4.col,  1, decode(t1.fromaccount,"+
		       " '0', null, t1.fromaccount), 2, decode(t1.toaccount, '0', null, t1.toaccount))) accountnum "+
		       " from vw_stat_detail t1, cases t2, clue t3, temp1 t4, groups t5 where t1.clueid = t3.clueid and"+
		       " t3.casesid = t2.casesid  and t1.protocoltypeid = ? and t2.casesid = ? and t2.groupsid = t5.groupsid(+) ";
		// params1 serves sql1, sql2 and sql3. Each takes the protocol type first, then one id (a
		// case id for sql1 and sql3, a clue id for sql2), then the two dates when statType is "2".
		params1.add(protocolTypeId);
		params1.add(id);
		if("2".equals(statType)){
		sql1+=  " and t1.capturetime between to_date(?, 'yyyy-mm-dd') and to_date(?,'yyyy-mm-dd hh24:mi:ss') ";
		params1.add(beginTime);
		params1.add(endTime + " 23:59:59");
		}
		sql1+= " group by t2.name, t5.name, t1.protocoltypeid, t3.description,"+
		       " t2.createtime, get_code_value('case_status', t2.status), t3.clueid, t3.name ";
		
		//线索下所有的人
		String sql2 = " with temp1 as (select rownum col from dual connect by rownum <= 2) "+
		       "select t2.name casesname, t5.name groupname, t3.clueid, t3.name clueName, t6.protocolid, t6.name protocolname,"+
		       " t2.createtime, t2.casesid, get_code_value('case_status', t2.status) status, "+
		       " decode(t4.col, 1, decode(t1.fromaccount, '0', null, t1.fromaccount), 2,"+
		       " decode(t1.toaccount, '0', null, t1.toaccount)) account, "+
		       " count(distinct t1.dataid) accountnum from vw_stat_detail t1, cases t2, clue t3, temp1 t4, groups t5,protocol t6 "+
		       " where t1.clueid = t3.clueid and t3.casesid = t2.casesid and t1.protocoltypeid = ?"+
		       "  and t1.clueid = ? and t2.groupsid = t5.groupsid(+) and t1.protocolid = t6.protocolid ";
		// No values are added here; the range values come from params1, which is filled above
		// under the same statType test.
		if("2".equals(statType)){
		sql2+=  " and t1.capturetime between to_date(?, 'yyyy-mm-dd') and to_date(?,'yyyy-mm-dd hh24:mi:ss') ";
		}		       
		// Grouping by the decode expression gives one row per account for each clue and protocol.
		// accountnum counts that account's distinct dataid values, and the busiest rows come
		// first.
		sql2+= " group by t2.casesid, t2.name, t5.name, t2.createtime, get_code_value('case_status', t2.status),"+
		       " t3.clueid, t3.name, t6.name, t6.protocolid, "+
		       " decode(t4.col, 1, decode(t1.fromaccount, '0', null, t1.fromaccount), 2,"+
		       " decode(t1.toaccount, '0', null, t1.toaccount)) order by accountnum desc ";	
		       
	
		//案件内所有的人
		String sql3 = " with temp1 as (select rownum col from dual connect by rownum <= 2) "+
		"select t2.name casesname, t5.name groupname, t3.clueid, t3.name clueName, t6.protocolid, t6.name protocolname,"+
		" t2.createtime, t2.casesid, get_code_value('case_status', t2.status) status, "+
		" decode(t4.col, 1, decode(t1.fromaccount, '0', null, t1.fromaccount), 2,"+
		" decode(t1.toaccount, '0', null, t1.toaccount)) account, "+
		" count(distinct t1.dataid) accountnum from vw_stat_detail t1, cases t2, clue t3, temp1 t4, groups t5,protocol t6 "+
		" where t1.clueid = t3.clueid and t3.casesid = t2.casesid and t1.protocoltypeid = ?"+
		"  and t1.clueid in (select distinct c1.clueid from clue c1 where c1.casesid=?) and t2.groupsid = t5.groupsid(+) and t1.protocolid = t6.protocolid ";
		if("2".equals(statType)){
		sql3+=  " and t1.capturetime between to_date(?, 'yyyy-mm-dd') and to_date(?,'yyyy-mm-dd hh24:mi:ss') ";
		}		       
		sql3+= " group by t2.casesid, t2.name, t5.name, t2.createtime, get_code_value('case_status', t2.status),"+
		" t3.clueid, t3.name, t6.name, t6.protocolid, "+
		" decode(t4.col, 1, decode(t1.fromaccount, '0', null, t1.fromaccount), 2,"+
		" decode(t1.toaccount, '0', null, t1.toaccount)) order by accountnum desc ";	


		List<HashMap> list;
		Dbm dbm = DbmFactory.getDbm();
		
		DbmQueryParam<HashMap> p = new DbmQueryParam<HashMap>();
		p.setBeanClass(HashMap.class);
		// step "0" lists cases, "1" lists clues in a case, "2" lists accounts in a clue, and any
		// other value lists accounts in a case.
		if("0".equals(step)){
		 p.setSql(sql0);//该协议下所有的案件
		}else if("1".equals(step)){
		 p.setSql(sql1);//案件内所有的线索
		}else if("2".equals(step)){
		 p.setSql(sql2);//线索内所有的人
		}else{
		 p.setSql(sql3);//案件内所有的人
		}
		
		// Only step "0" binds params0; every other step, including the fallback, binds params1.
		p.setSqlParamValues("0".equals(step) ? params0.toArray() : params1.toArray());
		p.setDbIds(DbAppConfig.getMainDbId());
		list = dbm.executeQuery(p);
		dbm.close();
		
		// For clue rows, CLUECONTENT is rebuilt as description:value; pairs, so two content rows
		// give "A:1;B:2;", and a clue with no content rows gets an empty string. This runs one
		// getClueContentById query per row after the Dbm is closed.
		if("1".equals(step)){
			for(HashMap hashmap:list){
				List<ClueContentEx> l = getClueContentById(hashmap.get("CLUEID").toString());
				if(l==null){
					l = new ArrayList<ClueContentEx>();
				}
				String clueContent = "";
				for(ClueContentEx cp:l){
					clueContent = clueContent + cp.getDescription()+":"+cp.getClueValue()+";";
				}	
				hashmap.put("CLUECONTENT", clueContent);
			}			
		return list;
		}else{
			return list;
		}
	}
	
	/**
	 * Fetches every clueContent row for one clue id from the main database.
	 */
	public List<ClueContentEx> getClueContentById(String clueid) throws DaoException{
		String sql = " select a.* from clueContent a where a.clueid = ?";		
		return executeQuery(DbAppConfig.getMainDbId(), ClueContentEx.class, sql,clueid);
	}
	
	/**
	 * Expands a comma-separated list into one placeholder per item and appends the trimmed items
	 * to values in the same order; for example, " 3, 5" gives "?,?" and adds "3" and "5". A null
	 * list yields a single placeholder bound to null, and the caller places the result inside in
	 * (...).
	 */
	private static String bindList(String csv, List<Object> values) {
		if (csv == null) {
			values.add(null);
			return "?";
		}
		StringBuilder sb = new StringBuilder();
		for (String item : csv.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('?');
			values.add(item.trim());
		}
		return sb.toString();
	}

}
