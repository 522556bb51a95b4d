/*
 * Handles create, modify, delete, search, import and export for an IP address pool whose three
 * kinds are chosen by the "ipType" value: 0 builds a WorldIpAddress, 1 a NativeIpAddress and 2 a
 * SpecialIpAddress from the same dynamic form. Each handler reads request parameters, turns dotted
 * IPv4 text into long values with IPv4.longValue and delegates the work to the injected IPService.
 * Results reach the page as request attributes such as "reason", "ipType" and "ipObject", or as a
 * file written straight to the response with a null forward. Uploads share the static
 * IPService.errorImportList under one static lock, and downLoadIP reports its progress to
 * checkStatus through the session attributes "flag" and "timeFlag".
 */
package com.wx.vmind.extend.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.cases.action.DeleteErrorTemplate;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.validator.SinoDetect;
import com.wx.vmind.domain.business.NativeIpAddress;
import com.wx.vmind.domain.business.SpecialIpAddress;
import com.wx.vmind.domain.business.WorldIpAddress;
import com.wx.vmind.extend.business.IPService;
import com.wx.vmind.tasks.job.SynchronousAnalysisDataBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.json.JSONException;
import org.json.JSONObject;

public class IPAction extends BaseAction {
	
	/**
	 * Stays null until setIpService is called; every handler that reaches the service depends on
	 * this setter having run first.
	 */
	private IPService ipService = null;

	public void setIpService(IPService ipService) {
		this.ipService = ipService;
	}	
	
	/**
	 * Used only by synchronousDataBase; it stays null until setSyn is called.
	 */
	private SynchronousAnalysisDataBase syn = null;
	/**
	 * Runs the synchronization in the request thread and waits for it to finish; an exception from
	 * doIt is not caught here and leaves the method.
	 */
	public ActionForward synchronousDataBase(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		syn.doIt();
		return mapping.getInputForward();
	}
	public void setSyn(SynchronousAnalysisDataBase syn) {
		this.syn = syn;
	}


	/**
	 * Builds the domain object twice, once to echo the typed values back as "ipObject" and once
	 * for the service. Type 0 returns to the input page, while types 1 and 2 forward to their own
	 * create pages. An unknown or missing type returns the input forward with no "reason" set.
	 */
	public ActionForward createIP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		String ipType = request.getParameter("ipType");
		request.setAttribute("ipType", ipType);
		int i = 1;
		
