/*
 * Struts actions for the subject-object statistics screens. One echoes the stat type back to its
 * page, and one fills the rule form with defaults plus the selectable protocol types and cases.
 * The third parses the submitted query, passes it to TheObjectStatService, and puts the returned
 * rows in "behaviourList". Each method returns the mapping's input forward, so the same page is
 * redisplayed with the new attributes. The three injected services are the only shared state and
 * must be set before the handlers that use them run.
 */
package com.wx.vmind.stat.action;

import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.StatConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.stat.business.TheObjectStatService;
import com.wx.vmind.stat.domain.BehaviourRule;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 主体对象统计
 */
public class TheObjectStatAction extends BaseAction {
	private DataService dataService = null;
	private TheObjectStatService theObjectStatService = null;
	private CasesService casesService = null;

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	public void setTheObjectStatService(
			TheObjectStatService theObjectStatService) {
		this.theObjectStatService = theObjectStatService;
	}

	public void setCasesService(CasesService casesService) {
		this.casesService = casesService;
	}

	/**
	 * 主体对象统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward theObjectStatManager(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String statTypeIn = request.getParameter("statTypeIn");
		request.setAttribute("statTypeIn", statTypeIn);
		return mapping.getInputForward();
	}

	/**
	 * 获取统计分析规则
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward theObjectStatRule(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		int systemId = uc.getSystemId();
		String statTypeIn = request.getParameter("statTypeIn");
		BehaviourRule behaviourRule = new BehaviourRule();
		// The default range covers the current day: the formatted date is padded with 00:00:00 and
		// 23:59:59 before it is converted to Timestamps.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		behaviourRule.setBeginTime(ConvertUtils.toTimestamp(sdf.format(new Date())+ " 00:00:00"));
		behaviourRule.setEndTime(ConvertUtils.toTimestamp(sdf.format(new Date())+ " 23:59:59"));
		
		behaviourRule.setPeriod(5);
		behaviourRule.setUnit(1);
		// Cases are listed only when the system id is not 3; otherwise "casesList" is never set,
		// and the page must cope with its absence.
		if (systemId != 3) {
			List casesList = casesService.getAllCases(uc);
			request.setAttribute("casesList", casesList);
		}
		List<DataProtocol> list = dataService.getDataProtocol(uc, 0);
		List<DataProtocol> protocolTypeList = new ArrayList<DataProtocol>();
		// Protocol types 7, 20, 21 and 22 are left out of the choices. A null list yields an empty
		// protocolTypeList rather than null.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				int protocolTypeId = list.get(i).getProtocolTypeId();
				if (protocolTypeId == 7 || protocolTypeId == 20
						|| protocolTypeId == 21 || protocolTypeId == 22)
					continue;
				protocolTypeList.add(list.get(i));
			}
		}

		request.setAttribute("behaviourRule", behaviourRule);
		request.setAttribute("protocolTypeList", protocolTypeList);
		request.setAttribute("statTypeIn", statTypeIn);
		return mapping.getInputForward();
	}

	/**
	 * 主体对象统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward theObjectStatByStat_object_analysis(
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// 取参数
		UserContext uc = getUserContext(request);
		int systemId = uc.getSystemId();
		String protocolIds = request.getParameter("protocolIds");
		String protocolTypeId = request.getParameter("protocolTypeId");
		String statType = request.getParameter("statTypeIn");
		String statCond = request.getParameter("statCond");
		String beginTime = request.getParameter("beginTime");
		String endTime = request.getParameter("endTime");
		String statTimes = request.getParameter("times");
		// Both values stay -1 unless an objId parameter is present, in which case objTypeId
		// becomes 1 and objId is parsed from the parameter.
		int objId = -1;
		int objTypeId = -1;
		if (request.getParameter("objId") != null) {
			objId = ConvertUtils.toInt(request.getParameter("objId"));
			objTypeId = 1;
		}
		// 转换类型
		int _statTimes = ConvertUtils.toInt(statTimes);
		int _statType = ConvertUtils.toInt(statType);
		int _protocolTypeId = -1;
		// Only the text before the first semicolon is used, so "5;abc" gives 5. A value without a
		// semicolon, or no value at all, leaves -1.
		if (protocolTypeId != null && protocolTypeId.indexOf(";") != -1) {
			_protocolTypeId = ConvertUtils.toInt(protocolTypeId.substring(0,protocolTypeId.indexOf(";")));
		}
		Timestamp _beginTime = ConvertUtils.toTimestamp(beginTime);
		Timestamp _endTime = ConvertUtils.toTimestamp(endTime);
		// The raw times count is mapped through StatConfig.getStatTimes before the query, while
		// protocolIds and statCond pass through as strings.
		List list = theObjectStatService.getDataByStat_object_analysis(getUserContext(request), 
				objTypeId, objId, _protocolTypeId,
				protocolIds, _statType, statCond, _beginTime, _endTime,
				StatConfig.getStatTimes(_statTimes));

		// 处理结果
		request.setAttribute("behaviourList", list);
		request.setAttribute("statTypeIn", statType);
		request.setAttribute("systemId", systemId + "");

		return mapping.getInputForward();
	}
}
