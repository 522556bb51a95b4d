/*
 * Serves a Struts web UI for data query rules of three kinds, told apart by queryRuleType: 0 for
 * structured rules, 1 for full-text rules and 9 for rubbish-mail rules. The create and modify
 * handlers fill the session, request and form bean for the edit pages. The add and update handlers
 * rebuild a rule from the submitted form through getStructRuleFromBean or getTrsRuleFromBean, save
 * it with statTaskService and answer with JSON. Multi-valued fields are stored as strings joined
 * by " ∮ ", and modifyRule and prepareTrsRule split those strings back apart. prepareStructRule
 * must run before code that reads "queryMethodList" from the session.
 */
package com.wx.vmind.tasks.action;

import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.util.GenericUtils;
import com.wx.util.IPv4;
import com.wx.util.Validators;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.DataQueryConfig;
import com.wx.vmind.common.DynaBeanWrapper;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.QueryConditionEx;
import com.wx.vmind.data.domain.QueryConfigEx;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.tasks.business.StatTaskService;
import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;
import com.wx.vmind.tasks.domain.stat.StructDataQueryRule;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.json.JSONObject;

/**
 * 数据统计与分析任务规则Action
 * 该类定义了操作DataQueryRule的Action方法
 */

public class StatAnalyzeRuleAction extends BaseAction {

	//数据统计与分析任务服务接口
	private StatTaskService statTaskService;
	/**
	 * In this class it is used only by createStructRule, to load the protocol type list.
	 */
	private DataService dataService;

	public void setStatTaskService(StatTaskService statTaskService) {
		this.statTaskService = statTaskService;
	}

	public DataService getDataService() {
		return dataService;
	}

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	//输出定义数据规则的任务树XML格式文档
	public ActionForward getUserProtocolsTree(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		//获取用户信息
		UserContext uc=getUserContext(request);
		//获取协议列表
		List<DataProtocol> protocolList =uc.getUserPowerProtocols();
		// The root element has id "0" and no text. Under it there is one child per protocol type
		// and one grandchild per protocol id.
		Element root=new Element("item");
		root.setAttribute("id", "0");
		for(DataProtocol protocol:protocolList){
			Element item=new Element("item");
			item.setAttribute("text", protocol.getProtocolTypeName());
			item.setAttribute("id", protocol.getProtocolTypeId()+"");
			item.setAttribute("child", "0");
			root.addContent(item);
			// A type with a null or empty id list gets no grandchildren. Otherwise names must
			// split into at least as many entries as ids, or names[i] throws an index exception.
			if(protocol.getProtocolIds()!=null&&protocol.getProtocolIds().length()!=0)
			{
				String ids[]=protocol.getProtocolIds().split(",");
				String names []=protocol.getProtocolNames().split(",");
				// parent keeps the type element because item is reassigned to each new protocol
				// element in the loop below.
				Element parent=item;
				for(int i=0;i<ids.length;i++){
					item=new Element("item");
					item.setAttribute("text", names[i]);
					item.setAttribute("id", ids[i]+"");
					item.setAttribute("child", "0");
					parent.addContent(item);
				}
			}
				
		}
		// The output stream is taken before setXMLResponse runs. The tree is written with tab
		// indentation in UTF-8, flushed, and the method returns null so Struts does no forward.
		OutputStream out=response.getOutputStream();
		//设置相应页面格式
		super.setXMLResponse(response);
		//格式化XML输出,使用UTF-8防止乱码
		XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
		//输出XML
		Document document = new Document(root);
		outputter.output(document, out);
		out.flush();
		return null;
	}
	
	/**
	 *	获得所有规则列表
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward getRuleList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//数据复杂查询规则
		if(doSortPageData(request))
			return mapping.findForward("success"); 
			
		// type "99" makes returnList keep only rubbish-mail rules. Any other value, including a
		// missing one, keeps every rule except those.
		String type = request.getParameter("type");
		//获取用户信息
		UserContext uc=getUserContext(request);

		//获取所有复杂数据查询规则列表
		List<DataQueryRuleEx> list1=statTaskService.findAllDataQueryRule(uc);
		List<DataQueryRuleEx> list = returnList(list1,type);
		//设置页面类型
		request.setAttribute("type", type);
		//从请求对象获取分页信息
		Page page = getPage(request);
		// Paging is applied to the filtered list, so page counts reflect only the rules of the
		// chosen kind.
		PageData pd = new PageData(page.getPage(), page.getPageSize(), list);
		//设置页面数据
		setPageData(request, pd);

		return mapping.findForward("success");
	}
	
	/**
	 * Filters on queryRuleType 9. With type "99", a list holding types [0, 9, 1] becomes [9]; with
	 * any other type it becomes [0, 1]. A null or empty input gives an empty list.
	 */
	private List<DataQueryRuleEx> returnList(List list,String type) throws Exception{
		List listRetrun= new ArrayList();
		if(list == null || list.size()<=0) return listRetrun;
		for(int i=0;i<list.size();i++){
			if(type != null && "99".equals(type)){//只保留垃圾邮件规则
				DataQueryRuleEx dataQueryRuleEx =(com.wx.vmind.tasks.domain.stat.DataQueryRuleEx)list.get(i);
				if(dataQueryRuleEx.getQueryRuleType() == 9){
					listRetrun.add(dataQueryRuleEx);
				}
			}else{
				DataQueryRuleEx dataQueryRuleEx =(com.wx.vmind.tasks.domain.stat.DataQueryRuleEx)list.get(i);
				if(dataQueryRuleEx.getQueryRuleType() != 9){
					listRetrun.add(dataQueryRuleEx);
				}
			}
		}
		return listRetrun;
	}
	
