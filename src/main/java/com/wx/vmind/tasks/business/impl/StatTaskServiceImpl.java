/*
 * Keeps statistical-analysis rules and tasks, builds per-task result tables, and exports them to
 * an Excel workbook, with the StatTaskDao doing all storage. Every write (rules and tasks) pairs
 * the DAO change with a system-log entry inside one transaction over statDao and logDao, and the
 * task methods then sync the scheduler through TaskFactory after that block. Results are built in
 * two steps: initTaskResult loads the task, its rules and the stat-item headers. processTaskResult
 * (or rubbishMail) then folds the raw DAO records into rows keyed by the stat-item values, with
 * one column per STATBEGTIME. As the statTask executor, the class hands each scheduled run to a
 * new StatJobExecutor.
 */
package com.wx.vmind.tasks.business.impl;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.ProtocolCodeConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.data.dao.SearchesDao;
import com.wx.vmind.domain.data.Data;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJobExecutionContext;
import com.wx.vmind.task.VistaJobExecutionException;
import com.wx.vmind.task.VistaJobExecutor;
import com.wx.vmind.task.VistaJobExecutorType;
import com.wx.vmind.task.business.impl.DefaultTaskServiceImpl;
import com.wx.vmind.tasks.business.StatTaskService;
import com.wx.vmind.tasks.dao.StatTaskDao;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;
import com.wx.vmind.tasks.domain.stat.StatAnalyzeItemParameter;
import com.wx.vmind.tasks.domain.stat.StatTaskEntryEx;
import com.wx.vmind.tasks.domain.stat.StatTaskResult;
import com.wx.vmind.tasks.domain.stat.StatTaskResult.RowKey;
import com.wx.vmind.tasks.domain.stat.StatTaskResult.StatItem;
import com.wx.vmind.tasks.domain.stat.StatTaskResultQueryParam;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StatTaskServiceImpl extends DefaultTaskServiceImpl implements StatTaskService, VistaJobExecutor {

	/**
	 * Injected through setStatTaskDao; every query and write in this class goes through it.
	 */
	private StatTaskDao statDao;

	/**
	 * Passed to each StatJobExecutor in execute; no method here calls it directly.
	 */
	protected SearchesDao searchesDao;

	public SearchesDao getSearchesDao() {
		return searchesDao;
	}

	public void setSearchesDao(SearchesDao searchesDao) {
		this.searchesDao = searchesDao;
	}

	public void setStatTaskDao(StatTaskDao dao) {
		this.statDao = dao;
	}

	/**
	 * Memoizes the item parameters per protocol type under the key "StatAI-" plus the id, so type
	 * 5 uses "StatAI-5". A hit returns the stored list without touching the DAO.
	 */
	public List<StatAnalyzeItemParameter> getStatAnalyzeItems(UserContext uc, int protocalTypeId) throws Exception {
		Cache cache = CacheFactory.createMemoryCache();
		MyCacheKey key = MyCacheKey.createCacheKey("StatAI-" + protocalTypeId);
		if (cache.exist(key))
			return (List) cache.load(key);
		List<StatAnalyzeItemParameter> value = this.statDao.getStatAnalyzeItems(uc, protocalTypeId);
		cache.store(key, value);
		return value;
	}

	public List saveDataQueryRule(UserContext uc, DataQueryRuleEx rule) throws Exception {
		// Both DAOs join one transaction so the rule and its log row are committed together;
		// logDao comes from the superclass.
		Dao[] daos = { this.statDao, this.logDao };
		try {
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			// An id above zero means an existing rule, so the log text says "modify" and adds the
			// id. Zero or below logs an addition, without an id.
			if (rule.getBaseStatQueryRuleId() > 0) {
				sb.append(BeanMessageUtil.getMessage("vmind.Modify.the.rules.of.statistical.analysis.type") + "：");
				sb.append(rule.getQueryRuleTypeName());
				sb.append(BeanMessageUtil.getMessage("vmind.,.name"));
				sb.append(rule.getQueryRuleName());
				sb.append(",id：");
				sb.append(rule.getBaseStatQueryRuleId());
				sb.append(")");
			} else {
				sb.append(BeanMessageUtil.getMessage("vmind.Adding.statistical.analysis.rules.type") + "：");
				sb.append(rule.getQueryRuleTypeName());
				sb.append(BeanMessageUtil.getMessage("vmind.,.name"));
				sb.append(rule.getQueryRuleName());
				sb.append(")");
			}
			sysLog.setDescription(sb.toString());

			// start transaction
			beginTransaction(daos);
			List list = this.statDao.saveDataQueryRule(uc, rule);
			this.logDao.createSystemLog(sysLog);
			// commit transaction
			commitTransaction(daos);
			return list;
		} finally {
			// Runs after both a commit and an exception, so the transaction is always closed.
			endTransaction(daos);
		}
	}

	/**
	 * Writes the log entry in the same transaction as the delete; the scheduler is not involved
	 * because rules are not jobs.
	 */
	public void deleteDataQueryRule(UserContext uc, int ruleId) throws Exception {
		Dao[] daos = { this.statDao, this.logDao };
		try {
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Statistical.analysis.of.the.rules.to.delete.id") + "：");
			sb.append(ruleId);
			sb.append(")");
			sysLog.setDescription(sb.toString());

			// start transaction
			beginTransaction(daos);
			this.statDao.deleteDataQueryRule(uc, ruleId);
			this.logDao.createSystemLog(sysLog);
			// commit transaction
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * A null id asks the DAO for every rule the context can see; getDataQueryRule passes a single
	 * id instead.
	 */
	public List<DataQueryRuleEx> findAllDataQueryRule(UserContext uc) throws Exception {
		return this.statDao.findDataQueryRule(uc, null);
	}

	public DataQueryRuleEx getDataQueryRule(UserContext uc, int ruleId) throws Exception {
		List<DataQueryRuleEx> list = this.statDao.findDataQueryRule(uc, Integer.valueOf(ruleId));
		// Returns the first match, or null when the DAO returns null or an empty list.
		if ((list != null) && (!(list.isEmpty())))
			return list.get(0);
		return null;
	}

	public PageData findDataQueryRuleByFlag(Page page, UserContext uc, int flag) throws Exception {
		return this.statDao.findDataQueryRuleByFlag(page, uc, flag);
	}

	public List<StatTaskEntryEx> findStatTask(UserContext uc, Integer taskId) throws Exception {
		return this.statDao.findStatTask(uc, taskId);
	}

	/**
	 * Stored rule ids are one string joined by " ∮ ", so "3 ∮ 7" becomes [3, 7]. Each rule is
	 * looked up and attached to the task in that order.
	 */
	public StatTaskEntryEx getFullStatTaskByKey(UserContext uc, int taskId) throws Exception {
		List<StatTaskEntryEx> list = this.statDao.findStatTask(uc, Integer.valueOf(taskId));
		if ((list != null) && (!(list.isEmpty()))) {
			StatTaskEntryEx task = list.get(0);
			String str = task.getBaseStatQueryRules();
			int[] ruleIds = ConvertUtils.toIntArr(str.split(" ∮ "));
			for (int ruleId : ruleIds) {
				DataQueryRuleEx rule = getDataQueryRule(uc, ruleId);
				task.addDataQueryRule(rule);
			}
			return task;
		}
		return null;
	}

	/**
	 * Returns the bare task row without attaching any rules.
	 */
	public StatTaskEntryEx getTask(UserContext uc, int taskId) throws Exception {
		List<StatTaskEntryEx> list = this.statDao.findStatTask(uc, Integer.valueOf(taskId));
		if ((list != null) && (!(list.isEmpty())))
			return list.get(0);
		return null;
	}

	/**
	 * The DAO create and the log entry share one transaction. Scheduling happens only after that
	 * block returns, so a failed create never reaches TaskFactory.
	 */
	public void createTask(UserContext uc, StatTaskEntryEx entry) throws Exception {
		Dao[] daos = { this.statDao, this.logDao };
		try {
			beginTransaction(daos);
			this.statDao.createTask(uc, entry);

			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.create.a.statistical.analysis.of.task"));
			sb.append(BeanMessageUtil.getMessage("vmind.(name"));
			sb.append(entry.getTaskName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			this.logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}

		// Schedules the job by the task id read after createTask, with the entry's start, end and
		// frequency.
		TaskFactory.addTask(VistaJobExecutorType.statTask, uc, entry.getLongtermStatQueryTaskId(),
				entry.getBegTime(), entry.getEndTime(), entry.getExecuteFrequency(), -1);
	}

	public void modifyTask(UserContext uc, StatTaskEntryEx entry) throws Exception {
		// The id is captured before the DAO call because modifyTask may give the entry a new id.
		int oldTaskId = entry.getLongtermStatQueryTaskId();
		Dao[] daos = { this.statDao, this.logDao };
		try {
			beginTransaction(daos);
			this.statDao.modifyTask(uc, entry);

			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.modify.the.statistical.analysis.of.task"));
			sb.append(BeanMessageUtil.getMessage("vmind.(name"));
			sb.append(entry.getTaskName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			this.logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		int newTaskId = entry.getLongtermStatQueryTaskId();
		// If the id did not change, the existing schedule is kept as is. Otherwise the old job is
		// replaced under the new id.
		if (newTaskId == oldTaskId) {
			return;
		}
		TaskFactory.modifyTask(VistaJobExecutorType.statTask, uc, newTaskId, entry.getBegTime(), entry.getEndTime(),
				entry.getExecuteFrequency(), -1, oldTaskId);
	}

	public void deleteTask(UserContext uc, Integer taskId) throws Exception {
		// The name is read only for messages and is best effort: if the lookup throws, the log
		// records the ID instead.
		String taskName = null;
		try {
			StatTaskEntryEx task = getTask(uc, taskId.intValue());
			taskName = task.getTaskName();
		} catch (Exception localException) {
		}
		Dao[] daos = { this.statDao, this.logDao };
		try {
			beginTransaction(daos);
			this.statDao.deleteTask(uc, taskId);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.delete.statistical.analysis.tasks"));
			if (taskName != null) {
				sb.append(BeanMessageUtil.getMessage("vmind.(name"));
				sb.append(taskName);
			} else {
				sb.append("(ID：");
				sb.append(taskId);
			}
			sb.append(")");
			sysLog.setDescription(sb.toString());
			this.logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		} catch (Exception e) {
			throw new BPException(BeanMessageUtil.getMessage("vmind.delete.the.task.[") + taskName
					+ BeanMessageUtil.getMessage("vmind.].failed,.the.task.may.be.running,.please.refresh.and.try.again."), e, uc.getUsersId() + "," + uc.getRoleId() + "," + taskId);
		} finally {
			endTransaction(daos);
		}
		// Reached only when the delete committed, so the scheduled job is removed only for a task
		// that is gone.
		TaskFactory.removeTask(VistaJobExecutorType.statTask, uc, taskId.intValue());
	}

	/**
	 * Builds an empty result shell for the task. If the task id matches nothing, the result comes
	 * back with no task and no items, which callers check through getTask.
	 */
	protected StatTaskResult initTaskResult(UserContext uc, StatTaskResultQueryParam param) throws Exception {
		StatTaskResult result = new StatTaskResult(param);
		int taskId = param.getTaskId();
		List<StatTaskEntryEx> list = this.statDao.findStatTask(uc, Integer.valueOf(taskId));
		if ((list == null) || (list.isEmpty()))
			return result;
		StatTaskEntryEx task = list.get(0);
		// Attaches every rule and throws if any of them is missing.
		getTaskOfRull(task, uc, taskId);
		result.setTask(task);
		// The stat columns are uppercased so they match the uppercase keys in the DAO's result
		// maps and the uppercased protocol columns below.
		String[] statItems = task.getStatAnalyzeColumns().toUpperCase().split(" ∮ ");
		for (String string : statItems) {
			StatItem statItem = new StatItem();
			statItem.setName(string);
			result.addStatItem(statItem);
		}
		ProtocolCodeConfig pcc = ProtocolCodeConfig.getInstance();
		int typeId = -1;
		if (statItems.length > 0) {
			String[] ruleIds = task.getBaseStatQueryRules().split(" ∮ ");
			DataQueryRuleEx rule = null;
			// The first rule that exists sets the protocol type for the whole task, so the rules
			// are taken to share one type.
			for (String id : ruleIds) {
				rule = getDataQueryRule(uc, Integer.parseInt(id));
				if (rule != null) {
					break;
				}
			}
			if (rule == null)
				throw new BPException(BeanMessageUtil.getMessage("vmind.the.task.can.not.get.any.rules!"), task.getLongtermStatQueryTaskId());
			typeId = rule.getProtocolTypeId();
			result.setStatTypeId(typeId);
			List<StatAnalyzeItemParameter> paramList = getStatAnalyzeItems(uc, rule.getProtocolTypeId());
			// Fills in a display name only for items the task actually uses. An item is marked
			// resolvable when ProtocolCodeConfig has a code table for this type and column.
			for (StatAnalyzeItemParameter sp : paramList) {
				String key = sp.getProtocolColumn().toUpperCase();
				StatItem statItem = result.getStatItem(key);
				if (statItem != null) {
					statItem.setDesc(sp.getProtocolColumnName());
					if (pcc.containsKey(typeId, key)) {
						statItem.setResolve(true);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Folds the raw records into rows. Consecutive records with the same stat-item values form one
	 * RowKey, so the DAO must return records grouped by those values, or a repeated group becomes
	 * a second row.
	 */
	protected PageData processTaskResult(StatTaskResult result, UserContext uc, StatTaskResultQueryParam param,
			Page page) throws Exception {
		List<HashMap> dataList = this.statDao.getTaskResult(uc, param, page);
		if ((dataList == null) || (dataList.isEmpty())) {
			// No records still yields a PageData whose appendix carries the headers, so callers
			// can render an empty table.
			PageData pageData = new PageData(page, null);
			pageData.setAppendix(result);
			return pageData;
		}
		String rowId = "";
		RowKey rowKey = null;
		List<Date> columnKeys = null;
		List<Number> values = null;

		for (int c = 0; c < dataList.size(); ++c) {
			HashMap map = dataList.get(c);
			StringBuffer sb = new StringBuffer();
			Object itemValue;
			List<StatItem> statItems = result.getStatItems();
			for (StatItem statItem : statItems) {
				itemValue = map.get(statItem.getName());
				sb.append(itemValue);
			}
			// A new row id closes the row being built and starts a fresh key, column list and
			// value list. The first record always opens a row, because rowId starts empty.
			if (!(rowId.equals(sb.toString()))) {
				rowId = sb.toString();
				if (rowKey != null) {
					result.addRow(rowKey, columnKeys, values);
				}

				Object[] itemValues = new Object[statItems.size()];
				for (int i = 0; i < statItems.size(); ++i) {
					StatItem statItem = statItems.get(i);
					itemValue = map.get(statItem.getName());
					itemValues[i] = itemValue;
				}
				rowKey = new RowKey(rowId, itemValues);
				columnKeys = new ArrayList<Date>();
				values = new ArrayList<Number>();
			}
			// Each record adds one column: its period start (STATBEGTIME) as the key and its count
			// (ROWCON) as the value.
			Date colKey = (Date) map.get("STATBEGTIME");
			columnKeys.add(colKey);
			BigDecimal value = (BigDecimal) map.get("ROWCON");
			values.add(value);

			// Adds the record's count to the row total that the Excel export writes under "total".
			rowKey.add(value.longValue());
		}
		// Flushes the last row, which no later change of row id would close.
		if (rowKey != null) {
			result.addRow(rowKey, columnKeys, values);
		}
		// The data list is null; the whole table travels as the appendix.
		PageData pageData = new PageData(page, null);
		pageData.setAppendix(result);
		return pageData;
	}

	/**
	 * Skips the record query when the task does not exist.
	 */
	public PageData getTaskResult(UserContext uc, StatTaskResultQueryParam param, Page page) throws Exception {
		StatTaskResult result = initTaskResult(uc, param);
		StatTaskEntryEx task = result.getTask();
		if (task == null) {
			PageData pageData = new PageData(page, null);
			pageData.setAppendix(result);
			return pageData;
		}

		return processTaskResult(result, uc, param, page);
	}

	public List<TaskExecuteTime> getTaskResultTimes(UserContext uc, int taskId, String executeTime) throws DaoException {
		return this.statDao.getStatTaskTimes(uc, taskId, executeTime);
	}

	/**
	 * Streams the whole result into one sheet named "data" plus the task id (for example
	 * "data42"), or "data" when no task is found. It reads 1000 records per page, so large results
	 * are never loaded at once.
	 */
	public void outputExcelFile(OutputStream os, UserContext uc, StatTaskResultQueryParam param) throws Exception {
		StatTaskResult result = initTaskResult(uc, param);

		StatTaskEntryEx task = result.getTask();
		String taskName;
		if (task == null)
			taskName = "data";
		else {
			taskName = "data" + (task.getLongtermStatQueryTaskId());
		}

		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(taskName);

		int rowIndex = 0;
		short colIndex = 0;
		List<Date> colKeys = new ArrayList<Date>();

		Page page = new Page();
		page.setPageSize(1000);
		page.setPage(1);

		HSSFRow row;
		HSSFCell cell;
		// Starts at 1 so the first page is always read; the real page count comes from the first
		// PageData.
		int pageCount = 1;
		while (page.getPage() <= pageCount) {
			// Clearing the rows lets each page reuse the headers built by initTaskResult without
			// carrying over the previous page's rows.
			result.clear();
			PageData pageData = processTaskResult(result, uc, param, page);

			// Stops as soon as a page reports no rows, even before pageCount is reached.
			if (page.getRowCount() <= 0) {
				break;
			}

			// The header row is written once: the item names, then one column per period label,
			// then the total.
			if (page.getPage() == 1) {
				row = sheet.createRow(rowIndex++);
				colIndex = 0;
				List<StatItem> statItems = result.getStatItems();
				for (int i = 0; i < statItems.size(); ++i) {
					StatItem statItem = statItems.get(i);
					String name;
					// This combined item gets a three-part label (IP address / dial-up phone /
					// dial-up account) instead of its stored description.
					if ("IP_PHONE_ACCOUNT".equals(statItem.getName())) {
						name = BeanMessageUtil.getMessage("vmind.ip.address") + "/"
								+ BeanMessageUtil.getMessage("vmind.dial-up.phone") + "/"
								+ BeanMessageUtil.getMessage("vmind.Dial-up.Account");
					} else {
						name = statItem.getDesc();
					}
					cell = row.createCell(colIndex++);
					cell.setCellValue(name);
				}
				// The period columns are fixed from page one, and every later page fills its cells
				// against this same list.
				colKeys = result.getColKeys();
				for (Date colKey : colKeys) {
					cell = row.createCell(colIndex++);
					cell.setCellValue(result.getColKeyName(colKey));
				}
				cell = row.createCell(colIndex++);
				cell.setCellValue(BeanMessageUtil.getMessage("vmind.total"));
			}

			pageCount = pageData.getPageCount();
			page.setPage(page.getPage() + 1);
			for (RowKey rowKey : result.getRowKeys()) {
				row = sheet.createRow(rowIndex++);
				colIndex = 0;
				Object[] itemValues = rowKey.getItemValues();
				// getStatItemValue returns a pair whose second element is the display text. Values
				// it cannot map become empty cells.
				for (int index = 0; index < itemValues.length; ++index) {
					String[] item = result.getStatItemValue(index, itemValues[index]);
					String value = "";
					if (item != null) {
						value = item[1];
					}
					cell = row.createCell(colIndex++);
					cell.setCellValue(value);
				}
				for (Date colKey : colKeys) {
					cell = row.createCell(colIndex++);
					// Each period cell is looked up by row and column key, so a row missing a
					// period still fills its place.
					cell.setCellValue(result.getValue(rowKey, colKey));
				}
				cell = row.createCell(colIndex++);
				cell.setCellValue(rowKey.getCount());
			}
		}
		// The workbook is written only after all pages are read, so a failure part way writes
		// nothing to the stream.
		wb.write(os);
	}

	/**
	 * Each run gets its own executor wired with both DAOs and this service, and it runs on the
	 * calling thread.
	 */
	public void execute(VistaJobExecutionContext context) throws VistaJobExecutionException {
		StatJobExecutor executor = new StatJobExecutor();
		executor.setExecutionContext(context);
		executor.setStatTaskDao(this.statDao);
		executor.setSearchesDao(this.searchesDao);
		executor.setStatTaskService(this);
		executor.execute();
	}

	public List getRuleProtocolType(UserContext uc, Class entityClass, String executeTime, String startTime,
			String endTime, String dataId, int pagesize, int pageDirection, int taskId, int ruleId, String dbLink,
			String statItem) throws Exception {
		return this.statDao.getRuleProtocolType(uc, entityClass, executeTime, startTime, endTime, dataId, pagesize,
				pageDirection, taskId, ruleId, dbLink, statItem);
	}

	@SuppressWarnings("unchecked")
	private List sortByDataId(List result) {
		if (result.size() <= 0) {
			return result;
		}
		for (int i = 0; i < result.size() - 1; i++) {
			for (int j = i + 1; j < result.size() - 2; j++) {
				if (((Data) result.get(i)).getDataId().compareTo(((Data) result.get(j)).getDataId()) < 0) {
					Collections.swap(result, i, j);
				}
			}
		}
		return result;
	}

	/**
	 * Same row folding as processTaskResult, but it reads the DAO's mail-result query and returns
	 * the result itself rather than a PageData.
	 */
	public StatTaskResult rubbishMail(UserContext uc, StatTaskResultQueryParam param, Page page) throws Exception {
		StatTaskResult result = initTaskResult(uc, param);
		List<HashMap> dataList = this.statDao.getTaskResultRubbishMail(uc, param, page);
		if ((dataList == null) || (dataList.isEmpty())) {
			return result;
		}
		String rowId = "";
		RowKey rowKey = null;
		List<Date> columnKeys = null;
		List<Number> values = null;

		for (int c = 0; c < dataList.size(); ++c) {
			HashMap map = dataList.get(c);
			StringBuffer sb = new StringBuffer();
			Object itemValue;
			List<StatItem> statItems = result.getStatItems();
			for (StatItem statItem : statItems) {
				itemValue = map.get(statItem.getName());
				sb.append(itemValue);
			}
			if (!(rowId.equals(sb.toString()))) {
				rowId = sb.toString();
				if (rowKey != null) {
					result.addRow(rowKey, columnKeys, values);
				}

				Object[] itemValues = new Object[statItems.size()];
				for (int i = 0; i < statItems.size(); ++i) {
					StatItem statItem = statItems.get(i);
					itemValue = map.get(statItem.getName());
					itemValues[i] = itemValue;
				}
				rowKey = new RowKey(rowId, itemValues);
				columnKeys = new ArrayList<Date>();
				values = new ArrayList<Number>();
			}
			Date colKey = (Date) map.get("STATBEGTIME");
			columnKeys.add(colKey);
			BigDecimal value = (BigDecimal) map.get("ROWCON");
			values.add(value);

			rowKey.add(value.longValue());
		}
		if (rowKey != null) {
			result.addRow(rowKey, columnKeys, values);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void getTaskOfRull(StatTaskEntryEx task, UserContext uc, int taskId) throws Exception {
		String str = task.getBaseStatQueryRules();
		int[] ruleIds = ConvertUtils.toIntArr(str.split(" ∮ "));
		for (int ruleId : ruleIds) {
			DataQueryRuleEx rule = getDataQueryRule(uc, ruleId);
			if (rule == null) {
				throw new BPException(BeanMessageUtil.getMessage("vmind.failed.to.get.task.rules!"), uc.getUsersId() + "," + uc.getRoleId() + "," + taskId + "," + ruleId);
			}
			task.addDataQueryRule(rule);
		}
	}
}
