/*
 * Reads and writes IP ranges kept in three tables (world, native and special), chosen by an
 * integer ipType where 1 means native, 2 means special and 0 means world. Unlisted ipType values
 * fall back to world in some methods and to special in others, and the write methods ignore them.
 * Queries are built as SQL text from filters on the numeric bounds newstartip/newendip and on the
 * address or ISP text. They then go to the inherited DbmDaoTemplate helpers (getCount,
 * getEntityList, executeQuery) against the main database id. Paged listing runs a count with the
 * same where clause before fetching rows, and only the two remove methods call commit here.
 */
package com.wx.vmind.extend.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.domain.business.NativeIpAddress;
import com.wx.vmind.domain.business.SpecialIpAddress;
import com.wx.vmind.domain.business.WorldIpAddress;
import com.wx.vmind.extend.dao.IPDao;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Inherits the query, entity, batch-update and commit helpers that every method below delegates
 * to.
 */
public class IPDaoImpl  extends DbmDaoTemplate  implements IPDao {

	/******
	 * 取国外IP
	 * **/
	@SuppressWarnings("unchecked")
	public List<WorldIpAddress> getWorldIpList()throws DaoException{
		StringBuilder sql = new StringBuilder();
		// Only three columns are read, and rows come sorted by start and then by end, so ranges
		// sharing a start are ordered by their end.
		sql.append("select T.newstartip,T.newEndIp,T.address from worldipaddress T order by T.newstartip,T.newEndIp");
		
		return executeQuery(DbAppConfig.getMainDbId(),WorldIpAddress.class,sql.toString());
	}
	
	/****
	 * 取国内ip
	 * **/
	@SuppressWarnings("unchecked")
	public List<NativeIpAddress> getNativeIpList()throws DaoException{
		StringBuilder sql = new StringBuilder();
		// The native table carries isp where the other two tables carry address.
		sql.append("select T.newstartip,T.newEndIp,T.isp from nativeipaddress T order by T.newstartip,T.newEndIp");
		
		return executeQuery(DbAppConfig.getMainDbId(),NativeIpAddress.class,sql.toString());
	}
	
	/****
	 * 取特殊ip
	 * **/
	@SuppressWarnings("unchecked")
	public List<SpecialIpAddress> getSpecialIpList()throws DaoException{
		StringBuilder sql = new StringBuilder();
		sql.append("select T.newstartip,T.newEndIp,T.address from specialipaddress T order by T.newstartip,T.newEndIp");
		
		return executeQuery(DbAppConfig.getMainDbId(),SpecialIpAddress.class,sql.toString());
	}
	
