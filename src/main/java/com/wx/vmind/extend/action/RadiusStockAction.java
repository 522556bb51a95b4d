/*
 * Struts dispatch actions that create, edit, delete, look up, list, import and export
 * authentication records (RadiusStock) for the caller's system id. Form input is turned into a
 * RadiusStock by getRadiusStock, echoed back into request attributes by sendRadiusStock, and
 * handed to RadiusStockService together with the UserContext and a system log entry. Outcomes go
 * to the page through the "reason" attribute: 1 for failure, 3 for success, and 5 when a create
 * finds a duplicate. Uploads share the static UPLOAD_LOCK and the service's static
 * errorImportList, and wrongInfos is a static list emptied after each download.
 */
package com.wx.vmind.extend.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.cases.action.DeleteErrorTemplate;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.domain.business.RadiusStock;
import com.wx.vmind.extend.business.RadiusStockService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class RadiusStockAction extends BaseAction{
	/**
	 * Injected through the setter and null until then, so it must be set before any action method
	 * runs.
	 */
	RadiusStockService radiusStockService = null;

	public void setRadiusStockService(RadiusStockService radiusStockService) {
		this.radiusStockService = radiusStockService;
	}
	
	public ActionForward createRadiusStockJsp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		setDefaultTime(request);
		return mapping.getInputForward();
	}
	
	/**
	 * Checks for a duplicate before inserting: the list query is filtered only by account and user
	 * IP, with every other filter left empty, and any returned row blocks the insert with reason
	 * 5.
	 */
	public ActionForward createRadiusStock(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		int systemId = getUserContext(request).getSystemId();
		Page page = getPage(uc, request);
		page.setParam("PageStrategy", getString(request, "PageStrategy"));
		List list = null;
		try {
			//认证信息的创建
			RadiusStock radiusStock = sendRadiusStock(form,request);
			// The form's IP is stored as a long, so it is turned back into dotted text because the
			// list query takes its filters as strings.
			list = radiusStockService.getRadiusStockList(uc,page,"","","","",radiusStock.getAccount(),"",IPv4.toString(radiusStock.getUserIp()),systemId);
			if (list.size()>0) {
				request.setAttribute("reason", 5);
			} else {
				radiusStockService.createRadiusStock(uc,getSystemLog(request,"create",BeanMessageUtil.getMessage("vmind.access.authentication.information")),radiusStock,systemId);
				request.setAttribute("reason", 3);
			}
		} catch (Exception e) {
			// Failures while parsing the form, checking for duplicates or inserting all end here
			// with reason 1; the exception is not rethrown, so the input page still renders.
			request.setAttribute("reason", 1);
			e.printStackTrace();
		}	
		return mapping.getInputForward();
	}
	
	public ActionForward modifyRadiusStock(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			int systemId = getUserContext(request).getSystemId();
			RadiusStock radiusStock = sendRadiusStock(form,request);
			UserContext uc = getUserContext(request);
			radiusStockService.modifyRadiusStock(uc, getSystemLog(request,"modify",BeanMessageUtil.getMessage("vmind.access.authentication.information")), radiusStock, systemId);
			request.setAttribute("reason", 3);
		} catch (Exception e) {
			request.setAttribute("reason", 1);
			e.printStackTrace();	
		}
		return mapping.getInputForward();
	}
	
	/**
	 * Deletes every id that convertIdsToList extracts from the radiusStockId parameter; no reason
	 * attribute is set, and a failure is only printed.
	 */
	public ActionForward removeRadiusStock(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		String radiusStockIds = request.getParameter("radiusStockId");
		List listIds = convertIdsToList(radiusStockIds);
		try {
			UserContext uc = getUserContext(request);
			int systemId = getUserContext(request).getSystemId();
			radiusStockService.removeRadiusStock(uc, getSystemLog(request,"delete",BeanMessageUtil.getMessage("vmind.access.authentication.information")), listIds, systemId);
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return mapping.getInputForward();
	}
	
	public ActionForward downLoadRadiusStock1(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		String radiusStockIds = request.getParameter("radiusStockId");
		List listIds = convertIdsToList(radiusStockIds);
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		// The headers are set before the service call, so the response is already marked as an
		// attachment even if the service then fails.
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename=authenticationInfo."+perfix);
		try {
			int systemId = getUserContext(request).getSystemId();
			UserContext uc = getUserContext(request);
			radiusStockService.downLoadRadiusStock(uc, listIds, response, systemId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning null tells Struts not to forward, because the service writes the file body
		// straight into the response.
		return null;
	}
	
	public ActionForward getRadiusStockList(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		String flag = request.getParameter("flag");
		String selectType = request.getParameter("selectType");
		String onTime = request.getParameter("onTime");
		String offTime = request.getParameter("offTime");
		String account = request.getParameter("account");
		String phoneNum = request.getParameter("phoneNum");
		String userIp = request.getParameter("userIp");
		
		// Only non-empty values are trimmed; null stays null and "" stays "", and the service
		// receives them as they are. selectType is never trimmed.
		if(flag != null && !"".equals(flag)){
			flag = flag.trim();
		}
		if(onTime != null && !"".equals(onTime)){
			onTime = onTime.trim();
		}
		if(offTime != null && !"".equals(offTime)){
			offTime = offTime.trim();
		}
		if(account != null && !"".equals(account)){
			account = account.trim();
		}
		if(phoneNum != null && !"".equals(phoneNum)){
			phoneNum = phoneNum.trim();
		}
		if(userIp != null && !"".equals(userIp)){
			userIp = userIp.trim();
		}
		UserContext uc = getUserContext(request);
		Page page = getPage(uc, request);
		try {
			int systemId = getUserContext(request).getSystemId();
			page.setParam("PageStrategy", getString(request, "PageStrategy"));
			List list = null;
			PageData pd = null;
			list = radiusStockService.getRadiusStockList(uc,page,selectType,flag,onTime,offTime,account,phoneNum,userIp,systemId);
			// The page number, page size and group settings all come from getPage, so the view
			// receives the same paging state the query used.
			pd = new PageData(page.getPage(), page
					.getPageSize(), list, Page.getGroupPages(), page
					.getCurrGroup(), page.getGroup());
			putPageData(request, "pageData", pd, null);			
			sendPageData(request, pd);
			pd.doDataViewFilter(uc);
		} catch (Exception e) {
			e.printStackTrace();			
		}
		// The filters are echoed back outside the try block, so the search form keeps what the
		// user typed even when the query fails.
		request.setAttribute("flag", flag);
		request.setAttribute("selectType", selectType);
		request.setAttribute("onTime", onTime);
		request.setAttribute("offTime", offTime);
		request.setAttribute("account", account);
		request.setAttribute("phoneNum", phoneNum);
		request.setAttribute("userIp", userIp);
		request.setAttribute("PageStrategy", page.getParam("PageStrategy"));
		return mapping.getInputForward();
	}
	
	/**
	 * Page numbers of 0 or below become 1, but currGroup and group are corrected only when exactly
	 * -1. For example, page=-3 becomes 1, while group=-3 stays -3. The page size comes from the
	 * logged-in user's settings.
	 */
	public Page getPage(UserContext uc, HttpServletRequest request) {
		Page pages = new Page();
		int currPage = ConvertUtils.toInt(request.getParameter("currPage"));
		int page = ConvertUtils.toInt(request.getParameter("page"));
		int currGroup = ConvertUtils.toInt(request.getParameter("currGroup"));
		int group = ConvertUtils.toInt(request.getParameter("group"));
		pages.setCurrPage(currPage <= 0 ? 1 : currPage);
		pages.setPage(page <= 0 ? 1 : page);
		pages.setCurrGroup(currGroup == -1 ? 1 : currGroup);
		pages.setGroup(group == -1 ? 1 : group);
		pages.setPageSize(uc.getUsers().getPageSize());
		return pages;
	}
	
	/**
	 * The "modify" forward is chosen whenever the modify parameter is present at all, even with an
	 * empty value; otherwise the input page is used. A failed lookup leaves the radiusStock
	 * attribute unset.
	 */
	public ActionForward getRadiusStock(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		String radiusStockIdStr = request.getParameter("radiusStockId");
		try {
			int systemId = getUserContext(request).getSystemId();
			UserContext uc = getUserContext(request);
			RadiusStock radiusStock = radiusStockService.getRadiusStockById(uc, radiusStockIdStr,systemId);
			request.setAttribute("radiusStock", radiusStock);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String modify = request.getParameter("modify");
		if (modify!=null) {
			return mapping.findForward("modify");
		}
		return mapping.getInputForward();
	}
	
	/**
	 * Static, so a single lock is shared by every instance and every request. Uploads take turns
	 * because the error list they read and clear is a static field of the service.
	 */
	private static final Object UPLOAD_LOCK = new Object();

	/**
	 * Writes any rows that fail to import to a spreadsheet at a unique path under the web
	 * application root, then forwards either to the error-template view or to "success". The
	 * reason values here are the strings "3" and "1", not the integers the other actions use.
	 */
	public ActionForward upLoadRadiusStock(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
			BaseDynaValidatorActionForm radiusStockUpLoadForm = (BaseDynaValidatorActionForm)form;
			FormFile radiusStockFile = (FormFile)radiusStockUpLoadForm.get("radiusStockFile");
			String realPath = request.getSession().getServletContext().getRealPath("/");
			String perfix = SystemConfig.getValue("EXCEL_PERFIX");
			long time = System.currentTimeMillis();
			// For example, a time of 12345 with the configured extension xls gives the name
			// exportClueErrorTemplate_12345.xls.
			String fileName = "exportClueErrorTemplate_" + time  + "." + perfix;
			String errorPath = new File(realPath, fileName).getPath();
			// The lock is held across the import, the check of the error list and its clearing, so
			// another upload cannot add entries or clear them in between.
			synchronized (UPLOAD_LOCK) {
			try {
			int systemId = getUserContext(request).getSystemId();
			UserContext uc = getUserContext(request);
			radiusStockService.upLoadRadiusStock(uc, getSystemLog(request,"upLoad",BeanMessageUtil.getMessage("vmind.access.authentication.information")),radiusStockFile, systemId,request,errorPath);
			// The service fills this shared list during the import. Each branch below clears it so
			// that the next upload does not see stale errors.
			if (RadiusStockService.errorImportList.size()>0){
				// Only the bare file name reaches the page; the full path stays on the server.
				request.setAttribute("errorPath", fileName);
				File file=new File(errorPath);
				// DeleteErrorTemplate runs on its own thread, so the request returns without
				// waiting for it.
				new Thread(new DeleteErrorTemplate(file)).start();
				RadiusStockService.errorImportList.clear();
				return mapping.findForward("errorTemplate");
			}
			request.setAttribute("reason", "3");
			return mapping.findForward("success");
			} catch (BusinessException be) {
				RadiusStockService.errorImportList.clear();
				be.printStackTrace();
				request.setAttribute("msg", BeanMessageUtil.getMessage("0.findhalf.vmind.please.close.import.dialog,than.import.again.please.fill.in.strictly.as.Template.format"));
			return mapping.findForward("success");
			} catch (IllegalStateException e) {
				String msg = e.getLocalizedMessage();
				// A "hyperlink" attribute is set for the page when the exception text mentions
				// hyperlink; the reason is "1" either way.
				if (msg.indexOf("hyperlink") != -1) {
					request.setAttribute("hyperlink", "hyperlink");
				}
				request.setAttribute("reason", "1");
				e.printStackTrace();
				RadiusStockService.errorImportList.clear();
				return mapping.findForward("success");
		}
			}
	}
	
	/**
	 * Counts the matching records first and streams them only when the count is above zero and
	 * below the rsize limit. For example, with rsize "5000", a count of 4999 downloads the
	 * records, while a count of 5000 or 0 forwards to the list with radiusCount "5000" or "0". Any
	 * exception gives a null return with no forward.
	 */
	public ActionForward downLoadRadiusStock(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		String flag = request.getParameter("flag");
		String rsize = request.getParameter("rsize");
		String selectType = request.getParameter("selectType");
		String onTime = request.getParameter("onTime");
		String offTime = request.getParameter("offTime");
		String account = request.getParameter("account");
		String phoneNum = request.getParameter("phoneNum");
		String userIp = request.getParameter("userIp");
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		try {
			int systemId = getUserContext(request).getSystemId();
			UserContext uc = getUserContext(request);
			int radiusCount = radiusStockService.getRadiusCount(uc, selectType, flag, onTime, offTime, account, phoneNum, userIp, response, systemId);
			int rsizec = ConvertUtils.toInt(rsize);
			if(radiusCount>0 && radiusCount<rsizec){
				response.setContentType("application/octet-stream");
				response.setHeader("Content-disposition", "attachment; filename=authenticationInfo."+perfix);
				radiusStockService.downLoadRadiusStock(uc, selectType, flag, onTime, offTime, account, phoneNum, userIp, response,systemId);
				return null;
			}
			request.setAttribute("radiusCount", radiusCount+"");
			return mapping.findForward("radiusStockList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends the empty import template through the service; the headers are fixed before the call,
	 * whatever the outcome.
	 */
	public ActionForward downLoadRadiusStockModel(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename=authenticationInfo."+perfix);
		try{
    		radiusStockService.downLoadRadiusStockModel(response);
			}catch (Exception e) {
				e.printStackTrace();
		}
		return  null;
	}

	/**
	 * Copies the form fields into a new RadiusStock, using ConvertUtils for times and numbers and
	 * IPv4.longValue for the IP. Conversion exceptions propagate to the calling action's catch
	 * block.
	 */
	RadiusStock getRadiusStock(ActionForm form) throws Exception{
		RadiusStock radiusStock = new RadiusStock();
		BaseDynaValidatorActionForm radiusStockForm = (BaseDynaValidatorActionForm)form;
		radiusStock.setAccount(radiusStockForm.getString("account"));
		radiusStock.setOnTime(ConvertUtils.toTimestamp(radiusStockForm.getString("onTime")));
		radiusStock.setOffTime(ConvertUtils.toTimestamp(radiusStockForm.getString("offTime")));
		radiusStock.setFlag(ConvertUtils.toInt(radiusStockForm.getString("flag")));
		radiusStock.setPasswd(radiusStockForm.getString("passwd"));
		radiusStock.setPhoneNum(radiusStockForm.getString("phoneNum"));
		radiusStock.setRadiusStockId(ConvertUtils.toLong(radiusStockForm.getString("radiusStockId")));
		radiusStock.setSrc_dbid(ConvertUtils.toInt(radiusStockForm.getString("src_dbid")));
		radiusStock.setSessionId(radiusStockForm.getString("sessionId"));
		long userIp = IPv4.longValue(radiusStockForm.getString("userIp"));
		radiusStock.setUserIp(userIp);
		radiusStock.setOrigin(ConvertUtils.toInt(radiusStockForm.getString("origin")));
		radiusStock.setUserMac(radiusStockForm.getString("userMac"));
		return radiusStock;
	}
	
	/**
	 * Puts the record and its IP and times, turned back into strings, into the request so the
	 * input page can show them again after a create or modify.
	 */
	RadiusStock sendRadiusStock(ActionForm form, HttpServletRequest request) throws Exception{
		RadiusStock radiusStock = getRadiusStock(form);
		String userIp = IPv4.toString(radiusStock.getUserIp());
		request.setAttribute("radiusStock", radiusStock);
		request.setAttribute("userIp", userIp);
		request.setAttribute("onTime", ConvertUtils.toString(radiusStock.getOnTime()));
		request.setAttribute("offTime", ConvertUtils.toString(radiusStock.getOffTime()));
		return radiusStock;
	}
	
	/**
	 * Shared by all requests; downLoadWrongInfo swaps in a new empty list after one download, so
	 * each batch of entries is served only once.
	 */
	private static List wrongInfos = new ArrayList();

	/**
	 * Returns null on both paths, so when the list is empty the response is left blank and no
	 * forward happens.
	 */
	public ActionForward downLoadWrongInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		int systemId = getUserContext(request).getSystemId();
		List listWrong = wrongInfos;
		if (listWrong!=null && listWrong.size()>0) {
			response.setContentType("application/octet-stream");
			response.setHeader("Content-disposition", "attachment; filename=radiusStock_wrong.xls");
			radiusStockService.downLoad(listWrong,response,systemId);
			wrongInfos = new ArrayList();
			return null;
		}
		return null;
	}
	
}
