/*
 * Serves the case-management screens of a Struts application: it lists, creates, edits, starts,
 * stops, ends, merges, hands over and removes cases, and it also handles case approval, comments
 * and per-user case permissions. Most handlers read request parameters and build a domain object
 * or id list, together with a SystemLogEx describing the operation. They then call CasesService,
 * or ClueService and ObjectsService for clues and objects, put the results in request attributes
 * and return a named forward or the input forward. The tree, name-check and permission handlers
 * instead write XML or JSON straight to the response and return null. The session attribute
 * handOverPage is shared state: handOverCases sets it, and putCasesList reads it and removes it
 * once. After cases are started, stopped or merged, writeConfig regenerates the filter
 * configuration under WEB-INF.
 */
package com.wx.vmind.cases.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.dbm.util.comparator.ReverseComparator;
import com.wx.util.ConvertUtils;
import com.wx.util.URLDecoder;
import com.wx.util.Validators;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.cases.business.ObjectsService;
import com.wx.vmind.cases.domain.CasesEx;
import com.wx.vmind.cases.domain.CasesStat;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.CasesTypeXmlUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.CaseComments;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.UsersCases;
import com.wx.vmind.system.domain.LogMessage;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Each public method with the mapping, form, request and response signature is a request handler.
 * The three service fields stay null until their setters are called, so they must be injected
 * before any handler that uses them runs.
 */
public class CasesAction extends BaseAction {

	/**
	 * Used by almost every handler.
	 */
	private CasesService casesService = null; // 当前对象的业务处理服务对象
	/**
	 * Needed by writeConfig, doSwordNetConfig and removeEndClue.
	 */
	private ClueService clueService = null;
	/**
	 * Only removeEndObjects uses this service.
	 */
	private ObjectsService objectsService = null;

	public void setCasesService(CasesService caseService) {
		this.casesService = caseService;
	}

