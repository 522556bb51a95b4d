/*
 * Lists system, device and block logs page by page with optional filters, exports each log as a
 * downloadable file, and imports a log from an uploaded .xls file. All data work goes through the
 * injected LogService; the action methods read request parameters or the dynamic form, plus the
 * current user's city id, user id, account and page size. They put results and echoed filter
 * values into request attributes for the view. Each list action hands off to a private put method,
 * and each export counts matching rows first, returning to the input page when there are none and
 * otherwise streaming the file into the response.
 */
package com.wx.vmind.system.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.exception.FileFormatException;
import com.wx.vmind.system.business.LogService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Each public method takes the Struts mapping, form, request and response and returns either the
 * forward to render or null when it has already written the whole response itself.
 */
public class LogAction extends BaseAction {
    
    /**
     * Shared timestamp pattern for export file names: eight date digits, a space, then six time
     * digits, so every generated name carries a fifteen-character stamp between its parentheses.
     */
    private static final SimpleDateFormat TIMEFORMAT = new SimpleDateFormat(
                                                             "yyyyMMdd HHmmss");
    
    /**
     * Starts as null and must be set through setLogService before any export, import or paging
     * list request arrives, because those paths call it without a null check.
     */
    private LogService logService = null;
    
    /**
     * Sets the log service.
     * 
     * @param logService
     */
    public void setLogService(LogService logService) {
        this.logService = logService;
    }
    
    /**
     * Takes the uploaded file from an ImportLogForm, accepts it only when its extension is xls in
     * any letter case, and passes its input stream to the service. On success it sets reason to
     * "true" and returns to the input page so the view can report the result.
     */
    public ActionForward importLog(ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response)
                                                                throws Exception {
        // When the form is not an ImportLogForm, nothing is imported, yet the method still falls
        // through to set reason "true" and return the input forward.
        if (form instanceof ImportLogForm) {
            try {
                ImportLogForm theForm = (ImportLogForm) form;
                final FormFile file = theForm.getTheFile();
                
                String fileName = file.getFileName();
                // The suffix is everything after the last dot, so "a.b.xls" gives "xls". A name
                // with no dot gives lastIndexOf -1, start index 0 and the whole name as suffix,
                // which is then rejected.
                String suffix = fileName.substring(
                    fileName.lastIndexOf(".") + 1, fileName.length());
                
                // only xls files are imported
                if (!"xls".equalsIgnoreCase(suffix)) {
                    if ("txt".equalsIgnoreCase(suffix)) {
                        throw new FileFormatException("File format error!");
                    } else {
                        throw new FileFormatException("File format error!");
                    }
                }
                
                // Reached only for an xls suffix, and the suffix goes to the service as typed, so
                // an upload named "LOG.XLS" passes "XLS".
                logService.importLog(file.getInputStream(), suffix);
            } catch (Exception ex) {
                // This catch also takes the FileFormatException thrown just above for a wrong
                // extension, so every failure is logged and the caller always sees the single
                // message looked up from the resource key, never the original text.
                getLogger().error("Import log error!", ex);
                throw new FileFormatException(BeanMessageUtil.getMessage(
                    "vmind.contents.of.the.file.are.not.correct!"));
            }
            
        }
        // Only reached when the import did not throw, since the catch always rethrows.
        request.setAttribute("reason", "true");
        return mapping.getInputForward();
    }
    
    /**
     * Exports the system log for the current user's city between beginTime and endTime in the
     * requested format. The format string only names the file extension here, and the service
     * receives it to decide how to write the rows.
     */
    public ActionForward exportLog(ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response)
                                                                throws Exception {
        BaseDynaValidatorActionForm logForm = (BaseDynaValidatorActionForm) form;
        String beginTime = logForm.getString("beginTime");
        String endTime = logForm.getString("endTime");
        String format = logForm.getString("format");
        // Builds the download name "systemlog(", the stamp from TIMEFORMAT, ")." and the format;
        // with format "xls" the name ends in ").xls".
        StringBuffer sb = new StringBuffer("systemlog(");
        sb.append(TIMEFORMAT.format(new Date()));
        sb.append(").");
        sb.append(format);
        
        // The city always comes from the logged-in user, never from the form, so an export covers
        // only that user's city.
        String cityId = getUserContext(request).getUsers().getCityId() + "";
        
        try {
            int count = logService.getLogCount(cityId, beginTime, endTime);
            
            // The count is checked before any header is set, so when nothing matches the input
            // page can still be rendered normally, with reason "no" telling the view why no file
            // came.
            if (count <= 0) {
                request.setAttribute("reason", "no");
                return mapping.getInputForward();
            }
            
            response.setContentType("application/octet-stream");
            // The header marks the body as an attachment under the built name, and the
            // octet-stream type keeps the browser from trying to display it.
            response.setHeader("Content-disposition", "attachment; filename="
                                                      + sb.toString());
            
            // The already computed count is handed on, so the service receives the row total
            // without counting again.
            logService.exportLog(response.getOutputStream(), count, format,
                cityId, beginTime, endTime);
        } catch (Exception ex) {
            getLogger().error("Export log error!", ex);
            // The exception is logged and rethrown unchanged; by this point headers and part of
            // the file may already be in the response.
            throw ex;
        }
        
        // Returning null tells Struts the response is complete and no view should be forwarded to.
        return null;
    }
    
