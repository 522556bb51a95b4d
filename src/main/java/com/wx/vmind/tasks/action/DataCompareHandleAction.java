/*
 * Struts action methods for cross-source comparison data. They show the upload form, take an
 * uploaded file either as a new record or as a continuation of an existing one, and list, page,
 * sort and delete stored records. They also show a record's detail rows and stream a download
 * template. Each handler reads request parameters, gets the UserContext from BaseAction, calls the
 * injected DataCompareHandleService, puts results into request attributes and returns a named
 * forward. Upload and delete handlers report their outcome as an int "reason" attribute instead of
 * throwing, and the list views share getPage to build paging values from request parameters.
 */
package com.wx.vmind.tasks.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.tasks.business.DataCompareHandleService;
import com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class DataCompareHandleAction extends BaseAction {

	/**
	 * Does all the data work; it is set through setDataCompareHandleService and never checked for
	 * null, so every handler fails with a NullPointerException if it was not set.
	 */
	DataCompareHandleService dataCompareHandleService;

	public ActionForward uploadDataCompareHandleForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		// The protocol list is taken from the user's context, so each user is offered the list
		// held in their own context.
		List<DataProtocol> protocolList = uc.getUserPowerProtocols();

		request.setAttribute("protocolList", protocolList);
		String id = request.getParameter("id");
		
		String dataName = request.getParameter("dataName");

		request.setAttribute("dataName", dataName);

		// id and dataName are echoed back unchanged so the form can post them again; both are null
		// when the parameters are absent.
		request.setAttribute("id", id);
		return mapping.findForward("uploadDataCompareHandleForm");
	}

	public ActionForward uploadDataCompareHandle(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		BaseDynaValidatorActionForm upLoadForm = (BaseDynaValidatorActionForm) form;

		int protocolTypeId = ConvertUtils.toInt(request
				.getParameter("protocolTypeId"));

		FormFile file = (FormFile) upLoadForm.get("File");
		String protocol = request.getParameter("protocol");
		String dataName = request.getParameter("dataName");
		int reason;

		UserContext uc = getUserContext(request);
		try {
			 
			dataCompareHandleService.uploadDataCompareHandle(dataName, uc,
					getSystemLog(request, BeanMessageUtil
							.getMessage("vmind.importing"), BeanMessageUtil
							.getMessage("vmind.Cross.data.than.the.user.data")),
					file);

				// Result codes for the result page: 3 means success, 2 an ExistException from the
				// service, 1 any other exception; exceptions are only printed, so the request
				// always reaches the same forward.
				reason = 3;
				request.setAttribute("reason", reason);
		} catch (ExistException e) {
			reason = 2;
			request.setAttribute("reason", reason);
			e.printStackTrace();
		} catch (Exception e) {
			reason = 1;
			request.setAttribute("reason", reason);
			e.printStackTrace();
		}
		return mapping.findForward("uploadDataCompareHandle");

	}

	public ActionForward goOnUpload(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		BaseDynaValidatorActionForm upLoadForm = (BaseDynaValidatorActionForm) form;
		String id = request.getParameter("id");

		FormFile file = (FormFile) upLoadForm.get("File");
		String dataName = request.getParameter("dataName");
		int reason;
		UserContext uc = getUserContext(request);
		try {
			// Same call shape as a first upload, plus the id of an existing record; the reason
			// codes match uploadDataCompareHandle.
			dataCompareHandleService.goOnUpload(id, dataName, uc,
					getSystemLog(request, BeanMessageUtil
							.getMessage("vmind.continue.to.import"),
							BeanMessageUtil
									.getMessage("vmind.Cross.data.than.the.user.data")),
					file);
			reason = 3;
			request.setAttribute("reason", reason);
		} catch (ExistException e) {
			reason = 2;
			request.setAttribute("reason", reason);
			e.printStackTrace();
		} catch (Exception e) {
			reason = 1;
			request.setAttribute("reason", reason);
			e.printStackTrace();
		}
		// Set after the try so id and dataName reach the result page whatever the outcome;
		// uploadDataCompareHandle does not set them.
		request.setAttribute("dataName", dataName);
		request.setAttribute("id", id);
		return mapping.findForward("uploadDataCompareHandle");

	}

	
	public ActionForward getDataDetail(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String id = request.getParameter("id");
		UserContext uc = getUserContext(request);

		List<ProcessDataCompareHandle> list = dataCompareHandleService
				.getDataDetail(uc, ConvertUtils.toInt(id));

		// 分页
		Page page = getPage(uc, request);
		// PageData对象中存放一页数据
		PageData pd = new PageData(page.getPage(), page.getPageSize(), list);
		// 通过调用sendPageData()来完成分页功能
		sendPageData(request, pd);
		// The same list is both wrapped for paging and set whole as the "list" attribute, so the
		// view can use either.
		request.setAttribute("list", list);
		return mapping.findForward("getDataDetail");
	}
	
	
	

	public ActionForward searchDataCompareHandle(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		UserContext uc = getUserContext(request);

		List list = dataCompareHandleService.searchDataCompareHandle(
				getSystemLog(request, BeanMessageUtil
						.getMessage("vmind.query"), BeanMessageUtil
						.getMessage("vmind.Cross.data.than.the.user.data")), uc);

		// 分页
		Page page = getPage(uc, request);
		// PageData对象中存放一页数据
		PageData pd = new PageData(page.getPage(), page.getPageSize(), list);
		// 通过调用sendPageData()来完成分页功能
		sendPageData(request, pd);
		request.setAttribute("uc", uc);
		return mapping.findForward("searchDataCompareHandle");
	}

	public ActionForward searchDataCompareHandleSortTable(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String asc = request.getParameter("asc");
		String fieldName = request.getParameter("fieldName");
		PageData pd = null;

		// With no sort direction the list is queried again and stored under the "pageData" key.
		// With a direction, the page data is fetched by that key through getPageData with
		// fieldName and asc, and the service is not called.
		if (asc == null || "".equals(asc)) {

			UserContext uc = getUserContext(request);

			request.setAttribute("uc", uc);
			List list = dataCompareHandleService.searchDataCompareHandle(
					getSystemLog(request, BeanMessageUtil
							.getMessage("vmind.Sort"), BeanMessageUtil
							.getMessage("vmind.Cross.data.than.the.user.data")), uc);

			// 分页
			Page page = getPage(uc, request);
			
			pd = new PageData(page.getPage(), page.getPageSize(), list);
			putPageData(request, "pageData", pd, null);

		} else {

			UserContext uc = getUserContext(request);

			request.setAttribute("uc", uc);

			pd = getPageData(request, "pageData", fieldName, asc);

			// fieldName and asc are echoed back as attributes only in the sort branch.
			request.setAttribute("fieldName", fieldName);

			request.setAttribute("asc", asc);

		}

		return mapping.findForward("searchDataCompareHandleSortTable");
	}

	public ActionForward removeDataCompareHandle(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		UserContext uc = getUserContext(request);

		String dataCompareHandleIds = request.getParameter("dataCompareHandleIds");
		int reason;
		try {
			// The log text appends the raw id string after the description, so the log records
			// exactly the ids that were requested.
			dataCompareHandleService.removeDataCompareHandle(uc,
					getSystemLog(request, BeanMessageUtil
							.getMessage("vmind.delete"), BeanMessageUtil
							.getMessage("vmind.Cross.data.than.the.user.data")
							+ "：" + dataCompareHandleIds), dataCompareHandleIds);
			reason = 3;
			request.setAttribute("reason", reason);
		} catch (Exception e) {
			reason = 1;
			request.setAttribute("reason", reason);
			e.printStackTrace();

		}
		// The list is queried again whether or not the deletion failed, so the page shows the
		// current records next to the reason code; unlike the upload handlers there is no code 2
		// here.
		List list = dataCompareHandleService.searchDataCompareHandle(
				getSystemLog(request, BeanMessageUtil
						.getMessage("vmind.query"), BeanMessageUtil
						.getMessage("vmind.Cross.data.than.the.user.data")), uc);

		// 分页
		Page page = getPage(uc, request);
		// PageData对象中存放一页数据
		PageData pd = new PageData(page.getPage(), page.getPageSize(), list);
		// 通过调用sendPageData()来完成分页功能
		sendPageData(request, pd);

		request.setAttribute("uc", uc);

		return mapping.findForward("removeDataCompareHandle");
	}

	public ActionForward downLoadHandleModel(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// response的设置
		response.setContentType("application/octet-stream");
		// Headers are set before the service writes the body, because once the body has been
		// written they can no longer change.
		response.setHeader("Content-disposition",
				"attachment; filename=dataCompareHandle.xls");// 默认Excel名称
		try {
			dataCompareHandleService.downLoadHandleModel(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning null tells Struts not to forward, since the response already carries the file;
		// a failure is only printed, so the client may receive an empty or incomplete file.
		return null;
	}

	/**
	 * 根据请求参数构造分页参数对象
	 * 
	 * @param uc
	 * @param request
	 * @return Page
	 */
	public Page getPage(UserContext uc, HttpServletRequest request) {

		Page pages = new Page();// 构造一个Page对象pages

		int oldPage = ConvertUtils.toInt(request.getParameter("oldPage"));

		// 从页面获得currPage,page,currGroup,group四个参数值，转换为int类型
		int currPage = ConvertUtils.toInt(request.getParameter("currPage"));
		// Example: page=-1 with oldPage=4 gives page 4; page=0, or page=-1 with oldPage=0, ends as
		// 1 at the clamp below.
		int page = ConvertUtils.toInt(request.getParameter("page"));
		// page参数无效时使用oldPage
		if (page < 0)
		    page = oldPage;
		int currGroup = ConvertUtils.toInt(request.getParameter("currGroup"));
		int group = ConvertUtils.toInt(request.getParameter("group"));

		pages.setCurrPage((currPage <= 0 ? 1 : currPage));// 当前页，即首页显示
		pages.setPage((page <= 0 ? 1 : page));// 页码

		// The groups fall back to 1 only when they are exactly -1, so 0 or any other negative
		// value is kept; the page fields are instead clamped for any value up to 0.
		pages.setCurrGroup((currGroup == -1 ? 1 : currGroup));// 当前组
		pages.setGroup((group == -1 ? 1 : group));// 组
		// Page size comes from the user's own settings via a fresh getUserContext call rather than
		// from the uc argument, which this method never reads.
		pages.setPageSize(getUserContext(request).getUsers().getPageSize());// 每页显示
		// 返回pages对象的值
		return pages;
	}

	public void setDataCompareHandleService(
			DataCompareHandleService dataCompareHandleService) {
		this.dataCompareHandleService = dataCompareHandleService;
	}

}
