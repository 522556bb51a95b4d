/*
 * Struts dispatch actions that serve protocol categories, a two-level hierarchy of top-level
 * categories (parentId 0) and subcategories, to the web client. Most tree handlers load categories
 * from ProtocolService, keep those the user's permitted DataProtocol entries allow, and write XML
 * straight to the response, returning null so no forward follows. getProtocolSetting and
 * setProtocolSetting share request attributes, so a save can rebuild the same paged settings view
 * through the input forward. The static outputProtocolXml sorts the categories, hangs them under
 * an "entire agreement" node and appends privilege opcodes as userdata.
 */
package com.wx.vmind.system.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.system.business.ProtocolService;
import com.wx.vmind.users.dao.impl.PrivilegeDaoImpl;
import com.wx.vmind.users.domain.Privilege;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.json.JSONObject;

public class ProtocolAction extends BaseAction {
	/**
	 * Injected through its setter; every handler that reads settings or builds a tree from the
	 * service needs it set first.
	 */
	private ProtocolService protocolService = null;
	/**
	 * Used only by sendProtocolSetting for export and for writing the configuration.
	 */
	private ClueService clueService = null;

	public void setProtocolService(ProtocolService protocolService) {
		this.protocolService = protocolService;
	}

	public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}

	/**
	 * <p>
	 * 协议全地址树
	 * </p>
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward popProtocolTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String sId = request.getParameter("id");
		
		// A missing or empty id becomes "-1", the id outputProtocolXml in this class gives its
		// "entire agreement" node.
		if (sId == null || "".equals(sId))
			sId = "-1";
		
		int systemId = 0;
		
		try {
			// new Integer throws NumberFormatException for null as well as for non-numeric text,
			// so a missing or bad systemId becomes 1; systemId is 0 only when the parameter parses
			// to 0, and then the empty list is written.
			systemId = new Integer(request.getParameter("systemId"));
		} catch (NumberFormatException e) {
			systemId = 1;
		}
		List list = new ArrayList();
		if (systemId != 0)
			list = protocolService.getProtocolView(systemId);
		OutputStream out = response.getOutputStream();
		response.setContentType("text/xml");
		XmlActionUtils.outputProtocolXml(list, out, sId);
		System.out.println(new Date());
		return null;
	}
	
	/**
	 * <p>
	 * 协议类别树
	 * </p>
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward popProtocolTypeTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String sId = request.getParameter("id");
		
		// Same id and systemId defaulting as popProtocolTree; only the service call differs,
		// returning type-level categories.
		if (sId == null || "".equals(sId))
			sId = "-1";
		
		int systemId = 0;
		
		try {
			systemId = new Integer(request.getParameter("systemId"));
		} catch (NumberFormatException e) {
			systemId = 1;
		}
		List list = new ArrayList();
		if (systemId != 0)
			list = protocolService.getProtocolTypeView(systemId);
		OutputStream out = response.getOutputStream();
		response.setContentType("text/xml");
		XmlActionUtils.outputProtocolXml(list, out, sId);
		System.out.println(new Date());
		return null;
	}
	
	/**
	 * <p>
	 * 资源管理-数据导入用：返回数据协议树
	 * </p>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward popProtocolTreeForSource(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		setXMLResponse(response);
		// The system comes from the session's user context, not from a request parameter.
		int systemId = getUserContext(request).getSystemId();
		
		// 返回使用，过滤的大类
		List<ProtocolCategory> list = new ArrayList<ProtocolCategory>();
		
		// 用户的权限
		List<DataProtocol> userProtocolList = getUserContext(request).getUserPowerProtocols();
		
		List allSearchList = new ArrayList();
		// With no permitted protocols the category lookup is skipped and an empty list is still
		// written.
		if(userProtocolList != null && userProtocolList.size() > 0){
			
			// 系统的所有大类、小类
			allSearchList = protocolService.getProtocolListForSource(systemId);
			
			for (int i = 0; i < allSearchList.size(); i++) {
				
				ProtocolCategory pc = (ProtocolCategory) allSearchList.get(i);
				// 大类
				if (pc.getLevels() == 1) {
					for(DataProtocol dp: userProtocolList) {
						if(dp.getProtocolTypeId() == pc.getCategoryId()) {
							list.add(pc);
						}
					}
				// 小类	
				} else if (pc.getLevels() == 2) {
					// A subcategory needs two matches: the entry's type id must equal the
					// subcategory's parent id, and the subcategory id must appear in the entry's
					// protocolIds list.
					for(DataProtocol dp: userProtocolList) {
						if(dp.getProtocolTypeId() == pc.getParentId()) {
							
					        // protocolIds is read as a comma-separated id list, and commas are
					        // added at both ends of the list and the id so only whole ids match. For example,
					        // "3,12" becomes ",3,12," and category 12 is looked for as ",12,".
					        if( ("," + dp.getProtocolIds() + ",").indexOf("," + pc.getCategoryId() + ",") >= 0) {
					        		list.add(pc);
					        }
							 
						}
					}
				}
		    }
		}
		
		OutputStream out = response.getOutputStream();
		
		XmlActionUtils.outputProtocolXml(list, out);
		return null;
	}
	/**
	 * 获得范文检索有权限大小类
	 */
	public ActionForward popProtocolTreeForSearches(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		setXMLResponse(response);
		int systemId = getUserContext(request).getSystemId();
		
		// 返回使用，过滤的大类
		List<ProtocolCategory> list = new ArrayList<ProtocolCategory>();
		
		// 用户的权限
		List<DataProtocol> userProtocolList = getUserContext(request).getUserPowerProtocols();
		if(userProtocolList != null && userProtocolList.size() > 0){
			
			// 系统的所有大类、小类
			List allSearchList = protocolService.getProtocolListForSearches(systemId);
			// Unlike popProtocolTreeForSource, a null or empty service result is also guarded here
			// before filtering.
			if(allSearchList!=null && allSearchList.size()>0){
				for (int i = 0; i < allSearchList.size(); i++) {
					
					ProtocolCategory pc = (ProtocolCategory) allSearchList.get(i);
					// 大类
					if (pc.getLevels() == 1) {
						for(DataProtocol dp: userProtocolList) {
							if(dp.getProtocolTypeId() == pc.getCategoryId()) {
								list.add(pc);
							}
						}
					// 小类	
					} else if (pc.getLevels() == 2) {
						for(DataProtocol dp: userProtocolList) {
							if(dp.getProtocolTypeId() == pc.getParentId()) { 
						        // Same comma-list test as in popProtocolTreeForSource: ",3,12,"
						        // contains ",12,", so subcategory 12 is kept.
						        if( ("," + dp.getProtocolIds() + ",").indexOf("," + pc.getCategoryId() + ",") >= 0) {
						        		list.add(pc);
						        }
							}
						}
					}
			    }
			}			
		}
		
		OutputStream out = response.getOutputStream();
		
		XmlActionUtils.outputProtocolXml(list, out);
		return null;
	}

	/**
	 * <p>
	 * 返回全体数据协议树
	 * </p>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward popRefProtocolTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		OutputStream out = response.getOutputStream();
		response.setContentType("text/xml");
		// The flag defaults to "2"; only "1" switches to the service overload that takes the extra
		// "45" argument.
		String harmfulPicSelected = getString(request, "harmfulPicSelected", "2");			

		List<ProtocolCategory> list = new ArrayList<ProtocolCategory>(); 
		try {
			if(harmfulPicSelected.equals("1")){
				list = protocolService.getProtTypeProtTree(getUserContext(request), "45");
			}else{
				list = protocolService.getProtTypeProtTree(getUserContext(request));
			}
			
			XmlActionUtils.outputProtocolXml(list, out);

		} catch (Exception ex) {
			getLogger().info("get ProtocolType protocol Tree:", ex);
		}

		return null;
	}
	
	
	/**
	 * <p>
	 * 线索、案件业务协议设置
	 * </p>
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward popClueTypeProtocol(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
		// The system is fixed at 1 here regardless of the user.
		int systemId = 1;
		
		int clueTypeId = ConvertUtils.toInt(baseForm.get("clueTypeId"));
		List protocolList = null;
		// Protocols are looked up only for clue type ids above 20; otherwise the page receives a
		// null protocolList.
		if (clueTypeId > 20)
			protocolList = SystemConstants.getClueTypeProtocol(systemId, clueTypeId);
		request.setAttribute("protocolList", protocolList);
		
		return mapping.findForward("popClueTypeProtocolForm");
	}
	
	/**
	 * Returns null without writing anything, so the response has no body.
	 */
	public ActionForward PopClueTypeSetting(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return null;
	}
	
	/**
	 * <p>
	 * 查询协议设置
	 * </p>
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getProtocolSetting(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String systemIdStr = request.getParameter("systemId");
		String typeIdStr = request.getParameter("parentId");
		String idStr = request.getParameter("id");
		String flagStr = request.getParameter("flag");
		String dates = request.getParameter("dates");
		// pageIndex is read only from attributes, which setProtocolSetting sets before its input
		// forward; a direct request keeps the stored page.
		String pageIndex = (String)request.getAttribute("pageIndex");
		
		// Each value falls back to a request attribute of the same name, which is how a forward
		// from setProtocolSetting passes its parameters back in.
		if(systemIdStr == null) systemIdStr = (String) request.getAttribute("systemId");
		if(typeIdStr == null) typeIdStr = (String) request.getAttribute("parentId");
		if(idStr == null) idStr = (String) request.getAttribute("id");
		
		
		int systemId = -1;
		int typeId = -1;
		int id = -1;
		
		// Blank or non-numeric id, parentId and systemId all end up as -1 and are passed on as -1.
		if (idStr == null || "".equals(idStr)) {
		} else {
			try {
				id = new Integer(idStr);
			} catch (NumberFormatException e) {
				id = -1;
			}
		}
		
		if (typeIdStr == null || "".equals(typeIdStr)) {
		} else {
			try {
				typeId = new Integer(typeIdStr);
			} catch (NumberFormatException e) {
				typeId = -1;
			}
		}
		
		if (systemIdStr == null || "".equals(systemIdStr)) {
		} else {
			try {
				systemId = new Integer(systemIdStr);
			} catch (NumberFormatException e) {
				systemId = -1;
			}
		}
		
		int p = -1;
		
		if (pageIndex == null || "".equals(pageIndex)) {
		} else {
			try {
				p = new Integer(pageIndex);
			} catch (NumberFormatException e) {
				p = -1;
			}
		}
		
		Page page = getPage(request);
		
		// The page index overrides the stored page only when a number was supplied.
		if(p != -1)page.setPage(p); 
	
		List ptList = protocolService.getProtocolTypeList(typeId);
		// The setting keys and the current page of protocols are both loaded first because
		// getProtocolSetting merges them into the rows shown.
		List keyList = protocolService.getProtocolSettingKey(systemId, typeId);
		PageData pd = protocolService.getProtocolList(page, typeId, id);
		List list = protocolService.getProtocolSetting(keyList, pd.getList(), systemId, typeId, id);
		
		// reason1 "2" tells the page that the current page holds no protocols.
		if (pd.getList().size() == 0) {
			request.setAttribute("reason1", "2");
		}
		
		request.setAttribute("protocolSettingList", list);
		request.setAttribute("protocolTypeList", ptList);
		
		sendPageData(request, pd);
		
		request.setAttribute("protocolKeyList", keyList);
		request.setAttribute("systemIdStr", systemIdStr);
		request.setAttribute("typeIdStr", typeIdStr);
		request.setAttribute("idStr", idStr);
		request.setAttribute("flagStr", flagStr);
		request.setAttribute("dates", dates);
		// The same raw strings are exposed under both the *Str names and the plain names the next
		// request falls back to.
		request.setAttribute("systemId", systemIdStr);
		request.setAttribute("typeId", typeIdStr);
		request.setAttribute("id", idStr);
		request.setAttribute("flag", flagStr);
		// 返回信息
		request.setAttribute("reason", request.getAttribute("reason"));

		return mapping.getInputForward();
	}
	
	/**
	 * <p>
	 * 协议设置
	 * </p>
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward setProtocolSetting(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String protocolIds = request.getParameter("protocolIds");
		String protocolKeys = request.getParameter("protocolKeys");
		String protocolValues = request.getParameter("protocolValues");
		String flag = request.getParameter("flag");
		String dates = request.getParameter("dates");
		String pageIndex = request.getParameter("pageIndex");
		String systemId = request.getParameter("systemId");
		String typeId = request.getParameter("typeId");
		String id = request.getParameter("id");
		
		// Keys, values and ids arrive as delimited strings and are split by the inherited
		// convertIdsToList.
		List pKList = convertIdsToList(protocolKeys);
		List pVList = convertIdsToList(protocolValues);
		List pIdList = convertIdsToList(protocolIds);
		
		String[] strK = null;
		String[] strV = null;
		String[] strId = null;
		
		// Each array stays null when its list is null or empty, and the service then receives null
		// for it.
		if (pKList != null && pKList.size() > 0) {
			strK = new String[pKList.size()];
			for (int i = 0; i < pKList.size(); i++) {
				strK[i] = (String) pKList.get(i);
			}
		}
		
		if (pVList != null && pVList.size() > 0) {
			strV = new String[pVList.size()];
			for (int i = 0; i < pVList.size(); i++) {
				strV[i] = (String) pVList.get(i);
			}
		}
		
		if (pIdList != null && pIdList.size() > 0) {
			strId = new String[pIdList.size()];
			for (int i = 0; i < pIdList.size(); i++) {
				strId[i] = (String) pIdList.get(i);
			}
		}
		// typeId is stored as "parentId" because getProtocolSetting reads the category type under
		// that name when rebuilding the page.
		request.setAttribute("systemId", systemId);
		request.setAttribute("parentId", typeId);
		request.setAttribute("id", id);
		request.setAttribute("dates", dates);
		request.setAttribute("pageIndex", pageIndex);
		

		try {
			// Without protocol ids nothing is saved, but the request still reaches the success
			// flag below.
			if (protocolIds != null && !"".equals(protocolIds)) {
				protocolService.ProtocolSetting(
						getSystemLog(request, "set", BeanMessageUtil.getMessage("vmind.protocol.switching.system")),
						systemId, strId, flag, strK, strV);	
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the handler returns before setting reason, so the redisplayed page shows
			// no success flag.
			return mapping.getInputForward();
		}
		
		// getProtocolSetting copies this "3" back into the request it renders.
		request.setAttribute("reason", "3"); 					// 成功 标识
		return mapping.getInputForward();
	}
	
	/**
	 * <p>
	 * 协议发送
	 * </p>
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward sendProtocolSetting(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String systemId = request.getParameter("systemId");

		try {
			int _systemId = ConvertUtils.toInt(systemId);
			
			// Export mode streams a spreadsheet attachment and returns null, so none of the reason
			// flags below are set for it.
			if ("forExportProtocol".equals(getString(request, "send"))) {
				response.setContentType("application/octet-stream");
				response.setHeader("Content-disposition", "attachment; filename=protocolSetting.xls");
				
				// The export receives the raw systemId string, while the configuration writer
				// below uses the parsed int.
				clueService.exportProtocol(response.getOutputStream(), systemId);
				return null;
			}
			// Writes the protocol configuration for the system into the web application's WEB-INF
			// directory.
			clueService.writerProtocolConfig(_systemId, getUserContext(request), getWebInfDirectory(request));
			
			request.setAttribute("reason", "3");
		}catch(DaoException e){
			request.setAttribute("reason", "1");
			e.printStackTrace();
		} catch (Exception e) {
			request.setAttribute("reason", "1");
			e.printStackTrace();
		}

		return mapping.getInputForward();
	}


	/*
	 * 我管辖的单位协议权限设置
	 */
	public ActionForward getSystemManagedProtocolTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		UserContext uc = getUserContext(request);
		
		List list = protocolService.getSystemManagedProtocolTree2(uc);
		
		List list2 = protocolService.filterProtocolCategorys2(list);

		OutputStream out = response.getOutputStream();
		// Calls this class's own static builder, not the XmlActionUtils one used by the other tree
		// handlers.
		outputProtocolXml(list2, out);
		return null;
	}
	
	/*
	 * 设置权限
	 */
	public ActionForward setSystemProtocolTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		JSONObject json = new JSONObject();
		// result starts at 0 so any exception leaves the failure value; it becomes 1 only after
		// the service call returns.
		json.put("result", 0);	
		
		try {
			UserContext uc = getUserContext(request);
			String treeCheckedIds = getString(request, "treeCheckedIds");
			protocolService.setSystemProtocolTree(uc, treeCheckedIds);
			
			json.put("result", 1);	
		} catch (BPException e) {
			json.put("reason", e.getMessage());	
		} catch (Exception e) {
			json.put("reason", BeanMessageUtil.getMessage("vmind.custom.protocol.failed!"));
			getLogger().debug("setSystemProtocolTree", e);
		}
		
		return returnJSON(response, json);
	}
	
	/**
	 * Builds the tree in one pass over result and then clears that list, so a caller must not
	 * reuse the list it passed in.
	 */
	public static void outputProtocolXml(List result,
			OutputStream out) throws Exception {
		XMLOutputter outputter = new XMLOutputterUtils("\t",true,"UTF-8");
		Element root = new Element("tree");
		root.setAttribute("id", "0");
		Element item;
		// Maps each category id string to its XML element so children can find their parent; "0"
		// is the root and "-1" the top item.
		Map<String, Element> map = new HashMap<String, Element>();
		map.put("0", root);
		item = new Element("item");
		// With no categories a placeholder item without an id is added instead, yet it is still
		// stored under "-1" so any later lookup finds a parent.
		if (result.size() == 0) {
			item.setAttribute("text", BeanMessageUtil.getMessage("vmind.Association.Agreement.unauthorized"));
			item.setAttribute("tooltip", BeanMessageUtil.getMessage("vmind.You.do.not.get.agreement.permission.to.license.to.others"));
			item.setAttribute("im0", "casesList.gif");
			item.setAttribute("im1", "casesList.gif");
			item.setAttribute("im2", "casesList.gif");
			item.setAttribute("child", "1");
			item.setAttribute("select", "1");
			root.addContent(item);
			
		} else {
			item.setAttribute("id", "-1");
			item.setAttribute("open", "1");
			item.setAttribute("text", BeanMessageUtil.getMessage("vmind.entire.agreement"));
			item.setAttribute("im0", "casesList.gif");
			item.setAttribute("im1", "casesList.gif");
			item.setAttribute("im2", "casesList.gif");
			item.setAttribute("child", "1");
			item.setAttribute("select", "1");
			root.addContent(item);
		}
		map.put("-1", item);
		
		
		// The raw list is sorted in place and every element must be a ProtocolCategory, or the
		// cast inside the comparator fails.
		Collections.sort(result, new Comparator<ProtocolCategory>() {
			public int compare(ProtocolCategory o1, ProtocolCategory o2){
				// Top-level categories sort before subcategories; top-levels compare by name
				// case-sensitively and subcategories by description ignoring case.
				boolean c1 = o1.getParentId() != 0;
				boolean c2 = o2.getParentId() != 0;
				if (c1 && c2) {
					return compareText(o1.getDescription(), o2.getDescription(), true);
				} else if (!c1 && !c2) {
					return compareText(o1.getName(), o2.getName(), false);
				} else {
					return c1 ? 1 : -1;
				}
			}
		});
		
    	String v = SystemConfig.getValue("resourcesLang");      
    	
    	//简体中文：先挂大类，再挂小类
    	if (v.equals("zh_CN")) {    
    		// fList collects top-level categories and tmpList collects unique subcategories, whose
    		// uniqueness follows ProtocolCategory.equals.
    		List<ProtocolCategory> tmpList = new ArrayList<ProtocolCategory>();
    		List<ProtocolCategory> fList = new ArrayList<ProtocolCategory>();
    		for (int i = 0; i < result.size(); i++) {
    			ProtocolCategory protCategory = (ProtocolCategory)result.get(i);
    			if(protCategory.getParentId()== 0){
    				Element pElement = map.get("-1");
    				if (pElement == null)
    					throw new Exception ("Not find parent element!");
    				// A category id already in the map is not attached twice.
    				if (!map.containsKey(protCategory.getCategoryId() + "")) {
    					Element cElement = getProtTreeItem(protCategory);
    					map.put(protCategory.getCategoryId()  + "", cElement);
    					pElement.addContent(cElement);
    				}
    				fList.add(protCategory);
    			}else{
    				if(!tmpList.contains(protCategory)){
    					tmpList.add(protCategory);
    				}
    			}
    		}
    		
    		// Subcategories are attached in a second pass, after every top-level element exists in
    		// the map.
    		for (int i = 0; i < tmpList.size(); i++) {
    			ProtocolCategory protCategory = tmpList.get(i);		
    			if(!fList.contains(protCategory)){
    				int pint = protCategory.getParentId();
    				if (pint == 0) pint = -1;
    				Element pElement = map.get(pint + "");
    				// A subcategory whose parent category is absent from the list aborts the whole
    				// output with this exception.
    				if (pElement == null)
    					throw new Exception ("Not find parent element!");
    				if (!map.containsKey(protCategory.getCategoryId() + "")) {
    					Element cElement = getProtTreeItem(protCategory);
    					map.put(protCategory.getCategoryId() + "", cElement);
    					pElement.addContent(cElement);
    				}
    			}
    		}
    		
    	}
    	else
    	{
    		// Single pass that relies on the sort above placing parents first; here a repeated
    		// category id is attached again and replaces its map entry.
    		for (int i = 0; i < result.size(); i++) {
    			ProtocolCategory protCategory = (ProtocolCategory)result.get(i);
    			Element pElement = map.get (
    					((protCategory.getParentId() == 0) ? -1 : protCategory.getParentId()) + "");
    			if (pElement == null)
    				throw new Exception ("Not find parent element!");
    			Element cElement = getProtTreeItem(protCategory);
    			map.put(protCategory.getCategoryId() + "", cElement);
    			pElement.addContent(cElement);
    		}
    	}
    	
		PrivilegeDaoImpl pd = new PrivilegeDaoImpl();
		// Loads every privilege registered for the "systemProtocol" resource code, with -1 passed
		// for the other filters.
		List<Privilege> list = pd.getPrivileges(-1, -1, PrivilegeUtils.getRescode("systemProtocol"), -1L);
		
		StringBuffer sb = new StringBuffer();
		for (Privilege p : list) {
			// Each opcode gets a leading comma that substring(1) then drops; opcodes 5 and 7 give
			// ",5,7" and then "5,7".
			sb.append(",").append(p.getOpcode());
		}
		String value = "";
		if (sb.length() > 0) {
			value = sb.substring(1);
		}
		
		// The joined opcodes travel to the client as a userdata node named "init", empty when
		// there are no privileges.
		TreeElement userItem = new TreeElement("userdata");
		userItem.setAttribute("name", "init");
		userItem.setText(value);
		root.addContent(userItem);
			
		Document document = new Document(root);
		outputter.output(document, out);
		// Flushed before the list and map are cleared so the whole document is written out.
		out.flush();
		result.clear();
		map.clear();
	}
	
	/**
	 * A null sorts before any non-null value: a null and b non-null gives 0 - 1 = -1, and two
	 * nulls compare as 0.
	 */
	private static int compareText(String a, String b, boolean ignoreCase) {
		if (a == null || b == null) {
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		}
		return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
	}

	/**
	 * Top-level ids get a "-P" prefix so they cannot clash with numeric subcategory ids; category
	 * 3 becomes "-P3" while subcategory 12 stays "12".
	 */
	private static Element getProtTreeItem(ProtocolCategory entry) {
		TreeElement e = new TreeElement("item");		
		e.setOrder(entry.getCategoryId());
		String id = "";
		String img = "";
		// The map in outputProtocolXml is keyed by the unprefixed category id, so subcategories
		// still find their parent despite the "-P" element id.
		if (entry.getParentId() == 0) { 				//大类图标
			id = "-P" + entry.getCategoryId();
			img = "casesList.gif";
		} else { 										//小类图标
			id = entry.getCategoryId() + "";
			img = "clue.gif";
		}
		e.setAttribute("id", id);
		// The label is the description for both levels, even though top-levels were sorted by
		// name.
		e.setAttribute("text", entry.getDescription());
		e.setAttribute("im0", img);
		e.setAttribute("im1", img);
		e.setAttribute("im2", img);

		return e;
	}
}
