/*
 * Service layer for tasks: reads go straight to TaskDao, and writes use TaskDao plus LogDao. Each
 * write method begins a transaction on both DAOs, runs its TaskDao steps, records the caller's
 * SystemLog and commits. endTransaction sits in finally, so it runs even when an earlier step
 * throws and the commit is skipped. The UserContext overloads pull the user id and system id from
 * the context and delegate to the int-parameter variants, so both routes reach the same DAO query.
 */
package com.wx.vmind.cases.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.cases.business.TaskService;
import com.wx.vmind.cases.dao.TaskDao;
import com.wx.vmind.cases.domain.Task;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesDetail;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;

import java.util.List;
import java.util.Map;

public class TaskServiceImpl extends DefaultServiceTemplate implements TaskService {

	/**
	 * Injected through setTaskDao and null until then; the same holds for logDao via setLogDao.
	 */
	private TaskDao taskDao = null;

	private LogDao logDao = null;

	public void setTaskDao(TaskDao taskDao) {
		this.taskDao = taskDao;
	}

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	public Task getTask(int taskId) throws Exception {
		return taskDao.getTask(taskId);
	}

	public List getAllTask(UserContext uc) throws Exception {
		// Loads the tree for the current user and system by passing -1 as the category and null as
		// the name filter.
		return taskDao.getTaskTree(uc.getUsers().getUsersId(), uc.getSystemId(), -1, null);
	}

	public boolean isExistTask(String taskNum) throws Exception {
		return taskDao.isExistTask(taskNum);
	}

	public void createTask(SystemLog sysLog, int usersId, Cases cases, CasesDetail casesDetail) throws Exception {
		try {
			beginTransaction(taskDao, logDao);
			taskDao.createTask(usersId, cases, casesDetail);
			logDao.createSystemLog(sysLog);
			commitTransaction(taskDao, logDao);
		} finally {
			endTransaction(taskDao, logDao);
		}
	}

	public void modifyTask(SystemLog sysLog, Cases cases, CasesDetail casesDetail) throws Exception {
		try {
			beginTransaction(taskDao, logDao);
			taskDao.modifyTask(cases, casesDetail);
			logDao.createSystemLog(sysLog);
			commitTransaction(taskDao, logDao);
		} finally {
			endTransaction(taskDao, logDao);
		}
	}

	public void removeTask(SystemLog sysLog, List taskIds) throws Exception {
		try {
			beginTransaction(taskDao, logDao);
			taskDao.removeTask(taskIds);
			// Clue removal follows task removal in the same transaction, and commit is only
			// reached once both deletions and the log write have succeeded.
			taskDao.removeClueByTask(taskIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(taskDao, logDao);
		} finally {
			endTransaction(taskDao, logDao);
		}
	}

	public void startTask(SystemLog sysLog, List taskIds) throws Exception {
		try {
			beginTransaction(taskDao, logDao);
			// Only the tasks themselves change here; unlike removeTask and endTask, no clue step
			// runs.
			taskDao.startTask(taskIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(taskDao, logDao);
		} finally {
			endTransaction(taskDao, logDao);
		}
	}

	public void stopTask(SystemLog sysLog, List taskIds) throws Exception {
		try {
			beginTransaction(taskDao, logDao);
			taskDao.stopTask(taskIds);

			logDao.createSystemLog(sysLog);
			commitTransaction(taskDao, logDao);
		} finally {
			endTransaction(taskDao, logDao);
		}
	}

	/**
	 * 完毕任务
	 * 
	 */
	public void endTask(SystemLog sysLog, List taskIds) throws Exception {
		try {
			beginTransaction(taskDao, logDao);
			// The same id list is then passed to endClueByCases, so the tasks' clues are ended
			// before the one commit.
			taskDao.endTask(taskIds);
			taskDao.endClueByCases(taskIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(taskDao, logDao);
		} finally {
			endTransaction(taskDao, logDao);
		}
	}

	public void handOverTask(SystemLog sysLog, int usersId, int otherId, List taskIds) throws Exception {
		try {
			beginTransaction(taskDao, logDao);
			// Removes usersId's links to the listed tasks, then creates otherId's links to them,
			// before the single commit. For example, tasks [7, 9] handed from user 2 to user 5
			// lose their user-2 links and gain user-5 links.
			taskDao.removeUsersCases(usersId, taskIds);
			taskDao.createUsersCases(otherId, taskIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(taskDao, logDao);
		} finally {
			endTransaction(taskDao, logDao);
		}

	}

	public void impowerTask(int taskId, int userId, int powerFlag) throws Exception {

	}

	public CasesDetail getCasesDetail(int casesId) throws Exception {
		return taskDao.getCasesDetail(casesId);
	}

	public List getTaskTree(int usersId, int sysId, int categoryId, String taskName) throws Exception {
		return taskDao.getTaskTree(usersId, sysId, categoryId, taskName);
	}

	public List getEndTaskTree(int usersId, int sysId, int categoryId, String taskName) throws Exception {
		return taskDao.getEndTaskTree(usersId, sysId, categoryId, taskName);
	}

	public PageData getTask(Page page, int usersId, int sysId, Map param) throws Exception {
		return taskDao.getTask(page, usersId, sysId, param);
	}

	public PageData getEndTask(Page pageInfo, int usersId, int sysId, Map param) throws Exception {
		return taskDao.getEndTask(pageInfo, usersId, sysId, param);
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	public List getTaskTree(UserContext uc, int domainId, String taskName) throws Exception {
		// uc.getUsers() is dereferenced directly, so the context must carry a non-null Users
		// object.
		return getTaskTree(uc.getUsers().getUsersId(), uc.getSystemId(), domainId, taskName);
	}

	public List getEndTaskTree(UserContext uc, int domainId, String taskName) throws Exception {
		return getEndTaskTree(uc.getUsers().getUsersId(), uc.getSystemId(), domainId, taskName);
	}

}
