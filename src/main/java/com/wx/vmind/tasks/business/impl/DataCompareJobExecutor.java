package com.wx.vmind.tasks.business.impl;

import com.wx.util.ConvertUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.SearchesDao;
import com.wx.vmind.task.DefaultJobExecutor;
import com.wx.vmind.task.VistaJobExecutionException;
import com.wx.vmind.tasks.business.DataCompareRuleService;
import com.wx.vmind.tasks.dao.DataCompareDao;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareTaskEx;
import com.wx.vmind.tasks.domain.compare.DataCompareAnalyzeResult;

import java.util.List;

/**
 * 跨源数据比对任务的一次执行:
 * 1 准备(dataAcrossCompare_task 第1步), 2 对每条比对规则查询海量库(dataAcrossTask_ruleQuery),
 * 3 比对分析(第2步), 4 更新 ADSL 账号.
 */
public class DataCompareJobExecutor extends DefaultJobExecutor {
	public static final String SEP = " ∮ ";
	public static final int STEP_PREPARE = 1;
	public static final int STEP_ANALYZE = 2;
	// 海量数据库的库类型
	public static final int MASS_DB_TYPE = 3;

	protected DataCompareDao dataCompareDao;
	protected SearchesDao searchesDao;
	protected DataCompareRuleService dataCompareRuleService;

	public void setDataCompareDao(DataCompareDao dataCompareDao) {
		this.dataCompareDao = dataCompareDao;
	}

	public void setSearchesDao(SearchesDao searchesDao) {
		this.searchesDao = searchesDao;
	}

	public void setDataCompareRuleService(DataCompareRuleService dataCompareRuleService) {
		this.dataCompareRuleService = dataCompareRuleService;
	}

	public void execute() throws VistaJobExecutionException {
		try {
			UserContext uc = context.getUserContext();
			List<DataAcrossCompareTaskEx> list = dataCompareDao.getTask(uc, Integer.valueOf(taskId));
			if (list == null || list.isEmpty())
				throw new VistaJobExecutionException("task not found:" + taskId,
						VistaJobExecutionException.ERR_JOB_DELETED);
			DataAcrossCompareTaskEx task = list.get(0);
			context.getLog().debug("execute#" + context.getFullName());

			DataCompareAnalyzeResult prepare = dataCompareDao.analyze(uc, execTime, taskId, STEP_PREPARE);
			if (prepare == null || prepare.getSuccessFlag() != 1)
				throw new VistaJobExecutionException("prepare failed:" + taskId, VistaJobExecutionException.ERR_JOB_FAIL);
			int[] ruleIds = getRuleIds(task.getDataAcrossCompareOriginIds(), task.getDataOriginTypes());
			if (ruleIds.length > 0) {
				int[] dbids = uc.getAllSystemTypeDbid(MASS_DB_TYPE);
				for (int ruleId : ruleIds) {
					dataCompareDao.execRuleQuery(uc, execTime, taskId, ruleId, dbids);
				}
			}
			DataCompareAnalyzeResult result = dataCompareDao.analyze(uc, execTime, taskId, STEP_ANALYZE);
			if (result == null || result.getSuccessFlag() != 1)
				throw new VistaJobExecutionException("analyze failed:" + taskId, VistaJobExecutionException.ERR_JOB_FAIL);
			dataCompareDao.updateADSL(uc, execTime, taskId);
			context.setTaskNotice(task.getTaskName(), "getDataCompareTaskResult.do?dataAcrossCompareTaskId=" + taskId);
		} catch (VistaJobExecutionException e) {
			throw e;
		} catch (Exception e) {
			throw new VistaJobExecutionException(context.getFullName(), e);
		}
	}

	/**
	 * 只取来源类型为 0(比对规则)的 id; 用户上传数据不需查询. 两串按 " ∮ " 一一对应, 无类型串时全部视为规则
	 */
	static int[] getRuleIds(String ids, String types) {
		if (ids == null || ids.trim().length() == 0)
			return new int[0];
		String[] sIds = ids.split(SEP);
		String[] sTypes = types == null ? new String[0] : types.split(SEP);
		int n = 0;
		int[] r = new int[sIds.length];
		for (int i = 0; i < sIds.length; i++) {
			int type = i < sTypes.length ? ConvertUtils.toInt(sTypes[i].trim(), 0) : 0;
			int id = ConvertUtils.toInt(sIds[i].trim(), 0);
			if (type == 0 && id > 0)
				r[n++] = id;
		}
		int[] out = new int[n];
		System.arraycopy(r, 0, out, 0, n);
		return out;
	}
}
