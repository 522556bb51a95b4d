/*
 * Struts dispatch actions for per-individual behaviour statistics. The rule-form methods fill a
 * BehaviourRule for an entry page, defaulting to the whole of today, and add the case and protocol
 * lists. The query methods build a BehaviourRule from the submitted form and request parameters
 * and pass it to BehaviourService. Every query method pages the same way: a non-empty asc
 * parameter sends fieldName and asc to getPageData instead of calling the service; otherwise the
 * service result is stored through putPageData. The three services arrive through the setters and
 * must be set before any action runs, since the fields start as null.
 */
package com.wx.vmind.stat.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.StatConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.stat.business.BehaviourService;
import com.wx.vmind.stat.domain.BehaviourRule;
import com.wx.vmind.system.domain.ProtocolEx;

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
 * 个体行为统计Action
 */
public class BehaviourAction extends BaseAction {
    /**
     * Runs the statistics queries; each query method calls it only when no asc parameter is given.
     */
    private BehaviourService behaviourService = null;

    /**
     * Supplies the protocol list that the rule-form pages offer.
     */
    private DataService      dataService      = null;

    /**
     * Supplies the case list, which is loaded only for users whose system id is not 3.
     */
    private CasesService     casesService     = null;

    /** 
     * @param behaviourService The behaviourService to set.
     */
    public void setBehaviourService(BehaviourService behaviourService) {
        this.behaviourService = behaviourService;
    }

    /**
     * @param dataService the dataService to set
     */
    public void setDataService(DataService dataService) {
        this.dataService = dataService;
    }

    /**
     * @param casesService The casesService to set.
     */
    public void setCasesService(CasesService casesService) {
        this.casesService = casesService;
    }

    /**
     * 访问次数规则表单
     */
    public ActionForward accessTimesRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The form may be null here, and the beginTime check below allows for that.
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;

