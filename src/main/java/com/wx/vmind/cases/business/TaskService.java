package com.wx.vmind.cases.business;

import com.wx.common.business.Service;
import com.wx.vmind.cases.domain.Task;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesDetail;
import com.wx.vmind.domain.business.SystemLog;

import java.util.List;
import java.util.Map;

/**
 * 追逃任务(案件+案件详情)管理
 */
public interface TaskService extends Service {
	public Task getTask(int taskId) throws Exception;

	public List getAllTask(UserContext uc) throws Exception;

	public boolean isExistTask(String taskNum) throws Exception;

	public void createTask(SystemLog sysLog, int usersId, Cases cases, CasesDetail casesDetail) throws Exception;

	public void modifyTask(SystemLog sysLog, Cases cases, CasesDetail casesDetail) throws Exception;

	public void removeTask(SystemLog sysLog, List taskIds) throws Exception;

	public void startTask(SystemLog sysLog, List taskIds) throws Exception;

	public void stopTask(SystemLog sysLog, List taskIds) throws Exception;

	public void endTask(SystemLog sysLog, List taskIds) throws Exception;

	public void handOverTask(SystemLog sysLog, int usersId, int otherId, List taskIds) throws Exception;

	public void impowerTask(int taskId, int userId, int powerFlag) throws Exception;

	public CasesDetail getCasesDetail(int casesId) throws Exception;

	public List getTaskTree(int usersId, int sysId, int categoryId, String taskName) throws Exception;

	public List getEndTaskTree(int usersId, int sysId, int categoryId, String taskName) throws Exception;

	public PageData getTask(Page page, int usersId, int sysId, Map param) throws Exception;

	public PageData getEndTask(Page pageInfo, int usersId, int sysId, Map param) throws Exception;

	public List getTaskTree(UserContext uc, int domainId, String taskName) throws Exception;

	public List getEndTaskTree(UserContext uc, int domainId, String taskName) throws Exception;
}
