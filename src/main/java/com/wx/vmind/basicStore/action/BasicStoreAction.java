/*
 * Struts dispatch actions that list, create, modify, delete, check, import and export records of
 * several record kinds, where the basicStoreTypeId request parameter picks the kind. On each
 * request a ProtocolConfig reads the XML file named by filePath to get that kind's entity class,
 * description and parameter list. getBasicStoreQuery and queryBasicStoreEntity use that parameter
 * list to copy request values into an entity or a BasicStoreQuery, and BasicStoreService then
 * checks, stores, queries or writes it. Results go back as request attributes for a forward, or as
 * JSON, XML or a file written straight to the response. The session attributes basicStoreDownload,
 * basicStoreErrList and basicStoreErrTypeId carry results between requests, and the upload flow
 * also uses the static BasicStoreService.errorImportList.
 */
package com.wx.vmind.basicStore.action;

import com.wx.common.domain.Entity;
import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.common.struts.Upload;
import com.wx.dbm.util.PropertyUtils;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.util.Validators;
import com.wx.vmind.basicStore.business.BasicStoreService;
import com.wx.vmind.basicStore.domain.BasicStoreQuery;
import com.wx.vmind.basicStore.domain.IPDoublePart;
import com.wx.vmind.basicStore.domain.LocationInfo;
import com.wx.vmind.basicStore.domain.SecondIdEntityCard;
import com.wx.vmind.cases.action.DeleteErrorTemplate;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.ProtocolConfig;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.exception.FileFormatException;
import com.wx.vmind.common.exception.FileSizeException;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.extend.domain.OptionEx;
import com.wx.vmind.extend.domain.ParameterEx;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * 基础库action类
 */
public class BasicStoreAction extends BaseAction {

    /**
     * XML文件名称
     */
    private String filePath = "";
	
    /**
     * 图片的存放路径
     */
    private String picturePath = SystemConfig.getValue("realname.picture.path");


    /**
     * Nearly every action calls through this service and none checks it for null, so it has to be
     * injected through setBasicStoreService before any request is handled.
     */
    private BasicStoreService basicStoreService;

    public void setBasicStoreService(BasicStoreService basicStoreService) {
        this.basicStoreService = basicStoreService;
    }

    /**
     * 基础库主页
     */
    public ActionForward basicStoreManager(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
        // The trimmed type id selects the XML entry whose description is shown as the page title.
        // The id is also passed back so that later requests from the page keep the same kind.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
//      根据类别ID从XML中获取基础库名称
        ProtocolConfig pc = new ProtocolConfig();
        // The description comes from the XML entry of this type id, the same lookup that the other
        // actions repeat for their page titles and log text.
        String basicStoreName = pc.getDescription(filePath(request),basicStoreTypeId);
        request.setAttribute("basicStoreName", basicStoreName);
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
        if (basicStoreTypeId.equals("5")) {
        }
        return mapping.getInputForward();
    }
    
