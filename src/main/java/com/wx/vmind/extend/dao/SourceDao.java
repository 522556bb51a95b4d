/*
 * Declares storage for source tasks and their rules, including tracing a source for a process,
 * paged and unpaged task lists, rule lookups, and name-uniqueness checks. SourceServiceImpl calls
 * these inside its transactions.
 */
package com.wx.vmind.extend.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.extend.SourceRule;
import com.wx.vmind.domain.extend.SourceTask;
import com.wx.vmind.extend.domain.SourcePageData;
import com.wx.vmind.extend.domain.SourceRuleEx;
import com.wx.vmind.extend.domain.SourceTaskEx;

import java.util.List;

public interface SourceDao extends Dao {

	/**
	 * SourceServiceImpl.traceSource passes its arguments through here, leaving out its SystemLog.
	 */
	public SourcePageData traceSource(String processId, SourceRuleEx sourceRule,
			Page page, UserContext uc) throws DaoException;

	public SourceRuleEx getSourceRule(int ruleId) throws DaoException;

	public void createSourceTask(SourceTask sourceTask) throws DaoException;

	public void modifySourceTask(SourceTask sourceTask) throws DaoException;

	public void removeSourceTask(List ids) throws DaoException;

	/**
	 * SourceServiceImpl blanks the rule's source text before calling this and modifySourceRule,
	 * because the text lives in a file.
	 */
	public void createSourceRule(SourceRule sourceRule) throws DaoException;

	public void modifySourceRule(SourceRule sourceRule) throws DaoException;

	/**
	 * Overloaded by id and by list; SourceServiceImpl passes the task id list to the list form
	 * when removing tasks.
	 */
	public void removeSourceRule(int ruleId) throws DaoException;

	public void removeSourceRule(List ids) throws DaoException;

	// 任务名称检查
	public boolean isExistByName(String taskName, int usersId, int roleId)
			throws DaoException;

	/**
	 * Paged task query by user and role; the int-only overload below fetches a single task.
	 */
	public PageData getSourceTask(int usersId, int roleId, Page page)
			throws DaoException;

	public List getSourceTaskList(int usersId, int roleId) throws DaoException;

	public List getSourceRuleList(int taskId) throws DaoException;

	public SourceTaskEx getSourceTask(int taskId) throws DaoException;

	public boolean isExistRuleByName(long sourceTaskId, long sourceRuleId,
			String ruleName) throws DaoException;

	public List<SourceTaskEx> getSourceTaskByName(String taskName)
			throws DaoException;

	public List<SourceRuleEx> getRuleByName(long sourceTaskId, String ruleName)
			throws DaoException;

	public List<SourceRuleEx> getRuleById(long sourceRuleId)
			throws DaoException;
	
	/**
	 * Takes the rule id last, whereas isExistRuleByName takes it second.
	 */
	public boolean isExistedRule(long sourceTaskId, String ruleName, long sourceRuleId) throws DaoException;

	public boolean isExistByTaskName(String taskName, int usersId, int roleId,long sourceTaskId) throws DaoException;

	
}
