/*
 * Struts dispatch action for alarm data: it builds a DataQuery from the form and user context,
 * puts it and related results on the request, and forwards to the detail or list view. The list
 * path sets a fixed remote flag and detail action, applies clue filters, and fetches a page plus
 * count lists from AlarmDataService. The bulk status change reuses the DataQuery kept in the
 * session by an earlier request and narrows it to one category before updating.
 */
package com.wx.vmind.data.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.AlarmDataService;
import com.wx.vmind.data.domain.DataQuery;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AlarmDataAction extends DataAction{
	/**
	 * Injected by setter; getDataList and changeStatusAll call it without a null check, so it must
	 * be wired before any request reaches them.
	 */
	private AlarmDataService alarmDataService = null;
	
	public void setAlarmDataService(AlarmDataService alarmDataService) {
		this.alarmDataService = alarmDataService;
	}
	
	private ClueService clueService = null;
	@Override
	public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}
	
	/**
	 * 获取预警详情
	 */
	public ActionForward getDataInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm)form;
		UserContext uc = getUserContext(request);
		DataQuery dataQuery = getDataQuery(uc,request,baseForm);
		// Overloaded helper that takes the query just built; it runs before the detail action and
		// the view attributes are set.
		getDataInfo(baseForm,request,dataQuery);
		
		// 获取角色的操作权限
		getUsersPower(casesService,request,uc,dataQuery);
		
		dataQuery.setDataInfoAction("alarmDataInfo.do");
		// "action" takes precedence over "formAction"; if neither is sent, no action attribute is
		// set.
		if(request.getParameter("action")!=null){request.setAttribute("action", request.getParameter("action"));}
		else if (request.getParameter("formAction")!=null){request.setAttribute("action", request.getParameter("formAction"));}
		request.setAttribute("dataQuery",dataQuery);
		
		
		return mapping.findForward("getDataInfo");
	}

	/**
	 * 获取预警最新数据
	 */
	public ActionForward getDataList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm)form;
		UserContext uc = getUserContext(request);
		DataQuery dataQuery = getDataQuery(uc,request,baseForm);
		dataQuery.setRemoteFlag(3);
		dataQuery.setDataInfoAction("alarmDataInfo.do");
		
		// Any presence of the parameter, even an empty value, switches the update flag to 1.
		if (request.getParameter("updateFlag")!=null) {
			dataQuery.setUpdateFlag(1);
		}

		//设置线索过滤条件对象
		dataService.setClueArray(uc, dataQuery);
		

		// 分页对象
		PageData pageData = null;
		
		Page page = getPage(uc, baseForm);

		// Passed in empty so the service can fill it while building the page;
		// getDataCountCasesList reads it afterwards, so the two calls must stay in this order.
		List dataCountList = new ArrayList();
		pageData = alarmDataService.getDataList(uc, dataQuery, page, dataCountList);
		List countCasesList = alarmDataService.getDataCountCasesList(dataCountList);
		request.setAttribute("pageData", pageData);
		request.setAttribute("dataQuery", dataQuery);
		request.setAttribute("countCasesList", countCasesList);
		request.setAttribute("countProtocolList", dataCountList);
		
		// 获取角色的操作权限
		getUsersPower(casesService,request,uc,dataQuery);
		
		return mapping.findForward("getDataList");
	}
	
	
	
	/**
	 * 修改当前查询条件下全部预警数据的状态
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param operation 操作类型
	 * @return 总是返回true
	 * @throws Exception
	 */
	@Override
	protected boolean changeStatusAll(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			int operation) throws Exception {
		UserContext uc = getUserContext(request);
		// Reads the query left in the session by an earlier request; with none there, the next
		// line fails with a NullPointerException. The category is set on that session object
		// itself, so it stays set for later requests.
		DataQuery dataQuery = (DataQuery) request.getSession().getAttribute("dataQuery");
		int categoryId = ConvertUtils.toInt(request.getParameter("id"));
		dataQuery.setCategoryId(categoryId);
		int updateStatus = getDataStatus(dataQuery, operation);
		
		alarmDataService.changeStatusAll(uc, dataQuery, updateStatus);
		return true;
	}
	
	
}
