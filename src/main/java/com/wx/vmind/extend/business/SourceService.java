/*
 * Declares trace-source work: traceSource parses a named file against a SourceRuleEx and returns
 * paged SourcePageData. Tasks and rules then get create, modify, remove, lookup and name-existence
 * checks, mostly taking a SystemLog for the writing calls. Task lookups key on int ids, while
 * isExistRuleByName takes long case and rule ids and isExistByTaskName takes case ids as a String.
 */
package com.wx.vmind.extend.business;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.extend.SourceTask;
import com.wx.vmind.extend.domain.SourcePageData;
import com.wx.vmind.extend.domain.SourceRuleEx;
import com.wx.vmind.extend.domain.SourceTaskEx;

import java.util.List;

/**
 * getSourceTask(int) returns one task, while getSourceTask(int, int, Page) returns a page of
 * tasks. getSourceTaskList takes the same two ints unpaged. The name checks and
 * getSourceTaskByName declare only DaoException.
 */
public interface SourceService extends Service {
	
	//溯源解析核心单元
	public SourcePageData traceSource(SystemLog systemLog,String fileName, SourceRuleEx rule,Page page,UserContext uc) throws Exception;
	
	
	//根据ID查询规则
	public SourceRuleEx getSourceRule(int id) throws Exception;
	
	
	//创建任务
	public void createSourceTask(SystemLog systemLog,SourceTask sourceTask, UserContext uc) throws Exception;
	
	
	/** 
	 * 修改指定溯源任务
	 **/
	public void modifySourceTask(SystemLog systemLog, SourceTaskEx sourceTaskex) throws Exception;

	
	/** 
	 * 删除指定溯源任务 
	 **/
	public void removeSourceTask(SystemLog systemLog, List sourceTaskList) throws Exception ;

	
	/** 
	 * 删除指定溯源规则 
	 **/
	public void removeSourceRule(SystemLog systemLog, int id) throws Exception ;


	/** 
	 * 保存溯源规则
	 **/
	public void saveSourceRule(SystemLog systemLog,SourceRuleEx rule) throws Exception ;


	/** 
	 * 获得指定的溯源任务
	 **/
	public SourceTaskEx getSourceTask(int id) throws Exception ;


	/** 
	 * 获得指定的案例的溯源任务列表
	 * @param ruleId 
	 **/
	public PageData getSourceTask(int id, int ruleId, Page page) throws Exception ;


	/** 
	 * 获得指定的案例的溯源任务列表
	 **/
	public List getSourceTaskList(int id, int ruleId) throws Exception ;
	

	/** 
	 * 获得溯源规则 
	 * @throws Exception 
	 **/
	public List getSourceRuleList(int id) throws Exception ;


	/** 判断任务名 时候已经存在 
	 *  @param caseName
	 *  @param caseId
	 *  @param id
	 *  @return
	 **/
	public boolean isExistByName(String caseName, int caseId, int id) throws DaoException ;


	/**
	 *  判断案名下的溯源任务名时候已经存在 
	 *  @param sourceTaskName
	 *  @return
	 */
	public List<SourceTaskEx> getSourceTaskByName(String sourceTaskName) throws DaoException;
	
	/** 
	 * 修改指定溯源规则 
	 **/
	public void modifySourceRule(SystemLog systemLog, SourceRuleEx sourceRuleEx) throws Exception;
	/** 
	 * 判断规则名时候已经存在 
	 **/
	public boolean isExistRuleByName(long caseId,long ruleId, String ruleName) throws DaoException;
	
	/** 
	 * 判断任务名时候已经存在
	 **/
	public boolean isExistByTaskName(String caseIds,  int id, int ruleTaskId, long taskId) throws DaoException;

}
