/*
 * Task service contract for cross-source data comparison tasks: lookup, create, modify and delete
 * calls take the caller's UserContext, and results are fetched per task id and plan time.
 */
package com.wx.vmind.tasks.business;

import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.business.TaskService;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareTaskEx;

import java.io.OutputStream;
import java.util.List;

public interface DataCompareService extends TaskService {

	List<DataAcrossCompareTaskEx> getTasks(UserContext uc) throws Exception;

	DataAcrossCompareTaskEx getTask(UserContext uc, int id) throws Exception;

	void createTask(UserContext uc, DataAcrossCompareTaskEx task)
			throws Exception;

	void modifyTask(UserContext uc, DataAcrossCompareTaskEx task)
			throws Exception;

	void deleteTask(UserContext uc, Integer id) throws Exception;

	List<TaskExecuteTime> getTaskResultTimes(UserContext uc, int id,
			String planTime)
			throws Exception;

	PageData getTaskResult(UserContext uc, int taskId, String planTime,
			Page page) throws Exception;

	/**
	 * Writes the results of the run chosen by id and planTime to the supplied stream.
	 */
	void outputExcelFile(OutputStream os, UserContext uc, int id, String planTime)
			throws Exception;
}