	/**
	 * @param clueService
	 *            the clueService to set
	 */
	public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}

	/**
	 * @param objectsService
	 *            the objectsService to set
	 */
	public void setObjectsService(ObjectsService objectsService) {
		this.objectsService = objectsService;
	}

	/**
	 * Puts per-status case counts into the request for the popCasesStat page. With a casesId
	 * parameter, that id list is used as given. Otherwise the ids are gathered from every case the
	 * user can see, optionally limited to one city. Any exception is logged and leaves count at
	 * "0".
	 */
	public ActionForward getCasesStat(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			UserContext uc = getUserContext(request);
			String cityIdText = request.getParameter("cityId");
			String casesId = request.getParameter("casesId");// 导出全部的casesId
			// Early path: the caller already supplies the id list, so no case lookup or city
			// filter happens here.
			if (casesId != null) {
				List list = casesService.getCasesStat(uc, casesId);
				List tlist = new ArrayList();
				for (int l = 0; l < list.size(); l++) {
					CasesStat cs = (CasesStat) list.get(l);
					// Replaces each raw status code with its localized label from getTypeData
					// before the list is exposed as data.
					cs.setStatusName(getTypeData(cs.getStatusName()));
					tlist.add(cs);
				}
				request.setAttribute("data", tlist);
				// Total across all statuses; for example, stats with counts 3 and 5 give "8".
				int count = 0;
				for (int i = 0; i < list.size(); i++) {
					CasesStat stat = (CasesStat) list.get(i);
					count += stat.getCount();
				}
				request.setAttribute("count", count + "");

				return mapping.findForward("popCasesStat");
			}
			// 取到地区的casesId
			System.out.println(cityIdText);
			int cityId = 0;
			// A missing parameter and the literal string "undefined" both leave cityId at 0, which
			// selects all cities below. Any other non-numeric value throws and ends in the catch.
			if (cityIdText != null && !cityIdText.equals("undefined")) {
				cityId = Integer.parseInt(request.getParameter("cityId"));
			}
			System.out.println("in getCasesStat:" + cityId);
			Page page = new Page();
			page.setPage(getInt(request, "page", 1));
			// The very large page size makes getCases return every visible case on a single page,
			// so the city filter below sees all of them.
			page.setPageSize(1000000000);
			Map params = new HashMap();
			PageData pd = casesService.getCases(page, uc, params);
			List<Cases> caseList = pd.getList();
			StringBuffer sb = new StringBuffer();
			// 循环遍历属于cityId地区的casesId
			if (cityId == 0) {
				for (int i = 0; i < caseList.size(); i++) {
					sb.append(caseList.get(i).getCasesId() + ",");
				}
			} else {
				for (int i = 0; i < caseList.size(); i++) {
					if (caseList.get(i).getCityId() == cityId) {
						sb.append(caseList.get(i).getCasesId() + ",");
					}
				}
			}
			String casesIds = null;
			// Drops the trailing comma, so "4,9," becomes "4,9". When no case matched, the buffer
			// is empty, substring(0, -1) throws, and the catch below sets count to "0".
			casesIds = new String(sb.substring(0, sb.length() - 1));
			// Same per-status lookup and labelling as the early path, now with the collected id
			// list.
			List list = casesService.getCasesStat(uc, casesIds);
			List tlist = new ArrayList();
			for (int l = 0; l < list.size(); l++) {
				CasesStat cs = (CasesStat) list.get(l);
				cs.setStatusName(getTypeData(cs.getStatusName()));
				tlist.add(cs);
			}
			request.setAttribute("data", tlist);
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				CasesStat stat = (CasesStat) list.get(i);
				count += stat.getCount();
			}
			request.setAttribute("count", count + "");
		} catch (Exception ex) {
			getLogger().error("get Cases stat.", ex);
			request.setAttribute("count", "0");
		}
		return mapping.findForward("popCasesStat");
	}

	/**
	 * Maps a status code to its message-bundle label, ignoring case, so "enabled" and "ENABLED"
	 * give the same text. ENABLED&CHANGED shares the ENABLED label and EXPIRED&DISABLED shares the
	 * EXPIRED label. Any other code yields an empty string.
	 */
	private String getTypeData(String statusName) {
		if (statusName.toUpperCase().equals("APPROVED")) {
			return BeanMessageUtil.getMessage("vmind.by");
		} else if (statusName.toUpperCase().equals("ENABLED")) {
			return BeanMessageUtil.getMessage("vmind.enabled");
		} else if (statusName.toUpperCase().equals("DISABLED")) {
			return BeanMessageUtil.getMessage("vmind.stop.control");
		} else if (statusName.toUpperCase().equals("REJECTED")) {
			return BeanMessageUtil.getMessage("vmind.reject");
		} else if (statusName.toUpperCase().equals("EXPIRED")) {
			return BeanMessageUtil.getMessage("vmind.expired");
		} else if (statusName.toUpperCase().equals("CLOSED")) {
			return BeanMessageUtil.getMessage("vmind.closed");
		} else if (statusName.toUpperCase().equals("MERGED")) {
			return BeanMessageUtil.getMessage("vmind.merged");
		} else if (statusName.toUpperCase().equals("NEW")) {
			return BeanMessageUtil.getMessage("vmind.new");
		} else if (statusName.toUpperCase().equals("DELETED")) {
			return BeanMessageUtil.getMessage("vmind.deleted");
		} else if (statusName.toUpperCase().equals("ENABLED&CHANGED")) {
			return BeanMessageUtil.getMessage("vmind.enabled");
		} else if (statusName.toUpperCase().equals("EXPIRED&DISABLED")) {
			return BeanMessageUtil.getMessage("vmind.expired");
		} else if (statusName.toUpperCase().equals("DEPLOYED")) {
			return BeanMessageUtil.getMessage("vmind.in.control");
		}
		return "";
	}

	public ActionForward getCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Loads one case by the raw casesId string for the modifyCases form.
		request.setAttribute("cases", casesService.getCases(request
				.getParameter("casesId")));
		return mapping.findForward("modifyCases");
	}

	/**
	 * 进入案件对象管理的入口
	 */
	public ActionForward getObjectsManager(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// The user and case ids are read outside the try, so a failure here propagates instead of
		// producing power "0".
		int usersId = getUserContext(request).getUsers().getUsersId();
		int casesId = getInt(request, "casesId");
		// Exposes the user's permission on the case from getCasesPower, called with a third
		// argument of 1. Any failure there sets power to "0" so the page still renders.
		try {
			request.setAttribute(
					"power",
					String.valueOf(casesService.getCasesPower(usersId, casesId,
							1)));
		} catch (Exception ex) {
			request.setAttribute("power", "0");
		}
		return mapping.findForward("objectsManagerJsp");
	}

	/**
	 * Creates a case from the validated form and returns to the input page with reason "true" and
	 * a reloaded groupsList. Both ExistException and other exceptions are rethrown, but only the
	 * latter are logged here. groupsId must parse as an int.
	 */
	public ActionForward createCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		BaseDynaValidatorActionForm casesForm = (BaseDynaValidatorActionForm) form;
		Cases cases = new Cases();
		UserContext uc = getUserContext(request);
		try {
			// The name is trimmed before it is stored and written into the log text.
			cases.setName(casesForm.getString("name").trim());
			cases.setSystemId(getUserContext(request).getSystemId());
			cases.setGroupsId(Integer.parseInt(casesForm.getString("groupsId")));
			cases.setKind(casesForm.getString("kind"));
			cases.setProperty(casesForm.getString("property"));
			cases.setDescription(casesForm.getString("description"));
			SystemLogEx sysLog = getSystemLog(request, "create", "cases", ": "
					+ cases.getName());
			casesService.createCases(sysLog, cases, uc);
			// The groups list is loaded only after a successful create; on failure the exception
			// leaves before this point.
			request.setAttribute("groupsList",
					casesService.getAllGroups(uc.getUsersId()));
		} catch (ExistException ex) {
			throw ex;
		} catch (Exception ex) {
			getLogger().error("Create cases Exception!", ex);
			throw ex;
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	// 增加验证同名
	public ActionForward isExistName(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// Ajax duplicate-name check. The whole body is either {"info":"exist"} or
			// {"info":"no"}, and the method returns null so no forward is rendered. The no-cache
			// headers keep browsers from reusing an earlier answer for the same URL.
			response.setContentType("text/text;charset=UTF-8");
			// 设置不缓存;
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Expires", "0");
			// The parameter's characters are turned back into ISO-8859-1 bytes, read as UTF-8,
			// then URL-decoded once more. A missing name makes StringUtils.trim return null, so
			// getBytes throws, and the exception is logged and rethrown.
			String name = URLDecoder.decode(new String(StringUtils.trim(
					request.getParameter("name")).getBytes("iso-8859-1"),
					"utf-8"), "utf-8");
			// caseid is required and must be numeric. Only a positive value is set on the probe
			// object; 0 or a negative id leaves casesId at its default.
			int caseid = Integer.parseInt(StringUtils.trim(request.getParameter("caseid")));
			Cases cases = new Cases();
			cases.setName(name);
			if (caseid > 0) {
				cases.setCasesId(caseid);
			}

			UserContext uc = getUserContext(request);
			String json = "";
			if (casesService.isExistCasesByName(cases, uc)) {
				json = "{\"info\":\"exist\"}";
			} else {
				json = "{\"info\":\"no\"}";
			}
			response.getWriter().write(json);
		} catch (Exception ex) {
			getLogger().error("Create KeyWordType: ", ex);
			throw ex;
		}
		return null;
	}

	/**
	 * 写入配置文件
	 * 
	 * @param request
	 */
	private void writeConfig(HttpServletRequest request) {
		// Regenerates the filter configuration under the WEB-INF directory and, when that option
		// is enabled, the swordNet files. Failures are only logged at info level, so the calling
		// handler still returns its forward.
		try {
			UserContext uc = getUserContext(request);
			uc.getSystemId();
			String path = getWebInfDirectory(request);
			clueService.writerFilterConfig(uc, path);
			doSwordNetConfig(uc,clueService,path,request);
		} catch (Exception ex) {
			getLogger().info("Write File Config Exception!", ex);
		}
	}

	/**
	 * Removes the checked cases, reloads the active list and flags the tree for refresh. casesIds
	 * goes through convertIdsToList, while casesNames only feeds the log text. A failing removal
	 * is logged and the list is not reloaded, but the input forward is still returned.
	 */
	public ActionForward removeCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String ids = request.getParameter("casesIds");
		// 获取系统日志为下面写日志做准备
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("delete", "cases",
				(": " + request.getParameter("casesNames")));
		try {
			casesService.removeCases(sysLog, convertIdsToList(ids));
			putCasesList(request);
			request.setAttribute("refreshTree", "true");
		} catch (Exception ex) {
			getLogger().error("remove Cases", ex);
		}
		return mapping.getInputForward();
	}

	/**
	 * Same flow as removeCases, but it reloads the ended-case list through putEndCasesList.
	 */
	public ActionForward removeEndCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String ids = request.getParameter("casesIds");
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("delete", "cases",
				(": " + request.getParameter("casesNames")));
		try {
			casesService.removeCases(sysLog, convertIdsToList(ids));
			putEndCasesList(request);
			request.setAttribute("refreshTree", "true");
		} catch (Exception ex) {
			getLogger().error("remove End Cases", ex);
		}
		return mapping.getInputForward();
	}

	/**
	 * Saves edits to a case. On success, reason "3" is set and the case is reloaded for the form.
	 * An ExistException is logged and rethrown, while any other failure, including a non-numeric
	 * groupsId or cityId, sets reason "1" and returns to the input page.
	 */
	public ActionForward modifyCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		BaseDynaValidatorActionForm casesForm = (BaseDynaValidatorActionForm) form;
		Cases cases = new Cases();
		SystemLogEx sysLog = getSystemLog(request);
		try {
			cases.setCasesId(getInt(request, "casesId"));
			cases.setName(casesForm.getString("name").trim());
			cases.setSystemId(getUserContext(request).getSystemId());
			cases.setGroupsId(Integer.parseInt(casesForm.getString("groupsId")));
			cases.setCityId(Integer.parseInt(casesForm.getString("cityId")));
			cases.setKind(casesForm.getString("kind"));
			cases.setProperty(casesForm.getString("property"));
			cases.setDescription(casesForm.getString("description"));
			cases.setStatus(getInt(request, "status"));
			// 状态12修改后保存为状态10
			if (cases.getStatus() == 12) {
				cases.setStatus(10);
			}
			sysLog.setLogDescription("modify", "cases", (": " + cases.getName()));
			// The form's oldName is passed together with the edited case.
			casesService.modifyCases(sysLog, cases, getUserContext(request)
					.getSystemId(), casesForm.getString("oldName"));
			request.setAttribute("reason", "3");
			request.setAttribute("cases", casesService.getCases(request
					.getParameter("casesId")));
		} catch (ExistException ex) {
			getLogger().error("modify cases: ", ex);
			throw ex;
		} catch (Exception ex) {
			getLogger().error("modify cases: ", ex);
			request.setAttribute("reason", "1");
			return mapping.getInputForward();
		}
		return mapping.getInputForward();
	}

	/**
	 * Starts the given cases, reloads the active list and rewrites the config, in that order.
	 * There is no try block, so a service failure propagates before the list or config is
	 * refreshed.
	 */
	public ActionForward startCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String ids = request.getParameter("casesIds");
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("start", "cases",
				(": " + request.getParameter("casesNames")));
		casesService.startCases(sysLog, convertIdsToList(ids));
		putCasesList(request);
		writeConfig(request);
		return mapping.getInputForward();
	}

	/**
	 * Mirror of startCases for stopping: the same order, and no local error handling.
	 */
	public ActionForward stopCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String ids = request.getParameter("casesIds");
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("stop", "cases",
				(": " + request.getParameter("casesNames")));
		casesService.stopCases(sysLog, convertIdsToList(ids));
		putCasesList(request);
		writeConfig(request);
		return mapping.getInputForward();
	}

	/**
	 * Ends the cases using the two-argument form of setLogDescription. A failure is logged and
	 * skips the list reload, but refreshTree is set either way.
	 */
	public ActionForward endCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String ids = request.getParameter("casesIds");
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("endCases",
				(": " + request.getParameter("casesNames")));
		try {
			casesService.endCases(sysLog, convertIdsToList(ids));
			putCasesList(request);
		} catch (Exception ex) {
			getLogger().error("end Cases!", ex);
		}
		request.setAttribute("refreshTree", "true");
		return mapping.getInputForward();
	}

	public ActionForward getCasesList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The two automatic-task values are passed to the page only when both convert to something
		// other than -1; then the active list is loaded.
		int videntityAutomaticFlag = ConvertUtils.toInt(request
				.getParameter("videntityAutomaticFlag"));
		int videntityAutomaticTaskId = ConvertUtils.toInt(request
				.getParameter("videntityAutomaticTaskId"));
		if (videntityAutomaticFlag != -1 && videntityAutomaticTaskId != -1) {
			request.setAttribute("videntityAutomaticFlag",
					videntityAutomaticFlag);
			request.setAttribute("videntityAutomaticTaskId",
					videntityAutomaticTaskId);
		}
		putCasesList(request);
		return mapping.findForward("casesList");
	}

	/**
	 * Builds the paged active case list into the "pd" attribute. Filter parameters go into params
	 * only when present, and cityId, groupsNames and createTime also skip the literal string
	 * "null". Sorting is applied after the query and touches only the rows of the current page.
	 */
	private void putCasesList(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		PageData pd = null;
		String asc = request.getParameter("asc");
		String fieldName = request.getParameter("fieldName");
		String ids = request.getParameter("ids");
		Page page = new Page();
		page.setPage(getInt(request, "page", 1));
		// Right after a hand-over, the stored page becomes the default. For example, with "3" in
		// the session and no page parameter the list opens on page 3, while an explicit page=5
		// still wins. Removing the attribute makes it apply only once.
		if (session.getAttribute("handOverPage") != null) {
			int handOverPage = ConvertUtils.toInt(session.getAttribute("handOverPage"));
			page.setPage(getInt(request, "page", handOverPage));
			session.removeAttribute("handOverPage");
		} 
		// Exposes the page in use under the name handOverPage, which handOverCases reads back as a
		// request parameter.
		request.setAttribute("handOverPage", page.getPage());
		page.setPageSize(getUserContext(request).getUsers().getPageSize());
		Map params = new HashMap();
		if (request.getParameter("casesName") != null) {
			params.put("casesName", getString(request, "casesName"));
		}
		// An empty casesStatus is ignored; a non-empty one is both used as a filter and echoed to
		// the page.
		if (request.getParameter("casesStatus") != null
				&& !"".equals(getString(request, "casesStatus"))) {
			String casesStatus = getString(request, "casesStatus");
			params.put("casesStatus", getString(request, "casesStatus"));
			request.setAttribute("casesStatus", casesStatus);
		}
		if (request.getParameter("cityId") != null
				&& !request.getParameter("cityId").equals("null")) {
			params.put("cityId", getString(request, "cityId"));
		}
		if (request.getParameter("groupsNames") != null
				&& !request.getParameter("groupsNames").equals("null")) {
			params.put("groupsNames", getString(request, "groupsNames").trim());
		}
		if (request.getParameter("createTime") != null
				&& !request.getParameter("createTime").equals("null")) {
			params.put("createTime", getString(request, "createTime"));
		}
		UserContext uc = getUserContext(request);
		pd = casesService.getCases(page, uc, params);
		putPageData(request, "pd", pd, null);

		// This block runs whenever asc is not the empty string, including when the parameter is
		// absent. A true asc sorts by fieldName with FieldComparator; otherwise ReverseComparator
		// inverts that order.
		if (!"".equals(asc)) {
			if (pd != null) {
				if (ConvertUtils.toBoolean(asc)) {
					Collections.sort(pd.getList(), new FieldComparator(
							fieldName));
				} else {
					Collections.sort(pd.getList(), new ReverseComparator(
							new FieldComparator(fieldName)));
				}
			}
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc + "");
		}
		if (ids != null && !ids.equals("")) {
			request.setAttribute("selectIds", ids);
		}
		// Stored again after sorting so the attribute holds the sorted list.
		request.setAttribute("pd", pd);
	}

	public ActionForward getEndCasesList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		putEndCasesList(request);
		return mapping.findForward("casesList");
	}

	/**
	 * Builds the ended-case list into "pageData". A non-empty asc takes the list from getPageData
	 * with the sort field and direction and makes no service query. Otherwise the page number and
	 * the user's page size drive getEndedCases.
	 */
	private void putEndCasesList(HttpServletRequest request) throws Exception {
		PageData pd = null;
		String asc = request.getParameter("asc");
		String ids = request.getParameter("ids");
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			Page page = new Page();
			page.setPage(getInt(request, "page", 1));
			page.setPageSize(getUserContext(request).getUsers().getPageSize());
			UserContext uc = getUserContext(request);
			Integer.parseInt(uc.getBusinessId());
			pd = casesService.getEndedCases(page, uc);
			putPageData(request, "pageData", pd, null);
			try {
				// A non-empty cityId keeps only cases in that city; for example, "4" keeps the
				// rows whose cityId is 4. A missing cityId throws inside this try, and the catch
				// leaves pd unfiltered.
				String cityId = request.getParameter("cityId");
				if (cityId.length() > 0) {
					List<CasesEx> list = pd.getList();
					List<CasesEx> newList = new ArrayList<CasesEx>();
					int city = Integer.parseInt(cityId.toString());
					for (int i = 0; i < list.size(); i++) {
						System.out.println("in endCasesList:" + list.size()
								+ ":" + list.get(i).getCityId() + ":" + city);
						if (list.get(i).getCityId() == city) {
							newList.add(list.get(i));
						}
					}
					list = newList;
					// The rebuilt PageData keeps the original page number, page size and row
					// count, so only the rows shrink, not the paging figures.
					pd = new PageData(pd.getCurrPage(), pd.getPageSize(), pd
							.getRowCount(), list);
					list = pd.getList();
					for (int i = 0; i < list.size(); i++) {
						System.out.println(i);
					}
				}
			} catch (Exception e) {
			}

		}
		if (ids != null && !ids.equals("")) {
			request.setAttribute("selectIds", ids);
		}
		request.setAttribute("pageData", pd);
	}

	/**
	 * Hands each checked case to the group groupsIds, with one log description and one service
	 * call per case. casesIds and casesNames are split on commas in parallel, so there must be at
	 * least as many names as ids, or indexing past the names array throws.
	 */
	public ActionForward handOverCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession();
		SystemLogEx sysLog = getSystemLog(request);
		String casesIds;
		String casesNames;
		if (request.getParameter("casesIds") != null
				&& !request.getParameter("casesIds").equals("")) {
			casesIds = request.getParameter("casesIds");
			casesNames = request.getParameter("casesNames");
			String[] casesId = casesIds.split(",");
			String[] casesName = casesNames.split(",");
			String groupsNames = getString(request, "groupsNames");
			int groupsIds = getInt(request, "groupsIds");
			for (int i = 0; i < casesId.length; i++) {
				sysLog.setLogDescription("handOver", "cases",
						(" " + casesName[i]), "to", "scoutGroup", groupsNames);
				casesService.handOverCases(sysLog,
						ConvertUtils.toInt(casesId[i]), groupsIds);
			}
		}
		// Saved as a string; putCasesList converts it back with ConvertUtils.toInt and then
		// removes it. A missing handOverPage parameter stores "1".
		session.setAttribute("handOverPage", getInt(request, "handOverPage", 1) +"");	
		
		request.setAttribute("refreshTree", "true");
		return mapping.getInputForward();
	}

	public ActionForward mergeCases(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		SystemLogEx sysLog = getSystemLog(request);
		// The log text names the source cases and the target from groupsNames.
		sysLog.setLogDescription("merge", "cases", (" "
				+ getString(request, "casesNames")), "to", "cases", (" " + getString(
				request, "groupsNames")));
		// casesIds and groupsIds are each read as a single int. The merge note is the mergedCases
		// message text followed by the target name.
		casesService.mergeCases(sysLog, getInt(request, "casesIds"),
				getInt(request, "groupsIds"), (SystemLogEx
						.getString("mergedCases") + getString(request,
						"groupsNames")));
		putCasesList(request);
		request.setAttribute("refreshTree", "true");
		// The config is rewritten last, after the merge and the list reload.
		writeConfig(request);
		return mapping.getInputForward();
	}

	/**
	 * 获得每一个任务下面的线索（或现场/嫌疑人）
	 */
	public ActionForward getObjectByCases(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int casesId = getInt(request, "casesId");
		int type = getInt(request, "type");

		// Type 2 forwards to siteList, type 3 to suspectList, and any other value to clueList; the
		// same loader runs in every branch.
		if (type == 2) {
			putObjectsList(request, type, casesId);
			return mapping.findForward("siteList");
		} else if (type == 3) {
			putObjectsList(request, type, casesId);
			return mapping.findForward("suspectList");
		} else {
			putObjectsList(request, type, casesId);
			return mapping.findForward("clueList");
		}
	}

	/**
	 * Loads objects of the given type for the case into "pageData" and always exposes the user's
	 * businessId. A non-empty asc takes the list from getPageData instead of the service;
	 * otherwise paging uses the page parameter and the user's page size.
	 */
	private void putObjectsList(HttpServletRequest request, int type,
			int casesId) throws Exception {
		PageData pd = null;
		String asc = request.getParameter("asc");
		String ids = request.getParameter("ids");
		UserContext uc = getUserContext(request);
		request.setAttribute("businessId", uc.getBusinessId());
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			Page page = new Page();
			page.setPage(getInt(request, "page", 1));
			page.setPageSize(getUserContext(request).getUsers().getPageSize());
			pd = casesService.getObjectsByCases(page, type, casesId);
			putPageData(request, "pageData", pd, null);
		}
		if (ids != null && !ids.equals("")) {
			request.setAttribute("selectIds", ids);
		}
		request.setAttribute("pageData", pd);
	}

	/**
	 * 获得任务下已结线索 现场 嫌疑人
	 */
	public ActionForward getEndObjectsByCases(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int casesId = getInt(request, "casesId");
		int type = getInt(request, "type");
		// Only types 2 and 3 are handled; any other type returns null, so no forward is rendered.
		if (type == 2) {
			putEndObjectsList(request, type, casesId);
			return mapping.findForward("siteList");
		} else if (type == 3) {
			putEndObjectsList(request, type, casesId);
			return mapping.findForward("suspectList");
		}
		return null;
	}

	/**
	 * Ended-object counterpart of putObjectsList. A page value of 0, or the 0 default when the
	 * parameter is absent, is turned into page 1.
	 */
	private void putEndObjectsList(HttpServletRequest request, int type,
			int casesId) throws Exception {
		PageData pd = null;
		String asc = request.getParameter("asc");
		String ids = request.getParameter("ids");
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			Page page = new Page();
			int pageSize = getUserContext(request).getUsers().getPageSize();
			int p = getInt(request, "page", 0);
			if (p == 0) {
				page.setPage(1);
			} else {
				page.setPage(p);
			}
			page.setPageSize(pageSize);
			pd = casesService.getEndObjectsByCases(page, type, casesId, null);
			putPageData(request, "pageData", pd, null);
		}
		if (ids != null && !ids.equals("")) {
			request.setAttribute("selectIds", ids);
		}
		request.setAttribute("pageData", pd);
	}

	/**
	 * 获得已结线索
	 */
	public ActionForward getEndClueByObjects(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int casesId = getInt(request, "casesId");
		int objectsId = getInt(request, "objectsId");
		// Loads the ended clues, then exposes a QueryClue carrying the same case and object ids
		// for the clueList page.
		putEndClueList(request, casesId, objectsId);
		QueryClue queryClue = new QueryClue();
		queryClue.setCasesId(casesId);
		queryClue.setObjectsId(objectsId);
		request.setAttribute("queryClue", queryClue);
		return mapping.findForward("clueList");
	}

	private void putEndClueList(HttpServletRequest request, int casesId,
			int objectsId) throws Exception {
		UserContext uc = getUserContext(request);
		PageData pd = null;
		String asc = request.getParameter("asc");
		String ids = request.getParameter("ids");
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			// Here paging comes from getPage(request) rather than a Page built by hand.
			Page page = getPage(request);
			pd = casesService.getEndClueByObjects(page, casesId, objectsId,
					null, uc, uc.getSystemId());
			putPageData(request, "pageData", pd, null);
		}
		if (ids != null && !ids.equals("")) {
			request.setAttribute("selectIds", ids);
		}
		request.setAttribute("pageData", pd);
	}

	/**
	 * 从经办窗口删除现场 嫌疑人
	 */
	public ActionForward removeEndObjects(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Removes the objects listed in objectsId. A removal failure is only logged, and the ended
		// list is still reloaded. Type 2 returns siteList and every other type returns
		// suspectList.
		String ids = request.getParameter("objectsId");
		int casesId = getInt(request, "casesId");
		int type = getInt(request, "type");
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("delete", "objects",
				(": " + request.getParameter("objectsNames")));
		try {
			objectsService.removeObjects(sysLog, convertIdsToList(ids));
			request.setAttribute("refreshTree", "true");
		} catch (Exception ex) {
			getLogger().error("remove Objects", ex);
		}
		if (type == 2) {

			putEndObjectsList(request, type, casesId);
			request.setAttribute("refreshTree", "true");
			return mapping.findForward("siteList");
		} else {
			putEndObjectsList(request, type, casesId);
			request.setAttribute("refreshTree", "true");
			return mapping.findForward("suspectList");
		}
	}

	public ActionForward getClueByObjects(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return null;
	}

	public ActionForward getAllGroups(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Adds the person and import type lists from CasesTypeXmlUtils together with the user's
		// groups.
		request.setAttribute("personTypeList", CasesTypeXmlUtils
				.getPersonTypeList());
		request.setAttribute("importTypeList", CasesTypeXmlUtils
				.getImportTypeList());
		request.setAttribute("groupsList", casesService.getAllGroups(
				getUserContext(request).getUsersId()));
		return mapping.findForward("groupsList");
	}

	@SuppressWarnings("unchecked")
	public ActionForward getCasesByStatus(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		List list;
		// Cases matching casesId and casesStatus for this user and system are shown on popCases.
		list = casesService.getCasesByStatus(uc.getUsers().getUsersId(), uc
				.getSystemId(), getInt(request, "casesId"), getInt(request,
				"casesStatus"));
		request.setAttribute("casesList", list);
		return mapping.findForward("popCases");
	}

	public ActionForward getCasesTreeNodes(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String categoryId = request.getParameter("id");
		String id = request.getParameter("id");
		// Normalizes the node id. A missing or empty id sets both categoryId and id to "-1". An id
		// of "-1" keeps categoryId at "-1" but uses "0" as the XML node id. Any other value is
		// used for both, and categoryId must be numeric because it is parsed below.
		if (categoryId == null || "".equals(categoryId)) {
			categoryId = "-1";
			id = "-1";
		} else if ("-1".equals(categoryId)) {
			id = "0";
		}

		String casesName = getChineseString(request, "casesName");
		List list = null;
		UserContext uc = getUserContext(request);
		// businessId must be numeric text, or parseInt throws.
		int businessId = Integer.parseInt(uc.getBusinessId());
		System.out.println("in getCasesTreeNodes:" + businessId);
		list = casesService.getCasesTree(uc.getUsers().getUsersId(), businessId,
				uc.getSystemId(), Integer.parseInt(categoryId), casesName, uc);

		OutputStream out = response.getOutputStream();
		setXMLResponse(response);
		List<CityPolic> cpList = uc.getUserPowerCityPolic();
		// The leader-style XML is used only when businessId is 5 and the user has more than one
		// CityPolic; otherwise the standard tree is written. Null is returned because the XML is
		// already in the response.
		if (businessId == 5 && cpList.size() > 1) {
			XmlActionUtils.outputCasesTreeXmlForLeader(list, out, id);
		} else {
			XmlActionUtils.outputCasesTreeXml(list, out, id);
		}

		return null;
	}

	/**
	 * 已结案案件树
	 */
	public ActionForward getEndCasesTreeNodes(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String categoryId = request.getParameter("id");
		String id = request.getParameter("id");
		if (categoryId == null || "".equals(categoryId)) {
			categoryId = "-1";
			id = "-1";
		} else if ("-1".equals(categoryId)) {
			id = "0";
		}

		String casesName = getChineseString(request, "casesName");
		UserContext uc = getUserContext(request);
		int businessId = Integer.parseInt(uc.getBusinessId());
		List list = null;
		list = casesService.getEndCasesTree(uc.getUsers().getUsersId(),
				businessId, uc.getSystemId(), Integer.parseInt(categoryId),
				casesName, uc);
		OutputStream out = response.getOutputStream();
		setXMLResponse(response);
		// Unlike the active tree, businessId 5 alone selects the leader format here, whatever the
		// CityPolic count.
		if (businessId == 5) {
			
			XmlActionUtils.outputCasesTreeXmlForLeader(list, out, id);
		} else {
			XmlActionUtils.outputCasesTreeXml(list, out, id);
		}

		return null;
	}

	/**
	 * 判断当前用户是否拥有创建案件的权限
	 */
	public ActionForward getUserCreateCasesPower(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			// Responds with JSON whose hasPower is "true" when getUserCreateCasesPower returns at
			// least one GroupsUsers entry, and "false" otherwise.
			UserContext uc = this.getUserContext(request);
			List<GroupsUsers> list = casesService.getUserCreateCasesPower(uc);
			JSONObject json = new JSONObject();
			json.put("hasPower", "false");
			if (list.size() > 0) {

				json.put("hasPower", "true");

			}
			// 通过ajax返回状态信息
			this.returnJSON(response, json);
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * 从经办窗口中删除以结案线索
	 */
	public ActionForward removeEndClue(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		getUserContext(request);
		// Each index value has the form id;name. For example, "17;Door camera" gives clue id 17
		// and appends "Door camera," to the log text. A value without ";" makes indexOf return -1,
		// so substring throws.
		int casesId = getInt(request, "casesId", -1);
		QueryClue query = new QueryClue();
		query.setCasesId(casesId);
		String[] clueArrStr = request.getParameterValues("index");
		ClueEx[] clue = new ClueEx[clueArrStr.length];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < clueArrStr.length; i++) {
			String clueIdStr = clueArrStr[i].substring(0, clueArrStr[i]
					.indexOf(";"));
			String clueNameStr = clueArrStr[i].substring(
					clueArrStr[i].indexOf(";") + 1, clueArrStr[i].length());
			clue[i] = new ClueEx();
			clue[i].setClueId(ConvertUtils.toInt(clueIdStr));
			sb.append(clueNameStr).append(",");
		}
		SystemLogEx systemLog = this.getSystemLog(request);
		systemLog.setDescription(new LogMessage("log.removeClue", sb
				.toString()));
		clueService.removeClue(systemLog, query, clue);
		// Reruns getEndClueByObjects so the same request re-renders the refreshed clue list.
		return this.getEndClueByObjects(mapping, form, request, response);
	}

	/**
	 * 案件树
	 */
	public ActionForward casesApproveTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Uses the same id normalization as getCasesTreeNodes. The service writes the XML itself,
		// receiving id converted to an int and categoryId as a string.
		String categoryId = request.getParameter("id");
		String id = request.getParameter("id");
		if (categoryId == null || "".equals(categoryId)) {
			categoryId = "-1";
			id = "-1";
		} else if ("-1".equals(categoryId)) {
			id = "0";
		}

		getChineseString(request, "casesName");
		UserContext uc = getUserContext(request);
		OutputStream out = response.getOutputStream();
		setXMLResponse(response);
		QueryClue query = new QueryClue();
		casesService.getCasesApproveTree(ConvertUtils.toInt(id), categoryId,
				out, uc, query);
		return null;
	}

	/**
	 * 获得通过或未通过的案件列表
	 */
	public ActionForward getCasesApproveList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
		UserContext uc = this.getUserContext(request);
		int categoryId = -1;
		// categoryId defaults to "-2", and a list such as "12,34" uses only its first entry, 12.
		String categoryIds = getString(request, "categoryId", "-2");
		if (Validators.isNull(categoryIds)
				|| categoryIds.indexOf(",") == -1) {
			categoryId = ConvertUtils
					.toInt(categoryIds);
		} else {
			categoryId = ConvertUtils.toInt(categoryIds.substring(0,
					categoryIds.indexOf(",")));
		}
		
		int parentId = -2;
		
		int currPage = getInt(request, "page", 1);
		int pageSize = getPageSize(request);
		Page page = new Page();
		page.setPage(currPage);
		page.setPageSize(pageSize);
		QueryClue query = new QueryClue();
		// remoteFlag is set on the query only when the parameter is present.
		if (request.getParameter("remoteFlag") != null) {
			query.setRemoteFlag(ConvertUtils.toInt(request
					.getParameter("remoteFlag")));
		}
		// A parentId parameter that converts to anything other than -1 is used as given. Otherwise
		// a negative categoryId becomes the parent; for example, categoryId -1 gives parentId -1.
		// A non-negative categoryId such as 12 leaves parentId at -2.
		if (ConvertUtils.toInt(request.getParameter("parentId")) != -1) {
			parentId = ConvertUtils.toInt(request.getParameter("parentId"));
		} else if (categoryId < 0) {
			parentId = categoryId;
		}
		query.setParentId(parentId);
		request.setAttribute("categoryId", ConvertUtils.toString(categoryId));
		query.setUsersId(this.getUserContext(request).getUsers().getUsersId());
		query.setCasesId(categoryId);
		query.setSystemId(uc.getSystemId());
		PageData pageData = casesService.getPageCasesApproveList(page, query,
				uc);
		request.setAttribute("pageData", pageData);
		request.setAttribute("queryClue", query);

		return mapping.findForward("getCasesApproveList");
	}

	/**
	 * 验证是否存在该状态的案件
	 */
	@SuppressWarnings("unchecked")
	public void getVCasesByStatus(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Writes {"validate":true} when at least one case matches and {"validate":false}
		// otherwise. The method returns void, so there is no forward. An IOException while writing
		// is printed and logged.
		UserContext uc = getUserContext(request);
		List casesList = casesService.getCasesByStatus(uc.getUsers()
				.getUsersId(), uc.getSystemId(), getInt(request, "casesId"),
				getInt(request, "casesStatus"));
		String json = "{\"validate\":false}";
		if (casesList.size() > 0) {
			json = "{\"validate\":true}";
		}
		try {
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			getLogger().error(e);
		}
	}

	/**
	 * 案件审批FORM表单获取 Ajax返回
	 */
	public ActionForward casesApproveOperationForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.setAttribute("cases", casesService.getCases(request
				.getParameter("casesId")));
		return mapping.findForward("casesApproveForm");
	}

	/**
	 * 案件审批操作处理
	 */
	public ActionForward casesApproveOperation(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// approveRadio 11 picks the approval label for the log and any other value picks the
		// rejection label; the status itself is passed to approveCases unchanged.
		int casesId = getInt(request, "casesId", -1);
		String casesName = getString(request, "casesName");
		int status = getInt(request, "approveRadio");
		SystemLogEx sysLog = this.getSystemLog(request);
		String logDesc = "";
		if (status == 11) {
			logDesc = BeanMessageUtil.getMessage("vmind.by");
		} else {
			logDesc = BeanMessageUtil.getMessage("vmind.reject");
		}

		sysLog.setDescription(new LogMessage("log.approveCase", logDesc,

		casesName));
		casesService.approveCases(sysLog, casesId, casesName, status);
		request.setAttribute("success", "true");
		return mapping.findForward("casesApproveForm");
	}

	/**
	 * 增加案件备注
	 */
	public ActionForward addCasesComment(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The case is loaded first so its name can go into the log; casesId is -1 when absent.
		UserContext uc = this.getUserContext(request);
		int casesId = getInt(request, "casesId", -1);
		Cases cases = casesService.getCases(String.valueOf(casesId));
		CaseComments comment = new CaseComments();
		comment.setCaseId(casesId);
		comment.setUsersId(uc.getUsers().getUsersId());
		comment.setContent(getString(request, "content"));
		SystemLogEx sysLog = this.getSystemLog(request);
		sysLog.setDescription(new LogMessage("log.createCasesComment", cases
				.getName()));
		casesService.createComment(sysLog, comment);
		request.setAttribute("success", "true");
		return mapping.findForward("addCasesCommentForm");
	}

	public ActionForward getCasesCommentList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int casesId = getInt(request, "casesId", -1);
		List commentList = casesService.getCasesCommentList(casesId);
		request.setAttribute("commentList", commentList);
		return mapping.findForward("getCasesCommentList");
	}

	public ActionForward resetCaseApproveMsg(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = this.getUserContext(request);
		casesService.resetCaseApproveMsg(uc);
		return null;
	}

	public ActionForward getCasesInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		request.setAttribute("cases", casesService.getCases(request
				.getParameter("casesId")));
		return mapping.findForward("getCasesInfo");
	}

	public ActionForward getCasesPowerList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Adds the system-wide CASES_POWER parameter list and the case's current permission
		// assignments.
		request.setAttribute("powerList", SystemConstants.getSystemParam(1,
				"CASES_POWER"));
		request.setAttribute("casesPowerList", casesService.getCasesPowerList(
				ConvertUtils.toInt(request.getParameter("casesId"))));
		return mapping.findForward("getCasesPowerList");
	}

	/**
	 * 案件赋权处理
	 */
	public ActionForward casesImpower(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Two independent steps; either, both or neither may run. casesPowers holds entries of the
		// form usersId$powerId separated by ";", with an optional trailing ";". For example,
		// "5$2;8$1;" becomes two UsersCases: user 5 with power 2, and user 8 with power 1.
		UserContext uc = this.getUserContext(request);
		String usersNames = getString(request, "usersNames");
		String casesPowers = getString(request, "casesPowers");
		int casesId = getInt(request, "casesId", -1);
		Cases cases = casesService.getCases(String.valueOf(casesId));
		if (!Validators.isNull(casesPowers)) {
			UsersCases usersCases = null;
			String[] powerArr = null;
			List powerList = new ArrayList();
			if (!Validators.isNull(casesPowers)) {
				if (casesPowers.endsWith(";")) {
					casesPowers = casesPowers.substring(0,
							casesPowers.length() - 1);
				}
				powerArr = casesPowers.split(";");
				for (int i = 0; i < powerArr.length; i++) {
					int usersId = ConvertUtils.toInt(powerArr[i].substring(0,
							powerArr[i].indexOf("$")));
					int powerId = ConvertUtils.toInt(powerArr[i].substring(
							powerArr[i].indexOf("$") + 1, powerArr[i].length()));
					usersCases = new UsersCases();
					usersCases.setUsersId(usersId);
					usersCases.setPowerFlag(powerId);
					powerList.add(usersCases);
				}
			}
			SystemLogEx sysLog = this.getSystemLog(request);
			sysLog.setDescription(new LogMessage("log.impowerCases", usersNames,
					cases.getName()));
			casesService.casesImpower(sysLog, uc, casesId, powerList);
		}

		// A single temporary assistor id, with assistorIdStr used only as the name in the log, is
		// granted through casesTempImpower.
		if (!Validators.isNull(request.getParameter("assistorIdArr"))) {
			String tempUserName = getString(request, "assistorIdStr");
			int tempUserId = getInt(request, "assistorIdArr");
			SystemLogEx sysLog = this.getSystemLog(request);
			sysLog.setDescription(new LogMessage("log.impowerTempCases", cases
					.getName(), tempUserName));
			casesService.casesTempImpower(sysLog, uc, casesId, tempUserId);
		}
		request.setAttribute("success", "true");
		return mapping.findForward("casesImpowerForm");
	}

	public ActionForward shiftInCasesPower(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Grants case power to usersIds, then reloads both power lists so getCasesPowerList shows
		// the updated assignments.
		UserContext uc = this.getUserContext(request);
		String usersIds = getString(request, "usersIds");
		String usersNames = getString(request, "usersNames");
		int casesId = getInt(request, "casesId", -1);
		Cases cases = casesService.getCases(String.valueOf(casesId));
		SystemLogEx sysLog = this.getSystemLog(request);
		sysLog.setDescription(new LogMessage("log.impowerCases", usersNames,
				cases.getName()));
		casesService.shiftInCasesPower(sysLog, uc, usersIds, casesId);
		request.setAttribute("powerList", SystemConstants.getSystemParam(1,
				"CASES_POWER"));
		request.setAttribute("casesPowerList", casesService
				.getCasesPowerList(casesId));
		request.setAttribute("success", "true");
		return mapping.findForward("getCasesPowerList");
	}

	public ActionForward shiftOutCasesPower(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Reverse of shiftInCasesPower: it removes the power, logs under log.noImpowerCases and
		// reloads the same lists.
		UserContext uc = this.getUserContext(request);
		String usersIds = getString(request, "usersIds");
		String usersNames = getString(request, "usersNames");
		int casesId = getInt(request, "casesId", -1);
		Cases cases = casesService.getCases(String.valueOf(casesId));
		SystemLogEx sysLog = this.getSystemLog(request);
		sysLog.setDescription(new LogMessage("log.noImpowerCases", usersNames,
				cases.getName()));
		casesService.shiftOutCasesPower(sysLog, uc, usersIds, casesId);
		request.setAttribute("powerList", SystemConstants.getSystemParam(1,
				"CASES_POWER"));
		request.setAttribute("casesPowerList", casesService
				.getCasesPowerList(casesId));
		request.setAttribute("success", "true");
		return mapping.findForward("getCasesPowerList");
	}
	
	public void doSwordNetConfig(UserContext uc, ClueService clueService, String path, HttpServletRequest request){
		// Runs only when swordNet.open is exactly "yes". It writes the filter config to the path
		// prefixed with "swordNet", then the mail file and the net file, each with its own log
		// entry. Every step has its own try, so one failure does not stop the next, and errors are
		// only printed.
		if (SystemConfig.getValue("swordNet.open") != null
				&& SystemConfig.getValue("swordNet.open").equals("yes")) {
			try {
				clueService.writerFilterConfig(uc, "swordNet" + path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			SystemLogEx sysLog = getSystemLog(request, "user",uc.getUsersId(), ": " + "reSend sowrdnet mail config");
			try {
				clueService.writeSwordNetMailFile(sysLog,uc);
			} catch (DaoException e) {
				e.printStackTrace();
			}
			
			SystemLogEx sysLog2 = getSystemLog(request, "user", uc.getUsersId(), ": " + "reSend sowrdnet net config");
			try {
				clueService.writeSwordNetNetFile(sysLog2,uc);
			} catch (DaoException e) {
				e.printStackTrace();
			}
			
			
		}
	
	}
	
}
