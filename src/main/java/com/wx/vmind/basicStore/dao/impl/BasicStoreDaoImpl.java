/*
 * Manages basic-store records: single-row create and modify, batch import, paged search, duplicate
 * checks, and lookups of location, MAC and ID-card rows. Each data method first gets a database id
 * array for the entity's table from getDbm, which reads the user's city privileges. It then either
 * calls a dw_base_maintenance stored procedure with positional arguments or runs SQL it builds
 * from ParameterEx field lists. Table and key names come from the entity class's static tableName
 * and primaryName properties. The WHERE text for search and duplicate checks is assembled in
 * getQuerySql, checkSql and repeatNoteSql, with single quotes doubled by escapeLiteral.
 */
package com.wx.vmind.basicStore.dao.impl;

import com.wx.common.domain.Entity;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.PropertyUtils;
import com.wx.vmind.basicStore.dao.BasicStoreDao;
import com.wx.vmind.basicStore.domain.BasicStoreQuery;
import com.wx.vmind.basicStore.domain.ImportantWeb;
import com.wx.vmind.basicStore.domain.LocationInfo;
import com.wx.vmind.basicStore.domain.MacPool;
import com.wx.vmind.basicStore.domain.SecondIdEntityCard;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageStrategy;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BasedDBNotFoundException;
import com.wx.vmind.extend.domain.ParameterEx;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明 ： 数据库底座管理接口的实现类
 * 
 */
public class BasicStoreDaoImpl extends DbmDaoTemplate implements BasicStoreDao{

	
	/**
	 * 说明 ： 根据id查询实体对象
	 * 
	 * @param uc
	 * @param clazz
	 * @param basicStoreId
	 * @return
	 * @throws Exception
	 */
	public Entity getBasicStoreById(UserContext uc,Class clazz ,String basicStoreId) throws Exception{

		// getDbm throws BasedDBNotFoundException when the user's privilege map has no id array for
		// this class's table, so the lookup fails before any SQL runs.
		int[] dbm = getDbm(uc,clazz);
		
		// The table and key column names are read from the class's static properties, so the same
		// call serves any entity type that declares them.
		return getEntity(dbm, clazz, getTableName(clazz), getPrimaryName(clazz), basicStoreId);
	}
	
	

