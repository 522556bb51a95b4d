package com.wx.vmind.radio.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.Download;
import com.wx.vmind.cases.action.DeleteErrorTemplate;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.business.BsidService;
import com.wx.vmind.radio.domain.BsidEx;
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
 * This dispatch action handles the bsid pool. Each public method is one request entry and reports
 * results through request attributes such as "reason", or writes straight to the response.
 */
public class BsidAction extends BaseAction {
	/**
	 * the service of dealing with bsid  info
	 */
	private BsidService bsidService = null;

	/** To set bsidService
	 * @param bsidService
	 */
	public void setBsidService(BsidService bsidService) {
		// Every action calls bsidService, so it must be set before any request is handled.
		this.bsidService = bsidService;
	}

	/**
	 * check if same bsid has existed,by bsid property
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return null, the result is written to the response as json.
	 * @throws Exception the ex.
	 */
	public ActionForward checkBsidExist(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// the display json String.
		String json = "";
		// A duplicate bsid and any other failure both give info "9", so the client cannot tell
		// them apart. Only a check that completes gives "0". A missing "bsid" parameter fails on
		// trim and also ends as "9".
		try {
			// set the header to no cache.
			response.setContentType("text/text;charset=UTF-8");
			// These headers make the browser ask again on each check instead of reusing an earlier
			// answer.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Expires", "0");
			// get the parameter from request
			BsidEx bsId = new BsidEx();
			bsId.setBsid(request.getParameter("bsid").trim());
			// get the system log.
			SystemLogEx sysLog = getSystemLog(request, 
					BeanMessageUtil.getMessage("vmind.add"), BeanMessageUtil.getMessage("vmind.user.id"),
					": ", bsId.getBsid());			
			// call the check fun by service
			bsidService.checkBsidExist(sysLog, bsId, request);
			// the data is no error
			json = "{\"info\":\"0\"}";
		} catch (ExistException err) {
			// the data is error
			json = "{\"info\":\"9\"}";
		} catch (Exception ex) {
			// the data is error
			json = "{\"info\":\"9\"}";
		}
		// The write happens outside the first try, so the JSON always reaches the client whatever
		// the check outcome. Returning null tells Struts the response is already complete.
		try {
			// print the information
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		} catch (IOException e) {
			// writing the response failed
			e.printStackTrace();
			getLogger().error(e);
		}
		return null;
	}