	/***
	 * 取出所有Ip
	 * **/
	@SuppressWarnings("unchecked")
	public PageData getIpList(Page page,int ipType,int selectType,long startIp,long endIp,String country,String province,String city ,String address )throws DaoException{
		// -1 in startIp or endIp means that bound was not given; any ipType other than 1 or 2
		// reads the world table.
		String tableName =WorldIpAddress.getTableName();
		
		String sqlStr = " from ";
		if(ipType == 1){
			tableName =NativeIpAddress.getTableName();
			sqlStr +=" nativeipaddress T ";
		}else if(ipType ==2){
			tableName =SpecialIpAddress.getTableName();
			sqlStr +=" specialIpAddress T ";
		}else{
			sqlStr +=" worldIpAddress T ";
		}
		
		// Rows with dataId 0 are left out, and this clause also gives every later filter a where
		// to attach to with "and".
		sqlStr +=" where T.dataId!=0 ";
		
		// With both bounds, a row matches if it lies inside the window or contains either end. For
		// example, with 100..200, rows 150-180, 50-120, 190-300 and 50-300 all match, and 50-90
		// does not.
		if(startIp !=-1 && endIp !=-1){
			sqlStr +=" and (( T.newstartip>= "+startIp+" and T.newendip<="+endIp+")";
			sqlStr +=" or ( T.newstartip<= "+startIp+" and T.newendip>="+startIp+")";
			sqlStr +=" or ( T.newstartip<= "+endIp+" and T.newendip>="+endIp+"))";
		}else if(startIp != -1 ){
			sqlStr +=" and T.newstartip<="+startIp;
			sqlStr +=" and T.newendip>="+startIp;
		}
		
		// selectType 0 asks for a whole-value match, 1 a prefix and 2 a substring, and other
		// values add no text filter. World and special rows are matched on address and native rows
		// on ISP.
		if(address !=null && !"".equals(address)){
			if(selectType==0){
				if(ipType==0 || ipType==2){
					// Each single quote is doubled so the text stays inside the literal, e.g.
					// O'Brien becomes O''Brien.
					sqlStr += " and T.address like '"+address.replaceAll("'", "''")+"'";
				}else{
					sqlStr +=" and T.ISP ='"+address.replaceAll("'", "''")+"'";
				}
			}else if(selectType==1){
				if(ipType==0 ||ipType==2){
					sqlStr += " and T.address like '"+address.replaceAll("'", "''")+"%'";
				}else{
					sqlStr +=" and T.ISP like '"+address.replaceAll("'", "''")+"%'";
				}
			}else if(selectType==2){
				if(ipType==0 || ipType==2){
					sqlStr += " and T.address like '%"+address.replaceAll("'", "''")+"%'";
				}else{
					sqlStr +=" and T.ISP like '%"+address.replaceAll("'", "''")+"%'";
				}
			}
		}
		
		// The count and the row fetch share sqlStr, so rowCount always describes the same filtered
		// set that is paged below.
		String sqlCount = "select count(*) "+sqlStr;
		
		int count = this.getCount(DbAppConfig.getMainDbId(), sqlCount );
		
		page.setRowCount(count);
		// With no matching rows, an empty page is returned and the row query is skipped.
		if(count == 0)
			return new PageData(page, new ArrayList());
		// Page 0 is treated as the first page before the slice is requested.
		if(page.getPage() == 0)
			page.setPage(1);
		
		String sql = "select * " +sqlStr+" order by T.newstartip";
		
		List list =null;
		if(ipType ==1){
			// The page number, page size and the count just computed are passed so getEntityList
			// can return the requested slice of the ordered query.
			list = this.getEntityList(DbAppConfig.getMainDbId(), NativeIpAddress.class, NativeIpAddress.getTableName(), NativeIpAddress.getPrimaryName(), page.getPage(), page.getPageSize(), page.getRowCount(), sql);
		}else if(ipType ==2){
			list = this.getEntityList(DbAppConfig.getMainDbId(), SpecialIpAddress.class, SpecialIpAddress.getTableName(), SpecialIpAddress.getPrimaryName(), page.getPage(), page.getPageSize(), page.getRowCount(), sql);
		}else{
			list = this.getEntityList(DbAppConfig.getMainDbId(), WorldIpAddress.class, WorldIpAddress.getTableName(), WorldIpAddress.getPrimaryName(), page.getPage(), page.getPageSize(), page.getRowCount(), sql);
		}
		return new PageData(page, list);
	}
	
	
	/***
	 * 取出所有Ip
	 * **/
	@SuppressWarnings("unchecked")
	public List getIpList(int ipType,int selectType,long startIp,long endIp,String address,int from ,int to)throws DaoException{
		String tableName =WorldIpAddress.getTableName();
		
		// The inner query numbers its rows with the rownum pseudo-column as rm, and the outer
		// query keeps rm > from and rm <= to. For example, from=20 and to=40 returns rows 21
		// through 40.
		String sql = "select T.*,rownum rm from "; 
		if(ipType == 1){
			tableName =NativeIpAddress.getTableName();
			sql +=" nativeipaddress T ";
		}else if(ipType ==2){
			tableName =SpecialIpAddress.getTableName();
			sql +=" specialIpAddress T ";
		}else{
			sql +=" worldIpAddress T ";
		}
		
		// Unlike the paged variant, the filter keeps every row with a non-negative dataId.
		sql +=" where T.dataId >-1 ";
		// Each bound is applied on its own here. With both given, only ranges lying fully inside
		// [startIp, endIp] are kept, and ranges that merely overlap are dropped.
		if(startIp !=-1){
			sql +=" and T.newstartip>="+startIp;
		}
		if(endIp !=-1){
			sql +=" and T.newendip<="+endIp;
		}
		if(address !=null && !"".equals(address)){
			if(selectType==0){
				if(ipType==0 || ipType==2){
					// Whole-value matching here uses '=' rather than like.
					sql +=" and T.address ='"+address.replaceAll("'", "''")+"'";
				}else{
					sql +=" and T.ISP ='"+address.replaceAll("'", "''")+"'";
				}
			}else if(selectType==1){
				if(ipType==0 ||ipType==2){
					sql +=" and T.address like '"+address.replaceAll("'", "''")+"%'";
		 }else{
				sql +=" and T.ISP like '"+address.replaceAll("'", "''")+"%'";
			}
		}else if(selectType==2){
			if(ipType==0 || ipType==2){
			sql += " and T.address like '%"+address.replaceAll("'", "''")+"%'";
			}else{
				sql +=" and T.ISP like '%"+address.replaceAll("'", "''")+"%'";
			}
		}
	}
		

		List list = null;
		ConvertUtils.toInt(SystemConfig.getValue("IpCount"));
	    if(ipType ==1){
			// Each outer select lists the columns of the bean class it maps to, so they change
			// with ipType.
			sql = "select T.Dataid,T.Startip,T.Newstartip,T.Endip,T.Newendip,T.Province,T.City,T.Isp from ( "+sql+" )T where T.rm >"+from +" and T.rm <= "+to;
			list =this.executeQuery(DbAppConfig.getMainDbId(),false,NativeIpAddress.class,sql);
		}else if(ipType ==2){
			sql =" select T.Dataid,T.STARTIP,T.Newstartip,T.Endip,T.Newendip,T.Username,T.Linkman,T.Telephone,T.Email,T.Flag,T.Address,T.City,T.Position,T.Subposition from ( "+sql+" )T where T.rm >"+from +" and T.rm <= "+to;
			list	=this.executeQuery(DbAppConfig.getMainDbId(),false,SpecialIpAddress.class,sql);
		}else{
			sql = "select A.Dataid,A.Startip,A.Newstartip,A.Endip,A.Newendip,A.Address,A.Country,A.Province,A.City,A.Useflag from ( "+sql+" )A where A.rm >"+from +" and A.rm <= "+to;
			list =this.executeQuery(DbAppConfig.getMainDbId(),false,WorldIpAddress.class,sql);
		}
		
		return list;
	}
	
	
	/**
	 * An ipType of 0 reads world and 1 reads native; any other value reads the special table by
	 * primary key.
	 */
	public Object getIpById(int ipType,long ipId) throws DaoException {

		if(ipType == 0){
			return getEntity(DbAppConfig.getMainDbId(), WorldIpAddress.class, WorldIpAddress.getTableName(), WorldIpAddress.getPrimaryName(), Long.valueOf(ipId));
		}else if(ipType == 1){
			return getEntity(DbAppConfig.getMainDbId(), NativeIpAddress.class, NativeIpAddress.getTableName(), NativeIpAddress.getPrimaryName(), Long.valueOf(ipId));
		}else {
			return getEntity(DbAppConfig.getMainDbId(), SpecialIpAddress.class, SpecialIpAddress.getTableName(), SpecialIpAddress.getPrimaryName(), Long.valueOf(ipId));
		}
		
	}
	
