package com.wx.vmind.cases.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Objects;

import java.util.List;

/**
 * 对象及其线索的数据访问
 */
public interface ObjectsDao extends Dao {
	public PageData getObjectsByCases(Page page, int type, int casesId) throws DaoException;

	public Objects getObjects(int objectsId) throws DaoException;

	public void startObjects(List objectsIds) throws DaoException;

	public void stopObjects(List objectsIds) throws DaoException;

	public void removeObjects(List objectsIds) throws DaoException;

	public void removeClueByObjects(List objectsIds) throws DaoException;

	public void createObjects(Objects objects) throws DaoException;

	public void modifyObjects(Objects objects) throws DaoException;

	public void setStatusByStatus(List objectsIds, int oldStatus, int newStatus) throws DaoException;

	public List getCasesByObjectsName(String objName, int type) throws DaoException;

	public void setClueByStatus(List objectsIds, int oldStatus, int newStatus) throws DaoException;
}
