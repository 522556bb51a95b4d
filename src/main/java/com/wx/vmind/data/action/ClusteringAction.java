/*
 * Struts dispatch actions for clustering work: they create, edit, list and delete clustering tasks
 * and their results, render task and result trees as XML, page through the records of one cluster,
 * build hot keyword tables and source statistics charts, and maintain a UTF-8 filter word file
 * with one word per line. Business logic and storage go through ClusteringService, DataService,
 * CasesService and TaskMsgCenterService, which are injected through setters. The result screens
 * share state through the HTTP session. getClusteringResultTree stores "allClusclsMap", or sets
 * "sleepSkip" when there is nothing to show. getClusteringResultList polls for those attributes
 * and stores the chosen node as "curentResultXml", which clusteringNext reads.
 * getClusteringResultStat also reads "allClusclsMap", so the tree request has to run before these
 * three.
 */
package com.wx.vmind.data.action;

import com.calbedor.webra.beans.Features;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.FileUtils;
import com.wx.util.GenericUtils;
import com.wx.util.KeyGenerator;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.data.business.ClusteringService;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.domain.BsidPool;
import com.wx.vmind.data.domain.ClusteringResultXml;
import com.wx.vmind.data.domain.ClusteringTask;
import com.wx.vmind.data.domain.ClusteringTaskResult;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.HotKeyWord;
import com.wx.vmind.system.business.TaskMsgCenterService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

/**
 * Holds only injected services and two static date formats, so no request state is kept in fields;
 * every request works through the request and session objects.
 */
public class ClusteringAction extends BaseAction {
	/** 聚类服务 */
	private ClusteringService clusteringService = null;
	/**
	 * Supplies the protocol list for the condition page and the search data for the detail page.
	 */
	private DataService dataService = null;
	/**
	 * Only consulted for users whose business id is 3, to offer a list of cases.
	 */
	private CasesService casesService = null;

	//系统信息中心
	private TaskMsgCenterService taskMsgCenterService = null;

	public TaskMsgCenterService getTaskMsgCenterService() {
		return taskMsgCenterService;
	}

	public void setTaskMsgCenterService(
			TaskMsgCenterService taskMsgCenterService) {
		this.taskMsgCenterService = taskMsgCenterService;
	}

	public void setClusteringService(ClusteringService clusteringService) {
		this.clusteringService = clusteringService;
	}

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	public void setCasesService(CasesService casesService) {
		this.casesService = casesService;
	}

	/**
	 * 显示任务条件
	 */
	public ActionForward getClusteringCondition(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Prepares the form for a new task: a fresh processId, the protocol list, and for business
		// id 3 the user's cases; parseInt throws NumberFormatException if the business id is not
		// numeric.
		UserContext uc = this.getUserContext(request);
		request.setAttribute("processId", KeyGenerator.getKey());
		request.setAttribute("protocolTypeList", dataService.getDataProtocol(uc, 1));
		if (Integer.parseInt(uc.getBusinessId()) == 3) {
			request.setAttribute("casesList", casesService.getAllCases(uc.getUsers().getUsersId(), uc.getSystemId()));
		}
		return mapping.findForward("clusteringCondition");
	}

	/**
	 * Shared across requests, so methods that parse with it take a clone first, because
	 * SimpleDateFormat keeps mutable state between calls and is not thread-safe.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 聚类结果页面
	 */
	public ActionForward clustering(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		Map<String, String> map = new HashMap<String, String>();
		UserContext uc = this.getUserContext(request);
		map.put("systemId", String.valueOf(uc.getSystemId()));
		// The processId from the request is passed back to the clusteringResult view unchanged.
		String processId = this.getString(request, "processId");
		request.setAttribute("processId", processId);
		return mapping.findForward("clusteringResult");
	}