		if("0".equals(ipType)){
			
			// This build sits outside the try, so a malformed start or end IP fails here and the
			// exception leaves createIP without a "reason" of "2".
			request.setAttribute("ipObject", getWorldIpAddress(form));
			
			try {
				i = ipService.createIP(getSystemLog(request, "create"), 0, getWorldIpAddress(form));
			} catch (Exception e) {
				request.setAttribute("reason", "2");
				e.printStackTrace();
				return mapping.getInputForward();
			}
			
			// Maps the service code to a page reason: -1 gives "4", 0 gives "1", and any other
			// value, such as 1, gives "3". A thrown exception is reported as "2" instead.
			if(i == -1)
				request.setAttribute("reason", "4");
			else if(i == 0)
				request.setAttribute("reason", "1");
			else
				request.setAttribute("reason", "3");
			return mapping.getInputForward();
		}else if("1".equals(ipType)){
			
			request.setAttribute("ipObject", getNativeIpAddress(form));
			
			try {
				i = ipService.createIP(getSystemLog(request, "create"), 1, getNativeIpAddress(form));
			} catch (Exception e) {
				request.setAttribute("reason", "2");
				e.printStackTrace();
				// A failed native insert returns to the native create page, so the user stays on
				// the form that was sent.
				return new ActionForward("/createNativeIPJsp.do");
			}
			
			if(i == -1)
				request.setAttribute("reason", "4");
			else if(i == 0)
				request.setAttribute("reason", "1");
			else 
				request.setAttribute("reason", "3");
			return new ActionForward("/createNativeIPJsp.do");
		}else if("2".equals(ipType)){
			
			request.setAttribute("ipObject", getSpecialIpAddress(form));
			
			try {
				i = ipService.createIP(getSystemLog(request, "create"), 2, getSpecialIpAddress(form));
			} catch (Exception e) {
				request.setAttribute("reason", "2");
				e.printStackTrace();
				return new ActionForward("/createSpecialIPJsp.do");
			}
			
			if(i == -1)
				request.setAttribute("reason", "4");
			else if(i == 0)
				request.setAttribute("reason", "1");
			else
				request.setAttribute("reason", "3");
			return new ActionForward("/createSpecialIPJsp.do");
		}
		return mapping.getInputForward();
	}

	/**
	 * Every branch returns to the input forward. For types 1 and 2 the echoed object is built
	 * inside the try, so a parse failure there becomes reason "2". For type 0 the echo is built
	 * before the try. With an unknown type, i keeps its initial 1, so the page gets reason "3"
	 * without any service call.
	 */
	public ActionForward modifyIP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		String ipType = request.getParameter("ipType");
		request.setAttribute("ipType", ipType);

		int i = 1;
		if("0".equals(ipType)){
			request.setAttribute("ipObject", getWorldIpAddress(form));
			try {
				i = ipService.modifyIP(getSystemLog(request, "modify"), 0, getWorldIpAddress(form));
			} catch (Exception e) {
				request.setAttribute("reason", "2");
				e.printStackTrace();
				return mapping.getInputForward();
			}
			
		}else if("1".equals(ipType)){
			
			try {
				request.setAttribute("ipObject", getNativeIpAddress(form));
				i = ipService.modifyIP(getSystemLog(request, "modify"), 1, getNativeIpAddress(form));
			} catch (Exception e) {
				request.setAttribute("reason", "2");
				e.printStackTrace();
				return mapping.getInputForward();
			}
			
		}else if("2".equals(ipType)){
			
			try {
				request.setAttribute("ipObject", getSpecialIpAddress(form));
				i = ipService.modifyIP(getSystemLog(request, "modify"), 2, getSpecialIpAddress(form));
			} catch (Exception e) {
				request.setAttribute("reason", "2");
				e.printStackTrace();
				return mapping.getInputForward();
			}
			
		}
		
		// Uses the same code mapping as createIP: -1 gives "4", 0 gives "1" and anything else
		// gives "3".
		if(i == -1)
			request.setAttribute("reason", "4");
		else if(i == 0)
			request.setAttribute("reason", "1");
		else
			request.setAttribute("reason", "3");
		
		request.setAttribute("ipType", ipType);
		return mapping.getInputForward();
	}

	/**
	 * "ipId" may carry several ids, which the inherited convertIdsToList turns into a list. A
	 * missing ipType selects type 0. Non-numeric text makes new Integer throw outside the try.
	 * Service failures are only printed, so the page gets no reason attribute.
	 */
	public ActionForward removeIP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ipIds = request.getParameter("ipId");
		String ipType = request.getParameter("ipType");
		
		int iptype = 0;
		if(ipType != null && !"".equals(ipType)){
			iptype = new Integer(ipType);
		}
		List listIds = convertIdsToList(ipIds);
		request.setAttribute("ipType", ipType);
		
		try {
			ipService.removeIp(getSystemLog(request, "delete"), iptype, listIds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapping.getInputForward();
	}
	
	/**
	 * Exports the selected ids. A missing ipType leaves it at -1, which keeps the generic name
	 * "ip_pool". The extension comes from the EXCEL_PERFIX setting. Headers go out before the
	 * service writes the body, and the null return stops Struts from forwarding after the response
	 * has been written.
	 */
	public ActionForward downLoadIP1(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		String ipIds = request.getParameter("ipId");
		String ipType = request.getParameter("ipType");
		List listIds = convertIdsToList(ipIds);
		
		int it = -1;
		if(ipType != null && !"".equals(ipType)){
			it = new Integer(ipType);
		}		
		String fileName = "ip_pool";
		if(it == 0){
			fileName = "global_ip_pool";
		}else if(it == 1){
			fileName = "local_ip_pool";
		}else if(it == 2){
			fileName = "local_static_ip_pool";
		}
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition","attachment; filename="+fileName + "."+ format);
		try {
			ipService.downLoadIp(it, listIds, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}	

	/**
	 * Static, so one upload at a time runs across all instances. The static
	 * IPService.errorImportList and the static field type are shared by every request.
	 */
	private static final Object UPLOAD_LOCK = new Object();

	/**
	 * Under the lock the service imports the file. The size of IPService.errorImportList
	 * afterwards decides whether the user is sent to the "errorList" page or back to the input
	 * page.
	 */
	public ActionForward upLoadIP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		BaseDynaValidatorActionForm ipUpLoadForm = (BaseDynaValidatorActionForm) form;
		String ipType = ipUpLoadForm.getString("ipType");
		
		String repeat = request.getParameter("repeat");
		// The static type is overwritten by each upload, and downLoadErrIp2 later parses whatever
		// value the most recent upload left.
		type = ipType;
		
		FormFile ipFile = (FormFile)ipUpLoadForm.get("ipFile");
		request.setAttribute("ipType", ipType);
		request.setAttribute("repeat", repeat);
		
		String realPath = request.getSession().getServletContext().getRealPath("/");
		long time = System.currentTimeMillis();
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		// The current millisecond time keeps names apart, for example
		// "exportIpErrorTemplate_<millis>.xls" when the configured format is "xls".
		String fileName = "exportIpErrorTemplate"+"_"+time+"."+format;
		// The file lives under the web application root, so the page only needs the bare file name
		// stored as "errorPath" to reach it.
		String errorPath = new File(realPath, fileName).getPath(); 
		
		// Parsed before the lock, so a non-numeric ipType throws before any import work starts.
		int ipt = new Integer(ipType);
		synchronized (UPLOAD_LOCK) {
		try {
			ipService.upLoadIP(request, getSystemLog(request, "upLoad"), ipt, ipFile, repeat, errorPath );
			// Reached only when the service returns without an exception; both catch blocks below
			// set their own attributes instead.
			request.setAttribute("reason", "3");
		}catch (BusinessException e) {
			// Clearing the shared list here keeps the error-list branch below from running for a
			// template-format failure.
			request.setAttribute("msg", BeanMessageUtil.getMessage("0.findhalf.vmind.please.close.import.dialog,than.import.again.please.fill.in.strictly.as.Template.format"));
			e.printStackTrace();
			IPService.errorImportList.clear();
		}catch (IllegalStateException e) {
			request.setAttribute("reason", "1");
			e.printStackTrace();
			String msg = e.getLocalizedMessage();
			// Adds a "hyperlink" attribute only when the exception text contains that word, so the
			// page can show a specific hint.
			if(msg.indexOf("hyperlink") != -1){
				request.setAttribute("hyperlink", "hyperlink");
			}			
			IPService.errorImportList.clear();
		}
		
		List listWrong = (List) request.getAttribute("listWrong"); 
		request.setAttribute("listWrong", listWrong);

		
		// Leftover entries mean some rows were rejected, so the page gets the error file name and
		// the file goes to DeleteErrorTemplate on a new thread.
		if(IPService.errorImportList.size()>0){
			//tell a error filepath and name
			request.setAttribute("errorPath",fileName);
			
			//start a thread to delete the file 

			File file = new File(errorPath);
			new Thread(new DeleteErrorTemplate(file)).start();
			// The shared list is cleared before each normal return inside the lock, so the next
			// upload starts empty.
			IPService.errorImportList.clear();
			return mapping.findForward("errorList");
		}
		IPService.errorImportList.clear();
		return mapping.getInputForward();
		}
	}
	
	/**
	 * Relies on upLoadIP having set the static type first, because Integer.parseInt throws on a
	 * null value. An empty or null errList still sends the download headers but writes no rows.
	 */
	public ActionForward downLoadErrIp2(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition","attachment; filename=" + "ip_pool_wrong.xls");
		List ipList = errList;
		int ipType = Integer.parseInt(type);
		if(ipList != null && ipList.size() >0){
			ipService.download(ipType, ipList, response);
		}
		return null;
	}
	
	/**
	 * Three checks add messages and set isWrong: a text content type, a detectable encoding and
	 * the file size. If any check fails, the import is skipped and the input page shows all the
	 * messages gathered.
	 */
	public ActionForward upLoadQQWry(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm ipUpLoadForm = (BaseDynaValidatorActionForm) form;
		FormFile ipFile = (FormFile)ipUpLoadForm.get("ipFile");
		ipFile.getFileName();
		
		int size = ipFile.getFileSize();
		// Integer division rounds down. A 1.5 MiB file gives mb = 1 and is rejected, so only files
		// from 2 MiB (2,097,152 bytes) up to just under 101 MiB pass the range check below.
		int mb = size/(1024*1024);
		
		String contentType = ipFile.getContentType();
		boolean isWrong = false;

		long ipCount = 0;
		// The content type must begin with "text": "text/plain" passes, while
		// "application/octet-stream" is rejected.
		if(contentType.indexOf("text") != 0 ){
			addPageMessage(request, true, BeanMessageUtil.getMessage("vmind.please.upload.a.text.type.of.pure.ip.library!"),false,null);
			isWrong = true;
		}
		String encoding = null;
		SinoDetect sd = new SinoDetect();
		try {
			// The detected index selects a name in SinoDetect.codings, and that name is passed to
			// the service. If detection throws, encoding stays null and the file is rejected
			// below.
			int cType = sd.detectEncoding(ipFile.getFileData());
			encoding = SinoDetect.codings[cType];
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(encoding == null){
			isWrong = true;
			addPageMessage(request, true, BeanMessageUtil.getMessage("vmind.upload.file.encode.must.utf8") ,false ,null);
		}
		if(mb > 1 && mb <= 100){
			//do nothing
		}
		else {
			addPageMessage(request, true, BeanMessageUtil.getMessage("vmind.file.size.error.please.check"),false,null);
			isWrong = true;
		}
		if(isWrong){
			return mapping.getInputForward();
		}
		
		long t1 = System.currentTimeMillis();
		try {
			ipCount = ipService.upLoadQQWry(getSystemLog(request), ipFile,encoding);
			
		}catch (Exception e) {
			addPageMessage(request, true, BeanMessageUtil.getMessage("vmind.Import.operation.fails.Please.check.the.file.availability.and.network.status"),true,1);
			e.printStackTrace();
			
			return mapping.getInputForward();
		}

		// Elapsed milliseconds are shown as whole seconds, so 2,500 ms appears as 2.
		long t = System.currentTimeMillis() - t1;
		
		String alertMsg = "";
		// A count of zero is reported as a failure even though the service threw no exception.
		if(ipCount > 0){
			//operation success
			alertMsg = BeanMessageUtil.getMessage("vmind.successfully.inserted") + ipCount + BeanMessageUtil.getMessage("vmind.of.ip.records.") + BeanMessageUtil.getMessage("vmind.total.time") + t/1000 + BeanMessageUtil.getMessage("vmind.seconds!");
			setPageMessage(request, false, alertMsg,true,1);
		}else{
			//insert fail
			alertMsg = BeanMessageUtil.getMessage("vmind.Import.operation.fails.Please.check.the.file.availability.and.network.status");
			setPageMessage(request, true, alertMsg,true,1);
		}
		
		return mapping.getInputForward();
	}
	
	
	/**
	 * Exports the rows that match the search filters. Missing start or end IPs become -1, and a
	 * missing type becomes -1, which gives the generic "ip_pool" file name. "rowCount" is parsed
	 * inside the try, so a missing value is caught and leaves flag at "unsuccess".
	 */
	public ActionForward downLoadIP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ipType = request.getParameter("ipType");
		String selectType = request.getParameter("selectType");
		String address = request.getParameter("address");
		String startIpStr = request.getParameter("startIp");
		String endIpStr = request.getParameter("endIp");		
		
		String ipCount = request.getParameter("rowCount");

		long startIp = -1;
		long endIp = -1;
		if(startIpStr != null && !"".equals(startIpStr)){
			startIp = IPv4.longValue(startIpStr);
		}
		if(endIpStr != null && !"".equals(endIpStr)){
			endIp = IPv4.longValue(endIpStr);
		}
		int it = -1;
		int st = -1;
		if(ipType != null && !"".equals(ipType)){
			it = new Integer(ipType);
		}
		if(selectType != null && !"".equals(selectType)){
			st = new Integer(selectType);
		}
		String fileName = "ip_pool";
		if(it == 0){
			fileName = "global_ip_pool";
		}else if(it == 1){
			fileName = "local_ip_pool";
		}else if(it == 2){
			fileName = "local_static_ip_pool";
		}		
		response.setContentType("application/octet-stream");
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		response.setHeader("Content-disposition","attachment; filename="+fileName + "."+ format);
		String sessinId = "";
		sessinId = request.getSession().getId();
		// Becomes "second" when the session already holds a timeFlag, meaning an earlier download
		// has not been cleared by checkStatus.
		String timeFlag = "first";
		String temp = (String) request.getSession().getAttribute("timeFlag");
		if(temp != null){
			timeFlag = "second";
		}
		// Reset before the export so that a poll by checkStatus sees "unsuccess" until the export
		// finishes. Only type 0 then sets "success" and stores timeFlag and sessinId; other types
		// make the same call but leave flag unchanged.
		request.getSession().setAttribute("flag", "unsuccess");
		try {
				if(it == 0){
					ipService.downLoadIP(it, st, startIp, endIp, address, response, Integer.parseInt(ipCount), format);
					request.getSession().setAttribute("flag", "success");
					request.getSession().setAttribute("timeFlag", timeFlag);
					request.getSession().setAttribute("sessinId", sessinId);
				}else{
					ipService.downLoadIP(it, st, startIp, endIp, address, response, Integer.parseInt(ipCount), format);
				}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the session's flag and timeFlag as JSON for polling. After a "success", timeFlag and
	 * sessinId are removed so the next download starts as "first". The flag itself stays "success"
	 * until downLoadIP resets it.
	 */
	public ActionForward checkStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JSONException, IOException {
		JSONObject json = new JSONObject();
		String timeFlag = "first";
		String flag = "unsuccess";
		flag = (String) request.getSession().getAttribute("flag");
		timeFlag =  (String) request.getSession().getAttribute("timeFlag");

		json.put("flag", flag);
		json.put("timeFlag", timeFlag);

		if("success".equals(flag)){
			request.getSession().removeAttribute("timeFlag");
			request.getSession().removeAttribute("sessinId");
		}
		return this.returnJSON(response, json);
	}
	
	
	/**
	 * Missing values are normalized before the search. A blank or literal "null" address becomes
	 * "". A missing ipType first falls back to a request attribute left by a chained handler, then
	 * to "0". A missing selectType becomes "0".
	 */
	public ActionForward getIPList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ipType = request.getParameter("ipType");
		request.getParameter("asc");
		String selectType = request.getParameter("selectType");
		String address = request.getParameter("address");
		
		
		String startIpStr = request.getParameter("startIp");
		String endIpStr = request.getParameter("endIp");		
		String fieldName = request.getParameter("fieldName");
		
		if(address != null)
			address = address.trim();
		
		String IpPointstr = request.getParameter("IpPoint");

		if(address == null || "null".equals(address))
			address = "";
		
		long startIp  = -1;
		long endIp  = -1;
		long IpPoint  = -1;

		if(ipType == null)
			ipType = (String)request.getAttribute("ipType");
		
		if(startIpStr != null && !"".equals(startIpStr)){
			startIp = IPv4.longValue(startIpStr.trim());
		}else 
			startIpStr = "";
		
		if(endIpStr != null && !"".equals(endIpStr)){
			endIp = IPv4.longValue(endIpStr.trim());
		}else 
			endIpStr = "";
		
		if(IpPointstr != null && !"".equals(IpPointstr)){
			IpPoint = IPv4.longValue(IpPointstr.trim());
		}else 
			IpPointstr = "";
		
		
		int it = 0;
		int st = 0;
		if(ipType != null && !"".equals(ipType)){
			it = new Integer(ipType);
		}
		else{
			ipType = "0";
		}

		if(selectType != null && !"".equals(selectType)){
			st = new Integer(selectType);
		}else{
			selectType = "0";
		}

		try {
			PageData pd = null ;

			// A range search needs both ends. For example, giving only a start IP ignores it and
			// searches by IpPoint instead, which is -1 when no point was given either.
			if(endIp != -1 && startIp != -1){
				pd = ipService.getIpList(getPage(request), 
						it, st, startIp, endIp, 
						null, null, null, address);

			}
			else {
				// search by a single IP point
				pd = ipService.getIpList(getPage(request), 
						it, st, IpPoint, -1 , 
						null, null, null, address);
			}

			// Stores the page with the sort field name. If the search fails, the error is printed
			// and the page still renders with the echoed filters.
			putPageData(request, "pageData", pd, fieldName);
			sendPageData(request, pd);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Echoes the normalized filter strings, with blanks for absent values, so the search form
		// shows what was applied.
		request.setAttribute("ipType", ipType);
		request.setAttribute("address", address);
		request.setAttribute("selectType", selectType);
		request.setAttribute("startIpStr", startIpStr);
		request.setAttribute("endIpStr", endIpStr);
		request.setAttribute("IpPointstr", IpPointstr);
		return mapping.getInputForward();
	}
	
	/**
	 * Chooses the template file name by type. A missing or unknown type keeps "ip_pool." and makes
	 * parseInt throw inside the try, so the error is printed and the response gets no body from
	 * the service.
	 */
	public ActionForward downLoadIpModel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("application/octet-stream");
		String ipType = request.getParameter("ipType");
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		String name = "ip_pool.";
		if("0".equals(ipType)){
			name = "globalIpTemplate.";
		}
		if("1".equals(ipType)){
			name = "localIpTemplate.";
		}
		if("2".equals(ipType)){
			name = "localStaticIpTemplate.";
		}
		response.setHeader("Content-disposition","attachment; filename="+name + format);
		try {
			ipService.downLoadModel(response, Integer.parseInt(ipType), format);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parse or lookup errors are printed and leave ipObject null; a null value still passes
	 * through the cast below. When "modify" is "true", the page goes to the "modify" forward
	 * instead of the input page.
	 */
	public ActionForward getIP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ipId= request.getParameter("ipId");
		String ipType= request.getParameter("ipType");
		String modify= request.getParameter("modify");
		Object ipObject = null;
		try {
			ipObject = ipService.getIpById(new Integer(ipType), new Long(ipId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("0".equals(ipType)){
			WorldIpAddress wip = (WorldIpAddress)ipObject;
			request.setAttribute("ipObject", wip);
		}else if("1".equals(ipType)){
			NativeIpAddress nip = (NativeIpAddress)ipObject;
			request.setAttribute("ipObject", nip);
		}else if("2".equals(ipType)){
			SpecialIpAddress sip = (SpecialIpAddress)ipObject;
			request.setAttribute("ipObject", sip);
		}
		request.setAttribute("ipType", ipType);
		if("true".equals(modify)){
			return mapping.findForward("modify");
		}
		return mapping.getInputForward();
	}
	
	/**
	 * Only passes ipType on, so the upload page knows which pool it imports into.
	 */
	public ActionForward uploadIPJsp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ipType = request.getParameter("ipType");
		request.setAttribute("ipType", ipType);
		return mapping.getInputForward();
	}

	/**
	 * Reads the world-pool fields with the "0" suffix. Start and end IPs are kept both as trimmed
	 * text and as their IPv4.longValue numbers, so a blank or malformed IP throws from here.
	 */
	private WorldIpAddress getWorldIpAddress(ActionForm form) throws Exception {
		BaseDynaValidatorActionForm ipForm = (BaseDynaValidatorActionForm) form;

		WorldIpAddress worldIpAddress = new WorldIpAddress();
		worldIpAddress.setAddress(ipForm.getString("address0"));
		worldIpAddress.setCity(ipForm.getString("city0"));
		worldIpAddress.setCountry(ipForm.getString("country"));
		worldIpAddress.setDataId(ConvertUtils.toLong(ipForm.get("dataId")));
		worldIpAddress.setEndIp(ipForm.getString("endIp").trim());
		
		worldIpAddress.setNewEndIp(IPv4.longValue(ipForm.getString("endIp").trim()));
		worldIpAddress.setNewStartIp(IPv4.longValue(ipForm.getString("startIp").trim()));

		worldIpAddress.setProvince(ipForm.getString("province0"));
		worldIpAddress.setStartIp(ipForm.getString("startIp").trim());
		worldIpAddress.setUseflag(ConvertUtils.toInt(ipForm.get("useflag")));
		
		return worldIpAddress;
	}

	/**
	 * Reads the special-pool fields with the "2" suffix. A null linkman becomes "", and the IP
	 * handling matches getWorldIpAddress.
	 */
	private SpecialIpAddress getSpecialIpAddress(ActionForm form) throws Exception {
		BaseDynaValidatorActionForm ipForm = (BaseDynaValidatorActionForm) form;

		SpecialIpAddress specialIpAddress = new SpecialIpAddress();
		specialIpAddress.setAddress(ipForm.getString("address2"));
		specialIpAddress.setCity(ipForm.getString("city2"));
		specialIpAddress.setDataId(ConvertUtils.toLong(ipForm.get("dataId")));
		specialIpAddress.setEmail(ipForm.getString("email"));
		specialIpAddress.setEndIp(ipForm.getString("endIp").trim());
		specialIpAddress.setFlag(ConvertUtils.toInt(ipForm.get("flag")));
		specialIpAddress.setLinkman(ipForm.getString("linkman") == null ? "" : ipForm.getString("linkman").trim());
		
		
		specialIpAddress.setNewEndIp(IPv4.longValue(ipForm.getString("endIp").trim()));
		specialIpAddress.setNewstartIp(IPv4.longValue(ipForm.getString("startIp").trim()));
		
		specialIpAddress.setPosition(ipForm.getString("position"));
		specialIpAddress.setStartIp(ipForm.getString("startIp").trim());
		specialIpAddress.setSubPosition(ipForm.getString("subPosition"));
		specialIpAddress.setTelephone(ipForm.getString("telephone"));
		specialIpAddress.setUserName(ipForm.getString("userName"));

		return specialIpAddress;
	}

	/**
	 * Reads the native-pool fields with the "1" suffix, and stores the IP range as text and as
	 * longs like the other builders.
	 */
	private NativeIpAddress getNativeIpAddress(ActionForm form) throws Exception {
		BaseDynaValidatorActionForm ipForm = (BaseDynaValidatorActionForm) form;

		NativeIpAddress nativeIpAddress = new NativeIpAddress();
		nativeIpAddress.setCity(ipForm.getString("city1"));
		nativeIpAddress.setDataId(ConvertUtils.toLong(ipForm.get("dataId")));
		nativeIpAddress.setEndIp(ipForm.getString("endIp").trim());
		nativeIpAddress.setISP(ipForm.getString("ISP"));
		
		nativeIpAddress.setNewEndIp(IPv4.longValue(ipForm.getString("endIp").trim()));
		nativeIpAddress.setNewStartIp(IPv4.longValue(ipForm.getString("startIp").trim()));
		
		nativeIpAddress.setProvince(ipForm.getString("province1"));
		nativeIpAddress.setStartIp(ipForm.getString("startIp").trim());
		return nativeIpAddress;
	}
	
	/**
	 * Static list shared by all requests, which downLoadErrIp2 writes out as the error download.
	 */
	private static List errList = new ArrayList();
	/**
	 * Pool type of the most recent upload across all users, stored by upLoadIP and parsed by
	 * downLoadErrIp2.
	 */
	private static String type;

}