	/**
	 * 根据类型获得所有规则列表
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward getRuleListByFlag(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A missing or unparsable flag falls back to -1, which is rejected before any query runs.
		int flag=getInt(request,"flag",-1);
		if(flag==-1){
			throw new IllegalArgumentException("unsupported flag value:"+flag);
		}
		
//		数据复杂查询规则
		String asc=request.getParameter("asc");
		String fieldName = request.getParameter("fieldName");
		PageData pd = null;
		// A non-empty asc means a sort request. The page data stored earlier under "pageData" is
		// sorted by fieldName, and the service is not queried again.
		if(asc != null && !"".equals(asc)){
			//获取分页数据
			pd = getPageData(request, "pageData",fieldName, asc);
			//添加fieldName和asc参数
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc",asc);
		}else{
			
			// Without asc, a fresh page is fetched for this flag and stored under "pageData", so
			// later sort requests can reuse it.
			Page page=getPage(request);
			//获取用户信息
			UserContext uc=getUserContext(request);
			//获取复杂的数据查询规则列表(具有分页功能的)
			 pd = statTaskService.findDataQueryRuleByFlag(page,uc,flag);
			//放置查询条件存入请求会话,用来华东分页条件和页面排序时使用
			putPageData(request,"pageData", pd,null);
		}
			 request.setAttribute("pageData", pd);
		//设置flag
		 request.setAttribute("flag",String.valueOf(flag));
		return mapping.findForward("success");
	}

	//在ruleList页面删除规则
	public ActionForward deleteRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//获取用户信息
		UserContext uc=getUserContext(request);
		StringBuffer sb=new StringBuffer();
		JSONObject json=new JSONObject();
		// result starts as "0" and becomes 1 only after every id has been deleted. The first
		// exception ends the loop, and the client then sees 0.
		json.put("result", "0");
		//查询规则id
		String str=request.getParameter("ruleIds");
		
		// ruleIds is a comma-separated list such as "3,8,12". A missing parameter makes str.split
		// throw before the try block.
		int ruleIds[]=ConvertUtils.toIntArr(str.split(","));
		try{
			for(int i=0;i<ruleIds.length;i++){
				int ruleId=ruleIds[i];
			//根据规则id删除规则
				statTaskService.deleteDataQueryRule(uc,ruleId);
			}
			json.put("result", 1);
		}catch(Exception e){
			
		}
		return returnJSON(response, json);
	}

	protected void prepareStructRule(HttpServletRequest request,
			DynaBeanWrapper bean,
			UserContext uc) throws Exception {
		// Leaves "queryMethodList", "protocols" and "protocolToolList" in the session for the edit
		// pages. createStructRule and createRubbishMailRule read "queryMethodList" right after
		// this call.
		HttpSession session = request.getSession();
		//从缓存中获取查询条件
		List<SystemParam> queryMethodList = SystemConstants.getSystemParam(uc.getSystemId(), "QUERY_METHOD");
		//将查询条件存入会话
		session.setAttribute("queryMethodList", queryMethodList);

		//获取协议列表
		List<DataProtocol> protocols = uc.getUserPowerProtocols();
		for (DataProtocol protocol : protocols) {
			if(protocol.getProtocolNames()!=null){
				String pNames = protocol.getProtocolNames();
				String pIds = protocol.getProtocolIds();
				String[] pNamesArray = pNames.split(",");
				String[] pIdNamesArray = pIds.split(",");
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < pNamesArray.length; i++) {
					// Each name is glued to its id as "name~id", so the pair moves together when
					// sorted. The names list must not be longer than the ids list.
					list.add(pNamesArray[i] + "~" + pIdNamesArray[i]);//进来的时候不是以数组排序的，是以字符串排序的，所以要进行拼装处理，不然最后协议编号和协议名称是对应不起来的
				}
				// Sorting ignores case, and the id acts as a tie-break. For names "b,A" and ids
				// "2,1", the entries "b~2" and "A~1" sort to names "A,b" and ids "1,2".
				Collections.sort(list,new Comparator<String>(){
					public int compare(String o1,String o2){
				         return o1.compareToIgnoreCase(o2);
				    }  
				});
				String newString = "";
				String newIdString = "";
				for (String object : list) {
					// The -1 limit keeps an empty id after "~", so str[1] always exists.
					String [] str = object.split("~", -1);
					newString +=str[0]+",";
					newIdString +=str[1]+",";
				}
				// The list is never empty, because split returns at least one element. So a
				// trailing comma always exists to cut off here.
				String addIdString=newIdString.substring(0,newIdString.lastIndexOf(","));
				String addString = newString.substring(0, newString.lastIndexOf(","));
				protocol.setProtocolNames(addString)	;
				protocol.setProtocolIds(addIdString);
			}
		}
		// Types are ordered case-sensitively by name. Whenever either name is null the comparator
		// returns -1, whatever the order of its arguments.
		Collections.sort(protocols, new Comparator<DataProtocol> (){
			public int compare(DataProtocol o1, DataProtocol o2) {
				if(o1.getProtocolTypeName()==null|| o2.getProtocolTypeName()==null)
					return -1;
				else
					return o1.getProtocolTypeName().compareTo(o2.getProtocolTypeName());}});	
		session.setAttribute("protocols", protocols);
		//将协议工具列表存入会话
		session.setAttribute("protocolToolList",SystemConstants.getProtocolToolList());
	}

	//创建复杂数据查询规则
	public ActionForward createStructRule(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		// The incoming type parameter is echoed back so the page keeps its context.
		request.setAttribute("type",request.getParameter("type"));
		//其他信息以DynaBean形式存入bean属性
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		//获取用户信息
		UserContext uc = getUserContext(request);
		//准备页面其他信息
		prepareStructRule(request, bean, uc);

		//创建DataQueryRule
		DataQueryRuleEx rule = new DataQueryRuleEx();
		//设置rule类型(复杂数据查询规则)
		rule.setQueryRuleType(0);
		//设置默认查询方式为第2种
		List<SystemParam> queryMethodList =(List) session.getAttribute("queryMethodList");
		// The default query mode is the second QUERY_METHOD entry. With fewer than two entries,
		// the rule keeps its default mode.
		if(queryMethodList.size()>1){
		rule.setQueryMode(ConvertUtils.toInt(queryMethodList.get(1).getParamValue()));
		}
		//设置默认来源为已绑定和未绑定
		rule.setIpOrigin(3);
		//从缓存中获取数据查询配置信息
		List dataQueryList=DataQueryConfig.getDataQueryConfig();
		//从数据服务获取协议类型列表
		List<DataProtocol> protocolTypeList=dataService.getDataProtocol(uc,0);
		//加入请求对象
		request.setAttribute("protocolTypeList",protocolTypeList);
		request.setAttribute("protocolToolList",SystemConstants.getProtocolToolList());
		request.setAttribute("dataQueryList", dataQueryList);
		// The new, unsaved rule goes into the session under "rule", the same key modifyRule uses
		// for existing structured and rubbish-mail rules.
		session.setAttribute("rule", rule);
		return mapping.findForward("success");
	}

	//编辑复杂数据查询规则
	public ActionForward modifyRule(ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request, 
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();

		//获取dynaBean
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		//获取用户信息
		UserContext uc = getUserContext(request);
		//获取即将修改的规则ID
		int ruleId = getInt(request, "ruleId", -1);
		//获取规则
		DataQueryRuleEx rule = statTaskService.getDataQueryRule(uc, ruleId);

		// A missing ruleId defaults to -1. When the service returns no rule for it, the method
		// stops here.
		if (rule == null) {//规则不存在
			throw new IllegalStateException("cann't get rule:" + ruleId);
		}

		//获取查询条件配置
		List dataQueryList=DataQueryConfig.getDataQueryConfig();
		//设置请求对象属性
		request.setAttribute("dataQueryList", dataQueryList);
		
		//		垃圾邮件复杂查询规则
		if (rule.getQueryRuleType() == 9) {
			//准备页面其他信息
			prepareStructRule(request, bean, uc);
			session.setAttribute("rule", rule);
			// Rubbish-mail rules use the same page setup as structured rules but forward to their
			// own page.
			return mapping.findForward("RubbishMail");

			//复杂数据查询规则
		} else if (rule.getQueryRuleType() == 0) {
			//对ip地址进行合并
			String startIp = rule.getStartIp();
			String endIp = rule.getEndIp();
			// Start and end addresses are merged into one string kept in startIp.
			// getStructRuleFromBean splits that string again with IP.IPSectionSeg when the form is
			// saved.
			String ip = IP.IPMerge(startIp, endIp);
			rule.setStartIp(ip);
			//当协议类型ID为7时,把第一个条件的数值转换为IP地址
			if(rule.getProtocolTypeId() == 7){
				String PARAM_SEP = " ∮ ";
				String commaConditions = rule.getProtocolConditions().replace(PARAM_SEP,",");
				// The separator is replaced by commas and then split with splitPreserveAllTokens,
				// which keeps empty fields. That keeps six positions, conditionValues[0] to [5], even
				// when conditions are blank: "5 ∮  ∮ x ∮  ∮  ∮ " gives ["5","","x","","",""].
				String conditionValues[] = StringUtils.splitPreserveAllTokens(commaConditions,",");
				StringBuffer protocolConditions = new StringBuffer();
				// Protocol type 7 stores its first condition as a long number; it is turned back
				// into a dotted IPv4 string for the edit page, e.g. 3232235777 becomes
				// 192.168.1.1. getProtocolConditionsFromBean does the reverse on save. An empty or
				// non-numeric first field stays as it is, so that Long.parseLong sees only digits.
				protocolConditions.append("".equals(conditionValues[0]) || !StringUtils.isNumeric(conditionValues[0])?conditionValues[0]:IPv4.toString(Long.parseLong(conditionValues[0]))).append(PARAM_SEP);
				protocolConditions.append(conditionValues[1]).append(PARAM_SEP);
				protocolConditions.append(conditionValues[2]).append(PARAM_SEP);
				protocolConditions.append(conditionValues[3]).append(PARAM_SEP);
				protocolConditions.append(conditionValues[4]).append(PARAM_SEP);
				protocolConditions.append(conditionValues[5]);
				rule.setProtocolConditions(protocolConditions.toString());
			}
			// The page data is prepared after the rule has been converted, and the rule goes into
			// the session. Full-text rules instead go only into the request and the form bean.
			prepareStructRule(request, bean, uc);
			session.setAttribute("rule", rule);
			request.setAttribute("protocolToolList",SystemConstants.getProtocolToolList());
			return mapping.findForward("struct");
			//全文检索规则
		} else {
			// Every queryRuleType other than 9 and 0 is handled as a full-text rule.
			prepareTrsRule(request, bean, uc, rule);
			request.setAttribute("rule", rule);
			return mapping.findForward("trs");
		}
	}

	private void prepareTrsRule(HttpServletRequest request,
			DynaBeanWrapper bean,
			UserContext uc,
			DataQueryRuleEx rule) {
		// Copies a stored full-text rule into the form bean so the edit page shows its values.
		bean.set("ruleId", rule.getBaseStatQueryRuleId() + "");
		bean.set("ruleName", rule.getQueryRuleName());
		bean.set("startIp", rule.getStartIp());
		bean.set("endIp", rule.getEndIp());
		// The two bits of ipOrigin become two checkbox values. For example, 3 gives "1" and "2",
		// and 2 gives "0" and "2".
		bean.set("ipOrigin-1",(rule.getIpOrigin() & 0x01) + "");
		bean.set("ipOrigin-2",(rule.getIpOrigin() & 0x02) + "");
		bean.set("dialAccount", rule.getDialAccount());
		bean.set("dialPhone", rule.getDialPhone());

		int protocolTypeId = rule.getProtocolTypeId();

		DataProtocol protocol=VistaFactory.getUserPowerProtocol(uc,protocolTypeId);
		// The defaults here stay in place when the user has no access to the rule's protocol type.
		bean.set("protocolTypeId","-1");
		bean.set("protocolIds","");
		bean.set("protocolNames","");
		if(protocol!=null){
			bean.set("protocolTypeId",String.valueOf(protocolTypeId));
			String value = rule.getProtocolIds();
			String[] arr = value.split(" ∮ ");
			StringBuffer sbIds=new StringBuffer();
			StringBuffer sbNames=new StringBuffer();
	        String poweredIds=protocol.getProtocolIds();
			for(String id:arr){
				// Empty ids and ids not found in the user's permitted id string are dropped. Each
				// id that is kept gets its name from SystemConstants.getProtocolById.
				if(!"".equals(id) && poweredIds.indexOf(id)!=-1){
				sbIds.append(",");
				sbIds.append(id);
				sbNames.append(",");
				sbNames.append(SystemConstants.getProtocolById(Integer.parseInt(id)).getDescription());}
			}
			if(sbIds.length()>0){
				// substring(1) removes the leading comma added before the first entry.
				bean.set("protocolIds",sbIds.substring(1));
				bean.set("protocolNames",sbNames.substring(1));
			}
		}
		
		bean.set("dataSource", rule.getRegionOrigins());
		String value = rule.getFullTextRetrievalQueryMode();
		// The mode string holds one flag per option, as getTrsRuleFromBean writes it. "1 ∮ 0 ∮ 1"
		// sets type0="1", type1="0" and type2="1".
		String[] arr = value.split(" ∮ ");
		for(int i=0;i<arr.length;i++){
			bean.set("type" + i,arr[i]);
		}
		bean.set("lib",rule.getFullTextRetrievalQueryType() + "");
		value = rule.getFullTextRetrievalQueryClassify();
		arr = value.split("#");
		// The classify value is "categoryId#category". The category fields are set only when
		// splitting on "#" gives exactly two parts.
		if (arr.length == 2) {
			bean.set("categoryId", arr[0]);
			bean.set("category", arr[1]);	
		}
		bean.set("searchWord", rule.getFullTextRetrievalQueryKeywords());
	}

	//添加复杂数据查询规则
	public ActionForward addStructRule(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		DataQueryRuleEx rule = getStructRuleFromBean(request, bean);
		JSONObject json = new JSONObject();
		try{
			// The creation time sent to the client is taken before the save. Any exception during
			// the save or the JSON building turns result into "0".
			String time = ConvertUtils.toString(new Date(), "yyyy-MM-dd HH:mm:ss");
			statTaskService.saveDataQueryRule(uc, rule);
			// The id is read back from the rule object once saveDataQueryRule has returned.
			json.put("id",rule.getBaseStatQueryRuleId());
			json.put("protocolTypeId",rule.getProtocolTypeId());
			json.put("name",rule.getQueryRuleName());
			json.put("typeName",DataQueryRuleEx.getQueryRuleTypeName(0));
			json.put("protocolTypeName",SystemConstants.getProtocolType(rule.getProtocolTypeId()).getName());
			json.put("createTime",time);
			json.put("result","1");
		}catch(Exception e){
			json.put("result","0");
		}
		return returnJSON(response, json);
	}

	//更新复杂数据查询规则
	public ActionForward updateStructRule(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		DataQueryRuleEx rule = getStructRuleFromBean(request, bean);
		String messageError = "";
		String ruleOldId = String.valueOf(rule.getBaseStatQueryRuleId());
		List<DataQueryRuleEx> list = new ArrayList<DataQueryRuleEx>();
		// A DaoException is not rethrown. Its message goes into errorstr while result is still
		// "1", and any other exception is rethrown wrapped in a DaoException.
		try {
			list = statTaskService.saveDataQueryRule(uc, rule);
		} catch (DaoException e) {
			messageError = e.getMessage();
		} catch (Exception e) {
			throw new DaoException("error", e);
		}
		JSONObject jsonObj = new JSONObject();
		String time = ConvertUtils.toString(new Date(), "yyyy-MM-dd HH:mm:ss");
		// When the save returns a rule, id holds the old and new ids, for example "12,15". After a
		// DaoException the list is still the empty one built above, so id is just "12".
		if(list.size()>0){
			jsonObj.put("id",ruleOldId+","+list.get(0).getBaseStatQueryRuleId());
		}else{
			jsonObj.put("id",ruleOldId);
		}
		jsonObj.put("protocolTypeId",rule.getProtocolTypeId());
		jsonObj.put("name",rule.getQueryRuleName());
		jsonObj.put("typeName",DataQueryRuleEx.getQueryRuleTypeName(0));
		jsonObj.put("protocolTypeName",SystemConstants.getProtocolType(rule.getProtocolTypeId()).getName());
		jsonObj.put("createTime",time);
		jsonObj.put("result","1");
		jsonObj.put("errorstr",messageError);
		return returnJSON(response, jsonObj);
	}

	//从请求获取复杂数据查询规则
	public DataQueryRuleEx getStructRuleFromBean(HttpServletRequest request, DynaBeanWrapper bean) throws Exception {
		// Builds a StructDataQueryRule from the form fields, ready for saveDataQueryRule.
		DataQueryRuleEx rule = new StructDataQueryRule();

		rule.setBaseStatQueryRuleId(bean.getInt("baseStatQueryRuleId"));
		// The rule name comes from the client URL-encoded and is decoded as UTF-8.
		rule.setQueryRuleName(URLDecoder.decode(bean.getString("queryRuleName"), "UTF-8"));
		rule.setQueryMode(bean.getInt("queryMode"));

		String startIp = bean.getString("startIp");
		if(startIp != null){
			startIp = startIp.trim();
		}
		// The single IP field is split into a start and an end address, the reverse of IP.IPMerge
		// in modifyRule.
		String[] ip = IP.IPSectionSeg(startIp);
		rule.setStartIp(ip[0]);
		rule.setEndIp(ip[1]);
		
		startIp=rule.getStartIp();
		// The origin checkboxes, worth 1 and 2, are summed only when a start address exists.
		// Without one, ipOrigin is 0 whatever was checked.
		if(startIp!=null&&startIp.length()!=0){
			int[] ipOrigins = new int[2];
			ipOrigins[0] = bean.getInt("ipOrigin-1",0);
			ipOrigins[1] = bean.getInt("ipOrigin-2",0);
			rule.setIpOrigin(ipOrigins[0] + ipOrigins[1]);
		}else
			rule.setIpOrigin(0);
		
		rule.setDialAccount(bean.getString("dialAccount"));
		rule.setDialPhone(bean.getString("dialPhone"));

		String value = bean.getString("protocolTypeId");
		int protocolTypeId = -1;
		if (!Validators.isNull(value)) {
			// The protocol type value may carry extra text after ";". "7;abc" gives 7, and a blank
			// value leaves -1.
			int idx = value.indexOf(";");
			if (idx != -1) {
				protocolTypeId = ConvertUtils.toInt(value.substring(0, idx));
			} else {
				protocolTypeId = ConvertUtils.toInt(value);
			}
		}
		rule.setProtocolTypeId(protocolTypeId);
		// proxyFlag becomes 1 whenever the field is present at all, whatever its value.
		if(bean.get("proxyFlag")!=null)
			rule.setProxyFlag(1);
		else
			rule.setProxyFlag(0);
		
		// The form joins protocol ids with "@". They are stored joined by " ∮ ", while tool ids
		// are stored joined by commas.
		rule.setProtocolIds(bean.getString("protocolIds").replace("@", " ∮ "));
		rule.setToolTypeIds(bean.getString("toolIdArr").replace("@", ","));
		
		String datasoure = bean.getString("dataSource");
		// Only comma-separated entries containing "-" are kept, each once: "1-2,3,1-2,4-5" becomes
		// "1-2 ∮ 4-5". A non-empty value needs at least one such entry, or substring(0, -1)
		// throws.
		if(!"".equals(datasoure)){
			String[] da = datasoure.split(",");
			datasoure = "";
			List<String> list = new ArrayList<String>();
			for (String string : da) {
				if(string.indexOf("-")!=-1 && !list.contains(string)){
					list.add(string);
					datasoure += string + " ∮ ";
				}
			}
			datasoure = datasoure.substring(0,datasoure.lastIndexOf(" ∮ "));
		}else{
			datasoure = bean.getString("regionOrigins");
		}
		rule.setRegionOrigins(datasoure);
		rule.setDirectConnectOrigins("");
		rule.setSystemConnectOrigins("");

		// The variable's static type is DataQueryRuleEx, so this call resolves to the private
		// DataQueryRuleEx overload, not the StructDataQueryRule one.
		rule.setProtocolConditions(getProtocolConditionsFromBean(rule,request, bean));
		return rule;
	}

	/**
	 * Writes the submitted key values into the rule's key properties through reflective setters,
	 * then joins key1 to key6 into the stored condition string. Checkbox conditions from
	 * DataQueryConfig are copied into the rule property named by condition.getName().
	 */
	private String getProtocolConditionsFromBean(DataQueryRuleEx rule, HttpServletRequest request, DynaBeanWrapper bean) throws Exception {
		if(!Validators.isNull(request.getParameterValues("key"))){
			for (QueryConditionEx condition : DataQueryConfig.getVarNameList()) {
				if(condition.getVarName().endsWith("key")){
					String[] getKeys = request.getParameterValues("key");
					// For protocol type 7, a first key that is an IP address is stored as its long
					// value. modifyRule turns it back into dotted form for editing.
					if(rule.getProtocolTypeId() == 7 && !Validators.isNull(getKeys[0]) && Validators.isIpAddr(getKeys[0])){
						getKeys[0] = ConvertUtils.toString(IPv4.longValue(getKeys[0]));
					}
					try {
						if(request.getParameterValues("transFlagId")!=null){
							String idArrStr = "";
							String getIdArrStr = "";
							int[] getIdArr = ConvertUtils.toIntArr(request.getParameterValues("transFlagId"));
							// Each id in transFlagId takes two slots, its own and the next one, so
							// keys has room for one extra copy per id.
							String[] keys = new String[(getKeys.length + getIdArr.length)];
							if(getIdArr!=null){
								for(int i=0;i<getIdArr.length;i++){
									idArrStr += getIdArr[i]+",";
									idArrStr += (getIdArr[i]+1)+",";
									getIdArrStr += getIdArr[i]+",";
								}
							}
							int keyCount = 0;
							// Builds keys by doubling the value at each listed position. For
							// getKeys [a, b, c] with transFlagId [2], keys becomes [a, b, b, c].
							for(int m=0;m<getKeys.length;m++){
								int keyId = m+1;
								if(getIdArr.length>0 && getIdArrStr.indexOf(keyId+",")!=-1){
									for(int n=0;n<getIdArr.length;n++){
										if(keyId==getIdArr[n]){
											keys[keyCount] = getKeys[m];	
											keyCount++;
											keys[keyCount] = getKeys[m];	
											keyCount++;
										}
									}
								}else{
									keys[keyCount] = getKeys[m];
									keyCount++;
								}
							}
							
							for(int i=0;i<keys.length;i++){
								int keyId = i+1;
								// Positions id and id+1 are filled from the doubled value
								// according to the transFlag<id> bits. Bit 1 sets key<id> and bit
								// 2 sets key<id+1>. In the example above with transFlag2=3, the
								// result is key1=a, key2=b, key3=b, key4=c.
								if((idArrStr.indexOf(keyId+",")!=-1)){
									for(int j=0;j<getIdArr.length;j++){
										int id = getIdArr[j];
										int transFlag = 0;
										if(request.getParameterValues("transFlag"+id)!=null){
											transFlag = ConvertUtils.toInt(request.getParameterValues("transFlag"+id));
										}
										if(keyId==id || keyId==id+1){
											if(transFlag!=0){
												if((transFlag&1)==1 && keyId==id)
													GenericUtils.invokeSetter(rule, "key"+keyId, String.class, keys[i].trim());
												if((transFlag&2)==2  && keyId==id+1)	
													GenericUtils.invokeSetter(rule, "key"+keyId, String.class, keys[i-1].trim());
											}
										}
									}
								}else{
									if(!Validators.isNull(keys[i]))
										GenericUtils.invokeSetter(rule, "key"+keyId, String.class, keys[i].trim());
								}
							}
						}else{
							for(int i=0;i<getKeys.length;i++){
								int keyId = i+1;
								if(!Validators.isNull(getKeys[i]))
									GenericUtils.invokeSetter(rule, "key"+keyId, String.class, getKeys[i].trim());
							}
						}
					} catch (Exception e) {
						// Any failure while setting keys makes the whole condition string null
						// instead of a partial one.
						return null;
					}
				}else if((condition.getType().equals("checkbox"))){
					if(request.getParameter(condition.getVarName())!=null){
						GenericUtils.invokeSetter(rule, condition.getName(), String.class, request.getParameter(condition.getVarName()));
					}
				}
			}
		}
		String protocolCondition ="";
		String PARAM_SEP = " ∮ ";
		// Exactly six fields are always written, with null keys as empty text. key1="a" and
		// key2="b" give "a ∮ b ∮  ∮  ∮  ∮ ", which is the six-field form modifyRule splits.
		protocolCondition = (rule.getKey1() == null ? "" : rule.getKey1());
		protocolCondition += PARAM_SEP + (rule.getKey2() == null ? "" : rule.getKey2());
		protocolCondition += PARAM_SEP + (rule.getKey3() == null ? "" : rule.getKey3());
		protocolCondition += PARAM_SEP + (rule.getKey4() == null ? "" : rule.getKey4());
		protocolCondition += PARAM_SEP + (rule.getKey5() == null ? "" : rule.getKey5());
		protocolCondition += PARAM_SEP + (rule.getKey6() == null ? "" : rule.getKey6());
		return protocolCondition;
	}

