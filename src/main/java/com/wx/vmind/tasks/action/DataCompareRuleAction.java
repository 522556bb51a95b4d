/*
 * Handles the Struts requests that prepare, create, modify, delete and list data cross-matching
 * rules (DataAcrossCompareRule), and leaves storage to DataCompareRuleService. The two
 * form-preparing methods put the user's permitted protocols into the request, sort each protocol's
 * name and id lists and then the protocols themselves, and forward to a view. The create and
 * modify handlers turn the submitted form into a rule through setBean and answer with JSON.
 * setBean joins six key fields into protocolConditions, which modifyDataCompareRuleForm splits
 * again for protocol type 7. The listing methods wrap service results in a PageData sized by
 * getPage.
 */
package com.wx.vmind.tasks.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.GenericUtils;
import com.wx.util.IPv4;
import com.wx.util.Validators;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.DataQueryConfig;
import com.wx.vmind.common.DynaBeanWrapper;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.QueryConditionEx;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.tasks.business.DataCompareHandleService;
import com.wx.vmind.tasks.business.DataCompareRuleService;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareRule;

import edu.emory.mathcs.backport.java.util.Collections;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class DataCompareRuleAction extends BaseAction {
	/**
	 * Rule service used by every lookup, create, modify and remove below. It is null until
	 * setDataCompareRuleService runs, so it must be injected before those handlers are called.
	 */
	DataCompareRuleService dataCompareRuleService = null;
	DataCompareHandleService dataCompareHandleService = null;

	public void setDataCompareRuleService(DataCompareRuleService dataCompareRuleService) {
		this.dataCompareRuleService = dataCompareRuleService;
	}

	/**
	 * Prepares the create form. It stores protocolList, queryMethodList, the sorted protocols,
	 * protocolToolList, dataQueryList and a new default rule as request attributes, then forwards
	 * to createDataCompareRuleForm.
	 */
	public ActionForward createDataCompareRuleForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		
		List<DataProtocol> protocolList = uc.getUserPowerProtocols();
		request.setAttribute("protocolList", protocolList);
		// 查询方式
		List<SystemParam> queryMethodList = SystemConstants.getSystemParam(uc
				.getSystemId(), "QUERY_METHOD");
		request.setAttribute("queryMethodList", queryMethodList);

		List<DataProtocol> protocols = uc.getUserPowerProtocols();
		// Each protocol's comma-separated names and ids are paired by position, sorted by name
		// ignoring case, and written back, so names and ids stay aligned. For example, names "b,A"
		// and ids "2,1" give pairs "b~2" and "A~1", which sort to "A~1","b~2" and produce names
		// "A,b" and ids "1,2".
		for(DataProtocol protocol : protocols) {
			if(protocol.getProtocolNames() != null) {
				String pNames = protocol.getProtocolNames();
				String pIds = protocol.getProtocolIds();
				String[] pNamesArray = pNames.split(",");
				// The id list must hold at least as many entries as the name list, since each
				// name's index is read from it. Neither names nor ids may contain "~", because
				// each pair is split on it below.
				String[] pIdNamesArray = pIds.split(",");
				List<String> list = new ArrayList<String>();
				for(int i = 0; i < pNamesArray.length; i++) {
					list.add(pNamesArray[i] + "~" + pIdNamesArray[i]);
				}
				
				Collections.sort(list, new Comparator<String>() {
					public int compare(String o1, String o2) {
						return o1.compareToIgnoreCase(o2);
					}			
				});
				
				String newString = "", newIdString = "";
				for(String entry : list) {
					String[] parts = entry.split("~");
					newString += (parts[0] + ",");
					newIdString += (parts[1] + ",");
				}
				
				// Each appended entry ends with a comma, so cutting at the last comma drops only
				// the trailing one: "A,b," becomes "A,b".
				String addIdString = newIdString.substring(0, newIdString.lastIndexOf(","));
				
				String addString = newString.substring(0, newString.lastIndexOf(","));
				
				protocol.setProtocolNames(addString);
				protocol.setProtocolIds(addIdString);
			}
		}
		// Protocols are then ordered by type name. When either type name is null, the comparator
		// returns -1 and the first argument sorts before the second.
		Collections.sort(protocols, new Comparator<DataProtocol>() {
			public int compare(DataProtocol o1, DataProtocol o2) {
				if (o1.getProtocolTypeName() != null
						&& o2.getProtocolTypeName() != null)
					return o1.getProtocolTypeName().compareTo(
							o2.getProtocolTypeName());
				else
					return -1;
			}
		});
		request.setAttribute("protocols", protocols);
		request.setAttribute("protocolToolList", SystemConstants
				.getProtocolToolList());
		DataAcrossCompareRule rule = new DataAcrossCompareRule();
		// The second QUERY_METHOD entry becomes the default query mode only when at least two
		// entries exist. Otherwise queryMode is not set here.
		if(queryMethodList.size() > 1){
			// 查询方式
			rule.setQueryMode(ConvertUtils.toInt(queryMethodList.get(1).getParamValue()));
		}
		rule.setIpOrigin(3);
		request.setAttribute("rule", rule);
		
		List dataQueryList = DataQueryConfig.getDataQueryConfig();
		request.setAttribute("dataQueryList", dataQueryList);
		
		return mapping.findForward("createDataCompareRuleForm");
	}

	/**
	 * Prepares the edit form. It reuses the protocol preparation of the create form, loads the
	 * stored rule named by dataAcrossCompareRuleId, reformats its conditions for protocol type 7,
	 * puts its start and end IP into startIp, and forwards to modifyDataCompareRuleForm.
	 */
	public ActionForward modifyDataCompareRuleForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int dataAcrossCompareRuleId = ConvertUtils.toInt(request.getParameter("dataAcrossCompareRuleId"));
		UserContext uc = getUserContext(request);
		List<DataProtocol> protocolList = uc.getUserPowerProtocols();
		request.setAttribute("protocolList", protocolList);
		// 查询方式
		List<SystemParam> queryMethodList = SystemConstants.getSystemParam(uc
				.getSystemId(), "QUERY_METHOD");
		request.setAttribute("queryMethodList", queryMethodList);
		
		List<DataProtocol> protocols = uc.getUserPowerProtocols();
		// This pairing and sort matches the one in createDataCompareRuleForm. Change both together
		// so the two forms list protocols in the same order.
		for(DataProtocol protocol : protocols) {
			if(protocol.getProtocolNames() != null) {
				String pNames = protocol.getProtocolNames();
				String pIds = protocol.getProtocolIds();
				String[] pNamesArray = pNames.split(",");
				String[] pIdNamesArray = pIds.split(",");
				List<String> list = new ArrayList<String>();
				for(int i = 0; i < pNamesArray.length; i++) {
					list.add(pNamesArray[i] + "~" + pIdNamesArray[i]);
				}
				
				Collections.sort(list, new Comparator<String>() {
					public int compare(String o1, String o2) {
						return o1.compareToIgnoreCase(o2);
					}			
				});
				
				String newString = "", newIdString = "";
				for(String entry : list) {
					String[] parts = entry.split("~");
					newString += (parts[0] + ",");
					newIdString += (parts[1] + ",");
				}
				
				String addIdString = newIdString.substring(0, newIdString.lastIndexOf(","));
				
				String addString = newString.substring(0, newString.lastIndexOf(","));
				
				protocol.setProtocolNames(addString);
				protocol.setProtocolIds(addIdString);
			}
		}
		Collections.sort(protocols, new Comparator<DataProtocol>() {
			public int compare(DataProtocol o1, DataProtocol o2) {
				if (o1.getProtocolTypeName() != null
						&& o2.getProtocolTypeName() != null)
					return o1.getProtocolTypeName().compareTo(
							o2.getProtocolTypeName());
				else
					return -1;
			}
		});
		request.setAttribute("protocols", protocols);
		request.setAttribute("protocolToolList", SystemConstants
				.getProtocolToolList());
		DataAcrossCompareRule dataRule = new DataAcrossCompareRule();
		dataRule.setDataAcrossCompareRuleId(dataAcrossCompareRuleId);
		// The service receives a log entry built from message keys plus the id, and a rule
		// carrying only the requested id.
		List list = dataCompareRuleService.getDataCompareRule(getSystemLog(request,
				BeanMessageUtil.getMessage("vmind.cross-matching.rule.query.data"),
				BeanMessageUtil.getMessage("vmind.id.is") + dataRule.getDataAcrossCompareRuleId()), dataRule, uc);
		// The condition fields are separated by this text. It is replaced by commas before
		// splitting, so a comma inside a stored field would split that field in two.
		String PARAM_SEP = " ∮ ";
		// When nothing is found, dataRule remains the new rule holding only the id, and the view
		// still receives it.
		if (list != null && list.size() > 0) {
			dataRule = (DataAcrossCompareRule) list.get(0);
			// For this protocol type, setBean stores the first key as the number from
			// IPv4.longValue when it is an IP address. Here IPv4.toString turns that number back
			// into address text for the form.
			if(dataRule.getProtocolTypeId() == 7) {
				// splitPreserveAllTokens keeps empty fields, so every value stays at its position.
				// Six fields are read, as setBean always writes. An empty or non-numeric first field
				// stays as it is instead of being parsed as a number.
				String commaConditions = dataRule.getProtocolConditions().replace(PARAM_SEP, ","); 
				String[] conditionValues = StringUtils.splitPreserveAllTokens(commaConditions, ","); 
				StringBuffer protocolConditions = new StringBuffer();
				protocolConditions.append(!conditionValues[0].equals("") && StringUtils.isNumeric(conditionValues[0]) ? IPv4.toString(Long.parseLong(conditionValues[0])) : conditionValues[0]).append(PARAM_SEP); //源IP 
				protocolConditions.append(conditionValues[1]).append(PARAM_SEP); //目的IP 
				protocolConditions.append(conditionValues[2]).append(PARAM_SEP); //协议号
				protocolConditions.append(conditionValues[3]).append(PARAM_SEP); //源端口
				protocolConditions.append(conditionValues[4]).append(PARAM_SEP); //目的端口
				protocolConditions.append(conditionValues[5]); //APN
				dataRule.setProtocolConditions(protocolConditions.toString());
			}
		}
		// The form reads queryRuleName and baseStatQueryRuleId, so they are filled from the stored
		// ruleName and the requested id.
		dataRule.setQueryRuleName(dataRule.getRuleName());
		dataRule.setDataAcrossCompareRuleId(dataRule.getDataAcrossCompareRuleId());
		// startIp now holds the merged start and end IP for the form. On submit, setBean splits
		// the submitted startIp with IP.IPSectionSeg into start and end.
		dataRule.setStartIp(IP.IPMerge(dataRule.getStartIp(),dataRule.getEndIp()));
		dataRule.setBaseStatQueryRuleId(dataAcrossCompareRuleId);
		List dataQueryList = DataQueryConfig.getDataQueryConfig();
		request.setAttribute("dataQueryList", dataQueryList);
		request.setAttribute("rule", dataRule);
		return mapping.findForward("modifyDataCompareRuleForm");
	}

	/**
	 * Builds a rule with setBean and saves it through the service. The JSON reply carries id,
	 * protocolTypeId, name, the type name for type 0, the protocol type name and createTime, with
	 * result "1". Any exception is printed and answered with result "0".
	 */
	public ActionForward createDataCompareRule(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		JSONObject json = new JSONObject();
		try {
			UserContext uc = getUserContext(request);
			DynaBeanWrapper bean = new DynaBeanWrapper(form);
			DataAcrossCompareRule dataAcrossCompareRule = this.setBean(request, form, bean);
			this.dataCompareRuleService.createDataCompareRule(getSystemLog(request,
					BeanMessageUtil.getMessage("vmind.increase.cross-comparison.of.data.rules")), dataAcrossCompareRule, uc
			);
			uc.getUserPowerProtocols();
			uc.getUserPowerCityPolic();
			// The reply id is read from baseStatQueryRuleId after the service call, because
			// setBean never sets that field.
			json.put("id", dataAcrossCompareRule.getBaseStatQueryRuleId());
			json.put("protocolTypeId", dataAcrossCompareRule
					.getProtocolTypeId());
			json.put("name", dataAcrossCompareRule.getQueryRuleName());
			json.put("typeName", DataAcrossCompareRule.getQueryRuleTypeName(0));
			json.put("protocolTypeName", SystemConstants.getProtocolType(
					dataAcrossCompareRule.getProtocolTypeId()).getName());
			// createTime in the reply is the server's current time in yyyy-MM-dd HH:mm:ss. It is
			// not read back from the saved rule.
			json.put("createTime", ConvertUtils.toString(new Date(),
					"yyyy-MM-dd HH:mm:ss"));
			json.put("result", "1");
		} catch (Exception e) {
			e.printStackTrace();
			json.put("result", "0");
		}
		return returnJSON(response, json);
	}

	/**
	 * Builds the rule from the form and gives it the requested id as both its own id and its
	 * baseStatQueryRuleId. The stored rule is changed only when it exists and its flag is 0 or 1;
	 * otherwise result is "0". An ExistException also gives result "0". Any other exception is
	 * only logged, and the reply then has no result field.
	 */
	public ActionForward modifyDataCompareRule(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm dataForm = (BaseDynaValidatorActionForm) form;
		DataAcrossCompareRule dataAcrossCompareRule = new DataAcrossCompareRule();
		UserContext uc = getUserContext(request);
		JSONObject json = new JSONObject();
		List list = new ArrayList();
		try {
			DynaBeanWrapper bean = new DynaBeanWrapper(form);
			dataAcrossCompareRule = this.setBean(request, form, bean);
			int dataAcrossCompareRuleId = ConvertUtils.toInt(request.getParameter("dataAcrossCompareRuleId"));
			dataAcrossCompareRule.setDataAcrossCompareRuleId(dataAcrossCompareRuleId);
			dataAcrossCompareRule.setBaseStatQueryRuleId(dataAcrossCompareRuleId);
			//判断是否允许修改
			DataAcrossCompareRule storedRule = this.dataCompareRuleService.getDataCompareRuleById(uc, dataAcrossCompareRuleId);
			if (storedRule != null && (storedRule.getFlag() == 0 || storedRule.getFlag() == 1)) {
				list = this.dataCompareRuleService.modifyDataCompareRule(getSystemLog(request,
						BeanMessageUtil.getMessage("vmind.modify.the.data.cross-matching.rules"), 
						BeanMessageUtil.getMessage("vmind.id.is") + dataAcrossCompareRule.getDataAcrossCompareRuleId()),
						dataAcrossCompareRule, uc);
				// The reply id joins the requested id and the id of the first rule the service
				// returns, for example "12,15". The service must therefore return at least one
				// rule.
				json.put("id", dataAcrossCompareRule.getBaseStatQueryRuleId() + "," +((DataAcrossCompareRule)list.get(0)).getDataAcrossCompareRuleId());
				json.put("protocolTypeId", dataAcrossCompareRule.getProtocolTypeId());
				json.put("name", dataAcrossCompareRule.getQueryRuleName());
				json.put("typeName", DataAcrossCompareRule.getQueryRuleTypeName(0));
				json.put("protocolTypeName", SystemConstants.getProtocolType(dataAcrossCompareRule.getProtocolTypeId()).getName());
				json.put("createTime", ConvertUtils.toString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				json.put("result", "1");
			} else {
				json.put("result", "0");
			}
		} catch (ExistException ex) {
			this.getLogger().error("modify dataCompareRule Exception!", ex);
			json.put("result", "0");
		} catch (Exception ex) {
			this.getLogger().error("modify dataCompareRule Exception!", ex);
		}
		return returnJSON(response, json);
	}

	/**
	 * Reads the id from the dataCompareHandleId parameter and loads that rule. It removes the rule
	 * or marks the refusal, refreshes the rule list through putList and forwards to
	 * getDataCompareRuleList. Exceptions are logged and thrown again.
	 */
	public ActionForward removeDataCompareRule(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataAcrossCompareRule dataAcrossCompareRule = new DataAcrossCompareRule();
		try {
			UserContext uc = getUserContext(request);
			String id = request.getParameter("dataCompareHandleId");
			dataAcrossCompareRule.setDataAcrossCompareRuleId(ConvertUtils.toInt(id));
			List list = dataCompareRuleService.getDataCompareRule(getSystemLog(
					request, BeanMessageUtil.getMessage("vmind.delete.data.cross-matching.rules"), BeanMessageUtil.getMessage("vmind.with.id")
							+ id), dataAcrossCompareRule, uc);
			// When the lookup finds nothing, the flag check below runs on the new rule that holds
			// only the id.
			if (list != null && list.size() > 0){
				dataAcrossCompareRule = (DataAcrossCompareRule) list.get(0);
			}
			// Only flags 0 and 1 allow removal, the same states modifyDataCompareRule accepts. Any
			// other flag keeps the rule and sets request attribute reason to 2 for the view.
			if (dataAcrossCompareRule.getFlag() != 0
					&& dataAcrossCompareRule.getFlag() != 1) {
				request.setAttribute("reason", 2);
			} else {
				dataCompareRuleService.removeDataCompareRule(getSystemLog(request,
						"remove", "DataCompareRule"), dataAcrossCompareRule,
						uc);
			}
			this.putList(dataAcrossCompareRule,request);
		} catch (Exception ex1) {
			this.getLogger().error("delete dataCompareRule Exception!", ex1);
			throw ex1;
		}
		return mapping.findForward("getDataCompareRuleList");
	}

	public ActionForward getDataCompareRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		DataAcrossCompareRule dataAcrossCompareRule = new DataAcrossCompareRule();
		// putList replaces the rule it receives with a new one, so this listing is the same
		// whatever rule is passed.
		this.putList(dataAcrossCompareRule, request);
		return mapping.findForward("getDataCompareRule");
	}

	/**
	 * A missing or empty asc runs a fresh query for all rules and stores the page as "pageData".
	 * Otherwise getPageData is asked for "pageData" sorted by fieldName in asc order, and both
	 * values are passed back to the view.
	 */
	public ActionForward getDataCompareRuleBySortTable(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String asc = request.getParameter("asc");
		String fieldName = request.getParameter("fieldName");
		PageData pd = null;
		if (asc == null || "".equals(asc)) {
			DataAcrossCompareRule dataAcrossCompareRule = new DataAcrossCompareRule();
			UserContext uc = getUserContext(request);
			List list = dataCompareRuleService.getDataCompareRule(getSystemLog(
					request, BeanMessageUtil.getMessage("vmind.inquiry"),
					BeanMessageUtil.getMessage("vmind.all.data.cross-matching.rules")), dataAcrossCompareRule, uc);
			pd = new PageData(this.getPage(uc, request).getPage(), this.getPage(uc, request).getPageSize(), list);
			this.putPageData(request, "pageData", pd, null);
		} else {
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		}
		return mapping.findForward("getDataCompareRuleSortTable");
	}

	/**
	 * Lists all rules visible to the user through the service, wraps them with the current page
	 * number and page size from getPage, and hands the result to sendPageData. The rule argument
	 * is overwritten before use.
	 */
	protected void putList(DataAcrossCompareRule dataAcrossCompareRule,
			HttpServletRequest request) throws Exception {
		dataAcrossCompareRule = new DataAcrossCompareRule();
		UserContext uc = getUserContext(request);
		List list = dataCompareRuleService.getDataCompareRule(getSystemLog(request,
				BeanMessageUtil.getMessage("vmind.inquiry"),
				BeanMessageUtil.getMessage("vmind.all.data.cross-matching.rules")), dataAcrossCompareRule, uc);
		PageData pg = new PageData(this.getPage(uc, request).getPage(), this
				.getPage(uc, request).getPageSize(), list);
		this.sendPageData(request, pg);
	}
	
    /**
     * Builds paging from request parameters. page falls back to oldPage when negative, and then
     * any value of 0 or below becomes 1: page -1 with oldPage 4 gives 4, and page -1 with oldPage
     * 0 gives 1. currGroup and group map only -1 to 1, so 0 stays 0. Page size comes from the
     * request's user context, not from the uc argument.
     */
    public Page getPage(UserContext uc, HttpServletRequest request) {
        Page pages = new Page();
        int oldPage = ConvertUtils.toInt(request.getParameter("oldPage"));
        int currPage = ConvertUtils.toInt(request.getParameter("currPage"));
        int page = ConvertUtils.toInt(request.getParameter("page"));
        if (page < 0) {
            page = oldPage;
        }
        int currGroup = ConvertUtils.toInt(request.getParameter("currGroup"));
        int group = ConvertUtils.toInt(request.getParameter("group"));
        pages.setCurrPage(currPage <= 0 ? 1 : currPage);
        pages.setPage(page <= 0 ? 1 : page);
        pages.setCurrGroup(currGroup == -1 ? 1 : currGroup);
        pages.setGroup(group == -1 ? 1 : group);
        pages.setPageSize(getUserContext(request).getUsers().getPageSize());
        return pages;
    }
	/**
	 * Builds a data cross-matching rule from the submitted form; returns null if the key values cannot be applied.
	 */
	private DataAcrossCompareRule setBean(HttpServletRequest request, ActionForm form, DynaBeanWrapper bean) throws Exception{
		// Fills the rule from the dyna form and from raw request parameters. Keys are then joined
		// into protocolConditions, so every key must be placed before that step.
		BaseDynaValidatorActionForm dataForm = (BaseDynaValidatorActionForm) form;	
		DataAcrossCompareRule dataAcrossCompareRule = new DataAcrossCompareRule();
		// 设置属性        		
		dataAcrossCompareRule.setDialAccount(dataForm.getString("dialAccount"));
		dataAcrossCompareRule.setDialPhone(dataForm.getString("dialPhone"));
		dataAcrossCompareRule.setCreateTime(new Timestamp(new Date().getTime()));
		String startIp = dataForm.getString("startIp");
		// IP.IPSectionSeg must return at least two elements, which are stored as start and end IP
		// even when startIp is empty.
		String[] ip = IP.IPSectionSeg(startIp);
		dataAcrossCompareRule.setStartIp(ip[0]);
		dataAcrossCompareRule.setEndIp(ip[1]);	
		if(startIp == null || startIp.length()==0){
			dataAcrossCompareRule.setIpOrigin(0);
		}else{
			String ipOrigin_1 = request.getParameter("ipOrigin-1");
			String ipOrigin_2 = request.getParameter("ipOrigin-2");
			// ipOrigin is the sum of the two origin parameters, with -1 counted as 0. For example,
			// 1 and 2 give 3, and 2 with a -1 conversion gives 2.
			int ipOrigin1 = ConvertUtils.toInt(ipOrigin_1) == -1 ? 0 : ConvertUtils.toInt(ipOrigin_1);
			int ipOrigin2 = ConvertUtils.toInt(ipOrigin_2) == -1 ? 0 : ConvertUtils.toInt(ipOrigin_2);
			dataAcrossCompareRule.setIpOrigin(ipOrigin1 + ipOrigin2);
		}
		int flag = ConvertUtils.toInt(request.getParameter("flag"));
		// A -1 conversion result is stored as flag 0.
		dataAcrossCompareRule.setFlag(flag == -1 ? 0 : flag);
		// 查询方式 
		String queryMode = request.getParameter("queryMode");
		dataAcrossCompareRule.setQueryMode(ConvertUtils.toInt(queryMode));
		// 数据来源
		String proxyFlag = request.getParameter("proxyFlag");
		// A missing proxyFlag is stored as 0. A present value goes through ConvertUtils.toInt
		// unchanged.
		if(proxyFlag==null){
			proxyFlag="0";
		}
		dataAcrossCompareRule.setProxyFlag(ConvertUtils.toInt(proxyFlag));
		// Protocol ids arrive joined by "@" and are stored comma-separated: "3@5" becomes "3,5".
		// Tool ids below are handled the same way.
		dataAcrossCompareRule.setProtocolIds(dataForm.getString("protocolIds").replace("@", ","));
		String protocolTypeId = request.getParameter("protocolTypeId");
		dataAcrossCompareRule.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
		dataAcrossCompareRule.setQueryRuleName(dataForm.getString("queryRuleName"));
		
		// Key handling runs only when the form has a key value. Each configured query variable
		// whose name ends in "key" triggers the key list handling, and checkbox variables set
		// single named fields.
		if (!Validators.isNull(dataForm.get("key"))){
			List<QueryConditionEx> varNameList = DataQueryConfig.getVarNameList();
			for (QueryConditionEx condition : varNameList){
				if (condition.getVarName().endsWith("key")){
					String[] getKeys = dataForm.getStrings("key");
					// For protocol type 7, a first key that is an IP address is stored as the
					// number from IPv4.longValue, which modifyDataCompareRuleForm turns back into
					// text.
					if (dataAcrossCompareRule.getProtocolTypeId()==7 && !Validators.isNull(getKeys[0]) && Validators.isIpAddr(getKeys[0])){
						getKeys[0] = ConvertUtils.toString(IPv4.longValue(getKeys[0]));
					}
					
					try {
						// transFlagId lists 1-based key positions whose value is written into two
						// adjacent slots. Without it, each non-empty key is stored at its own
						// position.
						if (request.getParameterValues("transFlagId") != null){
							String idArrStr = "";
							String getIdArrStr = "";
							int [] getIdArr = ConvertUtils.toIntArr(request.getParameterValues("transFlagId"));
							// keys has room for every submitted key plus one extra slot for each
							// selected id.
							String [] keys = new String[getKeys.length + getIdArr.length];
							if (getIdArr != null){
								for (int i = 0; i < getIdArr.length; i++){
									// idArrStr lists both slots each id occupies after duplication
									// (its shifted slot and the next), while getIdArrStr lists only
									// the submitted ids. For ids [2] these are "2,3," and "2,".
									int slot = shiftedSlot(getIdArr, getIdArr[i]);
									idArrStr += slot + "," + (slot+1) + ",";
									getIdArrStr += getIdArr[i] + ",";
								}
							}
							// Each submitted key is copied once, or twice when its 1-based
							// position is a selected id. Keys [a,b,c] with transFlagId 2 give
							// [a,b,b,c].
							int keyCount = 0;
							for (int m = 0; m < getKeys.length; m++){
								int keyId = m + 1;
								if (getIdArr.length >0 && getIdArrStr.indexOf(keyId + ",") != -1){	
									for (int n = 0; n < getIdArr.length; n++){
										if (keyId == getIdArr[n]){
											keys[keyCount] = getKeys[m];
											keyCount ++;
											keys[keyCount] = getKeys[m];
											keyCount ++;
										}
									}
								}else{
									keys[keyCount] = getKeys[m];
									keyCount ++;
								}
							}
							// Positions in keys become key1..keyN. An id's slot is the id shifted
							// by one for each smaller selected id. For a duplicated pair, bit 1 of
							// transFlag keeps the value in that slot and bit 2 keeps it in the
							// next. With [a,b,b,c], id 2 and transFlag 3, key1=a, key2=b, key3=b
							// and key4=c; with transFlag 1, key3 is left unset.
							for (int i = 0; i < keys.length; i++){
								int keyId = i + 1;
								if (idArrStr.indexOf(keyId + ",") != -1){
									for (int j = 0; j < getIdArr.length; j ++){
										int id = getIdArr[j];
										// With ids [1,3] and keys [a,b,c], keys becomes
										// [a,a,b,c,c]. Id 1 owns slots 1 and 2, id 3 owns slots 4
										// and 5 because id 1 is smaller, and key3 = b is set
										// without any transFlag check.
										int slot = shiftedSlot(getIdArr, id);
										int transFlag = 0;
										// transFlag is read only when its parameter is present.
										// Otherwise it stays 0, and neither slot of that id is
										// set.
										if (request.getParameterValues("transFlag" + id) != null){
											transFlag = ConvertUtils.toInt(request.getParameterValues("transFlag" + id));
										}
										if (keyId == slot || keyId == slot + 1){
											if (transFlag != 0){
												if ((transFlag & 1) == 1 && keyId == slot){
													// Setter names are built as "key" plus the slot
													// number, so each slot needs a matching keyN setter.
													// Only key1 to key6 are read back below into
													// protocolConditions.
													GenericUtils.invokeSetter(dataAcrossCompareRule, "key" + keyId, String.class,
															keys[i].trim());
												}
												// keys[i-1] is the first copy of the duplicated
												// value, so the next slot takes the same text the
												// user entered for the id's slot.
												if ((transFlag & 2) == 2 && keyId == slot + 1){
													GenericUtils.invokeSetter(dataAcrossCompareRule, "key" + keyId, String.class,
															keys[i-1].trim());
												}
											}
										}	
									}
								}else if (!Validators.isNull(keys[i])){
									GenericUtils.invokeSetter(dataAcrossCompareRule, "key" + keyId, String.class,
											keys[i].trim());
								}
							}
						}else{
							for (int i = 0; i < getKeys.length; i++){
								int keyId = i + 1;
								if (!Validators.isNull(getKeys[i])){
									GenericUtils.invokeSetter(dataAcrossCompareRule, "key" + keyId, String.class,
											getKeys[i].trim());
								}
							}
						}
					} catch (Exception e) {
						return null;
					}
					
				}else if (condition.getType().equals("checkbox")){
					// A checkbox value is set only when its parameter is present. It is stored
					// under the condition's name, not its variable name.
					if (request.getParameter(condition.getVarName()) != null){
						GenericUtils.invokeSetter(dataAcrossCompareRule, condition.getName(), String.class,
								request.getParameter(condition.getVarName()));
					}
				}
			}
		}		
		String protocolCondition = "";
		String PARAM_SEP = " \u222e ";
		// protocolConditions always holds six fields, key1 to key6, joined by the separator, with
		// null keys written as empty text. With only key1 = a and key3 = c, the fields are a,
		// empty, c, empty, empty, empty.
		protocolCondition = dataAcrossCompareRule.getKey1()==null?"":dataAcrossCompareRule.getKey1();
		protocolCondition += PARAM_SEP + (dataAcrossCompareRule.getKey2()==null?"":dataAcrossCompareRule.getKey2());
		protocolCondition += PARAM_SEP + (dataAcrossCompareRule.getKey3()==null?"":dataAcrossCompareRule.getKey3());
		protocolCondition += PARAM_SEP + (dataAcrossCompareRule.getKey4()==null?"":dataAcrossCompareRule.getKey4());
		protocolCondition += PARAM_SEP + (dataAcrossCompareRule.getKey5()==null?"":dataAcrossCompareRule.getKey5());
		protocolCondition += PARAM_SEP +(dataAcrossCompareRule.getKey6()==null?"":dataAcrossCompareRule.getKey6());
		dataAcrossCompareRule.setProtocolConditions(protocolCondition);
		
		dataAcrossCompareRule.setToolTypeIds(dataForm.getString("toolIdArr").replace("@", ","));
		
		dataAcrossCompareRule.setRegionOrigins(dataForm.getString("regionOrigins"));
		// System connect origins are always stored empty. Region and direct connect origins come
		// from the form.
		dataAcrossCompareRule.setSystemConnectOrigins("");
		dataAcrossCompareRule.setDirectConnectOrigins(dataForm.getString("directConnectOrigins"));
		return dataAcrossCompareRule;
	}

	public void setDataCompareHandleService(
			DataCompareHandleService dataCompareHandleService) {
		this.dataCompareHandleService = dataCompareHandleService;
	}

	/**
	 * Returns id plus the number of listed ids smaller than it. This is where that id's value
	 * lands once every smaller id's value has been doubled: for ids [1,3], id 1 gives 1 and id 3
	 * gives 4.
	 */
	private int shiftedSlot(int[] ids, int id) {
		int slot = id;
		for (int k = 0; k < ids.length; k++) {
			if (ids[k] < id) {
				slot++;
			}
		}
		return slot;
	}
	
}
