/*
 * Serves a statistics page as a Struts dispatch action whose four services are injected through
 * the setters before any action method runs. getDataList fills the query form with protocol types
 * and default times. getStat turns the chosen period and protocols into chart XML:
 * SetTimeAndTittle resolves the menu id into a time range and title, StatService returns Stat
 * rows, and convertBeanXmlSort groups their counts into categories and datasets. getDetail loads
 * drill-down rows for one protocol over whole hours, and getProtocolTreeForShorStat writes the
 * protocol tree as XML straight to the response. Results reach the views through request
 * attributes and session attributes such as statBean, menuId, chartTittle and statDetailBean.
 */
package com.wx.vmind.stat.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.cases.domain.Category;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.StatConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.stat.business.StatService;
import com.wx.vmind.stat.domain.Stat;
import com.wx.vmind.stat.domain.StatDetail;
import com.wx.vmind.system.business.ProtocolService;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowStatAction extends BaseAction {

    /**
     * Each service field stays null until its setter is called, and the action methods below call
     * these services without null checks.
     */
    private DataService dataService = null;

    private StatService statService = null;

    private ProtocolService protocolService = null;
    
    private CasesService casesService=null;

    public void setProtocolService(ProtocolService protocolService) {
        this.protocolService = protocolService;
    }

    public void setDataService(DataService dataService) {
        this.dataService = dataService;
    }

    public void setStatService(StatService statService) {
        this.statService = statService;
    }
    
    public void setCasesService(CasesService casesService) {
        this.casesService = casesService;
    }

    /**
     * Builds the query form: loads data protocols with getDataProtocol(uc, 0), keeps the allowed
     * protocol types, trims their name lists, sorts them by type name and forwards to "show". The
     * menu id is kept in the session under "id", and setDefaultTime fills the default time fields.
     */
    public ActionForward getDataList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        UserContext uc = getUserContext(request);
        int systemId = uc.getSystemId();
        String menuId = request.getParameter("id");
        List<DataProtocol> list = dataService.getDataProtocol(uc, 0);
        List<DataProtocol> protocolTypeList=new ArrayList<DataProtocol>();
        int count=list.size();
        if(list!=null){
        	for(int i=0;i<count;i++){
        		int protocolTypeId=list.get(i).getProtocolTypeId();
        		// Protocol types 7, 20, 21 and 22 are left out of the list offered to the form;
        		// every other type is kept in its original order until the sort below.
        		if(protocolTypeId!=7&&protocolTypeId!=20&&protocolTypeId!=21&&protocolTypeId!=22){
        			protocolTypeList.add(list.get(i));
        		}
        	}
        }
        
        // The cases list is loaded only when the system id is not 3, so for system 3 the view
        // receives no casesList attribute.
        if(systemId!=3){
        	List<Category> casesList=casesService.getAllCases(uc);
        	request.setAttribute("casesList", casesList);
        }

        HttpSession session = request.getSession();

        for (DataProtocol protocol : protocolTypeList) {
            // Protocols without a name list keep a null value and skip this normalisation.
            if (protocol.getProtocolNames() != null) {
                String pNames = protocol.getProtocolNames();
                // Splitting and rejoining on commas drops trailing empty entries, because
                // String.split discards them. For example, "a,b," splits into a and b, is rebuilt
                // as "a,b," and is cut at its last comma to give "a,b".
                String[] pNamesArray = pNames.split(",");
                List<String> list2 = new ArrayList<String>();
                for (String string : pNamesArray) {
                    list2.add(string);
                }
                String newString = "";
                for (String object : list2) {
                    newString = newString + object + ",";
                }
                String addString = newString.substring(0, newString
                        .lastIndexOf(","));
                protocol.setProtocolNames(addString);
            }

        }
        // Orders protocol types ascending by name with String.compareTo. If either name is null,
        // the comparator returns -1 and does not compare them.
        Collections.sort(protocolTypeList, new Comparator<DataProtocol>() {
            public int compare(DataProtocol o1, DataProtocol o2) {
                if (o1.getProtocolTypeName() == null
                        || o2.getProtocolTypeName() == null) {
                    return -1;
                }
                return o1.getProtocolTypeName().compareTo(
                        o2.getProtocolTypeName());

            }
        });
        request.setAttribute("protocolTypeList", protocolTypeList);
        // The system id is stored as a String here, while getStat and getDetail store it in the
        // session as an Integer.
        request.setAttribute("systemId", systemId + "");
        session.setAttribute("id", menuId);
        setDefaultTime(request);
        return mapping.findForward("show");
    }

    /**
     * Builds the chart for the chosen period: reads the form, resolves the time range and title,
     * queries StatService, and forwards to "showStatChart" with the chart XML and the number of
     * x-axis labels.
     */
    public ActionForward getStat(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

       
        BaseDynaValidatorActionForm statForm = (BaseDynaValidatorActionForm) form;
        
        String protocolIds = statForm.getString("protocolIds");

        String menuId = statForm.getString("menuId");

        String beginTime = statForm.getString("beginTime");

        String endTime = statForm.getString("endTime");
        
        String deviceIds = statForm.getString("deviceIds");

        // An objId and objTypeId of -1 mean no object filter. When an objId request parameter is
        // present, objTypeId becomes 1 and the trimmed parameter is converted with
        // ConvertUtils.toInt.
        int objId = -1;

        int objTypeId = -1;

        if (request.getParameter("objId") != null) {
            objId = ConvertUtils.toInt(request.getParameter("objId").trim());

            objTypeId = 1;
        }

        // The menu id must be numeric. It selects the period case in SetTimeAndTittle and the
        // label granularity in convertBeanXmlSort.
        int id = Integer.parseInt(menuId);

        String protocolTypeId = statForm.getString("protocolTypeId");

        // The form value must contain a ';', and only the part before the first one is used as the
        // type id. For example, "5;abc" becomes "5".
        protocolTypeId = protocolTypeId.substring(0, protocolTypeId
                .indexOf(";"));

        UserContext uc = getUserContext(request);

        int systemId = uc.getSystemId();

        List<Stat> statBean = new ArrayList<Stat>();

        SetTimeAndTittle stt = new SetTimeAndTittle(beginTime, endTime, id);

        // An empty device id string is sent to the service as null. The begin and end times come
        // from the SetTimeAndTittle built from the menu id.
        statBean = statService.getStatistics("".equals(deviceIds)?null:deviceIds,systemId, objTypeId, objId, Integer
                .parseInt(protocolTypeId), protocolIds, stt
                .beginTime, stt.endTime, id, uc);
        
        HttpSession session = request.getSession();

        session.setAttribute("statBean", statBean);

        session.setAttribute("systemId", systemId);

        session.setAttribute("menuId", menuId);

        session.setAttribute("chartTittle", stt.chartTittle);
        // The int is passed by value, so this local stays 0. The label count the view uses comes
        // back as element 1 of the returned list.
        int recordCount =0 ;
        List list = convertBeanXmlSort(statBean, menuId, stt.chartTittle,
                uc,recordCount);

		//list:
		//	list[0]:表示自定义统计图具体数量信息的XML格式数据
		//	list[1]:表示本次统计的横坐标个数
        request.setAttribute("dataXml", list.get(0));
        // isShowBig receives the number of distinct x-axis labels, as an Integer, from the sorted
        // conversion.
        request.setAttribute("isShowBig", list.get(1));
        session.setAttribute("chartTittle", stt.chartTittle);

        return mapping.findForward("showStatChart");
    }

    /**
     * Builds the same chart XML as convertBeanXmlSort, but collects the labels in a HashSet, so
     * the categories and points follow hash iteration order rather than time order. It returns
     * only the XML string.
     */
    private String convertBeanXml(List<Stat> statBean, String menuId,
            String title, UserContext uc) {
        StringBuffer sb = new StringBuffer();

        sb.append("<chart palette='1' xaxisname='' yaxisname='' numdivlines='9' "
                + "caption='"
                + title
                + "'  > ");

        Map<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();

        Set<String> set = new HashSet<String>();

        Map<String, String> jsMap = new HashMap<String, String>();

        for (int i = 0; i < statBean.size(); i++) {
            Stat stat = statBean.get(i);
            String time = "";
            // Rows with a zero count are skipped entirely, so they add neither a category label
            // nor a data point.
            if (stat.getCount() != 0) {
                String protocolName = SystemConstants.getDescByProtocolId(uc
                        .getSystemId(), stat.getProtocolId());

                // Menu ids 1, 2, 11 and 12 use hour labels, 31 uses month labels, and every other
                // id uses day labels. This matches the hourly, monthly and daily titles built in
                // SetTimeAndTittle.
                if (menuId.equals("1") || menuId.equals("2")
                        || menuId.equals("11") || menuId.equals("12")) {

                    time = stat.getChartHourTime();
                } else {
                    if (menuId.equals("31")) {

                        time = stat.getChartMonthTime();
                    } else {
                        time = stat.getChartDayTime();
                    }

                }

                set.add(time);

                // Counts are grouped first by protocol description, then by time label. Two rows
                // with the same description and label keep only the later count, and protocols
                // that share a description merge into one series.
                if (map.containsKey(protocolName)) {

                    HashMap<String, String> tmp = map.get(protocolName);

                    tmp.put(time + "", stat.getCount() + "");
                } else {
                    HashMap<String, String> tmp = new HashMap<String, String>();

                    tmp.put(time, stat.getCount() + "");

                    map.put(protocolName, tmp);
                }

                // The point link carries the protocol id, row times and count. For example,
                // protocol 12 with begin B, end E and count 40 gives
                // javascript:chartClick(12,\"B\",\"E\",\"40\"), with the quotes escaped by
                // backslashes in the XML.
                StringBuffer jsAction = new StringBuffer();

                jsAction.append("javascript:chartClick");
                jsAction.append("(");
                jsAction.append(stat.getProtocolId());
                jsAction.append(",\\\"");
                jsAction.append(stat.getBeginTime());
                jsAction.append("\\\",\\\"");
                jsAction.append(stat.getEndTime());
                jsAction.append("\\\",\\\"");
                jsAction.append(stat.getCount() + "");
                jsAction.append("\\\")");

                // Links are keyed by description and label joined with '_', the same key the
                // dataset loop looks up.
                jsMap.put(protocolName + "_" + time, jsAction.toString());

            }
        }

        sb.append("<categories font='Arial' >");

        Iterator<String> iter = set.iterator();

        while (iter.hasNext()) {
            sb.append("<category label='").append(iter.next()).append("'/>");
        }

        sb.append("</categories>");

        // Emits one dataset per protocol. Each dataset walks the same label set in the same order,
        // so its n-th set lines up with the n-th category.
        Iterator<String> protocolIter = map.keySet().iterator();

        while (protocolIter.hasNext()) {
            String protocol = protocolIter.next();

            StringBuffer dataSetSb = new StringBuffer();

            dataSetSb.append("<dataset seriesname='").append(protocol).append(
                    "' >");

            HashMap<String, String> tmpMap = map.get(protocol);

            Iterator<String> iter2 = set.iterator();

            while (iter2.hasNext()) {

                String time = iter2.next();

                if (tmpMap.containsKey(time)) {

                    dataSetSb.append(" <set value='").append(
                            tmpMap.get(time)).append("'  link='").append(
                            jsMap.get(protocol + "_" + time)).append("' />");

                } else {
                    // A label that this protocol has no count for still gets a point, with value 0
                    // and no link, so every dataset keeps the same length as the categories.
                    dataSetSb.append(" <set value='0'/>");
                }

            }

            dataSetSb.append(" </dataset>");

            sb.append(dataSetSb);
        }

        sb.append("</chart>");

        return sb.toString();

    }

    /**
     * Sort by the time!
     * 横坐标排序后返回,并返回本次统计的横坐标个数
     * @param statBean
     * @param menuId
     * @param title
     * @param uc
     * @return list
     *  返回的list:
     *	list[0]:表示自定义统计图具体数量信息的XML格式数据
     *	list[1]:表示本次统计的横坐标个数
     */
    private List convertBeanXmlSort(List<Stat> statBean, String menuId,
            String title, UserContext uc,int recordCount) {
        // The chart caption is the title built by SetTimeAndTittle, inserted into the caption
        // attribute as it stands.
        StringBuffer sb = new StringBuffer();

        sb.append("<chart palette='1' xaxisname='' yaxisname='' numdivlines='9' "
                + "caption='"
                + title
                + "'  > ");

        Map<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();

        // The LinkedHashSet removes duplicate labels and keeps first-seen order, but that order is
        // replaced by the sort below.
        Set<String> set = new LinkedHashSet<String>();

        Map<String, String> jsMap = new HashMap<String, String>();

        for (int i = 0; i < statBean.size(); i++) {
            Stat stat = statBean.get(i);
            String time = "";
            // Zero-count rows are skipped, so a period where every count is zero produces an empty
            // categories element, no datasets and a count of 0.
            if (stat.getCount() != 0) {
                String protocolName = SystemConstants.getDescByProtocolId(uc
                        .getSystemId(), stat.getProtocolId());

                // Menu ids 1, 2, 11 and 12 use hour labels, 31 uses month labels, and all others
                // use day labels, matching the period types SetTimeAndTittle builds.
                if (menuId.equals("1") || menuId.equals("2")
                        || menuId.equals("11") || menuId.equals("12")) {

                    time = stat.getChartHourTime();
                } else {
                    if (menuId.equals("31")) {

                        time = stat.getChartMonthTime();
                    } else {
                        time = stat.getChartDayTime();
                    }

                }

                set.add(time);

                // Groups counts per protocol description, then per label. A repeated description
                // and label pair keeps the last count, and protocols with equal descriptions share
                // one series.
                if (map.containsKey(protocolName)) {

                    HashMap<String, String> tmp = map.get(protocolName);

                    tmp.put(time + "", stat.getCount() + "");
                } else {
                    HashMap<String, String> tmp = new HashMap<String, String>();

                    tmp.put(time, stat.getCount() + "");

                    map.put(protocolName, tmp);
                }

                // Builds the click handler for this point. For example, protocol 12, begin B, end
                // E and count 40 become javascript:chartClick(12,\"B\",\"E\",\"40\").
                StringBuffer jsAction = new StringBuffer();

                jsAction.append("javascript:chartClick");
                jsAction.append("(");
                jsAction.append(stat.getProtocolId());
                jsAction.append(",\\\"");
                jsAction.append(stat.getBeginTime());
                jsAction.append("\\\",\\\"");
                jsAction.append(stat.getEndTime());
                jsAction.append("\\\",\\\"");
                jsAction.append(stat.getCount() + "");
                jsAction.append("\\\")");

                jsMap.put(protocolName + "_" + time, jsAction.toString());

            }
        }
        // 横坐标排序
        List<String> tmpList = new ArrayList(set);
        // 收集横坐标个数
        if(tmpList.size()>0){
        	recordCount = tmpList.size();
        }
        // Labels are sorted as strings, so they appear in time order only when their fields are
        // zero-padded. For example, "09" sorts before "10", but "9" would sort after "10".
        Collections.sort(tmpList);
        sb.append("<categories font='Arial' >");

        for(String s:tmpList){
            sb.append("<category label='").append(s).append("'/>");
        }

        sb.append("</categories>");

        Iterator<String> protocolIter = map.keySet().iterator();

        while (protocolIter.hasNext()) {
            String protocol = protocolIter.next();

            StringBuffer dataSetSb = new StringBuffer();

            dataSetSb.append("<dataset seriesname='").append(protocol).append(
                    "' >");

            HashMap<String, String> tmpMap = map.get(protocol);

            // Each dataset walks the sorted label list, so its points stay aligned with the
            // category order written above.
            for(String time:tmpList){

                if (tmpMap.containsKey(time)) {

                    dataSetSb.append(" <set value='").append(
                            tmpMap.get(time)).append("'  link='").append(
                            jsMap.get(protocol + "_" + time)).append("' />");

                } else {
                    // A missing label becomes a 0 point without a link, which keeps every dataset
                    // as long as the category list.
                    dataSetSb.append(" <set value='0'/>");
                }

            }

            dataSetSb.append(" </dataset>");

            sb.append(dataSetSb);
        }

        sb.append("</chart>");
        
        // Element 0 is the XML String and element 1 is the label count autoboxed to an Integer.
        // getStat reads them in that order.
        List reList = new ArrayList();
        reList.add(sb.toString());
        reList.add(recordCount);
        return reList;

    }

    /**
     * Loads the detail rows behind one clicked chart point. It widens the given times to whole
     * hours, queries StatService with a rank-derived setting, and stores the rows, total count and
     * protocol description in the session for "showDetail".
     */
    public ActionForward getDetail(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        BaseDynaValidatorActionForm statForm = (BaseDynaValidatorActionForm) form;

        String detailBeginTime = statForm.getString("detailBeginTime");

        String detailEndTime = statForm.getString("detailEndTime");

        String rank = statForm.getString("rank");

        String protocolId = statForm.getString("protocolId");

        String protocolTypeValue = statForm.getString("protocolTypeId");

        int objId = -1;

        int objTypeId = -1;

        // Same object filter as getStat: -1 means unfiltered, and a present objId parameter sets
        // the type to 1. Here the parameter is not trimmed before conversion.
        if (request.getParameter("objId") != null ) {
            objId = ConvertUtils.toInt(request.getParameter("objId"));

            objTypeId = 1;
        }
        
        String totalCount = statForm.getString("totalCount");
        // The total count is only echoed to standard output and then stored in the session
        // unchanged as a String.
        System.out.println("totalCount:"+totalCount);
        
        // The protocolTypeId value must contain a ';', and only its leading part is parsed as the
        // type id.
        String protocolTypeId = protocolTypeValue.substring(0, protocolTypeValue.indexOf(";"));

        UserContext uc = getUserContext(request);

        int systemId = uc.getSystemId();

        // toDate expects "yyyy-MM-dd HH:mm:ss" and returns null for any text it cannot parse.
        Date date1 = toDate(detailBeginTime);

        Date date2 = toDate(detailEndTime);

        // The range is widened to whole hours. For example, a begin of 14:25:10 becomes 14:00:00,
        // and an end of 15:05:00 becomes 15:59:59 on the same day.
        String beginTime = ConvertUtils.toString(date1, "yyyy-MM-dd HH:00:00");

        String endTime = ConvertUtils.toString(date2, "yyyy-MM-dd HH:59:59");

        // A missing or non-numeric rank falls back to 5 before it is handed to
        // StatConfig.getStatTimes.
        int _rank = 5;

        try {
            _rank = Integer.parseInt(rank);
        } catch (NumberFormatException e) {
        }

        List<StatDetail> statDetailBean = statService
                .getDetail(systemId, objTypeId, objId, Integer
                        .parseInt(protocolTypeId), protocolId, beginTime,
                        endTime, StatConfig.getStatTimes(_rank), uc);

        HttpSession session = request.getSession();

        session.setAttribute("statDetailBean", statDetailBean);

        session.setAttribute("systemId", systemId);

        // The protocol id must be an integer. Its description for the current system is stored for
        // the detail view as protocolname_other.
        String protocolname_other=SystemConstants.getDescByProtocolId(systemId,Integer.parseInt(protocolId));


        session.setAttribute("totalCount", totalCount);
        session.setAttribute("protocolname_other", protocolname_other);
        return mapping.findForward("showDetail");
    }

    /**
     * Computes the begin and end timestamps and a localized chart title for a menu id. Ids 1 to 6
     * are measured from the current time, and 11, 12, 21, 22 and 31 from the form dates. Any other
     * id leaves the times and title null. temp, offset and date are scratch fields reused between
     * steps, and each boundary is made by formatting a date with a fixed time part and parsing it
     * back with ConvertUtils.toTimestamp.
     */
    class SetTimeAndTittle {

        String temp;

        String chartTittle;

        String formBeginTime;

        String formEndTime;

        Timestamp beginTime;

        Timestamp endTime;

        int offset;

        Date date;

        public SetTimeAndTittle(String formBeginTime, String formEndTime,
                int menuId) {
            this.formBeginTime = formBeginTime;

            this.formEndTime = formEndTime;

            Calendar calendar = Calendar.getInstance();

            switch (menuId) {
            // Today, from 00:00:00 to 23:59:59, with an hourly title.
            case 1:
                date = new Date();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.today.(") + temp
                        + BeanMessageUtil.getMessage("vmind.).statistics.by.the.hour");
                break;
            case 2:
                calendar = Calendar.getInstance();
                // Yesterday: the day of month is reduced by one. On the 1st this sets day 0, which
                // the default lenient Calendar rolls back to the last day of the previous month.
                offset = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, (offset - 1));

                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.yesterday.(") + temp
                        + BeanMessageUtil.getMessage("vmind.).statistics.by.the.hour");
                break;
            case 3:
                calendar = Calendar.getInstance();
                // This week, from Sunday to Saturday. Calendar resolves which Sunday and Saturday
                // from its locale-dependent first day of week.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.this.week.(") + temp + " - ";

                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle += temp + BeanMessageUtil.getMessage("vmind.).daily.statistics");
                break;
            case 4:
                calendar = Calendar.getInstance();
                // Last week: the week of month is reduced by one, then the Sunday start and
                // Saturday end are taken in that week.
                offset = calendar.get(Calendar.WEEK_OF_MONTH);

                calendar.set(Calendar.WEEK_OF_MONTH, (offset - 1));
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.last.week.(") + temp + " - ";

                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle += temp + BeanMessageUtil.getMessage("vmind.).daily.statistics");
                break;
            case 5:
                calendar = Calendar.getInstance();
                // This month: the range starts on day 1 and ends on the month's last day.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(beginTime, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.this.month(") + temp + " - ";

                // Setting the next month and then day 0 lands on the last day of the current
                // month. For example, April has month index 3; setting 4 (May) with day 0 gives
                // April 30.
                offset = calendar.get(Calendar.MONTH);
                calendar.set(Calendar.MONTH, offset + 1);
                calendar.set(Calendar.DAY_OF_MONTH, 0);
                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");
                chartTittle += temp + BeanMessageUtil.getMessage("vmind.).daily.statistics");
                break;
            case 6:
                calendar = Calendar.getInstance();
                // Last month: the month is reduced by one and the day set to 1. In January the
                // index becomes -1, which the lenient Calendar rolls to December of the previous
                // year.
                offset = calendar.get(Calendar.MONTH);
                calendar.set(Calendar.MONTH, (offset - 1));

                calendar.set(Calendar.DAY_OF_MONTH, 1);
                date = calendar.getTime();

                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);

                temp = ConvertUtils.toString(beginTime, "yyyy-MM-dd");
                chartTittle = BeanMessageUtil.getMessage("vmind.last.month.(") + temp + " - ";

                // The end comes from a fresh Calendar set to the current month with day 0, which
                // is the last day of the previous month.
                calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, offset);
                calendar.set(Calendar.DAY_OF_MONTH, 0);
                date = calendar.getTime();
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);

                temp = ConvertUtils.toString(date, "yyyy-MM-dd");
                chartTittle += temp + BeanMessageUtil.getMessage("vmind.).daily.statistics");

                break;
            case 11:
                // A single historical day taken from the form begin date, from 00:00:00 to
                // 23:59:59, with an hourly title.
                date = ConvertUtils.toDate(formBeginTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.historical.date.(") + temp	+ BeanMessageUtil.getMessage("vmind.).statistics.by.the.hour");

                break;
            case 12:
                // A historical range from the begin date at 00:00:00 to the end date at 23:59:59,
                // titled as hourly statistics.
                date = ConvertUtils.toDate(formBeginTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.historical.time.period.(") + temp
                        + " - ";

                date = ConvertUtils.toDate(formEndTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle += temp + BeanMessageUtil.getMessage("vmind.).statistics.by.the.hour");
                break;

            case 21:
                // The whole month of the form begin date. The pattern fixes the day to 01 for the
                // start, and the title shows only year and month.
                date = ConvertUtils.toDate(formBeginTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-01 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);

                calendar = Calendar.getInstance();

                calendar.setTime(date);
                offset = calendar.get(Calendar.MONTH);
                // The next month with day 0 gives the last day of the selected month, as in case
                // 5.
                calendar.set(Calendar.MONTH, offset + 1);
                calendar.set(Calendar.DATE, 0);//设置为所选月份的最后一天
                date = calendar.getTime();

                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM");

                chartTittle = BeanMessageUtil.getMessage("vmind.history.month.(") + temp
                        + BeanMessageUtil.getMessage("vmind.).daily.statistics");
                break;
            case 22:
                // Same range as case 12, but titled as daily statistics.
                date = ConvertUtils.toDate(formBeginTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.historical.time.period.(") + temp
                        + " - ";

                date = ConvertUtils.toDate(formEndTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle += temp + BeanMessageUtil.getMessage("vmind.).daily.statistics");
                break;
            case 31:
                // The start is moved to the first of the begin date's month, while the title still
                // shows the begin date as entered. The end is the end date at 23:59:59, with a
                // monthly title.
                date = ConvertUtils.toDate(formBeginTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-01 00:00:00");
                beginTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle = BeanMessageUtil.getMessage("vmind.historical.time.period.(") + temp
                        + " - ";

                date = ConvertUtils.toDate(formEndTime);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd 23:59:59");
                endTime = ConvertUtils.toTimestamp(temp);
                temp = ConvertUtils.toString(date, "yyyy-MM-dd");

                chartTittle += temp + BeanMessageUtil.getMessage("vmind.).monthly.statistics");
                break;
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into a Timestamp and returns null for any failure, null input
     * included. A new SimpleDateFormat is created for each call, so no formatter state is shared
     * between requests.
     */
    public Timestamp toDate(String dateText) {
    	try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 return new Timestamp(format.parse(dateText).getTime());
		}
		catch (Exception ex) {
		}
    	return null;
    }

    /**
     * Writes the protocol type tree as text/xml straight to the response. It returns null so
     * Struts performs no forward.
     */
    public ActionForward getProtocolTreeForShorStat(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        getUserContext(request).getSystemId();

        OutputStream out = response.getOutputStream();

        response.setContentType("text/xml");

        List list = new ArrayList();

        // If the service fails, the error is logged at info level and the empty list is still
        // written, so the client receives an empty tree rather than an error.
        try {
        	list = protocolService.getProtTypeProtTree(getUserContext(request));
        } catch (Exception ex) {
            getLogger().info("get ProtocolType protocol Tree:", ex);
        }

        XmlActionUtils.outputProtocolXml(list, out);

        return null;
    }

}
