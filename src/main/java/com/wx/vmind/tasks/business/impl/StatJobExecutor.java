package com.wx.vmind.tasks.business.impl;

import com.calbedor.webra.beans.Features;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.SearchesDao;
import com.wx.vmind.task.DefaultJobExecutor;
import com.wx.vmind.task.VistaJobExecutionException;
import com.wx.vmind.tasks.business.StatTaskService;
import com.wx.vmind.tasks.dao.StatTaskDao;
import com.wx.vmind.tasks.domain.stat.AnalyzeParam;
import com.wx.vmind.tasks.domain.stat.AnalyzeResult;
import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;
import com.wx.vmind.tasks.domain.stat.QueryMassDataParam;
import com.wx.vmind.tasks.domain.stat.StatTaskEntryEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长期统计分析任务的一次执行:
 * 1 分析准备(analyze 给出本次的时间段和要查询的规则), 2 结构化规则查询海量库, 3 全文规则检索后写入结果表,
 * 4 更新 ADSL 账号.
 */
public class StatJobExecutor extends DefaultJobExecutor {
	public static final String SEP = " ∮ ";

	protected StatTaskDao statTaskDao;
	protected SearchesDao searchesDao;
	protected StatTaskService statTaskService;

	public void setStatTaskDao(StatTaskDao statTaskDao) {
		this.statTaskDao = statTaskDao;
	}

	public void setSearchesDao(SearchesDao searchesDao) {
		this.searchesDao = searchesDao;
	}

	public void setStatTaskService(StatTaskService statTaskService) {
		this.statTaskService = statTaskService;
	}

	public void execute() throws VistaJobExecutionException {
		try {
			UserContext uc = context.getUserContext();
			List<StatTaskEntryEx> list = statTaskDao.findStatTask(uc, Integer.valueOf(taskId));
			if (list == null || list.isEmpty())
				throw new VistaJobExecutionException("task not found:" + taskId,
						VistaJobExecutionException.ERR_JOB_DELETED);
			StatTaskEntryEx task = list.get(0);
			context.getLog().debug("execute#" + context.getFullName());

			AnalyzeParam param = new AnalyzeParam();
			param.setTaskId(taskId);
			param.setExecuteTime(execTime);
			AnalyzeResult ar = statTaskDao.analyze(uc, param);
			if (ar == null || ar.getSuccessFlag() != 1)
				throw new VistaJobExecutionException("analyze failed:" + taskId, VistaJobExecutionException.ERR_JOB_FAIL);

			for (int ruleId : toIds(ar.getBaseStatQueryRuleIds())) {
				QueryMassDataParam qp = new QueryMassDataParam();
				qp.setTaskId(taskId);
				qp.setExecuteTime(execTime);
				qp.setRuleId(ruleId);
				qp.setRule(statTaskService.getDataQueryRule(uc, ruleId));
				statTaskDao.queryMassData(uc, qp);
			}
			for (int ruleId : toIds(ar.getTRSQueryRuleIds())) {
				DataQueryRuleEx rule = statTaskService.getDataQueryRule(uc, ruleId);
				if (rule == null)
					continue;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("protocolTypeId", rule.getProtocolTypeId());
				Map<String, Object> condition = new HashMap<String, Object>();
				condition.put("beginTime", ar.getBegTime());
				condition.put("endTime", ar.getEndTime());
				List<Features> items = searchesDao.searchingAll(rule.getFullTextRetrievalQueryKeywords(), map, condition,
						task.getQueryRuleValve());
				if (items != null && !items.isEmpty())
					statTaskDao.insertValueToTaskTable(uc, items, ar.getTaskExecuteId(), ruleId, ar.getTrsResultTableName());
			}
			statTaskDao.updateADSL(uc, param);
			context.setTaskNotice(task.getTaskName(), "getStatTaskResult.do?longtermStatQueryTaskId=" + taskId);
		} catch (VistaJobExecutionException e) {
			throw e;
		} catch (Exception e) {
			throw new VistaJobExecutionException(context.getFullName(), e);
		}
	}

	/**
	 * " ∮ " 分隔的规则 id 串, 空串为无
	 */
	static int[] toIds(String ids) {
		if (ids == null || ids.trim().length() == 0)
			return new int[0];
		return ConvertUtils.toIntArr(ids.trim().split(SEP));
	}
}
