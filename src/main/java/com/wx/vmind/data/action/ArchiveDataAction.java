/*
 * Struts dispatch actions for archived data: they manage a category tree and list (create, modify,
 * remove), per-user category power, the paged archived data list, the data detail view and
 * per-protocol count distributions. Category handlers call ArchiveDataService, render XML or JSON,
 * or forward to a named view, and keep SystemConstants' category map and the session attribute
 * "upArr" in step with the changes. When no protocol type is chosen, the count handlers may start
 * a CountDataDistribute task and store it in the memory cache under a key derived from the query.
 * The page then polls with "command=poll", the cache key and a "from" offset. Each poll returns
 * the entries that arrived after that offset, plus a running sum that is kept on the cached task.
 */
package com.wx.vmind.data.action;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.business.ObjectsService;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.data.business.ArchiveDataService;
import com.wx.vmind.data.business.CountDataDistribute;
import com.wx.vmind.data.domain.CategoryEx;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.ddbq.cache.DataQueryResourceManager;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.domain.business.UsersCategory;
import com.wx.vmind.domain.data.Data;
import com.wx.vmind.radio.business.MsidService;
import com.wx.vmind.system.domain.LogMessage;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Action methods return null when they have already written XML or JSON to the response, and
 * otherwise return a forward name from the mapping; services are injected through the setters
 * below.
 */
public class ArchiveDataAction extends DataAction {
    /**
     * Set through setArchiveDataService; almost every handler and CountQueryCall depend on it, so
     * it must be injected before any request is served.
     */
    private ArchiveDataService archiveDataService = null;


    /**
     * Callback that CountDataDistribute invokes for each query it runs; as an inner class it reads
     * the enclosing action's archiveDataService, so distribution counts go through the same
     * service as synchronous counts.
     */
    class CountQueryCall implements CountDataDistribute.Call {
        @Override
        public List<ObjectStat> exec(UserContext uc, DataQuery dataQuery) throws Exception {
            return archiveDataService.getDataDistribute(uc, dataQuery);
        }
    }

    /**
     * Only forwards to the parent setter.
     */
    @Override
    public void setMsidService(MsidService msidService) {
        super.setMsidService(msidService);
    }

    public void setArchiveDataService(ArchiveDataService archiveDataService) {
        this.archiveDataService = archiveDataService;
    }

    /**
     * Kept on this class because the overriding setter below does not call the parent; getDataInfo
     * uses it to look up the name of a clue's object.
     */
    private ObjectsService objectsService = null;

    @Override
    public void setObjectsService(ObjectsService objectsService) {
        this.objectsService = objectsService;
    }

    /**
     * Writes the child categories of the node given by "id" as XML; a missing or non-numeric id
     * becomes 0. If the service throws, the error is logged and the XML is still written with a
     * null list.
     */
    public ActionForward getDataCategoryTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in getDataCategoryTree");
        List<CategoryEx> categoryList = null;
        UserContext uc = getUserContext(request);
        int categoryId = ConvertUtils.toInt(request.getParameter("id"), 0);

        try {
            categoryList = archiveDataService.getDataCategoryTree(uc, categoryId);
        } catch (Exception ex) {
            getLogger().info("get cases Tree:", ex);
        }

        OutputStream out = response.getOutputStream();
        response.setContentType("text/xml");
        setXMLResponse(response);