	/**
	 * 显示任务列表
	 */
	public ActionForward getClusteringTaskList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// false selects the "page" parameter rather than "oldPage" for the page number.
		this.putTaskList(request, false);
		return mapping.findForward("clusteringTaskList");
	}

	/**
	 * 创建聚类任务
	 */
	public ActionForward createClusteringTask(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Builds a ClusteringTask from the form, rejects a periodic task whose start is after its
		// end, resolves the protocol ids, and creates the task unless the service reports an
		// existing one; the outcome goes to the input page as the "reason" attribute.
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;

		UserContext uc = this.getUserContext(request);

		ClusteringTask ct = new ClusteringTask();
		ct.setUserContext(uc);

		// Only a non-empty name is trimmed; a null name is stored as null.
		String clusteringName = taskForm.getString("clusteringName");
		if (clusteringName != null && !"".equals(clusteringName)) {
			clusteringName = clusteringName.trim();
		}
		ct.setClusteringName(clusteringName);
		ct.setUsersId(uc.getUsersId());
		// For taskType "0" the form carries absolute timestamps in beginInterval/endInterval, so
		// the end time comes from endInterval here and both are set again inside the block below.
		ct.setBeginTimeStr(taskForm.getString("beginTime"));
		if (taskForm.getString("taskType").equals("0")) {
			ct.setEndTimeStr(taskForm.getString("endInterval"));
		} else {
			ct.setEndTimeStr(taskForm.getString("endTime"));
		}
		// A non-numeric record count, hold-day count or task type ends the request with
		// NumberFormatException before anything is saved.
		ct.setClusteringRecordNum(Integer.parseInt(taskForm.getString("clusteringRecordNum")));
		ct.setClusteringResultHoldDay(Integer.parseInt(taskForm.getString("clusteringResultHoldDay")));
		// interval keeps the numeric task type, while taskType maps "0" to 0 and any other value
		// to 1.
		ct.setInterval(Integer.parseInt(taskForm.getString("taskType")));
		ct.setTaskType(taskForm.getString("taskType").equals("0") ? 0 : 1);

		String str_beginInterval = taskForm.getString("beginInterval");
		String str_endInterval = taskForm.getString("endInterval");
		// For taskType "0" the timestamps become whole days elapsed before now: a begin exactly 3
		// days and 5 hours ago gives (now - begin) / 86,400,000 = 3 after integer truncation, and
		// a future timestamp gives a negative count.
		if (taskForm.getString("taskType").equals("0")) {
			ct.setBeginTimeStr(str_beginInterval);
			ct.setEndTimeStr(str_endInterval);
			// The clone gives this call its own parser instead of the shared static one.
			SimpleDateFormat dateFormat = (SimpleDateFormat) DATE_FORMAT.clone();
			long beginInterval = (Calendar.getInstance().getTime().getTime() - dateFormat.parse(str_beginInterval).getTime())
					/ (1000 * 3600 * 24);
			long endInterval = (Calendar.getInstance().getTime().getTime() - dateFormat.parse(str_endInterval).getTime())
					/ (1000 * 3600 * 24);
			// The day counts are written back into the form because setQueryCondition below reads
			// beginInterval/endInterval from the form, not from ct.
			taskForm.set("beginInterval", String.valueOf(beginInterval));
			taskForm.set("endInterval", String.valueOf(endInterval));
			ct.setBeginInterval(String.valueOf(beginInterval));
			ct.setEndInterval(String.valueOf(endInterval));
		}

		// Only tasks with a non-zero interval are checked; for taskType "0" the begin/end strings
		// are never compared here.
		if (ct.getInterval() != 0 && ct.getBeginTime().after(ct.getEndTime())) {
			String ms = BeanMessageUtil.getMessage("vmind.expiration.time.can.not.be.earlier.than.the.start.time!");
			throw new ExistException(ConvertUtils.convertCharset(ms, "UTF-8", "ISO8859-1"));
		}

		// A specific protocol selection is narrowed to the ids this user may use, and a null
		// result becomes an empty string; an empty selection or "-1" means all protocols, taken
		// from getUserProtocolStr(0).
		String protocol = taskForm.getString("protocolTypeId");

		if (!"".equals(protocol) && !"-1".equals(protocol)) {
			protocol = uc.getFilteredUserProtocolIds(protocol);
			if (protocol == null) {
				protocol = "";
			}
		} else {
			protocol = uc.getUserProtocolStr(0);
		}

		// For taskType "0" the last two arguments are the day counts computed above; for other
		// types they are the raw form strings.
		ct.setQueryCondition(taskForm.getString("category"),
				protocol,
				taskForm.getString("keyWord"),
				taskForm.getString("beginInterval"),
				taskForm.getString("endInterval"));
		ct.setDescription(taskForm.getString("description"));
		ct.setCreateTime(new Timestamp(Calendar.getInstance().getTime().getTime()));
		try {
			// When the service reports an existing task, reason "1" is set and nothing is created;
			// otherwise reason "true".
			if (clusteringService.getExistClusteringTask(ct)) {
				request.setAttribute("reason", "1");
			} else {
				ClusteringTask ctask = new ClusteringTask();
				// Spring copies ct's bean properties into a fresh instance, and that instance is
				// what the service receives.
				BeanUtils.copyProperties(ct, ctask);
				clusteringService.createClusteringTask(ctask);
				request.setAttribute("reason", "true");
			}
		} catch (Exception ex) {
			// Logged and rethrown, so the framework's error handling still sees the failure.
			getLogger().error("create ClusteringTask!", ex);
			throw ex;
		}

		// Puts the user's original timestamps back into the form and onto ct, so the redisplayed
		// input page shows the dates as entered instead of day counts.
		if (ct.getTaskType() == 0) {
			taskForm.set("beginInterval", String.valueOf(str_beginInterval));
			taskForm.set("endInterval", String.valueOf(str_endInterval));
			ct.setBeginInterval(str_beginInterval);
			ct.setEndInterval(str_endInterval);
		}

		// The input page decides what to show from the "reason" attribute.
		return mapping.getInputForward();
	}

	/**
	 * 修改聚类任务
	 */
	public ActionForward modifyClusteringTask(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The task's name before editing; the duplicate check below is skipped when the submitted
		// name equals it.
		String name = request.getParameter("name");

		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;

		ClusteringTask ct = new ClusteringTask();

		UserContext uc = this.getUserContext(request);
		ct.setUserContext(uc);

		ct.setClusteringTaskId(Integer.parseInt(taskForm.getString("clusteringTaskId")));
		String clusteringName = taskForm.getString("clusteringName");
		if (clusteringName != null && !"".equals(clusteringName)) {
			clusteringName = clusteringName.trim();
		}
		ct.setClusteringName(clusteringName);
		ct.setUsersId(uc.getUsersId());
		ct.setBeginTimeStr(taskForm.getString("beginTime"));
		if (taskForm.getString("taskType").equals("0")) {
			ct.setEndTimeStr(taskForm.getString("endInterval"));
		} else {
			ct.setEndTimeStr(taskForm.getString("endTime"));
		}
		ct.setClusteringRecordNum(Integer.parseInt(taskForm.getString("clusteringRecordNum")));
		ct.setClusteringResultHoldDay(Integer.parseInt(taskForm.getString("clusteringResultHoldDay")));
		ct.setInterval(Integer.parseInt(taskForm.getString("taskType")));
		ct.setTaskType(taskForm.getString("taskType").equals("0") ? 0 : 1);

		// Read before the taskType "0" branch rewrites the form, but it is not one of the fields
		// that branch changes.
		String protocol = taskForm.getString("protocolTypeId");

		// Same conversion as in createClusteringTask; here the form values are not restored
		// afterwards, so the input page receives the day counts.
		if (taskForm.getString("taskType").equals("0")) {
			ct.setBeginTimeStr(taskForm.getString("beginInterval"));
			ct.setEndTimeStr(taskForm.getString("endInterval"));
			SimpleDateFormat dateFormat = (SimpleDateFormat) DATE_FORMAT.clone();
			long beginInterval = (Calendar.getInstance().getTime().getTime() - dateFormat.parse(
					taskForm.getString("beginInterval")).getTime())
					/ (1000 * 3600 * 24);
			long endInterval = (Calendar.getInstance().getTime().getTime() - dateFormat.parse(
					taskForm.getString("endInterval")).getTime())
					/ (1000 * 3600 * 24);
			taskForm.set("beginInterval", String.valueOf(beginInterval));
			taskForm.set("endInterval", String.valueOf(endInterval));
			ct.setBeginInterval(String.valueOf(beginInterval));
			ct.setEndInterval(String.valueOf(endInterval));
		}

		if (ct.getInterval() != 0 && ct.getBeginTime().after(ct.getEndTime())) {
			String ms = BeanMessageUtil.getMessage("vmind.expiration.time.can.not.be.earlier.than.the.start.time!");
			throw new ExistException(ConvertUtils.convertCharset(ms, "UTF-8", "ISO8859-1"));
		}

		if (!"".equals(protocol) && !"-1".equals(protocol)) {
			protocol = uc.getFilteredUserProtocolIds(protocol);
			if (protocol == null) {
				protocol = "";
			}
		} else {
			protocol = uc.getUserProtocolStr(0);
		}

		ct.setQueryCondition(taskForm.getString("category"),
				protocol,
				taskForm.getString("keyWord"),
				taskForm.getString("beginInterval"),
				taskForm.getString("endInterval"));
		ct.setDescription(taskForm.getString("description"));
		try {
			// A renamed task must pass the existence check; a task keeping its name is saved
			// directly.
			if (!ct.getClusteringName().equals(name)) {
				if (clusteringService.getExistClusteringTask(ct)) {
					request.setAttribute("reason", "1");
				} else {
					clusteringService.modifyClusteringTask(ct);
					request.setAttribute("reason", "true");
				}
			} else {
				clusteringService.modifyClusteringTask(ct);
				request.setAttribute("reason", "true");
			}
		} catch (Exception ex) {
			getLogger().error("modify ClusteringTask!", ex);
			throw ex;
		}

		return mapping.getInputForward();
	}

	/**
	 * 显示聚类任务详细
	 */
	public ActionForward getClusteringTask(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int id = this.getInt(request, "clusteringTaskId");
		ClusteringTask ct = clusteringService.getClusteringTask(id);
		// For taskType "0" the interval fields are refilled with formatted begin/end times, the
		// "yyyy-MM-dd HH:mm:ss" form that create and modify parse back into day counts.
		if (ct.getTaskType() == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ct.setBeginInterval(sdf.format(ct.getBeginTime()));
			ct.setEndInterval(sdf.format(ct.getEndTime()));
		}
		ct.setUserContext(this.getUserContext(request));
		request.setAttribute("task", ct);
		return mapping.findForward("clusteringTask");
	}

	/**
	 * 删除聚类任务
	 */
	public ActionForward removeClusteringTask(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// ids and names are parallel lists: the name at index i belongs to the id at index i, and
		// it is used only to report tasks that were kept.
		String ids = request.getParameter("clusteringTaskIds");
		String names = request.getParameter("clusteringTaskNames");

		List idlist = this.convertIdsToList(ids);
		List namelist = this.convertIdsToList(names);
		List rlist = new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {
			for (int i = 0; i < idlist.size(); i++) {
				String id = (String) idlist.get(i);
				if (id != null && !"".equals(id)) {
					// A task with at least one result is kept and its name added to retask with a
					// trailing comma; for ids "4,7" where task 7 has two results, only 4 is
					// removed and retask is "name-of-7,".
					int iReturn = clusteringService.getClusteringTaskResultCount(Integer.parseInt(id));
					if (iReturn > 0) {
						sb.append(namelist.get(i) + ",");
					} else {
						rlist.add(id);
					}
				}
			}
			// The service is called only when at least one task qualifies.
			if (rlist.size() > 0) {
				clusteringService.removeClusteringTask(rlist);
			}
		} catch (Exception ex) {
			getLogger().error("remove clusteringTask!", ex);
			throw ex;
		}
		// reason is "true" even when some or all tasks were kept; the view tells them apart
		// through retask.
		request.setAttribute("reason", "true");
		request.setAttribute("retask", sb.toString());
		return mapping.getInputForward();
	}

	/**
	 * 删除聚类任务结果
	 */
	public ActionForward removeClusteringTaskResult(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String ids = request.getParameter("clusteringTaskResultIds");
		int taskId = this.getInt(request, "clusteringTaskId");

		List removeList = new ArrayList();
		List runList = new ArrayList();

		List oList = this.convertIdsToList(ids);

		ClusteringTaskResult taskResult;
		int taskResultId = 0;
		try {
			// The result that getClusteringTaskResult returns for the task is kept out of the
			// deletion; every other requested id is removed.
			taskResult = clusteringService.getClusteringTaskResult(taskId);
			if (taskResult != null) {
				taskResultId = taskResult.getClusteringTaskResultId();
			}
			// A missing result, or one with id 0, means no requested id is held back.
			if (taskResultId != 0) {
				for (int i = 0; i < oList.size(); i++) {
					// The ids are compared as strings, so the match is textual, and
					// equalsIgnoreCase makes no difference for digits.
					if (oList.get(i).toString().equalsIgnoreCase(String.valueOf(taskResultId))) {
						runList.add(oList.get(i));
					} else {
						removeList.add(oList.get(i));
					}
				}
			} else {
				// Every requested id is deleted when no result is held back.
				removeList = oList;
			}
			if (removeList.size() > 0) {
				clusteringService.removeClusteringTaskResult(removeList);
			}
			// Tells the view that a requested result was not deleted.
			if (runList.size() > 0) {
				request.setAttribute("hasRunning", "true");
			}
		} catch (Exception ex) {
			getLogger().error("remove clusteringTaskResult!", ex);
			throw ex;
		}
		return mapping.getInputForward();
	}

	/**
	 * 把聚类Page放入pageData
	 */
	private void putTaskList(HttpServletRequest request, boolean isOld) throws Exception {
		String asc = request.getParameter("asc");
		PageData pd = null;
		// With an "asc" parameter, the PageData saved under "pageData" is re-sorted by fieldName
		// through getPageData and no new query runs.
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = this.getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			// Without sorting, one page of the user's tasks is loaded; the page number defaults to
			// 1 and the page size comes from the user's settings.
			Page page = new Page();
			if (isOld) {
				page.setPage(this.getInt(request, "oldPage", 1));
			} else {
				page.setPage(this.getInt(request, "page", 1));
			}
			UserContext uc = this.getUserContext(request);
			page.setPageSize(this.getUserContext(request).getUsers().getPageSize());
			pd = clusteringService.getClusteringTask(page, uc.getUsers().getUsersId());
			// Stored under "pageData", the same key that the sorting branch passes to getPageData.
			this.putPageData(request, "pageData", pd, null);
		}
		request.setAttribute("pageData", pd);
	}

	/**
	 * 显示聚类任务结果列表
	 */
	public ActionForward getClusteringTaskResultList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// true makes the page number come from "oldPage".
		this.putTaskResultList(request, true);
		return mapping.findForward("clusteringTaskResultList");
	}

	/**
	 * 显示聚类任务结果PageData
	 */
	private void putTaskResultList(HttpServletRequest request, boolean isOld) throws Exception {

		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = this.getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			Page page = new Page();
			if (isOld) {
				page.setPage(this.getInt(request, "oldPage", 1));
			} else {
				page.setPage(this.getInt(request, "page", 1));
			}
			page.setPageSize(this.getUserContext(request).getUsers().getPageSize());
			pd = clusteringService.getClusteringTaskResult(page, this.getInt(request, "clusteringTaskId"));
			this.putPageData(request, "pageData", pd, null);
		}

		// Runs on both branches: opening the result list marks this task's hot spot aggregation
		// messages as read for the user, with the int task id widened to long.
		taskMsgCenterService.readGlobalTaskMsg(this.getUserContext(request),
				Global.TASKTYPE.HOT_SPOT_AGGREGATION_TASK,
				ConvertUtils.toLong(Integer.valueOf(this.getInt(request, "clusteringTaskId"))));

		request.setAttribute("pageData", pd);
	}

	/**
	 * 生成聚类任务树结构
	 */
	public ActionForward getclusteringTaskTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		OutputStream out = response.getOutputStream();
		response.setContentType("text/xml");
		List list = new ArrayList();
		try {
			list = clusteringService.getClusteringTaskList(this.getUserContext(request).getUsers().getUsersId());
		} catch (Exception ex) {
			// A failure is logged at info level and an empty list is rendered, so the tree still
			// receives XML.
			this.getLogger().info("get Clustering task Tree:", ex);
			list = new ArrayList(); //返回空列表
		}
		// The XML is written straight to the response, and returning null tells Struts not to
		// forward.
		XmlActionUtils.outputClusteringTaskTreeXml(list, out);
		return null;
	}

	/**
	 * 生成聚类结果树结构
	 */
	public ActionForward getClusteringResultTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		OutputStream out = response.getOutputStream();
		// The previous map is removed first, so getClusteringResultList waits for this tree's map
		// and does not pick up a stale one.
		HttpSession session = request.getSession(true);
		session.removeAttribute("allClusclsMap");
		response.setContentType("text/xml");
		List list = null;
		List resultList = new ArrayList();
		Map allClusclsMap = null;
		try {
			// The service's first element is a map whose "list" entry holds the top-level tree
			// nodes and whose "map" entry maps a cluster index string to its node.
			list = clusteringService.getClusteringResultList(this.getString(request, "clusteringTaskResultId"));
			if (list != null) {
				resultList = (ArrayList) ((Map) list.get(0)).get("list");
				// Cleans the node themes and drops nodes left with no usable theme before the tree
				// is rendered.
				this.removeNumberFromName(resultList);
				if (resultList.size() > 0) {
					allClusclsMap = (HashMap) ((Map) list.get(0)).get("map");
				}
			} else {
				this.getLogger().info(
						"get ClusteringReslut Tree:" + BeanMessageUtil.getMessage("vmind.Files.have.been.deleted!.Task.record.ID")
								+ "\uff1a" + this.getString(request, "clusteringTaskResultId"));
				// A null list means the result files are gone, so the waiting list request is told
				// to stop.
				session.setAttribute("sleepSkip", "skip");
			}
		} catch (Exception ex) {
			this.getLogger().info("get ClusteringReslut Tree:", ex);
		}
		// Covers a null list, an empty tree and an exception: in each case getClusteringResultList
		// stops waiting after its next sleep.
		if (allClusclsMap == null) {
			session.setAttribute("sleepSkip", "skip");
		}
		// Setting a null value removes the attribute under the Servlet API, so after an empty
		// result no map is left in the session.
		session.setAttribute("allClusclsMap", allClusclsMap);
		// The tree is always written, with an empty list when nothing could be loaded.
		XmlActionUtils.outputClusteringResultTreeXml(resultList, out);
		return null;
	}

	/**
	 * 去掉结果树中聚类标题中的数字
	 * @param list
	 *            树的list
	 */
	public void removeNumberFromName(List<ClusteringResultXml> list) {

		// A theme is comma-separated entries of the form word, tab, number. Only the word is kept
		// when there is a tab part, the word is longer than one character, and it is not
		// "unavailable": "price\t12,a\t3,unavailable\t5,market\t7" becomes "price,market".
		for (int i = 0; i < list.size(); i++) {
			ClusteringResultXml cr = list.get(i);
			String them = cr.getTheme();
			String[] themFrist = them.split(",");
			String str = "";
			for (String strs : themFrist) {
				String[] themScond = strs.split("\t");
				if (themScond.length > 1 && themScond[0].length() > 1 && !themScond[0].equals("unavailable")) {
					str += themScond[0] + ",";
				}
			}
			// Drops the trailing comma left by the loop.
			if (str.length() > 0) {
				cr.setTheme(str.substring(0, str.length() - 1));
			} else {
				// A node with no surviving word is removed, and i is decremented so the node that
				// moves into position i is examined next.
				cr.setTheme(str);
				list.remove(cr);
				i--;
			}

			// Children are cleaned recursively by the same rules.
			if (cr.getChildren().size() != 0) {
				this.removeNumberFromName(cr.getChildren());
			}
		}
	}

	/**
	 * Loads one record's features and builds the DataQuery the detail view pages with; any
	 * exception is logged and the detail view is still shown, without the attributes that were not
	 * set.
	 */
	public ActionForward getDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.getSession();
		UserContext uc = this.getUserContext(request);

		try {
			String id = this.getString(request, "id");
			String protocolType = this.getString(request, "protocolType");
			String time = this.getString(request, "captureTime");
			// state defaults to "1" and goes into the query as its numeric status.
			String isArchieve = this.getString(request, "state", "1");

			Features features = clusteringService.getDetail( uc.getSystemId() + "", id,
					protocolType, time, isArchieve);
			request.setAttribute("features", features);

			DataQuery dataQuery = new DataQuery();
			// The protocol id comes from a search-name lookup, and parseInt throws if that lookup
			// does not return digits.
			dataQuery.setProtocolTypeId(Integer.parseInt(SystemConstants.getPidBySearches(0, protocolType)));
			dataQuery.setKeyValue(ConvertUtils.toBigDecimal(id));
			dataQuery.setSortFieldValue(time);
			dataQuery.setSystemId(uc.getSystemId());
			dataQuery.setStatus(Integer.parseInt(isArchieve));
			dataQuery.setCacheSortName(protocolType);
			dataQuery.setProtocolIds(SystemConstants.getProtocolIdBySearchesName(uc.getSystemId(), protocolType));
			dataQuery.setTreeId(uc.getUserPowerCityDataSourceIds());
			// Device ids are stored semicolon-separated in the user context, and the query expects
			// them comma-separated.
			dataQuery.setDeviceIds(GenericUtils.replace(uc.getDeviceIds(), ";", ","));
			request.setAttribute("pageData", dataService.getSearchDataInfo(uc, dataQuery, features));

			///分页
			request.setAttribute("dataQuery", dataQuery);
			// The query object also goes into the session as "searchDataQuery", so it outlives
			// this request, unlike the request attributes.
			request.setAttribute("searches", "true");
			request.setAttribute("action", "searchesDetail.do");
			//域内数据
			request.getSession().setAttribute("searchDataQuery", dataQuery);

		} catch (Exception ex) {
			this.getLogger().error("get TRS detail: ", ex);
		}
		return mapping.findForward("detail");
	}

	/**
	 * 显示聚类结果列表
	 */
	public ActionForward getClusteringResultList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Waits for getClusteringResultTree to publish the cluster map, then shows the first page
		// of the chosen cluster's records.
		HttpSession session = request.getSession(true);
		UserContext uc = this.getUserContext(request);
		String sysId = String.valueOf(uc.getSystemId());
		// 等待结果树加载完成，或结果树无可用结果时跳出
		while (true) {
			// The loop ends only when one of two session attributes appears: "allClusclsMap" from
			// the tree request, or "sleepSkip" when the tree had nothing to offer.
			if (session.getAttribute("allClusclsMap") != null) {
				Map allClusclsMap = (HashMap) session.getAttribute("allClusclsMap");
				String clusclsIndex = this.getString(request, "clusclsIndex");
				// An empty index, the literal "null" or a missing parameter all select cluster
				// "0"; the string comparisons put the literals first, so a null index does not
				// throw.
				if ("".equals(clusclsIndex) || "null".equals(clusclsIndex) || clusclsIndex == null) {
					clusclsIndex = "0";
				}
				ClusteringResultXml resultXml = (ClusteringResultXml) allClusclsMap.get(clusclsIndex);
				// Saved even when null, so clusteringNext pages through the cluster chosen here.
				session.setAttribute("curentResultXml", resultXml);
				if (resultXml != null) {
					this.putResultList(sysId, request, resultXml, true);
				}
				break;
			} else {
				// Sleeps before checking sleepSkip, so a request that finds no map always waits at
				// least two seconds.
				Thread.sleep(2000);
				// sleepSkip is consumed, so it does not cut short a later wait.
				if (session.getAttribute("sleepSkip") != null) {
					session.removeAttribute("sleepSkip");
					break;
				}
			}
		}
		return mapping.findForward("clusteringResultList");
	}

	/**
	 * 显示聚类结果列表
	 */
	public ActionForward clusteringNext(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		// Relies on getClusteringResultList having stored the current cluster in the session.
		ClusteringResultXml resultXml = (ClusteringResultXml) session.getAttribute("curentResultXml");
		UserContext uc = this.getUserContext(request);
		String sysId = String.valueOf(uc.getSystemId());
		Map map = null;
		PageData pd = null;
		Page page = new Page();
		page.setPage(this.getInt(request, "page"));
		page.setPageSize(this.getPageSize(request));
		String processId = this.getString(request, "processId");
		try {
			pd = clusteringService.getClusteringResult(sysId, page, resultXml);
			pd.doDataViewFilter(uc);
		} catch (Exception ex) {
			// On failure pd stays null and the view receives no page data.
			getLogger().error("clustering " + resultXml, ex);
		}
		request.setAttribute("processId", processId);
		request.setAttribute("pageData", pd);
		return mapping.findForward("clusteringNext");
	}

	/**
	 * 把聚类结果Page放入pageData
	 */
	private void putResultList(String sysId, HttpServletRequest request, ClusteringResultXml resultXml, boolean isOld)
			throws Exception {

		// Same sort-or-query pattern as putTaskList, except the query returns the records of one
		// cluster.
		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = this.getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			Page page = new Page();
			if (isOld) {
				page.setPage(this.getInt(request, "oldPage", 1));
			} else {
				page.setPage(this.getInt(request, "page", 1));
			}
			page.setPageSize(this.getUserContext(request).getUsers().getPageSize());
			// The records go through doDataViewFilter for the current user before they are stored.
			pd = clusteringService.getClusteringResult(sysId, page, resultXml);
			UserContext uc = this.getUserContext(request);
			pd.doDataViewFilter(uc);
			this.putPageData(request, "pageData", pd, null);
		}
		request.setAttribute("pageData", pd);
	}

	/**
	 * 显示热词分析热词列表
	 */
	public ActionForward getHotKeyWordList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		PageData pd = null;
		//设置流程id
		String processId = this.getString(request, "processId");

		// Hot keyword view: type "3" submits a new computation, and types "1" and "2" load stored
		// results for a time range.
		long now = System.currentTimeMillis();
		SimpleDateFormat dateFormat = (SimpleDateFormat) DATE_FORMAT.clone();

		// Defaults to the top 100 words, and is used only when submitting a type "3" job.
		String top = this.getString(request, "topNum", "100");
		String type = this.getString(request, "type");
		List<String> subTimeList = new ArrayList<String>();
		String begin = this.getString(request, "begin");
		String endTime = this.getString(request, "endTime");
		// A date-only value is widened to the whole day: begin gets " 00:00:00" and end gets "
		// 23:59:59".
		if (!begin.isEmpty()) {
			begin = begin + " 00:00:00";
		}
		if (!endTime.isEmpty()) {
			endTime = endTime + " 23:59:59";
		}
		getLogger().debug("begin: " + begin + " endTime: " + endTime);
		try {
			getLogger().debug("getHotKeyWordList#" + top + " " + type);
			if ("3".equals(type)) {
				if ("".equals(begin) || begin == null) {
					// The day span is int arithmetic: 2 days is 172,800,000 ms and 5 days is
					// 432,000,000 ms, both within int range, while 25 days or more would not be.
					begin = dateFormat.format(new Date(now - 1000 * 60 * 60 * 24 * 2));
				}
				if ("".equals(endTime) || endTime == null) {
					endTime = dateFormat.format(new Date(now));
				}
				// The job is submitted, and a JSON message is written directly with no forward.
				clusteringService.doHotKeyWord(top, begin, endTime);
				JSONObject jsonMap = new JSONObject();
				jsonMap.put("reason", BeanMessageUtil.getMessage("vmind.submitted.successfully"));
				this.returnJSON(response, jsonMap);
				return null;
			} else if ("2".equals(type)) {
				if ("".equals(begin) || begin == null) {
					// Types "1" and "2" default to the last five days up to now.
					begin = dateFormat.format(new Date(now - 1000 * 60 * 60 * 24 * 5));
				}
				if ("".equals(endTime) || endTime == null) {
					endTime = dateFormat.format(new Date(now));
				}
			} else if ("1".equals(type)) {
				if ("".equals(begin) || begin == null) {
					begin = dateFormat.format(new Date(now - 1000 * 60 * 60 * 24 * 5));
				}
				if ("".equals(endTime) || endTime == null) {
					endTime = dateFormat.format(new Date(now));
				}
			}
			pd = clusteringService.getHotKeyWordList(begin, endTime, type);

			// For type "1", the time slots of the first keyword become column labels; each
			// begin/end string reads as yyyyMMddHH and shows as "yyyy/MM/dd HH".
			if (pd.getList().size() > 0 && "1".equals(type)) {
				HotKeyWord hotkey = (HotKeyWord) pd.getList().get(0);
				for (int i = 0; i < hotkey.getTimeHot().size(); i++) {
					HotKeyWord subTime = (HotKeyWord) hotkey.getTimeHot().get(i);
					String day1 = subTime.getBeginTime().substring(0, 4) + "/" + subTime.getBeginTime().substring(4, 6) + "/"
							+ subTime.getBeginTime().substring(6, 8) + " ";
					// When the string ends in "00", the hour is left off and only the date plus a
					// trailing space is shown.
					if (!subTime.getBeginTime().endsWith("00")) {
						day1 += subTime.getBeginTime().substring(8, 10);
					}
					String day2 = subTime.getEndTime().substring(0, 4) + "/" + subTime.getEndTime().substring(4, 6) + "/"
							+ subTime.getEndTime().substring(6, 8) + " ";
					if (!subTime.getEndTime().endsWith("00")) {
						day2 += subTime.getEndTime().substring(8, 10);
					}
					subTimeList.add(day1 + "-" + day2);
				}

			} else if (pd.getList().size() > 0 && "2".equals(type)) {
				// For type "2" the list is transposed: the input has one entry per period with its
				// ranked words in timeHot, and the output has one row per rank whose children are
				// that rank's word in each period.
				List<HotKeyWord> changeList = new ArrayList<HotKeyWord>();
				Map<Integer, HotKeyWord> map = new HashMap<Integer, HotKeyWord>();
				// The row count is taken from the first period's getTopNum, not from the size of
				// its timeHot list.
				int maxTopNum = ((HotKeyWord) pd.getList().get(0)).getTopNum();
				for (int i = 0; i < pd.getList().size(); i++) {
					HotKeyWord subHot = (HotKeyWord) pd.getList().get(i);

					String day1 = subHot.getBeginTime().substring(0, 4) + "/" + subHot.getBeginTime().substring(4, 6) + "/"
							+ subHot.getBeginTime().substring(6, 8) + " ";
					String day2 = subHot.getEndTime().substring(0, 4) + "/" + subHot.getEndTime().substring(4, 6) + "/"
							+ subHot.getEndTime().substring(6, 8) + " ";
					subTimeList.add(day1 + "-" + day2);

					int topNum = subHot.getTimeHot().size();

					// Rows are created on first use and kept in map by zero-based rank, so each
					// later period appends to the same row objects.
					for (int j = 0; j < topNum; j++) {
						if (map.get(j) == null) {
							HotKeyWord newHot = new HotKeyWord();
							newHot.setIndex(j + 1);
							newHot.addChild((HotKeyWord) subHot.getTimeHot().get(j));
							changeList.add(newHot);
							map.put(j, newHot);
						} else {
							HotKeyWord newHot = map.get(j);
							newHot.addChild((HotKeyWord) subHot.getTimeHot().get(j));
						}
						// After a period's last word, the rows for the ranks it lacks get an empty
						// HotKeyWord: with maxTopNum 3, a period holding 2 words adds a blank cell
						// to row 3, keeping the columns aligned.
						if (topNum < maxTopNum && j == (topNum - 1)) {
							for (int k = topNum; k < maxTopNum; k++) {
								if (map.get(k) == null) {
									HotKeyWord newHot = new HotKeyWord();
									newHot.setIndex(k + 1);
									newHot.addChild(new HotKeyWord());
									changeList.add(newHot);
									map.put(k, newHot);
								} else {
									HotKeyWord newHot = map.get(k);
									newHot.addChild(new HotKeyWord());
								}
							}
						}
					}
				}
				// The transposed rows replace the service's page, as one page of up to 1000 rows.
				pd = new PageData(1, 1000, changeList);
			}
		} catch (Exception ex) {
			// The error is logged, and the view gets whatever pd held when the exception occurred.
			getLogger().error("hotKeyWord " + (pd == null ? null : pd.getList()), ex);
		}

		// subnum is twice the number of time labels, with a minimum of 2; an empty label list gets
		// one blank entry so the view still has a column.
		int subnum = subTimeList.size() * 2 > 0 ? subTimeList.size() * 2 : 2;
		if (subTimeList.size() == 0) {
			subTimeList.add("");
		}
		request.setAttribute("subTimeList", subTimeList);
		request.setAttribute("subnum", subnum);
		request.setAttribute("processId", processId);
		request.setAttribute("pageData", pd);
		// Type "1" has its own view, and every other type uses the sub list view.
		if ("1".equals(type)) {
			return mapping.findForward("getHotKeyWordList");
		} else {
			return mapping.findForward("getSubHotKeyWordList");
		}
	}

	/**
	 * 聚类色块统计
	 */
	public ActionForward getClusteringResultStat(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		//默认显示20条
		int showNum = 20;
		HttpSession session = request.getSession();
		UserContext uc = this.getUserContext(request);
		String sysId = String.valueOf(uc.getSystemId());
		// Set by getClusteringResultTree; this method does not check for its absence.
		Map allClusclsMap = (HashMap) session.getAttribute("allClusclsMap");

		String clusclsIndex = this.getString(request, "clusclsIndex");
		if ("".equals(clusclsIndex) || "null".equals(clusclsIndex) || clusclsIndex == null) {
			clusclsIndex = "0";
		}
		// Uses the same index default as getClusteringResultList.
		ClusteringResultXml resultXml = (ClusteringResultXml) allClusclsMap.get(clusclsIndex);
		if (resultXml != null) {
			Page page = new Page();
			page.setPage(this.getInt(request, "page", 1));
			// A page size of 50000 pulls up to 50000 records of the cluster in one query, so the
			// counts cover them all.
			page.setPageSize(50000);
			PageData pd = clusteringService.getClusteringResult(sysId, page, resultXml);
			List<Features> feaList = pd.getList();
			//IP地址—总数的Map集合
			Map<String, BsidPool> sumMap = new HashMap<String, BsidPool>();
			//IP地址的地理位置—总数的Map集合
			Map<String, BsidPool> ipAddressMap = new HashMap<String, BsidPool>();
			// BsidPool is used as a name and count pair: names holds the source IP or location,
			// and bsidPoolId holds how many records share it.
			if (feaList != null && feaList.size() > 0) {
				for (int i = 0; i < feaList.size(); i++) {
					Features features = feaList.get(i);
					//循环到IP地址去重后存到集合里面,用作左侧面板显示
					if (sumMap.get(features.getSrcip()) != null) {
						BsidPool bsid = sumMap.get(features.getSrcip());
						bsid.setBsidPoolId(bsid.getBsidPoolId() + 1L);//总数加1
					} else {
						BsidPool bsid = new BsidPool();
						bsid.setNames(features.getSrcip());
						bsid.setBsidPoolId(1L);
						sumMap.put(features.getSrcip(), bsid);
					}
					//获取IP地址的地理位置，为空时记为未知
					String address = SystemConstants.getWorldIpAddress(features.getSrcip());
					// An empty location lookup is counted under the localized "unknown" label.
					if (address.equals("")) {
						address = BeanMessageUtil.getMessage("vmind.unknown");
					}
					//循环到IP地址去重后存到集合里面,用作下侧柱形图
					if (ipAddressMap.get(address) != null) {
						BsidPool bsid = ipAddressMap.get(address);
						bsid.setBsidPoolId(bsid.getBsidPoolId() + 1L);//总数加1
					} else {
						BsidPool bsid = new BsidPool();
						bsid.setNames(address);
						bsid.setBsidPoolId(1L);
						ipAddressMap.put(address, bsid);
					}
				}
			}

			//用作左侧面板
			List<String> sumList = new ArrayList<String>();
			Object object = Integer.valueOf(0);
			Object objects[] = (Object[]) null;
			//取出最多showNum条数据，按数量降序排列
			if (sumMap.size() > showNum) {
				//将集合初始化成ArrayList并装成数组，排序后再取前showNum条
				objects = new ArrayList<BsidPool>(sumMap.values()).toArray();
			} else if (sumMap.size() > 0 && sumMap.size() <= showNum) {
				objects = new ArrayList<BsidPool>(sumMap.values()).toArray();
			} else {
				objects = new Object[] {};
			}

			// 根据IP地址的总数的降序插入排序
			if (objects.length > 0) {
				// Insertion sort by count, descending; the strict greater-than keeps equal counts
				// in map iteration order. Counts {a:3, b:7, c:1} sort to b, a, c.
				for (int i = 1; i < objects.length; i++) {
					BsidPool bsid = (BsidPool) objects[i];
					int j = i;
					for (; j > 0
							&& new Integer(bsid.getBsidPoolId() + "").compareTo(
									new Integer((((BsidPool) objects[j - 1]).getBsidPoolId()) + "")) > 0; j--)
						objects[j] = objects[j - 1];
					objects[j] = bsid;
				}
			}
			//降序处理之后，显示最多Num条到XML里面形成图片
			for (int i = 0; i < (objects.length > showNum ? showNum : objects.length); i++) {
				// Each entry becomes "name_count", such as "b_7", and at most 20 entries are kept.
				BsidPool bsid = (BsidPool) objects[i];
				//拼在一起装到list集合里面
				sumList.add(bsid.getNames() + "_" + bsid.getBsidPoolId());
			}
			//调用buildXmlString，动态创建XML
			String ipXmlString = buildXmlString(sumList);

			//把动态创建的XML置入request域
			request.setAttribute("ipXmlString", ipXmlString);
			//把List装入request域
			request.setAttribute("sumList", sumList);

			//用作下侧柱形图
			List<String> ipAddressList = new ArrayList<String>();
			// Counts per location are ranked and trimmed exactly as the counts per IP are above.
			object = Integer.valueOf(0);
			//取出最多showNum条数据，按数量降序排列
			if (ipAddressMap.size() > showNum) {
				//将集合初始化成ArrayList并装成数组，排序后再取前showNum条
				objects = new ArrayList<BsidPool>(ipAddressMap.values()).toArray();
			} else if (ipAddressMap.size() > 0 && ipAddressMap.size() <= showNum) {
				objects = new ArrayList<BsidPool>(ipAddressMap.values()).toArray();
			} else {
				objects = new Object[] {};
			}
			// 根据IP地址的总数的降序插入排序
			if (objects.length > 0) {
				for (int i = 1; i < objects.length; i++) {
					BsidPool bsid = (BsidPool) objects[i];
					int j = i;
					for (; j > 0
							&& new Integer(bsid.getBsidPoolId() + "").compareTo(
									new Integer((((BsidPool) objects[j - 1]).getBsidPoolId()) + "")) > 0; j--)
						objects[j] = objects[j - 1];
					objects[j] = bsid;
				}
			}
			//降序处理之后，显示最多Num条到XML里面形成图片
			for (int i = 0; i < (objects.length > showNum ? showNum : objects.length); i++) {
				// Produces the same "name_count" strings for the bar chart below.
				BsidPool bsid = (BsidPool) objects[i];
				//拼在一起装到list集合里面
				ipAddressList.add(bsid.getNames() + "_" + bsid.getBsidPoolId());
			}
			//调用buildXmlString，动态创建XML
			String addressXmlString = buildXmlString(ipAddressList);

			//把动态创建的XML置入request域
			request.setAttribute("addressXmlString", addressXmlString);
			//把List装入request域
			request.setAttribute("ipAddressList", ipAddressList);
		}
		return mapping.findForward("clusteringResultStat");
	}

	//动态创建图表XML
	private String buildXmlString(List<String> list) {
		// The attribute list of the root chart element is fixed; only the set elements vary.
		StringBuffer sb = new StringBuffer();
		sb
				.append("<chart showBorder='1' xaxisname='' yaxisname='' imageSave='1' imageSaveURL='http://www.fusioncharts.com/ExportHandlers/PHP/_FCExporter.php' caption='-'  > ");
		// A null list yields a chart with no data sets.
		if (list == null) {
			sb.append("</chart>");
			return sb.toString();
		}
		StringBuffer dataSetSb = new StringBuffer();
		for (String string : list) {
			String _temp = string;
			// The label is the text before the first underscore and the value the text after it,
			// so "x_5" gives label x and value 5.
			String ip = _temp.split("_")[0];
			String count = _temp.split("_")[1];
			dataSetSb.append(" <set label='" + ip + "' value='" + count + "' />");
		}
		sb.append(dataSetSb);
		sb.append("</chart>");

		return sb.toString();
	}

	/**
	 * 显示聚类过滤词页面列表
	 */
	public ActionForward getFilterWordList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The filter word file's path comes from the EXCLUDE_SEARCHWORD_PATH property, and the
		// file is created empty when missing.
		String path = TRSPropertyConfiger.getProperty("EXCLUDE_SEARCHWORD_PATH");
		List<String> filterWordList = new ArrayList<String>();
		try {
			File file = new File(path);
			if (!file.exists()) {
				FileUtils.createNewFile(file);
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			// reset right after mark returns to the same start position, so reading still begins
			// at the first line.
			br.mark((int) file.length() + 1);
			br.reset(); // 重设此 reader,将其放置在最后标记的位置。
			String line = br.readLine();
			while (line != null) {
				filterWordList.add(line);
				line = br.readLine();
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an I/O error the stack trace is printed and the page shows the lines read before
		// it.
		request.setAttribute("filterWordList", filterWordList);
		return mapping.findForward("filterWordList");
	}

	/**
	 * 添加聚类过滤词
	 */
	public ActionForward createFilterWord(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Adds comma-separated words to the filter file; without a keyword parameter the file is
		// left untouched.
		String keyword = request.getParameter("keyword");
		if (keyword != null) {
			String path = TRSPropertyConfiger.getProperty("EXCLUDE_SEARCHWORD_PATH");
			// Full-width commas are turned into ASCII commas before splitting, so both separators
			// work.
			String[] keyArray = keyword.replaceAll("\uff0c", ",").split(",");

			StringBuffer repeatStr = new StringBuffer();
			try {
				File file = new File(path);
				StringBuffer sb = new StringBuffer();
				Map keywordMap = new HashMap();
				// A missing file throws FileNotFoundException, which the IOException handler
				// catches, so nothing is written and no repeatStr is set.
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				br.mark((int) file.length() + 1);
				br.reset(); // 重设此 reader,将其放置在最后标记的位置。
				String line = br.readLine();
				while (line != null) {
					keywordMap.put(line, "1");
					line = br.readLine();
				}
				br.close();
				// Blank entries are skipped, but other words are compared and written untrimmed.
				// Words already in the file go to repeatStr, so input "a，b,a" against a file
				// holding "a" appends "b" and reports "a,a,".
				for (int i = 0; i < keyArray.length; i++) {
					if (keyArray[i].trim().length() > 0) {
						// Only words already in the file count as repeats; a word given twice in
						// the same input is appended twice.
						if (keywordMap.get(keyArray[i]) == null) {
							sb.append(keyArray[i]).append("\r\n");
						} else {
							repeatStr = repeatStr.append(keyArray[i] + ",");
						}
					}

				}
				// Opened in append mode with CRLF endings, so existing lines stay in place.
				java.io.Writer osw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true),
						"UTF-8")); // 追加写入，不覆盖原有内容
				osw.write(sb.toString());
				osw.close();
				request.setAttribute("repeatStr", repeatStr.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A request carrying clusteringTaskIds gets no forward; any other request reloads the
		// filter word page.
		if(request.getParameter("clusteringTaskIds")!=null){
			return null;
		}else{
			return this.getFilterWordList(mapping, form, request, response);			
		}
	}

	/**
	 * 删除聚类过滤词
	 */
	public ActionForward removeFilterWord(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Removes the first line equal to the trimmed word, then rewrites the whole file.
		String rekeyword = request.getParameter("rekeyword");

		String path = TRSPropertyConfiger.getProperty("EXCLUDE_SEARCHWORD_PATH");

		List<String> filterWordList = new ArrayList<String>();
		try {
			File file = new File(path);
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			br.mark((int) file.length() + 1);
			br.reset(); // 重设此 reader,将其放置在最后标记的位置。
			String line = br.readLine();
			int repeat = 0;
			while (line != null) {
				// repeat counts matches, so only the first match (repeat 1) is dropped; later
				// equal lines are kept. Lines a, b, a with word "a" leave b, a.
				if (line.equals(rekeyword.trim())) {
					repeat += 1;
				}
				// 只删除第一次出现的该词
				if (!line.equals(rekeyword.trim()) || (line.equals(rekeyword.trim()) && repeat != 1)) {
					filterWordList.add(line);
				}
				line = br.readLine();
			}
			br.close();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < filterWordList.size(); i++) {
				sb.append(filterWordList.get(i)).append("\r\n");
			}
			// Opened without append, so the file is replaced by the kept lines, each ending in
			// CRLF.
			java.io.Writer osw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			osw.write(sb.toString());
			osw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// getFilterWordList reads the file again and overwrites this attribute, so the page shows
		// what was actually written.
		request.setAttribute("filterWordList", filterWordList);
		return this.getFilterWordList(mapping, form, request, response);
	}
}