	protected String getProtocolConditionsFromBean(StructDataQueryRule rule, HttpServletRequest request, DynaBeanWrapper bean) {
		List<String> values = new ArrayList<String>();
		// Only protocol type 1 contributes values, namely url and title. Every other type joins an
		// empty list.
		switch (rule.getProtocolTypeId()) {
		case 1:
			values.add(bean.getString("url"));
			values.add(bean.getString("title"));
			break;
		default:
			break;
		}
		return join(values);
	}

	//创建全文检索规则
	public ActionForward createTrsRule(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DynaBeanWrapper bean = new DynaBeanWrapper(form);

		// The defaults check both IP origin boxes (1 + 2 = 3), select library 1 and use rule id 0
		// for a rule that is not saved yet.
		bean.set("lib", "1");
		bean.set("ruleId", "0");
		bean.set("protocolTypeId", "-1");
		bean.set("ipOrigin-1", "1");
		bean.set("ipOrigin-2", "2");
		bean.set("startIp", "");
		bean.set("endIp", "");
		bean.set("dialAccount", "");
		bean.set("dialPhone", "");
		bean.set("searchWord", "");
		
		return mapping.findForward("success");
	}

	//添加全文检索规则
	public ActionForward addTrsRule(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		DataQueryRuleEx rule = getTrsRuleFromBean(request, bean);
		String ruleOldId = String.valueOf(rule.getBaseStatQueryRuleId());
		JSONObject json = new JSONObject();
		try{
			String time = ConvertUtils.toString(new Date(), "yyyy-MM-dd HH:mm:ss");
			// The id sent back is "old,new" from the first saved rule. An empty result list makes
			// get(0) throw inside the try block, so the client receives result "0" with the error
			// message.
			List list = statTaskService.saveDataQueryRule(uc, rule);
			json.put("id",ruleOldId+","+((DataQueryRuleEx)list.get(0)).getBaseStatQueryRuleId());
			json.put("protocolTypeId",rule.getProtocolTypeId());
			json.put("name",rule.getQueryRuleName());
			json.put("typeName",DataQueryRuleEx.getQueryRuleTypeName(1));
			json.put("protocolTypeName",SystemConstants.getProtocolType(rule.getProtocolTypeId()).getName());
			json.put("createTime",time);
			json.put("result","1");
		}catch(Exception e){
			String errorMsg = e.getMessage();
			json.put("errorMsg", errorMsg);
			json.put("result","0");
		}
		return returnJSON(response, json);
	}

