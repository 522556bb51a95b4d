/*
 * Implements the monitoring DAO against the main database ids from DbAppConfig.
 * getAlarmTargetTelNo joins every stored phone number into one semicolon-terminated string, and
 * the add, delete and lookup methods each return that string as re-read after their change.
 * sendToMessage uses the same string as the recipient list. It writes one alarm row per abnormal,
 * not yet flagged monitor record, then flags that record so later runs skip it.
 */
package com.wx.vmind.error.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.error.dao.IErrorSuperviserDao;
import com.wx.vmind.error.domain.ErrorSuperviser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @功能： 连接异常监视数据库操作类
 * 
 */
public class ErrorSuperviserDaoImpl extends DbmDaoTemplate implements IErrorSuperviserDao {

	@SuppressWarnings("unchecked")
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	/**
	 * Loads every sys_monitor row as ErrorSuperviser beans, oldest capture first.
	 */
	public List<ErrorSuperviser> getAllErrors() throws DaoException, Exception{
		int dbIds[] = DbAppConfig.getMainDbId();
		String sql = "select * from sys_monitor order by capturetime";
		DbmQueryParam<ErrorSuperviser> queryParam = new DbmQueryParam<ErrorSuperviser>();
		queryParam.setDbIds(dbIds);
		queryParam.setSql(sql);
		queryParam.setBeanClass(ErrorSuperviser.class);
		return executeQuery(queryParam);
	}
	
	/**
	 * Returns false only when no recipient phone numbers are stored; otherwise returns true
	 * whether or not any alarm was written.
	 */
	public boolean sendToMessage() throws DaoException, Exception {
		String telNos =  getAlarmTargetTelNo(); 
		if(telNos.length()>0){
			// Example: "1381;1392;" becomes "1381;1392", so the recipient field carries no
			// trailing separator.
			telNos = telNos.substring(0,telNos.length()-1); //去掉末尾的“;”
			int []dbids = DbAppConfig.getMainDbId();
			List<ErrorSuperviser> datalist = new ArrayList<ErrorSuperviser>();
			String sql = "select * from sys_monitor where flag = 0";
			DbmQueryParam<ErrorSuperviser> queryParam = new DbmQueryParam<ErrorSuperviser>();
			queryParam.setDbIds(dbids);
			queryParam.setSql(sql);
			queryParam.setBeanClass(ErrorSuperviser.class);
			datalist = executeQuery(queryParam);
			if(datalist.size()>0){
				String buffersql = "insert into serverstatusalarm values(?,?,?)";
				String updateerror = "update sys_monitor set flag = 1 where id = ?";
				for(ErrorSuperviser es : datalist){
					// The query already limits rows to flag 0; the status check further restricts
					// alarms to records marked abnormal ("1").
					if(es.getSTATUS().equals("1") && es.getFLAG().equals("0")){
						// Each alarm row holds the joined recipient numbers, a localized message
						// built around the server IP, and 0.
						executeUpdate(dbids,buffersql,telNos,BeanMessageUtil.getMessage("vmind.ip.to.[") + es.getIP()+"]"+BeanMessageUtil.getMessage("vmind.Database.exception,.needs.immediate.treatment")+"!",0);
						// Setting flag to 1 right after the insert keeps the same record from
						// being alarmed again on the next call.
						executeUpdate(dbids,updateerror,es.getID());
					}
				}
				return true;
			}else{
				return true;
			}
		}
		return false;		
	}
	
	public IErrorSuperviserDao getErrorSuperviserDao() {
		return this.errorSuperviserDao;
	}
	
	public void setErrorSuperviserDao(IErrorSuperviserDao errorSuperviserDao) {
		this.errorSuperviserDao = errorSuperviserDao;
	}
	
	private IErrorSuperviserDao errorSuperviserDao;

	public String addErrorMessageAcceptor(String uname, String telno)
			throws DaoException, Exception {
		int dbIds[] = DbAppConfig.getMainDbId();
		String sql = "insert into tbl_phone_no(NAME,PHONE_NO) values (?,?)";
		executeUpdate(dbIds,sql,uname,telno);
		// Returns the recipient string as re-read after the insert, so it includes the new number.
		return "".equals(getAlarmTargetTelNo())?"":getAlarmTargetTelNo();
	}

	/**
	 * Appends each non-null PHONE_NO followed by a semicolon: rows "a" and "b" give "a;b;", and no
	 * rows give an empty string.
	 */
	public String getAlarmTargetTelNo() throws Exception{
		int dbIds[] = DbAppConfig.getMainDbId();
		String telNos = "";
		String sql = "select phone_no from tbl_phone_no";
		 HashMap<String,String> phonemap = new HashMap<String , String>();
		 List<HashMap<String,String>> tels = executeQueryByMapSql(dbIds,phonemap,sql);
		 if(tels.size()>0){
			 for(HashMap hm: tels){
				 if(hm.get("PHONE_NO")!=null){
					 telNos += hm.get("PHONE_NO") + ";";
				 }
			 }
		 }else{
			 return telNos;
		 }
		return telNos;
	}
	
	/**
	 * Runs the SQL with its bound parameters and maps each result row to a HashMap, which
	 * getAlarmTargetTelNo reads by the column name PHONE_NO.
	 */
	@SuppressWarnings( { "unchecked", "unchecked" })
	public List executeQueryByMapSql(int[] dbIds, HashMap rsmap, String sql,
			Object... sqlParamValues) throws com.wx.dbm.dao.DaoException,
			Exception {
		DbmQueryParam queryParam = new DbmQueryParam();
		queryParam.setDbIds(dbIds);
		queryParam.setSql(sql);
		queryParam.setBeanClass(HashMap.class);
		queryParam.setSqlParamValues(sqlParamValues);
		return this.executeQuery(queryParam);
	}

	public String delErrorMessageAcceptor(String telno) throws DaoException,
			Exception {
		int dbIds[] = DbAppConfig.getMainDbId();
		String sql = "delete tbl_phone_no where PHONE_NO = ?";
		executeUpdate(dbIds,sql,telno);
		return "".equals(getAlarmTargetTelNo())?"":getAlarmTargetTelNo();
	}

	public String getExistedTel() throws DaoException, Exception {
		return "".equals(getAlarmTargetTelNo())?"":getAlarmTargetTelNo();
	}

}