	/**
	 * create a bsid
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return the forward to the create page.
	 * @throws Exception the ex.
	 */
	public ActionForward createBsid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// get the parameter from the form
			BaseDynaValidatorActionForm bsidForm = (BaseDynaValidatorActionForm) form;
			BsidEx bsId = new BsidEx();
			bsId.setProvidertype(ConvertUtils.toInt(bsidForm.getString("Providertype")));
			bsId.setBsid(bsidForm.getString("bsid"));
			bsId.setAddress(bsidForm.getString("address"));
			bsId.setLongNum(bsidForm.getString("longNum"));
			bsId.setLat(bsidForm.getString("lat"));
			bsId.setNames(bsidForm.getString("names"));
			bsId.setDescription(bsidForm.getString("description"));
			// The entered values go to the request before creation, so the form can show them
			// again even when creation fails.
			request.setAttribute("bsId", bsId);		 
			SystemLogEx sysLog = getSystemLog(request, 
					BeanMessageUtil.getMessage("vmind.increase"),
					BeanMessageUtil.getMessage("vmind.base.station.id"),
					": ", bsId.getBsid());			
			// call the create fun by service
			bsidService.createBsid(sysLog, bsId);
			// The record is reloaded by its pool id, turned into a String because getBsidInfo
			// takes a String.
			request.setAttribute("bsid", bsidService.getBsidInfo(bsId
					.getBsidPoolId()
					+ ""));
			// "reason" is 1 on success and 0 on any failure. Both outcomes forward to the same
			// page.
			request.setAttribute("reason", 1);	 
		} catch (ExistException ex) {
			getLogger().info("Exist Exception!", ex);
			// system is exist Exception.
			request.setAttribute("reason", 0);		 
		} catch (Exception ex) {
			getLogger().error("Create bsid Exception!", ex);
			// another Exception.
			request.setAttribute("reason", 0);		 
		}
		return mapping.findForward("createBsidForm");
	}

	/**
	 * modify the giving bsid
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return the forward to the modify page.
	 * @throws Exception the ex.
	 */
	public ActionForward modifyBsid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// get the parameter from the form
			BaseDynaValidatorActionForm bsidForm = (BaseDynaValidatorActionForm) form;
			BsidEx bsId = new BsidEx();
			// Unboxing the form value throws when it is null. The catch below then turns that into
			// reason 0.
			int bsidPoolId = (Integer) bsidForm.get("bsidPoolId");
			bsId.setProvidertype(ConvertUtils.toInt(bsidForm.getInt("Providertype")
					));
			bsId.setBsidPoolId(bsidPoolId);
			bsId.setBsid(bsidForm.getString("bsid"));
			bsId.setAddress(bsidForm.getString("address"));
			bsId.setLongNum(bsidForm.getString("longNum"));
			bsId.setLat(bsidForm.getString("lat"));
			bsId.setNames(bsidForm.getString("names"));
			bsId.setDescription(bsidForm.getString("description"));
			SystemLogEx sysLog = getSystemLog(request, 
					BeanMessageUtil.getMessage("vmind.modify"),
					BeanMessageUtil.getMessage("vmind.base.station.id"),
					": ", bsId.getBsid());			
			// call the modify fun by service
			bsidService.modifyBsid(sysLog, bsId, request);
			request.setAttribute("bsid", bsidService.getBsidInfo(bsId
					.getBsidPoolId()
					+ ""));
			request.setAttribute("reason", 1);	 
		} catch (Exception ex) {
			getLogger().error("midify bsid Exception!", ex);
			// another Exception.
			request.setAttribute("reason", 0);		 
			// Failure and success reach the same page and differ only in "reason".
			return mapping.findForward("modifyBsidForm");	 
		}
		return mapping.findForward("modifyBsidForm");
	}

	/**
	 * remove the bsid by giving id
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return the input forward.
	 * @throws Exception the ex.
	 */
	public ActionForward removeBsidList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// get the parameter from request
			// get the to be deleted bsids'id
			String ids = request.getParameter("bsids");

			// The log text is built from getMsidByIds before removeBsid runs, while the records
			// being removed can still be looked up by their ids. The id string is converted again
			// for the removal call.
			List<String> IdsList = convertIdsToList(ids);
			// get the system log.
			SystemLogEx sysLog = getSystemLog(request, 
					BeanMessageUtil.getMessage("vmind.delete"),
					BeanMessageUtil.getMessage("vmind.base.station.id"),
					new StringBuilder(":").append(bsidService.getMsidByIds(IdsList)).toString());		
			// call the remove fun by service
			bsidService.removeBsid(sysLog, convertIdsToList(ids));
			// recall the query process
			putBsidList(request);
		} catch (Exception ex) {
			getLogger().error("remove bsid Exception!", ex);
			// The exception is rethrown so Struts exception handling takes over, and the list is
			// not rebuilt.
			throw ex;
		}
		// On success the input page is shown again with the rebuilt list.
		return mapping.getInputForward();
	}

	/**
	 * get the info of giving bsid
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return the forward to the bsid list.
	 * @throws Exception the ex.
	 */
	public ActionForward getBsidInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// get the parameter from the form
		BaseDynaValidatorActionForm bsidForm = (BaseDynaValidatorActionForm) form;
		BsidEx bsId = new BsidEx();
		bsId.setBsidPoolId( (Integer)bsidForm.get("bsidPoolId"));
		request.setAttribute("bsid", bsidService.getBsidInfo(bsId.getBsidPoolId()
						+ ""));
		return mapping.findForward("bsidList");
	}

	/**
	 *  get the bsid list info from search condition
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return the forward to the bsid list.
	 * @throws Exception the ex.
	 */
	public ActionForward getBsidList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The list is queried before the manual refresh, so the refresh affects later requests,
		// not this page.
		putBsidList(request);
		// manual refresh the map info
		if (request.getParameter("manual") != null
				&& request.getParameter("manual").equals("yes")) {
			// The map is refreshed only when "manual" is exactly "yes".
			bsidService.refreshBsidMap();
		}
		return mapping.findForward("bsidList");
	}

	/**
	 * put the bsidpool list info to request scope
	 * @param request the HttpServletRequest
	 * @throws Exception the ex.
	 */
    protected void putBsidList(HttpServletRequest request) throws Exception {
		// get the parameter from request
		String q_address = "";
		String q_names = "";
		String q_bsid = "";
		String selectType = "";
		String q_Providertype = "";
		// query from the client page
		if (request.getParameter("q_address") != null
				&& !request.getParameter("q_address").equals("")) {
			q_address = request.getParameter("q_address").trim();	 
		}
		if (request.getParameter("q_names") != null
				&& !request.getParameter("q_names").equals("")) {
			q_names = request.getParameter("q_names").trim();	 
		}
		// q_bsid also treats the literal text "null" as absent, so a value echoed back as that
		// word does not filter the list.
		if (request.getParameter("q_bsid") != null
				&& !request.getParameter("q_bsid").equals("")
				&& !request.getParameter("q_bsid").equals("null")) {
			q_bsid = request.getParameter("q_bsid").trim();	 
		}
		if (request.getParameter("selectType") != null
				&& !request.getParameter("selectType").trim().equals("")) {
			selectType = request.getParameter("selectType").trim();		 
		}
		if (request.getParameter("q_Providertype") != null
				&& !request.getParameter("q_Providertype").trim().equals("")) {
			q_Providertype = request.getParameter("q_Providertype").trim();	 
		}
		PageData pd = null;
		// sortWithPage
		String asc = request.getParameter("asc");
		// With a sort order given, the list is re-sorted from the "pageData" already stored and
		// the service is not queried. Otherwise a fresh page is queried.
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			int pageSize = getUserContext(request).getUsers().getPageSize();
			// get the client pageno
			int p = getInt(request, "page", 1);
			Page page = new Page();
			page.setPage(p);
			page.setPageSize(pageSize);
			// get the list info
			pd = bsidService.queryBsidList(page, q_address, q_names, q_bsid,
					selectType, q_Providertype);
			// The new page data is stored under "pageData" so that a later sort request can reuse
			// it.
			putPageData(request, "pageData", pd, null);
		}
		// put the request  information to the client.
		request.setAttribute("q_address", q_address);
		request.setAttribute("q_names", q_names);
		request.setAttribute("selectType", selectType);
		request.setAttribute("q_Providertype", q_Providertype);
		request.setAttribute("pageData", pd);
	}

	/**
	 * get the info of giving bsid's id
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return the forward to the modify page.
	 * @throws Exception the ex.
	 */
	public ActionForward modifyBsidForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// get the parameter from request
		String bsid = request.getParameter("bsidPoolId");
		request.setAttribute("bsid", bsidService.getBsidInfo(bsid));
		return mapping.findForward("modifyBsidForm");
	}
 
	/**
	 * download the info of giving bsidid
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return  null.
	 * @throws Exception the ex.
	 */
	public ActionForward downLoadBsid1(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The file name extension comes from EXCEL_PERFIX, so "xls" gives "locationID.xls".
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		String fileName = "locationID." + perfix;
		String bsidIds = "";
		// get the ids info from client
		if (request.getParameter("bsidIds")!= null) {
			bsidIds = request.getParameter("bsidIds");
		}
		// The headers are set before the service writes the body. Once the response is committed,
		// header changes no longer take effect.
		response.setContentType("application/octet-stream");
		// specify the name of file.
		response.setHeader("Content-disposition", "attachment; filename="
				+ fileName);
		try {
			// change the ids string to id list.
			List<String> IdsList = convertIdsToList(bsidIds);
			// find the export info by id list
			bsidService.downloadBsid1(IdsList, response);			
		} catch (Exception e) {
			// A failure is only printed. Whatever was already written stays in the response, and
			// no forward follows.
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * download the info of all data of bsid pool
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return  null.
	 * @throws Exception the ex.
	 */
	public ActionForward downLoadBsidAll(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		// specify the name of file.
		String fileName = "locationID." + perfix;
		response.setContentType("application/octet-stream");
		// specify the name of file.
		response.setHeader("Content-disposition", "attachment; filename="
				+ fileName);

		// Failures are logged but not rethrown, because the body may already be partly written.
		try {
			// call the common fun by service
			bsidService.downLoadBsidAll(response);
		} catch (Exception e) {

			e.printStackTrace();
			getLogger().error(" downLoadBsidAll! ", e);
		}
		return null;
	}
	/**
	 * upload the excel file 
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return  the result to input page.
	 * @throws Exception the ex.
	 */
	public ActionForward upLoadBsid(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// get the uploaded file
		BaseDynaValidatorActionForm bsidUpLoadForm = (BaseDynaValidatorActionForm) form;
		FormFile usersFile = (FormFile) bsidUpLoadForm
				.get("bsidFile");
		boolean isCorrect;
		try {
			 // check the file whether is model
			isCorrect = bsidService.isCorrectUpLoadBsidModel(usersFile);
 			// return the correct info to client
			if (isCorrect){
				// "reason" is "3" when the file matches the template, "2" when it does not, and
				// "1" when the check throws.
				request.setAttribute("reason", "3");	 
			 
			}else{
					request.setAttribute("reason", "2");		 
			}
		} catch (Exception e) {
			// return the error info to client
		 
			request.setAttribute("reason", "1");
			e.printStackTrace();
			getLogger().error(" upLoadBsid ! ", e);
		}
		return mapping.getInputForward();
		 
	}
	/**
	 * download the bsid template file 
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return  null
	 * @throws Exception the ex.
	 */
	public ActionForward downLoadBsidModel(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		// specify the name of file.
		String fileName = "locationIDTemplate." + perfix;
		response.setContentType("application/octet-stream");
		// specify the name of file.
		response.setHeader("Content-disposition", "attachment; filename="
				+ fileName);
		try {
			// call the downLoad service
			bsidService.downLoadBsidModel(response);
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().error(" downLoadBsidModel ! ", e);
		}
		return null;
	}	
	
	/**
	 * upload the excel file for template 
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return  the forward to the result page.
	 * @throws Exception the ex.
	 */
	public ActionForward upLoadBsidTest(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		BaseDynaValidatorActionForm bsidUpLoadForm = (BaseDynaValidatorActionForm) form;
		// get the uploaded file
		FormFile usersFile = (FormFile) bsidUpLoadForm
				.get("bsidFile");
		String bsid1 = (String) bsidUpLoadForm
		.get("bsid1");
		// A blank bsid1 falls back to "001". A null value is left as it is, because
		// "".equals(null) is false.
		if("".equals(bsid1)){
			bsid1 = "001";
		}		
		String realPath = request.getSession().getServletContext().getRealPath("/");
		// The millisecond time makes each error file name distinct per upload, such as
		// exportClueErrorTemplate_<millis>.xls when EXCEL_PERFIX is xls.
		long time = System.currentTimeMillis();
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		// file name of error file
		String fileName = "exportClueErrorTemplate_"+time+"." + perfix;
		// The error file sits directly under the web application root, so the page can link to it
		// by fileName alone.
		String errorPath = new File(realPath, fileName).getPath();
		try {
			// call the service by uploaded file
			bsidService.isCorrectUpLoadBsidModelTests(usersFile, bsid1, errorPath,request);
			// errorImportList is a static list on BsidService that the import call fills with
			// rejected rows. Every exit path below clears it, so the next upload starts with an
			// empty list.
			if(BsidService.errorImportList.size()>0){
				// specify the file path to return to client
				request.setAttribute("errorPath", fileName);
				// the error file on the server.
				File file = new File(errorPath) ;
				// delete the error file later in a background thread
				new Thread(new DeleteErrorTemplate(file)).start();
				BsidService.errorImportList.clear();
				return mapping.findForward("errorTemplate");
			} 
		} catch (BusinessException e) {
 			request.setAttribute("msg", BeanMessageUtil.getMessage("0.findhalf.vmind.please.close.import.dialog,than.import.again.please.fill.in.strictly.as.Template.format"));	 
			BsidService.errorImportList.clear();
			return mapping.findForward("success");	 
		} catch(IllegalStateException e){
			request.setAttribute("reason","1");
			e.printStackTrace();			
			getLogger().error(" upLoadBsid ! ", e);
			// get the error message
			String msg = e.getLocalizedMessage();			
			// When the failure message mentions a hyperlink, the page gets a separate "hyperlink"
			// flag so it can show that case on its own.
			if(msg.indexOf("hyperlink")!=-1){
				request.setAttribute("hyperlink","hyperlink");
			}
			BsidService.errorImportList.clear();
			return mapping.findForward("success");	 
		}
		BsidService.errorImportList.clear();
		request.setAttribute("success1","success1");
			return mapping.findForward("success");
		 
		 
	}	
	/**
	 * download the excel file
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return null.
	 * @throws Exception the ex.
	 */
	@Override
	public ActionForward download(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// the real path
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		// The help file is looked up under WEB-INF/template/<resourcesLang>/xls, and the language
		// defaults to zh_CN.
		String path = getWebInfDirectory(request) + File.separator + "template"
				+ File.separator
				+ SystemConfig.getValue("resourcesLang", "zh_CN")
				+ File.separator + "xls" + File.separator;
		String dataFile = path + File.separator + "bsidHelp." + perfix;
		System.out.println(dataFile);
		// the file path
		dataFile = path + File.separator + "bsidHelp."
				+ perfix;
		try {
			Download.download(response, new File(dataFile));
		} catch (Exception e) {
			// A missing help file is logged at debug level only, and nothing is sent.
			getLogger().debug(BeanMessageUtil.getMessage("vmind.find.the.path.specified") + dataFile);
		}
		return null;
	}
	/**
	 * This list is static and shared by every request. downloadErrorBsid reads it and then
	 * replaces it with a new empty list, so each list is downloaded at most once.
	 */
	private static List listwrong=new ArrayList();

	/**
	 * download error data
	 * @param mapping the mapping
	 * @param form the actionForm
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @return null.
	 * @throws Exception the ex.
	 */
	public ActionForward downloadErrorBsid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

			List list = listwrong;		
			response.setContentType("application/octet-stream");	
			// set the xlsx file 
			response.setHeader("Content-disposition", "attachment; filename=bsidpool_wrong.xlsx");
			// Nothing is written when the list is empty, although the attachment headers are still
			// sent.
			if (list.size()>0 && list!=null) {
				bsidService.download(list , response);
			}
			// The list is replaced after the download, and also when the list was empty, so a
			// second call finds nothing.
			listwrong = new ArrayList();  
			return null;
		
	}  
}
