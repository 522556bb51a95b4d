/*
 * Struts dispatch actions that prepare the navigation and statistics frame pages. Each method
 * reads request parameters and the session's UserContext, then asks MenuService or SystemConstants
 * for menu or protocol data. It stores the results as request attributes and returns a forward for
 * the view to render. The injected MenuService is the only shared state, and it must be set before
 * navi or naviTo runs.
 */
package com.wx.vmind.stat.action;

import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.business.MenuService;
import com.wx.vmind.admin.domain.Menu;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: 导航
 */
public class NaviAction extends BaseAction {
	/**
	 * 菜单服务接口
	 */
	private MenuService menuService = null;

	/**
	 * 设置菜单服务接口
	 * @param menuService
	 */
	public void setMenuService(MenuService menuService) {
		this.menuService = menuService;
	}

	/**
	 * 导航
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward navi(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		UserContext uc = getUserContext(request);
		// The id falls back to 1 when it is absent. The same id both selects the menus and names
		// the forward, so id 2 reads the menus for 2 and forwards to "navi2".
		int id = this.getInt(request, "id", 1);
		List naviList = menuService.getNaviBars(uc.getRoleId(), id);
		// Menu 200001 is dropped only when the user's system id is 1. The loop stops after the
		// first match, so the index shift caused by remove never skips an element, and any later
		// duplicate stays in the list.
		if ( uc.getSystemId() ==1 && naviList != null&&naviList.size()>0) {
			for(int i =0;i < naviList.size();i++){
				Menu menu = (Menu)naviList.get(i);
				if(menu.getMenuId() == 200001){
					naviList.remove(i);
					break;
				}
			}
		}
		request.setAttribute("naviList", naviList);
		return mapping.findForward("navi" + id);
	}

	/**
	 * naviTo
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward naviTo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		UserContext uc = getUserContext(request);
		// rootId is passed on as the raw string, unlike navi, which parses its id to an int.
		String id = request.getParameter("rootId");
		request.setAttribute("naviList", menuService.getNaviMenu(id, uc
				.getRoleId()));
		return mapping.findForward("navi");
	}
	
	/**
	 * openStatistic 打开统计框架页面
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward openStatistic(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String statTypeIn = request.getParameter("statTypeIn");
		String statCondIn = request.getParameter("statCondIn");
		String protocolId = request.getParameter("protocolId");
		int _protocolId = ConvertUtils.toInt(protocolId);
		List<ProtocolEx> list = SystemConstants.getProtocol(getUserContext(request).getSystemId(),getUserContext(request));
		// protocolTypeId stays an empty string when the list is null or empty, or when no
		// protocol's id equals the parsed protocolId; the page then receives that empty value.
		String protocolTypeId ="";
		if (list != null && list.size() > 0) {
			for(int i=0 ; i < list.size();i++){
				if(_protocolId == list.get(i).getProtocolId()){
					protocolTypeId = list.get(i).getProtocolTypeId() + "";
					break;
				}
			}						
		}
		request.setAttribute("statCondIn", statCondIn);
		request.setAttribute("statTypeIn", statTypeIn);
		request.setAttribute("protocolId", protocolId);
		request.setAttribute("protocolTypeId", protocolTypeId);
		request.setAttribute("isInterFace", "1");
		return mapping.getInputForward();
	}
}
