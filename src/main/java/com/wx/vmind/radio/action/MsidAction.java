/*
 * Serves Struts dispatch actions for MSID records. Each public method reads form fields or request
 * parameters and delegates to the injected MsidService. It then either sets request attributes and
 * returns a named forward, or writes straight to the response and returns null. Create, modify and
 * the existence check build an MsidEx from trimmed input, attach a SystemLogEx from getSystemLog,
 * and report a code: 1 on success, 9 when the exception message is "mobileerr", 0 otherwise.
 * Upload keeps its wrong rows in the static listwrongs so that a later downLoadWrongInfo request
 * can export them.
 */
package com.wx.vmind.radio.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.cases.action.DeleteErrorTemplate;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.business.MsidService;
import com.wx.vmind.radio.domain.MsidEx;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * The only instance state is msidService, which starts null and is filled by setMsidService; most
 * actions dereference it, so the setter must run before any request is handled.
 */
public class MsidAction extends BaseAction {

	MsidService msidService = null;

	public MsidAction() {
	}

	public void setMsidService(MsidService msidService) {
		this.msidService = msidService;
	}
	/**
	 * The latest upload's wrong rows (listWrong), which downLoadWrongInfo writes out. This list is
	 * static, so one copy is shared by every request and user.
	 */
	private static List listwrongs = new ArrayList();//用于存放错误信息
	/**
	 * Answers an asynchronous check with a small JSON body, {"info":"1"}, "9" or "0", and returns
	 * null because the response is already written.
	 */
	public ActionForward checkMsidExist(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String json = "";
		try {
			// The no-cache headers stop a browser from reusing an earlier answer for a different
			// msid or mobile pair.
			response.setContentType("text/text;charset=UTF-8");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Expires", "0");
			MsidEx msId = new MsidEx();
			// A missing msid or mobile parameter makes trim throw, and the generic catch then
			// turns that into info 0.
			msId.setMsid(request.getParameter("msid").trim());
			msId.setMobile(request.getParameter("mobile").trim());
			SystemLogEx sysLog = getSystemLog(request, BeanMessageUtil.getMessage("vmind.add"), BeanMessageUtil.getMessage("vmind.user.id"), ": ", msId.getMsid());
			msidService.checkMsidExist(sysLog, msId, request);
			// Only reached when checkMsidExist returns without throwing.
			json = "{\"info\":\"1\"}";
		} catch (ExistException err) {
			// Both catch branches map the message the same way; for example, an ExistException
			// with message "mobileerr" yields {"info":"9"}.
			if ("mobileerr".equals(err.getMessage()))
				json = "{\"info\":\"9\"}";
			else
				json = "{\"info\":\"0\"}";
		} catch (Exception ex) {
			if ("mobileerr".equals(ex.getMessage()))
				json = "{\"info\":\"9\"}";
			else
				json = "{\"info\":\"0\"}";
		}
		// write json to response
		try {
			// A write failure is only logged; the method still returns null.
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			getLogger().error(e);
		}
		return null;
	}
	
