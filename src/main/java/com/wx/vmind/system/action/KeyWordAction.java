/*
 * Handles the keyword screens of a Struts application. It creates, edits and deletes keyword lists
 * and keyword types, answers name-existence checks, builds XML trees, imports and exports Excel
 * workbooks, records typed keywords and serves autocomplete suggestions. Each handler reads
 * request parameters or a dyna form and passes them to the injected KeyWordService. Before every
 * create, modify, remove or import it builds a SystemLog with the inherited getSystemLog. Handlers
 * either return a Struts forward whose page reads request attributes such as "reason", "nameExist"
 * and "pageData", or write the response themselves and return null. Imports share the service's
 * static errorImportList, so each import path clears it before leaving.
 */
package com.wx.vmind.system.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.cases.action.DeleteErrorTemplate;
import com.wx.vmind.cases.dao.CasesDao;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.ExportUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.KeyWordList;
import com.wx.vmind.domain.business.KeyWordType;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.business.KeyWordService;
import com.wx.vmind.system.domain.KeyWordEx;
import com.wx.vmind.system.domain.KeyWordTypeEx;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class KeyWordAction extends BaseAction {
	/**
	 * Set through setKeyWordService; every handler calls it, so it must be injected before the
	 * first request arrives.
	 */
	private KeyWordService keyWordService;

	private CasesDao casesDao = null;

	public void setKeyWordService(KeyWordService keyWordService) {
		this.keyWordService = keyWordService;
	}

	public void setCasesDao(CasesDao casesDao) {
		this.casesDao = casesDao;
	}

	public ActionForward getKeyWordList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The id is passed to the service as the raw parameter string, with no parsing here.
		request.setAttribute("keyWord", this.keyWordService.getKeyWordList(request
				.getParameter("keyWordListId")));
		return mapping.findForward("keyWord");
	}

	public ActionForward getKeyWordType(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.setAttribute("keyWordType", this.keyWordService.getKeyWordType(request
				.getParameter("keyWordTypeId")));
		return mapping.findForward("keyWordType");
	}

	public ActionForward removeKeyWordList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The log text comes from the separate "keyWordNames" parameter, so it describes what the
		// page sent rather than what was actually deleted.
		SystemLog sysLog = this.getSystemLog(request, "delete", "keyWordList", ": ", request.getParameter("keyWordNames"));
		String ids = request.getParameter("keyWordListIds");
		// The "keyWordListIds" string is turned into an id list by the inherited convertIdsToList
		// before the service deletes the lists.
		keyWordService.removeKeyWordList(sysLog, convertIdsToList(ids));

		// Reloads the current page of keywords after the delete, so the input page shows the list
		// without the removed rows.
		this.putKeyWordList(request);
		return mapping.getInputForward();
	}

	public ActionForward modifyKeyWordList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// A missing or non-numeric id or type id makes Integer.parseInt throw. The generic catch
		// below logs that at error level and rethrows it.
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		KeyWordEx k = new KeyWordEx();
		try {
			k.setKeyWordListId(Integer.parseInt(resForm.getString("keyWordListId")));
			k.setKeyWordTypeId(Integer.parseInt(resForm.getString("keyWordTypeId")));
			k.setName(resForm.getString("name"));
			k.setDescription(resForm.getString("description"));
			k.setOldName(resForm.getString("oldName"));

			// The check covers the keyword's own id and its type. When the name is taken, only
			// "nameExist" is set and no update runs, but "reason" is still set to "true"
			// afterwards.
			if(this.keyWordService.isExistByName(k.getName(), k.getKeyWordListId(), k.getKeyWordTypeId())) {
				//判断名称,在相同的集合下有无重名
				request.setAttribute("nameExist", 1);
			}else{
				keyWordService.modifyKeyWordList(this.getSystemLog(request), k);
			}
		} catch(ExistException ee) {
			// Duplicates reported by the service are logged at info level, unlike other failures,
			// and then rethrown to the caller.
			getLogger().info("Modify KeyWord Exists: ", ee);//添加一条日志
			throw ee;
		} catch (Exception ex) {
			getLogger().error("Modify KeyWord: ", ex);
			throw ex;
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	public ActionForward createKeyWordList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		try {
			KeyWordList k = new KeyWordList();
			k.setKeyWordTypeId(Integer.parseInt(resForm.getString("keyWordTypeId")));
			// The name is trimmed before storing, so " abc " and "abc" are saved the same way. The
			// description is not trimmed.
			String name = StringUtils.trim(resForm.getString("name"));
				k.setName(name);
			k.setDescription(resForm.getString("description"));

			// The log is built before the service call, so it uses the trimmed name.
			SystemLog sysLog = getSystemLog(request, "create", "keyWordList", ": ", k.getName());
			keyWordService.createKeyWordList(sysLog, k);
		} catch(ExistException ee) {
			getLogger().info("Create KeyWord Exists: ", ee); //添加一条日志

			throw ee;
		} catch (Exception ex) {
			getLogger().info("Create KeyWord: ", ex);
			throw ex;
		}

		// Reason "3" and the echoed keyWordTypeName let the input page keep showing the type the
		// user added to.
		request.setAttribute("reason", "3");
		request.setAttribute("keyWordTypeName", getString(request, "keyWordTypeName"));
		return mapping.getInputForward();
	}

	public ActionForward createKeyWordType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		try {
			KeyWordType kt = new KeyWordType();
			String name=StringUtils.trim(resForm.getString("name"));
			// Each character is looked up in the literal "/,\,*,?,[]", so the comma is rejected
			// too. For example, "a,b" fails on its ',' while "a-b" passes. A null name is not
			// trimmed to empty: name.length() throws, and the catch below logs and rethrows it.
			for(int i=0;i<name.length();i++)
			{
				if("/,\\,*,?,[]".contains(name.charAt(i)+""))
				{ //新建无效的数据集类型,如出现特殊字符(/\*?[])
					// On a rejected name the handler shows the message and returns to the input
					// page without creating anything and without setting "reason".
					setPageMessage(request, true, BeanMessageUtil.getMessage("vmind.keywords.type.can.not.contain./,...,*,?,[,]"), false, 1);
					return mapping.getInputForward();
				}
			}
			kt.setName(name);
			SystemLog sysLog=this.getSystemLog(request, "create", "keyWordType", ": ", kt.getName());
			kt.setDescription(resForm.getString("description"));
			keyWordService.createKeyWordType(sysLog, kt);
		} catch(ExistException ee) {
			getLogger().info("Create KeyWordType Exists: ", ee);//添加一条日志
			throw ee;
		} catch (Exception ex) {
			getLogger().error("Create KeyWordType: ", ex);
			throw ex;
		}

		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}
	//判断关键词类型名称是否存在
	public ActionForward isExistKeyWordTypeName(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		try{
			// The no-cache headers make the browser ask again on every check instead of reusing an
			// earlier answer.
			response.setContentType("text/text;charset=UTF-8");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Expires", "0");
			String name=StringUtils.trim(request.getParameter("name"));
			if(this.keyWordService.isExistkeyWordTypeByName(name)){
				// The body is a fixed JSON string, either {"info":"exist"} or {"info":"no"}.
				// Returning null tells Struts the response is already complete.
				response.getWriter().write("{\"info\":\"exist\"}");
			}else{
				response.getWriter().write("{\"info\":\"no\"}");
			}
			response.getWriter().flush();
			response.getWriter().close();
		}
		catch (Exception ex) {
			getLogger().error("Create KeyWordType: ", ex);
			throw ex;
		}
		return null;
	}
	//判断关键词名称是否存在
	public ActionForward isExistKeyWordName(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		try{
			response.setContentType("text/text;charset=UTF-8");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Expires", "0");
			String name=StringUtils.trim(request.getParameter("name"));
			String type=StringUtils.trim(request.getParameter("type"));
			// Passing 0 as the id checks the name against the whole type. A missing or non-numeric
			// "type" makes parseInt throw, which is logged and rethrown.
			if(this.keyWordService.isExistByName(name,0,Integer.parseInt(type))){
				response.getWriter().write("{\"info\":\"exist\"}");
			}else{
				response.getWriter().write("{\"info\":\"no\"}");
			}
			response.getWriter().flush();
			response.getWriter().close();
		}
		catch (Exception ex) {
			getLogger().error("Create KeyWord: ", ex);
			throw ex;
		}
		return null;
	}

	public ActionForward removeKeyWordType(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// As with keyword lists, the log text comes from the "keyWordTypeNames" parameter, and the
		// page of types is rebuilt after deletion.
		SystemLog sysLog=this.getSystemLog(request, "delete", "keyWordType", ": ", request.getParameter("keyWordTypeNames"));
		String ids = request.getParameter("keyWordTypeIds");
		keyWordService.removeKeyWordType(sysLog, convertIdsToList(ids));

		this.putKeyWordTypeList(request);
		return mapping.getInputForward();
	}

	public ActionForward modifyKeyWordType(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		KeyWordTypeEx kt = new KeyWordTypeEx();

		try {
			String name = StringUtils.trim( resForm.getString("name") );
			for(int i=0;i<name.length();i++)
			{
				// Uses the same character rule as createKeyWordType, so a type name that could not
				// be created cannot be renamed to either.
				if("/,\\,*,?,[]".contains(name.charAt(i)+""))
				{ //修改无效的数据集类型,如出现特殊字符(/\*?[])
					setPageMessage(request, true, BeanMessageUtil.getMessage("vmind.keywords.type.can.not.contain./,...,*,?,[,]"), false, 1);
					return mapping.getInputForward();
				}
			}
			kt.setName(name);

			kt.setDescription(resForm.getString("description"));
			kt.setKeyWordTypeId(Integer.parseInt(resForm.getString("keyWordTypeId")));
			kt.setOldName(resForm.getString("oldName"));
			// The log records the old name, not the new one.
			SystemLog sysLog=this.getSystemLog(request, "modify", "keywordType", ":", kt.getOldName());
			keyWordService.modifyKeyWordType(sysLog, kt);
		} catch(ExistException ee) {
			// Unlike modifyKeyWordList, a duplicate name is swallowed here. "nameExist" is set and
			// the handler falls through to set "reason" as after a success.
			getLogger().info("Modify KeyWordType Exists: ", ee);//添加一条日志
			request.setAttribute("nameExist", 1);
		} catch (Exception ex) {
			getLogger().error("Modify KeyWordType: ", ex);
			throw ex;
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	public ActionForward getKeyWordListType(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		this.putKeyWordList(request);
		return mapping.findForward("keyWordList");
	}

	/**
	 * Has two paths. When "asc" is present, the page data already held under "pageData" is
	 * re-sorted by "fieldName" through getPageData, with no database call. Otherwise the requested
	 * page is fetched, defaulting to 1, with the user's page size, and stored sorted by "name"
	 * through putPageData.
	 */
	private void putKeyWordList(HttpServletRequest request) throws Exception{
		String asc = request.getParameter("asc");
		PageData pd = null;
		if(asc != null && !"".equals(asc)) {
			// pd already sort
			String fieldName = request.getParameter("fieldName");
			pd = this.getPageData(request, "pageData", fieldName, asc);
		} else {
			Page page = new Page();
			page.setPage(this.getInt(request, "page", 1));
			page.setPageSize(this.getUserContext(request).getUsers().getPageSize());
			// The type id parameter is passed unparsed, so the page only lists keywords of the
			// chosen type.
			pd = this.keyWordService.getKeyWordList(page, request.getParameter("keyWordTypeId"));

			this.putPageData(request, "pageData", pd, "name"); // 默认根据名字排序
		}

		request.setAttribute("pageData", pd);
	}

	public ActionForward getKeyWordTypeList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		this.putKeyWordTypeList(request);
		return mapping.findForward("keyWordTypeList");
	}

	/**
	 * Builds the same paging as putKeyWordList, but stores the type page with no default sort
	 * field. It also collects the ids of the types named by either of two localized messages.
	 */
	private void putKeyWordTypeList(HttpServletRequest request) throws Exception {

		String asc = request.getParameter("asc");
		PageData pd = null;
		if(asc != null && !"".equals(asc)) {
			// pd already sort
			String fieldName = request.getParameter("fieldName");
			pd = this.getPageData(request, "pageData", fieldName, asc);
		} else {
			Page page = new Page();
			page.setPage(this.getInt(request, "page", 1));
			page.setPageSize(this.getUserContext(request).getUsers().getPageSize());
			pd = this.keyWordService.getKeyWordListType(page);

			this.putPageData(request, "pageData", pd, null);
		}
		// "mcid" always holds a list, which is empty when there is no page data or no matching
		// type, so the page can test membership without a null check.
		List mc=new ArrayList();
		if(pd!=null&&pd.getList()!=null&&pd.getList().size()>0)
		{
			List ktList=pd.getList();
			for(int i=0;i<ktList.size();i++)
			{
				KeyWordTypeEx kt=(KeyWordTypeEx) ktList.get(i);
				// Names are compared with the message texts of the current locale, so a type whose
				// stored name differs in wording or case is not included.
				if(kt.getName().equals(BeanMessageUtil.getMessage("vmind.massive.search"))||kt.getName().equals(BeanMessageUtil.getMessage("vmind.case.search")))
				{
					mc.add(kt.getKeyWordTypeId());
				}
			}
		}
		request.setAttribute("mcid", mc) ;
		request.setAttribute("pageData", pd);

	}

	public ActionForward getKeyWordTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Without an "id" parameter the tree is built for id 0.
		int id = getInt(request, "id", 0);

		OutputStream out = response.getOutputStream();
		response.setContentType("text/xml" );
		List list = null;
		try {
			list = this.keyWordService.getKeywords(id);
		} catch(Exception ex) {
			getLogger().info("get KeyWord Tree:", ex); //添加一条日志
			list = new ArrayList();
		}
		XmlActionUtils.outputKeyWordTypeXml(list , out);

		return null;
	}

	public ActionForward getKeyWordTypeTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The XML response headers are set before the output stream is opened.
		super.setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		List list = null;
		try {
			list = keyWordService.getKeyWordCategory();
		} catch(Exception ex) {
			getLogger().info("get KeyWord Tree:", ex);//添加一条日志
			list = new ArrayList();
		}
		XmlActionUtils.outputKeyWordTypeXml(list , out, 0);

		return null;
	}

	public ActionForward importKeywordList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm myForm = (BaseDynaValidatorActionForm) form;
		FormFile file = (FormFile) myForm.get("kwFile");

		// The error workbook is written under the web application's root directory, so the page
		// can link to it by the bare file name.
		String realPath = request.getSession().getServletContext().getRealPath("/");

		long time = new java.util.Date().getTime();
		String perfix =  SystemConfig.getValue("EXCEL_PERFIX");
		// The current time in milliseconds keeps names apart. For example, time 123 with
		// EXCEL_PERFIX "xls" gives "exportkeyWordErrorTemplate_123.xls".
		String fileName = "exportkeyWordErrorTemplate_" + time + "." +  perfix ;

		String errorPath = new File(realPath, fileName).getPath();
		try {
			// The lock is held on this action instance across the import, the check of the static
			// error list and its clearing. Two imports through this instance therefore cannot mix
			// their error rows.
			synchronized (this) {
				int result = keyWordService.importKeyWordList(this.getSystemLog(request, "import","keywordTypeList"), file.getInputStream(), errorPath, request);
				// A result of -2 only adds the template-format message. Processing continues, and
				// "reason" is still set to "3".
				if(-2 == result ){
					request.setAttribute("msg", BeanMessageUtil.getMessage("0.findhalf.vmind.please.close.import.dialog,than.import.again.please.fill.in.strictly.as.Template.format"));
				}
				request.setAttribute("reason", "3");
				// A non-empty error list means some rows failed. The page gets the workbook's file
				// name, and the file is handed to a DeleteErrorTemplate run on a new thread.
				if( KeyWordService.errorImportList.size() > 0) {
					request.setAttribute("errorPath", fileName);
					File files=new File(errorPath);
					DeleteErrorTemplate DeleteTemplate=new DeleteErrorTemplate(files);
					Thread delete=new Thread(DeleteTemplate);

					delete.start();
					// The list is cleared before forwarding, because it is static and would
					// otherwise carry these errors into the next import.
					KeyWordService.errorImportList.clear();
					return mapping.findForward("errorTemplate");
				}
			}

		} catch (BusinessException e) {
			// Every exit path clears the list. Both catch blocks run after the synchronized block
			// has been left.
			KeyWordService.errorImportList.clear();
			request.setAttribute("msg", BeanMessageUtil.getMessage("0.findhalf.vmind.please.close.import.dialog,than.import.again.please.fill.in.strictly.as.Template.format"));
			return mapping.getInputForward();
		} catch (Exception e) {
			// Other failures only print a stack trace and return to the input page without a
			// message.
			e.printStackTrace();
			KeyWordService.errorImportList.clear();
			return mapping.getInputForward();
		}

		KeyWordService.errorImportList.clear();
		return mapping.getInputForward();
	}

	public ActionForward exportKeywordList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String keyWordTypeIds = request.getParameter("keyWordTypeIds");
		Workbook workbook = null;
		try {
			// The comma-separated type ids go to the service unchanged. On success the workbook is
			// streamed into the response, so null is returned.
			workbook = keyWordService.getKeywordExportData(keyWordTypeIds);
			ExportUtils.exportWorkbook(response, workbook, BeanMessageUtil.getMessage("vmind.keyword"));
		}catch (Exception e) {
			// On failure no download is sent. The message is shown on the input page instead,
			// using the same page-message call as the import template.
			setPageMessage(request, true, BeanMessageUtil.getMessage("vmind.keywords.list.export.failed!"), false, 7);
			return mapping.getInputForward();
		}
		return null;
	}

	public ActionForward getKeywordImportTemplete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String keyWordTypeIds  = request.getParameter("keyWordTypeIds");
		Workbook workbook = null;
		try {
			workbook = keyWordService.getKeywordImportTemplete(keyWordTypeIds);
			ExportUtils.exportWorkbook(response, workbook, BeanMessageUtil.getMessage("vmind.keywords.list.import.template"));
		} catch (Exception e) {
			setPageMessage(request, true, BeanMessageUtil.getMessage("vmind.Keyword.list.into.the.template.generation.failed"), false, 7);
			return mapping.getInputForward();
		}
		return null;
	}

	/**
	 * 更新关键字库
	 */
	public ActionForward updateKeyWordList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		UserContext uc = this.getUserContext(request);
		System.out.println(uc.getBusinessId());
		request.setCharacterEncoding("UTF-8");
		// A missing "isCountStat" becomes "", so the whole "keyWord" value is treated as a single
		// keyword.
		String isCountStat = request.getParameter("isCountStat") == null ? "" : request.getParameter("isCountStat");
		// When isCountStat is "true" the value may hold several keywords joined by "&"; a literal
		// "&amp;" is first swapped for the marker so its ampersand survives the split. For example
		// "a&amp;b&c" becomes "a#$@$#b&c", splits to "a#$@$#b" and "c", and the first is restored
		// to "a&b".
		String keyWord = request.getParameter("keyWord").trim();
		//&amp;   替换   & ---》#$@$#  -----》 &
		String rFlag = "#$@$#";
		String tmpKeyword = "";
		String[] keywordNames ;
		if("true".equals(isCountStat)){
			if(keyWord.indexOf("&amp;") > 0){
				keyWord = keyWord.replace("&amp;", rFlag);
			}
			keywordNames = keyWord.split("&");

		}else{
			keywordNames = new String[]{keyWord};
		}

		// Empty pieces are skipped. For example, "a&&b" splits into "a", "" and "b", and only "a"
		// and "b" are recorded.
		for(int ti = 0; ti<keywordNames.length; ti++){
			tmpKeyword = keywordNames[ti];
			if(tmpKeyword != null && !"".equals(tmpKeyword)){
				//替换回 & 。
				if(tmpKeyword.indexOf(rFlag) > 0){
					tmpKeyword = tmpKeyword.replace(rFlag, "&");
				}
				// Decoding runs only after the service's special-character handling. A malformed %
				// escape makes URLDecoder throw IllegalArgumentException, which ends the handler.
				tmpKeyword = keyWordService.handleUrlSpecialChar(tmpKeyword);
				tmpKeyword = java.net.URLDecoder.decode(tmpKeyword, "UTF-8");
				// Quotes are stripped before the comma split. For example, a setting of 'x','y'
				// gives ["x","y"]; system id 3 uses "x" and any other id uses "y".
				String[] keywordTypeNames = SystemConfig.getValue("keywordTypeName").replaceAll("'", "").split(",");
				int keyWordTypeId = uc.getSystemId()==3?keyWordService.getKeyWordTypeByName(keywordTypeNames[0]).getKeyWordTypeId():keyWordService.getKeyWordTypeByName(keywordTypeNames[1]).getKeyWordTypeId();
				if(org.apache.commons.lang.StringUtils.isNotEmpty(tmpKeyword)){
					if(keyWordService.isExistByName(tmpKeyword, 0, keyWordTypeId)){//如果已经存在，修改
						// The existing entry is then fetched by name alone, and its count is
						// increased by one.
						KeyWordEx keyWordList = keyWordService.getKeyWordByName(tmpKeyword);
						keyWordList.setCount(keyWordList.getCount()+1);
						// The user id is added to a non-empty scope only when it is not already
						// there. Commas are wrapped around both sides to avoid partial matches:
						// scope "5,12" with user 2 becomes "5,12,2", while user 12 leaves it
						// unchanged. An empty scope is left empty.
						if(org.apache.commons.lang.StringUtils.isNotEmpty(keyWordList.getPersonScope()) && ("," + keyWordList.getPersonScope() + ",").indexOf("," + uc.getUsersId() + ",")<0){
							keyWordList.setPersonScope(keyWordList.getPersonScope()+","+uc.getUsersId());
						}
						SystemLog sysLog=this.getSystemLog(request, "modify", "keyWordList", ": ", keyWordList.getName());
						keyWordService.modifyKeyWordList(sysLog, keyWordList);
					}else{
						// A new keyword starts with count 1 and flag 1, uses the keyword itself as
						// its description, and has a scope of only the current user.
						KeyWordList keyWordList = new KeyWordList();
						keyWordList.setCount(1);
						keyWordList.setDescription(tmpKeyword);
						keyWordList.setFlag(1);
						keyWordList.setKeyWordTypeId(keyWordTypeId);
						keyWordList.setName(tmpKeyword);
						keyWordList.setPersonScope(uc.getUsersId());
						SystemLog sysLog=this.getSystemLog(request, "create", "keyWordList", ": ", keyWordList.getName());
						keyWordService.createKeyWordList(sysLog, keyWordList);
					}
				}
			}
		}
		// Nothing is written to the response and null is returned, so the request ends with an
		// empty body.
		return null;
	}
	//智能填写
	public ActionForward getJSONArrayOfKeyWordList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Serves autocomplete for the text in "q". The user id is parsed to int, and the scope
		// comes from the "keyWordScope" setting.
		UserContext uc = this.getUserContext(request);
		String keyword = request.getParameter("q");
		keyword = java.net.URLDecoder.decode(keyword, "UTF-8");
		//页面填写关键字是默认都以这个填写
		String keyWordScope = SystemConfig.getValue("keyWordScope");
		JSONArray jsonArray = this.keyWordService.getJSONArrayOfKeyWordList(Integer.parseInt(uc.getUsersId()), keyword, keyWordScope);
		// A null result from the service is replaced with an empty array, so the client always
		// receives valid JSON, at least "[]".
		if(jsonArray==null)
		{
			jsonArray=new JSONArray();
		} 
		response.setContentType("application/json;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(jsonArray);
		out.flush();
		out.close();
		return null;
	}
}
