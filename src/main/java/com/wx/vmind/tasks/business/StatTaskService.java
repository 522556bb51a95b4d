/*
 * Task service contract for statistics tasks, adding to TaskService the management of data query
 * rules, their analysis items and task results. Every call takes the caller's UserContext. Results
 * are selected through a StatTaskResultQueryParam and come back as a page, as an Excel stream, or
 * through rubbishMail as a StatTaskResult.
 */
package com.wx.vmind.tasks.business;

import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.business.TaskService;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;
import com.wx.vmind.tasks.domain.stat.StatAnalyzeItemParameter;
import com.wx.vmind.tasks.domain.stat.StatTaskEntryEx;
import com.wx.vmind.tasks.domain.stat.StatTaskResult;
import com.wx.vmind.tasks.domain.stat.StatTaskResultQueryParam;

import java.io.OutputStream;
import java.util.List;

public interface StatTaskService extends TaskService {

	/**
	 * 统计分析项定义列表
	 */
	List<StatAnalyzeItemParameter> getStatAnalyzeItems(UserContext uc, int ruleId)
			throws Exception;

	/**
	 * 规则
	 */
	DataQueryRuleEx getDataQueryRule(UserContext uc, int id) throws Exception;

	List<DataQueryRuleEx> findAllDataQueryRule(UserContext uc) throws Exception;

	/**
	 * Pages the data query rules selected by an int flag; which flag values are accepted is left
	 * to the implementation.
	 */
	PageData findDataQueryRuleByFlag(Page page, UserContext uc, int flag) throws Exception;

	List saveDataQueryRule(UserContext uc, DataQueryRuleEx dataQueryRule)
			throws Exception;

	void deleteDataQueryRule(UserContext uc, int id) throws Exception;

	List<StatTaskEntryEx> findStatTask(UserContext uc, Integer id) throws Exception;

	StatTaskEntryEx getFullStatTaskByKey(UserContext uc, int id) throws Exception;

	StatTaskEntryEx getTask(UserContext uc, int id) throws Exception;

	void createTask(UserContext uc, StatTaskEntryEx task) throws Exception;

	void modifyTask(UserContext uc, StatTaskEntryEx task) throws Exception;

	void deleteTask(UserContext uc, Integer id) throws Exception;

	PageData getTaskResult(UserContext uc,
			StatTaskResultQueryParam queryParameter, Page page) throws Exception;

	List<TaskExecuteTime> getTaskResultTimes(UserContext uc, int id,
			String planTime)
			throws Exception;

	void outputExcelFile(OutputStream os, UserContext uc,
			StatTaskResultQueryParam queryParam) throws Exception;

	/**
	 * Generic lookup driven by an entity class, the names of its id, name and parent id fields, a
	 * where clause and order settings, plus four int ids passed through to the implementation.
	 */
	List getRuleProtocolType(UserContext uc, Class clazz, String idField,
			String nameField, String where, String parentIdField,
			int calledId, int callingId, int equalId, int lessId,
			String orderField, String orderType) throws Exception;

	StatTaskResult rubbishMail(UserContext uc, StatTaskResultQueryParam queryParam,
			Page page) throws Exception;
}
