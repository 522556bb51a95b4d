package com.wx.vmind.cases.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.Task;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesDetail;

import java.util.List;
import java.util.Map;

/**
 * 追逃任务的数据访问
 */
public interface TaskDao extends Dao {
	public boolean isExistTask(String taskNum) throws DaoException;

	public Task getTask(int taskId) throws DaoException;

	public CasesDetail getCasesDetail(int casesId) throws DaoException;

	public void createTask(int usersId, Cases cases, CasesDetail casesDetail) throws DaoException;

	public void removeUsersCases(int usersId, List usersCases) throws DaoException;

	public void createUsersCases(int usersId, List usersCases) throws DaoException;

	public void modifyTask(Cases cases, CasesDetail casesDetail) throws Exception;

	public void removeTask(List taskIds) throws Exception;

	public void removeClueByTask(List taskIds) throws DaoException;

	public void startTask(List taskIds) throws DaoException;

	public void stopTask(List taskIds) throws DaoException;

	public void endTask(List taskIds) throws DaoException;

	public void endClueByCases(List taskIds) throws DaoException;

	public void handOverTask(int usersId, int taskId) throws DaoException;

	public void impowerTask(int taskId, int usersId, int powerFlag) throws DaoException;

	public PageData getTask(Page page, int usersId, int sysId, Map map) throws DaoException;

	public PageData getEndTask(Page page, int usersId, int sysId, Map map) throws DaoException;

	public List getTaskTree(int usersId, int sysId, int categoryId, String casesName) throws DaoException;

	public List getEndTaskTree(int usersId, int sysId, int categoryId, String casesName) throws DaoException;
}
