/*
 * Struts action methods that manage trace-source tasks and their rules and run trace queries
 * through SourceService. A trace run builds a SourceRuleEx from the form and asks the service for
 * one page of results. It stores the page data and the rule in the HTTP session under
 * "sourceResult" and "sourceRule". Sorting, display switching, next-page and back requests then
 * reuse those session objects, so a trace must run first or those handlers forward with no data.
 * Other handlers save rules, create, rename and delete tasks, and write the task tree as XML or a
 * delete result as JSON.
 */
package com.wx.vmind.extend.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.dbm.util.comparator.ReverseComparator;
import com.wx.util.ConvertUtils;
import com.wx.util.KeyGenerator;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.TooManyException;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.extend.SourceTask;
import com.wx.vmind.extend.business.SourceService;
import com.wx.vmind.extend.domain.SourcePageData;
import com.wx.vmind.extend.domain.SourcePicture;
import com.wx.vmind.extend.domain.SourceRuleEx;
import com.wx.vmind.extend.domain.SourceTaskEx;

import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Handlers depend on helpers inherited from BaseAction (getInt, getString, getUserContext,
 * getSystemLog, setXMLResponse, returnJSON) and on the injected service.
 */
public class SourceAction extends BaseAction {

	/**
	 * Injected through the setter below; every handler that touches stored tasks or rules calls
	 * it, so it must be set before any request is served.
	 */
	private SourceService sourceService = null;

	public void setSourceService(SourceService sourceService) {
		this.sourceService = sourceService;
	}

