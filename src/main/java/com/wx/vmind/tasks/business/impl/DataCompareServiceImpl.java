/*
 * Manages data cross-comparison tasks. Create, modify and delete each write the task row and a
 * system log entry inside one transaction over both DAOs; only after that block completes do they
 * add, move or remove the scheduled job through TaskFactory. execute hands each scheduled run to a
 * new DataCompareJobExecutor. Result viewing is a two-step pipeline: initTaskResult builds the
 * column keys from the task's origin list, then processTaskResult folds the stored result rows
 * into row keys. processTaskResult must run after initTaskResult, because ADSL row labels are
 * built from those column keys.
 */
package com.wx.vmind.tasks.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.data.dao.SearchesDao;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJobExecutionContext;
import com.wx.vmind.task.VistaJobExecutionException;
import com.wx.vmind.task.VistaJobExecutor;
import com.wx.vmind.task.VistaJobExecutorType;
import com.wx.vmind.task.business.impl.DefaultTaskServiceImpl;
import com.wx.vmind.tasks.business.DataCompareHandleService;
import com.wx.vmind.tasks.business.DataCompareRuleService;
import com.wx.vmind.tasks.business.DataCompareService;
import com.wx.vmind.tasks.dao.DataCompareDao;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareRule;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareTaskEx;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareTaskResult;
import com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class DataCompareServiceImpl extends DefaultTaskServiceImpl implements
		DataCompareService, VistaJobExecutor {
	/**
	 * Collaborators are injected through the setters; dataCompareDao is used both for task storage
	 * and for reading result rows.
	 */
	protected DataCompareDao dataCompareDao;
	protected DataCompareRuleService dataCompareRuleService;
	protected SearchesDao searchesDao;
	/**
	 * Used only by initTaskResult to resolve user-data origins; execute does not pass it to the
	 * job executor.
	 */
	protected DataCompareHandleService dataCompareHandleService;


	public SearchesDao getSearchesDao() {
		return searchesDao;
	}

	public void setSearchesDao(SearchesDao searchesDao) {
		this.searchesDao = searchesDao;
	}

	public void setDataCompareDao(DataCompareDao dataCompareDao) {
		this.dataCompareDao = dataCompareDao;
	}

	public void setDataCompareRuleService(
			DataCompareRuleService dataCompareRuleService) {
		this.dataCompareRuleService = dataCompareRuleService;
	}

	public void setDataCompareHandleService(
			DataCompareHandleService dataCompareHandleService) {
		this.dataCompareHandleService = dataCompareHandleService;
	}

	/**
	 * The DAO returns a list, so an unknown id yields null rather than an exception; callers must
	 * check for it.
	 */
	public  DataAcrossCompareTaskEx getTask(UserContext uc, int taskId)
																										throws Exception{
		List<DataAcrossCompareTaskEx> list = dataCompareDao.getTask(uc, taskId);
		if (list == null || list.isEmpty()) return null;
		return list.get(0);
	}


	/**
	 * Reuses the same DAO query with a null task id instead of a specific one.
	 */
	public List<DataAcrossCompareTaskEx> getTasks(UserContext uc)throws Exception{
		return dataCompareDao.getTask(uc, null);
	}


	public  void createTask(UserContext uc, DataAcrossCompareTaskEx entry)
																						throws Exception{
		// Both DAOs join one transaction, so the task write and its log entry commit together; if
		// either throws, commit is skipped and the finally block ends the transaction.
		Dao[] daos = new Dao[] { dataCompareDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareDao.createTask(uc, entry);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil
					.getMessage("vmind.create.cross-comparison.of.the.task.data"));
			sb.append(BeanMessageUtil.getMessage("vmind.(name"));
			sb.append(entry.getTaskName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		}
		finally {
			endTransaction(daos);
		}

		//add to queue
		TaskFactory.addTask(VistaJobExecutorType.dataCompareTask, uc,
				entry.getDataAcrossCompareTaskId(), entry.getBegTime(),
				entry.getEndTime(), entry.getExecuteFrequency(), -1);
	}


	/**
	 * The job queue is updated only when the DAO changed the task's id, for example old id 7
	 * becoming 12 moves the queued job from 7 to 12.
	 */
	public void modifyTask(UserContext uc, DataAcrossCompareTaskEx entry)
																						throws Exception{
		int oldTaskId = entry.getDataAcrossCompareTaskId();
		Dao[] daos = new Dao[] { dataCompareDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareDao.modifyTask(uc, entry);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb
					.append(BeanMessageUtil
							.getMessage("vmind.modify.the.data.cross-matching.task"));
			sb.append(BeanMessageUtil.getMessage("vmind.(name"));
			sb.append(entry.getTaskName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		}
		finally {
			endTransaction(daos);
		}

		int newTaskId = entry.getDataAcrossCompareTaskId();
		if (newTaskId == oldTaskId)
																			return;

//		maintainance the new task
		TaskFactory.modifyTask(VistaJobExecutorType.dataCompareTask, uc,
				newTaskId,
				entry.getBegTime(), entry.getEndTime(), entry
						.getExecuteFrequency(), -1, oldTaskId);
	}


	public void deleteTask(UserContext uc, Integer taskId) throws Exception{
		String taskName = null;
		// Lookup failures, including a null task giving a NullPointerException, are swallowed so
		// the log entry can fall back to the numeric id.
		try {
			DataAcrossCompareTaskEx task = getTask(uc, taskId.intValue());
			taskName = task.getTaskName();
		}
		catch (Exception e) {
		}

		Dao[] daos = new Dao[] { dataCompareDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareDao.deleteTask(uc, taskId);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb
					.append(BeanMessageUtil
							.getMessage("vmind.cross-comparison.task.to.delete.data"));
			if (taskName != null) {
				sb.append(BeanMessageUtil.getMessage("vmind.(name"));
				sb.append(taskName);
			}
			else {
				// Without a name the log text ends like "(ID：42)".
				sb.append("(ID：");
				sb.append(taskId);
			}
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		}
		catch (Exception e) {
			throw new BPException(
					BeanMessageUtil.getMessage("vmind.delete.the.task.[")
							+ taskName
							+ BeanMessageUtil
									.getMessage("vmind.].failed,.the.task.may.be.running,.please.refresh.and.try.again."),
					e, String.valueOf(uc.getUsersId()) + "," + uc.getRoleId()
							+ "," + taskId);
		}
		finally {
			endTransaction(daos);
		}

//		remove the task from queue
		TaskFactory.removeTask(VistaJobExecutorType.dataCompareTask, uc, taskId
				.intValue());
	}


	public List<TaskExecuteTime> getTaskResultTimes(UserContext uc, int taskId,
			String executeTime) throws Exception{
		return dataCompareDao.getTaskExecuteTimes(uc, taskId, executeTime);
	}


	/**
	 * A fresh executor is built for every run, so no per-run state is kept on this service.
	 */
	public void execute(VistaJobExecutionContext context)
			throws VistaJobExecutionException {
		DataCompareJobExecutor executor = new DataCompareJobExecutor();
		executor.setExecutionContext(context);
		executor.setDataCompareDao(dataCompareDao);
		executor.setSearchesDao(searchesDao);
		executor.setDataCompareRuleService(dataCompareRuleService);
		executor.execute();
	}

	/**
	 * Returns an empty result without a task when the id is unknown; getTaskResult and
	 * outputExcelFile check getTask() for that case.
	 */
	protected DataAcrossCompareTaskResult initTaskResult(UserContext uc, int taskId,
			String executeTime) throws Exception {
		DataAcrossCompareTaskResult result = new DataAcrossCompareTaskResult();
		DataAcrossCompareTaskEx task = getTask(uc, taskId);
		if (task == null) return result;
		result.setTask(task);
		String ruleIds = task.getDataAcrossCompareOriginIds();
		String dataOriginTypes = task.getDataOriginTypes();
		String existsFlags = task.getExistsFlags();
		// The id and origin-type strings are parallel lists split on " ∮ "; entry i of one pairs
		// with entry i of the other, so the type list needs at least as many entries as the id
		// list.
		int[] nRuleIds = ConvertUtils.toIntArr(ruleIds.split(" ∮ "));
		int[] nDataOriginTypes = ConvertUtils.toIntArr(dataOriginTypes
				.split(" ∮ "));
		ConvertUtils.toIntArr(existsFlags.split(" ∮ "));
		if(nRuleIds==null) return result;
		for (int i = 0; i < nRuleIds.length; i++) {
			// origin type 0 is a compare rule, anything else is user data
			if (nDataOriginTypes[i] == 0) {
				DataAcrossCompareRule rule = dataCompareRuleService
						.getDataCompareRuleById(uc, nRuleIds[i]);
				if (rule != null) {
					String protolcolName = "";
					protolcolName = SystemConstants.getProtocolType(rule
							.getProtocolTypeId()).getDescription();
					// A non-empty protocol description is appended in upper case, for example rule
					// "R1" with description "http" becomes the column label "R1(HTTP)".
					if (!"".equals(protolcolName)) {
						result
								.addColKey(new DataAcrossCompareTaskResult.ColKey(
										new Long(rule
												.getDataAcrossCompareRuleId()),
										rule.getRuleName() + "("
												+ protolcolName.toUpperCase()
												+ ")"));
					}
					else {
						result
								.addColKey(new DataAcrossCompareTaskResult.ColKey(
										new Long(rule
												.getDataAcrossCompareRuleId()),
										rule.getRuleName()));
					}
				}
				else {
					// A missing rule is logged and skipped, so the result can have fewer columns
					// than the task has origin ids.
					log.error("rule not found:" + taskId + "/"
							+ nRuleIds[i]);
				}
			}
			else {
				ProcessDataCompareHandle rule = dataCompareHandleService
						.getUserDataById(uc, nRuleIds[i]);
				if (rule != null) {
					result
							.addColKey(new DataAcrossCompareTaskResult.ColKey(
									new Long(
											rule
													.getDataAcrossCompareUserDataId()),
									rule.getUserDataName()));
				}
				else {
					log.error("rule[user data] not found:" + taskId
							+ "/" + nRuleIds[i]);
				}
			}
		}
		return result;
	}

	/**
	 * Groups consecutive DAO rows sharing the same IP value into one row key, so rows for one
	 * entity must arrive next to each other; a repeated value after a different one starts a
	 * second row.
	 */
	protected PageData processTaskResult(DataAcrossCompareTaskResult result, UserContext uc,
			int taskId, String executeTime, Page page)
			throws Exception {
//		process for the execute-time
		List<HashMap> dataList = dataCompareDao.getTaskResult(uc, taskId,
				executeTime, page);
		// On an empty page the result still carries the column keys from initTaskResult, so
		// headers can be shown without rows.
		if (dataList == null || dataList.isEmpty()) {
			PageData pageData = new PageData(page, null);
			pageData.setAppendix(result);
			return pageData;
		}
		String rowId = "";
		DataAcrossCompareTaskResult.RowKey rowKey = null;
		List<Comparable> columnKeys=null;
		List<Number> values = null;
		for (int i = 0; i < dataList.size(); i++) {
			HashMap map = dataList.get(i);
			String temp = (String) map.get("IP");
			// A new IP value closes the row being built, which is flushed to the result before a
			// new key and fresh column and value lists are started.
			if (!rowId.equals(temp)) {
				rowId = temp;
				// The digits after the 3-character prefix are parsed as a numeric address and
				// shown in dotted form; non-numeric digits throw NumberFormatException.
				if (rowId.startsWith("IP_")) {
					temp = BeanMessageUtil.getMessage("vmind.ip.address")
							+ ": "
							+ IPv4.toString(Long.parseLong(rowId.substring(3)));
				}
				else if (rowId.startsWith("PHONE_")) {
					temp = BeanMessageUtil
							.getMessage("vmind.dial-up.phone")
							+ ": " + rowId.substring(6);
				}
				else if (rowId.startsWith("ADSL_")) {
					StringBuffer accountNames = new StringBuffer("[");
					for (DataAcrossCompareTaskResult.ColKey keyItem:result.getColKeys()) {
						String name = keyItem.getRuleName();
						int idx = name.indexOf("(");
						accountNames.append(idx >= 0 ? name.substring(0, idx) : name)
								.append(",");
					}
					// The trailing comma is removed only when there was at least one column,
					// otherwise the label is "[]".
					if (result.getColKeys().size() > 0)
																																accountNames
								.deleteCharAt(accountNames.lastIndexOf(","));
					accountNames.append("]");
					temp = BeanMessageUtil
							.getMessage("vmind.Dial-up.Account")
							+ ": " + accountNames.toString();
				}
				else {
					// An unknown prefix keeps the raw value as the label and logs an error instead
					// of failing.
					temp = rowId;
					log.error(BeanMessageUtil
							.getMessage("vmind.illegal.ip_phone_account.values")
							+ rowId);
				}
				if (rowKey != null) {
					result.addRow(rowKey, columnKeys, values);
				}

				rowKey = new DataAcrossCompareTaskResult.RowKey(rowId,
						temp);
				columnKeys=new ArrayList<Comparable>();
				values=new ArrayList<Number>();
			}

			// ORIGINID and RECORDCOUNT are cast to BigDecimal, so the DAO must return numeric
			// columns in that type.
			Long colKey = new Long(((BigDecimal) map.get("ORIGINID"))
					.longValue());
			columnKeys.add(colKey);
			BigDecimal value=(BigDecimal) map.get("RECORDCOUNT");
			values.add(value);
			rowKey.add(value.longValue());
		}

		// The last row has no following key change to flush it, so it is added here.
		if (rowKey != null)
			result.addRow(rowKey, columnKeys, values);

		// The list part of PageData is null; the grid travels in the appendix.
		PageData pageData = new PageData(page, null);
		pageData.setAppendix(result);
		return pageData;
	}


	public PageData getTaskResult(UserContext uc, int taskId, String executeTime,
			Page page) throws Exception {
		DataAcrossCompareTaskResult result = this.initTaskResult(uc, taskId, executeTime);
		DataAcrossCompareTaskEx task=result.getTask();
		if(task==null){
			PageData pageData=new PageData(page, null);
			pageData.setAppendix(result);
			return pageData;
		}else{
			return this.processTaskResult(result, uc, taskId, executeTime, page);
		}
	}


	/**
	 * Writes one sheet named "data" plus the task id, for example "data15", or just "data" when
	 * the task is unknown.
	 */
	public void outputExcelFile(OutputStream os, UserContext uc, int taskId,
			String executeTime) throws Exception {
		DataAcrossCompareTaskResult result = this.initTaskResult(uc, taskId, executeTime);
		DataAcrossCompareTaskEx task=result.getTask();
		String taskName;
		if(task==null){
			taskName="data";
		}else{
			taskName="data"+task.getDataAcrossCompareTaskId();
		}
		HSSFWorkbook wb=new HSSFWorkbook();
		HSSFSheet sheet=wb.createSheet(taskName);
		int rowIndex=0;
		short colIndex=0;
		HSSFRow row = sheet.createRow(rowIndex++);
		colIndex = 0;
		HSSFCell cell=row.createCell(colIndex++);
		// The header row has one combined entity-label cell, one cell per column key, then a count
		// cell, matching the cell order of each data row below.
		cell.setCellValue(BeanMessageUtil.getMessage("vmind.ip.address")+"/"+BeanMessageUtil.getMessage("vmind.dial-up.phone")+"/"+BeanMessageUtil.getMessage("vmind.Dial-up.Account"));
		for (DataAcrossCompareTaskResult.ColKey colKey:result.getColKeys()) {
			cell=row.createCell(colIndex++);
			cell.setCellValue(colKey.getRuleName());
		}
		cell=row.createCell(colIndex++);
		cell.setCellValue(BeanMessageUtil.getMessage("vmind.count"));

		// Result rows are read 1000 per page; pageCount starts at 1 so the first page is always
		// fetched, and it is then replaced by the count reported by each PageData.
		Page page=new Page();
		page.setPageSize(1000);
		page.setPage(1);
		int pageCount=1;
		while(page.getPage()<=pageCount){
			// Clearing before each page keeps rows from the previous page from being written
			// twice.
			result.clear();
			PageData pageData=this.processTaskResult(result, uc, taskId, executeTime, page);
			pageCount=pageData.getPageCount();
			page.setPage(page.getPage()+1);

			for (DataAcrossCompareTaskResult.RowKey rowKey:result.getRowKeys()) {
				row=sheet.createRow(rowIndex++);
				colIndex=0;
				cell=row.createCell(colIndex++);
				cell.setCellValue(rowKey.getValue());

				for (DataAcrossCompareTaskResult.ColKey colKey:result.getColKeys()) {
					cell=row.createCell(colIndex++);
					// Cells follow getColKeys order, the same order used for the header, so values
					// line up under their rule names.
					cell.setCellValue(result.getValue(rowKey, colKey));
				}
				cell=row.createCell(colIndex++);
				cell.setCellValue(rowKey.getCount());
			}
		}

		// The whole workbook is serialized at the end; nothing here closes os.
		wb.write(os);
	}

}