	/**
	 * Every outcome forwards to createMsidForm, and the page tells success from failure by the
	 * reason attribute: 1, 9 or 0.
	 */
	public ActionForward createMsid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			BaseDynaValidatorActionForm msidForm = (BaseDynaValidatorActionForm) form;
			MsidEx msId = new MsidEx();
			msId.setMsid(msidForm.getString("msid").trim());
			msId.setMobile(msidForm.getString("mobile").trim());
			msId.setMobilePlace(msidForm.getString("mobilePlace").trim());
			msId.setName(msidForm.getString("name").trim());
			msId.setWorkPlace(msidForm.getString("workPlace").trim());
			msId.setAddress(msidForm.getString("address").trim());
			msId.setDescription(msidForm.getString("description").trim());
			msId.setIdCard(msidForm.getString("idCard").trim());
			msId.setEsn(msidForm.getString("esn").trim());
			// Stored before the save, so the form can redisplay what the user typed even when
			// createMsid throws.
			request.setAttribute("msId", msId);
			SystemLogEx sysLog = getSystemLog(request, BeanMessageUtil.getMessage("vmind.add"), BeanMessageUtil.getMessage("vmind.user.id"), ": ", msId.getMsid());
			msidService.createMsid(sysLog, msId, request);
			// The record is looked up again by msId's msidPoolId once createMsid returns; the + ""
			// turns an int such as 42 into the string "42" that getMsidInfo takes.
			request.setAttribute("msid", msidService.getMsidInfo(msId.getMsidPoolId() + ""));
			request.setAttribute("reason", 1);
		} catch (ExistException err) {
			if ("mobileerr".equals(err.getMessage()))
				request.setAttribute("reason", 9);
			else
				request.setAttribute("reason", 0);
			// An ExistException is logged at info level, while any other failure is logged as an
			// error.
			getLogger().info("Exist Exception!", err);
		} catch (Exception ex) {
			getLogger().error("Create msid Exception!", ex);
			if ("mobileerr".equals(ex.getMessage()))
				request.setAttribute("reason", 9);
			else
				request.setAttribute("reason", 0);
		}
		return mapping.findForward("createMsidForm");
	}

	/**
	 * Same flow as createMsid, but the record is identified by the msidPoolId form value. A single
	 * catch handles every failure, so an ExistException also lands there and yields reason 9 or 0.
	 */
	public ActionForward modifyMsid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm msidForm = (BaseDynaValidatorActionForm) form;
		MsidEx msId = new MsidEx();
		try {
			// The cast unboxes the form value, so a missing msidPoolId throws here and ends with
			// reason 0.
			int msidPoolId = (Integer) msidForm.get("msidPoolId");
			msId.setMsidPoolId(msidPoolId);
			msId.setMsid(msidForm.getString("msid").trim());
			msId.setMobile(msidForm.getString("mobile").trim());
			msId.setMobilePlace(msidForm.getString("mobilePlace").trim());
			msId.setAddress(msidForm.getString("address").trim());
			msId.setEsn(msidForm.getString("esn").trim());
			msId.setIdCard(msidForm.getString("idCard").trim());
			msId.setName(msidForm.getString("name").trim());
			msId.setWorkPlace(msidForm.getString("workPlace").trim());
			msId.setDescription(msidForm.getString("description").trim());
			SystemLogEx sysLog = getSystemLog(request, BeanMessageUtil.getMessage("vmind.modify"), BeanMessageUtil.getMessage("vmind.user.id"), ": ", msId.getMsid());
			msidService.modifyMsid(sysLog, msId, request);
			request.setAttribute("msid", msidService.getMsidInfo(msId.getMsidPoolId() + ""));
			request.setAttribute("reason", 1);
		} catch (Exception ex) {
			if ("mobileerr".equals(ex.getMessage()))
				request.setAttribute("reason", 9);
			else
				request.setAttribute("reason", 0);
			getLogger().error("modify msid Exception!", ex);
			return mapping.findForward("modifyMsidForm");
		}
		return mapping.findForward("modifyMsidForm");
	}
	/**
	 * Unlike create and modify, a failure here is logged and rethrown rather than turned into a
	 * reason code.
	 */
	public ActionForward removeMsid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			String ids = request.getParameter("msids");
			List<String> IdsList = convertIdsToList(ids);
			// The log text comes from getMsidByIds, which runs before removeMsid.
			SystemLogEx sysLog = getSystemLog(request, BeanMessageUtil.getMessage("vmind.delete"), BeanMessageUtil.getMessage("vmind.user.id"), ": " + msidService.getMsidByIds(IdsList));
			msidService.removeMsid(sysLog, convertIdsToList(ids));
			// Rebuilds the list with the current query parameters, so the input page shows the
			// remaining rows.
			putMsidList(request);
		} catch (Exception ex) {
			getLogger().error("remove msid Exception!", ex);
			throw ex;
		}
		return mapping.getInputForward();
	}

	/**
	 * Passes the raw msidPoolId parameter string straight to getMsidInfo.
	 */
	public ActionForward modifyMsidForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String msid = request.getParameter("msidPoolId");
		request.setAttribute("msid", msidService.getMsidInfo(msid));
		return mapping.findForward("modifyMsidForm");
	}

	public ActionForward getMsidInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm msidForm = (BaseDynaValidatorActionForm) form;
		MsidEx msId = new MsidEx();
		msId.setMsidPoolId((Integer) msidForm.get("msidPoolId"));
		request.setAttribute("msid", msidService.getMsidInfo(msId.getMsidPoolId() + ""));
		return mapping.findForward("msidList");
	}

	public ActionForward getMsidList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		putMsidList(request);
		return mapping.findForward("msidList");
	}

	/**
	 * Collects seven optional filters, each defaulting to an empty string, and echoes them back as
	 * attributes so the search form keeps its values.
	 */
	private void putMsidList(HttpServletRequest request) throws Exception {
		String q_mobile = "";
		String q_mobileplace = "";
		String q_name = "";
		String q_msid = "";
		String searchType = "";
		String q_esn="";
		String q_idCard="";
		// Only searchType is trimmed before its emptiness test. For the other filters, a value of
		// spaces passes the test and is stored as an empty string after trim.
		if (request.getParameter("searchType") != null && !request.getParameter("searchType").trim().equals("")) {
			searchType = request.getParameter("searchType").trim();
		}
		if (request.getParameter("q_mobile") != null && !request.getParameter("q_mobile").equals("")) {
			q_mobile = request.getParameter("q_mobile").trim();
		}
		if (request.getParameter("q_mobileplace") != null && !request.getParameter("q_mobileplace").equals("")) {
			q_mobileplace = request.getParameter("q_mobileplace").trim();
		}
		if (request.getParameter("q_name") != null && !request.getParameter("q_name").equals("")) {
			q_name = request.getParameter("q_name").trim();
		}
		// A literal "null" for q_msid, or "0" for q_esn and q_idCard, is treated as no filter.
		if (request.getParameter("q_msid") != null && !request.getParameter("q_msid").equals("") && !request.getParameter("q_msid").equals("null")) {
			q_msid = request.getParameter("q_msid").trim();
		}
		if (request.getParameter("q_esn") != null && !request.getParameter("q_esn").equals("")&& !request.getParameter("q_esn").equals("0")) {
			q_esn = request.getParameter("q_esn").trim();
		}
		if (request.getParameter("q_idCard") != null && !request.getParameter("q_idCard").equals("")&& !request.getParameter("q_idCard").equals("0")) {
			q_idCard = request.getParameter("q_idCard").trim();
		}
		
		PageData pd = null;
		String asc = request.getParameter("asc");
		// When asc is given, pd comes from getPageData with fieldName and asc, and no new query
		// runs.
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			// Otherwise the user's page size and the page parameter, defaulting to 1, drive a
			// fresh queryMsidList call, whose result is stored with putPageData.
			int pageSize = getUserContext(request).getUsers().getPageSize();
			int p = getInt(request, "page", 1);
			Page page = new Page();
			page.setPage(p);
			page.setPageSize(pageSize);
			pd = msidService.queryMsidList(page, q_mobile, q_mobileplace, q_name,q_msid, searchType, q_esn, q_idCard);
			putPageData(request, "pageData", pd, null);
		}
		// 将query内容放入context返回页面
		request.setAttribute("q_mobile", q_mobile);
		request.setAttribute("q_mobileplace", q_mobileplace);
		request.setAttribute("q_name", q_name);
		request.setAttribute("q_msid", q_msid);
		request.setAttribute("searchType", searchType);
		request.setAttribute("q_esn", q_esn);
		request.setAttribute("q_idCard", q_idCard);
		request.setAttribute("pageData", pd);
	}

	/**
	 * Exports only the chosen records; when msidIds is absent, an empty string is passed to
	 * convertIdsToList.
	 */
	public ActionForward downLoadMsid1(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		String fileName = "imsi." + perfix;
		String msidIds = "";
		if (request.getParameter("msidIds") != null) {
			msidIds = request.getParameter("msidIds");
		}
		// The headers go out before the service writes the body, so they must be set first.
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename=" + fileName);
		try {
			List<String> IdsList = convertIdsToList(msidIds);
			msidService.downloadMsid1(IdsList, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Exports the whole set through downLoadBsidAll, under the same imsi file name as
	 * downLoadMsid1.
	 */
	public ActionForward downLoadMsid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		String fileName = "imsi." + perfix;
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename="
				+ fileName);
		try {
			msidService.downLoadBsidAll(response);
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().error(" downLoadMsidAll! ", e);
		}
		return null;
	}

	/**
	 * Outcome codes set here: reason 2 for a file that fails the template check, 3 for a finished
	 * import, and 1 for an IllegalStateException; when errorImportList has entries, the
	 * errorTemplate forward is used instead.
	 */
	public ActionForward upLoadMsid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		BaseDynaValidatorActionForm msidUpLoadForm = (BaseDynaValidatorActionForm) form;
		FormFile msidFile = (FormFile) msidUpLoadForm.get("msidFile");
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		String repeat =  request.getParameter("repeat");
		String realPath = request.getSession().getServletContext().getRealPath("/");
		long time= System.currentTimeMillis();
		// If EXCEL_PERFIX were xls and time were 123, the name would be
		// exportClueErrorTemplate_123.xls, placed in the web application's real root path.
		String fileName = "exportClueErrorTemplate_"+ time +"."+ perfix;
		String errorPath= new File(realPath, fileName).getPath();
		try {
			// The layout is checked before any rows are read.
			boolean isCorrect = msidService.isCorrectUpLoadMsidModel(msidFile);
			if (isCorrect) {
				// MsidService.errorImportList and listwrongs are static, so the import and the
				// reads of its results run while holding this instance's lock.
				synchronized (this) {
					msidService.upLoadMsid(msidFile, repeat,request,errorPath);
				// These casts unbox request attributes, so they need upLoadMsid to have set
				// lineError and lineCount.
				int lineError = (Integer)request.getAttribute("lineError");
				int lineCount = (Integer)request.getAttribute("lineCount");
				List listWrong=(List)request.getAttribute("listWrong");
				listwrongs = listWrong;
				// Any collected error rows switch the result to the errorTemplate page, which gets
				// fileName rather than the full path.
				if (MsidService.errorImportList.size()>0) {
					request.setAttribute("errorPath", fileName);
					File file= new File(errorPath);
					// Starts a DeleteErrorTemplate thread with the generated file.
					new Thread(new DeleteErrorTemplate(file)).start();
					// Clearing the list here keeps these error rows out of the next upload's
					// result.
					MsidService.errorImportList.clear();
					return mapping.findForward("errorTemplate");
				} else {	
					request.setAttribute("lineCount", lineCount);
					request.setAttribute("lineError", lineError);
					request.setAttribute("reason", "3");
				}
				}
			} else {
				request.setAttribute("reason", "2");
			}
		}catch (IllegalStateException e) {
			String msg = e.getLocalizedMessage();
			// A message containing "hyperlink" also sets a hyperlink attribute alongside reason 1.
			if(msg.indexOf("hyperlink")!=-1){
				request.setAttribute("hyperlink", "hyperlink");
			}
			request.setAttribute("reason", "1");
			e.printStackTrace();
			getLogger().error(" upLoadMsid ! ", e);
			// The error list is cleared under the same lock as the import, so a failed upload
			// leaves no rows behind.
			synchronized (this) {
				MsidService.errorImportList.clear();
			}
		}catch (Exception e) {
			// Any other failure is logged, clears the shared error list and is rethrown.
			getLogger().error(" upLoadMsid ! ", e);
			synchronized (this) {
				MsidService.errorImportList.clear();
			}
			throw e;
		}
		return mapping.findForward("success");
	}

	/**
	 * Sends the empty import template as imsiTemplate with the configured extension.
	 */
	public ActionForward downLoadMsidModel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename=" + "imsiTemplate." + perfix);
		try {
			msidService.downLoadMsidModel(response);
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().error(" downLoadMsidModel ! ", e);
		}
		return null;
	}

	/**
	 * Exports whatever rows the most recent upload left in listwrongs. When the list is null or
	 * empty, only the headers are sent and no file body is written.
	 */
	public ActionForward downLoadWrongInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename=" +"msid_wrong." + perfix);
		List list=listwrongs;
		if(list!=null&&list.size()>0){
            msidService.download(list, response);
		}
		return null;
	}
}