	/**
	 * 加载溯源条件
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward getSourceRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A missing ruleId gives -1, which means a blank form for a new rule under the given task.
		int ruleId = getInt(request, "ruleId", -1);
		UserContext uc = getUserContext(request);
		SourceRuleEx sr = null;
		SourceTaskEx st = null;
		/** 初始显示时来源协议传空 */
		String protocolId = "";
		if (ruleId == -1) {
			sr = new SourceRuleEx();
			sr.setSourceTaskId(getInt(request, "sourceTaskId"));
		} else {
			try {
				HttpSession session = request.getSession(false);
				// Drops any previous trace result, so showSourceResult forwards to "blank" until a
				// new trace runs.
				session.removeAttribute("sourceResult");
				sr = sourceService.getSourceRule(ruleId);
				List<String> list = this.convertIdsToList(sr.getProtocolIds());
				// The literal text "null", a real null and an empty string all mean every
				// protocol, so the generic all-protocols label is shown.
				if("null".equals(sr.getProtocolIds()) || sr.getProtocolIds()==null || "".equals(sr.getProtocolIds())){
					sr.setDesProtocol(BeanMessageUtil.getMessage("vmind.all.protocols"));
					}else{
					sr.setDesProtocol(SystemConstants.getDescByProtocolIds(sr.getProtocolIds()));
					}
				StringBuffer sb = new StringBuffer("");
				/*
				 * 过滤用户无权限协议id
				 */
				String protocolIds = uc.getFilteredUserProtocolIds(sr.getProtocolIds());
				if (sr.getProtocolIds()!=null && sr.getProtocolIds().length() > 0) {
					// Revocation is detected by string length only: for example, stored "1,2,3" (5
					// chars) filtered to "1,3" (3 chars) is shorter, so the notice is appended and
					// protocolId stays empty.
					if (protocolIds != null && protocolIds.length() >= sr.getProtocolIds().length()) {
						protocolId = sr.getProtocolIds();
					} else {
						sb.append("（ "+ BeanMessageUtil.getMessage("vmind.Part.of.the.agreement.rights.have.been.recovered") +"! ）");
					}
				}

				/*
				 * 在页面显示协议名称，不是协议id
				 */
				Map pnMap = SystemConstants.getNamesById(uc.getSystemId());
				Map pdMap = SystemConstants.getDescriptionByProtocol(uc.getSystemId());
				int size = list.size();
				for (int i = 0; i < size; i++) {
					String id = list.get(i);
					if (pdMap.get(pnMap.get(id)) != null && !"null".equals(pdMap.get(pnMap.get(id)))) {
						sb.append(pdMap.get(pnMap.get(id)));
						if (i != size - 1) {
							sb.append(", ");
						}
					}
				}
				sr.setProtocolDescriptions(sb.toString());
			} catch (Exception ex) {
				// Any failure while loading or describing the rule falls back to a blank rule for
				// the same task instead of failing the page.
				getLogger().error("get SourceRule error! ", ex);
				sr = new SourceRuleEx();
				sr.setSourceTaskId(getInt(request, "sourceTaskId"));
			}
		}
		try {
			// A task that cannot be loaded becomes an empty SourceTaskEx, so the page still
			// renders.
			st = sourceService.getSourceTask(getInt(request, "sourceTaskId"));
		} catch (Exception ex) {
			st = new SourceTaskEx();
		}
		if (uc.getUserPowerProtocol() == null || uc.getUserPowerProtocol().size() == 0) {
	         request.setAttribute("reason", "error");
	         request.setAttribute("error", BeanMessageUtil.getMessage("vmind.please.contact.your.system.administrator.permission.protocol.total"));
		}
		// When the user lacks both protocol and data-source permission, this check runs second, so
		// its message replaces the protocol message in "error".
		if (uc.getUserPowerCityDataSource() == null || uc.getUserPowerCityDataSource().size() == 0) {
	         request.setAttribute("reason", "error");
	         request.setAttribute("error", BeanMessageUtil.getMessage("vmind.data.source.permission.attch.administrator"));
		}
		// Each form load gets a new key; the form sends it back as processId and traceSourceByRule
		// passes it to the service.
		sr.setProcessId(KeyGenerator.getKey());
		request.setAttribute("sourceRule", sr);
		request.setAttribute("sourceTask", st);
		request.setAttribute("protocolId", protocolId);
		request.setAttribute("desProtocol", sr.getDesProtocol());
		return mapping.findForward("sourceRule");
	}

	/**
	 * 初始化溯源任务
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward getSourceTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		int taskId = getInt(request, "sourceTaskId");
		try {
			request.setAttribute("sourceTask", sourceService.getSourceTask(taskId));
		} catch (Exception ex) {
			getLogger().error("get SourceTask: ", ex);
			// Logged, then rethrown, so the framework's exception handling decides the response.
			throw ex;
		}
		return mapping.findForward("sourceTask");
	}

	/**
	 * Shared by all requests; SimpleDateFormat keeps mutable state, which is why its use below is
	 * synchronized on it.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 溯源
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward traceSourceByRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm sourceRuleForm = (BaseDynaValidatorActionForm) form;
		SourceRuleEx sr = new SourceRuleEx();
		String beginTime = sourceRuleForm.getString("begTime");
		String desProtocol = sourceRuleForm.getString("desProtocol");
		sr.setSourceTaskId(sourceRuleForm.getInt("sourceTaskId"));
		sr.setSourceRuleId(sourceRuleForm.getInt("sourceRuleId"));
		sr.setRuleName(sourceRuleForm.getString("ruleName"));
		sr.setSourceText(sourceRuleForm.getString("sourceText"));
		// Timestamp.valueOf requires yyyy-mm-dd hh:mm:ss with optional fraction and throws
		// IllegalArgumentException otherwise; this happens before the try block, so bad times
		// escape the method.
		sr.setBegTime(Timestamp.valueOf(beginTime));
		sr.setEndTime(Timestamp.valueOf(sourceRuleForm.getString("endTime")));
		synchronized (DATE_FORMAT) {
			// Parsing then formatting rewrites the times at whole-second precision; a fractional
			// part that Timestamp.valueOf accepted is not kept in the string form.
			sr.setBegTimeStr(DATE_FORMAT.format(DATE_FORMAT.parse(beginTime)));
			sr.setEndTimeStr(DATE_FORMAT.format(DATE_FORMAT.parse(sourceRuleForm.getString("endTime"))));
		}
		sr.setDesProtocol(desProtocol);
		String protocolIds = sourceRuleForm.getString("protocolIds");
		// A null protocol list becomes empty, which getSourceResult treats as all protocols the
		// user may see.
		if(protocolIds==null) protocolIds = "";
		sr.setProtocolIds(protocolIds);
		sr.setResults(sourceRuleForm.getInt("results"));
		// Similarity threshold is always 0 here.
		sr.setSimiValve(0);
		sr.setDisplayMode(sourceRuleForm.getInt("displayMode"));
		try {
			getSourceResult(request, sr, sourceRuleForm.getString("processId"));
		} catch (TooManyException tme) {
			request.setAttribute("error", "true");
		} catch (Exception ex) {
			getLogger().error(new StringBuilder("Trace Source By rule: ").append(sr).toString());
			getLogger().error("Trace source error! ", ex);
		}
		request.setAttribute("beginTime", sr.getBegTimeStr());
		request.setAttribute("endTime", sr.getEndTimeStr());
		return mapping.findForward("sourceResult");
	}

	/**
	 * 排序页面
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward sortTraceSource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 取得排序参数
		String type = request.getParameter("type");
		String fieldName = "";
		SourcePageData pageData = (SourcePageData) request.getSession().getAttribute("sourceResult");
		if (pageData != null) {
			// Type "0" sorts ascending by capture time; any other value, including a missing one,
			// sorts descending by the "relevlace" field. The list is the session object itself, so
			// the new order persists for later requests.
			if ("0".equals(type)) {// 按照捕获时间排序
				fieldName = "capturetime";
				Collections.sort(pageData.getList(), new FieldComparator(fieldName));
			} else {// 按照相似度排序
				fieldName = "relevlace";
				Collections.sort(pageData.getList(), new ReverseComparator(new FieldComparator(fieldName)));
			}
			SourceRuleEx sr = (SourceRuleEx) request.getSession().getAttribute("sourceRule");
			request.setAttribute("sourceRule", sr);
			// The license code comes from the page parameter "tracelicensecode", or an empty
			// string when it is absent.
			request.setAttribute("licenseCode", pageData.getPage().getParam("tracelicensecode") == null ? "" : pageData.getPage().getParam("tracelicensecode").toString());
			request.setAttribute("pageData", pageData);
		}
		return mapping.findForward("sourceResult");
	}

	/**
	 * 返回条件页面刷新数据
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward doResultBack(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SourceRuleEx sr = (SourceRuleEx) request.getSession().getAttribute("sourceRule");
		// With no stored rule, only the forward happens; "backFlag" "1" tells the rule page it is
		// returning from results.
		if (sr != null) {
			request.setAttribute("sourceRule", sr);
			request.setAttribute("protocolId", sr.getProtocolIds());
			request.setAttribute("desProtocol",sr.getDesProtocol());
			request.setAttribute("backFlag", "1");
		}
		return mapping.findForward("sourceRuleManager");
	}

	/**
	 * Resolves the protocol scope, runs the trace for the requested page and stores the results in
	 * the session and the request. It throws TooManyException when the true hit count exceeds the
	 * rule's result limit.
	 */
	private SourcePageData getSourceResult(HttpServletRequest request, SourceRuleEx sr, String processId) throws Exception {
		/** 动态转移的协议id到协议名*/
		UserContext uc = getUserContext(request);
		String protocolIds = "";
		// An empty list or "-1" means all protocols the user holds (getUserProtocolStr(0)); either
		// way the ids pass through the permission filter.
		if ("".equals(sr.getProtocolIds()) || "-1".equals(sr.getProtocolIds())) {
			protocolIds = uc.getFilteredUserProtocolIds(getUserContext(request).getUserProtocolStr(0));
		} else {
			protocolIds = uc.getFilteredUserProtocolIds(sr.getProtocolIds());
		}

		List<String> list = this.convertIdsToList(protocolIds);
		// With nothing left after filtering, the user's own protocol name string
		// (getUserProtocolStr(1)) is used unchanged.
		if (list == null || list.size() <= 0) {
			sr.setProtocolNames(getUserContext(request).getUserProtocolStr(1));
		} else {
			StringBuffer sb = new StringBuffer("");
			Map pnMap = SystemConstants.getNamesByProtocol(getUserContext(request).getSystemId());
			int size = list.size();
			for (int i = 0; i < size; i++) {
				String id = list.get(i);
				// Each id becomes an upper-cased DATA_ prefixed name, joined with semicolons; ids
				// mapping to names "a" and "b" give "DATA_A;DATA_B".
				sb.append(new StringBuilder("DATA_").append(pnMap.get(id)).toString().toUpperCase());
				if (i != size - 1) {
					sb.append(";");
				}
			}
			sr.setProtocolNames(sb.toString());
		}
		/** 协议id变协议名*/
		SourcePageData pageData = null;
		Page page = new Page();
		// Page number comes from the "page" parameter, default 1, so sourceNext reuses this path
		// for paging.
		page.setPage(getInt(request, "page", 1));
		page.setPageSize(getPageSize(request));
		HttpSession session = request.getSession(false);
		try {
			pageData = sourceService.traceSource(null, processId, sr, page, getUserContext(request));
			// The view filter is applied before the data is stored, so sorting and display later
			// work on the filtered list.
			pageData.doDataViewFilter(getUserContext(request));
			session.setAttribute("sourceResult", pageData);
			session.setAttribute("sourceRule", sr);
			request.setAttribute("licenseCode", pageData.getPage().getParam("tracelicensecode") == null ? "" : pageData.getPage().getParam("tracelicensecode").toString());
			request.setAttribute("pageData", pageData);
			// Only a first-page request refreshes the "report" record, which is the first row of
			// that page.
			if (page.getPage() == 1) {// 第一页
				// 报告数据
				List list1 = pageData.getList();
				if (list1 != null && list1.size() > 0) {
					session.setAttribute("report", list1.get(0));
				}
			}
			// The check comes after everything is stored, so the caller can still show the data
			// while flagging the overflow.
			if (pageData.getTruelyCount() > sr.getResults()) {
				throw new TooManyException("Too many Source Records!");
			}
		} catch (Exception e) {
			// Stores whatever was obtained again, possibly null if traceSource itself failed, and
			// then rethrows for the caller to classify.
			session.setAttribute("sourceResult", pageData);
			session.setAttribute("sourceRule", sr);
			request.setAttribute("pageData", pageData);
			throw e;
		}
		return pageData;
	}

	/**
	 * 显示查询结果
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward showSourceResult(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		SourcePageData pageData = (SourcePageData) session.getAttribute("sourceResult");
		// Without stored results or with a null list, the "blank" forward is used.
		if (pageData != null && pageData.getList() != null) {
			String beginTime = getString(request, "beginTime");
			String endTime = getString(request, "endTime");
			request.setAttribute("beginTime", beginTime);
			request.setAttribute("endTime", getString(request, "endTime"));
			int displayMode = getInt(request, "displayMode", 0);
			SourceRuleEx sr = (SourceRuleEx) session.getAttribute("sourceRule");
			// The chosen mode is written back into the session rule, so later pages keep the same
			// display.
			if (sr != null)
				sr.setDisplayMode(displayMode);
			// Modes 0 and 1 re-sort the session list in place with FeatureTimesComparator and
			// FeaturesSimiComparator; every other value builds a SourcePicture from the time range
			// and the list.
			if (displayMode == 0) { // 列表显示
				Collections.sort(pageData.getList(), new FeatureTimesComparator());
				request.setAttribute("pageData", pageData);
				return mapping.findForward("sourceResult");
			} else if (displayMode == 1) {
				Collections.sort(pageData.getList(), new FeaturesSimiComparator());
				request.setAttribute("pageData", pageData);
				return mapping.findForward("sourceResult");
			} else {
				SourcePicture sp = new SourcePicture(beginTime, endTime, pageData.getList());
				request.setAttribute("sourcePicture", sp);
				return mapping.findForward("sourcePicture");
			}
		} else {
			return mapping.findForward("blank");
		}
	}

	/**
	 * 分页显示溯源数据
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward sourceNext(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		String processId = getString(request, "processId");
		try {
			// Reuses the session rule with a new page number from the request. A missing rule or a
			// failed trace, including TooManyException, is only logged, and the result page is
			// still shown.
			SourceRuleEx sr = (SourceRuleEx) session.getAttribute("sourceRule");
			request.setAttribute("beginTime", sr.getBegTimeStr());
			request.setAttribute("endTime", sr.getEndTimeStr());
			getSourceResult(request, sr, processId);
		} catch (Exception ex) {
			getLogger().error("sourceNext", ex);
		}
		return mapping.findForward("sourceResult");
	}

	/**
	 * 保存溯源规则
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward saveSourceRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm sourceRuleForm = (BaseDynaValidatorActionForm) form;
		SourceRuleEx sr = new SourceRuleEx();
		int sourceRuleId = sourceRuleForm.getInt("sourceRuleId");
		String desProtocol = sourceRuleForm.getString("desProtocol");
		sr.setSourceRuleId(sourceRuleId);
		// Times are converted by ConvertUtils here, not Timestamp.valueOf as in traceSourceByRule.
		sr.setBegTime(ConvertUtils.toTimestamp(sourceRuleForm.get("begTime")));
		sr.setEndTime(ConvertUtils.toTimestamp(sourceRuleForm.get("endTime")));
		sr.setRuleName(sourceRuleForm.getString("ruleName"));
		sr.setSourceTaskId(sourceRuleForm.getInt("sourceTaskId"));
		sr.setSourceText(sourceRuleForm.getString("sourceText"));
		sr.setDesProtocol(desProtocol);
		String protocolIds = sourceRuleForm.getString("protocolIds");
		if(protocolIds==null) protocolIds = "";
		sr.setProtocolIds(protocolIds);
		sr.setResults(sourceRuleForm.getInt("results"));
		sr.setSimiValve(0);
		List<String> list = this.convertIdsToList(sr.getProtocolIds());
		/**使用描述标签传值至页面*/
		StringBuffer sb = new StringBuffer("");
		// Descriptions here are keyed by the upper-cased DATA_ prefixed protocol name, not by the
		// plain name used in getSourceRule.
		Map pnMap = SystemConstants.getNamesByProtocol(getUserContext(request).getSystemId());
		Map pdMap = SystemConstants.getDescriptionByProtocol(getUserContext(request).getSystemId());
		int size = list.size();
		for(int i=0;i<size;i++){
			String id = list.get(i);
			sb.append(pdMap.get(new StringBuilder("DATA_").append(pnMap.get(id)).toString().toUpperCase()));
			if(i!=size-1){
				sb.append(", ");
			}
		}
		sr.setProtocolDescriptions(sb.toString());
		// A name already used in the task (checked with this rule's id) stops the save: reason "1"
		// and the entered values go back to the rule manager page.
		if (sourceService.isExistRuleByName(sr.getSourceTaskId(), sr.getSourceRuleId(), sr.getRuleName())) {
			request.setAttribute("reason", "1"); // reason=1 规则名已存在
			request.setAttribute("sourceRule", sr);
			return mapping.findForward("sourceRuleManager");
		}

		// Id 0 marks a new rule; any other id updates the existing one.
		if (sr.getSourceRuleId() == 0) {
			sourceService.saveSourceRule(null, sr);
		} else {
			sourceService.modifySourceRule(null, sr);
		}
		request.setAttribute("reason", "0"); // reason=0 保存成功
		sr.setProcessId(KeyGenerator.getKey());
		request.setAttribute("sourceRule", sr);
		request.setAttribute("protocolId", protocolIds);
		request.setAttribute("desProtocol", desProtocol);
		// Goes on to the rule load path with the task id, the rule id and flag=3 as query
		// parameters.
		return new ActionForward("/sourceRule.do?sourceTaskId=" + sourceRuleForm.getInt("sourceTaskId") + "&ruleId=" + sr.getSourceRuleId() + "&flag=3");
	}

	/**
	 * 创建溯源任务
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward createSourceTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm sourceTaskForm = (BaseDynaValidatorActionForm) form;
		SourceTask st = new SourceTask();
		UserContext uc = getUserContext(request);
		st.setUsersId(uc.getUsers().getUsersId());
		// The role id from the user context must be numeric; Integer.parseInt throws otherwise.
		st.setRoleId(Integer.parseInt(uc.getRoleId()));
		st.setTaskName(sourceTaskForm.getString("taskName"));
		// reason "1" means the name is taken for this user and role and nothing is saved; reason
		// "0" means the task was created and a system log entry was passed along with it.
		if (sourceService.isExistByTaskName(st.getTaskName(), st.getUsersId(), st.getRoleId(), st.getSourceTaskId())) {
			request.setAttribute("taskName", sourceTaskForm.getString("taskName"));
			request.setAttribute("reason", "1"); // reason=1
		} else {
			SystemLog sysLog = getSystemLog(request, BeanMessageUtil.getMessage("vmind.add"), BeanMessageUtil.getMessage("vmind.traceability.analysis.task"), st.getTaskName());
			sourceService.createSourceTask(sysLog, st, uc);
			request.setAttribute("reason", "0"); // reason=0
		}
		return mapping.getInputForward();
	}

	/**
	 * 修改溯源任务
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward modifySourceTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm sourceTaskForm = (BaseDynaValidatorActionForm) form;
		SourceTaskEx st = new SourceTaskEx();
		UserContext uc = getUserContext(request);
		st.setUsersId(uc.getUsers().getUsersId());
		st.setRoleId(Integer.parseInt(uc.getRoleId()));
		st.setSourceTaskId(sourceTaskForm.getInt("sourceTaskId"));
		st.setTaskName(sourceTaskForm.getString("taskName"));
		st.setOldTaskName(sourceTaskForm.getString("oldTaskName"));
		// The same duplicate-name check as creation, but with the edited task's id passed in; the
		// service receives the old name too.
		if (sourceService.isExistByTaskName(st.getTaskName(), st.getUsersId(), st.getRoleId(), st.getSourceTaskId())) {
			request.setAttribute("reason", "1"); // reason=1
			request.setAttribute("taskName", sourceTaskForm.getString("taskName"));
		} else {
			SystemLog sysLog = getSystemLog(request, BeanMessageUtil.getMessage("vmind.modify"), BeanMessageUtil.getMessage("vmind.traceability.analysis.task"), st.getTaskName());
			sourceService.modifySourceTask(sysLog, st);
			request.setAttribute("reason", "0"); // reason=0
		}
		return mapping.getInputForward();
	}

	/**
	 * 返回溯源任务列表页面
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward getSourceTaskList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		putSourceTaskList(request);
		return mapping.findForward("sourceTaskList");
	}

	/**
	 * 获取溯源任务树
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward getSourceTaskTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Writes XML directly to the response and returns null, so Struts performs no forward.
		OutputStream out = response.getOutputStream();
		setXMLResponse(response);
		List list = null;
		UserContext uc = getUserContext(request);
		int usersId = uc.getUsers().getUsersId();
		int roleId = Integer.parseInt(uc.getRoleId());
		int id = getInt(request, "id", 0);
		try {
			// Ids 0 and -1 request the root level (the user's tasks for this role); any other id
			// is treated as a task id and its rules are listed.
			if (id == 0 || id == -1) {
				list = sourceService.getSourceTaskList(usersId, roleId);
			} else {
				list = sourceService.getSourceRuleList(id);
			}
		} catch (Exception ex) {
			getLogger().error("get SourceTask Tree: ", ex);
			// On failure an empty list is written, so the tree still receives valid output.
			list = new ArrayList();
		}
		XmlActionUtils.outputSourceTaskXml(list, out, id);
		return null;
	}

	/**
	 * 删除溯源任务和规则信息
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward removeSourceTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SystemLog sysLog = getSystemLog(request, BeanMessageUtil.getMessage("vmind.delete"), BeanMessageUtil.getMessage("vmind.traceability.analysis.task"), new StringBuilder(": ").append(getString(request, "taskNames")).toString());
		try {
			// Deletion failures are only logged without the exception, and "reason" is set to
			// "true" whether or not the delete worked.
			sourceService.removeSourceTask(sysLog, convertIdsToList(getString(request, "taskIds")));
			putSourceTaskList(request);
		} catch (Exception ex) {
			getLogger().error("remove SourceTask");
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/**
	 * 删除溯源规则信息
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward removeSourceRuleByAjax(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		setXMLResponse(response);
	    JSONObject json = new JSONObject();
		// "result" starts at 0 and becomes 1 only after the delete returns. On failure a reason is
		// added but the exception is rethrown, so this JSON is not written.
		json.put("result",0);
		try {
			sourceService.removeSourceRule(null, getInt(request, "ruleId"));
			json.put("result",1);
		} catch (Exception ex) {
	        json.put("reason", BeanMessageUtil.getMessage("vmind.source.rule.delete.failed.description"));
			throw ex;
		}
		return returnJSON(response, json);
	}

	/**
	 * 删除溯源任务信息
	 * @param mapping ActionMapping
	 * @param form FormData
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward removeSourceTaskByAjax(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		setXMLResponse(response);
		try {
			List<String> list = new ArrayList<String>();
			// Wraps the single "taskId" parameter in a list to reuse the bulk delete; errors are
			// logged and rethrown, and success writes no body.
			list.add(getString(request, "taskId"));
			sourceService.removeSourceTask(null, list);
		} catch (Exception ex) {
			getLogger().error("Remove SourceTask error!", ex);
			throw ex;
		}
		return null;
	}

	private void putSourceTaskList(HttpServletRequest request) throws Exception {
		// A non-empty "asc" parameter re-sorts the stored page data by "fieldName" through
		// getPageData. Otherwise the first page of the user's tasks for this role is loaded with
		// the user's page size and stored through putPageData.
		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			UserContext uc = getUserContext(request);
			Page page = new Page();
			page.setPage(1);
			page.setPageSize(uc.getUsers().getPageSize());
			pd = sourceService.getSourceTask(uc.getUsers().getUsersId(), Integer.parseInt(uc.getRoleId()), page);
			putPageData(request, "pageData", pd, null);
		}
		request.setAttribute("pageData", pd);
	}
}