	/**
	 * The object must be of the class that matches ipType or the cast throws ClassCastException;
	 * an ipType outside 0..2 does nothing, and no commit is made here.
	 */
	public void createIP(int ipType ,Object ipObject) throws DaoException {
		if(ipType == 0){
			createEntity(DbAppConfig.getMainDbId(), (WorldIpAddress)ipObject);
		}else if(ipType == 1){
			createEntity(DbAppConfig.getMainDbId(), (NativeIpAddress)ipObject);
		}else if(ipType ==2){
			createEntity(DbAppConfig.getMainDbId(), (SpecialIpAddress)ipObject);
		}
		
	}
	
	public void modifyIP(int ipType ,Object ipObject) throws DaoException {
		if(ipType == 0){
			modifyEntity(DbAppConfig.getMainDbId(), (WorldIpAddress)ipObject);
		}else if(ipType == 1){
			modifyEntity(DbAppConfig.getMainDbId(), (NativeIpAddress)ipObject);
		}else if(ipType ==2){
			modifyEntity(DbAppConfig.getMainDbId(), (SpecialIpAddress)ipObject);
		}		
	}
	 
	
	public void removeIP(int ipType,long ipId )throws DaoException {
		if(ipType ==0){
			removeEntity(DbAppConfig.getMainDbId(), WorldIpAddress.getTableName(), WorldIpAddress.getPrimaryName(), Long.valueOf(ipId));
		}else if(ipType ==1){
			removeEntity(DbAppConfig.getMainDbId(), NativeIpAddress.getTableName(), NativeIpAddress.getPrimaryName(), Long.valueOf(ipId));
		}else if(ipType ==2){
			removeEntity(DbAppConfig.getMainDbId(), SpecialIpAddress.getTableName(), SpecialIpAddress.getPrimaryName(), Long.valueOf(ipId));
		}
		// The commit runs even when ipType matched no table and nothing was removed.
		commit();
	}
	