    /**
     * 跳入手工创建页面
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward createBasicStoreJsp(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // This action only prepares the page for manual creation. Nothing is stored here; the form
        // posts to createBasicStore.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
        
//      根据类别ID从XML中获取基础库名称
        ProtocolConfig pc = new ProtocolConfig();
        String basicStoreName = pc.getDescription(filePath(request),
                basicStoreTypeId);
        request.setAttribute("basicStoreName", basicStoreName);
        // The XML parameter list for the kind drives which input fields the page renders.
        // getBasicStoreQuery later reads values back under the same names.
        List<ParameterEx> queryParamList = pc.getParameters(filePath(request),
                basicStoreTypeId);
        request.setAttribute("queryParamList", queryParamList);
        // handwork "1" is set by every action that shows the manual-entry page, including the
        // error paths of createBasicStore and modifyBasicStore.
        request.setAttribute("handwork", "1");
        if (request.getParameter("mass") != null) {
            // When mass is sent, url must be sent too, because its value is trimmed without a null
            // check.
            String url = request.getParameter("url").trim();
            // A long url is cut to 60 characters and then back to a boundary. If the cut text has
            // an '&' after position 0, everything from the last '&' on is dropped. Otherwise, if
            // it has a '/' after position 0, the text up to and including the last '/' is kept. If
            // neither holds, the plain 60 characters stay.
            if (url.length() > 60) {
                url = url.substring(0, 60);
                if (url.lastIndexOf('&') > 0) {
                    url = url.substring(0, url.lastIndexOf('&'));
                } else if (url.lastIndexOf('/') > 0) {
                    url = url.substring(0, url.lastIndexOf('/') + 1);
                }

            }
            request.setAttribute("url", url);
        }
        return mapping.findForward("createBasicStoreJsp");
    }
    
    
    /**
     * 手工创建
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward createBasicStore(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        // Builds the new record from the form, checks it through the service in "create" mode, and
        // stores it only when the check passes. The page then reads the outcome from the reason
        // attribute: "1" stored, "2" check failed, "0" exception.
        UserContext uc = getUserContext(request);
        try {
            String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
            request.setAttribute("basicStoreTypeId", basicStoreTypeId);
//          根据类别ID从XML中获取基础库名称
            ProtocolConfig pc = new ProtocolConfig();
            String basicStoreName = pc.getDescription(filePath(request), basicStoreTypeId);
            request.setAttribute("basicStoreName", basicStoreName);
	        String appName = pc.getDescription(filePath(request),
	                basicStoreTypeId);
	        // String.valueOf turns a missing description into the text "null", so the log text is
	        // never a null reference.
	        String log = new StringBuilder(String.valueOf(appName)).toString();
	        // Query type 1 makes getBasicStoreQuery stamp createtime and modifytime with the
	        // current time. This entity is the one that gets stored.
	        Entity createEntity = getBasicStoreQuery(request, 1);
	        request.setAttribute("createEntity", createEntity);
	        List<ParameterEx> queryParamList = pc.getParameters(
	                filePath(request), basicStoreTypeId);
	        request.setAttribute("queryParamList", queryParamList);
	        // Query type 0 builds a second entity without timestamps, used only for the check.
	        // Because getBasicStoreQuery also writes the createEntity attribute, this call
	        // replaces the attribute set just above with the check entity.
	        Entity checkEntity = getBasicStoreQuery(request, 0);
	        boolean isCheck = this.basicStoreService.checkBasicStore(uc,checkEntity, filePath(request), basicStoreTypeId, "create");
	        // On a failed check the page stays in manual mode. For type ids 1 to 4 a message label
	        // chosen per type is added. Other ids get no label.
	        if (!isCheck){
	            request.setAttribute("reason", "2");
	            request.setAttribute("handwork", "1");
	            if (basicStoreTypeId != null){
	                if (basicStoreTypeId.equals("1")) {
	                    request.setAttribute("label",BeanMessageUtil.getMessage("vmind.home.address"));
	                }
	                else if (basicStoreTypeId.equals("2")) {
	                    request.setAttribute("label",BeanMessageUtil.getMessage("vmind.code.or.place.of.business.networking.unit.code"));
	                }
	                else if (basicStoreTypeId.equals("3")) {
	                    request.setAttribute("label",BeanMessageUtil.getMessage("vmind.code.or.place.of.business.networking.unit.code"));
	                }
	                else if (basicStoreTypeId.equals("4")) {
	                    request.setAttribute("label",BeanMessageUtil.getMessage("vmind.website.url"));
	                }
	            }          
		        }
		        else { 
		            // The log entry pairs the "add" message with the kind's description, and the
		            // service receives it together with the new entity.
		            SystemLog systemLog = getSystemLog(request,
		                    BeanMessageUtil.getMessage("vmind.add"), log );
		            this.basicStoreService.createBasicStore(uc, systemLog, createEntity);          
		            request.setAttribute("reason", "1");
		        }
        } catch(Exception e) {
	            e.printStackTrace();
	            request.setAttribute("reason", "0");
	            request.setAttribute("handwork", "1");
        }
        return mapping.findForward("createBasicStoreJsp");
    }
    /**
     * 删除基础库信息
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward removeBasicStore(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        //第一步：从WEB获取参数
        UserContext uc = getUserContext(request);
        // Deletes the selected records of one kind and then shows the refreshed list.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        ProtocolConfig pc = new ProtocolConfig();
        // The entity class from the XML tells the service which kind of record the ids belong to.
        Class clazz = pc.getEntityClass(filePath(request), basicStoreTypeId); 
        String appName = pc.getDescription(filePath(request),
                basicStoreTypeId);
        String log = new StringBuilder(String.valueOf(appName)).toString();
        // The log entry is built before the ids are read, from the "delete" message and the kind's
        // description.
        SystemLog systemLog = getSystemLog(request,BeanMessageUtil.getMessage("vmind.delete"), log );
        //第二部：调用service方法进行基础库信息删除操作。
        if (request.getParameter("basicStoreIds")!=null){
            // The ids arrive as one comma-separated string, so "12,15" becomes {"12","15"}.
            // Without the basicStoreIds parameter nothing is deleted and only the list is shown.
            String[] parameterValues=request.getParameter("basicStoreIds").split(",");
            this.basicStoreService.removeBasicStore(uc,systemLog,clazz,parameterValues);
        }
        // The list is rebuilt by calling queryBasicStoreList with the same request, so the filters
        // sent with the delete request apply to the refreshed page.
        return queryBasicStoreList(mapping, form, request, response);
    }

    /**
     * 进入基础库信息列表查询页面
     */
    public ActionForward basicStoreQueryForm(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Prepares the search form: it gets the kind's parameter list, adjusts it for type ids 2
        // and 3, and adds comma-joined name and value strings for the data-source and input-source
        // choices.
        UserContext uc = getUserContext(request);
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
        //获取XML文件
        ProtocolConfig pc = new ProtocolConfig();
        List<ParameterEx> queryParamList = pc.getParameters(filePath(request),
                basicStoreTypeId);
        //指定查询框哪些字段生效，哪些失效
        if("2".equals(basicStoreTypeId)){
        	 // For type 2, usermac gets isEmpty "0" and the listed fields are dropped from the
        	 // search form. The loop keeps its own size.
        	 int size = queryParamList.size();
        	for(int i=0;i<size;i++){
        		 ParameterEx parameterEx = queryParamList.get(i);
        		 String name = parameterEx.getName();
        		 if("usermac".equals(name)){
        			 parameterEx.setIsEmpty("0");
        		 }
        		 if("capturetime".equals(name)||"dialphone".equals(name)||"offtime".equals(name)||
        				 "contactphone".equals(name)||"homeaddress".equals(name)||"machineconfigure".equals(name)||
        				 "realitynamecardnum".equals(name)||"remark".equals(name)){
        			 // After remove(i), the next element moves down into slot i. Decrementing both
        			 // i and size makes the loop look at that slot again and stop at the new end.
        			 // For example, with [a, remark, b] the loop removes remark at i=1, then
        			 // checks b at i=1 with size 2.
        			 queryParamList.remove(i);
	       			 size--;
	       			 i--;
        		 }
        	}
        }else if("3".equals(basicStoreTypeId)){
        	 // For type 3, the listed identifying fields get isEmpty "0" and a longer list of
        	 // fields is removed. The index handling is the same as for type 2.
        	 int size = queryParamList.size();
     		for(int i=0;i<size;i++){
         		 ParameterEx parameterEx = queryParamList.get(i);
         		 String name = parameterEx.getName();
         		 if("servicecode".equals(name)||"servicename".equals(name)||"principal".equals(name)||
         				 "principaltel".equals(name)||"ip".equals(name)){
         			 parameterEx.setIsEmpty("0");
         		 }
         		if("onlineunitserialnumber".equals(name)||"address".equals(name)||
        				 "zip".equals(name)||"principalcertificatetype".equals(name)||
        				 "principalcertificatecode".equals(name)||"informan".equals(name)||
        				 "informantel".equals(name)||"informanemail".equals(name)||"producercode".equals(name)||
        				 "status".equals(name)||"endingnumber".equals(name)||"servernumber".equals(name)||
        				 "nettype".equals(name)||"practitionernumber".equals(name)||"netmonitordepartment".equals(name)||
        				 "netmonitorman".equals(name)||"netmonitormantel".equals(name)||"license".equals(name)||
        				 "inputsource".equals(name)||"datasource".equals(name)||"remark".equals(name)){
        			 queryParamList.remove(i);
        			 size--;
        			 i--;
        		 }
        	}
        }
         
        request.setAttribute("queryParamList", queryParamList);
//      获取数据来源系统参数
        List<SystemParam> dataSourceList = this.basicStoreService
                .getDataSource(uc, basicStoreTypeId);
        // Names and values are joined with commas in the same order, and a value of "0" is sent as
        // "999". For example, (A,"0") and (B,"3") give nameBuffer "A,B" and valueBuffer "999,3".
        // queryBasicStoreEntity turns "999" back into "0" when the form is submitted.
        if (dataSourceList != null && dataSourceList.size() > 0) {
            String nameBuffer = "";
            String valueBuffer = "";
            for (SystemParam param : dataSourceList) {
                if (nameBuffer.equals("")) {
                    nameBuffer = param.getParamName();
                    valueBuffer = param.getParamValue().equals("0") ? "999"
                            : param.getParamValue();
                } else {
                    nameBuffer = new StringBuilder(nameBuffer).append(",")
                            .append(param.getParamName()).toString();
                    valueBuffer = new StringBuilder(valueBuffer).append(",")
                            .append(param.getParamValue().equals("0") ? "999"
                                    : param.getParamValue()).toString();
                }
            }
            request.setAttribute("nameBuffer", nameBuffer);
            request.setAttribute("valueBuffer", valueBuffer);
        }
//      获取输入来源系统参数
        List<SystemParam> inportSourceList = SystemConstants
                .getSystemParam(1, "INPUT_SOURCE");
        if (inportSourceList != null && inportSourceList.size() > 0) {
            String inputNameBuffer = "";
            String inputValueBuffer = "";
            for (SystemParam param : inportSourceList) {
                if (inputNameBuffer.equals("")) {
                    inputNameBuffer = param.getParamName();
                    inputValueBuffer = param.getParamValue().equals("0") ? "999"
                            : param.getParamValue();
                } else {
                    inputNameBuffer = new StringBuilder(inputNameBuffer)
                            .append(",").append(param.getParamName())
                            .toString();
                    inputValueBuffer = new StringBuilder(inputValueBuffer)
                            .append(",")
                            .append(param.getParamValue().equals("0") ? "999"
                                    : param.getParamValue()).toString();
                }
            }
            request.setAttribute("inputNameBuffer", inputNameBuffer);
            request.setAttribute("inputValueBuffer", inputValueBuffer);

        }
        return mapping.findForward("basicStoreQueryForm");
    }