        UserContext uc = getUserContext(request);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String type = request.getParameter("type");
        BehaviourRule behaviourRule = new BehaviourRule();
        behaviourRule.setType(ConvertUtils.toInt(type));
        // The dates come from the form only when beginTime is present, and endTime is then taken
        // as it stands. Otherwise the window is today from 00:00:00 to 23:59:59, formatted with
        // the server's default time zone.
        if ((baseForm != null) && (!Validators.isNull(baseForm.get("beginTime")))) {
            behaviourRule.setBeginTime(ConvertUtils.toTimestamp(baseForm.get("beginTime")));
            behaviourRule.setEndTime(ConvertUtils.toTimestamp(baseForm.get("endTime")));
        } else {
            behaviourRule.setBeginTime(ConvertUtils.toTimestamp(dateFormat.format(new Date()) + " 00:00:00"));
            behaviourRule.setEndTime(ConvertUtils.toTimestamp(dateFormat.format(new Date()) + " 23:59:59"));
        }
        // When the system id is 3, no casesList attribute is set, so the page must cope with its
        // absence.
        if (uc.getSystemId() != 3) {
            List casesList = casesService.getAllCases(uc);
            request.setAttribute("casesList", casesList);
        }
        // The second argument, 0, is passed unchanged to the data service.
        List<DataProtocol> list = dataService.getDataProtocol(uc,0);
        List<DataProtocol> protocolTypeList = new ArrayList<DataProtocol>();
        // A null list from the service gives an empty protocolTypeList instead of a null
        // attribute.
        if(list != null){
        	for(int i=0;i<list.size();i++){
        		int protocolTypeId = list.get(i).getProtocolTypeId();
        		// Protocol types 7, 20, 21 and 22 are dropped only on this page; timeDistRule and
        		// protocolDistRule pass the full list.
        		if(protocolTypeId!= 7 && protocolTypeId!=20 && protocolTypeId!=21 && protocolTypeId!= 22)
        			protocolTypeList.add(list.get(i));
        	}
        }
        request.setAttribute("protocolTypeList", protocolTypeList);
        request.setAttribute("behaviourRule", behaviourRule);
        return mapping.findForward("success");
    }

    /**
     * 查询访问次数统计列表
     * queryAccessTimes
     */
    public ActionForward queryAccessTimes(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Unlike the rule-form methods, this method uses the form without a null check, so a
        // submitted form is a precondition.
        BaseDynaValidatorActionForm ipStatForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        BehaviourRule br = new BehaviourRule();
        br.setBeginTime(ConvertUtils.toTimestamp(ipStatForm.get("beginTime")));
        br.setEndTime(ConvertUtils.toTimestamp(ipStatForm.get("endTime")));
        br.setType(ipStatForm.getInt("type"));
        br.setIp(ipStatForm.getString("ip"));
        // The submitted times value is mapped through StatConfig.getStatTimes; queryTimeDist2
        // instead sets times straight from rank1.
        br.setTimes(StatConfig.getStatTimes(ipStatForm.getInt("times")));
        br.setProtocolIds(ipStatForm.getString("protocolIds"));
        // An objId parameter, when present, also sets the object id type to 1. Without it, both
        // keep the values BehaviourRule starts with.
        if (request.getParameter("objId") != null) {
            br.setObjId(ConvertUtils.toInt(request.getParameter("objId")));
            br.setObjIdType(1);
        }

        // The protocol type id is set only when the form carries one, so the rule otherwise keeps
        // its initial value.
        if (!Validators.isNull(ipStatForm.get("protocolTypeId"))) {
        	String protocolTypeStr = ConvertUtils.toString(ipStatForm.get("protocolTypeId"));
        	int protocolTypeId = -1;
        	// Only the text before the first semicolon is converted. For example, "5;abc" gives 5,
        	// while a value with no semicolon is converted whole.
        	if(protocolTypeStr.indexOf(";")!=-1)
        		protocolTypeId = ConvertUtils.toInt(protocolTypeStr.substring(0, protocolTypeStr.indexOf(";")));
        	else
        		protocolTypeId = ConvertUtils.toInt(ipStatForm.get("protocolTypeId"));
            br.setProtocolTypeId(protocolTypeId);
        }

        // In the asc branch the service is not called, so the rule built above is not used for
        // that request.
        String asc = request.getParameter("asc");
        PageData pd = null;
        if ((asc != null) && (!"".equals(asc))) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
        } else {
            pd = behaviourService.queryAccessTimes(uc, br);
            putPageData(request, "pageData", pd, null);
        }
        // pageData is set in request scope after both branches, so the view finds it whichever
        // path was taken.
        request.setAttribute("pageData", pd);
        return mapping.findForward("success");
    }

    /**
     * 进行时间段分布的规则表单
     */
    public ActionForward timeDistRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String type = request.getParameter("type");
        BehaviourRule behaviourRule = new BehaviourRule();
        behaviourRule.setType(ConvertUtils.toInt(type));
        if ((baseForm != null) && (!Validators.isNull(baseForm.get("beginTime")))) {
            behaviourRule.setBeginTime(ConvertUtils.toTimestamp(baseForm.get("beginTime")));
            behaviourRule.setEndTime(ConvertUtils.toTimestamp(baseForm.get("endTime")));
        } else {
            behaviourRule.setBeginTime(ConvertUtils.toTimestamp(dateFormat.format(new Date()) + " 00:00:00"));
            behaviourRule.setEndTime(ConvertUtils.toTimestamp(dateFormat.format(new Date()) + " 23:59:59"));
        }
        if (uc.getSystemId() != 3) {
            List casesList = casesService.getAllCases(uc);
            request.setAttribute("casesList", casesList);
        }
        // No protocol types are filtered out here, unlike accessTimesRule.
        List protocolTypeList = dataService.getDataProtocol(uc,0);
        request.setAttribute("protocolTypeList", protocolTypeList);
        request.setAttribute("behaviourRule", behaviourRule);
        return mapping.findForward("success");
    }

    /**
     * 按时间段分布
     * queryTimeDist
     */
    public ActionForward queryTimeDist(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Builds the rule as queryAccessTimes does, and adds period and unit for the time-slot
        // breakdown.
        BaseDynaValidatorActionForm ipStatForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        BehaviourRule br = new BehaviourRule();
        br.setBeginTime(ConvertUtils.toTimestamp(ipStatForm.get("beginTime")));
        br.setEndTime(ConvertUtils.toTimestamp(ipStatForm.get("endTime")));
        br.setIp(ipStatForm.getString("ip"));
        br.setType(ipStatForm.getInt("type"));
        br.setProtocolIds(ipStatForm.getString("protocolIds"));
        // Period and unit are read as integers from the form and passed to the service unchanged.
        br.setPeriod(ipStatForm.getInt("period"));
        br.setUnit(ipStatForm.getInt("unit"));
        if (request.getParameter("objId") != null) {
            br.setObjId(ConvertUtils.toInt(request.getParameter("objId")));
            br.setObjIdType(1);
        }
        if (!Validators.isNull(ipStatForm.get("protocolTypeId"))) {
        	String protocolTypeStr = ConvertUtils.toString(ipStatForm.get("protocolTypeId"));
        	int protocolTypeId = -1;
        	if(protocolTypeStr.indexOf(";")!=-1)
        		protocolTypeId = ConvertUtils.toInt(protocolTypeStr.substring(0, protocolTypeStr.indexOf(";")));
        	else
        		protocolTypeId = ConvertUtils.toInt(ipStatForm.get("protocolTypeId"));
            br.setProtocolTypeId(protocolTypeId);
        }
        String asc = request.getParameter("asc");
        PageData pd = null;
        if ((asc != null) && (!"".equals(asc))) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
        } else {
            pd = behaviourService.queryTimeDist(uc, br);
            putPageData(request, "pageData", pd, null);
        }
        // Unlike queryAccessTimes, the rule is also exposed to the view, so the page can echo the
        // criteria back.
        request.setAttribute("behaviourRule", br);
        request.setAttribute("pageData", pd);
        return mapping.findForward("success");
    }

    /**
     * 按时间段分布
     * queryTimeDist2
     */
    public ActionForward queryTimeDist2(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Builds the same rule as queryTimeDist and adds an optional count taken from rank1.
        BaseDynaValidatorActionForm ipStatForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        BehaviourRule br = new BehaviourRule();
        br.setBeginTime(ConvertUtils.toTimestamp(ipStatForm.get("beginTime")));
        br.setEndTime(ConvertUtils.toTimestamp(ipStatForm.get("endTime")));
        br.setProtocolIds(ipStatForm.getString("protocolIds"));
        br.setIp(ipStatForm.getString("ip"));
        br.setPeriod(ipStatForm.getInt("period"));
        br.setType(ipStatForm.getInt("type"));
        br.setUnit(ipStatForm.getInt("unit"));
        // A missing rank1 leaves times at the value BehaviourRule starts with; no StatConfig
        // mapping is applied.
        if (request.getParameter("rank1") != null) {
        	//次数
            br.setTimes(ConvertUtils.toInt(request.getParameter("rank1")));
        }
        if (request.getParameter("objId") != null) {
            br.setObjId(ConvertUtils.toInt(request.getParameter("objId")));
            br.setObjIdType(1);
        }
        if (!Validators.isNull(ipStatForm.get("protocolTypeId"))) {
        	String protocolTypeStr = ConvertUtils.toString(ipStatForm.get("protocolTypeId"));
        	int protocolTypeId = -1;
        	if(protocolTypeStr.indexOf(";")!=-1)
        		protocolTypeId = ConvertUtils.toInt(protocolTypeStr.substring(0, protocolTypeStr.indexOf(";")));
        	else
        		protocolTypeId = ConvertUtils.toInt(ipStatForm.get("protocolTypeId"));
            br.setProtocolTypeId(protocolTypeId);
        }
        
        // totalCount is not used in the query; it is only passed back to the view.
        String totalCount = request.getParameter("totalCount");
        
        String asc = request.getParameter("asc");
        PageData pd = null;
        if ((asc != null) && (!"".equals(asc))) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
        } else {
            pd = behaviourService.queryTimeDist2(uc, br);
            putPageData(request, "pageData", pd, null);
        }
        request.setAttribute("behaviourRule", br);
        request.setAttribute("pageData", pd);
        // Concatenating with "" turns a missing totalCount into the text "null".
        request.setAttribute("totalCount", totalCount + "");
        return mapping.findForward("success");
    }

    /**
     * 按协议分布的规则列表
     */
    public ActionForward protocolDistRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Prepares the same form data as timeDistRule, including the unfiltered protocol list.
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;

        UserContext uc = getUserContext(request);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String type = request.getParameter("type");
        BehaviourRule behaviourRule = new BehaviourRule();
        behaviourRule.setType(ConvertUtils.toInt(type));
        if ((baseForm != null) && (!Validators.isNull(baseForm.get("beginTime")))) {
            behaviourRule.setBeginTime(ConvertUtils.toTimestamp(baseForm.get("beginTime")));
            behaviourRule.setEndTime(ConvertUtils.toTimestamp(baseForm.get("endTime")));
        } else {
            behaviourRule.setBeginTime(ConvertUtils.toTimestamp(dateFormat.format(new Date()) + " 00:00:00"));
            behaviourRule.setEndTime(ConvertUtils.toTimestamp(dateFormat.format(new Date()) + " 23:59:59"));
        }
        if (uc.getSystemId() != 3) {
            List casesList = casesService.getAllCases(uc);
            request.setAttribute("casesList", casesList);
        }
        List protocolTypeList = dataService.getDataProtocol(uc,0);
        request.setAttribute("protocolTypeList", protocolTypeList);
        request.setAttribute("behaviourRule", behaviourRule);
        return mapping.findForward("success");
    }

    /**
     * 按协议分布数据
     * queryProtocolDist
     */
    public ActionForward queryProtocolDist(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Splits the query into one entry per protocol type and builds three parallel arrays for
        // the service.
        BaseDynaValidatorActionForm ipStatForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        BehaviourRule br = new BehaviourRule();
        br.setBeginTime(ConvertUtils.toTimestamp(ipStatForm.get("beginTime")));
        br.setEndTime(ConvertUtils.toTimestamp(ipStatForm.get("endTime")));
        br.setIp(ipStatForm.getString("ip"));
        br.setType(ipStatForm.getInt("type"));
        // 协议Ids
        String protocolIds = ipStatForm.getString("protocolIds");
        // 协议类型Ids
        String protocolTypeIds = request.getParameter("protocolTypeIds");
        // 是否全部协议类型
        String isAllProtocol = request.getParameter("isAllProtocol");
        // 所有具体协议
        List<ProtocolEx> protocolList = SystemConstants.getProtocol(uc.getSystemId(),uc);

        // These arrays share one index per protocol type: the type id, its bean name, and the
        // comma-joined ids of its concrete protocols.
        int[] _protocolTypeIds = null;
        String[] _protocolIds = null;
        String[] _protocolTypeNames = null;
        // The selected concrete protocol ids are needed only in the branch that limits results to
        // the chosen types.
        List protocolIdList = convertIdsToList(protocolIds);

        // Any value other than "0", including a missing parameter, takes the types from the user's
        // permitted protocols. One entry is added per distinct type among the permitted
        // protocols.
        if(!"0".equals(isAllProtocol)){
        	//查询用户有权限的全部协议类型

        	List<ProtocolType> protocolTypeList =  new ArrayList<ProtocolType> ();
        	
        	// addedTypeIds keeps first-seen order and removes duplicates. For example, permitted
        	// protocols of types 2, 5 and 2 give the types [2, 5].
        	List<Integer> addedTypeIds = new ArrayList<Integer>();
        	for(DataProtocol dp : uc.getUserPowerProtocols()){
        		Integer typeId = Integer.valueOf(dp.getProtocolTypeId());
        		if(!addedTypeIds.contains(typeId)){
        			addedTypeIds.add(typeId);
        			protocolTypeList.add(SystemConstants.getProtocolType(dp.getProtocolTypeId()));
        		}
        	}
        	
            // protocolTypeList is never null here. When the user has no permitted protocols, it is
            // empty and all three arrays stay null.
            if ((protocolTypeList != null) && (protocolTypeList.size() > 0)) {
                _protocolTypeIds = new int[protocolTypeList.size()];
                _protocolTypeNames = new String[protocolTypeList.size()];
                _protocolIds = new String[protocolTypeList.size()];
                for (int i = 0; i < protocolTypeList.size(); i++) {
                    _protocolTypeIds[i] = protocolTypeList.get(i).getProtocolTypeId();
                    _protocolTypeNames[i] = protocolTypeList.get(i).getBeanName();
                    // Every protocol of this type is appended, not only the selected ones. For
                    // example, protocols 11 and 12 of type 2 give "11,12"; a type with no
                    // protocols leaves its slot null.
                    for (int j = 0; j < protocolList.size(); j++) {
                        //统计当前协议类型下所有的具体协议
                        int ptId = protocolList.get(j).getProtocolTypeId();
                        if (ptId == _protocolTypeIds[i]) {
                            // The first id is written without a comma, and later ids are prefixed
                            // with one.
                            if ((_protocolIds[i] != null) && (!"".equals(_protocolIds[i]))) {
                                _protocolIds[i] = _protocolIds[i] + "," + protocolList.get(j).getProtocolId();
                            } else {
                                _protocolIds[i] = protocolList.get(j).getProtocolId() + "";
                            }
                        }
                    }
                }
            }   
        	
        }else {
            // 查询部分协议类型，则查询当前协议类型下所选择的具体协议
        	
        	List protocolTypeIdList = convertIdsToList(protocolTypeIds);

        	
            // An empty or null list of chosen types leaves all three arrays null, just as the
            // other branch does.
            if ((protocolTypeIdList != null) && (protocolTypeIdList.size() > 0)) {
                _protocolTypeIds = new int[protocolTypeIdList.size()];
                _protocolTypeNames = new String[protocolTypeIdList.size()];
                _protocolIds = new String[protocolTypeIdList.size()];
                for (int i = 0; i < protocolTypeIdList.size(); i++) {
                    // Each chosen type id is converted to an int, and its bean name is looked up
                    // from SystemConstants.
                    _protocolTypeIds[i] = ConvertUtils.toInt(protocolTypeIdList.get(i));
                    _protocolTypeNames[i] = SystemConstants.getProtocolType(_protocolTypeIds[i]).getBeanName();
                    for (int j = 0; j < protocolList.size(); j++) {
                        int ptId = protocolList.get(j).getProtocolTypeId();
                        //只显示在协议类型下面选择的具体协议
                        for (int z = 0; z < protocolIdList.size(); z++) {
                            // A protocol is kept only if its type matches the current slot and its
                            // id is among the selected ids. For example, if the selected ids are
                            // 11 and 30 and only 11 has type 2, the slot for type 2 becomes "11".
                            if ((ptId == _protocolTypeIds[i])
                                    && (protocolList.get(j).getProtocolId() == ConvertUtils.toInt(protocolIdList.get(z)
                                            .toString()))) {
                                if ((_protocolIds[i] != null) && (!"".equals(_protocolIds[i]))) {
                                    _protocolIds[i] = _protocolIds[i] + "," + protocolList.get(j).getProtocolId();
                                } else {
                                    _protocolIds[i] = protocolList.get(j).getProtocolId() + "";
                                }
                            }
                        }
                    }
                }
            }   
        }
        
        // Only the first type id is stored on the rule, while the arrays carry every type to the
        // service. At least one type must have been resolved; otherwise _protocolTypeIds is null
        // and this line throws a NullPointerException.
        br.setProtocolTypeId(_protocolTypeIds[0]);
        if (request.getParameter("objId") != null) {
            br.setObjId(ConvertUtils.toInt(request.getParameter("objId")));
            br.setObjIdType(1);
        }
        String asc = request.getParameter("asc");
        PageData pd = null;
        if ((asc != null) && (!"".equals(asc))) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
        } else {
            // The three arrays are passed alongside the rule, and the service reads them by shared
            // index.
            pd = behaviourService.queryProtocolDist(uc, _protocolTypeIds, _protocolIds, _protocolTypeNames, br);
            putPageData(request, "pageData", pd, null);
        }
        request.setAttribute("behaviourRule", br);
        request.setAttribute("pageData", pd);
        return mapping.findForward("success");
    }

    /**
     *  queryProtocolDist2
     */
    public ActionForward queryProtocolDist2(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Drills into a single protocol. protocolIds is expected to hold one id, and that id
        // decides the protocol type.
        BaseDynaValidatorActionForm ipStatForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        BehaviourRule br = new BehaviourRule();
        br.setBeginTime(ConvertUtils.toTimestamp(ipStatForm.get("beginTime")));
        br.setEndTime(ConvertUtils.toTimestamp(ipStatForm.get("endTime")));
        br.setProtocolIds(ipStatForm.getString("protocolIds"));
        br.setType(ipStatForm.getInt("type"));
        br.setIp(ipStatForm.getString("ip"));
        if (request.getParameter("objId") != null) {
            br.setObjId(ConvertUtils.toInt(request.getParameter("objId")));
            br.setObjIdType(1);
        }
        // The scan stops at the first protocol whose id equals protocolIds read as one integer.
        // With no match, the protocol type stays at the value BehaviourRule starts with.
        List<ProtocolEx> listPT = SystemConstants.getProtocol(uc.getSystemId(),uc);
		for(int i=0;i<listPT.size();i++){
			if(listPT.get(i).getProtocolId()== ConvertUtils.toInt(br.getProtocolIds())){
				br.setProtocolTypeId(listPT.get(i).getProtocolTypeId());
				break;
			}
		}
        
        //获取行为次数  
        String totalCount = request.getParameter("totalCount");
        // allCount is not used in the query; it is only passed back to the view.
        String allCount = request.getParameter("allCount");
        // The behaviour count from totalCount becomes the rule's times value, and it is also
        // echoed to the view below.
        br.setTimes(ConvertUtils.toInt(totalCount));
        
        String asc = request.getParameter("asc");
        PageData pd = null;
        if ((asc != null) && (!"".equals(asc))) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
        } else {
            // The service receives only the rule, with its protocol type already resolved from the
            // scan above.
            pd = behaviourService.queryProtocolDist2(uc, br);
            putPageData(request, "pageData", pd, null);
        }

        request.setAttribute("behaviourRule", br);
        request.setAttribute("pageData", pd);
        request.setAttribute("totalCount", totalCount);
        request.setAttribute("allCount", allCount);
        return mapping.findForward("success");
    }
}