	/**
	 * Deletes a list of ids in one call; the key column is always dataId, whatever the table.
	 */
	public void removeIp(int ipType,List ipId)throws DaoException {
		String tableName = WorldIpAddress.getTableName();
		String pkName = "dataId";
		if(ipType !=0){
			if(ipType==1){
				tableName =NativeIpAddress.getTableName();
			}else if(ipType==2){
				tableName =SpecialIpAddress.getTableName();
			}
		}
		
		if(ipId!=null && ipId.size()>0){
			// The list is copied into an Object array, which removeEntities takes.
			Object[] ids = new Object[ipId.size()];
			for(int i=0;i<ipId.size();i++){
				ids[i] = ipId.get(i);
			}
			removeEntities(DbAppConfig.getMainDbId(), tableName, pkName, ids);
		}else{
			// A null or empty list returns before commit, so nothing is committed.
			return;
		}
		commit();
	}
	
	/**
	 * Inserts the whole list as one batch of parameterised rows for the table chosen by ipType.
	 * Every element must be of that table's class, and a null or empty list returns without
	 * executing anything.
	 */
	public void upLoadIP(int ipType,List list)throws DaoException,SQLException{
 		 String sql = "";	
 		 String tablename = "";
 		 DbmUpdateParam param = new DbmUpdateParam();
 	 	 param.setDbIds(DbAppConfig.getMainDbId());
 		 if(ipType == 0){
 			 sql = "insert into  worldipaddress(startip,newstartip,endip,newendip,address,country,province,city,useflag) values(?,?,?,?,?,?,?,?,?)";
 			 tablename = WorldIpAddress.getTableName();
 			 param.setSql(sql);
 			 if(list !=null && list.size()>0){
 				WorldIpAddress ipAddress = null; 
 				for(int i=0;i<list.size();i++){
 					ipAddress = (WorldIpAddress)list.get(i);
 					// Bind values follow the column order of the insert text, nine per row.
 					param.addBatch(ipAddress.getStartIp(),ipAddress.getNewStartIp(),ipAddress.getEndIp(),ipAddress.getNewEndIp(),ipAddress.getAddress(),ipAddress.getCountry(),ipAddress.getProvince(),ipAddress.getCity(),ipAddress.getUseflag());
 				}
 				executeUpdate(param);
 			 }else{
 				 return;
 			 }
 		 }else if(ipType == 1){
 			sql = "insert into nativeipaddress (startip,newstartip,endip,newendip,province,city,isp) values(?,?,?,?,?,?,?)";
 			param.setSql(sql);
 			tablename = NativeIpAddress.getTableName();
 		    if(list !=null && list.size()>0){
 		    	NativeIpAddress ipAddress = null; 
 				for(int i=0;i<list.size();i++){
 					ipAddress = (NativeIpAddress)list.get(i);
 					// Native rows bind seven values, with isp in place of an address.
 					param.addBatch(ipAddress.getStartIp(),ipAddress.getNewStartIp(),ipAddress.getEndIp(),ipAddress.getNewEndIp(),ipAddress.getProvince(),ipAddress.getCity(),ipAddress.getISP());
 				}
 				executeUpdate(param);
 		 	 }else{
 		 		 return;
 		 	 }
 		 }else if(ipType==2){
 			 sql = "insert into specialipaddress(startip,newstartip,endip,newendip,username,linkman,telephone,email,flag,address,city,position,subposition) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
 			 param.setSql(sql);
 			 tablename = SpecialIpAddress.getTableName();
 			 if(list !=null && list.size()>0){
 				SpecialIpAddress ipAddress = null; 
  				for(int i=0;i<list.size();i++){
  					ipAddress = (SpecialIpAddress)list.get(i);
  					// Special rows bind thirteen values in the order of the column list above.
  					param.addBatch(ipAddress.getStartIp(),ipAddress.getNewstartIp(),ipAddress.getEndIp(),ipAddress.getNewEndIp(),ipAddress.getUserName(),ipAddress.getLinkman(),
  					ipAddress.getTelephone(),ipAddress.getEmail(),ipAddress.getFlag(),ipAddress.getAddress(),ipAddress.getCity(),ipAddress.getPosition(),ipAddress.getSubPosition());
  				}
  				executeUpdate(param);
 		 	 }else{
 		 		 return;
 		 	 }
 		 }
 	}