    /**
     * 获得基础库信息列表
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getBasicStoreList(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // Shows one page of records matching the form values. Sorting reuses the page data already
        // stored; other requests query the service again.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
        //把页面输入的查询条件保存到一个Entity类中，比如象地址、上网单位这些基础库，这样更方便。
        Entity queryEntity = getBasicStoreQuery(request, 0);
        request.setAttribute("queryEntity", queryEntity);

        PageData pd = new PageData();
        UserContext uc = getUserContext(request);
        String asc = request.getParameter("asc");
        // A non-empty asc means the request only re-sorts: getPageData takes the data stored under
        // "pageData" and sorts it by fieldName. The service is not called.
        if (asc != null && !"".equals(asc)) {
            //按排序字段获取排序后的分页数据。
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
        } else {
            //获取当前用户设置中应该显示的行数。
            int pageSize = getUserContext(request).getUsers().getPageSize();
            int p = getInt(request, "page", 1);
            Page page = new Page();
            page.setPage(p);
            page.setPageSize(pageSize);
            pd = this.basicStoreService.getBasicStoreList(page, uc, queryEntity, filePath(request), basicStoreTypeId);
            putPageData(request, "pageData", pd, null);
        }
        ProtocolConfig pc = new ProtocolConfig();
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);
        request.setAttribute("paramList", paramList);
	//第三部：获取到一个新的PageData对象并放入request属性中
        request.setAttribute("primaryName", this.basicStoreService.getPrimaryName(queryEntity));
        request.setAttribute("pageData", pd);
        return mapping.findForward("getBasicStoreList");
    }

	/**
	 * 修改跳转页面
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
    public ActionForward modifyBasicStoreJsp(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        //从Web中获取参数。
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
        String basicStoreId = getString(request, "basicStoreId");
        UserContext uc = getUserContext(request);
        Entity queryEntity = null;
        if (!basicStoreId.equals("")) {
//          根据类别取得基础库POJO和相隔类表名称形成一个全名称，目的是为了下面创建一个类的实例
            ProtocolConfig pc = new ProtocolConfig();
            String className = pc.getClassName(filePath(request), basicStoreTypeId);
            String basicStoreName = pc.getDescription(filePath(request), basicStoreTypeId);
            request.setAttribute("basicStoreName", basicStoreName);

            // The new instance is only used to pass its class to the service, which loads the
            // record by id.
            Entity clazz = (Entity) Class.forName(className).newInstance();
//          调用service方法来获取这个参数的值。
            queryEntity = this.basicStoreService.getBasicStoreById(uc,
                    clazz.getClass(), basicStoreId);
//          获取相应的参数名称  把basicStoreId 设置为所存储的类别的主键
            String primaryName = this.basicStoreService.getPrimaryName(queryEntity);
            request.setAttribute("primaryName", primaryName);
            List<ParameterEx> queryParamList = pc.getParameters(filePath(request),
                    basicStoreTypeId);
            request.setAttribute("queryParamList", queryParamList);
        }
        request.setAttribute("handwork", "1");
        request.setAttribute("createEntity", queryEntity);
        return mapping.findForward("modifyBasicStoreJsp");
    }

    /**
     * 基础库信息修改更新
     */
    public ActionForward modifyBasicStore(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Same flow as createBasicStore with "modify" as the check mode and the same reason codes,
        // but it returns to the edit page.
        UserContext uc = getUserContext(request);
        try {
            String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
            request.setAttribute("basicStoreTypeId", basicStoreTypeId);
            ProtocolConfig pc = new ProtocolConfig();
            String basicStoreName = pc.getDescription(filePath(request), basicStoreTypeId);
            request.setAttribute("basicStoreName", basicStoreName);
            String appName = pc.getDescription(filePath(request),
                    basicStoreTypeId);
            String log = new StringBuilder(String.valueOf(appName))
                    .toString();
            // Query type 2 refreshes modifytime with the current time only when the form sent a
            // value for it, and leaves createtime as sent.
            Entity modifyEntity = getBasicStoreQuery(request, 2);
            SystemLog systemLog = getSystemLog(request,
                    BeanMessageUtil.getMessage("vmind.modify"), log);
            List<ParameterEx> queryParamList = pc.getParameters(
                    filePath(request), basicStoreTypeId);
            request.setAttribute("queryParamList", queryParamList);

            String primaryName = this.basicStoreService.getPrimaryName(modifyEntity);
            request.setAttribute("primaryName", primaryName);
            // The check uses a separate type 0 entity, so the timestamps set on modifyEntity do
            // not take part in the check.
            Entity checkEntity = getBasicStoreQuery(request, 0);
            boolean isCheck = this.basicStoreService.checkBasicStore(uc,
                    checkEntity, filePath(request), basicStoreTypeId,"modify");
            if (!isCheck) {
                request.setAttribute("reason", "2");
                request.setAttribute("handwork", "1");
            } else {
                // Only a passed check stores the change; the log entry carries the "modify"
                // message and the kind's description.
                this.basicStoreService.modifyBasicStore(uc, systemLog,
                        modifyEntity);

                request.setAttribute("reason", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.setAttribute("reason", "0");
            request.setAttribute("handwork", "1");
        }
        return mapping.findForward("modifyBasicStoreJsp");
    }

    /**
     * 获取基础库对像
     */
    public Entity getBasicStoreQuery(HttpServletRequest request, int queryType)
            throws Exception {
        // Builds an entity of the kind's XML class from the request. Each XML parameter name is
        // read as a request parameter of the same name, and a non-empty trimmed value is converted
        // by the parameter's type code. Code "0" gives an int, "1" a long, "2" a date or
        // timestamp, "3" the string, and "4" IPv4.longValue. Any other code leaves the property
        // unset.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        ProtocolConfig pc = new ProtocolConfig();
        
        String className = pc.getClassName(filePath(request), basicStoreTypeId);
        // The class named in the XML must have a no-argument constructor and must be an Entity, or
        // the instantiation or the cast fails.
        Entity entity = (Entity) Class.forName(className).newInstance();
        List paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);
//      给相应的字段赋值
        for (int i = 0; i < paramList.size(); i++) {
            ParameterEx pe = (ParameterEx) paramList.get(i);
            String key = pe.getName();
            String keyValue = getString(request, key) != null
                    ? getString(request, key)
                            : "";
            keyValue = keyValue.trim();
            // Empty values are skipped, so the property keeps the value the new instance starts
            // with rather than an empty string.
            if (!keyValue.equals("")) {
                if (pe.getType().equals("0")) {
                    PropertyUtils
                    .setProperty(entity, key, ConvertUtils.toInt(keyValue));
                } else if (pe.getType().equals("1")) {
                    PropertyUtils
                    .setProperty(entity, key, ConvertUtils.toLong(keyValue));
                } else if (pe.getType().equals("2")) {
//      日期的格式可能是只有日期，也可能是日期和时间
                    PropertyUtils
                    .setProperty(entity, key, keyValue.indexOf(":") != -1
                    ? ConvertUtils.toTimestamp(keyValue)
                            : ConvertUtils.toDate(keyValue));
                } else if (pe.getType().equals("3")) {
                    PropertyUtils.setProperty(entity, key, keyValue);
                }else if (pe.getType().equals("4")) {
                    PropertyUtils
                    .setProperty(entity, key, IPv4.longValue(keyValue));
                }
            }
//          获取当前系统时间  只有当创建和修改的时候才能取得
            if (queryType == 1 && (key.equals("createtime") || key.equals("modifytime"))) {
                // The time is formatted as yyyy-MM-dd HH:mm:ss and converted back, so the stored
                // value carries no milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = sdf.format(new Date());
                PropertyUtils
                .setProperty(entity, key, ConvertUtils.toTimestamp(dateStr));
            }
            if (queryType == 2 && key.equals("modifytime")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = sdf.format(new Date());
                // For query type 2, keyValue is the trimmed request value of modifytime, so the
                // current time is set only when the form sent one.
                if (!keyValue.equals("")) {
                    PropertyUtils.setProperty(entity, key,ConvertUtils.toTimestamp(dateStr)); 
                }
            }
            UserContext uc = getUserContext(request);
            // This runs after the type conversion in every iteration, so cityid always ends as the
            // logged-in user's city, even if the XML lists cityid and the request sent a value.
            // With an empty parameter list the loop never runs and cityid is not set.
            PropertyUtils.setProperty(entity, "cityid", uc.getUsers().getCityId());
        }
        // Each call replaces the createEntity request attribute, so when an action calls this
        // method more than once, the page sees the last entity built.
        request.setAttribute("createEntity", entity);
        return entity;
    }

    /**
     * 在手工创建的过程中判断是不是有重复的数据
     */
    public void checkBasicStore(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        // AJAX check of the form values through the service. The repeatType parameter is passed
        // through as the check mode.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        String repeatType = getString(request, "repeatType");
        Entity checkEntity = getBasicStoreQuery(request, 0);
        UserContext uc = getUserContext(request);
        boolean isCheck = this.basicStoreService.checkBasicStore(uc,
                checkEntity, filePath(request), basicStoreTypeId, repeatType);
        // The reply is a fixed JSON text, {"info":"ok"} when the check passes and {"info":"fail"}
        // otherwise, written straight to the response writer.
        String json = "";
        if (isCheck) {
            json = "{\"info\":\"ok\"}";
        } else 
            json = "{\"info\":\"fail\"}";
        // A write failure is printed and logged but not thrown again, so the caller gets no error
        // forward.
        try {
            PrintWriter out = response.getWriter();
            out.write(json);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            getLogger().error(e);
        }
    }

    /**
     * 对重复的数据进行菜单跳转
     */
    public ActionForward repeatBasicStore(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Shows the record that matches the submitted values. The service looks it up from the
        // type 0 check entity and the kind's parameter list.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        Entity checkEntity = getBasicStoreQuery(request, 0);
        UserContext uc = getUserContext(request);
        ProtocolConfig pc = new ProtocolConfig();
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);
        request.setAttribute("queryParamList", paramList);
        String basicStoreName = pc.getDescription(filePath(request),
                basicStoreTypeId);
        request.setAttribute("basicStoreName", basicStoreName);
        Entity createEntity = this.basicStoreService.getBasicStore(uc,
                checkEntity, paramList);
        request.setAttribute("createEntity", createEntity);
        // repeatIsCorrect "repeat" marks the page as showing an existing matching record rather
        // than a new entry.
        request.setAttribute("repeatIsCorrect", "repeat");
        return mapping.findForward("repeatBasicStore");
    }