	//更新全文检索规则
	public ActionForward updateTrsRule(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		DataQueryRuleEx rule = getTrsRuleFromBean(request, bean);
		String ruleOldId = String.valueOf(rule.getBaseStatQueryRuleId());
		JSONObject json = new JSONObject();
		try{
			String time = ConvertUtils.toString(new Date(), "yyyy-MM-dd HH:mm:ss");
			// Same flow as addTrsRule. Only the handler name differs.
			List list = statTaskService.saveDataQueryRule(uc, rule);
			json.put("id",ruleOldId+","+((DataQueryRuleEx)list.get(0)).getBaseStatQueryRuleId());
			json.put("protocolTypeId",rule.getProtocolTypeId());
			json.put("name",rule.getQueryRuleName());
			json.put("typeName",DataQueryRuleEx.getQueryRuleTypeName(1));
			json.put("protocolTypeName",SystemConstants.getProtocolType(rule.getProtocolTypeId()).getName());
			json.put("createTime",time);
			json.put("result","1");
		}catch(Exception e){
			String errorMsg = e.getMessage();
			json.put("errorMsg", errorMsg);
			json.put("result","0");
		}
		return returnJSON(response, json);
	}

	//从请求获取全文检索规则
	public DataQueryRuleEx getTrsRuleFromBean(HttpServletRequest request, DynaBeanWrapper bean) throws Exception {
		DataQueryRuleEx rule = new DataQueryRuleEx();
		//规则类型为全文检索规则
		rule.setQueryRuleType(1);
		rule.setBaseStatQueryRuleId(bean.getInt("ruleId"));
		rule.setQueryRuleName(URLDecoder.decode(bean.getString("ruleName"), "UTF-8"));

		String startIp = bean.getString("startIp");
		rule.setStartIp(startIp);
		String endIp = bean.getString("endIp");
		rule.setEndIp(endIp);
		int[] ipOrigins = new int[2];
		ipOrigins[0] = bean.getInt("ipOrigin-1",0);
		ipOrigins[1] = bean.getInt("ipOrigin-2",0);
		// Unlike structured rules, both origin checkboxes are always summed, even when no start IP
		// is given.
		rule.setIpOrigin(ipOrigins[0] + ipOrigins[1]);

		rule.setDialAccount(bean.getString("dialAccount"));
		rule.setDialPhone(bean.getString("dialPhone"));
		String value = bean.getString("protocolTypeId");
		int protocolTypeId = -1;
		if (!Validators.isNull(value)) {
			int idx = value.indexOf(";");
			if (idx != -1) {
				protocolTypeId = ConvertUtils.toInt(value.substring(0, idx));
			} else {
				protocolTypeId = ConvertUtils.toInt(value);
			}
		}
		rule.setProtocolTypeId(protocolTypeId);
		value = bean.getString("protocolIds").replace("@", " ∮ ");
		// Both "@" and "," separators in protocol ids are turned into " ∮ ".
		rule.setProtocolIds(value.replaceAll(",", " ∮ "));
		
		String datasoure = bean.getString("dataSource");
		String[] da = datasoure.split(";");
		datasoure = "";
		List<String> list = new ArrayList<String>();
		// Filtering applies only when the value splits into more than one ";" part. "1-2;1-2;3"
		// becomes "1-2", and a single part is stored unchanged.
		if(da.length>1){
			for (String string : da) {
				if(string.indexOf("-")!=-1 && !list.contains(string)){
					list.add(string);
					datasoure += string + " ∮ ";
				}
			}
			datasoure = datasoure.substring(0,datasoure.lastIndexOf(" ∮ "));
		}else{
			datasoure = bean.getString("dataSource");
			}
		rule.setRegionOrigins(datasoure);
		rule.setDirectConnectOrigins("");
		rule.setSystemConnectOrigins("");

		int num = 3 ;
		List<String> valueList = new ArrayList<String>(num);
		// Each of the three mode options is stored as "1" if its type<i> field is present and "0"
		// otherwise. Only type0 and type2 present gives "1 ∮ 0 ∮ 1".
		for (int i = 0; i < num; i++) {
			if(bean.get("type"+i) == null){
				valueList.add("0");
			}else{
				valueList.add("1");
			}
		}
		rule.setFullTextRetrievalQueryMode(join(valueList, " ∮ "));

		rule.setFullTextRetrievalQueryType(bean.getInt("lib"));
		// categoryId and category are joined with "#", which prepareTrsRule splits back into two
		// fields.
		value = bean.getString("categoryId") + "#" + bean.getString("category");
		rule.setFullTextRetrievalQueryClassify(value);
		rule.setFullTextRetrievalQueryKeywords(URLDecoder.decode(bean.getString("searchWord"), "UTF-8"));
		return rule;
	}