	@Override
	@SuppressWarnings("unchecked")
	public void clearWorldIp()throws Exception{
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		// Deletes every row of the world table; this method makes no commit of its own.
		param.setSql(" delete worldipaddress ");
 		executeUpdate(param);
	}
 

	/**
	 * Batches one insert per set element into the world table. A null or empty set returns without
	 * a statement.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void upLoadQQWry(Set<WorldIpAddress> set)throws Exception{
		if(set==null || set.isEmpty()){
			return;
		}
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		// useflag is written as 0 in the SQL text, so each row binds only five values.
		param.setSql("insert into  worldipaddress(startip,newstartip,endip,newendip,address,useflag) values(?,?,?,?,?,0)");
		param.setMaxBatchLogSize(1000);
		for(WorldIpAddress ip : set){
			// The numeric columns are computed from the textual start and end with IPv4.longValue,
			// not read from the object's own numeric fields.
			param.addBatch(ip.getStartIp(),IPv4.longValue(ip.getStartIp()),ip.getEndIp(),IPv4.longValue(ip.getEndIp()),ip.getAddress());
		}
		executeUpdate(param);
	}


	@SuppressWarnings("unchecked")
	@Override
	public long getWorldIpCount() throws Exception {
		long result = 0L;
		DbmQueryParam param = new DbmQueryParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(" select count(*) count from worldipaddress ");
		param.setBeanClass(HashMap.class);
		List<HashMap> list = executeQuery(param);
		if(list != null && !list.isEmpty()){
			HashMap h = list.get(0);
			if(h!= null && !h.isEmpty()){
				// The count is read under the key "COUNT" and only accepted as a BigDecimal; an
				// empty result, a missing key or another value type leaves the result at 0.
				Object o = h.get("COUNT");
				if(o != null && o instanceof BigDecimal){
					 result = ((BigDecimal)o).longValue();
				}
			}
		}
		return result;
	}


	@SuppressWarnings("unchecked")
	@Override
	public int getIpCount(int ipType) throws DaoException {
		String sql = "select count(*) from ";
		String tableName =WorldIpAddress.getTableName();
		if(ipType == 0){
			sql +=" worldipaddress T";
		}else if(ipType == 1){
			sql +=" nativeipaddress T";
			tableName =NativeIpAddress.getTableName();
		}else{
			sql +=" specialipaddress T";
			tableName =SpecialIpAddress.getTableName();
		}
		
		int count = this.getCount(DbAppConfig.getMainDbId(), sql );
		return count;
	}


	/**
	 * Returns true when no row other than dataId overlaps [startIp, endIp]. Passing the id of the
	 * row being edited keeps it from clashing with itself.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean checkIp(int ipType, long startIp, long endIp, long dataId)
			throws DaoException {
		int i =0;
		String sql = "select count(*) from ";
		String tableName =WorldIpAddress.getTableName();
		if(ipType == 1){
			tableName =NativeIpAddress.getTableName();
		}else if(ipType == 2){
			tableName =SpecialIpAddress.getTableName();
		}
		if(ipType ==0){
			sql +=" worldipaddress T ";
		}else if(ipType ==1){
			sql +=" nativeipaddress T ";
			tableName =NativeIpAddress.getTableName();
		}else{
			sql +=" specialipaddress T ";
			tableName =SpecialIpAddress.getTableName();
		}
		// The four clauses catch rows that lie inside, cover, or have their start or end within
		// the window. For example, an existing 100-200 row checked against 150-250 matches the
		// fourth clause, so the count is 1 and the result is false.
		sql +=" where ((T.newstartip >= "+startIp+" and T.newendip <="+endIp+") ";
		sql +=" or (T.newstartip <="+startIp+" and T.newendip >="+endIp+") ";
		sql +=" or (T.newstartip >="+startIp+" and T.newstartip <="+endIp+") ";
		sql +=" or (T.newendip >="+startIp+" and T.newendip <="+endIp+")) and T.dataId !="+dataId;
		
		i = this.getCount(DbAppConfig.getMainDbId(), sql);
		if(i==0){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Loads the rows whose dataid is in ipIds from the table chosen by ipType; a null or empty
	 * list gives an empty ArrayList.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getIp(int ipType, List ipIds) throws DaoException {
		String sql = "";
		String tableName =WorldIpAddress.getTableName();

		if(ipType ==1){
			tableName =NativeIpAddress.getTableName();
		}else if(ipType ==2){
			tableName =SpecialIpAddress.getTableName();
		}
		
		List list = new ArrayList();
		if(ipIds !=null && ipIds.size()>0){
			Object[] ids = new Object[ipIds.size()];
			for(int i=0;i<ipIds.size();i++){
				if(i==0){
					// The first id opens the where clause and each later id adds "or t.dataid =?".
					// Three ids give three placeholders, bound in list order from ids.
					sql ="select * from "+tableName+" t where t.dataid=?";
				}else{
					sql +=" or t.dataid =?";
				}
				ids[i] = ipIds.get(i);
			}
			DbmQueryParam param = new DbmQueryParam();
			param.setDbIds(DbAppConfig.getMainDbId());
			param.setSql(sql);
			param.setSqlParamValues(ids);
			if(ipType ==1){
				param.setBeanClass(NativeIpAddress.class);
			}else if(ipType ==2){
				param.setBeanClass(SpecialIpAddress.class);
			}else{
				param.setBeanClass(WorldIpAddress.class);
			}
			list =this.executeQuery(param);
		}else{
			return list;
		}
		
		return list;
	}


	/**
	 * Builds the same where clause as the from/to getIpList, so its result is the total row count
	 * behind those windows; the int count is widened to long.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public long getIpCount(int ipType, int selectType, long startIp,
			long endIp, String address) throws Exception {
		String tableName =WorldIpAddress.getTableName();
		
		String sql ="select count(*) from ";
		if(ipType == 1){
			tableName =NativeIpAddress.getTableName();
			sql +=" nativeipaddress T ";
		}else if(ipType ==2){
			tableName =SpecialIpAddress.getTableName();
			sql +=" specialIpAddress T ";
		}else{
			sql +=" worldIpAddress T ";
		}
		
		sql +=" where T.dataId >-1 ";
		if(startIp !=-1){
			sql +=" and T.newstartip>="+startIp;
		}
		if(endIp !=-1){
			sql +=" and T.newendip<="+endIp;
		}	
		if(address !=null && !"".equals(address)){
			if(selectType==0){
				if(ipType==0 || ipType==2){
					sql +=" and T.address ='"+address.replaceAll("'", "''")+"'";
				}else{
					sql +=" and T.ISP ='"+address.replaceAll("'", "''")+"'";
				}
			}else if(selectType==1){
				if(ipType==0 ||ipType==2){
					sql +=" and T.address like '"+address.replaceAll("'", "''")+"%'";
				}else{
					sql +=" and T.ISP like '"+address.replaceAll("'", "''")+"%'";
				}
			}else if(selectType==2){
				if(ipType==0 || ipType==2){
					sql += " and T.address like '%"+address.replaceAll("'", "''")+"%'";
				}else{
					sql +=" and T.ISP like '%"+address.replaceAll("'", "''")+"%'";
				}
			}
		}
		
		int count = this.getCount(DbAppConfig.getMainDbId(), sql );
		return count;
	}


	@Override
	public <T> T callDao(T t, Object... objects) {
		// Returns null whatever arguments are passed.
		return null;
	}
	/**
	 * Checks for a row whose bounds equal startIp and endIp exactly, unlike checkIp's overlap
	 * test; type 0 reads world, 1 reads native and anything else reads special.
	 */
	@SuppressWarnings("unchecked")
	public boolean isExistIP(int type, long startIp, long endIp)throws Exception {
		  DbmQueryParam param = new DbmQueryParam();
		  param.setDbIds(DbAppConfig.getMainDbId());
		  param.setBeanClass(HashMap.class);
		  param.setSqlParamValues(new Object[]{startIp,endIp});
		  if(type == 0 ){
			  param.setSql(" select count(*) count from worldipaddress t where t.newstartip=? and t.newendip=? ");
		  }else if(type==1){
			  param.setSql(" select count(*) count from nativeipaddress t  where t.newstartip=? and t.newendip=?");
		  }else{
			  param.setSql(" select count(*) count from specialipaddress  t  where t.newstartip=? and t.newendip=?");
		  }
		 List<HashMap<String,Object>> counts =  executeQuery(param);
		 // The COUNT value of the first row is parsed through its string form, and any count above
		 // zero returns true.
		 int count = Integer.valueOf(counts.get(0).get("COUNT").toString());
		 if(count==0)
			  return false;
		  return true;
	}
}
