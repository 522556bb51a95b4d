/*
 * Struts actions for viewing, editing and approving the per-protocol integer settings for serial
 * and merged case matching. The six keys ACCOUNT, IP, ADSL, DIALPHONE, ACCOUNTPASSKIND and TEXT
 * each start at 20 via getRuleInitMap, and stored settings or numeric form parameters override
 * those defaults. The read action puts the resulting map and the audit-pass flag in the request.
 * The modify and approve actions send the six values to the service and report the outcome as
 * reason 1 (call threw) or 3 (call returned). Every action then calls checkRole so the page knows
 * the user's role, and returns to the input forward.
 */
package com.wx.vmind.extend.action;

import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.extend.business.ExtendResultRuleService;
import com.wx.vmind.extend.domain.AdvancedSettingEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * @function 串并案设置action类
 */
public class ExtendResultRuleAction extends BaseAction {
	
	/**
	 * Injected through setExtendResultRuleService; all three actions call it.
	 */
	private ExtendResultRuleService extendResultRuleService;
	
	/**
	 * @function 获取串并案设置
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getExtendResultRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<AdvancedSettingEx> list = new ArrayList<AdvancedSettingEx>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		// If the service throws, isPass stays false and ruleMap stays the empty HashMap above
		// rather than the defaults, and the page is still rendered.
		boolean isPass = false;
		UserContext uc = getUserContext(request);
		try{
			list = extendResultRuleService.getExtendResultRuleList(uc);
			map = getExtendResultRuleMap(list);
			isPass = extendResultRuleService.isAuditPass(uc);
		} catch(Exception e){
			e.printStackTrace();
		}
		// 串并案设置map数组
		request.setAttribute("isPass", isPass);
		request.setAttribute("ruleMap", map);
		checkRole(request);
		return mapping.getInputForward();
	}
	
	/**
	 * @function 保存对串并案设置的更改
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward modifyExtendResultRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Reported as 1 unless the service call returns normally, which sets it to 3.
		int reason = 1;
		// Missing or non-numeric parameters keep the default 20, so all six keys are present and
		// the intValue calls below always find an entry.
		Map<String, Integer> result = getRuleSettingByForm(request);
		try{
			extendResultRuleService.modifyExtendResultRule(getSystemLog(request), getUserContext(request),
					result.get("ACCOUNT").intValue(), result.get("IP").intValue(), result.get("ADSL").intValue(), 
					result.get("DIALPHONE").intValue(), result.get("ACCOUNTPASSKIND").intValue(), 
					result.get("TEXT").intValue());
			reason = 3;
		} catch(Exception e){
			e.printStackTrace();
		}
		checkRole(request);
		request.setAttribute("reason", reason);
		return mapping.getInputForward();
	}
	
	/**
	 * @function 审批并保存对串并案设置的更改
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward approveExtendResultRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int reason = 1;
		Map<String, Integer> result = getRuleSettingByForm(request);
		try{
			// Same flow as modifyExtendResultRule, but through the service's approve path; the
			// reason codes mean the same.
			extendResultRuleService.approveExtendResultRule(getSystemLog(request), getUserContext(request),
					result.get("ACCOUNT").intValue(), result.get("IP").intValue(), result.get("ADSL").intValue(), 
					result.get("DIALPHONE").intValue(), result.get("ACCOUNTPASSKIND").intValue(), 
					result.get("TEXT").intValue());
			reason = 3;
		} catch(Exception e){
			e.printStackTrace();
		}
		checkRole(request);
		request.setAttribute("reason", reason);
		return mapping.getInputForward();
	}
	
	/**
	 * @function 初始化页面比对map
	 * @return
	 */
	private Map<String, Integer> getRuleInitMap() {
		Map<String, Integer> result = new HashMap<String, Integer>();
		result.put("ACCOUNT", 20);//账号
		result.put("IP", 20);
		result.put("ADSL", 20);
		result.put("DIALPHONE", 20);
		result.put("ACCOUNTPASSKIND", 20);
		result.put("TEXT", 20);
		return result;
	}
	
	/**
	 * @function 由案件串并案设置页面传过来的参数，返回Map
	 * @param request
	 * @return
	 */
	private Map<String, Integer> getRuleSettingByForm(HttpServletRequest request) {
		// Starts from the defaults so a key is only overwritten when its parameter passes
		// Validators.isNumber; for example, IP=35 and ADSL=abc give IP 35 and ADSL 20.
		Map<String, Integer> result = getRuleInitMap();
		String account = request.getParameter("ACCOUNT");
		String ip = request.getParameter("IP");
		String adsl = request.getParameter("ADSL");
		String dialPhone = request.getParameter("DIALPHONE");
		String accountPassKind = request.getParameter("ACCOUNTPASSKIND");
		String text = request.getParameter("TEXT");
		if(Validators.isNumber(account)) {
			result.put("ACCOUNT", ConvertUtils.toInt(account));
		}
		if(Validators.isNumber(ip)) {
			result.put("IP", ConvertUtils.toInt(ip));
		}
		if(Validators.isNumber(adsl)) {
			result.put("ADSL", ConvertUtils.toInt(adsl));
		}
		if(Validators.isNumber(dialPhone)) {
			result.put("DIALPHONE", ConvertUtils.toInt(dialPhone));
		}
		if(Validators.isNumber(accountPassKind)) {
			result.put("ACCOUNTPASSKIND", ConvertUtils.toInt(accountPassKind));
		}
		if(Validators.isNumber(text)) {
			result.put("TEXT", ConvertUtils.toInt(text));
		}
		return result;
	}
	
	/**
	 * @function 由AdvancedSettingEx List 返回Map
	 * @param list
	 * @return
	 */
	private Map<String, Integer> getExtendResultRuleMap(List<AdvancedSettingEx> list) {
		// A null or empty list yields the six defaults. Otherwise each non-null entry sets the key
		// named by its protocol name, so names outside the six are added too, and a repeated name
		// keeps the last value.
		Map<String, Integer> result = getRuleInitMap();
		if(list==null || list.size()<=0) {
			return result;
		}
		for(AdvancedSettingEx ex : list) {
			if(ex!=null) {
				result.put(ex.getProtocolName(), ex.getProtocolValue());
			}
		}
		return result;
	}
	
	/**
	 * @function 检查权限，权限逻辑
	 * @param request
	 * @return
	 * @throws Exception
	 */
	private boolean checkRole(HttpServletRequest request) throws Exception {
		// The approve attribute is the string "false", "true" or "null", not a boolean; any
		// business id other than 8 or 4 gives "null".
		int businessId = ConvertUtils.toInt(getUserContext(request).getBusinessId());
		// 8指提交者
		if(8 == businessId) {
			request.setAttribute("approve", "false");
		// 4指审核者
		} else if(4 == businessId) {
			request.setAttribute("approve", "true");
		} else {
			request.setAttribute("approve", "null");
		}
		// The result is always true.
		return true;
	}
	
	public ExtendResultRuleService getExtendResultRuleService() {
		return extendResultRuleService;
	}
	public void setExtendResultRuleService(
			ExtendResultRuleService extendResultRuleService) {
		this.extendResultRuleService = extendResultRuleService;
	}
}