	public ActionForward createRubbishMailRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String type = request.getParameter("type");
		HttpSession session = request.getSession();
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		UserContext uc = getUserContext(request);
		// Must run first, because queryMethodList is read from the session a few lines below.
		prepareStructRule(request, bean, uc);

		DataQueryRuleEx rule = new DataQueryRuleEx();
		// The rule starts as rubbish-mail type 9, with the same default query mode and IP origin 3
		// as a new structured rule.
		rule.setQueryRuleType(9);

		List<SystemParam> queryMethodList =(List) session.getAttribute("queryMethodList");
		if(queryMethodList.size()>1){
		rule.setQueryMode(ConvertUtils.toInt(queryMethodList.get(1).getParamValue()));
		}
		rule.setIpOrigin(3);
		List dataQueryList=new ArrayList();
		List dataQueryList1=DataQueryConfig.getDataQueryConfig();
		for (int i = 0; i < dataQueryList1.size(); i++) {
			QueryConfigEx queryConfigEx =(QueryConfigEx)dataQueryList1.get(i);
			// Only entries whose protocol type ids are exactly "4,5" are kept, each as a copy
			// with "5", so the cached configuration stays as it is.
			if(queryConfigEx.getProtocolTypeIds().equals("4,5")){
				// The added entry is a new QueryConfigEx whose only field set here is protocol
				// type ids "5".
				queryConfigEx = new QueryConfigEx();
				queryConfigEx.setProtocolTypeIds("5");
				dataQueryList.add(queryConfigEx);
			}
		}
		request.setAttribute("type",type);
		request.setAttribute("dataQueryList", dataQueryList);
		session.setAttribute("rule", rule);
		return mapping.findForward("success");
	}
}
