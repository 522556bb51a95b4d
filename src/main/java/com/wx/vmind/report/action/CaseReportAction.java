/*
 * Struts action whose methods each serve one case report request. caseReportFoward supplies a
 * default date range. The report methods pack form or request values into a string map and pass
 * it, with the user context, to CaseReportService; the resulting map goes into the request.
 * getCaseReportByTime also stores its result in the memory cache under a key given to the page,
 * and exportCasesReportData later loads that map by the same key to fill an XLS template that is
 * streamed back. The detail methods wrap service lists in PageData via getPage, and
 * usersProtocolTypeTree writes the user's report protocol types as an XML tree.
 */
package com.wx.vmind.report.action;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.FileUtils;
import com.wx.util.Validators;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.application.domain.TreeNode;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.DynaBeanWrapper;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.report.business.CaseReportService;
import com.wx.vmind.report.entity.RecordListEntity;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class CaseReportAction extends BaseAction {

	/**
	 * Set through setCaseReportService; every report method dereferences it, so it must be
	 * injected before any request is handled.
	 */
	private CaseReportService caseReportService = null;
	
	private CasesService casesService = null;

	public void setCasesService(CasesService casesService) {
		this.casesService = casesService;
 	}

	public void setCaseReportService(CaseReportService caseReportService) {
		this.caseReportService = caseReportService;
	}
	/**
	 * endTime is today and beginTime is seven days earlier, both formatted as yyyy-MM-dd.
	 * Calendar.add rolls back into the previous month or year when needed, so day 3 of a month
	 * yields a start date in the prior month.
	 */
	public ActionForward caseReportFoward(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String endTime = sdf.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, -7);		
		String beginTime = sdf.format(c.getTime());
		request.setAttribute("beginTime", beginTime);
		request.setAttribute("endTime", endTime);	
		return mapping.findForward("success");	
	}
	
	public ActionForward getDetailCaseReport(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		DynaBeanWrapper dynaBean = new DynaBeanWrapper(form);
		String begTime = dynaBean.getString("beginTime");
		String endTime = dynaBean.getString("endTime");
		// An empty protocolTypeIds field is replaced by "-1" before it reaches the service; any
		// other value is passed through unchanged.
		String protocolTypes = "".equals(dynaBean.getString("protocolTypeIds"))? "-1" : dynaBean.getString("protocolTypeIds");
		String caseType = dynaBean.getString("caseType");
		String caseNature = dynaBean.getString("caseNature");
		UserContext uc = getUserContext(request);
	    HashMap<String,String> paramMap = new HashMap<String,String>();
	    paramMap.put("beginTime",begTime);
	    paramMap.put("endTime",endTime);
	    paramMap.put("protocolTypeIds",protocolTypes);
	    paramMap.put("caseType",caseType);
	    paramMap.put("caseNature",caseNature);
	    // The service receives "1" as type here and "0" from getCaseReportByTime, which keeps the
	    // two report calls apart within the same map layout.
	    paramMap.put("type","1");
		Map map = caseReportService.getDetailCase(uc,paramMap);
		// The dates are added to the map the service returned, so that map must accept new
		// entries.
		map.put("beginTime",begTime);
		map.put("endTime",endTime);
		request.setAttribute("data",map);	
		return mapping.findForward("success");
	}
	
	public ActionForward getCaseReportByTime(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
        UserContext uc = getUserContext(request);
        String  begTime = request.getParameter("beginTime");
    	String  endTime = request.getParameter("endTime");
    	List<DataProtocol> protocols = uc.getUserPowerProtocol();
        StringBuffer bf = new StringBuffer("");
        String powerProtocolTypes = "";
        Map<Integer,String> tmap = new HashMap<Integer,String>();
        // Collects the user's distinct protocol type ids into tmap (id to name) and into a comma
        // list in bf, skipping repeated ids. For example, type ids 5, 5, 7 give "5,7," and the
        // tmap keys {5, 7}.
        for (DataProtocol dp : protocols) {		
        	if(tmap.get(dp.getProtocolTypeId())==null){
			   tmap.put(dp.getProtocolTypeId(),dp.getProtocolTypeName());
			   bf.append(dp.getProtocolTypeId()+"");
			   bf.append(",");	    	     	    				   				
        	}			
        }
        // Only when the request asks for all types, as "" or "-1", is the user's own list used,
        // with its trailing comma trimmed: "5,7," becomes "5,7".
        if("".equals(request.getParameter("protocolTypeIds")) || "-1".equals(request.getParameter("protocolTypeIds"))){
           powerProtocolTypes = bf.toString();
           if(powerProtocolTypes.length()>0){
        	powerProtocolTypes = powerProtocolTypes.substring(0,powerProtocolTypes.length()-1);
           }
        }
        // A specific selection from the request is used as sent; otherwise the permitted list
        // built above is used.
        String protocolTypes = (!"".equals(request.getParameter("protocolTypeIds")) && !"-1".equals(request.getParameter("protocolTypeIds")))? request.getParameter("protocolTypeIds") : powerProtocolTypes;
    	List<Integer> accountList = RecordListEntity.accountRecordList;
    	List<String> protocolTypeIds = convertIdsToList(protocolTypes);
    	StringBuffer sb = new StringBuffer("");
    	// Keeps only the ids that are both in RecordListEntity.accountRecordList and among the
    	// user's permitted types, joined by commas. For example, requested "5,7,9", with account
    	// list {5, 9} and permitted {5, 7}, leaves "5". Integer.valueOf throws
    	// NumberFormatException on a non-numeric id.
    	for(int i=0;i<protocolTypeIds.size();i++){
    		Integer protocolTypeId = Integer.valueOf(protocolTypeIds.get(i));
    		if(accountList.contains(protocolTypeId) && tmap.containsKey(protocolTypeId)){
    			if(!"".equals(sb.toString()))
	    			sb.append(",");
	   			sb.append(protocolTypeIds.get(i));
    		}
    	}
    	// When no id survives, the action forwards without setting "data", "cacheKey" or "size".
    	if("".equals(sb.toString())){
    		return mapping.findForward("success");
    	}
    	
	    // This report always sends empty caseType and caseNature values to the service.
	    String caseType = "";
	    String caseNature = "";
	    HashMap<String,String> paramMap = new HashMap<String,String>();
	    paramMap.put("beginTime",begTime);
	    paramMap.put("endTime",endTime);
	    paramMap.put("protocolTypeIds",sb.toString());
	    paramMap.put("caseType",caseType);
	    paramMap.put("caseNature",caseNature);
	    paramMap.put("type","0");
		Map map = caseReportService.getCaseReportByTime(uc,paramMap);
		map.put("beginTime",begTime);
		map.put("endTime",endTime);
		request.setAttribute("data",map);
		// size is the number of ids kept; for example, "5,9" splits into 2.
		int size = 0;
		if(!"".equals(sb.toString())){
			size = sb.toString().split(",").length;
		}
		// The result map is cached under "<usersId>_<current time in milliseconds>", and that key
		// goes to the page as "cacheKey". exportCasesReportData reads it back from there to export
		// exactly the data shown.
		Cache cache = CacheFactory.createMemoryCache();
		String key = getUserContext(request).getUsersId() + "_" + (new Date()).getTime();
		MyCacheKey cacheKey = new MyCacheKey();
		cacheKey.setKey(key);
		cache.store(cacheKey, map);
		request.setAttribute("cacheKey",key);
		request.setAttribute("size",size);
		return mapping.findForward("success");
	}
	
	public ActionForward exportCasesReportData(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		DynaBeanWrapper dynaBean = new DynaBeanWrapper(form);
        // The key arrives in the form's cacheKey field, matching what getCaseReportByTime stored;
        // the loaded map becomes the jXLS bean map.
        String key = dynaBean.getString("cacheKey");
        Cache cache = CacheFactory.createMemoryCache();
        MyCacheKey  cacheKey = new MyCacheKey();
        cacheKey.setKey(key);
        Map beans = (Map)cache.load(cacheKey);
        getUserContext(request);
        String path = getWebInfDirectory(request) + File.separator + "template" + File.separator + "xls" + File.separator ;
        String templateFileName = "";
        // The "resourcesLang" setting picks the template: "zh_CN" selects the CN file, and any
        // other value, including none, selects the US file.
        String resourcesLang = SystemConfig.getValue("resourcesLang");
    	if("zh_CN".equals(resourcesLang)){
    		templateFileName = path + File.separator + "casesReportTemplate_CN.xls";
    	}else{
    		templateFileName = path + File.separator + "casesReportTemplate_US.xls";
    	}
    	// The workbook is written to a new temporary file for this request. The empty file is
    	// deleted before transformXLS writes it, and the file is then streamed to the client and
    	// removed.
    	String destFileName = File.createTempFile("caseReport", ".xls").getAbsolutePath();
		File file = new File(destFileName);
		if (file.exists())
			file.delete();
		// jXLS fills the template using the cached map's entries as named beans and writes the
		// resulting workbook to destFileName.
		XLSTransformer transformer = new XLSTransformer();
		transformer.transformXLS(templateFileName, beans, destFileName);	
		//导出
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition","attachment; filename=caseReport.xls");
		// The file is copied to the response as a download named caseReport.xls. The input is
		// closed and the temporary file deleted before the response stream is closed.
		FileInputStream in = new FileInputStream(destFileName);
		OutputStream out = response.getOutputStream();
		FileUtils.copyStream(in,out);
		in.close();
		file.delete();
		out.close();
        // Returning null tells Struts the response is already written, so no forward is used.
        return null;
	}
	
	public ActionForward getCasesDetails(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		DynaBeanWrapper dynaBean = new DynaBeanWrapper(form);
		// step selects both the service query and the view: "0" goes to casesDetail, "1" to
		// cluesDetail, and any other value, including none, to accountDetail.
		String step = request.getParameter("step");
		String begTime = dynaBean.getString("beginTime");
		String endTime = dynaBean.getString("endTime");
		String protocolTypeId = request.getParameter("protocolTypeId");
		String id = request.getParameter("id");
		String caseType = dynaBean.getString("caseType");
		String caseNature = dynaBean.getString("caseNature");
		String type = dynaBean.getString("type");
        HashMap<String,String> paramMap = new HashMap<String,String>();
	    paramMap.put("beginTime",begTime);
	    paramMap.put("endTime",endTime);
	    paramMap.put("protocolTypeId",protocolTypeId);
	    // The form's caseType and caseNature values are sent under the keys "kind" and "property"
	    // here, unlike in the other report methods.
	    paramMap.put("kind",caseType);
	    paramMap.put("type",type);
	    paramMap.put("property",caseNature);
	    paramMap.put("id",id);
	    List<HashMap> list = caseReportService.getCasesDetails(paramMap,step);
	    // The whole service list is wrapped in PageData together with the page number and page
	    // size that getPage worked out.
	    Page page = getPage(getUserContext(request),request);
		PageData pd = new PageData(page.getPage(), page.getPageSize(), list);
		request.setAttribute("pageData",pd);
		request.setAttribute("step", step);
		request.setAttribute("protocolTypeId", protocolTypeId);	
		request.setAttribute("id",id);
		if("0".equals(step))
			return mapping.findForward("casesDetail");
		else if("1".equals(step))
			return mapping.findForward("cluesDetail");
		else
			return mapping.findForward("accountDetail");
	}
	
	public ActionForward getCountDetails(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		DynaBeanWrapper dynaBean = new DynaBeanWrapper(form);
		Page page = getPage(getUserContext(request),request);
		PageData pd = null;
		String begTime = dynaBean.getString("beginTime");
		String endTime = dynaBean.getString("endTime");
		String protocoltypeIds = dynaBean.getString("protocolTypeId");
		String caseType = dynaBean.getString("caseType");
		String type = dynaBean.getString("type");
		UserContext uc = getUserContext(request);
	    HashMap<String,String> paramMap = new HashMap<String,String>();
	    paramMap.put("beginTime",begTime);
	    paramMap.put("endTime",endTime);
	    paramMap.put("protocolTypeId",protocoltypeIds);
	    paramMap.put("caseType",caseType);
	    paramMap.put("type",type);
	    // Types "3", "4", "7" and "8" are answered with a clue list and the clueDetails view.
	    // Every other type, including a missing one, goes to getCountDetails and countDetails.
	    if("3".equals(type) || "4".equals(type) || "7".equals(type) || "8".equals(type)){
	        List<ClueEx> list = caseReportService.getCountClueList(paramMap);
	        pd = new PageData(page.getPage(), page.getPageSize(), list);
			request.setAttribute("pageData",pd);
			return mapping.findForward("clueDetails");
	    }else{
	        List<HashMap> list = caseReportService.getCountDetails(uc,paramMap);
			pd = new PageData(page.getPage(), page.getPageSize(), list);
			request.setAttribute("pageData",pd);
			return mapping.findForward("countDetails");
	    }	
	}
	
	public ActionForward selectReportProtocolType(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Echoes the requested protocol type selection back into the request, unchanged, for the
		// selection view.
		String protocolType = request.getParameter("protocolTypeIds");
		request.setAttribute("protocolTypeIds", protocolType);
		return mapping.findForward("success");
	}
	
	/**
	 * 显示用户权限下的协议群
	 */
	public ActionForward usersProtocolTypeTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Keeps only the user's protocols whose type id appears in
		// RecordListEntity.accountRecordList.
		List<DataProtocol> protocolList = getUserContext(request).getUserPowerProtocol();
	    List<DataProtocol> newprotocolList = new ArrayList<DataProtocol>();
	    List<Integer> list = RecordListEntity.accountRecordList;
	    if(protocolList.size()>0){
	    	for(DataProtocol dp : protocolList){
	    	  if(list.contains(dp.getProtocolTypeId())){
	    	     newprotocolList.add(dp);	    	     	    				   				 
	    	  }					
	    	}	   
	    }
	    // Orders protocols by type name; when either name is null, the comparator returns -1.
	    Collections.sort(newprotocolList,new Comparator<DataProtocol>(){
			public int compare(DataProtocol o1, DataProtocol o2) {				
				if(o1.getProtocolTypeName()!=null && o2.getProtocolTypeName()!=null){
					return o1.getProtocolTypeName().compareTo(o2.getProtocolTypeName());
				}
				return -1;
			}
		});
		// Builds one tree node per distinct type name, in sorted order. The first protocol seen
		// with a given name supplies the node's id, and later ones with that name are skipped even
		// if their type id differs.
		Set<String> protocolTypeSet = new HashSet<String>();//保存protocolTypeName
		List<TreeNode> node = new ArrayList<TreeNode>();
		// The root node has id "-1" and the localized "vmind.agreement" text; each type node
		// points to it through fatherId "-1".
		TreeNode root = new TreeNode();
		root.setId("-1");
		root.setText(BeanMessageUtil.getMessage("vmind.agreement"));
		root.setOpen("true");
		node.add(root);	
		if(!Validators.isNull(newprotocolList)){
			for(int i = 0;i<newprotocolList.size();i++){
				DataProtocol tmp = newprotocolList.get(i);
				// A protocol whose protocol names are null or the literal text "null" gets no node
				// and is only reported on standard output.
				if(tmp.getProtocolNames() != null && !"null".equals(tmp.getProtocolNames())){
					String protocolTypeName = tmp.getProtocolTypeName(); 
					int protocolTypeId = tmp.getProtocolTypeId();
					if(!protocolTypeSet.contains(protocolTypeName)){
						protocolTypeSet.add(protocolTypeName);
						TreeNode tNode = new TreeNode();
						tNode.setId(protocolTypeId+"");
						tNode.setText(protocolTypeName);
						tNode.setFatherId("-1");
						tNode.setOpen("true");
						node.add(tNode);
					}
				}else{
					System.out.println("-------there is a wrong protocol :id=" + tmp.getProtocolId());
				}
			}
		}
		// The flat node list, linked by fatherId, is turned into the JDOM Element that becomes the
		// document root.
		Element e = TreeNode.toElementByFatherId(node,2,null);
		Document document = new Document(e);
		// The outputter is built with a tab indent and UTF-8 encoding. The same document is
		// written to the response and echoed to standard output, and null is returned because the
		// response is already complete.
		XMLOutputter outputter = new XMLOutputterUtils("\t",true,"UTF-8");
		setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		outputter.output(document,out);
		outputter.output(document,System.out);
		out.flush();
		out.close();
		return null;
	}
	
	/**
	 *  设置分页信息,包括当前页、分组信息等
	 * @param uc       
	 * @param request  web请求
	 * @return 返回分页信息
	 */
	public Page getPage(UserContext uc,HttpServletRequest request){
		// Fills a Page from request parameters; the uc argument is not read, and the page size
		// comes from the request's user context instead.
		Page pages = new Page();
		int oldPage = ConvertUtils.toInt(request.getParameter("oldPage"));
		int currPage = ConvertUtils.toInt(request.getParameter("currPage"));
		int page = ConvertUtils.toInt(request.getParameter("page"));
		// A negative page falls back to oldPage, and then any value of 0 or less becomes 1. For
		// example, page -1 with oldPage 4 gives 4, and page -1 with oldPage 0 gives 1.
		page = page < 0 ? oldPage : page;
		int currGroup = ConvertUtils.toInt(request.getParameter("currGroup"));
		int group =ConvertUtils.toInt(request.getParameter("group"));
        pages.setCurrPage(currPage <= 0 ? 1 : currPage);
        pages.setPage(page <= 0 ? 1 : page);
        // currGroup and group are replaced by 1 only when exactly -1; values such as 0 or -2 pass
        // through unchanged.
        pages.setCurrGroup(currGroup == -1 ? 1 : currGroup);
        pages.setGroup(group == -1 ? 1 : group);
        pages.setPageSize(getUserContext(request).getUsers().getPageSize());
		return pages;
	}

}
