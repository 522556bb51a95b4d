/*
 * Stores, searches and exports broadband accounts held in two tables, wideBandAccount and
 * narrowBandAccount, chosen on each call by a type string of "0" or "1". Every statement runs
 * against the ids from getMainDbid. Searches add optional filters to a fixed WHERE clause as
 * literals with single quotes doubled, matching exactly, by prefix or by substring according to
 * selectType. The paged search counts first and fetches a page only when rows exist. Deletes and
 * exports of chosen rows bind one id per placeholder, and removeMultipleAccount keeps one row per
 * account or telephone.
 */
package com.wx.vmind.extend.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.NarrowBandAccount;
import com.wx.vmind.domain.business.WideBandAccount;
import com.wx.vmind.extend.dao.BandAccountDao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public class DbmBandAccountDaoImpl extends DbmDaoTemplate implements BandAccountDao {
	String appName = "bandAccount";
	
	/**
	 * Reads only the account, telephone and address of every wide account, sorted by account.
	 */
	public List<WideBandAccount> getWideBandAccount() throws Exception {
		String sql = "select T.account,T.telephone,T.address "
				+" from wideBandAccount"
				+" T order by T.account";
		return executeQuery(getMainDbid(),WideBandAccount.class,sql);
	}
	
	public List<NarrowBandAccount> getNarrowBandAccount() throws Exception {
		String sql = "select T.telephone,T.address from "
				+"narrowBandAccount T order by T.telephone";
		return executeQuery(getMainDbid(),NarrowBandAccount.class,sql);
	}
	
	//新增宽带账号
	public void createBandAccount(String type,Object bandAccount,int systemId) throws Exception {
		//type:0(宽带账号)，1(窄带账号)
		if("0".equals(type)) {
			// The cast throws ClassCastException when the object does not match the type; a type
			// other than "0" or "1" writes nothing.
			createEntity(getMainDbid(),(WideBandAccount)bandAccount);
		} else if("1".equals(type)) {
			createEntity(getMainDbid(),(NarrowBandAccount)bandAccount);
		}
	}
	//修改宽带账号
	public void modifyBandAccount(String type,Object bandAccount,int systemId)
	throws Exception{
		//type:0(宽带账号)，1(窄带账号)
		if("0".equals(type)) {
			// Uses the same type-to-class pairing as createBandAccount.
			modifyEntity(getMainDbid(),(WideBandAccount)bandAccount);
		} else if("1".equals(type)) {
			modifyEntity(getMainDbid(),(NarrowBandAccount)bandAccount);
		}
	}
	//删除宽带账号
	public void removeBandAccount(String type,List bandAccountIds,int systemId)
			throws Exception{
		//type:0(宽带账号)，1(窄带账号)
		StringBuffer sb = new StringBuffer();
		sb.append("delete from ");
		if("0".equals(type)) {
		    sb.append(" wideBandAccount T ");
		} else if("1".equals(type)) {
			sb.append(" narrowBandAccount T ");
		}
		// Adds one equality per id, joined by OR, so three ids give " where T.dataId=? or
		// T.dataId=? or T.dataId=?". A null or empty list returns without executing anything.
		if(bandAccountIds!=null&&bandAccountIds.size()>0) {
		    for(int i=0;i<bandAccountIds.size();i++) {
			if(i==0) {
			    sb.append(" where T.dataId=?");
			} else {
				sb.append(" or T.dataId=?");
			}	
		    }
		    DbmUpdateParam param = new DbmUpdateParam();
		    param.setDbIds(getMainDbid());
		    param.setSql(sb.toString());
		    // All ids go into a single batch row, so one execution binds every placeholder in list
		    // order.
		    param.addBatch(bandAccountIds.toArray());
		    executeUpdate(param);
		} else {
		    return;
		}
	}
	
	//查询账号
	public PageData getBandAccount(
			Page page,
			String type, //0 宽 1窄
			String selectType, //0精确查询 1前缀查询 2模糊查询
			String telePhone,
			String address,
			String account,int systemId)throws Exception {
		//0(宽带账号)，1(窄带账号)
		String sql = "";
		if("0".equals(type))  {
			// dataId > -1 gives a WHERE clause that each optional filter extends with " and ...".
			sql += " from wideBandAccount T where T.dataId > -1";
			// The account filter exists only for type "0"; selectType "0" compares exactly, "1"
			// matches a prefix, and any other value matches a substring.
			if("0".equals(selectType)){
				if(account!=null&&!"".equals(account)) {
					// Single quotes are doubled before the value is placed in a literal, so O'Neil
					// becomes 'O''Neil'.
					sql += " and T.account = '"+account.replaceAll("'", "''")+"'";
		        }		
			}else if("1".equals(selectType)){
				if(account!=null&&!"".equals(account)) {
					sql += " and T.account like '"+account.replaceAll("'", "''")+"%'";
		        }		
			}else{
				if(account!=null&&!"".equals(account)) {
					sql += " and T.account like '%"+account.replaceAll("'", "''")+"%'";
		        }					
			}			
		}else if("1".equals(type)){
			sql += " from narrowBandAccount T  where T.dataId > -1";
		}
		// The telephone and address filters apply to both tables in the same three modes;
		// selectType "1" with telephone 139 appends " and T.telephone like '139%'".
		if("0".equals(selectType)){
			if(telePhone!=null&&!"".equals(telePhone)) {
				sql += " and T.telephone='"+telePhone.replaceAll("'", "''")+"'";
			}
	        if(address!=null&&!"".equals(address)) {
				sql += " and T.address='"+address.replaceAll("'", "''")+"'";
	        }	
		}else if("1".equals(selectType)){
			if(telePhone!=null&&!"".equals(telePhone)) {
				sql += " and T.telephone like '"+telePhone.replaceAll("'", "''")+"%'";
			}
	        if(address!=null&&!"".equals(address)) {
				sql += " and T.address like '"+address.replaceAll("'", "''")+"%'";
	        }			
		}else{
			if(telePhone!=null&&!"".equals(telePhone)) {
				sql += " and T.telephone like '%"+telePhone.replaceAll("'", "''")+"%'";
			}
	        if(address!=null&&!"".equals(address)) {
				sql += " and T.address like '%"+address.replaceAll("'", "''")+"%'";
	        }				
		}
		int count = 0;
		// Both branches run the same count; any other type leaves count at 0, so an empty page is
		// returned.
		if("1".equals(type)) {
			count = getCount(getMainDbid(),"select count(*) "+sql);	
		} else if("0".equals(type)) {
			count = getCount(getMainDbid(),"select count(*) "+sql);
		}
		// The row count is stored on the page before getEntityList reads it back.
		page.setRowCount(count);
		if (count == 0) {
			return new PageData(page, new ArrayList());
		} else {
			// Page 0 is treated as the first page.
			if (page.getPage() == 0) {
				page.setPage(1);
			}
			List list = null;
			if("0".equals(type)) {
				// The page query reuses the same filters and returns the newest rows first by
				// dataid.
				list = getEntityList(getMainDbid(),
						WideBandAccount.class,
						WideBandAccount.getTableName(),
						WideBandAccount.getPrimaryName(),
						page.getPage(),
						page.getPageSize(),
						page.getRowCount(), 
						"select * "+sql+" order by T.dataid desc");
			} else if("1".equals(type)) {
				list = getEntityList(getMainDbid(),
						NarrowBandAccount.class,
						NarrowBandAccount.getTableName(),
						NarrowBandAccount.getPrimaryName(),
						page.getPage(),
						page.getPageSize(),
						page.getRowCount(), 
						"select * "+sql+" order by T.dataid desc");
			}
			return new PageData(page, list);
		}
	}
	
	//获取单个宽带账号：每次调用都要传入相应的宽带账号类型，
	//否则就会发生取不到数据的情况
	public Object getBandAccount(String type,String bandAccountId,int systemId) 
					throws Exception {
		//type:0(宽带账号)，1(窄带账号)
		if("0".equals(type)) {
			// Looks up one row by the table's primary-key column; a type other than "0" or "1"
			// returns null.
			WideBandAccount wba =  getEntity(getMainDbid(),WideBandAccount.class,
					WideBandAccount.getTableName(),
					WideBandAccount.getPrimaryName(),
					bandAccountId);
			return wba;
		} else if("1".equals(type)) {
			NarrowBandAccount nba =  getEntity(getMainDbid(),NarrowBandAccount.class,
					NarrowBandAccount.getTableName(),
					NarrowBandAccount.getPrimaryName(),
					bandAccountId);
			return nba;
		}
		return null;
	}
	
	//上传宽带信息
	public void upLoadBandAccount(String type,List list,int systemId) 
	throws Exception {
		String sql = "";
		String tablename = "";
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(getMainDbid());
		// Unlike the other methods, here any type other than "0" goes to the narrow table.
		if ("0".equals(type)) {
			tablename = WideBandAccount.getTableName();
			// The column order must match the argument order of addBatch below.
			sql = "insert into widebandaccount(account,username,telephone,flag,address,city,position,subposition) " +
					"values(?,?,?,?,?,?,?,?)";
		} else {
			tablename = NarrowBandAccount.getTableName();
			sql = "insert into narrowbandaccount(username,telephone,address,city,position,subposition) values(?,?,?,?,?,?)";
		}
		param.setSql(sql);
		if (list != null && list.size() > 0) {
			// Each list element adds one batch row and must be of the class for the type, or the
			// cast throws.
			for (int i = 0; i < list.size(); i++) {
				if ("0".equals(type)) {
					WideBandAccount wba = (WideBandAccount) list.get(i);
					param.addBatch(wba.getAccount(), wba.getUserName(),
							wba.getTelephone(), wba.getFlag(), 
							wba.getAddress(),wba.getCity(),
							wba.getPosition(),wba.getSubPosition());
				} else {
					NarrowBandAccount nba = (NarrowBandAccount) list.get(i);
					param.addBatch(nba.getUserName(),
							nba.getTelephone(), nba.getAddress(),
							nba.getCity(),
							nba.getPosition(),nba.getSubPosition());
				}
			}
			// One batched execution writes all rows; a null or empty list returns without touching
			// the database.
			executeUpdate(param);
		} else {
			return;
		}
	}
	
	//下载宽带信息——根据选项下载宽带信息
	public List downLoadBandAccount(String type,String selectType,String telePhone,
			String address,int systemId)throws Exception {
		// Applies the same filters as the paged search, without the account filter and without
		// paging, so every matching row comes back newest first; any other type returns an empty
		// list.
		String sql = "select * ";
		if("0".equals(type))  {
			sql += " from wideBandAccount T where T.dataId > -1";		
		}else if("1".equals(type)){
			sql += " from narrowBandAccount T  where T.dataId > -1";
		}
		if("0".equals(selectType)){
			if(telePhone!=null&&!"".equals(telePhone)) {
				sql += " and T.telephone='"+telePhone.replaceAll("'", "''")+"'";
			}
	        if(address!=null&&!"".equals(address)) {
				sql += " and T.address='"+address.replaceAll("'", "''")+"'";
	        }	
		}else if("1".equals(selectType)){
			if(telePhone!=null&&!"".equals(telePhone)) {
				sql += " and T.telephone like '"+telePhone.replaceAll("'", "''")+"%'";
			}
	        if(address!=null&&!"".equals(address)) {
				sql += " and T.address like '"+address.replaceAll("'", "''")+"%'";
	        }			
		}else{
			if(telePhone!=null&&!"".equals(telePhone)) {
				sql += " and T.telephone like '%"+telePhone.replaceAll("'", "''")+"%'";
			}
	        if(address!=null&&!"".equals(address)) {
				sql += " and T.address like '%"+address.replaceAll("'", "''")+"%'";
	        }				
		}
		sql += " order by T.dataid desc";
		List list = new ArrayList();
		if("0".equals(type)) {
			 list = executeQuery(getMainDbid(),WideBandAccount.class,sql);
		} else if("1".equals(type)) {
			 list = executeQuery(getMainDbid(),NarrowBandAccount.class,sql);
		}
		return list;
	}
	
	//下载宽带信息——所选下载宽带信息
	public List downLoadBandAccount(String type,
			List bandAccountIds,
			HttpServletResponse response,int systemId)throws Exception {
		List list = new ArrayList();
		// A null or empty id list returns an empty list without a query.
		if(bandAccountIds!=null&&bandAccountIds.size()>0) {
			String sql = "";
			// Builds the statement head on the first id, then adds " or T.dataId=?" for each
			// further id, so two ids give "... where T.dataId =? or T.dataId=?".
			for (int i=0;i<bandAccountIds.size();i++) {
				if(i==0) {
				    sql = "select * ";
				    if("0".equals(type))  {
						sql += " from wideBandAccount T where T.dataId =?";		
					}else if("1".equals(type)){
						sql += " from narrowBandAccount T  where T.dataId =?";
					}
				}else {
					sql += " or T.dataId=?";
				}
			}
			if("0".equals(type)) {
				list = executeQuery(getMainDbid(),WideBandAccount.class,sql,bandAccountIds.toArray());
				return list;
			} else if("1".equals(type)){
				list = executeQuery(getMainDbid(),NarrowBandAccount.class,sql,bandAccountIds.toArray());
			}
			return list;
		} else {
			return list;
		}
	}

	//判断是否存在
	public boolean isExit(String type,Object obj) throws Exception{
		String sql = "";
	    WideBandAccount wba = null;
	    NarrowBandAccount nba = null ;
	    int count = 0;
	    // A wide account counts as existing by account and any other type by telephone; the result
	    // is true when at least one row matches.
	    if("0".equals(type)) {
	    	wba = (WideBandAccount)obj;
	    	sql = "select count(T.dataid) " +
	    			"from WideBandAccount " +
	    			" T where " +
	    			"T.account =?" +
	    			"  ";
	    	count = getCount(getMainDbid(),sql,wba.getAccount());
	    	if (count > 0) {
	    	    return true;
	    	} else {
	    		return false;
	    	}
	    } else {
	    	nba = (NarrowBandAccount)obj;
	    	sql = "select count(T.dataid)" +
	    			"from NarrowBandAccount T  where " +
	    			" T.telephone =?";
			count = getCount(getMainDbid(),sql,nba.getTelephone());
			if (count > 0) {
			    return true;
			} else {
				return false;
			}
	    }
	}
	
	/**
	 * Every database call in this class takes its ids from here.
	 */
	int[] getMainDbid() {
		return DbAppConfig.getMainDbId();
	}
	
	public void removeMultipleAccount(String type) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(getMainDbid());
		String sql;
		// Keeps only the row with the highest dataId for each account (type "0") or telephone
		// (other types) and deletes the rest; two rows for one account with dataId 4 and 9 leave
		// only 9.
		if ("0".equals(type)) {
			// A table name cannot be bound, so both ? marks are replaced by the table name; [?]
			// matches ? literally, since ? is a regular-expression metacharacter.
			sql = "delete from ? where dataId not in (select max(dataId) from ? group by ACCOUNT)";
			sql = sql.replaceAll("[?]", WideBandAccount.getTableName());
		} else {
			sql = "delete from ? where dataId not in (select max(dataId) from ? group by TELEPHONE)";
			sql = sql.replaceAll("[?]", NarrowBandAccount.getTableName());
		}
		
		param.setSql(sql);
		executeUpdate(param);
	}

	/**
	 * Ignores its arguments and returns null.
	 */
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