    /**
     * 获取输入来源信息树
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @throws Exception
     */
    public void inputSourceTree(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        UserContext uc = getUserContext(request);
        // The XML response headers are set before the output stream is taken. The service then
        // writes the tree of input-source parameters to that stream under the given root label.
        super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        // 获取输入来源
        List<SystemParam> inportSourceList = SystemConstants
                .getSystemParam(1, "INPUT_SOURCE");
        this.basicStoreService.createSourceTree(inportSourceList, out, BeanMessageUtil.getMessage("vmind.input.source.structure"));
    }
    
    /**
     * 获取数据来源树形
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @throws Exception
     */
    public void dataSourceTree(ActionMapping mapping,
        ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        // Writes an XML tree of data sources filtered for the kind and, when configured, for the
        // user.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        UserContext uc = getUserContext(request);
        // The ids of the data sources the user may see are stored as strings so the loop can
        // compare them with contains.
        List<DataSource> dSourceList =uc.getUserPowerDataSource();
        List<String> dSource = new ArrayList<String>();
        for (DataSource ds:dSourceList){
            dSource.add(new StringBuilder(String.valueOf(ds.getDataSourceId())).toString());
        }
        super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        Map<Integer, DataSource> dsMap = SystemConstants.getDataSourceMap();
        
        List<SystemParam> dataSourceList = new ArrayList<SystemParam>();
        Iterator iter = dsMap.keySet().iterator();
		while (iter.hasNext()) {
			SystemParam sp = new SystemParam();
			Integer key = (Integer)iter.next();
			DataSource ds = dsMap.get(key);
			// When basicStore_dataSource is "1", sources outside the user's list are skipped
			// before the per-type filter. Any other value lets every source through to that
			// filter.
			String basicStore_dataSource = SystemConfig.getValue("basicStore_dataSource");
	        if (basicStore_dataSource.equals("1")&& !dSource.contains(new StringBuilder(String.valueOf(ds.getDataSourceId())).toString())){
	            continue;
	        }else{
	        	// Type 3 keeps only the map keys 5, 16 and 17. Type 100 keeps only 5, type 101
	        	// keeps 5 and 16, and every other type keeps all keys. The keys are Integer
	        	// objects and are unboxed for these comparisons.
	        	if(basicStoreTypeId.equals("3")){//只取编号为5、16、17的数据源
	        		if(key!=5 && key!=16 && key!=17){
						continue;
					}else{
						// Each kept source becomes a SystemParam whose value is its id as a string
						// and whose name is its display name.
						sp.setParamValue(new StringBuilder(String.valueOf(ds.getDataSourceId())).toString());
						sp.setParamName(ds.getName());
						dataSourceList.add(sp);
					}
	        	}else if(basicStoreTypeId.equals("100")){//只取编号为5的数据源
	        		if(key==5){
						sp.setParamValue(new StringBuilder(String.valueOf(ds.getDataSourceId())).toString());
						sp.setParamName(ds.getName());
						dataSourceList.add(sp);
	        		}
	        	}else if(basicStoreTypeId.equals("101")){//只取编号为5、16的数据源
	        		if(key!=5 && key!=16 ){
						continue;
					}else{
						sp.setParamValue(new StringBuilder(String.valueOf(ds.getDataSourceId())).toString());
						sp.setParamName(ds.getName());
						dataSourceList.add(sp);
					}
	        	}else{
	        		sp.setParamValue(new StringBuilder(String.valueOf(ds.getDataSourceId())).toString());
	        		sp.setParamName(ds.getName());
					dataSourceList.add(sp);
	        	}
			}
		}
        // The filtered list is written as a tree to the XML stream opened above.
        this.basicStoreService.createSourceTree(
                dataSourceList, out, BeanMessageUtil.getMessage("vmind.source.structure"));
    }

