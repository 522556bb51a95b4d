/*
 * Reads case-relation data. getCasesInseries counts and pages one of three relation tables chosen
 * by a numeric type. getIpCasesInseries calls a stored procedure with the clue ids sent as an
 * Oracle array. The remaining lookups build parameterised queries on the main database. The two
 * methods given a UserContext take database ids from it and fall back to DbAppConfig.getMainDbId()
 * when that lookup throws.
 */
package com.wx.vmind.extend.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.extend.dao.CasesRelationDao;
import com.wx.vmind.extend.domain.CaseName;
import com.wx.vmind.extend.domain.CasesInseries;
import com.wx.vmind.extend.domain.IpCasesInseries;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CasesRelationDaoImpl extends DbmDaoTemplate implements CasesRelationDao {

	/**
	 * Ignores its arguments and returns null.
	 */
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
	public PageData getCasesInseries(int type, Page page) throws DaoException,SQLException{
		List list = null;
		String sql = "select * from ";
		String sqlCount = "select count(*) from ";
		// This is the default when type is not 4, 5 or 6, so type 3 reads im1Relation just as type
		// 6 does.
		String tableName = "im1Relation";
		if(type==6){//im
		    tableName = "im1Relation";
		}
		if(type==5){//Email
		    tableName = "email1Relation";
		}
		if(type==4){//webmail
		    tableName = "webmail1Relation";
		}
		sql = sql+tableName;
		sqlCount = sqlCount+tableName;
		UserContext uc = (UserContext)page.getParam("userContext");
		int[] dbid = null;
		 // Any exception here switches to the main database ids, including the
		 // NullPointerException from a missing userContext.
		 try { 
		    	dbid = uc.getAllSystemTypeDbid(11);
		    } catch (Exception e) {
		    	dbid = DbAppConfig.getMainDbId();
		    }		 
		int count = getCount(dbid,sqlCount); 
		// A zero count skips the page query and returns an empty list with row count 0.
		if (count == 0) {
		    page.setRowCount(count);
		    list = new ArrayList();
		} else {
		    page.setRowCount(count);
		    // The statement has no WHERE clause, so every row of the chosen table is paged; null
		    // goes where other callers pass a primary-key name.
		    list = getEntityList(dbid,CasesInseries.class, tableName,null, page.getPage(),
			    page.getPageSize(), page.getRowCount(), sql);
		}
		return new PageData(page,list);
	}

	public List getIpCasesInseries(String type,int[] clueIdlist,UserContext uc)
			throws DaoException,SQLException{
		    int[] dbid = null;
		    try { 
		    	dbid = uc.getAllSystemTypeDbid(11);
		    } catch (Exception e) {
		    	dbid = DbAppConfig.getMainDbId();
		    }
		    // clueIdlist becomes one array argument of Oracle type myTableType, followed by type,
		    // and the rows map to IpCasesInseries.
		    return  executeProcQuery(
				    dbid,
					IpCasesInseries.class,
				    "cases_process_pkg.get_srcip_relation",
				    new CallableOracleArrayParam("myTableType", clueIdlist),
				    type
				    );
		
	}
	public List<CaseName> getCasesByclueIds(String[] clueIds) throws DaoException{
		// one bind placeholder per clue id
		StringBuffer sbuffer = new StringBuffer();
		// Three ids give "?,?,?"; an empty array leaves the parentheses empty.
		for(int i=0;i<clueIds.length;i++){
			if(i==0){
				sbuffer.append("?");
			}else{
			    sbuffer.append(",").append("?");
			}
		}
		String sql = "select a.clueId, a.name as name , b.name as casename, b.casesid from clue a,cases b where a." +
	    		  "casesid=b.casesid  and a.clueId in ("+sbuffer.toString()+")  order by casesId";
		// Each clue id binds to one placeholder, in array order.
		return executeQuery(
				DbAppConfig.getMainDbId(),
				CaseName.class,
                sql,
                (Object[]) clueIds
                );
	}

	public List getCasesUserId(int caseId) throws DaoException {
		String sql = "select usersId from userscases where casesId=? ";
	    return executeQuery(
	    		DbAppConfig.getMainDbId(),
				CaseName.class,
                sql,
                Integer.valueOf(caseId)); 
	}
	/**
	 * description 通过权限分组的id获取案件名称
	 * @param groupList
	 */
	public List getCaseNameByGroupids(List groupList) throws DaoException, SQLException {
		StringBuffer ids = new StringBuffer();
		// This uses the same placeholder pattern, and toArray keeps list order, so the i-th group
		// id binds to the i-th placeholder.
		for(int i=0;i<groupList.size();i++) {
			if(i==0) {
				ids.append("?");
			}else {
				ids.append(",").append("?");
			}
		}
		String sql="select c.name from cases c where c.groupsid in ("+ids.toString()+")";
		 return executeQuery(
				 DbAppConfig.getMainDbId(),
				 CaseName.class, 
				 sql,
				 groupList.toArray());
		
	}

}
