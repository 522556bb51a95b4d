/*
 * Exercises StatTaskService through one Struts action: doTest reads the numeric "id" request
 * parameter and dispatches to a routine that creates, modifies, deletes or lists either stat tasks
 * or structured data query rules. Each routine takes the user context from the request, calls the
 * service, and logs what it sees. Every routine returns a null forward, so no view is selected.
 * Update and delete load an existing record by the "taskId" or "ruleId" parameter, so a matching
 * record must already exist, for example one made by id 1 or id 301.
 */
package com.wx.vmind.tasks.test;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.action.TaskAction;
import com.wx.vmind.tasks.business.StatTaskService;
import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;
import com.wx.vmind.tasks.domain.stat.StatTaskEntryEx;
import com.wx.vmind.tasks.domain.stat.StructDataQueryRule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StatTaskActionTest extends TaskAction {

	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	Log log = LogFactory.getLog(this.getClass().getName());

	/**
	 * Injected through the setter below, and used by every dispatched routine, so it must be set
	 * before doTest runs.
	 */
	private StatTaskService statTaskService;

	public void setStatTaskService(StatTaskService statTaskService) {
		this.statTaskService = statTaskService;
	}

	/**
	 * A missing "id" yields -1, and -1 or any unlisted id reaches the default branch, which only
	 * logs a warning. For example, id=303 runs updateStatTask. Exceptions from a routine are
	 * logged together with the id rather than thrown, and since every routine returns null, so
	 * does this method.
	 */
	public ActionForward doTest(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		int testId = getInt(request, "id", -1);
		log.info("***************************************************");
		log.info("doTest#" + testId);
		ActionForward af = null;
		try {
			switch (testId) {
				case 1:
					af = this.addStructDataQueryRule(mapping, form, request, response);
					break;
				case 3:
					af = this.updateStructDataQueryRule(mapping, form, request, response);
					break;
				case 4:
					af = this.deleteStructDataQueryRule(mapping, form, request, response);
					break;
				case 21:
					af = this.getStructDataQueryRule(mapping, form, request, response);
					break;
				case 22:
					af = this.getAllStructDataQueryRule(mapping, form, request, response);
					break;
				case 301:
					af = this.addStatTask(mapping, form, request, response);
					break;
				case 303:
					af = this.updateStatTask(mapping, form, request, response);
					break;
				case 304:
					af = this.deleteStatTask(mapping, form, request, response);
					break;
				case 3021:
					af = this.getStatTask(mapping, form, request, response);
					break;
				case 3022:
					af = this.getAllStatTask(mapping, form, request, response);
					break;
				default:
					log.warn("unsupported test method at now.");
					break;
			}
		} catch (Exception e) {
			log.error("doTest#" + testId, e);
		}
		log.info("----------------------------------------------------");
		return af;
	}

	/**
	 * 增加任务
	 */
	private ActionForward addStatTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);

		//拿到任务对象
		StatTaskEntryEx entry = this.createStatTaskEntry(mapping, form, request, response);

		//进行存储和效验
		statTaskService.createTask(uc, entry);

		// Logs the task id as the entry holds it once createTask has returned.
		log.info("added:ruleId=" + entry.getLongtermStatQueryTaskId());
		return null;
	}

	/**
	 * 获取任务信息.
	 */
	@SuppressWarnings("unused")
	private ActionForward getStatTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return null;
	}

	/**
	 * 删除任务信息.
	 */
	private ActionForward deleteStatTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);
		// Defaults to -1 when the parameter is absent.
		int taskId = getInt(request, "taskId", -1);
		log.info("taskId=" + taskId);

		// Looking the task up both before and after the delete puts the delete's effect into the
		// log as two existence flags.
		StatTaskEntryEx entry = this.getStatTaskEntry(uc, taskId);
		log.info("before, Task isExist:" + (entry != null));

		//删除
		statTaskService.deleteTask(uc, taskId);

		entry = this.getStatTaskEntry(uc, taskId);
		log.info("after, Task isExists:" + (entry != null));
		return null;
	}

	/**
	 * 获取所有任务信息.
	 */
	@SuppressWarnings("unused")
	private ActionForward getAllStatTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);

		// Passes a null filter. A null result is logged separately from an empty list, which would
		// log size 0.
		List<StatTaskEntryEx> list = statTaskService.findStatTask(uc, null);
		if (list == null) {
			this.log.info("TaskList=null");
			return null;
		}

		this.log.info("Task.size=" + list.size());
		for (StatTaskEntryEx entry : list) {
			this.log.info("Task=" + entry.getLongtermStatQueryTaskId() + " / " + entry.getTaskName());
		}
		return null;
	}

	/**
	 * Asks the service for the given id, then still scans the result for an exact id match,
	 * returning the first match. The result is null if the list is null, empty, or holds no task
	 * with that id.
	 */
	private StatTaskEntryEx getStatTaskEntry(UserContext uc, int taskId) throws Exception {
		StatTaskEntryEx entry = null;
		List<StatTaskEntryEx> list = statTaskService.findStatTask(uc, taskId);
		if (list != null) {
			for (StatTaskEntryEx e : list) {
				if (e.getLongtermStatQueryTaskId() == taskId) {
					entry = e;
					break;
				}
			}
		}
		return entry;
	}

	/**
	 * 更新任务信息.
	 */
	private ActionForward updateStatTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);

		int taskId = getInt(request, "taskId", -1);
		log.info("taskId=" + taskId);

		StatTaskEntryEx entry = this.getStatTaskEntry(uc, taskId);
		log.info("Task isExist:" + (entry != null));

		// The prefix accumulates on repeated runs: "testTask" becomes "updated-testTask", then
		// "updated-updated-testTask".
		entry.setTaskName("updated-" + entry.getTaskName());

		//进行存储和效验
		statTaskService.modifyTask(uc, entry);

		log.info("updated:taskId=" + entry.getLongtermStatQueryTaskId());
		return null;
	}

	/**
	 * 创建一个任务.
	 */
	private StatTaskEntryEx createStatTaskEntry(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The pattern matches the literal strings parsed below. A mismatch throws ParseException,
		// which reaches doTest's catch.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StatTaskEntryEx entry = new StatTaskEntryEx();
		entry.setTaskName("testTask");

		//任务开始、结束、执行时间
		entry.setBegTime(TaskFactory.toTimestamp(df.parse("2011-11-12 23:12:34")));
		// The begin, end and execute times are all set to the same instant.
		entry.setEndTime(TaskFactory.toTimestamp(df.parse("2011-11-12 23:12:34")));
		entry.setExecuteTime(TaskFactory.toTimestamp(df.parse("2011-11-12 23:12:34")));

		//任务执行周期/频度.
		entry.setExecuteFrequency(3);

		//基础查询规则
		entry.setBaseStatQueryRules("1");

		//统计项
		entry.setStatAnalyzeColumns("a,b");

		//查询条件阀值
		entry.setQueryRuleValve(1000);

		return entry;
	}

	/*=================================================================
	 *                                                                                    测试方法
	 *=================================================================*/
	/**
	 * 创建一个查询规则.
	 */
	public ActionForward addStructDataQueryRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);

		StructDataQueryRule rule = this.assembleStructDataQueryRule();
		statTaskService.saveDataQueryRule(uc, rule);

		log.info("added:ruleId=" + rule.getBaseStatQueryRuleId());
		return null;
	}

	private StructDataQueryRule assembleStructDataQueryRule() throws Exception {
		StructDataQueryRule rule = new StructDataQueryRule();

		rule.setBaseStatQueryRuleId(0);					//0表示新建
		rule.setQueryRuleName("testRule");	//规则名称
		rule.setQueryMode(1);													//选择方式
		rule.setStartIp("192.168.1.1");										//开始IP
		rule.setEndIp("192.168.1.254");									//结束IP
		rule.setIpOrigin(3);														//IP来源
		rule.setDialPhone("12345678");								    //拨号电话
		rule.setDialAccount("yoyo");									    //拨号账号
		rule.setProtocolTypeId(1);											//协议类型编码ID
		rule.setProxyFlag(1);									  			    //是否代理访问编码ID
		// Multi-valued fields hold several ids joined by the "∮" separator.
		rule.setProtocolIds("101∮102∮103");								//协议ID
		rule.setToolTypeIds("201∮202∮203");									//上网工具ID
		rule.setProtocolConditions("101∮102∮103");								//协议条件
		rule.setRegionOrigins("101∮102∮103");									//数据获取位置
		rule.setSystemConnectOrigins("101∮102∮103");									//选择接口 (数据来源的数据获取系统内部连接的获取标识区分)
		rule.setDirectConnectOrigins("101∮102∮103");									//选择接口 (直接连接的获取标识区分)

		return rule;
	}

	/**
	 * 获取查询规则信息.
	 */
	@SuppressWarnings("unused")
	public ActionForward getStructDataQueryRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);

		// Defaults to -1 when the parameter is absent.
		int ruleId = getInt(request, "ruleId", -1);
		log.info("ruleId=" + ruleId);

		// A null rule is logged and ends the routine before its fields are read.
		DataQueryRuleEx rule = statTaskService.getDataQueryRule(uc, ruleId);
		if (rule == null) {
			log.info("Rule=null");
			return null;
		}
		log.info("Rule=" + rule.getBaseStatQueryRuleId() + " / " + rule.getQueryRuleName());
		return null;
	}

	/**
	 * 获取所有查询规则.
	 */
	@SuppressWarnings("unused")
	private ActionForward getAllStructDataQueryRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);

		// A null list is logged apart from an empty one, which prints size 0.
		List<DataQueryRuleEx> list = statTaskService.findAllDataQueryRule(uc);
		if (list == null) {
			this.log.info("RuleList=null");
			return null;
		}
		this.log.info("Rule.size=" + list.size());
		for (DataQueryRuleEx rule : list) {
			this.log.info("Rule=" + rule.getBaseStatQueryRuleId() + " / " + rule.getQueryRuleName());
		}
		return null;
	}

	/**
	 * 修改一个查询规则
	 */
	public ActionForward updateStructDataQueryRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);

		// Defaults to -1 when the parameter is absent.
		int ruleId = getInt(request, "ruleId", -1);
		log.info("ruleId=" + ruleId);

		DataQueryRuleEx rule = statTaskService.getDataQueryRule(uc, ruleId);
		log.info("before, Rule isExists:" + (rule != null));

		// As with tasks, each run adds one more "updated-" prefix to the stored name.
		rule.setQueryRuleName("updated-" + rule.getQueryRuleName());
		// This is the same save call used for creation, given a rule whose id came from the lookup
		// above.
		statTaskService.saveDataQueryRule(uc, rule);

		this.log.info("updated:ruleId=" + rule.getBaseStatQueryRuleId());
		return null;
	}

	/**
	 * 删除一个查询规则
	 */
	public ActionForward deleteStructDataQueryRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		//拿到当前用户的空间范围
		UserContext uc = this.getUserContext(request);
		// Defaults to -1 when the parameter is absent.
		int ruleId = getInt(request, "ruleId", -1);
		log.info("ruleId=" + ruleId);

		// Existence is checked before and after the delete so the log records whether the rule
		// went away.
		DataQueryRuleEx rule = statTaskService.getDataQueryRule(uc, ruleId);
		log.info("before, Rule isExists:" + (rule != null));

		statTaskService.deleteDataQueryRule(uc, ruleId);

		// The rule is fetched again after deletion, and the logged flag reports whether the
		// service still returns it.
		rule = statTaskService.getDataQueryRule(uc, ruleId);
		log.info("after, Rule isExists:" + (rule != null));
		return null;
	}

}
