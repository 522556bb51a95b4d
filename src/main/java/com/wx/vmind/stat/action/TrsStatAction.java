/*
 * Struts actions for the tags statistics screens, in two groups. The Manager methods prepare a
 * query form with filtered protocol types, cases and default times. The poll methods read the
 * submitted filters and hand them to TrsStatService, grouped by protocol, by time frequency or by
 * feature. getProtoclType turns the selected protocol ids into an upper-case, semicolon-joined
 * list of "DATA_" names, and DATA_ALL means no protocol filter. pollByFeature can also be reached
 * from the time or protocol result pages; it then derives its time range or protocol names from
 * the clicked result and forwards to a matching result view.
 */
package com.wx.vmind.stat.action;

import com.calbedor.webra.beans.ClassFeatures;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.stat.business.TrsStatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * TrsStatAction tags模块统计
 * 
 */
public class TrsStatAction extends BaseAction {

	private TrsStatService trsStatService = null;
	private DataService dataService = null;
	private CasesService casesService = null;

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}
	
	public void setTrsStatService(TrsStatService trsStatService) {
		this.trsStatService = trsStatService;
	}

	public void setCasesService(CasesService casesService) {
		this.casesService = casesService;
	}

	/**
	 * 按行为统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward pollByProtocol(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		String keyword = request.getParameter("keyword");
		String protocolType = getProtoclType(request);
		String begintime = request.getParameter("begintime");
		String endtime = request.getParameter("endtime");
		String state = request.getParameter("state");
		String casesId = request.getParameter("casesId");
		int systemId = getUserContext(request).getSystemId();
		List<ClassFeatures> list = trsStatService.pollByProtocol(keyword, protocolType,
				begintime, endtime, state, systemId, casesId);
		// Each filter is stored back as a request attribute, so the redisplayed input page shows
		// what was searched.
		request.setAttribute("classFeaturesList", list);
		request.setAttribute("begintime", begintime);
		request.setAttribute("endtime", endtime);
		request.setAttribute("keyword", keyword);
		request.setAttribute("state", state);
		request.setAttribute("casesId", casesId);
		return mapping.getInputForward();
	}

	/**
	 * 按时间频率统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward pollByTime(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		String keyword = request.getParameter("keyword");
		String protocolType = getProtoclType(request);
		String begintime = request.getParameter("begintime");
		String endtime = request.getParameter("endtime");
		String state = request.getParameter("state");
		String casesId = request.getParameter("casesId");
		String timeUnit = request.getParameter("timeUnit");
		int systemId = getUserContext(request).getSystemId();
		List<ClassFeatures> list = trsStatService.pollByTime(keyword, protocolType, begintime, endtime,
				timeUnit, state, systemId, casesId);
		// Unlike pollByProtocol, this method does not store begintime and endtime back; it stores
		// only timeUnit and the other filters.
		request.setAttribute("timeUnit", timeUnit);
		request.setAttribute("classFeaturesList", list);
		request.setAttribute("keyword", keyword);
		request.setAttribute("state", state);
		request.setAttribute("casesId", casesId);
		return mapping.getInputForward();
	}

	/**
	 * 按特征统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward pollByFeature(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		String keyword = request.getParameter("keyword");
		// DATA_ALL is only a starting value; each of the three branches below replaces it.
		String protocolType = "DATA_ALL";
		String fromResult = request.getParameter("fromResult");
		String begintime = request.getParameter("begintime");
		String endtime = request.getParameter("endtime");
		// time is read as a digit string of the form yyyyMMddHH. timeUnit 1 widens it to that
		// hour, 2 to that day, and any other value to that calendar month.
		if ("times".equals(fromResult)) {
			/* 按特征 获取需要的参数*/
			String time = request.getParameter("time");
			String timeUnit = request.getParameter("timeUnit");//1/2/3
			String count = request.getParameter("count");
			request.setAttribute("count",count);
			if ("1".equals(timeUnit)) {
				// For timeUnit 1, time YYYYMMDDHH becomes the range "YYYY-MM-DD HH:00:00" to
				// "YYYY-MM-DD HH:59:59".
				begintime = time.substring(0,4) + "-" +  time.substring(4,6) + "-"
				+  time.substring(6,8) + " " +  time.substring(8,10) + ":00:00";
				endtime = time.substring(0,4) + "-" +  time.substring(4,6) + "-"
				+  time.substring(6,8) + " " +  time.substring(8,10) + ":59:59";
			} else if ("2".equals(timeUnit)) {
				// The day range uses only the first eight characters and runs from 00:00:00 to
				// 23:59:59.
				begintime = time.substring(0,4) + "-" +  time.substring(4,6) + "-"
				+  time.substring(6,8) + " " + "00:00:00";	
				endtime = time.substring(0,4) + "-" +  time.substring(4,6) + "-"
				+  time.substring(6,8) + " " + "23:59:59";
					
			} else {
				begintime = time.substring(0,4) + "-" +  time.substring(4,6) + "-"
				+ "01" + " " + "00:00:00";	
				
				int year = ConvertUtils.toInt(time.subSequence(0,4));
				int mount  = ConvertUtils.toInt(time.substring(4,6));
				// 下月第0天即本月最后一天; Date 的年份以1900为基准
				Date d =new Date(year - 1900 , mount , 0);
				// Date's month argument is zero-based, so the one-based month number lands on the
				// following month. For month 02 that is March 0, which gives 28 or 29. The last
				// day is always 28 to 31, so it is two digits and endtime needs no zero padding.
				int dates = d.getDate();
				endtime = time.substring(0,4) + "-" +  time.substring(4,6) + "-"
				+ dates + " " + "23:59:59";
			}
			// When drilling in from a time result, the protocol names come straight from
			// protocolNames instead of being built from ids.
			protocolType = request.getParameter("protocolNames");
		} else if ("protocol".equals(fromResult)) {
			/* 按协议 传输参数*/
			String count = request.getParameter("count");
			request.setAttribute("count",count);
			protocolType = request.getParameter("protocolNames");

		} else {
			/* 单独运行搜自己的参数 */
			protocolType = getProtoclType(request);
		}
		String state = request.getParameter("state");
		String casesId = request.getParameter("casesId");
		int statNum = ConvertUtils.toInt(request.getParameter("statNum"));
		int systemId = getUserContext(request).getSystemId();
       System.out.println("begintime::" + begintime + "        " + "endtime::" + endtime);
		List<ClassFeatures> list = trsStatService.pollByFeature(keyword, protocolType,
				begintime, endtime, statNum, state, systemId, casesId);
		
		// statNum caps the rows shown: a longer list is cut to its first statNum entries with
		// subList, which is a view backed by the service's list.
		if (list != null && statNum < list.size()) {
			list = list.subList(0, statNum);
		}
		request.setAttribute("classFeaturesList", list);
		// Any non-null fromResult goes to a result view: "times" goes to timeResult, and every
		// other value, not only "protocol", goes to protocolResult. A standalone search returns to
		// the input page and does not echo keyword, state or casesId.
		if (fromResult != null) {
			request.setAttribute("keyword", keyword);
			request.setAttribute("state", state);
			request.setAttribute("casesId", casesId);
			if (fromResult.equals("times")) {
				return mapping.findForward("timeResult");
			} else {
				return mapping.findForward("protocolResult");
			}
		}
		return mapping.getInputForward();
	}

	/**
	 * 按行为统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward trsByProtocolManager(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		// All three Manager methods prepare the same form data through setProtocolCases and differ
		// only in the mapping they return.
		setProtocolCases(request);
		return mapping.getInputForward();
	}

	/**
	 * 按时间频率统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward trsByTimeManager(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		setProtocolCases(request);
		return mapping.getInputForward();
	}

	/**
	 * 按特征统计
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward trsByFeatureManager(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		setProtocolCases(request);
		return mapping.getInputForward();
	}

	/**
	 * 设置协议,案事件参数
	 * setProtocolCases
	 * @param request
	 * @throws Exception
	 */
	private void setProtocolCases(HttpServletRequest request) throws Exception {
		UserContext uc = getUserContext(request);
		int systemId = uc.getSystemId();
		// This uses the same filtering as the subject-object rule form: protocol types 7, 20, 21
		// and 22 are skipped, and a null list leaves the type list empty.
		List<DataProtocol> list = dataService.getDataProtocol(uc, 0);
		List<DataProtocol> protocolTypeList = new ArrayList<DataProtocol>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				int protocolTypeId = list.get(i).getProtocolTypeId();
				if (protocolTypeId == 7 || protocolTypeId == 20
						|| protocolTypeId == 21 || protocolTypeId == 22) {
					continue;
				}
				protocolTypeList.add(list.get(i));
			}
		}
		// casesList is set only when the system id is not 3.
		if (systemId != 3) {
			List casesList = casesService.getAllCases(uc);
			request.setAttribute("casesList", casesList);
		}
		request.setAttribute("protocolTypeList", protocolTypeList);
		setDefaultTime(request);
	}

	/**
	 * getProtoclType
	 * @param request
	 * @return
	 */
	private String getProtoclType(HttpServletRequest request) throws Exception {
		StringBuffer protocolType = new StringBuffer("");
		String protocolIds = request.getParameter("protocolIds");
		Map protocolMap = SystemConstants.getNamesByProtocol(getUserContext(request).getSystemId());
		// A null, empty or "-1" id string all mean every protocol, which gives DATA_ALL.
		if (protocolIds == null || "".equals(protocolIds) || "-1".equals(protocolIds)) {
			protocolType.append("DATA_ALL");// 无维度统计
		} else {
			List protocolIdList = convertIdsToList(protocolIds);
			// An empty id list yields an empty string rather than DATA_ALL.
			if (protocolIdList != null && protocolIdList.size() > 0) {
				for (int i = 0; i < protocolIdList.size(); i++) {
					// Each id is looked up in the system's name map and prefixed with "data_",
					// with a semicolon between entries but none after the last. Ids mapping to abc
					// and def give "DATA_ABC;DATA_DEF" after upper-casing, and an id with no map
					// entry is appended as "data_null".
					protocolType.append("data_"
							+ protocolMap.get(protocolIdList.get(i)));
					if (i != protocolIdList.size() - 1) {
						protocolType.append(";");
					}

				}
			}
		}
		return protocolType.toString().toUpperCase();//tags统计协议需要大写
	}
}
