/*
 * Service layer for protected objects: reads go straight to ObjectsDao, while the five mutating
 * methods (remove, start, stop, create, modify) each open a transaction over ObjectsDao and
 * LogDao, apply their changes, write the given SystemLog record and commit. endTransaction sits in
 * a finally block, so it runs even when an earlier step throws and the commit is never reached.
 * Both DAOs arrive through setters, which must be called before any service method.
 */
package com.wx.vmind.cases.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.cases.business.ObjectsService;
import com.wx.vmind.cases.dao.ObjectsDao;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.Objects;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;

import java.util.List;

public class ObjectsServiceImpl extends DefaultServiceTemplate implements ObjectsService {

	/**
	 * Stays null until setObjectsDao injects it; any DAO call made before that throws a
	 * NullPointerException.
	 */
	private ObjectsDao objectsDao = null;
	private LogDao logDao = null;
	
	public void setObjectsDao(ObjectsDao objectsDao) {
		this.objectsDao = objectsDao;
	}
	
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	
	@Override
	public PageData getObjectsByCases(Page page, int sysId, int casesId) throws Exception {
		return objectsDao.getObjectsByCases(page, sysId, casesId);
	}

	@Override
	public Objects getObjects(int objectsId) throws Exception {
		return objectsDao.getObjects(objectsId);
	}

	@Override
	public void removeObjects(SystemLog sysLog, List objectsIds) throws Exception{
		try{
			// Deleting the objects and then their clues sits in one transaction with the log
			// entry, and commit is only reached once all three steps have succeeded.
			beginTransaction(objectsDao, logDao);
			
			objectsDao.removeObjects(objectsIds);
			
			objectsDao.removeClueByObjects(objectsIds);
			
			logDao.createSystemLog(sysLog);
			
			commitTransaction(objectsDao, logDao);
		}finally{
			endTransaction(objectsDao, logDao);
		}
	}

	@Override
	public void startObjects(SystemLog sysLog, List objectsIds)
			throws Exception {
		Dao[] daos={objectsDao,logDao};
		try{
			beginTransaction(daos);
			
			// The objects are started first, then their clues are moved, all before the single
			// commit.
			objectsDao.startObjects(objectsIds);
			
			// move the objects' clues from status 40 to status 20
			objectsDao.setClueByStatus(objectsIds, 40, 20);
			
			logDao.createSystemLog(sysLog);
			
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
	}

	@Override
	public void stopObjects(SystemLog sysLog, List objectsIds) throws Exception {
		// Mirror of startObjects: the same transaction shape, with the clue status change running
		// in the opposite direction.
		Dao[] daos={objectsDao,logDao};
		try{
			beginTransaction(daos);
			
			objectsDao.stopObjects(objectsIds);
			
			// move the objects' clues from status 20 to status 40
			objectsDao.setClueByStatus(objectsIds, 20, 40);
			
			logDao.createSystemLog(sysLog);
			
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
	}

	@Override
	public void createObjects(SystemLog sysLog, Objects objects) throws Exception {
		Dao[] daos={objectsDao,logDao};
		try{
			beginTransaction(daos);
			
			objectsDao.createObjects(objects);
			
			logDao.createSystemLog(sysLog);
			
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
	}

	@Override
	public void modifyObjects(SystemLog sysLog, Objects objects) throws Exception {
		try{
			beginTransaction(objectsDao, logDao);
			
			objectsDao.modifyObjects(objects);
			
			logDao.createSystemLog(sysLog);
			
			commitTransaction(objectsDao, logDao);
		}finally{
			endTransaction(objectsDao, logDao);
		}
	}

	public void setObjectsStatus(List objectsIds,String state){
		
	}

	@Override
	public String getCasesByObjectsName(String name,int sysId) throws Exception {
		// Joins the matching case names with ", ", which is appended after every element except
		// the last. For cases named A, B and C the result is "A, B, C". A null or empty DAO result
		// returns null, not an empty string.
		List list=objectsDao.getCasesByObjectsName(name, sysId);
		if(list!=null&&list.size()>0){
			
			StringBuffer sb=new StringBuffer("");
			
			for(int i=0;i<list.size();i++){
				Cases c=(Cases)list.get(i);
				
				sb.append(c.getName());
				if(i!=list.size()-1){
					sb.append(", ");
				}
			}
			return sb.toString();
		}
		return null;
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
