/*
 * Manages system definitions. It reads them through SystemDefineDao and mirrors every create,
 * modify and remove into the shared map from SystemConstants.getSysMap(), keyed by sysId. Each
 * write runs the DAO change and an audit row written through logDao in one transaction. The log
 * text is built from localized message keys plus the system's id, name and description. init()
 * fills the shared map from the stored rows, so it has to run before any code that reads that map.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.business.SystemDefineService;
import com.wx.vmind.system.dao.SystemDefineDao;
import com.wx.vmind.system.domain.SystemDefine;
import com.wx.vmind.system.domain.SystemLogEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SystemDefineServiceImpl extends BaseService implements SystemDefineService{
	private SystemDefineDao systemDefineDao;
	private static Log log = LogFactory.getLog(SystemDefineServiceImpl.class);

	public void setSystemDefineDao(SystemDefineDao systemDefineDao) {
		this.systemDefineDao = systemDefineDao;
	}

	/**
	 * Rows are put into the shared map by sysId without clearing it first, so calling this again
	 * overwrites matching ids and keeps all others. A failure is logged and printed but not
	 * rethrown, so startup goes on with whatever entries were put before the error.
	 */
	public void init() throws Exception {
		try{
			log.info("SystemDefineServiceImpl#init");
			List<SystemDefine> list = this.systemDefineDao.getSystemList();
			Map<Integer,SystemDefine> map = SystemConstants.getSysMap();
			for(SystemDefine sd:list){
				map.put(sd.getSysId(), sd);
			}
		}catch(Exception exp){
			log.info("SystemDefineServiceImpl#init--err:");
			exp.printStackTrace();
		}
	}

	@Override
	public List<SystemDefine> getSystemList(UserContext uc) throws Exception {
		return this.systemDefineDao.getSystemList();
	}

	@Override
	public SystemDefine getSystem(UserContext uc, int systemId) throws Exception {
		return this.systemDefineDao.getSystem(systemId);
	}

	@Override
	public void createSystem(UserContext uc, SystemDefine sd) throws Exception {
		// Both DAOs join one transaction so the definition change and its log row commit together.
		// The finally block calls endTransaction whether commit was reached or an exception was
		// thrown.
		Dao[] daos = new Dao[]{this.systemDefineDao, this.logDao};
		try{
			this.beginTransaction(daos);
			this.systemDefineDao.createSystem(sd);
			// The id is read from sd after the DAO call, so the cache key is whatever sysId sd
			// holds at that point.
			SystemConstants.getSysMap().put(sd.getSysId(), sd);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			// The description is laid out as message and colon, id, message, name, message,
			// description, then a closing parenthesis. For id 3 named Core it contains ':3', then
			// 'Core', then the description.
			sb.append(BeanMessageUtil.getMessage("vmind.Creating.System.Id")+":");
			sb.append(sd.getSysId());			
			sb.append(BeanMessageUtil.getMessage("vmind.,.name"));
			sb.append(sd.getName());
			sb.append(BeanMessageUtil.getMessage("vmind.describe"));
			sb.append(sd.getDescription());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			this.commitTransaction(daos);
		}finally{
			this.endTransaction(daos);
		}

	}

	@Override
	public void modifySystem(UserContext uc, SystemDefine sd) throws Exception {
		Dao[] daos = new Dao[]{this.systemDefineDao, this.logDao};
		try{
			this.beginTransaction(daos);
			this.systemDefineDao.modifySystem(sd);
			SystemConstants.getSysMap().put(sd.getSysId(), sd);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Modify.the.system.Id")+"：");
			
			sb.append(sd.getSysId());			
			sb.append(BeanMessageUtil.getMessage("vmind.,.name"));
			sb.append(sd.getName());
			sb.append(BeanMessageUtil.getMessage("vmind.describe"));
			sb.append(sd.getDescription());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			this.commitTransaction(daos);
		}finally{
			this.endTransaction(daos);
		}

	}

	@Override
	public void removeSystem(UserContext uc, int systemId, boolean checkSystemUse) throws Exception {
		Dao[] daos = new Dao[]{this.systemDefineDao, this.logDao};
		try{
			this.beginTransaction(daos);
			// The row is fetched first so its name and description are still available for the log
			// text after deletion. When no row exists the method returns without deleting or
			// logging, and the finally block still ends the transaction.
			SystemDefine sd = this.getSystem(uc, systemId);
			if(sd==null) return;
			// checkSystemUse is passed through unchanged. If the DAO throws, the cache removal and
			// the log row are skipped and commit is never called.
			this.systemDefineDao.removeSystem(systemId, checkSystemUse);
			SystemConstants.getSysMap().remove(systemId);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Delete.System.Id")+"Id："); 
			sb.append(sd.getSysId());			
			sb.append(BeanMessageUtil.getMessage("vmind.,.name"));
			sb.append(sd.getName());
			sb.append(BeanMessageUtil.getMessage("vmind.describe"));
			sb.append(ConvertUtils.toString(sd.getDescription()));
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			this.commitTransaction(daos);
		}finally{
			this.endTransaction(daos);
		}

	}

	@Override
	public Map<Integer, SystemDefine> getSystemMap(UserContext uc) throws Exception {
		// Builds a new map from the database on every call instead of returning the shared cache.
		// Callers get the stored rows, and changes to the result do not touch SystemConstants.
		List<SystemDefine> list = this.systemDefineDao.getSystemList();
		Map<Integer, SystemDefine> map = new HashMap<Integer, SystemDefine>();
		for(SystemDefine sd:list){
			map.put(sd.getSysId(), sd);
		}
		return map;
	}

	@Override
	public void setSystemImage(UserContext uc, int sysId) throws Exception {
		// Only logDao joins this transaction because the work shown here is a single log entry; no
		// image data is written.
		Dao[] daos = new Dao[]{this.logDao};
		try{
			this.beginTransaction(daos);
			SystemDefine sd = this.getSystem(uc, sysId);
			if(sd==null) return;
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.set.the.system.image")+"(Id："); 
			sb.append(sd.getSysId());			
			sb.append(BeanMessageUtil.getMessage("vmind.,.name"));
			sb.append(sd.getName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			this.commitTransaction(daos);
		}finally{
			this.endTransaction(daos);
		}
	
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

}