	/**
	 * 说明 ： 根据实体对象，创建记录
	 * 
	 * @param uc
	 * @param entity
	 * @throws Exception
	 */
	public void createBasicStore(UserContext uc,Entity entity) throws Exception{
		// Database ids are resolved before the table switch, so an entity whose table is missing
		// from the privilege map fails here even when no branch below would match it.
		int[] dbids = getDbm(uc,entity.getClass());
		
		
		String tableName=this.getTableName(entity.getClass());
		// The table name is upper-cased before comparing, so any case in the static tableName
		// matches. A table that matches none of the four names falls through, and nothing is
		// written.
		if (tableName.toUpperCase().equals("LOCATIONINFO")) {
			// Passed ahead of the field values as the first procedure argument, so the procedure's
			// argument list starts with one extra slot.
			Object obj = new Integer(1);
			
			Dbm dbm = null;
			try {
				// Each branch opens its own Dbm and closes it in the finally block, so no
				// connection is shared between calls.
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				// setDbIds sends the call to the databases chosen by getDbm for this table.
				param.setDbIds(dbids);
				// Marks the statement as a procedure call, not a plain query, which setSQLByValues
				// relies on when it builds the call text.
				param.setProc(true);
				
				// Argument order must match add_locationInfo: the leading 1, servicecode and
				// onlineunitserialnumber read unchanged, then 25 more fields through getWellValue,
				// which turns a -1 into null. That is 28 values in all.
				param.setSqlParamValues(obj
					,PropertyUtils.getProperty(entity, "servicecode")
					,PropertyUtils.getProperty(entity, "onlineunitserialnumber")
					,getWellValue(entity,"servicename")
					,getWellValue(entity,"address")
					,getWellValue(entity,"zip")
					,getWellValue(entity,"principal")
					,getWellValue(entity,"principaltel")
					,getWellValue(entity,"principalcertificatetype")
					,getWellValue(entity,"principalcertificatecode")
					,getWellValue(entity,"informan")
					,getWellValue(entity,"informantel")
					,getWellValue(entity,"informanemail")
					,getWellValue(entity,"producercode")

					,getWellValue(entity,"status")
					,getWellValue(entity,"endingnumber")
					,getWellValue(entity,"servernumber")
					,getWellValue(entity,"ip")
					,getWellValue(entity,"nettype")
					,getWellValue(entity,"practitionernumber")
					,getWellValue(entity,"netmonitordepartment")
					,getWellValue(entity,"netmonitorman")
					,getWellValue(entity,"netmonitormantel")
					,getWellValue(entity,"license")
					,getWellValue(entity,"inputsource")
					,getWellValue(entity,"datasource")					
					,getWellValue(entity,"cityid")					
					,getWellValue(entity,"remark")
			);
				
				// Must run after setSqlParamValues, because setSQLByValues emits one placeholder
				// per value already set. With the 28 values above, the procedure gets 28
				// placeholders.
				this.setSQLByValues(param,"dw_base_maintenance.add_locationInfo");
				
				// Rows come back as HashMaps. The list returned by executeQuery is not kept by
				// this method.
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				// Any failure, including a bean property that can't be read, reaches the caller as
				// a DaoException with the cause attached.
				throw new DaoException("error", e);
			} finally {
				try {
					// A failure while closing is swallowed, so it can't replace the DaoException
					// thrown from the catch block.
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} else if (tableName.toUpperCase().equals("IDCCUSTOMER")) {
			// Same pattern as the location branch, but calls add_IDCCustomer.
			Object obj = new Integer(1);
			Dbm dbm = null;
			try {
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
				// 36 values: the leading 1 and 35 customer fields. They are read unchanged, so a
				// -1 sentinel reaches the procedure as -1, unlike the location branch.
				param.setSqlParamValues(obj
					,PropertyUtils.getProperty(entity, "remarktype")
					,PropertyUtils.getProperty(entity, "isisp")
					,PropertyUtils.getProperty(entity, "customername")
					,PropertyUtils.getProperty(entity, "customercertificatetype")
					,PropertyUtils.getProperty(entity, "customercertificateid")
					,PropertyUtils.getProperty(entity, "customeraddress")
					,PropertyUtils.getProperty(entity, "contactperson")
					,PropertyUtils.getProperty(entity, "contactphone")
					,PropertyUtils.getProperty(entity, "contactemail")
					,PropertyUtils.getProperty(entity, "customeropendate")

					,PropertyUtils.getProperty(entity, "personsex")
					,PropertyUtils.getProperty(entity, "personhometown")
					,PropertyUtils.getProperty(entity, "personbirthday")
					,PropertyUtils.getProperty(entity, "personcompanyname")
					,PropertyUtils.getProperty(entity, "personedulevel")
					,PropertyUtils.getProperty(entity, "personapprovename")
					,PropertyUtils.getProperty(entity, "personcareer")
					,PropertyUtils.getProperty(entity, "personsurfaddress")
					,PropertyUtils.getProperty(entity, "responsibleunitkind")
					,PropertyUtils.getProperty(entity, "superiorunit")
					,PropertyUtils.getProperty(entity, "unitprincipal")
					,PropertyUtils.getProperty(entity, "officephone")
					
					,PropertyUtils.getProperty(entity, "webservicesurvey")
					,PropertyUtils.getProperty(entity, "webname")
					,PropertyUtils.getProperty(entity, "webtype")
					,PropertyUtils.getProperty(entity, "webprincipal")
					,PropertyUtils.getProperty(entity, "firstpageurl")
					,PropertyUtils.getProperty(entity, "iplist")
					,PropertyUtils.getProperty(entity, "serverplace")
					,PropertyUtils.getProperty(entity, "siteinfoamount")
					,PropertyUtils.getProperty(entity, "connecttype")
					,PropertyUtils.getProperty(entity, "inputsource")
					,PropertyUtils.getProperty(entity, "datasource")
					,PropertyUtils.getProperty(entity, "cityid")
					,PropertyUtils.getProperty(entity, "remark")
			);
				
				// The placeholder count follows the value count, so adding a field above also
				// changes the procedure call.
				this.setSQLByValues(param,"dw_base_maintenance.add_IDCCustomer");
				
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} else if (tableName.toUpperCase().equals("MACPOOL")) {
			// Same pattern, calling add_MACPool with 20 arguments.
			Object obj = new Integer(1);
			
			Dbm dbm = null;
			try {
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
				// The leading 1 is followed by 19 MAC pool fields, in the order the procedure
				// declares them. capturetime and offtime are passed as the bean holds them.
				param.setSqlParamValues(obj
					,PropertyUtils.getProperty(entity, "usermac")
					,PropertyUtils.getProperty(entity, "dialaccount")
					,PropertyUtils.getProperty(entity, "dialphone")
					,PropertyUtils.getProperty(entity, "servicecode")
					,PropertyUtils.getProperty(entity, "realitynamecardnum")
					,PropertyUtils.getProperty(entity, "clientnum")
					,PropertyUtils.getProperty(entity, "userip")
					,PropertyUtils.getProperty(entity, "capturetime")
					,PropertyUtils.getProperty(entity, "offtime")
					
					,PropertyUtils.getProperty(entity, "realname")
					,PropertyUtils.getProperty(entity, "identitycard")
					,PropertyUtils.getProperty(entity, "contactphone")
					,PropertyUtils.getProperty(entity, "homeaddress")
					,PropertyUtils.getProperty(entity, "machineserialnumber")
					,PropertyUtils.getProperty(entity, "machineconfigure")
					,PropertyUtils.getProperty(entity, "inputsource")
					,PropertyUtils.getProperty(entity, "datasource")
					,PropertyUtils.getProperty(entity, "cityid")
					,PropertyUtils.getProperty(entity, "remark")
			);
				
				// Builds a 20-placeholder call, one for each value above.
				this.setSQLByValues(param,"dw_base_maintenance.add_MACPool");
				
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} else if (tableName.toUpperCase().equals("IMPORTANTWEB")) {
			// Same pattern, calling add_importantWeb with 14 arguments.
			Object obj = new Integer(1);
			Dbm dbm = null;
			try {
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
				// Property names here are in mixed case (webType, contactPerson), so PropertyUtils
				// must find getters with exactly these names on the entity.
				param.setSqlParamValues(obj
					,PropertyUtils.getProperty(entity, "url")
					,PropertyUtils.getProperty(entity, "webType")
					,PropertyUtils.getProperty(entity, "webName")
					,PropertyUtils.getProperty(entity, "webVindicator")
					,PropertyUtils.getProperty(entity, "webRegion")
					,PropertyUtils.getProperty(entity, "webIp")
					,PropertyUtils.getProperty(entity, "contactPerson")
					,PropertyUtils.getProperty(entity, "contactPhone")
					,PropertyUtils.getProperty(entity, "otherInfo")
					,PropertyUtils.getProperty(entity, "inputsource")
					,PropertyUtils.getProperty(entity, "datasource")
					,PropertyUtils.getProperty(entity, "cityid")
					,PropertyUtils.getProperty(entity, "remark")
			);
					
				// Builds a 14-placeholder call from the 14 values above.
				this.setSQLByValues(param,"dw_base_maintenance.add_importantWeb");
				
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} 
	}
	
	/**
	 * 取属性值，值为-1时视为未填写
	 * @param entity
	 * @param propertyName --字段名
	 * @return
	 * @throws Exception
	 */
	private Object getWellValue(Entity entity,String propertyName)throws Exception{
		// value+"" turns null into "null", so a null property is returned as null. Both the String
		// "-1" and an Integer -1 become "-1" and give null. For example, ip = -1 returns null,
		// while ip = 0 returns 0.
		Object value = PropertyUtils.getProperty(entity, propertyName);
		//值为-1时返回null
		if("-1".equals((value+""))){
			return null;
		}
		return value;
	}

   /**
    * 
    * 说明 ： 根据分页和查询条件，查询符合条件的基础数据记录
    * 
    * @param page
    * @param uc
    * @param entity
    * @param clazz
    * @param queryParamList
    * @return
    * @throws Exception
    */
	public List getBasicStoreList(Page page,UserContext uc,Entity entity ,Class clazz,List<ParameterEx> queryParamList) throws Exception{
		
		
		// The filtered select is built once and used both for counting and for fetching the page,
		// so both see the same conditions.
		String sql = getQuerySql(entity, clazz,queryParamList);
		
		// Wraps the filter as a subquery, e.g. select count(*) from (select * from T where 1=1 and
		// name like '%a%'), so the total matches the filtered rows.
		int count = getCount(getDbm(uc, clazz), "select count(*) from (" + sql + ")");
		
		List list = null;
		// With no matches, an empty list is returned and the page's row count is left as it was.
		if(count == 0){
			list = new ArrayList();
		}else{
			// The row count is stored before getEntityList, which receives it back through
			// page.getRowCount() with the page number and page size.
			page.setRowCount(count);
			int[] dbm = getDbm(uc,entity.getClass());
			
			list = getEntityList(dbm, clazz, getTableName(clazz), getPrimaryName(clazz),page.getPage(), page.getPageSize(), page.getRowCount(),sql);
		}
		
		return list;
	}

	
	/**
	 * Returns the rows whose primary key is in the given ids. Null or empty varargs skip the
	 * query, and a null result is also replaced by an empty list, so callers never get null.
	 */
	public List getBasicStoreByIds(UserContext uc,Class clazz ,String ... basicStoreIds) throws Exception 
	{
		List basicStoreList = null; 
		if(basicStoreIds!= null && basicStoreIds.length>0)
		{
			
			// One placeholder per id: for ids a, b and c the text becomes select * from T where pk
			// in (? ,? ,?).
			String sql = "select * from "+getTableName(clazz);
			for(int i=0;i<basicStoreIds.length;i++)
			{
				if(i==0)
				{
					// The first id opens the in-list with the key column. Each later id only adds
					// a placeholder.
					sql+=" where "+getPrimaryName(clazz)+" in (?";
				}
				else
				{
					sql +=" ,?";
				}
			}
			// The list is closed only in the non-empty branch, so an empty id array never produces
			// a bare select.
			sql+=")";
		    int[] dbm = getDbm(uc,clazz);
		    // The String[] is passed as Object[] so its elements are spread as bind values, one
		    // per placeholder, in id order.
		    basicStoreList = executeQuery(dbm, clazz, sql, (Object[])basicStoreIds);
		}
		if(basicStoreList == null)
		{
			basicStoreList = new ArrayList();
		}
		
		return basicStoreList;
	}
	
	/**
	 * 获取多服务器查询数据
	 * @param page
	 * @param uc
	 * @param queryEntity
	 * @param clazz
	 * @param paramList
	 * @param basicStoreType
	 * @return
	 * @throws Exception
	 */
	public List queryBasicStore(Page page,UserContext uc,BasicStoreQuery queryEntity ,Class clazz,List<ParameterEx> paramList,String basicStoreType) throws Exception 
	{
		List queryList = null;
		
		// The same id array is used to work out the paging position and to run the procedure.
		int[] dbm = getDbm(uc,clazz);
		
		//--------------begin 分页参数 : PageStrategy
		String psinfo=(String)page.getParam("PageStrategy");
		PageStrategy ps;		
		// Paging state across several databases travels as a string in the page parameter
		// "PageStrategy". A missing or empty value, or the text "null", starts a fresh strategy.
		if (psinfo != null && psinfo.length() > 0 && !"null".equals(psinfo)) {
			ps = PageStrategy.parse(psinfo);
		} else {
			ps = new PageStrategy();
		}
		// getDb gives the offset and limit for the current database. Every procedure below
		// receives them right after the query mode.
		PageStrategy.DbPageInfo dbp=ps.getDb(page, dbm);
		// The type code picks the procedure: "1" IDC customer, "2" MAC pool, "3" location, "4"
		// important web, "5" second ID card. Any other code leaves queryList null.
		if(basicStoreType.equals("1")){
			
			// One slot gets an empty varchar2TableType array, and a remark type of -1 becomes null
			// so the procedure sees no filter for it.
			queryList = this.executeProcQuery(dbm, clazz, "dw_base_maintenance.query_IDCCustomer", queryEntity.getQueryMode(),dbp.getOffset(),dbp.getLimit(),
				queryEntity.getQuery_type(),new CallableOracleArrayParam("varchar2TableType", new Object[]{}),queryEntity.getRemarkType()==-1?null:queryEntity.getRemarkType()
					,queryEntity.getCustomerName(),queryEntity.getCustomerCertificateType(),queryEntity.getCustomerCertificateId()
					,queryEntity.getBeginTime(),queryEntity.getEndTime(),queryEntity.getWebName()
					,queryEntity.getWebType(),queryEntity.getWebPrincipal(),queryEntity.getFirstPageUrl()
					,queryEntity.getConnectType(),queryEntity.getInputSources(),queryEntity.getDataSources());
		}else if(basicStoreType.equals("2")){
			
			String usermac = queryEntity.getUserMac();
			//增加对mac的判断
			if(usermac != null)
			{
			  // Expands the MAC into both separator forms as one comma-joined string: "aa:bb"
			  // becomes "aa:bb,aa-bb" and "aa-bb" becomes "aa-bb,aa:bb". A value with neither
			  // separator is repeated, e.g. "abc,abc".
			  if(usermac.indexOf(":")!=-1){
				  usermac += ","+usermac.replace(":", "-");
			  }else{
				  usermac += ","+usermac.replace("-", ":");
			  }
			}
			// A user IP of -1 is sent as null, meaning no filter for that field.
			queryList = this.executeProcQuery(dbm, clazz, "dw_base_maintenance.query_MACPool", queryEntity.getQueryMode(),dbp.getOffset(),dbp.getLimit(),
				queryEntity.getQuery_type(),usermac,queryEntity.getDialAccount()
					,queryEntity.getDialPhone(),queryEntity.getServiceCode(),queryEntity.getClientnum()
					,queryEntity.getUserIp()==-1?null:queryEntity.getUserIp(),queryEntity.getBeginTime(),queryEntity.getEndTime()
					,queryEntity.getRealName(),queryEntity.getIdentityCard(),queryEntity.getMachineSerialNumber()
					,queryEntity.getInputSources(),queryEntity.getDataSources());
		}else if(basicStoreType.equals("3")){
			// The IP filter follows the same rule: -1 becomes null.
			queryList = this.executeProcQuery(dbm, clazz, "dw_base_maintenance.query_locationInfo", queryEntity.getQueryMode(),dbp.getOffset(),dbp.getLimit(),
				queryEntity.getQuery_type(),queryEntity.getServiceCode(),queryEntity.getOnlineUnitSerialNumber()
					,queryEntity.getServiceName(),queryEntity.getAddress(),queryEntity.getPrincipal()
					,queryEntity.getPrincipalTel(),queryEntity.getPrincipalCertificateType(),queryEntity.getPrincipalCertificateCode()
					,queryEntity.getIp()==-1?null:queryEntity.getIp(),queryEntity.getInputSources(),queryEntity.getDataSources());
		}else if(basicStoreType.equals("4")){
			// A web IP of -1 becomes null. The remaining values are passed unchanged.
			queryList = this.executeProcQuery(dbm, clazz, "dw_base_maintenance.query_importantWeb", queryEntity.getQueryMode(),dbp.getOffset(),dbp.getLimit(),
				queryEntity.getQuery_type(),queryEntity.getUrl(),queryEntity.getWebType()
					,queryEntity.getWebName(),queryEntity.getWebVindicator(),queryEntity.getWebRegion()
					,queryEntity.getWebIp()==-1?null:queryEntity.getWebIp(),queryEntity.getContactPerson(),queryEntity.getContactPhone()
					,queryEntity.getInputSources(), queryEntity.getDataSources());
					
		}else if(basicStoreType.equals("5")){
			// Here it is a cityId of 0, not -1, that is sent as null.
			queryList = this.executeProcQuery(dbm, clazz, "dw_base_maintenance.query_secondidentitycard", queryEntity.getQueryMode(),dbp.getOffset(),dbp.getLimit(),
				queryEntity.getQuery_type(),queryEntity.getServiceCode(),queryEntity.getUsername()
					,queryEntity.getIdentitycardcode(),queryEntity.getNationality(),queryEntity.getAddress(),queryEntity.getCityId()
					==0?null:queryEntity.getCityId(),queryEntity.getInputSources(), queryEntity.getDataSources());
					
		}
		
		
		// The strategy is moved on by the number of rows this database returned. ps is then
		// formatted back into the page parameter so the next request can resume from it.
		dbp=dbp.nextDb(queryList.size());
		page.setParam("PageStrategy", PageStrategy.format(ps));
		
		
		return queryList;
	}
	
	/**
	 * 说明 ： 根据疑似重复的检测字段，检测checkEntity中是否与数据库中表中的内容完全相同
	 * 
	 * @param uc
	 * @param checkEntity
	 * @return
	 * @throws Exception
	 */
	public boolean checkBasicStore(UserContext uc,Entity checkEntity, List<ParameterEx> paramList, String repeatType,String basicStoreTypeId) throws Exception {
		//拼接要执行的sql
		String sql = checkSql(checkEntity, paramList,basicStoreTypeId);
		// count stays 0 when checkSql added no like condition, i.e. every overlap field was empty.
		// In that case no query runs and the entity is treated as having no duplicates.
		int count=0;
		if(sql.indexOf("like")!=-1){
			//包含like代表有过滤条件
			//获得数据源,执行sql
			int[] dbm = getDbm(uc, checkEntity.getClass());
			count=getCount(dbm, sql);
		}
		
		// For repeatType "modify", 0 or 1 matches are accepted, because the row being edited can
		// match itself. Any other repeatType accepts only 0. For example, modify with 2 matches
		// gives false, and add with 1 match gives false.
		boolean isCheck = false;
		
		//根据count的值判断实体是否重复
		if(count==0 && repeatType.equals("modify")){
			//可以修改
			isCheck=true;
		}else{
			//设置是否重复
			if(repeatType.equals("modify")){
				//编辑中，结果如果是1可以修改
				if(count==1){
					isCheck=true;
				}
			}else{
				//添加的时候，结果为0,可以添加
				if(count==0){
					isCheck=true;
				}
			}
		}
		
		return isCheck;
	}
	
	/**
	 * 说明 ： 根据实体对象Class和id，数组删除多条记录
	 * 
	 * @param uc
	 * @param clazz
	 * @param primaryId
	 * @throws Exception
	 */
	public void removeBasicStore(UserContext uc,Class clazz,String[] primaryId) throws Exception
	{
		
		// Ids are resolved from the class, so every key in primaryId is deleted from that one
		// table.
		int[] dbm = getDbm(uc,clazz);
		
		// A String[] can be assigned to Object[] as it stands, so the keys are passed through
		// without copying.
		Object[] oPrimaryId = primaryId;
		this.removeEntities(dbm, getTableName(clazz), getPrimaryName(clazz), oPrimaryId);
	}

	/**
	 * 说明 ： 根据实体对象entity，修改记录
	 * 
	 * @param uc
	 * @param entity
	 * @throws Exception
	 */
	public void modifyBasicStore(UserContext uc,Entity entity) throws Exception {
		// Same routing by upper-cased table name as createBasicStore. The call text here comes
		// from a fixed placeholder literal rather than setSQLByValues.
		int[] dbids = getDbm(uc,entity.getClass());
		//修改 
		String tableName=this.getTableName(entity.getClass());
		if (tableName.toUpperCase().equals("LOCATIONINFO")) {
			Object obj = new Integer(1);
			Dbm dbm = null;
			try {
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
			    // The literal placeholder list must keep the same count as the values passed
			    // below, here 28 for the location fields.
			    String sql=DbmFactory.getDbUtils().getProcedureSql("dw_base_maintenance.modify_locationInfo","?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
			    param.setSql(sql);
			    
			    // The key comes first. Every value, including the key, goes through the same "-1"
			    // to null rule as getWellValue, and each property is read twice: once for the test
			    // and once for the value.
			    param.setSqlParamValues(
					"-1".equals((PropertyUtils.getProperty(entity, "locationinfoid")+""))?null:PropertyUtils.getProperty(entity, "locationinfoid")
					,"-1".equals((PropertyUtils.getProperty(entity, "servicecode")+""))?null:PropertyUtils.getProperty(entity, "servicecode")
					,"-1".equals((PropertyUtils.getProperty(entity, "onlineunitserialnumber")+""))?null:PropertyUtils.getProperty(entity, "onlineunitserialnumber")
					,"-1".equals((PropertyUtils.getProperty(entity, "servicename")+""))?null:PropertyUtils.getProperty(entity, "servicename")
					,"-1".equals((PropertyUtils.getProperty(entity, "address")+""))?null:PropertyUtils.getProperty(entity, "address")
					,"-1".equals((PropertyUtils.getProperty(entity, "zip")+""))?null:PropertyUtils.getProperty(entity, "zip")
					,"-1".equals((PropertyUtils.getProperty(entity, "principal")+""))?null:PropertyUtils.getProperty(entity, "principal")
					,"-1".equals((PropertyUtils.getProperty(entity, "principaltel")+""))?null:PropertyUtils.getProperty(entity, "principaltel")
					,"-1".equals((PropertyUtils.getProperty(entity, "principalcertificatetype")+""))?null:PropertyUtils.getProperty(entity, "principalcertificatetype")
					,"-1".equals((PropertyUtils.getProperty(entity, "principalcertificatecode")+""))?null:PropertyUtils.getProperty(entity, "principalcertificatecode")
					,"-1".equals((PropertyUtils.getProperty(entity, "informan")+""))?null:PropertyUtils.getProperty(entity, "informan")
					,"-1".equals((PropertyUtils.getProperty(entity, "informantel")+""))?null:PropertyUtils.getProperty(entity, "informantel")
					,"-1".equals((PropertyUtils.getProperty(entity, "informanemail")+""))?null:PropertyUtils.getProperty(entity, "informanemail")
					,"-1".equals((PropertyUtils.getProperty(entity, "producercode")+""))?null:PropertyUtils.getProperty(entity, "producercode")

					,"-1".equals((PropertyUtils.getProperty(entity, "status")+""))?null:PropertyUtils.getProperty(entity, "status")
					,"-1".equals((PropertyUtils.getProperty(entity, "endingnumber")+""))?null:PropertyUtils.getProperty(entity, "endingnumber")
					,"-1".equals((PropertyUtils.getProperty(entity, "servernumber")+""))?null:PropertyUtils.getProperty(entity, "servernumber")
					,"-1".equals((PropertyUtils.getProperty(entity, "ip")+""))?null:PropertyUtils.getProperty(entity, "ip")
					,"-1".equals((PropertyUtils.getProperty(entity, "nettype")+""))?null:PropertyUtils.getProperty(entity, "nettype")
					,"-1".equals((PropertyUtils.getProperty(entity, "practitionernumber")+""))?null:PropertyUtils.getProperty(entity, "practitionernumber")
					,"-1".equals((PropertyUtils.getProperty(entity, "netmonitordepartment")+""))?null:PropertyUtils.getProperty(entity, "netmonitordepartment")
					,"-1".equals((PropertyUtils.getProperty(entity, "netmonitorman")+""))?null:PropertyUtils.getProperty(entity, "netmonitorman")
					,"-1".equals((PropertyUtils.getProperty(entity, "netmonitormantel")+""))?null:PropertyUtils.getProperty(entity, "netmonitormantel")
					,"-1".equals((PropertyUtils.getProperty(entity, "license")+""))?null:PropertyUtils.getProperty(entity, "license")
					,"-1".equals((PropertyUtils.getProperty(entity, "inputsource")+""))?null:PropertyUtils.getProperty(entity, "inputsource")
					,"-1".equals((PropertyUtils.getProperty(entity, "datasource")+""))?null:PropertyUtils.getProperty(entity, "datasource")
					,"-1".equals((PropertyUtils.getProperty(entity, "cityid")+""))?null:PropertyUtils.getProperty(entity, "cityid")
					,"-1".equals((PropertyUtils.getProperty(entity, "remark")+""))?null:PropertyUtils.getProperty(entity, "remark"));
				
				
				
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} else if (tableName.toUpperCase().equals("IDCCUSTOMER")) {
			Object obj = new Integer(1);
			Dbm dbm = null;
			try {
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
			    // The placeholder literal must match the 36 values below: the key and the 35
			    // customer fields.
			    String sql=DbmFactory.getDbUtils().getProcedureSql("dw_base_maintenance.modify_IDCCustomer","?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
			    param.setSql(sql);
			    
			    // The customer key leads, followed by the same 35 fields as the add call, read
			    // unchanged with no -1 mapping.
			    param.setSqlParamValues(PropertyUtils.getProperty(entity, "idccustomerid")
					,PropertyUtils.getProperty(entity, "remarktype")
					,PropertyUtils.getProperty(entity, "isisp")
					,PropertyUtils.getProperty(entity, "customername")
					,PropertyUtils.getProperty(entity, "customercertificatetype")
					,PropertyUtils.getProperty(entity, "customercertificateid")
					,PropertyUtils.getProperty(entity, "customeraddress")
					,PropertyUtils.getProperty(entity, "contactperson")
					,PropertyUtils.getProperty(entity, "contactphone")
					,PropertyUtils.getProperty(entity, "contactemail")
					,PropertyUtils.getProperty(entity, "customeropendate")

					,PropertyUtils.getProperty(entity, "personsex")
					,PropertyUtils.getProperty(entity, "personhometown")
					,PropertyUtils.getProperty(entity, "personbirthday")
					,PropertyUtils.getProperty(entity, "personcompanyname")
					,PropertyUtils.getProperty(entity, "personedulevel")
					,PropertyUtils.getProperty(entity, "personapprovename")
					,PropertyUtils.getProperty(entity, "personcareer")
					,PropertyUtils.getProperty(entity, "personsurfaddress")
					,PropertyUtils.getProperty(entity, "responsibleunitkind")
					,PropertyUtils.getProperty(entity, "superiorunit")
					,PropertyUtils.getProperty(entity, "unitprincipal")
					,PropertyUtils.getProperty(entity, "officephone")
					
					,PropertyUtils.getProperty(entity, "webservicesurvey")
					,PropertyUtils.getProperty(entity, "webname")
					,PropertyUtils.getProperty(entity, "webtype")
					,PropertyUtils.getProperty(entity, "webprincipal")
					,PropertyUtils.getProperty(entity, "firstpageurl")
					,PropertyUtils.getProperty(entity, "iplist")
					,PropertyUtils.getProperty(entity, "serverplace")
					,PropertyUtils.getProperty(entity, "siteinfoamount")
					,PropertyUtils.getProperty(entity, "connecttype")
					,PropertyUtils.getProperty(entity, "inputsource")
					,PropertyUtils.getProperty(entity, "datasource")
					,PropertyUtils.getProperty(entity, "cityid")
					,PropertyUtils.getProperty(entity, "remark")
			);
			    
				
				
				
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} else if (tableName.toUpperCase().equals("MACPOOL")) {
			Object obj = new Integer(1);
			Dbm dbm = null;
			try {
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
			    // The literal holds the placeholders for the key and the 19 MAC pool fields.
			    String sql=DbmFactory.getDbUtils().getProcedureSql("dw_base_maintenance.modify_MACPool","?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
			    param.setSql(sql);
			    
			    // macpoolid replaces the add call's leading 1. The other 19 values keep the add
			    // order.
			    param.setSqlParamValues(PropertyUtils.getProperty(entity, "macpoolid")
					,PropertyUtils.getProperty(entity, "usermac")
					,PropertyUtils.getProperty(entity, "dialaccount")
					,PropertyUtils.getProperty(entity, "dialphone")
					,PropertyUtils.getProperty(entity, "servicecode")
					,PropertyUtils.getProperty(entity, "realitynamecardnum")
					,PropertyUtils.getProperty(entity, "clientnum")
					,PropertyUtils.getProperty(entity, "userip")
					,PropertyUtils.getProperty(entity, "capturetime")
					,PropertyUtils.getProperty(entity, "offtime")
					
					,PropertyUtils.getProperty(entity, "realname")
					,PropertyUtils.getProperty(entity, "identitycard")
					,PropertyUtils.getProperty(entity, "contactphone")
					,PropertyUtils.getProperty(entity, "homeaddress")
					,PropertyUtils.getProperty(entity, "machineserialnumber")
					,PropertyUtils.getProperty(entity, "machineconfigure")
					,PropertyUtils.getProperty(entity, "inputsource")
					,PropertyUtils.getProperty(entity, "datasource")
					,PropertyUtils.getProperty(entity, "cityid")
					,PropertyUtils.getProperty(entity, "remark")
			);
				
				
				 
				
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} else if (tableName.toUpperCase().equals("IMPORTANTWEB")) {
			Object obj = new Integer(1);
			
			Dbm dbm = null;
			try {
				dbm = DbmFactory.getDbm();
				
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
			    // The literal holds the placeholders for the key and the 13 important-web fields.
			    String sql=DbmFactory.getDbUtils().getProcedureSql("dw_base_maintenance.modify_importantWeb","?,?,?,?,?,?,?,?,?,?,?,?,?,?");
			    param.setSql(sql);
			    
			    // importantwebid leads. The mixed-case property names match those used in the add
			    // branch.
			    param.setSqlParamValues(PropertyUtils.getProperty(entity, "importantwebid")
					,PropertyUtils.getProperty(entity, "url")
					,PropertyUtils.getProperty(entity, "webType")
					,PropertyUtils.getProperty(entity, "webName")
					,PropertyUtils.getProperty(entity, "webVindicator")
					,PropertyUtils.getProperty(entity, "webRegion")
					,PropertyUtils.getProperty(entity, "webIp")
					,PropertyUtils.getProperty(entity, "contactPerson")
					,PropertyUtils.getProperty(entity, "contactPhone")
					,PropertyUtils.getProperty(entity, "otherInfo")
					,PropertyUtils.getProperty(entity, "inputsource")
					,PropertyUtils.getProperty(entity, "datasource")
					,PropertyUtils.getProperty(entity, "cityid")
					,PropertyUtils.getProperty(entity, "remark")
			);
			    
				
				
				
				
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		} 
		
		
	}
	
	/**
	 * 说明 ： 根据编辑的实体数据，返回重复实体中的数据
	 * 
	 * @param uc
	 * @param checkEntity
	 * @param paramList
	 * @return
	 * @throws Exception
	 */
	public Entity getBasicStore(UserContext uc, Entity checkEntity, List<ParameterEx> paramList) throws Exception{
		// Stays null when no row matches, so callers get either the first matching row or null.
		Entity entity = null;
		
		//拼查询的sql
		String sql = repeatNoteSql(checkEntity, paramList);

		//建立查询id
		int[] dbm = getDbm(uc, checkEntity.getClass());
		// Rows are mapped to checkEntity's own class, so the result can be cast back to the
		// caller's type.
		List list=executeQuery(dbm, checkEntity.getClass(), sql);
		if(list!=null && list.size()>0){
			entity=(Entity)list.get(0);
		}
		
		return entity;
	}
	
	/**
	 * 将list实体集合批量添加到数据库中
	 * 
	 * @param uc
	 * @param entityList
	 * @throws Exception
	 */
	public void batchCreateBasicStore(UserContext uc,List entityList) throws Exception {
		// A null or empty list does nothing.
		if(entityList!=null && entityList.size()>0){
			Entity entity=(Entity)entityList.get(0);
			// Database ids and the target table are taken from the first element's class only.
			int[] dbm = getDbm(uc, entity.getClass());
			// toArray into an Entity[] throws ArrayStoreException if any element is not an Entity.
			Entity[] entitys=(Entity[])entityList.toArray(new Entity[entityList.size()]);
			this.createEntities(dbm, entitys);
		}
	}
	
	/**
	 * 根据导入的类型，执行批量导入，并获取结果
	 * 
	 * @param uc
	 * @param basicStoreTypeId
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public String batchBasicStore(UserContext uc, String basicStoreTypeId, Map<String, Object[]> map) throws Exception {
		Dbm dbm=null;
		int[] dbids=null;
		Class clazz=null;
		// Maps type codes "2", "3" and "4" to their entity classes, which decide the database ids
		// used below.
		if(basicStoreTypeId.equals("2")){
			clazz = new MacPool().getClass();
		}else if(basicStoreTypeId.equals("3")){
			clazz = new LocationInfo().getClass();
		}else if(basicStoreTypeId.equals("4")){
			clazz = new ImportantWeb().getClass();
		}
		dbids = getDbm(uc,clazz);
		
		List list=null;
		String result = "";
		uc.getUsers().getCityId();
		if(basicStoreTypeId.equals("1")){
			try {
				// The row count comes from the length of the remarktype column. Columns missing
				// from the map are filled by getObjArr with arrays of that length.
				int size=map.get("remarktype").length;
				dbm= DbmFactory.getDbm();
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
				// The row count comes first, then one typed array per column. MYTABLETYPE carries
				// integers, varchar2TableType strings, and CAPTIMES timestamps, and the tag given
				// to getObjArr must match so that a missing column gets an array of the right Java
				// type. For example, a missing personsex column with size 5 becomes new
				// Integer[5].
				param.setSqlParamValues(map.get("remarktype").length,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "remarktype", "MYTABLETYPE", size))//remarktype
						
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "isisp", "MYTABLETYPE", size))//isisp
						
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "customername", "VARCHAR2TABLETYPE", size))//customername
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "customercertificatetype", "VARCHAR2TABLETYPE", size))//customercertificatetype
						
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "customercertificateid", "VARCHAR2TABLETYPE", size))//customercertificateid
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "customeraddress", "VARCHAR2TABLETYPE", size))//customeraddress
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "contactperson", "VARCHAR2TABLETYPE", size))//contactperson
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "contactphone", "VARCHAR2TABLETYPE", size))//contactphone
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "contactemail", "VARCHAR2TABLETYPE", size))//contactemail
						,new CallableOracleArrayParam("CAPTIMES", getObjArr(map, "customeropendate", "CAPTIMES", size))//customeropendate
						
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "personsex", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "personhometown", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("CAPTIMES", getObjArr(map, "personbirthday", "CAPTIMES", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "personcompanyname", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "personedulevel", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "personapprovename", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "personcareer", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "personsurfaddress", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "responsibleunitkind", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "superiorunit", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "unitprincipal", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "officephone", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "webservicesurvey", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "webname", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "webtype", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "webprincipal", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "firstpageurl", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "iplist", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "serverplace", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "siteinfoamount", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "connecttype", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "inputsource", "MYTABLETYPE", size))
						
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "datasource", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "cityid", "MYTABLETYPE", size))

						,new CallableOracleArrayParam("varchar2TableType", getObjArr(map, "remark", "VARCHAR2TABLETYPE", size))
						);

				// 36 values (the count and 35 column arrays) produce 36 placeholders for
				// add_IDCCustomer_multi.
				setSQLByValues(param,"dw_base_maintenance.add_IDCCustomer_multi");
				
				param.setBeanClass(HashMap.class);
				// The rows are kept, because the first one holds the import counters read at the
				// end of the method.
				list = dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		}else if(basicStoreTypeId.equals("2")){
			try {
				// The row count comes from the usermac column.
				int size=map.get("usermac").length;
				dbm= DbmFactory.getDbm();
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
				// The count and 19 column arrays, 20 arguments in all, in the order
				// add_MACPool_multi declares.
				param.setSqlParamValues(map.get("usermac").length,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "usermac", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "dialaccount", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "dialphone", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "servicecode", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "realitynamecardnum", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "clientnum", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "userip", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("CAPTIMES", getObjArr(map, "capturetime", "CAPTIMES", size))
						
						,new CallableOracleArrayParam("CAPTIMES", getObjArr(map, "offtime", "CAPTIMES", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "realname", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "identitycard", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "contactphone", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "homeaddress", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "machineserialnumber", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "machineconfigure", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "inputsource", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "datasource", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "cityid", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "remark", "VARCHAR2TABLETYPE", size))
						
						);

				setSQLByValues(param,"dw_base_maintenance.add_MACPool_multi");
				
				param.setBeanClass(HashMap.class);
				list = dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		}else if(basicStoreTypeId.equals("3")){
			try {
				// The row count comes from the servicecode column.
				int size=map.get("servicecode").length;
				dbm= DbmFactory.getDbm();
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
				// The count and 27 column arrays, 28 arguments in all. endingnumber, servernumber,
				// ip and practitionernumber go as integer arrays, and the rest as strings.
				param.setSqlParamValues(map.get("servicecode").length,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "servicecode", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "onlineunitserialnumber", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "servicename", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "address", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "zip", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "principal", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "principaltel", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "principalcertificatetype", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "principalcertificatecode", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "informan", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "informantel", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "informanemail", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "producercode", "VARCHAR2TABLETYPE", size))

						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "status", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "endingnumber", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "servernumber", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "ip", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "nettype", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "practitionernumber", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "netmonitordepartment", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "netmonitorman", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "netmonitormantel", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "license", "VARCHAR2TABLETYPE", size))

						
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "inputsource", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "datasource", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "cityid", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "remark", "VARCHAR2TABLETYPE", size))
						
						);

				setSQLByValues(param,"dw_base_maintenance.add_locationInfo_multi");
				
				param.setBeanClass(HashMap.class);
				list = dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		}else if(basicStoreTypeId.equals("4")){
			try {
				// The row count comes from the url column.
				int size=map.get("url").length;
				dbm= DbmFactory.getDbm();
				DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
				param.setDbIds(dbids);
				param.setProc(true);
				
				// Map keys here are all lower case (webtype, otherinfo), unlike the mixed-case
				// bean property names used by the single-row calls.
				param.setSqlParamValues(map.get("url").length,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "url", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "webtype", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "webname", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "webvindicator", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "webregion", "VARCHAR2TABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "webip", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "contactperson", "VARCHAR2TABLETYPE", size))//contactperson
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "contactphone", "VARCHAR2TABLETYPE", size))//contactphone
						
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "otherinfo", "VARCHAR2TABLETYPE", size))
						
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "inputsource", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "datasource", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("MYTABLETYPE", getObjArr(map, "cityid", "MYTABLETYPE", size))
						,new CallableOracleArrayParam("VARCHAR2TABLETYPE", getObjArr(map, "remark", "VARCHAR2TABLETYPE", size))
						
						);

				setSQLByValues(param,"dw_base_maintenance.add_importantWeb_multi");
				
				param.setBeanClass(HashMap.class);
				list = dbm.executeQuery(param);
			} catch (Exception e) {
				throw new DaoException("error", e);
			} finally {
				try {
					dbm.close();
				} catch (SQLException e) {
				}
			}
		}
		
		//获取批量导入的结果
		if(list!=null && list.size()>0){
			
			// The procedure's first row holds upper-case counters. The message reports successes
			// and the sum of three failure counts, then "$" and the bare failure total. With
			// SUCCESSCOUNT 8 and failure counts 1, 0 and 2, it ends in "3 <article>$3".
			Map rMap=(Map)list.get(0);
			BigDecimal notNullErrorCount = (BigDecimal)rMap.get("NOTNULLERRORCOUNT");
			BigDecimal businessErrorCount = (BigDecimal)rMap.get("BUSINESSERRORCOUNT");
			BigDecimal saveFailCount = (BigDecimal)rMap.get("SAVEFAILCOUNT");
			result=BeanMessageUtil.getMessage("vmind.successfully.saved")+" "+rMap.get("SUCCESSCOUNT")+" "+BeanMessageUtil.getMessage("vmind.article");
			result+=" "+BeanMessageUtil.getMessage("vmind.save.failed")+" "+(notNullErrorCount.intValue()+businessErrorCount.intValue()+saveFailCount.intValue())+" "+BeanMessageUtil.getMessage("vmind.article");
			
			result+="$"+(notNullErrorCount.intValue()+businessErrorCount.intValue()+saveFailCount.intValue());
		}
		
		// Returns "" when no rows came back or the type code matched no branch.
		return result;
	}
	
	/**
	 * 获取相关数组，返回值
	 * 
	 * @param map
	 * @param key
	 * @param tableType
	 * @param size
	 * @return
	 */
	private Object[] getObjArr(Map map, String key, String tableType, int size) {
		// A value present under the key is cast to Object[] and returned as it is, so its length
		// may differ from size.
		Object[] objArr = null;
		if (map.get(key) != null) {

			objArr = (Object[]) map.get(key);
		}
		//没有值的时候，按表类型创建空数组
		if (objArr == null) {
			// Type names are compared case-insensitively, so "varchar2TableType" and
			// "VARCHAR2TABLETYPE" give the same String array. An unknown type name returns null.
			if (tableType.toLowerCase().equals("varchar2tabletype")) {
				objArr = new String[size];
			} else if (tableType.toLowerCase().equals("mytabletype")) {
				objArr = new Integer[size];
			} else if (tableType.toLowerCase().equals("captimes")) {
				objArr = new Timestamp[size];
			}
		}
		return objArr;
	}
	
	
	/**
	 * 说明 ： 根据存储过程的名字，设置sql语句
	 * 
	 * @param param
	 * @param name
	 */
	protected void setSQLByValues(DbmParam param,String name) throws SQLException
	{
		   // Builds one placeholder per value already set on param: 3 values give ",?,?,?", and
		   // dropping the first comma leaves "?,?,?". With no values the list stays empty.
		   Object[] values = param.getSqlParamValues();  
		   String sql = "";
	       if (values.length > 0) 
	       {
	           StringBuffer sb = new StringBuffer();   
	           for (int i = 0; i < values.length; i++) 
	           {
	               sb.append(",?"); 
	            }   
	            sql = sb.substring(1);//去掉第一个逗号   
	        }  
	       
	       // getProcedureSql turns the procedure name and placeholder list into the call text that
	       // is then stored on param.
	       param.setSql(DbmFactory.getDbUtils().getProcedureSql(name,sql));
	}
	

	/**
	 * 将值转为SQL字符串字面量的内容（单引号加倍）
	 * 
	 * @param value
	 * @return
	 */
	private String escapeLiteral(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal: O'Neil
		// becomes O''Neil. null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 拼查询的sql
	 * 
	 * @param checkEntity
	 * @param queryParamList
	 * @return
	 */
	public String repeatNoteSql(Entity checkEntity, List<ParameterEx> queryParamList) throws Exception{
		// Joins a like condition with " or " for each field marked "1" as an overlap field whose
		// value is non-empty. For fields a=x and b=y it returns select * from T where a like 'x'
		// or b like 'y'. The values are not trimmed here.
		String sql="select * from "+getTableName(checkEntity.getClass())+" where ";
		
		for(int i=0;i<queryParamList.size();i++){
			ParameterEx pe=queryParamList.get(i);
			
			//判断是否为疑似重复字段
			if(pe.getIsOverlap()!=null && pe.getIsOverlap().equals("1")){
				String paramName=pe.getName();
				//拿到参数值
				String paramValue="";
				paramValue=PropertyUtils.getProperty(checkEntity, pe.getName())!=null?PropertyUtils.getProperty(checkEntity, pe.getName())+"":"";
				
				if(!paramValue.equals("")){
					//循环拼where后面的条件
					sql+=paramName+" like '"+escapeLiteral(paramValue)+"' or ";
				}
			}
		}
		
		// Cuts at the last "or" to drop the trailing " or ". This assumes at least one condition
		// was added.
		sql=sql.substring(0,sql.lastIndexOf("or"));
		return sql;
	}
	
	/**
	 * 根据疑似重复的检测字段，拼接检测重复记录数的sql
	 * 
	 * @param checkEntity  想要查询重复的实体
	 * @param queryParamList    自定义的参数类，包含重复字段
	 * @param basicStoreTypeId
	 * @return
	 * @throws Exception
	 */
	public String checkSql(Entity checkEntity, List<ParameterEx> queryParamList,String basicStoreTypeId) throws Exception{
		// The count column is aliased as count so getCount can read it.
		String sql="select count(*) count from "+getTableName(checkEntity.getClass());
		
		String and="";
		//主键的的值
		String idValue="";
		// Types other than "2" join overlap fields with OR, so one match on any field counts as a
		// duplicate. Type "2" joins them with AND, so every filled field must match.
		if(!basicStoreTypeId.equals("2")){
			for(int i=0;i<queryParamList.size();i++){
				ParameterEx pe=queryParamList.get(i);
				
				//判断是否为疑似重复字段
				if(pe.getIsOverlap()!=null && pe.getIsOverlap().equals("1")){
					String paramName=pe.getName();
					// Writes each overlap field name to standard output.
					System.out.println(paramName+"  IsOverlap ");
					//拿到参数值
					String paramValue="";
					paramValue=PropertyUtils.getProperty(checkEntity, pe.getName())!=null?PropertyUtils.getProperty(checkEntity, pe.getName())+"":"";
					// Values are trimmed before escaping, so " S1 " is checked as 'S1'.
					paramValue = escapeLiteral(paramValue.trim());
					if(!paramValue.equals("")){
						//拼接where
						if(and.equals("")){
							and=" where "+paramName+" like '"+paramValue+"' or ";
						}else{
							//循环拼where后面的条件
							and+=paramName+" like '"+paramValue+"' or ";
						}
					}
				}
			}
			//收尾
			if(and.lastIndexOf("or")!=-1){
				// Removes the trailing " or " by cutting at its last occurrence.
				and=and.substring(0,and.lastIndexOf("or"));
			}
		}else{
			for(int i=0;i<queryParamList.size();i++){
				ParameterEx pe=queryParamList.get(i);
				//参数名字
				String paramName=pe.getName();
				//拿到参数值
				String paramValue="";
				// In this branch, values are escaped but not trimmed.
				paramValue=PropertyUtils.getProperty(checkEntity, pe.getName())!=null?escapeLiteral(PropertyUtils.getProperty(checkEntity, pe.getName())+""):"";
				
				//判断是否为疑似重复字段
				if(pe.getIsOverlap()!=null && pe.getIsOverlap().equals("1")){
					
					if(!paramValue.equals("")){
						//拼接where
						if(and.equals("")){
							
							// Both MAC separator forms are tried only when usermac opens the where
							// clause. If another field came first, usermac is added as a single
							// like.
							if(paramName.toLowerCase().equals("usermac")){
								//mac同时匹配":"和"-"两种分隔符
								String cp=paramValue;
								if(paramValue.indexOf(":")!=-1){
									cp=paramValue.replace(":", "-");
								}else{
									cp=paramValue.replace("-", ":");
								}
								
								and=" where ("+paramName+" like '"+paramValue+"' or "+paramName+" like '"+cp+"') and ";
							}else{
								and=" where "+paramName+" like '"+paramValue+"' and ";
							}
						}else{
							//循环拼where后面的条件
							and+=paramName+" like '"+paramValue+"' and ";
						}
					}
				}else if(paramName.equals("dialaccount") || paramName.equals("dialphone")){
					if(!paramValue.equals("")){
						//拼接where
						if(and.equals("")){
							
							and=" where "+paramName+" like '"+paramValue+"' and ";
							
						}else{
							//循环拼where后面的条件
							and+=paramName+" like '"+paramValue+"' and ";
						}
					}
				}
			}
			//收尾
			if(and.lastIndexOf("and")!=-1){
				// Removes the trailing " and " by cutting at its last occurrence.
				and=and.substring(0,and.lastIndexOf("and"));
			}
		}
		
		
		if(and.length()>0 && and.indexOf("where")>=0){
			// Wraps the conditions in brackets, e.g. " where ( a like 'x' or b like 'y' )". This
			// keeps the OR group together when the id exclusion is ANDed on after it.
			and=and.replace("where", " where ( ");
			and+=" )";
			//去主键的id，
			for(int i=0;i<queryParamList.size();i++){
				ParameterEx pe=queryParamList.get(i);
				// The key field is found by name as the table name plus "id", e.g.
				// "locationinfoid" for table "locationinfo".
				if(pe.getName().equals(getTableName(checkEntity.getClass())+"id")){
					idValue=PropertyUtils.getProperty(checkEntity, pe.getName())!=null?PropertyUtils.getProperty(checkEntity, pe.getName())+"":"";
				}
			}
		}
		
		// Excludes the entity's own row, e.g. "and locationinfoid!='7'", so an edited record does
		// not count itself. An empty id or an empty condition skips the exclusion.
		if(idValue!=null && idValue.length()>0 && and.trim().length()>0){
			return sql+and+" and "+getTableName(checkEntity.getClass())+"id!='"+escapeLiteral(idValue)+"'";
		}else{
			return sql+and;
		}
	}
	
	
	/**
	 * 组装查询sql语句
	 * 
	 * @param entity
	 * @param clazz
	 * @param queryParamList
	 * @return
	 */
	public String getQuerySql(Entity entity,Class clazz,List<ParameterEx> queryParamList) throws Exception{
		// "where 1=1" lets every filter begin with " and ", whichever comes first. Only fields
		// whose isSelect is "1" are used, and isSelect must not be null.
		String sql="select * from "+getTableName(clazz)+" where 1=1 ";
		
		for(int i=0;i<queryParamList.size();i++){
			ParameterEx pe=queryParamList.get(i);
			//判断是否为查询字段
			if(pe.getIsSelect().equals("1")){
				//参数名字
				String paramName=pe.getName();
				//参数类型
				String type=pe.getType();
				//表单的类型
				String formType=pe.getFormtype();
				//拿到参数值
				String paramValue="";
				paramValue=PropertyUtils.getProperty(entity, pe.getName())!=null?escapeLiteral(PropertyUtils.getProperty(entity, pe.getName())+""):"";
				
				if(!paramValue.equals("")){
					// Form type "0" (text) uses a contains match, like '%v%'. A value of -1 is
					// skipped except for type "3", so "ab" gives " and name like '%ab%'".
					if(formType.equals("0")){
						//文本框
						if(type.equals("3")){
							//时间类型
							sql+=" and "+paramName+" like '%"+paramValue+"%'";
						}else{
							if(!paramValue.equals("-1")){
								sql+=" and "+paramName+" like '%"+paramValue+"%'";
							}
						}
					}else if(formType.equals("1")){
						//下拉框
						if(!paramValue.equals("-1")){
							// Form type "1" (dropdown) uses equality, and -1 means "no filter".
							// Other form types add nothing.
							sql+=" and "+paramName+"='"+paramValue+"'";
						}
					}
					
				}
			}
		}
		
		
		 
		return sql;
	}
	
	
	/**
	 * 说明 ： 根据类对象Class，查询记录总数
	 * 
	 * @param uc
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public int getCount(UserContext uc,Class clazz) throws Exception
	{
		// Counts the whole table with no filter, then uses the inherited getCount(int[], String).
		String sql = "select count(*) from "+getTableName(clazz);
		
		int[] dbm = getDbm(uc,clazz);
		
		return getCount(dbm, sql);
	}
	
	

	/**
	 * 说明 ： 根据类对象Class，获取表名
	 * 
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public String getTableName(Class clazz) throws Exception
	{
		String tableName = null;
		try
		{
			// Reads the class's static tableName through the inherited getStaticProperty. A
			// failure is printed and rethrown wrapped.
			tableName = getStaticProperty(clazz, "tableName");
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return tableName;
	}

	/**
	 * 说明 ： 根据类对象Class，获取表的主键名
	 * 
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public String getPrimaryName(Class clazz) throws Exception
	{
		String primaryName = null;
		try
		{
			// Unlike getTableName, a failure here is only printed and null is returned, so callers
			// then get a null key column name.
			primaryName = getStaticProperty(clazz, "primaryName");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return primaryName;
	}
	/**
	  *
	  * 说明 ：获取所有地市的派出机构
	  *
	  * @return
	  */
	public List<LocationInfo> getLocationInfoList(UserContext uc) throws Exception
	{
		//获取库id
		LocationInfo li = new LocationInfo();
		// The instance is built only to get its class for getDbm.
		int[] dbids = getDbm(uc,li.getClass());//获取库id
		
		
		// Rows are sorted by datasource. A null result becomes an empty list.
		String sql ="select * from locationinfo order by datasource";
		List list =  executeQuery(dbids, LocationInfo.class, sql);
		if(list == null)
		{
			list = new ArrayList();
		}
		return list;
	}


    /**
     * 说明 ：通过数据源，获取该数据源下的所有城市
     * @param uc
     * @param datasource
     * @return
     * @throws Exception
     */
    public List<LocationInfo> getLocationInfoListByDatasource(UserContext uc,String datasource) throws Exception 
    {
		//获取库id
		LocationInfo li = new LocationInfo();
		// Only cityid and datasource are selected, so the returned beans have just those two
		// fields set, one per distinct city in the datasource.
		int[] dbids = getDbm(uc,li.getClass());//获取库id
		
		
		//设计sql语句
		String sql = "select i.cityid,i.datasource from locationinfo i where i.datasource = ? group by i.cityid,i.datasource";
		
		
		
		//执行sql语句
		List<LocationInfo> list = executeQuery(dbids, LocationInfo.class, sql,datasource);
		// A null result becomes an empty list so callers can iterate without a check.
		if(list == null)
		{
			list = new ArrayList<LocationInfo>();
		}
		//返回list
		return list;
	}

	/**
	 * 说明 ：通过数据源cityid，获取该数据源下城市的所有派出机构
	 * 
	 * @param uc
	 * @param datasource
	 * @param cityid
	 * @return
	 * @throws Exception
	 */
    public List<LocationInfo> getLocationInfoListByCityid(UserContext uc,String datasource,String cityid) throws Exception
    {
    	//获取库id
		LocationInfo li = new LocationInfo();
		int[] dbids = getDbm(uc,li.getClass());//获取库id
		
		//设计sql语句
		String sql = "select i.* from locationinfo i where i.datasource = ? and i.cityid = ?";
		
		
		//执行sql语句
		List<LocationInfo> list = executeQuery(dbids, LocationInfo.class, sql,datasource,cityid);
		// datasource and cityid are bound in that order to the two placeholders. A null result
		// becomes an empty list.
		if(list == null)
		{
			list = new ArrayList<LocationInfo>();
		}
		//返回list
		return list;
	}

	//*************************************************
    //获取数据库dbm
    //*************************************************
	private int[] getDbm(UserContext uc,Class clazz)throws Exception
	{
		// Privileges are looked up with the user's city id, -1, -1 and an empty map, and only the
		// first returned map is read.
		int[] dbids = null;
		List dbmList = PrivilegeUtils.getDbidAndDblink(uc.getUsers().getCityId(),-1,-1,uc,new HashMap<String,String>());
		if(dbmList != null && dbmList.size()>0)
		{
			Map<String,Object> dbmMap = (Map<String,Object>)dbmList.get(0);
			// The key is the table name in lower case: a class with tableName "MacPool" looks up
			// "macpool", and the value must be an int[].
			dbids= (int[])dbmMap.get(getTableName(clazz).toLowerCase());
		}
		if(dbids == null)
		{
		    // An empty privilege list or a missing table key raises BasedDBNotFoundException,
		    // which stops the calling method before any SQL.
		    throw new BasedDBNotFoundException();
		}
		return dbids;
	}




	/**
	 * 获得详情2证件图片
	 * @param uc
	 * @param econdIdEntityCard
	 * @return
	 */
	public SecondIdEntityCard getSecondPicture(UserContext uc, SecondIdEntityCard econdIdEntityCard)
			throws Exception
	 {
		// The inherited getEntity overload takes the card entity itself and returns what it loads
		// for it.
		int[] dbids = getDbm(uc,econdIdEntityCard.getClass());
		return this.getEntity(dbids, econdIdEntityCard);
	}
	
	/**
	 * 根据id获得SecondIdEntityCard实体
	 * @param uc 用户
	 * @param secondIdEntityCardcode 二代证卡号
	 */
	public Entity getSecondIdEntityCardById(UserContext uc, String secondIdEntityCardcode) throws Exception
	{
		int[] dbids = getDbm(uc,SecondIdEntityCard.class);
		String sql = "select * from secondIdEntityCard  where " +
				"idEntityCardcode=?";
		// Returns the first card with that code, or null when there is none or the result is null.
		List<SecondIdEntityCard> list = this.executeQuery(dbids, SecondIdEntityCard.class, sql, secondIdEntityCardcode);
		if(list!=null&& list.size()>0){
			return list.get(0);
		}
		return null;
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	/**
	 * 通过用户输入的servicecode的坐标，提交时，判断该servicecode坐标是否存在
	 * @param uc
	 * @param servicecode
	 * @return
	 * @throws Exception
	 */
	public int getLocationInfservicecode(UserContext uc, String servicecode) throws Exception {
		//获取库id
		LocationInfo li = new LocationInfo();
		int[] dbids = getDbm(uc,li.getClass());//获取库id
		
		//设计sql语句
		String sql = "select servicecode from locationinfo where servicecode= ?";
		
		// Counts the location rows with exactly this servicecode. 0 means it does not exist yet,
		// and a null result also gives 0.
		List list = executeQuery(dbids, LocationInfo.class, sql, servicecode);
		
		if(list == null)
		{
			list = new ArrayList();
		}
		
		return list.size();
	}

	public boolean existMac(UserContext uc, String userMac) throws Exception {
		MacPool mac = new MacPool();
		int[] dbids = getDbm(uc,mac.getClass());//获取库id
		// userMac must not be null. It is trimmed before the second form is derived.
		userMac = userMac.trim();
		String otherMac;
		 // Derives the other separator form: "AA:BB" gives "AA-BB", and "AA-BB" gives "AA:BB".
		 // Both are bound to the in-list, so either stored form counts as existing.
		 if(userMac.indexOf(":")!=-1){
			 otherMac=userMac.replace(":", "-");
		  }else{
			  otherMac=userMac.replace("-", ":");
		  }
		String sql=" select * from MacPool t where t.usermac in ( ?, ?)";
		// Writes the SQL text to standard output.
		System.out.println("BasicStoreDaoImpl.existMac()===="+sql);
		List list = executeQuery(dbids,MacPool.class, sql, userMac, otherMac);
		if(list.size()==0)
		{
			return false;
		}
		else
		{
			return true;
		}
		
	}

	@Override
	public List checkBasicStore2(UserContext uc, Entity checkEntity, List<ParameterEx> paramList, String repeatType, String basicStoreTypeId) throws Exception {
		// Same duplicate rule as checkBasicStore, but the result list holds the count and then the
		// decision.
		List list = new ArrayList();
		//拼接要执行的sql
		String sql = this.checkSql(checkEntity, paramList,basicStoreTypeId);
		int count=0;
		if(sql.indexOf("like")!=-1){
			//包含like代表有过滤条件
			//获得数据源,执行sql
			int[] dbm = getDbm(uc, checkEntity.getClass());
			count=getCount(dbm, sql);
		}
		
		boolean isCheck = false;
		
		//根据count的值判断实体是否重复
		if(count==0 && repeatType.equals("modify")){
			//可以修改
			isCheck=true;
		}else{
			//设置是否重复
			if(repeatType.equals("modify")){
				//编辑中，结果如果是1可以修改
				if(count==1){
					isCheck=true;
				}
			}else{
				//添加的时候，结果为0,可以添加
				if(count==0){
					isCheck=true;
				}
			}
		}
		// The count is stored as an Integer at index 0, and the Boolean decision at index 1.
		list.add(count);
		list.add(isCheck);
		return list;
	}
	
	public List<LocationInfo> getSpecialLocationInfo(UserContext uc, String serviceCode) throws Exception {
		//获取库id
		LocationInfo li = new LocationInfo();
		// serviceCode is a comma-joined list. instr checks whether the row's serviceCode, wrapped
		// in commas, occurs in that list, so each item needs a comma on both sides, e.g. ",A1,B2,"
		// matches B2.
		int[] dbids = this.getDbm(uc,li.getClass());//获取库id
		
		//用instr,需要将serviceCode转为字符串
		StringBuffer query_where = new StringBuffer("where");
		String subStr = "";
		int i = 0;
		// A list over 3950 characters is split. Each piece ends at the first comma at or after
		// index 3900, and that comma is kept. Each piece adds one OR condition.
		if(serviceCode.length() > 3950){
			while(serviceCode.length() > 3950){
				//如果请求的serviceCode长度大于3950，分段处理
				subStr = serviceCode.substring(0, serviceCode.indexOf(",", 3900)+1);
				query_where.append((i > 0 ? " or" : "") + " instr('"+escapeLiteral(subStr)+"',','||serviceCode||',',1,1)>0");
				i++;
				// The rest starts with the comma that ended the previous piece. For an
				// 8000-character list cut at 3905, the first piece keeps characters 0 to 3905, and
				// the rest (4095 characters) starts at 3905 and is split again.
				serviceCode = serviceCode.substring(serviceCode.indexOf(",", 3900)); //截取加入query_where内之后剩余的字符串
				if(serviceCode.length() < 3950){
					// Once the rest is shorter than 3950 characters, it is added as the last OR
					// condition and the loop ends.
					query_where.append(" or instr('"+escapeLiteral(serviceCode)+"',','||serviceCode||',',1,1)>0");
				}
			}
		}else{
			query_where.append(" instr('"+escapeLiteral(serviceCode)+"',','||serviceCode||',',1,1)>0 ");
		}
		
		//设计sql语句
		String sql ="select * from locationinfo "+((query_where.length() > 6) ? query_where.toString() : "");
	
		
		// The "where" prefix is 5 characters, so it is used only when a condition was appended.
		// Rows are mapped to LocationInfo, and a null result becomes an empty list.
		List list = this.executeQuery(dbids, LocationInfo.class, sql);
		if(list == null)
		{
			list = new ArrayList();
		}
		
		return list;
	}
}