    /**
     * Gets the log list.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return the log list
     * 
     * @throws Exception
     */
    public ActionForward getLogList(ActionMapping mapping, ActionForm form,
                                    HttpServletRequest request,
                                    HttpServletResponse response)
                                                                 throws Exception {
        // Fills the request with the system log page and its filter values, then forwards to the
        // view mapped as "logList".
        putLogList(request);
        return mapping.findForward("logList");
    }
    
    /**
     * Put log list.
     * 
     * @param request
     * @throws Exception
     */
    private void putLogList(HttpServletRequest request) throws Exception {
        // A non-empty asc parameter selects the sorting branch, which takes its data from
        // getPageData with the requested field name and direction and never calls the service. Any
        // other value, including a missing one, runs a fresh paged query.
        String asc = request.getParameter("asc");
        PageData pd = null;
        
        if (asc != null && !"".equals(asc)) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            
            // When the earlier listing was a filtered query, its filter values are read again and
            // echoed so the view keeps showing them after the sort.
            boolean query = (Boolean) getBoolean(request, "query");
            if (query) {
                String ip = getString(request, "ip");
                String usersIds = getString(request, "usersIds");
                String beginTime = getString(request, "beginTime");
                String endTime = getString(request, "endTime");
                String logDesc = getString(request, "logDesc");
                request.setAttribute("userId", getUserContext(request)
                    .getUsers().getUsersId()
                                               + "");
                request.setAttribute("ip", ip);
                request.setAttribute("usersIds", usersIds);
                request.setAttribute("beginTime", beginTime);
                request.setAttribute("endTime", endTime);
                request.setAttribute("logDesc", logDesc);
                request.setAttribute("query", "true");
            }
        } else {
            
            // The page size comes from the user's own settings, and the page number defaults to 1
            // when the "page" parameter is absent.
            int pageSize = getUserContext(request).getUsers().getPageSize();
            int p = getInt(request, "page", 1);
            Page page = new Page();
            page.setPage(p);
            page.setPageSize(pageSize);
            
            boolean query = (Boolean) getBoolean(request, "query");
            // Both branches below always add cityId and userId; the filter keys ip, usersIds,
            // beginTime, endTime and logDesc are added only for a query.
            Map<String, String> conditions = new HashMap<String, String>();
            
            if (query) {
                
                String ip = getString(request, "ip");
                String usersIds = getString(request, "usersIds");
                String beginTime = getString(request, "beginTime");
                String endTime = getString(request, "endTime");
                // Only logDesc is trimmed among the filters, so both the stored condition and the
                // echoed value lose surrounding spaces.
                String logDesc = getString(request, "logDesc")
                    .trim();
                
                // A cityId sent with the request overrides the user's own city; without one the
                // user's city id, turned into a string, is the default.
                String cityId = getString(request, "cityId", getUserContext(
                    request).getUsers().getCityId()
                                                                  + "");
                
                conditions.put("ip", ip);
                conditions.put("usersIds", usersIds);
                conditions.put("beginTime", beginTime);
                conditions.put("endTime", endTime);
                conditions.put("logDesc", logDesc);
                conditions.put("cityId", cityId);
                conditions.put("userId", getUserContext(request).getUsers()
                    .getUsersId()
                                         + "");
                
                request.setAttribute("ip", ip);
                request.setAttribute("usersIds", usersIds);
                request.setAttribute("beginTime", beginTime);
                request.setAttribute("endTime", endTime);
                request.setAttribute("logDesc", logDesc);
                request.setAttribute("userId", getUserContext(request)
                    .getUsers().getUsersId()
                                               + "");
                request.setAttribute("query", "true");
                
            } else {
                
                // Without a query the list is limited to the user's city and user id, and every
                // filter attribute is set to an empty string so the search fields render blank
                // with query "false".
                conditions.put("cityId", getUserContext(request).getUsers()
                    .getCityId()
                                         + "");
                
                request.setAttribute("ip", "");
                request.setAttribute("usersIds", "");
                request.setAttribute("beginTime", "");
                request.setAttribute("endTime", "");
                request.setAttribute("logDesc", "");
                request.setAttribute("query", "false");
                
                conditions.put("userId", getUserContext(request).getUsers()
                    .getUsersId()
                                         + "");
            }
            // The service returns the requested page for these conditions; putPageData then
            // receives it under the same "pageData" name the sorting branch reads back with
            // getPageData.
            pd = logService.getLog(page, conditions);
            putPageData(request, "pageData", pd, null);
        }
        // Placed after both branches so the view always finds pageData, whether it came from the
        // sort branch or from the service.
        request.setAttribute("pageData", pd);
    }
    
    /**
     * Gets the device log list.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return the device log list
     * 
     * @throws Exception
     */
    public ActionForward getDeviceLogList(ActionMapping mapping,
                                          ActionForm form,
                                          HttpServletRequest request,
                                          HttpServletResponse response)
                                                                       throws Exception {
        // Fills the request with the device log page and its filters, then forwards to the view
        // mapped as "deviceLogList".
        putDeviceLogList(request);
        return mapping.findForward("deviceLogList");
    }
    
    /**
     * Put device log list.
     * 
     * @param request
     * @throws Exception
     */
    private void putDeviceLogList(HttpServletRequest request) throws Exception {
        
        // Same two-branch shape as putLogList, with device name, protocol name, protocol id and
        // the time range as filters instead of ip, users and description.
        String asc = request.getParameter("asc");
        PageData pd = null;
        if (asc != null && !"".equals(asc)) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            
            boolean query = (Boolean) getBoolean(request, "query");
            if (query) {
                // In the sorting branch the three text filters are trimmed before they are echoed
                // back to the view.
                String deviceName = getString(request, "deviceName")
                    .trim();
                String protocolName = getString(request,
                    "protocolName").trim();
                String protocolId = getString(request, "protocolId")
                    .trim();
                String beginTime = getString(request, "beginTime");
                String endTime = getString(request, "endTime");
                
                request.setAttribute("deviceName", deviceName);
                request.setAttribute("protocolName", protocolName);
                request.setAttribute("protocolId", protocolId);
                request.setAttribute("beginTime", beginTime);
                request.setAttribute("endTime", endTime);
                request.setAttribute("userId", getUserContext(request)
                    .getUsers().getUsersId()
                                               + "");
                request.setAttribute("query", "true");
            }
        } else {
            int pageSize = getUserContext(request).getUsers().getPageSize();
            int p = getInt(request, "page", 1);
            Page page = new Page();
            page.setPage(p);
            page.setPageSize(pageSize);
            
            boolean query = (Boolean) getBoolean(request, "query");
            
            Map<String, String> conditions = new HashMap<String, String>();
            
            if (query) {
                
                String deviceName = getString(request, "deviceName");
                String protocolName = getString(request,
                    "protocolName");
                String protocolId = getString(request, "protocolId");
                String beginTime = getString(request, "beginTime");
                String endTime = getString(request, "endTime");
                String cityId = getString(request, "cityId", getUserContext(
                    request).getUsers().getCityId()
                                                                  + "");
                
                conditions.put("deviceName", deviceName);
                conditions.put("protocolName", protocolName);
                conditions.put("protocolId", protocolId);
                conditions.put("beginTime", beginTime);
                conditions.put("endTime", endTime);
                conditions.put("cityId", cityId);
                conditions.put("userId", getUserContext(request).getUsers()
                    .getUsersId()
                                         + "");
                // Device queries also pass the user's account to the service in addition to city
                // and user id; it is added in both the query and the non-query case.
                conditions.put("account", getUserContext(request).getUsers()
                    .getAccount()
                                          + "");
                
                request.setAttribute("deviceName", deviceName);
                request.setAttribute("protocolName", protocolName);
                request.setAttribute("protocolId", protocolId);
                request.setAttribute("beginTime", beginTime);
                request.setAttribute("endTime", endTime);
                request.setAttribute("userId", getUserContext(request)
                    .getUsers().getUsersId()
                                               + "");
                request.setAttribute("account", getUserContext(request)
                    .getUsers().getAccount()
                                                + "");
                request.setAttribute("query", "true");
                
            } else {
                conditions.put("cityId", getUserContext(request).getUsers()
                    .getCityId()
                                         + "");
                conditions.put("userId", getUserContext(request).getUsers()
                    .getUsersId()
                                         + "");
                conditions.put("account", getUserContext(request).getUsers()
                    .getAccount()
                                          + "");
                // The non-query case blanks every filter attribute and sets query "false" so the
                // form starts empty.
                request.setAttribute("deviceName", "");
                request.setAttribute("protocolName", "");
                request.setAttribute("protocolId", "");
                request.setAttribute("beginTime", "");
                request.setAttribute("endTime", "");
                request.setAttribute("query", "false");
            }
            // The device log page is fetched with the assembled conditions and handed to
            // putPageData under "pageData".
            pd = logService.getDeviceLog(page, conditions);
            putPageData(request, "pageData", pd, null);
        }
        request.setAttribute("pageData", pd);
    }
    
    /**
     * Export device log.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return the action forward
     * 
     * @throws Exception
     */
    public ActionForward exportDeviceLog(ActionMapping mapping,
                                         ActionForm form,
                                         HttpServletRequest request,
                                         HttpServletResponse response)
                                                                       throws Exception {
        // Exports the device log for the user's city and time range in the chosen format,
        // following the same count, header and stream order as exportLog.
        BaseDynaValidatorActionForm logForm = (BaseDynaValidatorActionForm) form;
        String beginTime = logForm.getString("beginTime");
        String endTime = logForm.getString("endTime");
        String format = logForm.getString("format");
        // The file name follows the pattern of exportLog but begins with "devicelog(".
        StringBuffer sb = new StringBuffer("devicelog(");
        sb.append(TIMEFORMAT.format(new Date()));
        sb.append(").");
        sb.append(format);
        
        String cityId = getUserContext(request).getUsers().getCityId() + "";
        
        try {
            int count = logService.getDeviceLogCount(cityId, beginTime, endTime);
            
            if (count <= 0) {
                request.setAttribute("reason", "no");
                return mapping.getInputForward();
            }
            
            response.setContentType("application/octet-stream");
            response.setHeader("Content-disposition", "attachment; filename="
                                                      + sb.toString());
            
            // Unlike exportLog, this call passes a record built by getSystemLog from the request
            // with the text "export device log" as its first argument, ahead of the output stream.
            logService.exportDeviceLog(getSystemLog(request, "",
                "export device log"), response.getOutputStream(), count, format,
                cityId, beginTime, endTime);
        } catch (Exception ex) {
            // Logged and rethrown unchanged; the response may already hold headers and part of the
            // file.
            getLogger().error("Export Device log error!", ex);
            throw ex;
        }
        
        return null;
    }
    
    /**
     * Gets the block log list.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return block log list
     * 
     * @throws Exception
     */
    public ActionForward getBlockLogList(ActionMapping mapping,
                                         ActionForm form,
                                         HttpServletRequest request,
                                         HttpServletResponse response)
                                                                      throws Exception {
        
        // Fills the request with the block log page and its filters, then forwards to the view
        // mapped as "blockLogList".
        putBlockLogList(request);
        return mapping.findForward("blockLogList");
    }
    
    /**
     * Put block log list.
     * 
     * @param request
     * 
     * @throws Exception
     */
    private void putBlockLogList(HttpServletRequest request) throws Exception {
        
        // Mirrors putDeviceLogList step for step, with the same filter names, and asks the service
        // for block log data instead.
        String asc = request.getParameter("asc");
        PageData pd = null;
        if (asc != null && !"".equals(asc)) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            
            boolean query = (Boolean) getBoolean(request, "query");
            if (query) {
                String deviceName = getString(request, "deviceName")
                    .trim();
                String protocolName = getString(request,
                    "protocolName").trim();
                String protocolId = getString(request, "protocolId")
                    .trim();
                String beginTime = getString(request, "beginTime");
                String endTime = getString(request, "endTime");
                
                request.setAttribute("deviceName", deviceName);
                request.setAttribute("protocolName", protocolName);
                request.setAttribute("protocolId", protocolId);
                request.setAttribute("beginTime", beginTime);
                request.setAttribute("endTime", endTime);
                request.setAttribute("userId", getUserContext(request)
                    .getUsers().getUsersId()
                                               + "");
                request.setAttribute("query", "true");
            }
        } else {
            int pageSize = getUserContext(request).getUsers().getPageSize();
            int p = getInt(request, "page", 1);
            Page page = new Page();
            page.setPage(p);
            page.setPageSize(pageSize);
            
            boolean query = (Boolean) getBoolean(request, "query");
            
            Map<String, String> conditions = new HashMap<String, String>();
            
            if (query) {
                
                String deviceName = getString(request, "deviceName");
                String protocolName = getString(request,
                    "protocolName");
                String protocolId = getString(request, "protocolId");
                String beginTime = getString(request, "beginTime");
                String endTime = getString(request, "endTime");
                String cityId = getString(request, "cityId", getUserContext(
                    request).getUsers().getCityId()
                                                                  + "");
                
                conditions.put("deviceName", deviceName);
                conditions.put("protocolName", protocolName);
                conditions.put("protocolId", protocolId);
                conditions.put("beginTime", beginTime);
                conditions.put("endTime", endTime);
                conditions.put("cityId", cityId);
                conditions.put("userId", getUserContext(request).getUsers()
                    .getUsersId()
                                         + "");
                // As for device logs, the user's account joins city and user id in the conditions,
                // but unlike the device query branch it is not echoed as a request attribute.
                conditions.put("account", getUserContext(request).getUsers()
                    .getAccount()
                                          + "");
                
                request.setAttribute("deviceName", deviceName);
                request.setAttribute("protocolName", protocolName);
                request.setAttribute("protocolId", protocolId);
                request.setAttribute("beginTime", beginTime);
                request.setAttribute("endTime", endTime);
                request.setAttribute("userId", getUserContext(request)
                    .getUsers().getUsersId()
                                               + "");
                request.setAttribute("query", "true");
                
            } else {
                conditions.put("cityId", getUserContext(request).getUsers()
                    .getCityId()
                                         + "");
                conditions.put("account", getUserContext(request).getUsers()
                    .getAccount()
                                          + "");
                conditions.put("userId", getUserContext(request).getUsers()
                    .getUsersId()
                                         + "");
                request.setAttribute("deviceName", "");
                request.setAttribute("protocolName", "");
                request.setAttribute("protocolId", "");
                request.setAttribute("beginTime", "");
                request.setAttribute("endTime", "");
                request.setAttribute("query", "false");
            }
            // The block log page is fetched with the assembled conditions and handed to
            // putPageData under "pageData".
            pd = logService.getBlockLog(page, conditions);
            putPageData(request, "pageData", pd, null);
        }
        request.setAttribute("pageData", pd);
    }
    
    /**
     * Export block log.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return the action forward
     * 
     * @throws Exception
     */
    public ActionForward exportBlockLog(ActionMapping mapping,
                                        ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response)
                                                                     throws Exception {
        // Exports the block log for the user's city and time range in the chosen format, using the
        // same order as the other exports.
        BaseDynaValidatorActionForm logForm = (BaseDynaValidatorActionForm) form;
        String beginTime = logForm.getString("beginTime");
        String endTime = logForm.getString("endTime");
        String format = logForm.getString("format");
        // The file name follows the pattern of exportLog but begins with "blocklog(".
        StringBuffer sb = new StringBuffer("blocklog(");
        sb.append(TIMEFORMAT.format(new Date()));
        sb.append(").");
        sb.append(format);
        
        String cityId = getUserContext(request).getUsers().getCityId() + "";
        
        try {
            int count = logService.getBlockLogCount(cityId, beginTime, endTime);
            
            if (count <= 0) {
                request.setAttribute("reason", "no");
                return mapping.getInputForward();
            }
            
            response.setContentType("application/octet-stream");
            response.setHeader("Content-disposition", "attachment; filename="
                                                      + sb.toString());
            
            // Passes the service a record from getSystemLog with the text "export block log", in
            // the same position as in exportDeviceLog.
            logService.exportBlockLog(getSystemLog(request, "",
                "export block log"), response.getOutputStream(), count, format,
                cityId, beginTime, endTime);
        } catch (Exception ex) {
            getLogger().error("Export Block log error!", ex);
            throw ex;
        }
        
        // Returning null marks the response as already written, so Struts forwards to no view.
        return null;
    }
    
}