        // The requested id is passed as a string, so the XML is produced for that node of the
        // tree.
        XmlActionUtils.outputDataCategoryXml(uc.getSystemId(), categoryList, out, ConvertUtils.toString(categoryId));
        return null;
    }

    /**
     * Builds an n×2 int array of [categoryId, powerFlag] pairs from the user's category powers and
     * stores it in the session as "upArr". For forward=getPower it returns JSON whose hasPower is
     * "true" only when category "cat" has power flag 3; for example, pairs (5,3),(7,1) with cat=7
     * give "false". Any other forward value is resolved as a mapping forward.
     */
    public ActionForward getUsersPower(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in getUsersPower");
        UserContext uc = getUserContext(request);
        List<CategoryEx> usersPowerList = archiveDataService.getUsersPower(uc);

        // Row i holds the i-th entry's category id in column 0 and its power flag in column 1, so
        // the array keeps the service's list order.
        int upArr[][] = new int[usersPowerList.size()][2];
        for (int i = 0; i < usersPowerList.size(); i++) {
            int catId = usersPowerList.get(i).getCategoryId();
            int powerFlag = usersPowerList.get(i).getPowerFlag();
            upArr[i][0] = catId;
            upArr[i][1] = powerFlag;
        }

        HttpSession session = request.getSession();
        session.setAttribute("upArr", upArr);

        String forward = getString(request, "forward");
        System.out.println("in getUsersPower:forward=" + forward);
        if (forward.equals("getPower")) {
            int catId = getInt(request, "cat");
            JSONObject json = new JSONObject();
            json.put("hasPower", "false");
            for (CategoryEx cat : usersPowerList) {
                if (cat.getCategoryId() == catId) {
                    if (cat.getPowerFlag() == 3) {
                        json.put("hasPower", "true");
                    }
                }
            }
            returnJSON(response, json);
            return null;
        }
        return mapping.findForward(forward);
    }

    /**
     * Doubles every single quote, so "O'Neil" becomes "O''Neil"; other characters are copied
     * unchanged, and the argument must not be null because its length is read.
     */
    private String checkQuote(String str) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\'') {
                sb.append("''");
            } else {
                sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Lists categories for the category id, name and description filters; name and description are
     * trimmed and have their quotes doubled. The full matching list is loaded first only to set
     * the page's row count, and a second call then fetches the page to display.
     */
    public ActionForward getDataCategoryList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in getDataCategoryList");
        Page page = getPage(request);
        UserContext uc = getUserContext(request);
        Category category = new Category();
        int categoryId = 0;
        // An absent parameter leaves 0, and a negative id is clamped to 0.
        if (request.getParameter("categoryId") != null) {
            categoryId = ConvertUtils.toInt(request.getParameter("categoryId"));
            if (categoryId < 0) {
                categoryId = 0;
            }
        }
        category.setCategoryId(categoryId);
        String name = ConvertUtils.toString(request.getParameter("name")).trim();
        String description = ConvertUtils.toString(request.getParameter("description")).trim();
        System.out.println(checkQuote(name) + ":" + checkQuote(description));
        category.setName(checkQuote(name));
        category.setDescription(checkQuote(description));

        // 为了能正确显示分类列表的数量，先得到所有分类的列表
        PageData pageData1 = archiveDataService.getDataCategoryDistrList(uc, page, category);
        List cList = pageData1.getList();
        // The row count is left unchanged when the first query returns no list.
        if (cList != null) {
            page.setRowCount(cList.size());
        }

        // Runs after setRowCount, so the paged query and the view see the full number of matching
        // categories.
        PageData pageData = archiveDataService.getDataCategoryDistrList2(uc, page, category);
        putPageData(request, "pageData", pageData, null);
        sendPageData(request, pageData);
        request.setAttribute("pageData", pageData);
        return mapping.findForward("getDataCategoryList");
    }

    /**
     * Creates a category from the form with a trimmed name, logs the action and adds the category
     * to the shared category map. It then rebuilds "upArr" so the session's power pairs include
     * the new category. A duplicate name raises ExistException, which sets success to "repeat" and
     * puts the message in "categoryExist"; the same form view is shown in both cases.
     */
    public ActionForward createCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in createCategory");
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        CategoryEx category = getCategory(baseForm, request);
        String cateName = category.getName();
        String newCateName = cateName.trim();
        category.setName(newCateName);
        request.setAttribute("category", category);
        SystemLogEx systemLog = getSystemLog(request);
        systemLog.setDescription(new LogMessage("log.createCategory", category.getName()));
        try {
            archiveDataService.createCategory(uc, systemLog, category);
            // The map key is read from the category after the service call, and the map is touched
            // only when creation did not throw.
            SystemConstants.getCategoryMap().put(category.getCategoryId(), category);

            // The rows are built the same way as in getUsersPower, so code that reads "upArr" sees
            // one layout.
            List<CategoryEx> usersPowerList = archiveDataService.getUsersPower(uc);

            int upArr[][] = new int[usersPowerList.size()][2];
            for (int i = 0; i < usersPowerList.size(); i++) {
                int catId = usersPowerList.get(i).getCategoryId();
                int powerFlag = usersPowerList.get(i).getPowerFlag();
                upArr[i][0] = catId;
                upArr[i][1] = powerFlag;
            }

            HttpSession session = request.getSession();
            // The old array is removed before the new one is stored under the same name.
            session.removeAttribute("upArr");
            session.setAttribute("upArr", upArr);
            System.out.println("upArr:" + upArr.length);

            request.setAttribute("success", "true");
        } catch (ExistException e) {
            request.setAttribute("categoryExist", e.getMessage());
            request.setAttribute("success", "repeat");
        }

        return mapping.findForward("createCategoryForm");
    }

    /**
     * Loads one category for the edit form. The id comes from the "index" field in "id;name" form,
     * so "12;Reports" gives 12. If that field has no ';', indexOf returns -1 and substring throws,
     * and the id is then read from the "categoryId" field instead.
     */
    public ActionForward modifyCategoryForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in modifyCategoryForm");
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        int categoryId;

        try {
            String categoryStr = baseForm.getString("index");
            categoryId = ConvertUtils.toInt(categoryStr.substring(0, categoryStr.indexOf(';')));
        } catch (Exception e) {
            categoryId = baseForm.getInt("categoryId");
        }

        CategoryEx category = new CategoryEx();
        category.setCategoryId(categoryId);
        category = archiveDataService.getCategoryInfo(uc, category);
        request.setAttribute("category", category);

        return mapping.findForward("modifyCategoryForm");
    }

    /**
     * Saves the form's id, trimmed name and description and logs the change. On success the shared
     * category map is updated. On ExistException the stored category is reloaded into the request,
     * so the form shows persisted values next to the "repeat" flag rather than the rejected input.
     */
    public ActionForward modifyCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in modifyCategory");
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);

        CategoryEx category = new CategoryEx();
        category.setCategoryId(ConvertUtils.toInt(baseForm.get("categoryId")));
        category.setName(baseForm.getString("name").trim());
        category.setDescription(baseForm.getString("description"));

        request.setAttribute("category", category);
        System.out.println("in modifyCategory " + baseForm.get("categoryId") + " " + baseForm.getString("name") + " "
                + baseForm.getString("description"));
        SystemLogEx systemLog = getSystemLog(request);
        systemLog.setDescription(new LogMessage("log.modifyCategory", category.getName()));
        try {
            archiveDataService.modifyCategory(systemLog, uc, category);
            SystemConstants.getCategoryMap().put(category.getCategoryId(), category);
            request.setAttribute("success", "true");
        } catch (ExistException e) {
            request.setAttribute("categoryExist", e.getMessage());
            request.setAttribute("success", "repeat");
            request.setAttribute("category", archiveDataService.getCategoryInfo(uc, category));
        }
        System.out.println("success " + request.getAttribute("success"));
        return mapping.findForward("modifyCategoryForm");
    }

    /**
     * Removes the category identified by "index" as "id;name" ("12;Reports" gives id 12 and name
     * "Reports"), falling back to the categoryId and name fields when the split fails. With
     * isInTree=true nothing is rendered; otherwise the same request is passed on to
     * getDataCategoryList to redraw the list.
     */
    public ActionForward removeCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in removeCategory");
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        String categoryStr = ConvertUtils.toString(baseForm.get("index"));
        int categoryId;
        String categoryName = null;

        try {
            categoryId = ConvertUtils.toInt(categoryStr.substring(0, categoryStr.indexOf(';')));
            // The name is everything after the first ';', so a name that itself contains ';' is
            // kept whole.
            categoryName = categoryStr.substring(categoryStr.indexOf(';') + 1, categoryStr.length());
        } catch (Exception e) {
            categoryId = baseForm.getInt("categoryId");
            categoryName = baseForm.getString("name");
        }

        CategoryEx category = new CategoryEx();
        category.setCategoryId(categoryId);
        category.setName(categoryName);

        SystemLogEx systemLog = getSystemLog(request);
        systemLog.setDescription(new LogMessage("log.removeCategory", category.getName()));
        archiveDataService.removeCategory(systemLog, uc, category);

        request.setAttribute("success", "true");
        request.setAttribute("successTree", "true");

        String isInTree = request.getParameter("isInTree");
        if (isInTree != null && isInTree.toString().equals("true")) {
            System.out.println("is in tree " + isInTree);
            return null;
        } else {
            return getDataCategoryList(mapping, form, request, response);
        }

    }

    /**
     * Copies name, description and parentId from the form into a new CategoryEx for
     * createCategory.
     */
    private CategoryEx getCategory(BaseDynaValidatorActionForm baseForm, HttpServletRequest request) throws Exception {
        int categoryId = ConvertUtils.toInt(baseForm.get("categoryId"));
        if (categoryId == -1) {
            categoryId = 0;
        }
        CategoryEx category = new CategoryEx();
        category.setName(baseForm.getString("name"));
        category.setDescription(baseForm.getString("description"));
        category.setParentId(baseForm.getInt("parentId"));

        return category;
    }

    /**
     * Writes the whole category tree as popup XML; as in getDataCategoryTree, a service failure is
     * logged and a null list is still written.
     */
    public ActionForward popCategoryTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in popCategoryTree");
        UserContext uc = getUserContext(request);
        List categoryList = null;
        try {
            categoryList = archiveDataService.getDataCategoryTree(uc);
        } catch (Exception ex) {
            getLogger().info("get cases Tree:", ex);
        }
        OutputStream out = response.getOutputStream();
        response.setContentType("text/xml");
        XmlActionUtils.outputPopCategoryTreeXml(uc.getSystemId(), categoryList, out);

        return null;
    }

    /**
     * Handles two requests. With command=poll it reports progress of a cached count task as JSON.
     * Otherwise it builds the archived data query, gets per-protocol counts either synchronously
     * or from a cached asynchronous task, and forwards to the list view with the page data,
     * counts, query and category.
     */
    public ActionForward getDataList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        System.out.println("in getDataList");
        String cmd = request.getParameter("command");
        getLogger().debug("getDataList#" + request.getRequestURI() + ",cmd=" + cmd);
        // Groups thousands with commas, so 1234567 is shown as "1,234,567".
        DecimalFormat nf = new DecimalFormat("###,###");

        boolean bflag = false;
        // The poll reads entries from the given "from" offset, adds their counts to the sum stored
        // on the task and returns the next offset. For example, from=0 with 3 new entries sends
        // back from=3, so the next poll skips them. The status is "done" or "continue", and it is
        // "error" when the key is no longer cached.
        if ("poll".equals(cmd)) {
            // 处理复合数据分类统计列表
            JSONObject json = new JSONObject();
            MyCacheKey cacheKey = new MyCacheKey();
            cacheKey.setKey((request.getParameter("cacheKey")));
            Cache cache = CacheFactory.createMemoryCache();
            if (cache.exist(cacheKey)) {
                CountDataDistribute cdd = (CountDataDistribute) cache.load(cacheKey);
                if (cdd.isDone()) {
                    json.put("status", "done");
                } else {
                    json.put("status", "continue");
                }

                int from = getInt(request, "from");
                long sum = cdd.getSum();
                List dataCountList = cdd.subList(from);
                if (dataCountList != null) {
                    getLogger().debug("json:" + from + "/" + dataCountList.size());
                    // The return value is the total these entries add, and it is written back so
                    // later polls keep a running sum.
                    sum += CountDataDistribute.convertDataDistribute2JSON(json, dataCountList, 1, nf);
                    cdd.setSum(sum);

                    from += dataCountList.size();
                }
                json.put("Count", sum);
                json.put("CountS", nf.format(sum));
                json.put("pollAction", "getArchiveDataList.do?");
                json.put("pollQuery", "command=poll&cacheKey=" + cacheKey.getKey() + "&from=" + from);
            } else {
                json.put("status", "error");
            }
            setXMLResponse(response);
            json.write(response.getWriter());
            return null;
        } else {
            BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
            UserContext uc = getUserContext(request);

            // Non-poll path: the query is built from the form, and detail links point to
            // archiveDataInfo.do.
            DataQuery dataQuery = getDataQuery(uc, request, baseForm);
            dataQuery.setDataInfoAction("archiveDataInfo.do");
            // 未给定开始时间时，查询从2000-01-01到今天结束的数据
            if (Validators.isNull(baseForm.get("beginTime"))) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String beginTime = dateFormat.format(new Date());
                dataQuery.setBeginTime(ConvertUtils.toTimestamp("2000-01-01 00:00:00"));
                dataQuery.setEndTime(ConvertUtils.toTimestamp(beginTime + " 23:59:59"));
                bflag = true;
            } else {
                // A given date selects that whole day: 2024-05-01 becomes 00:00:00 to 23:59:59 of
                // the same date.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String beginTime = baseForm.get("beginTime").toString();
                dataQuery.setBeginTime(ConvertUtils.toTimestamp(beginTime + " 00:00:00"));
                dataQuery.setEndTime(ConvertUtils.toTimestamp(beginTime + " 23:59:59"));
            }
            int categoryId = ConvertUtils.toInt(request.getParameter("categoryId"));
            dataQuery.setCategoryId(categoryId);
            PageData pageData = null;
            Page page = getPage(uc, baseForm);
            List dataCountList = new ArrayList();
            dataQuery.setStatus(2);

            // When the query button was used, a protocolTypeId like "3;x" takes type 3 and the ids
            // from "protocolIds"; a plain value takes the ids from "queryProtocolIds". Both
            // default to "-1". Only this path writes a query log entry.
            if (request.getParameter("queryBn") != null) {
                String protocolTypeIds = baseForm.getString("protocolTypeId");
                if (protocolTypeIds.indexOf(";") != -1) {
                    dataQuery.setQueryProtocolTypeId(ConvertUtils.toInt(protocolTypeIds.substring(0, protocolTypeIds.indexOf(";"))));
                    dataQuery.setQueryProtocolIds(ConvertUtils.toString(getString(request, "protocolIds", "-1")));
                } else {
                    dataQuery.setQueryProtocolTypeId(ConvertUtils.toInt(protocolTypeIds));
                    dataQuery.setQueryProtocolIds(ConvertUtils.toString(getString(request, "queryProtocolIds", "-1")));
                }
                writeQueryLog(request, dataQuery, 2);
            } else if (request.getParameter("queryProtocolTypeId") != null) {
                dataQuery.setQueryProtocolTypeId(ConvertUtils.toInt(request.getParameter("queryProtocolTypeId")));
                dataQuery.setQueryProtocolIds(ConvertUtils.toString(getString(request, "queryProtocolIds", "-1")));
            }

            // The clue array is set on the query before device and tree selection and before the
            // count cache key is derived.
            dataService.setClueArray(uc, dataQuery);
            setDeviceAndTree(uc, dataQuery, request.getParameter("dataSource"));

            dataQuery.setDataType(2);


            // A changeStatusFlag request parameter takes precedence over a request attribute of
            // the same name. When no protocol type is selected, paging returns to the first page
            // and group, and the key, sort value and protocol id are reset.
            if (request.getParameter("changeStatusFlag") != null || request.getAttribute("changeStatusFlag") != null) {
                if (request.getParameter("changeStatusFlag") != null) {
                    dataQuery.setEndFlag(ConvertUtils.toInt(request.getParameter("changeStatusFlag")));
                } else if (request.getAttribute("changeStatusFlag") != null) {
                    dataQuery.setEndFlag(ConvertUtils.toInt(request.getAttribute("changeStatusFlag")));
                }
                if (dataQuery.getQueryProtocolTypeId() == -1) {
                    // 重新开始作翻页
                    page.setCurrGroup(1);
                    page.setGroup(1);
                    page.setCurrPage(1);
                    page.setPage(1);
                    dataQuery.setKeyValue(new BigDecimal(0));
                    dataQuery.setSortFieldValue("");
                    dataQuery.setProtocolId(-1);
                }
            }

            CategoryEx category = new CategoryEx();
            category.setCategoryId(categoryId);

            // countType 0 and the sub-count key tie this list's counts to the query. A cached task
            // is reused whatever its state. Otherwise, with no protocol type chosen and more than
            // one protocol type (from the session, or loaded from the service when absent), an
            // asynchronous count is started in mode 2 and cached with the data cache timeout.
            try {
                request.setAttribute("countList.status", "done");
                dataQuery.setCountType(0);
                MyCacheKey cacheKey = new MyCacheKey();
                cacheKey.setKey(DataQueryResourceManager.getSubCountCacheKey(dataQuery.getCacheKey()));
                Cache cache = CacheFactory.createMemoryCache();

                CountDataDistribute cdd = null;
                if (cache.exist(cacheKey)) {
                    // 统计任务已在cache中
                    cdd = (CountDataDistribute) cache.load(cacheKey);
                    getLogger().debug("Another call, previous is done?:" + cdd.isDone());
                } else {
                    if (dataQuery.getQueryProtocolTypeId() == -1) {
                        // 如果查询条件中没有给定协议名称
                        List protocolTypeList = (List) request.getSession().getAttribute("protocolTypeList");
                        if (protocolTypeList == null) {
                            protocolTypeList = dataService.getDataProtocol(uc, 0);
                        }
                        if (protocolTypeList != null && protocolTypeList.size() > 1) {
                            cdd = new CountDataDistribute();
                            cdd.setCall(new CountQueryCall());
                            cdd.setQueryList(uc, dataQuery, protocolTypeList);
                            cdd.execute(2);
                            getLogger().debug("*****exec ok with:EXEC_MODE_ASYN_SIMPLE, has done?:" + cdd.isDone());
                            cache.store(cacheKey, cdd, DataFactory.getCacheTimeout());
                        }
                    }
                }
                // With no task the service computes counts synchronously into dataCountList. With
                // a task, the results so far are copied in and their size becomes the first poll
                // offset; if the task is unfinished, the view gets "undone" plus the poll URL and
                // query.
                if (cdd == null) {
                    pageData = archiveDataService.getDataList(uc, dataQuery, page, dataCountList);
                } else {
                    // 如果统计未完成那么设定为未完成状态，客户端作轮寻
                    boolean isDone = cdd.isDone();
                    List list = cdd.getResult();
                    int from = 0;
                    if (list != null) {
                        dataCountList.addAll(list);
                        from = list.size();
                    }

                    if (!isDone) {
                        request.setAttribute("countList.status", "undone");
                        request.setAttribute("pollAction", "getArchiveDataList.do?");
                        request.setAttribute("pollQuery", "command=poll&cacheKey=" + cacheKey.getKey() + "&from=" + from);
                    }
                    pageData = archiveDataService.getDataList2(uc, dataQuery, page, dataCountList);
                }
            } catch (Exception ex) {
                getLogger().info("getDataList:", ex);
            }

            // Category details are fetched only for a positive id; otherwise the empty CategoryEx
            // carrying the id is shown.
            if (categoryId > 0) {
                category = archiveDataService.getCategoryInfo(uc, category);
            }
            List countList = archiveDataService.getDataCountList(dataCountList);
            if (bflag) {
                dataQuery.setBeginTime(null);
            }

            request.setAttribute("countList", countList);
            request.setAttribute("pageData", pageData);
            request.setAttribute("dataQuery", dataQuery);
            request.setAttribute("category", category);

            // This is the four-argument inherited helper, not this class's getUsersPower action.
            getUsersPower(casesService, request, uc, dataQuery);
        }
        return mapping.findForward("getDataList");
    }

    /**
     * Loads one record through the inherited getDataInfo helper, which leaves page data in the
     * request. When exactly one record is present, it is marked read if unread and its clue name
     * is expanded with object and case names. The record id, or otherwise the query's key value,
     * is stored in the session as "coids".
     */
    public ActionForward getDataInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in getDataInfo");
        BigDecimal dataid = null;
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;

        UserContext uc = getUserContext(request);
        DataQuery dataQuery = getDataQuery(uc, request, baseForm);
        getDataInfo(baseForm, request, dataQuery);

        getUsersPower(casesService, request, uc, dataQuery);

        PageData pageData = (PageData) request.getAttribute("pageData");
        if (pageData != null && pageData.getList().size() == 1) {
            Data data = (Data) pageData.getList().get(0);
            dataid = data.getDataId();
            // 如果该资料在资料列表中未阅，则置为已阅
            if (data.getReadFlag() == 0) {
                // The read flag lives in the protocol table name followed by "1AR"; a table "T"
                // gives "T1AR".
                String tableName = SystemConstants.getProtocolById(data.getProtocolId()).getProtocolTable();

                try {
                    // A failure to mark the record read is printed and ignored, so the detail page
                    // still renders.
                    clueService.setRead(dataid, tableName + "1" + "AR");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The object name is prepended first and the case name second, so clue "C1" with
            // object "O" and case "K" reads "K / O / C1"; empty names are not added.
            if (data.getClueId() > 0) {
                ClueEx clue = clueService.getClueInfo(data.getClueId());

                data.setClueName(clue.getName());

                if (clue.getObjectsId() > 0) {
                    String objectsName = objectsService.getObjects(clue.getObjectsId()).getName();

                    if ((objectsName != null) && (objectsName.length() > 0)) {
                        data.setClueName(objectsName + " / " + data.getClueName());
                    }
                }

                if (clue.getCasesId() > 0) {
                    String caseName = casesService.getCases(clue.getCasesId() + "").getName();

                    if ((caseName != null) && (caseName.length() > 0)) {
                        data.setClueName(caseName + " / " + data.getClueName());
                    }
                }
            }
        }

        int categoryId = ConvertUtils.toInt(request.getParameter("categoryId"));
        dataQuery.setCategoryId(categoryId);
        CategoryEx category = new CategoryEx();

        if (categoryId > 0) {
            category.setCategoryId(categoryId);

            try {
                category = archiveDataService.getCategoryInfo(uc, category);
            } catch (Exception ex) {
                getLogger().info("get cases Tree:", ex);
            }
        }
        if (dataid != null) {
            request.getSession().setAttribute("coids", dataid);
        } else {
            request.getSession().setAttribute("coids", dataQuery.getKeyValue());
        }
        request.setAttribute("dataQuery", dataQuery);
        request.setAttribute("category", category);
        // "action" takes precedence over "formAction"; with neither present, no action attribute
        // is set.
        if (request.getParameter("action") != null) {
            request.setAttribute("action", request.getParameter("action"));
        } else if (request.getParameter("formAction") != null) {
            request.setAttribute("action", request.getParameter("formAction"));
        }

        return mapping.findForward("getDataInfo");
    }

    /**
     * Produces per-protocol data counts. With command=poll it returns JSON progress of the cached
     * task, checking for a missing task through load returning null. Otherwise it counts
     * synchronously, or starts an asynchronous task and hands the view a poll URL starting at
     * offset 0.
     */
    public ActionForward getDataDistrList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in getDataDistrList");
        String cmd = request.getParameter("command");
        getLogger().debug("getDataDistribute#" + request.getRequestURI() + ",cmd=" + cmd);

        DecimalFormat nf = new DecimalFormat("###,###");
        Cache cache = CacheFactory.createMemoryCache();
        if ("poll".equals(cmd)) {
            // 处理复合数据分类统计列表
            JSONObject json = new JSONObject();
            String key = request.getParameter("cacheKey");
            MyCacheKey cacheKey = new MyCacheKey();
            cacheKey.setKey(key);

            CountDataDistribute cdd = (CountDataDistribute) cache.load(cacheKey);
            if (cdd == null) {
                json.put("status", "error");
            } else {
                if (cdd.isDone()) {
                    json.put("status", "done");
                } else {
                    json.put("status", "continue");
                }

                int from = getInt(request, "from");
                long sum = cdd.getSum();
                List dataCountList = cdd.subList(from);
                if (dataCountList != null) {
                    getLogger().debug("json:" + from + "/" + dataCountList.size());
                    sum += CountDataDistribute.convertDataDistribute2JSON(json, dataCountList, 1, nf);
                    cdd.setSum(sum);

                    from += dataCountList.size();
                }
                json.put("Count", sum);
                json.put("CountS", nf.format(sum));
                json.put("pollAction", "getArchiveDataDistrList.do?");
                json.put("pollQuery", "command=poll&cacheKey=" + key + "&from=" + from);
            }
            setXMLResponse(response);
            json.write(response.getWriter());
            return null;
        }

        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        DataQuery dataQuery = getDataQuery(uc, request, baseForm);
        dataQuery.setStatus(2);
        getPage(uc, baseForm);

        // The protocolTypeId form field is parsed the same way as on getDataList's query-button
        // path, but here it is always parsed.
        String protocolTypeIds = baseForm.getString("protocolTypeId");
        if (protocolTypeIds.indexOf(";") != -1) {
            dataQuery.setQueryProtocolTypeId(ConvertUtils.toInt(protocolTypeIds.substring(0, protocolTypeIds.indexOf(";"))));
            dataQuery.setQueryProtocolIds(ConvertUtils.toString(getString(request, "protocolIds", "-1")));
        } else {
            dataQuery.setQueryProtocolTypeId(ConvertUtils.toInt(protocolTypeIds));
            dataQuery.setQueryProtocolIds(ConvertUtils.toString(getString(request, "queryProtocolIds", "-1")));
        }

        // Device and tree ids come from the clue ids that setClueArray puts on the query, so that
        // call must come first.
        dataService.setClueArray(uc, dataQuery);

        dataQuery.setDeviceIds(dataService.getDeviceIdsByClueId(uc, dataQuery.getClueIdArr()));
        dataQuery.setTreeId(dataService.getTreeIdsByClueId(dataQuery.getClueIdArr()));

        String key = DataQueryResourceManager.getSubCountCacheKey(dataQuery.getCacheKey());
        MyCacheKey cacheKey = new MyCacheKey();
        cacheKey.setKey(key);
        // A task already cached under this key is only logged and then dropped; a new task, when
        // started, replaces it under the same key.
        CountDataDistribute cdd = (CountDataDistribute) cache.load(cacheKey);
        if (cdd != null) {
            getLogger().debug("Another call, previous is done?:" + cdd.isDone());
        }

        cdd = null;
        dataQuery.setCountType(1);
        // Unlike getDataList, the protocol type list comes only from the session, so without it
        // the count is always synchronous.
        if (dataQuery.getQueryProtocolTypeId() == -1) {
            // 如果查询条件中没有给定协议名称
            List protocolTypeList = (List) request.getSession().getAttribute("protocolTypeList");
            if (protocolTypeList != null && protocolTypeList.size() > 1) {
                cdd = new CountDataDistribute();
                cdd.setCall(new CountQueryCall());
                cdd.setQueryList(uc, dataQuery, protocolTypeList);
                cdd.execute(1);
                cache.store(cacheKey, cdd, DataFactory.getCacheTimeout());
            }
        }

        if (cdd == null) {
            List dataCountList = archiveDataService.getDataDistribute(uc, dataQuery);
            JSONObject json = new JSONObject();
            // Mode 1 is used when the query's protocol type id is -1 and mode 2 otherwise; the
            // JSON is handed to the view as a string.
            int mode = (dataQuery.getProtocolTypeId() == -1) ? 1 : 2;
            CountDataDistribute.convertDataDistribute2JSON(json, dataCountList, mode, nf);
            request.setAttribute("jsonCountList", json.toString());
            request.setAttribute("execMode", "syn");
        } else {
            request.setAttribute("execMode", "asyn");
            request.setAttribute("pollAction", "getArchiveDataDistrList.do?");
            request.setAttribute("pollQuery", "command=poll&cacheKey=" + key + "&from=0");
        }

        // The protocol type is set after counting, so it affects only the query shown to the view.
        if (!Validators.isNull(request.getParameter("protocolTypeId"))) {
            dataQuery.setProtocolTypeId(ConvertUtils.toInt(request.getParameter("protocolTypeId")));
        }
        request.setAttribute("dataQuery", dataQuery);

        return mapping.findForward("getDataDistrList");
    }

    /**
     * Lists users with their power on one category. The id is taken from "index" as "id;...";
     * otherwise the categoryId parameter must itself contain ';'. The raw index string is passed
     * back to the view as "categoryId".
     */
    public ActionForward usersCategoryPowerForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in usersCategoryPowerForm");
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        Page page = getPage(request);

        String categoryIds = baseForm.getString("index");
        int categoryId = 0;

        if (categoryIds.indexOf(";") != -1) {
            categoryId = ConvertUtils.toInt(categoryIds.substring(0, categoryIds.indexOf(";")));
        } else {
            String s = request.getParameter("categoryId");
            categoryId = ConvertUtils.toInt(s.substring(0, s.indexOf(";")));
        }

        List usersCategoryList = archiveDataService.getUserList(uc, page, categoryId);
        request.setAttribute("categoryId", baseForm.getString("index"));
        request.setAttribute("usersCategoryList", usersCategoryList);
        return mapping.findForward("usersCategoryPowerForm");
    }

    /**
     * Saves category powers. Each "usersId" value is "userId;row", and that user's flag is read
     * from the "powerFlag<row>" parameters, so "42;3" reads user 42 from powerFlag3. Only flags
     * greater than 0 are sent, together with the category id. Service errors are logged and
     * rethrown.
     */
    public ActionForward setCategoryPower(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        System.out.println("in setCategoryPower");
        BaseDynaValidatorActionForm baseForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = getUserContext(request);
        int categoryId;

        try {
            String categoryIds = baseForm.getString("categoryId");
            categoryId = ConvertUtils.toInt(categoryIds.substring(0, categoryIds.indexOf(";")));
        } catch (Exception e) {
            categoryId = baseForm.getInt("categoryId");
        }
        String[] usersIdStr = baseForm.getStrings("usersId");
        UsersCategory usersCategory = new UsersCategory();
        List usersCategoryList = new ArrayList();

        for (int i = 0; i < usersIdStr.length; i++) {
            int usersId = ConvertUtils.toInt(usersIdStr[i].substring(0, usersIdStr[i].indexOf(";")));
            int index = ConvertUtils.toInt(usersIdStr[i].substring(usersIdStr[i].indexOf(";") + 1, usersIdStr[i].length()));
            String[] powerFlagArr = request.getParameterValues("powerFlag" + index);
            int powerFlag = ConvertUtils.toInt(powerFlagArr);
            if (powerFlag > 0) {
                usersCategory.setCategoryId(categoryId);
                usersCategory.setUsersId(usersId);
                usersCategory.setPowerFlag(powerFlag);
                usersCategoryList.add(usersCategory);
                // A fresh object after each add keeps every list entry separate instead of reusing
                // one instance.
                usersCategory = new UsersCategory();
            }
        }

        boolean result = true;
        try {
            archiveDataService.setCategoryPower(uc, usersCategoryList, categoryId);
        } catch (Exception ex) {
            result = false;
            getLogger().error("modify Self Passwd:", ex);
            throw ex;
        }
        if (result) {
            request.setAttribute("success", "true");
        } else {
            request.setAttribute("success", "false");
        }
        return mapping.getInputForward();
    }

}
