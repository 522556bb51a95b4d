/*
 * Declares data access for cross-source data comparison tasks, building on the generic task DAO.
 * The methods cover the task records, the rows each task produces, timing and analysis read back
 * from a named log file, rule queries against a table, and loading Features items into a task's
 * source table. Every method takes the caller's UserContext first and reports failures as
 * DaoException.
 */
package com.wx.vmind.tasks.dao;

import com.calbedor.webra.beans.Features;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.dao.TaskDao;
import com.wx.vmind.tasks.domain.SuccessFlag;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareTaskEx;
import com.wx.vmind.tasks.domain.compare.DataCompareAnalyzeResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getTask returns a List even when given a single id. Both getTaskResult overloads return rows as
 * raw HashMaps: one takes a column name, and the other takes a table name and a Page.
 */
public interface DataCompareDao extends TaskDao {

	// 查询跨源数据比对任务
	List<DataAcrossCompareTaskEx> getTask(UserContext uc, Integer id)throws DaoException;

	// 创建跨源数据比对任务
	void createTask(UserContext uc, DataAcrossCompareTaskEx task)throws DaoException;

	// 修改跨源数据比对任务
	void modifyTask(UserContext uc, DataAcrossCompareTaskEx task)throws DaoException;

	// 删除跨源数据比对任务
	void deleteTask(UserContext uc, Integer id)throws DaoException;

	// 查询任务结果
	List<HashMap> getTaskResult(UserContext uc, int taskentryid, String columnName)throws DaoException;
	// 分页查询任务结果
	List<HashMap> getTaskResult(UserContext uc, int taskentryid, String tablename, Page page)throws DaoException;

	// 任务执行过程中的时间
	public List<TaskExecuteTime> getTaskExecuteTimes(UserContext uc, int taskId,String logFileName)throws DaoException;

	// 任务执行完成后分析
	public DataCompareAnalyzeResult analyze(UserContext uc,String logFileName, int total, int subtotal)throws DaoException;

	// 任务执行完成后进行 ADSL 账号更新
	List<SuccessFlag> updateADSL(UserContext uc,String sourceTableName, int total)throws DaoException;

	// 规则查询
	void execRuleQuery(UserContext uc,String tableName,int ruleType,int currentPageNum,int[] ruleIds)throws DaoException;
	
	// 规则管理，规则查询 
	public Map<String, Object> execRuleQueryGetUrlCondition(UserContext uc,String sourceTableName, int taskId, int isInner,int[] ruleIds)throws DaoException;

	// 从跨源数据比对任务中得到条件项
	public List getConditions(UserContext uc, int id)throws DaoException;
	
	//把数据插入到相应的跨源数据比对的源表中去
	public void insertValueToTaskTable(UserContext uc, List<Features> items, int data_type, int num, String tablename)
	throws DaoException;
}
