/*
 * Struts actions that load case-relation (serial and merged case) listings into the request and
 * forward to "success". getCasesInseries asks CasesRelationService for a paged result by type.
 * getIpCasesInseries collects the user's clue ids from DataService and asks the service for
 * IP-linked cases, then wraps the list in a PageData built from its own getPage. Both actions
 * publish the result three ways (putPageData, sendPageData and the "pd" attribute), along with the
 * chosen type. Service failures are logged, and the action still forwards with whatever result it
 * holds.
 */
package com.wx.vmind.extend.action;

import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.extend.business.CasesRelationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CasesRelationAction extends BaseAction {
	/**
	 * Both services are injected through the setters below and have no default.
	 */
	private CasesRelationService casesRelationService = null;
	private DataService dataService = null;
	
	public void setCasesRelationService(CasesRelationService casesRelationService) {
		this.casesRelationService = casesRelationService;
	}
	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	// 获取案件关联 -- 串案并案
	public ActionForward getCasesInseries(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) throws Exception {
        int type =  getInt(request, "typeName", 1);
		// 并案串案设置
		UserContext uc = this.getUserContext(request);
		Map groups = uc.getMyGroups();
		Set set = groups.keySet();
		List<String> groupList = new ArrayList<String>();
		for(Iterator iter = set.iterator(); iter.hasNext();) {
			String string = (String) iter.next();
			groupList.add(string);
		}
		
		Page page = this.getPage(request);
		page.setParam("userContext", this.getUserContext(request));
	    PageData pd = null;
	    try {
	    	// The second argument is passed as null here; on failure pd stays null and that null
	    	// is still published to the view.
	    	pd = casesRelationService.getCasesInseries(type,null,page);
	    } catch(Exception ex) { 
	    	getLogger().error("get CasesInseries!", ex);
	    }
	    putPageData(request, "pageData", pd, null);			
		sendPageData(request, pd);
	    request.setAttribute("pd", pd);
	    request.setAttribute("typeName", type);
	    return mapping.findForward("success");
	}
	
	// IP串连查询设置
	public ActionForward getIpCasesInseries(ActionMapping mapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserContext uc = this.getUserContext(request);
		Page page = this.getPage(uc,request);
		page.setParam("userContext", this.getUserContext(request));
		// This call sits outside the try, so a failure here propagates out of the action instead
		// of being logged.
		int[] clueIdlist = dataService.getClueArray(uc);// 得到所有线索
		String type = request.getParameter("type");//案件类型查询
		// A missing or empty type falls back to the comma-separated list 2,4,5,6, which is passed
		// to the service as is.
		if(type==null || "".equals(type)) {
			type = "2,4,5,6";// 默认显示全部线索
		} 
		PageData pd = null;
    	List<Map> list = new ArrayList();
		try {
			list = casesRelationService.getIpCasesInseries(type,clueIdlist,uc);
		} catch(Exception ex) {
		getLogger().error("get IpCasesInseries!", ex);
		}
		// The list is wrapped unchanged with the page number and page size from getPage; if the
		// service call failed, it is the empty list created above.
		pd = new PageData(page.getPage(),page.getPageSize(), list);
		putPageData(request, "pageData", pd, null);			
		sendPageData(request, pd);
		request.setAttribute("pd", pd);
		request.setAttribute("type",type);
	    return mapping.findForward("success");
    }
	/**
	 * Builds the Page from request parameters and replaces out-of-range values: for example,
	 * page=-1 with oldPage=3 gives page 3, while page=-1 with oldPage=0 ends up as 1.
	 */
	public Page getPage(UserContext uc, HttpServletRequest request) {
		Page pages = new Page();
		pages.setParam("userContext", this.getUserContext(request));
		int oldPage = ConvertUtils.toInt(request.getParameter("oldPage"));//之前页
		int currPage = ConvertUtils.toInt(request.getParameter("currPage"));//现在当前页
		int page = ConvertUtils.toInt(request.getParameter("page"));//返回页面的
		if(page < 0) {
			page = oldPage;
		}
		int currGroup = ConvertUtils.toInt(request.getParameter("currGroup"));//之前组数
		int group = ConvertUtils.toInt(request.getParameter("group"));//组数
		currPage = currPage<=0?1:currPage;
		page = page<=0?1:page;
		// For the group counters only the exact value -1 is replaced with 1; 0 and other negatives
		// pass through, unlike the page numbers above.
		currGroup = (currGroup==-1)?1:currGroup;
		group = (group==-1)?1:group;
		pages.setCurrPage(currPage);
		pages.setPage(page); 
		pages.setCurrGroup(currGroup);
		pages.setGroup(group);
		// Page size comes from the current user's settings, not from the request.
		pages.setPageSize(this.getUserContext(request).getUsers().getPageSize());
		return pages;
	}
}