    /**
     * 基础库信息列表查询方法
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward queryBasicStoreList(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Runs the main list search for one kind. It builds a BasicStoreQuery from the form, runs
        // a paged query in the service, and keeps the query's list in the session for later
        // export.
        UserContext uc = getUserContext(request);
        //清除session里上一次查询的结果集
        HttpSession session = request.getSession();
        // The previous search's download list is removed first, so a failing search does not leave
        // old rows to export.
        if (session.getAttribute("basicStoreDownload") != null) {
            session.removeAttribute("basicStoreDownload");
        }
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
//      获取对应XML参数
    	ProtocolConfig pc = new ProtocolConfig();
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);
        // For type 5 the photo field is marked to show in the list, and the page renders it as a
        // link.
        if (basicStoreTypeId.equals("5")){
        	for (int i=0;i<paramList.size();i++){
        		ParameterEx ex = paramList.get(i);
        		if (ex.getName().equals("photo")){  //当为照片时，页面显示链接
        			ex.setIsShowForList("1");
        		}
        	}
        }     
        request.setAttribute("paramList", paramList);
//      根据类别ID从XML中获取基础库POJO
         String className = pc.getClassName(filePath(request), basicStoreTypeId);
         Class clazz = pc.getEntityClass(filePath(request), basicStoreTypeId);
         // An instance of the XML class is made only so getPrimaryName can report its key field.
         Entity entity =  (Entity) Class.forName(className).newInstance();
         request.setAttribute("primaryName", this.basicStoreService.getPrimaryName(entity));
        
        //第一步：获取页面中输入的一些查询条件字段的值。
        BasicStoreQuery query = queryBasicStoreEntity(request); 
        String basicStore_dataSource = SystemConfig.getValue("basicStore_dataSource");
        // With basicStore_dataSource set to "1" and no data sources chosen, the search is limited
        // to the kind's data sources joined by commas, such as "3,7". If there are none, "-1" is
        // used. In both cases queryMode is set to 1.
        if (basicStore_dataSource.equals("1") &&(query.getDataSources() == null || query.getDataSources().equals(""))){
            List<SystemParam> spList = this.basicStoreService
            .getDataSource(uc, basicStoreTypeId);
            String dataSource = "";
            if (spList!=null && spList.size() > 0){
                for (SystemParam sp:spList){
                    if (dataSource.equals("")){
                        dataSource = sp.getParamValue();
                    }else{
                        dataSource = new StringBuilder(dataSource).append(",")
                    .append(sp.getParamValue()).toString();
                    }
                }
            }else{
                dataSource = "-1";
            }
            query.setDataSources(dataSource);
            query.setQueryMode(1);
        }
        request.setAttribute("queryEntity", query);
        //第二步：调用service中的方法，执行查询操作。
        PageData pd = new PageData();
        String asc = request.getParameter("asc");
        // The page numbers come from getPage, and the PageStrategy parameter is passed to the
        // service on the page object.
        Page page = getPage(uc,request);
        page.setParam("PageStrategy", getString(request, "PageStrategy"));
        try{
        	//service层批量查询
        pd = this.basicStoreService.queryBasicStore(page, uc, query ,clazz, paramList, basicStoreTypeId);
        }catch(Exception e){
        }
        putPageData(request, "pageData", pd, null);
        // The page data is both stored with putPageData, for later sorting in getBasicStoreList,
        // and passed to sendPageData.
        sendPageData(request, pd);
        //把查询到的对象信息添加到session中，以便于下载。
        session.setAttribute("basicStoreDownload", query.getList());
        //第三步：获取到一个新的PageData对象并放入request属性中。
        request.setAttribute("PageStrategy", page.getParam("PageStrategy"));
        request.setAttribute("pageData", pd);
        String type = request.getParameter("type");
        return mapping.findForward("getBasicStoreList");
    }
    
    /**
    *查询出所有有效地址信息
    * @param mapping
    * @param form
    * @param request
    * @param response
    * @return
    * @throws Exception
    */
    public ActionForward queryActivePlaceList(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception{
        // Shows the details of one location found by service code. Coded fields are translated to
        // their option titles from the XML parameters of type "3".
        UserContext uc = getUserContext(request);
        String locationId=request.getParameter("locationId");
        LocationInfo li=new LocationInfo();
        List<LocationInfo> liList=new ArrayList<LocationInfo>();
        ProtocolConfig pc = new ProtocolConfig();
        List<ParameterEx> queryParamList = pc.getParameters(
                filePath(request), "3");
        try{
            // The id is wrapped in commas before the lookup, so "123" is sent as ",123,".
            liList=this.basicStoreService.getActivePlaceByServceCode(uc, ","+locationId+",");
            if(liList!=null&&liList.size()>0){
                // Only the first match is used. With no match, or when an exception occurs, the
                // page gets the empty LocationInfo made above.
                li=liList.get(0);
        	ParameterEx pe=null;
        	for(int i=0;i<queryParamList.size();i++){
        	    pe=queryParamList.get(i);
        	    // For principalcertificatetype, status and nettype, the stored code is compared
        	    // case-insensitively with each option value. On a match the field is replaced by
        	    // that option's title, for example a stored "1" becomes the title of the option
        	    // whose value is "1".
        	    if ("principalcertificatetype".equalsIgnoreCase(pe.getName())) {
                    OptionEx oe=null;
                    List<OptionEx> oeList=pe.getOptions();
                    for(int j=0;j<oeList.size();j++){
                        oe=oeList.get(j);
                        if(li.getPrincipalcertificatetype().equalsIgnoreCase(oe.getValue())){
                            li.setPrincipalcertificatetype(oe.getTitle());
                        }
                    }
                }else if ("status".equalsIgnoreCase(pe.getName())){
                    OptionEx oe=null;
    		        List<OptionEx> oeList=pe.getOptions();
                    for(int j=0;j<oeList.size();j++){
                        oe=oeList.get(j);
                        if(li.getStatus().equalsIgnoreCase(oe.getValue())){
                            li.setStatus(oe.getTitle());
                        }
                    }
                }else if ("nettype".equalsIgnoreCase(pe.getName())){
                    OptionEx oe=null;
                    List<OptionEx> oeList=pe.getOptions();
                    for(int j=0;j<oeList.size();j++){
                        oe=oeList.get(j);
                        if(li.getNettype().equalsIgnoreCase(oe.getValue())){
                            li.setNettype(oe.getTitle());
                        }
                    }
                }
        		   
        	}
        }
        }catch (Exception e) {
    }
        request.setAttribute("locationInfo", li);
        request.setAttribute("queryParamList", queryParamList);
        return mapping.findForward("getActivePlaceList");
    }

    /**
     * 根据封装过的Query类把Entity类的值解出来并形成一个新的Query输出。
     */
    public BasicStoreQuery queryBasicStoreEntity(HttpServletRequest request)
            throws Exception {
        // Builds the search object from the form. Only XML parameters marked isSelect "1" and sent
        // with a non-empty value are copied, using the same type codes as getBasicStoreQuery. Type
        // "2" is always read as a timestamp here.
        BasicStoreQuery query = new BasicStoreQuery();
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
//      根据类别ID从XML中获取基础库POJO
        ProtocolConfig pc = new ProtocolConfig();
        List paramList = pc.getParameters(
                filePath(request), basicStoreTypeId);
        for (int i = 0; i < paramList.size(); i++) {
            ParameterEx pe = (ParameterEx) paramList.get(i);
            String key = pe.getName();
            String keyValue = getString(request, key) != null
                    ? getString(request, key).trim()
                    : "";
            String isSelect = pe.getIsSelect();
            if (isSelect != null && isSelect.equals("1") && !keyValue.equals("")){
                if (pe.getType().equals("0")) {
                    PropertyUtils.setProperty(query, key,
                            ConvertUtils.toInt(keyValue));
                } else if (pe.getType().equals("1")){
                    PropertyUtils.setProperty(query, key,
                            ConvertUtils.toLong(keyValue));
                } else if (pe.getType().equals("2")){
                    PropertyUtils.setProperty(query, key,
                            ConvertUtils.toTimestamp(keyValue));
                } else if (pe.getType().equals("3")){
                    PropertyUtils.setProperty(query, key, keyValue);
                }else if(pe.getType().equals("4")){
                	PropertyUtils.setProperty(query, key,
                			IPv4.longValue(keyValue));
                }
            }
        }
        //下面对于查询时间的查询模式选项赋值
        if (request.getParameter("queryMode") != null &&!request.getParameter("queryMode").equals("")){
            // queryMode and query_type are parsed with Integer.parseInt, so a non-numeric value
            // throws NumberFormatException out of the action.
            int queryModel = Integer.parseInt(request.getParameter("queryMode"));
            query.setQueryMode(queryModel);
        }
        //下面对查询类型赋值
        if (request.getParameter("query_type") != null &&!request.getParameter("query_type").equals("")){
            int query_type = Integer.parseInt(request.getParameter("query_type"));
            query.setQuery_type(query_type);
        }
    //下面对查询条件中数据来源设置
        if (request.getParameter("dataSource") != null &&!request.getParameter("dataSource").equals("")){
            String dataSource = request.getParameter("dataSource");
            // The form sends "999" for the choice whose real value is "0" (see
            // basicStoreQueryForm), and each exact "999" item is turned back into "0". For
            // example, "999,3,7" becomes "0,3,7". The indexOf test also matches "1999,4", but
            // after splitting no item equals "999", so the text is rebuilt unchanged.
            if (dataSource.indexOf("999")!=-1){
                String[] ds = dataSource.split(",");
                dataSource ="";
                for (int i=0;i<ds.length;i++){
                    if (!ds[i].equals("999")){
                        if (dataSource.equals("")){
                            dataSource = ds[i];
                        }else{
                            dataSource = new StringBuilder(dataSource).append(",")
                .append(ds[i]).toString();
                        }
                    }else{
                        if (dataSource.equals("")){
                            dataSource = "0";
                        }else{
                            dataSource = new StringBuilder(dataSource).append(",").append("0").toString();
                        }
                    }
                }
            }
            query.setDataSources(dataSource);
        }
      //下面对查询条件中的输入来源设置
        if (request.getParameter("inputSource") != null &&!request.getParameter("inputSource").equals("")){
            String inputSource = request.getParameter("inputSource");
            // Input sources are passed on exactly as sent, without the "999" mapping applied to
            // data sources.
            query.setInputSources(inputSource);
        }
        //下面对 查询的开始时间和结束时间进行设置
        if (Validators.isNull(request.getParameter("endTime"))||request.getParameter("endTime").equals("")){
            if (!Validators.isNull(request.getParameter("beginTime"))&& !request.getParameter("beginTime").equals("")){
                query.setBeginTime(ConvertUtils.toTimestamp(
                    new StringBuilder(String.valueOf(request.getParameter("beginTime"))).append(" 00:00:00").toString()));
            }
        }else{
            query.setBeginTime(ConvertUtils.toTimestamp(request.getParameter("beginTime"))); 
            query.setEndTime(ConvertUtils.toTimestamp(request.getParameter("endTime")));
        }
    return query;
    }

    /**
     * 下载模版文件
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward downloadBasicModel(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Writes the import template for the kind to the response. It returns null because the
        // response is already written, so Struts performs no forward.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
//      根据类别ID从XML中获取基础库POJO

        ProtocolConfig pc = new ProtocolConfig();
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);
        request.setAttribute("paramList", paramList);
        String className = pc.getClassName(filePath(request), basicStoreTypeId);
        Class clazz = pc.getEntityClass(filePath(request), basicStoreTypeId);
        // The service builds the template from the entity class and the kind's parameter list.
        this.basicStoreService.downloadBasicStoreModel(response, clazz,paramList);
        return null;
    }

    /**
     * 导出列表
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward downloadBasicList(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Exports the records whose ids were ticked on the list page.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
//      根据类别ID从XML中获取基础库类名、类、字段
        ProtocolConfig pc = new ProtocolConfig();
        String className = pc.getClassName(filePath(request), basicStoreTypeId);
//      根据名称形成类
        Class clazz = pc.getEntityClass(filePath(request), basicStoreTypeId);
        Entity entity = (Entity) Class.forName(className).newInstance();
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);
//      提取主键字段值
        String primary = this.basicStoreService.getPrimaryName(entity);
        if (request.getParameterValues(primary)!=null){
            String[] basicStoryIds = request.getParameterValues(primary);
            UserContext uc = getUserContext(request);
            List basicStoreList = this.basicStoreService.getBasicStoreByIds(uc,clazz, basicStoryIds);
            // The records are loaded by id for the kind's class and written to the response
            // together with the parameter list.
            this.basicStoreService.downloadBasicStoreList(
            response, basicStoreList, clazz,paramList);
        }
        return null;
    }
    /**
     * 全部导出
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward downloadBasicStoreAll(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
//      根据类别ID从XML中获取基础库POJO
        ProtocolConfig pc = new ProtocolConfig();
        // Export of every match uses the same form values as queryBasicStoreEntity, but unlike
        // queryBasicStoreList it does not add the default data-source limit.
        BasicStoreQuery query = queryBasicStoreEntity(request); 
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);
                  String className = pc.getClassName(filePath(request), basicStoreTypeId);
                  Class clazz = pc.getEntityClass(filePath(request), basicStoreTypeId);
                  PageData pd = new PageData();
                  UserContext uc = getUserContext(request);
               Page page = getPage(uc,request);
               page.setParam("PageStrategy", getString(request, "PageStrategy"));
                  // The service receives the request, the response, the page settings and the
                  // query, and writes the whole result itself. The action returns null.
                  this.basicStoreService.downloadBasicSoteAll(request, response,
                          page, uc, query,paramList,clazz,basicStoreTypeId);
          return null;
       }

    /**
     * 导入文件页面
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward uploadBasicStoreJsp(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Shows the import page with the kind's description as its heading.
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
   
    //先根据类别取得基础库的全称
        ProtocolConfig pc = new ProtocolConfig();
         String description = pc.getDescription(filePath(request),
                basicStoreTypeId);
        request.setAttribute("description", description);
        return mapping.findForward("uploadBasicStoreJsp");
    }
    /**
     * 下载错误数据
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward downloadErrBasicStore(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws FileSizeException, FileFormatException, Exception {
        // Returns the rows stored by the most recent uploadBasicStore call in this session. When
        // that list is empty, nothing is written to the response.
        HttpSession session = request.getSession();
        // Both values come from the session, where uploadBasicStore stores the error rows and the
        // type id of the latest upload.
        List errList = (List) session.getAttribute("basicStoreErrList");
        String typeId = (String) session.getAttribute("basicStoreErrTypeId");
//      根据类别ID从XML中获取基础库POJO
        ProtocolConfig pc = new ProtocolConfig();
        // The entity class and parameter list are looked up for the type id of the upload, not for
        // the current request's type id.
        Class clazz = pc.getEntityClass(filePath(request), typeId); 
//      根据类别ID从XML中获取基础库各字段名称
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                typeId);
                if(errList!=null&&errList.size()>0){
                this.basicStoreService.downloadBasicStoreList(
                response,errList, clazz, paramList);
                }
       return null;
    }
    
    /**
     * 导入文件
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward uploadBasicStore(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws FileSizeException, FileFormatException,
            Exception {
//      获取FORM表单对象
        BaseDynaValidatorActionForm upLoadBasicStoreForm = (BaseDynaValidatorActionForm) form;
//      获取上传携带的文件对象
        FormFile basicStoreFile = (FormFile) upLoadBasicStoreForm
                .get("basicStoreFile");
//      查询所需条件
        String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        // Recorded in the session before anything can fail, so it always names the type of the
        // latest upload attempt.
        request.getSession().setAttribute("basicStoreErrTypeId", basicStoreTypeId);
        // The type id and description are passed back so the result page can name the kind.
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);

//      先根据类别取得基础库的全称
        ProtocolConfig pc = new ProtocolConfig();
        String description = pc.getDescription(filePath(request),
                basicStoreTypeId);
        request.setAttribute("description", description);
//      根据类别ID从XML中获取基础库POJO
        String className = pc.getClassName(filePath(request), basicStoreTypeId);
        // A fresh instance of the kind's class, along with its class name, is handed to the
        // service for the rows it reads.
        Entity entity = (Entity) Class.forName(className).newInstance();
        String appName = pc.getDescription(filePath(request),
                basicStoreTypeId);

//      获取类别ID中XML中包含的所有字段集合
        List<ParameterEx> paramList = pc.getParameters(filePath(request),
                basicStoreTypeId);

//      获取WEB的路径
        String realPath = request.getSession().getServletContext()
                .getRealPath("/");
        //获取当前系统时间
    	long time=System.currentTimeMillis();
        
    	// The error file name joins the current milliseconds and the configured extension, giving
    	// a name like exportBasicStoreErrorTemplate_<millis>.<format>. The file is placed in the
    	// web application's root directory.
    	String format = SystemConfig.getValue("EXCEL_PERFIX");
        //拼接错误数据文件文件名
        String fileName = new StringBuilder("exportBasicStoreErrorTemplate_").append(time).append(".").append(format).toString();
        //根据WEB跟路径 拼接错误文件绝对路径
        String errorPath = new File(realPath, fileName).getPath();
        Upload fileUpload = null;
        try {
            // If Upload cannot be created, the error is logged with the kind's description. A
            // message containing "hyperlink" also sets the hyperlink attribute. fileUpload then
            // stays null, so the check below fails and a FileSizeException is thrown.
            fileUpload = new Upload(upLoadBasicStoreForm, "basicStoreFile");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            String msg = e.getLocalizedMessage();
            if(msg.indexOf("hyperlink")!=-1){
            	request.setAttribute("hyperlink", "hyperlink");
            }
            getLogger().info(new StringBuilder(String.valueOf(BeanMessageUtil.getMessage("vmind.importing"))).append(appName).append(BeanMessageUtil.getMessage("vmind.failure")).append(e.getMessage()).toString());
        }

        // Work goes on only for a non-empty upload that is within the 102400000 limit passed to
        // isOverLen. Every other case, including a failed Upload, ends in the FileSizeException
        // below.
        if (fileUpload != null && !fileUpload.isEmpty()
         && !fileUpload.isOverLen(102400000)) {
//          当上传文件的大小小于100M的时候
            try {
              //获取用户对象
                UserContext uc = getUserContext(request);
           
                String log = new StringBuilder(String.valueOf(description)).toString();
                SystemLog systemLog = getSystemLog(request,
                        BeanMessageUtil.getMessage("vmind.importing"), log);

                // The service reads the file with the kind's parameters and XML path. Rows that
                // fail are reported through the errList request attribute and through
                // BasicStoreService.errorImportList.
                this.basicStoreService.uploadBasicStore(request, uc,systemLog,basicStoreFile, paramList, entity, className, basicStoreTypeId,errorPath,filePath(request));
                // The service reports row-level errors through the "errList" request attribute. A
                // non-empty list is kept in the session for downloadErrBasicStore and
                // shown through the errorList forward.
                List errList = (List)request.getAttribute("errList");
                // ListWrong is set from errList whether or not that list is empty.
                request.setAttribute("ListWrong",errList); 
                if(errList!=null&&errList.size()>0){
                	
                	// Storing the rows under basicStoreErrList is what lets downloadErrBasicStore
                	// export them later.
                	request.getSession().setAttribute("basicStoreErrList", errList); //保存到会话中
                return mapping.findForward("errorList");
                }else{
                	request.setAttribute("reason", "1"); 
                }
                 
                 int flag = 0;
                 	String result="";
		         if(result.contains("$")){
		                String[] resultStr = result.split("\\$");
		                flag = Integer.parseInt(resultStr[1]);
		                result = resultStr[0];
		         }
                 request.setAttribute("result", result);
                 // errorImportList is a static field, so all requests share it. A non-empty list
                 // sends the error file name to the page and starts a DeleteErrorTemplate thread
                 // for that file. The list is then cleared before the errorTemplate forward.
                 if(BasicStoreService.errorImportList.size()>0){
//                 将错误文件名放入request
			           request.setAttribute("errorPath", fileName);
			           File file = new File(errorPath);
//				       启动线程处理错误模板文件的删除
			           new Thread(new DeleteErrorTemplate(file)).start();
				       BasicStoreService.errorImportList.clear();
				       return mapping.findForward("errorTemplate");
                 }
                 request.setAttribute("result", result);
                 return mapping.findForward("success");
                 
            } catch (BusinessException be) {
                // A BusinessException returns to the input page with a message asking for the
                // template format. It does not reach the success forward.
                be.printStackTrace();
                request.setAttribute("reason", BeanMessageUtil.getMessage("0.findhalf.vmind.please.close.import.dialog,than.import.again.please.fill.in.strictly.as.Template.format"));
                return mapping.getInputForward();
            } catch (IllegalStateException e) {
                // An IllegalStateException during import sets reason "2", plus the hyperlink flag
                // when its message mentions a hyperlink. It then continues to the success forward
                // below.
                e.printStackTrace();
                String msg = e.getLocalizedMessage();
                if(msg.indexOf("hyperlink")!=-1){
                	request.setAttribute("hyperlink", "hyperlink");
                }
                request.setAttribute("reason", "2");
                
            } finally{
                // The shared error list is cleared on every exit from the try, including the early
                // returns above.
                BasicStoreService.errorImportList.clear();
            }
            return mapping.findForward("success");
        } else
            throw new FileSizeException(
                    BeanMessageUtil.getMessage("vmind.upload.file.size.is.not.correct!"));
    }


    /**
     * 获取XML文件路径
     * @param request
     */
    public String filePath(HttpServletRequest request){
        // The request is not used: the path is always Global.CONFIG_DIR followed by
        // "/basicStore-config.xml". Every XML lookup in the actions goes through this method.
        String filePath = new StringBuilder(String.valueOf(Global.CONFIG_DIR)).append("/").append("basicStore-config.xml").toString();
        return filePath;
    }
    /**
     * 身份证图片
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getBasicStorePictureById(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception   {
        UserContext uc = getUserContext(request);
        String realNameId = getString(request, "realNameId");
        SecondIdEntityCard realNameRegisterEntity = new SecondIdEntityCard();
        // Only the identity card code is set, from realNameId, before the entity is passed to the
        // service.
        realNameRegisterEntity.setIdentitycardcode(realNameId);
      //获取二代证图片
        this.basicStoreService.getSecondPicture(uc,realNameRegisterEntity);
        boolean flag = false;
        String name = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString();
        if (flag) {
            request.setAttribute("imgdir", name);
        } else {
            request.setAttribute("imgdir", null);
        }
        return mapping.findForward("getRealNamePictureByRealNameId");
    }
    
    /**
     * Builds paging settings from the request. currPage and page values of zero or below become 1,
     * while currGroup and group become 1 only when they are exactly -1. For example, group "0"
     * stays 0. The page size always comes from the logged-in user's setting.
     */
    public Page getPage(UserContext uc, HttpServletRequest request) {
         Page pages = new Page();
         int currPage = ConvertUtils.toInt(request.getParameter("currPage"));
         int page = ConvertUtils.toInt(request.getParameter("page"));
         int currGroup = ConvertUtils.toInt(request.getParameter("currGroup")); 
         int group = ConvertUtils.toInt(request.getParameter("group")); 
         pages.setCurrPage(currPage<=0?1:currPage);
         pages.setPage(page<=0?1:page);
         pages.setCurrGroup(currGroup==-1?1:currGroup);
         pages.setGroup(group==-1?1:group);
         pages.setPageSize(uc.getUsers().getPageSize());
         return pages;
    }
    
	/**
	 * 将多个字符串形式的IP值分割开来，转为long类型并放入list对象传到页面。
	 */
    public ActionForward modifyIPAddressOfIDCCustomerJsp(ActionMapping mapping,
        ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
	{
		String ips = request.getParameter("ips")==null?"":request.getParameter("ips").toString().trim();
		String[] ipDoublePartArray = (ips!=null?ips:"").split(",");
		List<IPDoublePart> ipList = new ArrayList<>();
		for(String ipDoublePart : ipDoublePartArray)
		{
			String[] ip = ipDoublePart.split("-");
			if(ip.length==2)
			{
				IPDoublePart arg0 = new IPDoublePart();
				// Both ends are stored as numbers from IPv4.longValue, the same conversion
				// getBasicStoreQuery uses for type code "4".
				arg0.setStartIp(IPv4.longValue(ip[0]));
				arg0.setEndIp(IPv4.longValue(ip[1]));
				ipList.add(arg0);
			}
		}
		request.setAttribute("ipList", ipList);
		return mapping.findForward("modifyIPAddressOfIDCCustomerJsp");
	}
    
    /**
     * 查询网吧信息历次变更信息 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getLocusList(ActionMapping mapping,
    		ActionForm form, HttpServletRequest request,
    		HttpServletResponse response)
    				throws Exception
    				{
    	// The ids are only passed back to the page, which loads the change history itself.
    	String ids = request.getParameter("ids");
    	request.setAttribute("ids", ids);
    	return mapping.findForward("locusList");
    				}
    
    
	/**
	 * 在修改网吧数据中获取网吧名称联想值
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void getJSONArrayLocationInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Returns name suggestions as a JSON array. The search runs only when the decoded q
		// parameter consists entirely of characters in the range U+4E00 to U+9FA5. Any other input
		// yields "[]".
		String basicStoreTypeId = getString(request, "basicStoreTypeId").trim();
        request.setAttribute("basicStoreTypeId", basicStoreTypeId);
		
		// The suggestion filter starts from the form values copied by getBasicStoreQuery, and the
		// keyword is then set as servicename.
		Entity queryEntity = getBasicStoreQuery(request,0);
		String keyword = request.getParameter("q");
		// The q parameter is required, because it is decoded as UTF-8 without a null check.
		keyword = URLDecoder.decode(keyword,"UTF-8");
		Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]+");
        Matcher matcher = pattern.matcher(keyword);
        List _list = new ArrayList();
        if (matcher.matches()) {//判断 keyword的类型  是汉字
        	PropertyUtils.setProperty(queryEntity, "servicename", keyword);
        	PageData pd = new PageData();
            UserContext uc = getUserContext(request);
            //获取当前用户设置中应该显示的行数。
            int pageSize = getUserContext(request).getUsers().getPageSize();
            int p = getInt(request, "page", 1);
            Page page = new Page();
            page.setPage(p);
            page.setPageSize(pageSize);
            // Only one page is searched, using the "page" parameter and the user's page size, so
            // at most that many suggestions are returned.
            pd = this.basicStoreService.getBasicStoreList(page, uc, queryEntity, filePath(request), basicStoreTypeId);
            _list = pd.getList();
           }
        //存储查询结果
        List<Map> keyList = new ArrayList<Map>();
        if(_list.size()>0){
			LocationInfo locationInfo = null;
			for (int i = 0; i < _list.size(); i++) {
				// Every row is cast to LocationInfo, so this action works only for a type id whose
				// XML class is LocationInfo.
				locationInfo = (LocationInfo) _list.get(i);
				Map<String, Object> keyMap = new HashMap<String, Object>();
		        // Each suggestion carries the display name under "name" and the code under
		        // "servicecode", the two keys the JSON reply provides.
		        keyMap.put("name", locationInfo.getServicename());
		        keyMap.put("servicecode", locationInfo.getServicecode());
		        keyList.add(keyMap);
		        keyMap = null;
		    }	
        }
		//转换成JSON数组         
		JSONArray jsonArray = JSONArray.fromObject(keyList);
        //若无记录，返回空的JSON数组
		if (jsonArray == null) {
	        jsonArray = new JSONArray();
	    }
	    //返回json串，设置字符集，否则在输出中文时会出现乱码
	    response.setContentType("application/json;charset=UTF-8");
	    // The content type and character encoding are set before getWriter is called, because a
	    // servlet writer takes its encoding when it is obtained. Without that, Chinese names would
	    // not be sent as UTF-8.
	    response.setCharacterEncoding("UTF-8");
	    PrintWriter out = response.getWriter();
	    out.print(jsonArray);
	    out.flush();
	    out.close();
	}
}
