/*
 * Stores, looks up and deletes source tasks and the rules under them, and runs a trace for one
 * rule against a relevance search. Every statement goes to the database ids from getDbTypeId, and
 * rules are tied to their task through sourceTaskId. Name checks count matching rows and can leave
 * out the row being edited. traceSource gets keywords from the rule's source text, filters them
 * and passes them to a data-result caller. It then trims the returned page so no more than the
 * rule's result limit are listed, and wraps any failure in DaoException.
 */
package com.wx.vmind.extend.dao.impl;

import com.calbedor.webra.beans.CKMCaller;
import com.calbedor.webra.beans.Features;
import com.calbedor.webra.beans.IDataResultCaller;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.domain.extend.SourceRule;
import com.wx.vmind.domain.extend.SourceTask;
import com.wx.vmind.extend.dao.SourceDao;
import com.wx.vmind.extend.domain.SourcePageData;
import com.wx.vmind.extend.domain.SourceRuleEx;
import com.wx.vmind.extend.domain.SourceTaskEx;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DbmSourceDaoImpl extends DbmDaoTemplate implements SourceDao {

	/**
	 * Orders Features by relevance, highest first; it never returns 0, so equal relevance gives 1.
	 */
	private class FeaturesComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			Features f1 = (Features) o1;
			Features f2 = (Features) o2;
			return (f1.getRelevlace() > f2.getRelevlace()) ? -1 : 1;
		}
	}

	/**
	 * Returns the first matching row, or null when the id has no row.
	 */
	public SourceRuleEx getSourceRule(int ruleId) throws DaoException {
		List list = executeQuery(getDbTypeId(), SourceRuleEx.class, GET_SOURCERULE_BY_ID, Integer.valueOf(ruleId));

		SourceRuleEx sr = null;
		if (list != null && list.size() > 0) {
			sr = (SourceRuleEx) list.get(0);
		}
		return sr;
	}

	/**
	 * The rule's keyWords field is overwritten with the filtered keywords on both paths, so
	 * callers see what was actually searched.
	 */
	public SourcePageData traceSource(String processId, SourceRuleEx sourceRule, Page page, UserContext uc) throws DaoException {
		try {
			String keywordList = "";
			String keyword = "";
			CKMCaller ckmCaller = new CKMCaller();
			String[] keywords = ckmCaller.getKeywordBySource(sourceRule.getSourceText());

			// Keywords holding "&", "<" or ">", and empty ones, are dropped. For example,
			// ["a","b&c","","d"] gives keyword "a d" (one space, used for the search) and
			// keywordList "a   d" (three spaces, returned for display).
			for (int i = 0; i < keywords.length; i++) {
				if (keywords[i].indexOf("&") == -1 && keywords[i].indexOf("<") == -1 && keywords[i].indexOf(">") == -1 && !keywords[i].equals("")) {
					if ("".equals(keyword)) {
						keyword = keywords[i];
						keywordList = keywords[i];
					} else {
						keyword = keyword + " " + keywords[i];
						keywordList = keywordList + "   " + keywords[i];
					}
				}
			}
			sourceRule.setKeyWords(keyword);
			SourcePageData pageData = null;
			if (!"".equals(keyword)) {
				// simiValve is a percentage turned into a fraction, so 85 becomes 0.85.
				double simi = sourceRule.getSimiValve() * 1.0 / 100;
				IDataResultCaller drCaller = VistaFactory.getDataResultCaller(uc, "-1");
				// The process id is passed in as the license code, and the caller's license code
				// is read back afterwards for the returned page and appendix.
				drCaller.setTrsLicenseCode(processId);
				sourceRule.setDeviceIds(drCaller.getDeviceIds());
				String names = sourceRule.getProtocolNames();
				drCaller.setPreCondition(sourceRule.getSourceText());

				// Display mode 0 asks the search for mode 5; any other mode asks for 3.
				List<Features> list = drCaller.outLine4Relevance(keyword, names, sourceRule.getDisplayMode() == 0 ? 5 : 3, sourceRule.getBegTimeStr(), sourceRule.getEndTimeStr(), page.getPage(), page.getPageSize(), simi, "", "1");

				// Cap the listed results at the rule's configured maximum
				if (drCaller.getTotalRecords() > sourceRule.getResults()) {
					// If the limit spans several pages, only the page holding the limit is cut.
					// For example, with limit 25 and page size 10, page 3 keeps 25 % 10 = 5 rows,
					// and pages 1 and 2 stay whole.
					if (sourceRule.getResults() > page.getPageSize()) {
						if (page.getPage() == sourceRule.getResults() / page.getPageSize() + 1) {
							list = list.subList(0, sourceRule.getResults() % page.getPageSize());
						}
					} else {
						// If the limit fits on one page, the list is cut to the limit. For
						// example, with limit 7 and page size 10, the first 7 rows are kept.
						list = list.subList(0, sourceRule.getResults());
					}
					// When the total exceeds the limit, the row count reported for paging is the
					// limit, while truelyCount below keeps the real total.
					page.setRowCount(sourceRule.getResults());
				} else {
					page.setRowCount(drCaller.getTotalRecords());
				}
				pageData = new SourcePageData(page, list);
				// The page used to build pageData is replaced by a fresh Page whose only set value
				// is the trace license code parameter.
				Page page1 = new Page();
				page1.setParam("tracelicensecode", drCaller.getTrsLicenseCode());
				pageData.setPage(page1);
				pageData.setTruelyCount(drCaller.getTotalRecords());
				pageData.setQueryTime(drCaller.getQueryTime());
				pageData.setKeywordList(keywordList);
				pageData.setAppendix(drCaller.getTrsLicenseCode());
				return pageData;
			} else {
				// No usable keyword means no search is run, and an empty zero-row page is returned
				// together with the (empty) keyword list.
				page.setRowCount(0);
				pageData = new SourcePageData(page, new ArrayList());
				pageData.setKeywordList(keywordList);

				return pageData;
			}
		} catch (Exception ex) {
			throw new DaoException("Trace source exception: ", ex);
		}
	}

	public void createSourceTask(SourceTask sourceTask) throws DaoException {
		createEntity(getDbTypeId(), sourceTask);
	}

	public void modifySourceTask(SourceTask sourceTask) throws DaoException {
		modifyEntity(getDbTypeId(), sourceTask);
	}

	private static String REMOVE_SOURCETASK = "delete from sourceTask where sourceTaskId = ?";

	/**
	 * Adds one batch entry per id, so each listed task is deleted by one statement run.
	 */
	public void removeSourceTask(List ids) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_SOURCETASK);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < ids.size(); i++)
			updateParam.addBatch(ids.get(i));
		this.executeUpdate(updateParam);
	}

	public void createSourceRule(SourceRule sourceRule) throws DaoException {
		createEntity(getDbTypeId(), sourceRule);
	}

	public void modifySourceRule(SourceRule sourceRule) throws DaoException {
		modifyEntity(getDbTypeId(), sourceRule);
	}

	private static final String REMOVE_SOURCERULE = "delete from sourceRule where sourceRuleId = ?";

	public void removeSourceRule(int ruleId) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_SOURCERULE);
		updateParam.setDbIds(getDbTypeId());
		updateParam.addBatch(ruleId);
		executeUpdate(updateParam);
	}

	private static final String GET_SOURCETASK_BY_NAME = "select count(sourceTaskId) from sourceTask where taskName = ? and usersId = ? and roleId = ?";

	/**
	 * True when the user and role already have a task with this name.
	 */
	public boolean isExistByName(String name, int usersId, int roleId) throws DaoException {
		int count = getCount(getDbTypeId(), GET_SOURCETASK_BY_NAME, name, usersId, roleId);
		if (count > 0) {
			return true;
		}
		return false;
	}

	private static final String COUNT_SOURCETASK = "select count(sourceTaskId) from sourceTask where usersId = ? and roleId = ?";
	private static final String GET_SOURCETASK = "select * from sourceTask where usersId = ? and roleId = ?";
	private static final String GET_SOURCERULE = "select * from sourceRule where sourceTaskId = ?";
	private static final String GET_SOURCETASK_BY_ID = "select * from sourceTask where sourceTaskId = ?";
	private static final String GET_SOURCERULE_BY_ID = "select * from sourceRule where sourceRuleId = ?";
	private static final String GET_SOURCERULE_BY_NAME = "select count(sourceRuleId) from sourceRule where sourceTaskId = ? and ruleName = ?";

	/**
	 * Counts first and stores the count in page, so getEntityList gets the total row count. The
	 * list query is skipped when there are no rows.
	 */
	public PageData getSourceTask(int usersId, int roleId, Page page) throws DaoException {
		int count = getCount(getDbTypeId(), COUNT_SOURCETASK, usersId, roleId);

		List list = null;

		page.setRowCount(count);

		if (count == 0) {
			list = new ArrayList();

		} else {
			list = getEntityList(getDbTypeId(), SourceTaskEx.class, SourceTaskEx.getTableName(), SourceTaskEx.getPrimaryName(), page.getPage(), page.getPageSize(), page.getRowCount(), GET_SOURCETASK, Integer.valueOf(usersId), Integer.valueOf(roleId));
		}

		return new PageData(page, list);
	}

	/**
	 * Returns all of the user's and role's tasks without paging.
	 */
	public List getSourceTaskList(int usersId, int roleId) throws DaoException {
		return executeQuery(getDbTypeId(), false, SourceTask.class, GET_SOURCETASK, Integer.valueOf(usersId), Integer.valueOf(roleId));
	}

	public List getSourceRuleList(int taskId) throws DaoException {
		return executeQuery(getDbTypeId(), false, SourceRule.class, GET_SOURCERULE, Integer.valueOf(taskId));
	}

	/**
	 * Returns the first task with this id, or null if there is none.
	 */
	public SourceTaskEx getSourceTask(int taskId) throws DaoException {
		List list = executeQuery(getDbTypeId(), SourceTaskEx.class, GET_SOURCETASK_BY_ID, Integer.valueOf(taskId));

		SourceTaskEx st = null;
		if (list != null && list.size() > 0) {
			st = (SourceTaskEx) list.get(0);
		}
		return st;
	}

	/**
	 * A ruleId of 0 checks every rule of the task. Any other id leaves that rule out, so a rule
	 * keeping its own name does not count as a clash.
	 */
	public boolean isExistRuleByName(long taskId, long ruleId, String name) throws DaoException {
		int count = 0;
		if (ruleId == 0) {
			count = getCount(getDbTypeId(), GET_SOURCERULE_BY_NAME, taskId, name);
		} else {
			count = getCount(getDbTypeId(), "select count(sourceRuleId) from sourceRule where sourceTaskId = ? and ruleName = ? and sourceruleid != ?", taskId, name, ruleId);
		}

		if (count > 0) {
			return true;
		}
		return false;
	}

	private static final String REMOVE_SOURCERULE_BY_TASK = "delete from sourceRule where sourceTaskId = ?";

	/**
	 * Deletes every rule belonging to each listed task id, one batch entry per task.
	 */
	public void removeSourceRule(List taskIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_SOURCERULE_BY_TASK);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < taskIds.size(); i++)
			updateParam.addBatch(taskIds.get(i));
		this.executeUpdate(updateParam);
	}

	/**
	 * Every read and write in this class goes to these main database ids.
	 */
	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}

	public <T> T callDao(T daoType, Object... args) {
		return null;
	}

	private static final String GET_SOURCE_TASK_BY_NAME = "select * from sourceTask where taskName = ?";

	public List<SourceTaskEx> getSourceTaskByName(String taskName) throws DaoException {
		return executeQuery(getDbTypeId(), SourceTaskEx.class, GET_SOURCE_TASK_BY_NAME, taskName);
	}

	private static final String GET_RULE_BY_NAME = "select * from sourceRule where sourceTaskId = ? and ruleName = ?";

	public List<SourceRuleEx> getRuleByName(long sourceTaskId, String ruleName) throws DaoException {
		return executeQuery(getDbTypeId(), SourceRuleEx.class, GET_RULE_BY_NAME, sourceTaskId, ruleName);
	}

	public List<SourceRuleEx> getRuleById(long sourceRuleId) throws DaoException {
		return executeQuery(getDbTypeId(), SourceRuleEx.class, "select * from sourceRule where sourceruleid = ?", sourceRuleId);
	}

	/**
	 * Always leaves out the given rule id when looking for another rule in the task with the same
	 * name.
	 */
	public boolean isExistedRule(long sourceTaskId, String ruleName, long sourceRuleId) throws DaoException {
		int count = getCount(getDbTypeId(), "select count(sourceRuleId) from sourceRule where sourceTaskId = ? and ruleName = ? and sourceRuleId !=?", sourceTaskId, ruleName, sourceRuleId);

		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Same as isExistRuleByName but for task names within a user and role. A sourceTaskId of 0
	 * checks all of them, and any other id leaves that task out.
	 */
	public boolean isExistByTaskName(String taskName, int usersId, int roleId, long sourceTaskId) throws DaoException {
		int count = 0;
		if (sourceTaskId == 0) {
			count = getCount(getDbTypeId(), "select count(sourceTaskId) from sourceTask where taskName = ? and usersId = ? and roleId = ?", taskName, usersId, roleId);
		} else {
			count = getCount(getDbTypeId(), "select count(sourceTaskId) from sourceTask where taskName = ? and usersId = ? and roleId = ? and sourcetaskid != ?", taskName, usersId, roleId, sourceTaskId);
		}
		if (count > 0)
			return true;
		return false;
	}
}
