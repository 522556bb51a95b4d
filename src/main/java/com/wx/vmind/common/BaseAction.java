/*
 * Shared base for Struts actions. `execute` first copies the `checkids` parameter into the
 * request, then hands off to the inherited dispatch. Subclasses use the helpers to read typed
 * request parameters with defaults, to build log records from the session's `UserContext`, and to
 * keep result lists in the session for in-memory paging and re-sorting. The paging helpers work on
 * a session key, by default "pageData": a first load stores and may sort the list, and later
 * requests fetch it, re-sort it by the `fieldName` and `asc` parameters, and echo both back as
 * request attributes for the view. Other helpers write XML or JSON to the response, stream a
 * public resource file, and queue Struts messages.
 */
package com.wx.vmind.common;

import com.wx.common.business.Killable;
import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BaseMappingAction;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.dbm.util.comparator.ReverseComparator;
import com.wx.util.Download;
import com.wx.util.GenericUtils;
import com.wx.util.Validators;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.common.struts.RunMultipartRequestHandler;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction extends BaseMappingAction {

	/**
	 * 获取用户信息
	 * @param request
	 * @return
	 */
	public UserContext getUserContext(HttpServletRequest request) {
		// `getSession(true)` creates a session when none exists, so a missing session is never the
		// problem here; the result is null only when no "UserContext" attribute has been stored.
		HttpSession session = request.getSession(true);
		UserContext uc = (UserContext) session.getAttribute("UserContext");
		return uc;
	}
	
	/**
	 * 获取每页大小
	 * @param request
	 * @return
	 */
	public int getPageSize(HttpServletRequest request) {
		UserContext uc = getUserContext(request);
		// With no user in session the page size falls back to 20 rows; otherwise the user's own
		// setting is used.
		if(uc != null) {
			return uc.getUsers().getPageSize();
		} else {
			return 20;
		}
	}
	
	/**
	 * 记录日志前获取用户信息
	 * @param request
	 * @return
	 */
	public SystemLogEx getSystemLog(HttpServletRequest request) {
		UserContext uc = getUserContext(request);
		return getSystemLog(uc);
	}
	
	/**
	 * 记录日志前获取用户信息
	 * @param request
	 * @param strings
	 * @return
	 */
	public SystemLogEx getSystemLog(HttpServletRequest request, String... strings) {
		UserContext uc = getUserContext(request);
		return getSystemLog(uc, strings);
	}
	
	/**
	 * 记录日志前获取用户信息
	 * @param uc
	 * @return
	 */
	public SystemLogEx getSystemLog(UserContext uc) {
		// Delegates with an empty description array so that every overload ends in the same
		// builder.
		return getSystemLog(uc, new String[0]);
	}
	
	/**
	 * 记录日志前获取用户信息
	 * @param uc
	 * @param strings
	 * @return
	 */
	public SystemLogEx getSystemLog(UserContext uc, String... strings) {
		// Returns null when no user is in session, so callers must check the result before logging
		// with it.
		if(uc != null) {
			SystemLogEx sysLog = new SystemLogEx();
			sysLog.setUsersId(uc.getUsers().getUsersId());
			sysLog.setLoginIp(uc.getLoginIp());
			sysLog.setLoginMac(uc.getLoginMac());
			sysLog.setLogDescription(strings);
			// The role id is held as a string and parsed here; a non-numeric value throws
			// `NumberFormatException`.
			int roleId = Integer.parseInt(uc.getRoleId());
			sysLog.setRoleName(SystemConstants.getRolesName(roleId));
			return sysLog;
		}
		return null;
	}
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception  {
		// `init` runs before the inherited dispatch so that every handler and view finds a
		// "checkids" request attribute.
		init(request);
		return super.execute(mapping, form, request, response);
	}
	
	/**
	 * 加载 checkids 到页面
	 * @param request
	 */
	public void init(HttpServletRequest request) {
		String checkids = request.getParameter("checkids");
		// A missing or whitespace-only value is stored as "", so pages never see a null attribute.
		if(checkids != null && !"".equals(checkids.trim())) {
			request.setAttribute("checkids", checkids);
		} else {
			request.setAttribute("checkids", "");
		}
	}
	
	/**
	 * 将id串转换成 id列表
	 * @param ids
	 */
	protected List<String> convertIdsToList(String ids) {
		List<String> list = new ArrayList<String>();
		// A null string yields an empty, mutable list rather than null.
		if(ids == null) {
			return list;
		}
		try {
			// `StringUtils.split` treats adjacent separators as one and drops empty tokens, so
			// "1,,2," gives [1, 2]; the copy into an `ArrayList` lets callers add or remove items.
			String[] idsArr = StringUtils.split(ids, ",");
			list = new ArrayList<String>(Arrays.asList(idsArr));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
	
	protected List convertArrToList(String[] ids) {
		List<String> list = new ArrayList<String>();
		try {
			// A null array throws inside the loop and is caught, so the result is then an empty
			// list.
			for(String id:ids) {
				list.add(id);
			}
		} catch (Exception ex) {
		}
		return list;
	}
	
	public void putPageData(HttpServletRequest request, String key, PageData pd, String fieldName) {
		if(pd != null) {
			// Needs an existing session, because `getSession(false)` does not create one.
			request.getSession(false).setAttribute(key, pd);
			// The session holds this same object, so sorting after storing still changes what
			// later requests read; no sort is done when `fieldName` is null.
			if(pd != null && fieldName != null)
				Collections.sort(pd.getList(), new FieldComparator(fieldName));
		}
	}
	
	/**
	 * 对Session List排序
	 */
	public PageData getPageData(HttpServletRequest request, String key, String fieldName, boolean asc) {
		// Sorting happens in place on the session's list, so later page requests keep this order
		// until the next sort.
		PageData pd = (PageData) (request.getSession(false).getAttribute(key));
		if(pd != null) {
			if(asc) {
				Collections.sort(pd.getList(), new FieldComparator(fieldName));
			} else {
				Collections.sort(pd.getList(), new ReverseComparator(new FieldComparator(fieldName)));
			}
		}
		// Both attributes are set even when nothing was found under the key, with `asc` turned
		// into "true" or "false" for the view.
		request.setAttribute("fieldName", fieldName);
		request.setAttribute("asc", asc + "");
		return pd;
	}
	
	public PageData getPageData(HttpServletRequest request, String key, String fieldName, String asc) {
		// Only a case-insensitive "true" means ascending; null, "" or any other text sorts
		// descending.
		return getPageData(request, key, fieldName, "true".equalsIgnoreCase(asc));
	}
	
	/**
	 * 对非分页查询结果列表排序
	 */
	public void putResultList(HttpServletRequest request, String key, List result, String fieldName) {
		// Same as `putPageData` but for a plain list held in session without paging data.
		if(result != null) {
			request.getSession(false).setAttribute(key, result);
			if(fieldName != null)
				Collections.sort(result, new FieldComparator(fieldName));
		}
	}
	
	/**
	 * 对非分页查询结果列表排序
	 */
	public List getResultList(HttpServletRequest request, String key, String fieldName, boolean asc) {
		List result = (List) (request.getSession(false).getAttribute(key));
		// Unlike `getPageData`, no sort is attempted when `fieldName` is null.
		if(result != null && fieldName != null) {
			if(asc) {
				Collections.sort(result, new FieldComparator(fieldName));
			} else {
				Collections.sort(result, new ReverseComparator(new FieldComparator(fieldName)));
			}
		}
		request.setAttribute("fieldName", fieldName);
		request.setAttribute("asc", asc + "");
		return result;
	}
	
	public List getResultList(HttpServletRequest request, String key, String fieldName, String asc) {
		return getResultList(request, key, fieldName, "true".equalsIgnoreCase(asc));
	}
	
	
	/**
	 * 获取真实的WEB-INFO目录.
	 */
	public String getWebInfDirectory(HttpServletRequest request) {
		HttpSession session = request.getSession();
		// Resolves the real file-system path of WEB-INF through the servlet context; the servlet
		// API may return null when the application is not deployed as an expanded directory.
		return session.getServletContext().getRealPath("WEB-INF");
	}
	
	/**
	 * 获取WEB-INFO的子目录.
	 */
	public String getWebInfDirectory(HttpServletRequest request, String key) {
		HttpSession session = request.getSession();
		// `key` goes to `getRealPath` unchanged, so it is a path relative to the web application
		// root, not to WEB-INF.
		return session.getServletContext().getRealPath(key);
	}
	
	
	/**
	 * 获取String类型参数
	 * 
	 * @param request
	 * @param paramName
	 * @return 返回请求参数
	 */
	public String getString(HttpServletRequest request, String paramName) throws Exception {
		// A missing parameter becomes "", never null.
		return request.getParameter(paramName) == null?"":request.getParameter(paramName);
	}

	/**
	 * 获取String类型参数
	 * 
	 * @param request
	 * @param paramName
	 * @return 返回请求参数
	 */
	public String getString(HttpServletRequest request, String paramName, String defaultValue) throws Exception {
		String v = request.getParameter(paramName);
		return v == null?defaultValue:v;
	}
	
	/**
	 * 获取String类型参数
	 * @param request
	 * @param paramName
	 * @return 返回请求参数
	 */
	public String getString(HttpServletRequest request, String paramName, String ifValue, String defaultValue) throws Exception {
		String v = request.getParameter(paramName);
		// The literal text "null" and the value equal to `ifValue` also count as absent; for
		// example with `ifValue` "-1" a submitted "-1" returns `defaultValue`. `ifValue` must not
		// be null.
		return (v == null||"null".equals(v) || ifValue.equals(v)) ? defaultValue : v;
	}
	
	/**
	 * 获取上传文件发送的参数
	 * @param request
	 * @param paramName
	 * @return
	 * @throws Exception
	 */
	public Object[] getObject(HttpServletRequest request, String paramName, ActionForm form) throws Exception {
		// Only for multipart submissions: the form must be a `BaseDynaValidatorActionForm` whose
		// handler is a `RunMultipartRequestHandler`, or a `ClassCastException` is thrown.
		BaseDynaValidatorActionForm paramForm = (BaseDynaValidatorActionForm) form ;
        RunMultipartRequestHandler	 fileHandler = (RunMultipartRequestHandler) paramForm.getMultipartRequestHandler();
        Object[] paramValue = fileHandler.getObjectArrayElements().get(paramName);
        return paramValue;
	}
	
	public String getChineseString(HttpServletRequest request, String paramName) throws Exception {
		String value = request.getParameter(paramName);
		// Takes the parameter's ISO8859-1 bytes and decodes them again with the platform default
		// charset, re-reading text that the container decoded as Latin-1.
		return value == null ? "" : new String(value.getBytes("ISO8859-1"));
	}
	
	public boolean getBoolean(HttpServletRequest request, String paramName) {
		// Accepts "true" or "on" (the value a checked checkbox sends), ignoring case; anything
		// else, including a missing parameter, is false.
		if("true".equalsIgnoreCase(request.getParameter(paramName))||"on".equalsIgnoreCase(request.getParameter(paramName))) {
			return true;
		}
		return false;
	}
	
	public boolean getBoolean(HttpServletRequest request, String paramName, boolean defaultValue) {
		String value = request.getParameter(paramName);
		// Only a missing or empty value gives `defaultValue`; any other text that is not "true" or
		// "on" gives false.
		if(value == null || value.length() == 0) {
			return defaultValue;
		}
		if("true".equalsIgnoreCase(value)||"on".equalsIgnoreCase(value)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取Int类型参数
	 * @param request
	 * @param paramName
	 * @return 返回请求参数
	 */
	public int getInt(HttpServletRequest request, String paramName) {
		// Throws `NumberFormatException` when the parameter is missing or not numeric.
		return Integer.parseInt(request.getParameter(paramName));
	}
	
	/**
	 * 获取Int类型参数
	 * @param request
	 * @param paramName
	 * @return 返回请求参数
	 */
	public int getInt(HttpServletRequest request, String paramName, int defaultValue) {
		try {
			// Any parse failure, including a missing parameter, returns `defaultValue`.
			return Integer.parseInt(request.getParameter(paramName));
		} catch(Exception ex) {
			return defaultValue;
		}
	}
	
	/**
	 * 获取Long类型参数
	 * @param request
	 * @param paramName
	 * @return 返回请求参数
	 */
	public long getLong(HttpServletRequest request, String paramName) {
		return Long.parseLong(request.getParameter(paramName));
	}
	
	/**
	 * 获取Long类型参数
	 * @param request
	 * @param paramName
	 * @return 返回请求参数
	 */
	public long getLong(HttpServletRequest request, String paramName, long defaultValue) {
		try {
			return Long.parseLong(request.getParameter(paramName));
		} catch(Exception ex) {
			return defaultValue;
		}
	}
	
	/**
	 * 获取分页参数
	 * 
	 * @param request
	 * @return 返回页面信息
	 */
	public Page getPage(HttpServletRequest request) {
		Page page = new Page();
		int i = 0;
		try {
			// The page number falls back to 1 and the row count to 0 when their parameters are
			// missing or not numeric.
			i = Integer.parseInt(request.getParameter("page"));
		} catch (NumberFormatException e) {
			i = 1;
		}
		page.setPage(i);
		try {
			i = Integer.parseInt(request.getParameter("rowCount"));
		} catch (NumberFormatException e) {
			i = 0;
		}
		page.setRowCount(i);
		// The page size comes from the logged-in user, so this requires a `UserContext` in the
		// session.
		page.setPageSize(getUserContext(request).getUsers().getPageSize());
		return page;
	}
	
	/**
	 * 获取内存分页参数
	 * @param request
	 * @return
	 */
	private Page getMemoryPage(HttpServletRequest request) {
		Page page = new Page();
		// Unlike `getPage`, this falls back to 20 rows through `getPageSize` when no user is in
		// session.
		page.setPage(getInt(request, "page", 1));
		page.setPageSize(getPageSize(request));
		return page;
	}

	/**
	 * 进入次action，内存分页首次加载数据参数处理
	 */
	public void processMemoryPageFristTime(HttpServletRequest request, List result) {
		Page page = getMemoryPage(request);
		// The row count is the size of the whole list, since every row is held in memory; a null
		// result counts as 0 rows.
		page.setRowCount(result == null? 0 : result.size());
		PageData pd = new PageData(page, result);
		// The first load sorts only ascending, by the `fieldName` parameter if one was sent, and
		// stores the data under "pageData".
		putPageData(request, "pageData", pd, request.getParameter("fieldName"));
	}
	
	/**
	 * 内存分页，排序与页面计算
	 */
	public void processMemoryPageData(HttpServletRequest request) {
		String fieldName = request.getParameter("fieldName");
		String asc = request.getParameter("asc");
		// Requires that `processMemoryPageFristTime` stored "pageData" earlier in this session;
		// the list is re-sorted in place before the page window is computed.
		PageData pd = getPageData(request, "pageData", fieldName, asc);
		pd.computeMemoryPage(getInt(request, "page", 1));
		// Overwrites the attributes `getPageData` set, so the view sees the submitted text of
		// `asc` rather than "true" or "false".
		request.setAttribute("fieldName", fieldName);
		request.setAttribute("asc", asc);
		request.setAttribute("pageData", pd);
	}
	
	/**
	 * 内存分页，如果是排序，回写新排序
	 */
	public void sendPageData(HttpServletRequest request, PageData pd) {
		String asc = request.getParameter("asc");
		// A non-empty `asc` marks a sort request: the session copy under "pageData" is re-sorted
		// and replaces the passed `pd`; otherwise `pd` is published as given.
		if(asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
			request.setAttribute("pageData", pd);
		} else {
			request.setAttribute("pageData", pd);
		}
	}
	
	/**
	 * 内存分页，排序处理
	 */
	public boolean doSortPageData(HttpServletRequest request, String key) {
		String asc = request.getParameter("asc");
		// Returns true only when a sort was handled, so callers can skip reloading data; the
		// re-sorted data is published under the same key.
		if(asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			PageData pd = getPageData(request, key, fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
			request.setAttribute(key, pd);
			return true;
		}
		return false;
	}
	
	/**
	 * 内存分页，排序处理
	 */
	public boolean doSortPageData(HttpServletRequest request) {
		return doSortPageData(request, "pageData");
	}
	
	public void setPageData(HttpServletRequest request, String key, PageData pd, String fieldName, boolean asc) {
		// Unlike `putPageData`, this honours the sort direction and needs a non-null `pd`; the
		// sort attributes are set only when a field is given.
		request.getSession(false).setAttribute(key, pd);
		if(fieldName != null) {
			if(asc) {
				Collections.sort(pd.getList(), new FieldComparator(fieldName));
			} else {
				Collections.sort(pd.getList(), new ReverseComparator(new FieldComparator(fieldName)));
			}
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc + "");
		}
	}
	
	public void setPageData(HttpServletRequest request, PageData pd) {
		// Stores under the default key with no sort.
		setPageData(request, "pageData", pd, null, true);
	}

	/**
	 * Set through `setKillable` and used by `cancelRequest` to stop a running process.
	 */
	private Killable killable = null;
		
	public void setKillable(Killable killable) {
		this.killable = killable;
	}
	
	/**
	 * 取消当前操作
	 */
	public ActionForward cancelRequest(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String processId = getString(request, "processId");
		// The `processId` parameter is passed on as "" when missing.
		killable.kill(processId);
		return mapping.findForward("cancel");
	}
	
	/**
	 * 获取缓存的Key
	 * @param request
	 * @return
	 */
	public MyCacheKey getCacheKey(HttpServletRequest request){
		// Keying by session id gives one cache key per session; this requires an existing session.
		HttpSession session = request.getSession(false);
		String sessioId = session.getId();
		return  new MyCacheKey(sessioId);
	}

	/**
	 * 文件下载.
	 */
	public ActionForward download(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String path = getString(request, "path");
		String fileName = getString(request, "name");
		// A path that fails the check gets a null forward with nothing written to the response.
		if(!isPublicResourcePath(path)) {
			return null;
		}
    	try {
			// Errors while streaming are swallowed; the method returns null because any output
			// goes straight into the response.
			Download.download(	response,
			 						fileName,
			 						request.getSession().getServletContext().getResourceAsStream(path));
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 判断资源路径是否为可公开访问的应用资源（不含上级目录及 WEB-INF、META-INF）.
	 */
	private boolean isPublicResourcePath(String path) {
		if(path == null || path.trim().length() == 0) {
			return false;
		}
		// Backslashes become slashes so both separator styles are checked. For
		// "/./WEB-INF/web.xml" the segments are "", ".", "WEB-INF", "web.xml"; the first
		// meaningful one is WEB-INF, so the path is refused. "img/../x" is refused at "..".
		String[] segments = path.replace('\\', '/').split("/");
		String first = null;
		for(String segment : segments) {
			String s = segment.trim();
			if("..".equals(s)) {
				return false;
			}
			if(first == null && s.length() > 0 && !".".equals(s)) {
				first = s;
			}
		}
		// A path made only of slashes, dots or blanks has no meaningful segment and is refused.
		if(first == null) {
			return false;
		}
		// The comparison ignores case, so "web-inf" is refused as well.
		return !("WEB-INF".equalsIgnoreCase(first) || "META-INF".equalsIgnoreCase(first));
	}
	
	/**
	 * 对输出的XML设置头部信息
	 * @param response
	 */
	protected void setXMLResponse(HttpServletResponse response) {
		// Also applied by `returnJSON`, so JSON replies carry this XML content type; the three
		// headers stop browsers and proxies from caching the answer.
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Pragma", "no-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setHeader("Expires", "0");  
	}
	
	
	/**
	 * 当前时间
	 */
	public void setDefaultTime(HttpServletRequest request){
		java.util.Date date = new java.util.Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		// `defalutTime` is the full current date and time. The other three values use only the
		// date, with fixed day-start and day-end times appended; a request at 09:05:07 still gets
		// 00:00:00 and 23:59:59.
		String defalutTime = format.format(date);
		String defalutBeginTime = formatDate.format(date)+" 00:00:00";
		String defalutEndTime = formatDate.format(date)+" 23:59:59";
		String defalutDate = formatDate.format(date);
		request.setAttribute("defalutTime", defalutTime);
		request.setAttribute("defalutBeginTime", defalutBeginTime);
		request.setAttribute("defalutEndTime", defalutEndTime);
		request.setAttribute("defalutDate", defalutDate);
	}


	/**
	 * 提供在页面直接弹出消息窗口的功能
	 * @param request
	 * @param isError: 是错误还是普通信息
	 * @param msg: 要显示的信息主体
	 * @param isJavaScript: 是否是js提交
	 * @param action: 如果action表示不是null，那么就是徐提交页面，否则不是
	 */
	public void setPageMessage(HttpServletRequest request, boolean isError, String msg, boolean isJavaScript, Integer action) {
		// A blank message does nothing; otherwise `msg` is passed as the single replacement value
		// of the message key.
		if(!Validators.isNull(msg)) {
			String pageMessage=GenericUtils.defaultToIso(msg);
			ActionMessages messages=new ActionMessages();
			String property = isError ? "org.apache.struts.action.ERROR" : "org.apache.struts.action.ACTION_MESSAGE";
			String key = isError ? "global.message.error" : "global.message.success";
			messages.add(property, new ActionMessage(key, pageMessage));
			if(isError) {
				// `saveErrors` and `saveMessages` replace what this request already held, unlike
				// `addPageMessage`.
				saveErrors(request, messages);
			} else {
				saveMessages(request, messages);
			}
			if(isJavaScript){
				// Tells the view whether the message is to be shown from script or in the page.
				request.setAttribute("page_messages_js", "true");
			}else{
				request.setAttribute("page_messages_js", "false");
			}
			if(action != null){
				request.setAttribute("page_messages_action", action);
			}
		}
	}
	
	/**
	 * 添加信息提式
	 * @param request
	 * @param isError
	 * @param msg
	 * @param isJavaScript
	 * @param action
	 */
	public void addPageMessage(HttpServletRequest request, boolean isError, String msg, boolean isJavaScript, Integer action) {
		if(!Validators.isNull(msg)) {
			String pageMessage=GenericUtils.defaultToIso(msg);
			ActionMessages messages=getMessages(request);
			String property = isError ? "org.apache.struts.action.ERROR" : "org.apache.struts.action.ACTION_MESSAGE";
			String key = isError ? "global.message.error" : "global.message.success";
			// Emptiness is checked before the add: only when the fetched set was empty is it
			// handed to `addErrors` or `addMessages`, while a non-empty set is just appended to.
			boolean isEmpty = messages.isEmpty();
			messages.add(property, new ActionMessage(key, pageMessage));
			if(isError) {
				if(isEmpty) addErrors(request, messages);
			} else {
				if(isEmpty) addMessages(request, messages);
			}
			if(isJavaScript){
				request.setAttribute("page_messages_js", "true");
			}else{
				request.setAttribute("page_messages_js", "false");
			}
			if(action != null){
				request.setAttribute("page_messages_action", action);
			}
		}
	}
	

	/**
	 * 获取异常信息
	 * @param e
	 * @return
	 */
	public String getExceptionMsg(Exception e) {
		if(e != null) {
			String msg = e.getMessage();
			// Only messages that begin with `Global.EXCEPTION_CAP` are returned. `stripStart`
			// removes leading characters found anywhere in that constant, treated as a set of
			// characters rather than one prefix. Null is returned if nothing remains.
			if(!Validators.isNull(msg) && msg.startsWith(Global.EXCEPTION_CAP)) {
				String realMsg = StringUtils.stripStart(msg, Global.EXCEPTION_CAP);
				if(!Validators.isNull(realMsg)) {
					return realMsg;
				}
			}
		}
		return null;
	}
	
	/**
	 * 返回JSON
	 * @param response
	 * @param json
	 * @throws JSONException 
	 * @throws IOException 
	 */
	public ActionForward returnJSON(HttpServletResponse response, JSONObject json) throws JSONException, IOException {
		setXMLResponse(response);
		// Returns null so Struts forwards nowhere, because the JSON has already been written.
		json.write(response.getWriter());
		return null;
	}
	
	/**
	 * 字符串链接
	 * @param values
	 * @return
	 */
	public String join(List<String> values) {
		return this.join(values, " ∮ ");
	}
	
	/**
	 * 字符串链接
	 * @param values
	 * @param sep
	 * @return
	 */
	public String join(List<String> values, String sep) {
		// `values` must not be null. A separator goes before each value and the first one is cut
		// off, so ["a","b"] with "," builds ",a,b" and returns "a,b".
		if(values.isEmpty()) return "";
		StringBuffer sb = new StringBuffer();
		for(String value:values) {
			sb.append(sep);
			sb.append(value);
		}
		return sb.substring(sep.length());
	}
	
	
	public void buildXMLTree(Element root, HttpServletResponse response) throws IOException {
		this.setXMLResponse(response);	
		OutputStream out = response.getOutputStream();
		XMLOutputter outputter = new XMLOutputterUtils("	", true, "UTF-8");
		// The caller's element is wrapped in a `<tree id="0">` root; JDOM refuses to add an
		// element that already has a parent.
		Element vroot = new Element("tree");
		vroot.setAttribute("id", "0");
		vroot.addContent(root);
		Document document = new Document(vroot);
		outputter.output(document, out);
		out.flush();
	}
	
	
	/**
	 * 根据字符串分割取得 两个字符串拥有的相同值
	 * @param str1
	 * 					字符串一
	 * @param str2
	 * 					字符串二
	 * @param split
	 * 					分割符号对象
	 * @return String
	 * 					字符串一 与 字符串二拥有的相同值
	 */
	public static String mergeStringBySplit(String str1, String str2, String split) {
		if ((str1 != null) && (str2 != null)) {
			// A null or empty separator defaults to a single space.
			if ((split == null) || "".equals(split)) {
				split = " ";
			}
			String[] arr1 = StringUtils.split(str1, split);
			String[] arr2 = StringUtils.split(str2, split);
			if (!(ArrayUtils.isEmpty(arr1)||ArrayUtils.isEmpty(arr2))) {
				// The `HashSet` keeps each shared token once and does not keep input order. For
				// "a,b,b,c" and "b,c,d" with "," the result joins b and c. Null is returned when
				// either input is null or empty, or when no token is shared.
				Set<String> strSet = new HashSet<String>();
				boolean contains = false;
				for (String s1 : arr1) {
					if(ArrayUtils.contains(arr2, s1)) {
						strSet.add(s1);
						contains = true;
					}
				}
				if(contains) {
					return StringUtils.join(strSet.toArray(), split);
				}
			}
		}
		return null;
	}

	/* forward field of struts-config.xml ******************************/
	// 常用方法标识
	public static final String SUCCESS = "success";
	public static final String FAIL = "fail";
	public static final String ERROR = "error";
	public static final String REFRESH = "refresh";
	public static final String MSGERRPAGE = "msgerrPage";
	public static final String SUCCESSCLOSE = "successClose";

	
}
