/*
 * Struts action handlers for a device's network settings: they show paged NIC and DNS lists in JSP
 * views, load one NIC's settings for editing, save NIC and DNS changes, and run shutdown or
 * reboot. The list handlers use the injected deviceService field, while the edit, save and
 * shutdown handlers fetch the "deviceServiceLZ" bean from TaskFactory on each call. Calls that
 * change the system pass the service a SystemLog built by getSystemLog and the real filesystem
 * path of the web app's "sh" directory. A NIC id is accepted only when the "eth" context init
 * parameter ends with it.
 */
package com.wx.vmind.device.action;

import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.device.business.DeviceManagerService;
import com.wx.vmind.device.domain.DeviceNet;
import com.wx.vmind.task.TaskFactory;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 设备信息Action
 */
public class DeviceAction extends BaseAction {

    private static final SimpleDateFormat TIMEFORMAT = new SimpleDateFormat(
    		"yyyyMMdd HHmmss");
    // 注入的设备管理Service实例
    private DeviceManagerService deviceService;

    /**
     * 注入设备管理Service 实例
     * @param deviceService DeviceManagerService
     */
    public void setDeviceService(DeviceManagerService deviceService) {
        // Only the list handlers read this field; the edit, save and shutdown handlers declare a
        // local of the same name from TaskFactory.
        this.deviceService = deviceService;
    }

    /**
     * 关闭/重启
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward deviceManagement(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The servlet API maps the web path "/sh" to a directory on disk and can return null when
        // the web app is not deployed as an unpacked directory.
        String path = getServlet().getServletContext().getRealPath("/sh");
        // The flag is passed to the service unchecked, so the service alone decides between
        // shutdown and reboot.
        String flag = request.getParameter("flag");
        //保存关机事件 写入日志
        PrintWriter pw = response.getWriter();
        try {
            DeviceManagerService deviceManagerService = (DeviceManagerService) TaskFactory.getBean("deviceServiceLZ");
            // The log record is built from the current request and handed to the service together
            // with the script directory and flag.
            deviceManagerService.shutDownOrReboot(getSystemLog(request, "", "shutdown / reboot system", ""), path, flag);
            // The client gets a plain-text body of "success" or "error" rather than a forward,
            // which is why every path returns null.
            pw.write("success");
        } catch (Exception ex) {
            getLogger().error("Export Device log error!", ex);
            ex.getStackTrace();
            response.getWriter().write("error");
            return null;
        } finally {
            // Closing runs after the catch block has written "error", so that text is still sent
            // before the stream ends.
            pw.close();
        }
        return null;
    }

    /**
     * 列表展示设备net列表
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    @Deprecated
    public ActionForward getDeviceNetManagerList4Ajax(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The encoding must be set before getWriter is called; otherwise the writer keeps the
        // container's default charset.
        response.setCharacterEncoding("utf-8");
        PrintWriter pw = response.getWriter();
        JSONObject jo = new JSONObject();
        try {
            List<DeviceNet> list = this.deviceService.getDeviceNetList();
            // JSONArray.fromObject turns each DeviceNet bean into a JSON object through its
            // getters.
            JSONArray jsonData = JSONArray.fromObject(list);
            jo.put("result", "success");
            // A successful response has the form {"result":"success","resData":[...]}.
            jo.put("resData", jsonData);
            pw.write(jo.toString());
        } catch (Exception e) {
            e.getStackTrace();
            jo.put("result", "error");
            return null;
        } finally {
            pw.close();
        }

        return null;
    }

    /**
     * 列表展示设备net列表
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward getDeviceNetManagerList(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The list is stored under the request attribute "pageData", which the "deviceNetList"
        // view reads.
        this.putDeviceNetList(request);
        return mapping.findForward("deviceNetList");
    }

    /**
     * 获取设备net列表
     * @param request HttpServletRequest
     * @throws Exception
     */
    private void putDeviceNetList(HttpServletRequest request)
            throws Exception {
        PageData pd = null;
        // The page size comes from the logged-in user's own settings, so different users see pages
        // of different lengths.
        int pageSize = this.getUserContext(request).getUsers().getPageSize();
        // If the request has no "page" parameter, 1 is the fallback given to getInt.
        int p = this.getInt(request, "page", 1);
        Page page = new Page();
        page.setPage(p);
        page.setPageSize(pageSize);
        // The Page object is passed to the service here; the DNS list below is fetched without it.
        List<DeviceNet> list = this.deviceService.getDeviceNetList(page);
        pd = new PageData(page, list);
        // The same PageData is also set directly as a request attribute under the same name, so
        // views can find it by either route.
        this.putPageData(request, "pageData", pd, null);
        request.setAttribute("pageData", pd);
    }

    /**
     * 列表展示DeviceDNS列表
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward getDeviceDnsManagerList(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        this.putDeviceDnsList(request);
        return mapping.findForward("deviceDnsList");
    }

    /**
     * 获取DeviceDNS列表
     * @param request HttpServletRequest
     * @throws Exception
     */
    private void putDeviceDnsList(HttpServletRequest request)
            throws Exception {
        PageData pd = null;
        int pageSize = this.getUserContext(request).getUsers().getPageSize();
        int p = this.getInt(request, "page", 1);
        Page page = new Page();
        page.setPage(p);
        page.setPageSize(pageSize);
        // No Page is passed, so the whole DNS list is wrapped with the page settings from the
        // request.
        List<DeviceNet> list = this.deviceService.getDeviceDnsList();
        pd = new PageData(page, list);
        this.putPageData(request, "pageData", pd, null);
        request.setAttribute("pageData", pd);
    }

    /**
     * 进入修改net信息页面
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward editDeviceNet(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String id = request.getParameter("id");
        DeviceManagerService deviceService = (DeviceManagerService) TaskFactory.getBean("deviceServiceLZ");
        // The "eth" init parameter in the web app configuration lists which NIC ids may be edited.
        String eth = this.getServlet().getServletContext().getInitParameter("eth");
        // The check is a suffix match; for example, with eth "eth2" an id of "2" passes and "1"
        // does not.
        if (eth.trim().endsWith(id)) {
            // For id "2" the configuration file name becomes "ifcfg-eth2".
            String fileName = new StringBuilder("ifcfg-eth").append(id).toString();
            DeviceNet dn = deviceService.getDeviceNetInfo(fileName, id);
            request.setAttribute("DeviceNet", dn);
        } else {
            // An empty DeviceNet is stored so the view still has an object to bind, and
            // result=error tells it the id was refused.
            request.setAttribute("DeviceNet", new DeviceNet());
            request.setAttribute("result", "error");
        }


        return mapping.findForward("editDeviceNet");
    }

    /**
     * 进入修改dns信息页面
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward editDeviceDns(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String id = request.getParameter("id");
        DeviceManagerService deviceService = (DeviceManagerService) TaskFactory.getBean("deviceServiceLZ");
        // Forwards to the DNS edit view without putting any data on the request.
        return mapping.findForward("editDeviceDns");
    }

    /**
     * 保存net的信息
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward deviceNetSave(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String id = request.getParameter("id");
        String eth = this.getServlet().getServletContext().getInitParameter("eth");
        // The null test must come first, because String.endsWith throws NullPointerException when
        // given null.
        if (id == null || !eth.trim().endsWith(id)) {
            // Returning null ends the request with no forward and no response body.
            return null;
        }
        // The file name follows the same "ifcfg-eth" + id pattern as in editDeviceNet, so both
        // handlers work on the same file.
        String fileName = new StringBuilder("ifcfg-eth").append(id).toString();
        String deviceName = request.getParameter("deviceName");
        String ipAddr = request.getParameter("ipAddr");
        String broadCast = request.getParameter("broadCast");
        String entMask = request.getParameter("entMask");
        String dns = request.getParameter("dns");
        String gateWay = request.getParameter("gateWay");
        String hwaddr = request.getParameter("hwaddr");
        String bootProto = request.getParameter("bootProto");
        DeviceManagerService deviceService = (DeviceManagerService) TaskFactory.getBean("deviceServiceLZ");
        String path = this.getServlet().getServletContext().getRealPath("sh");
        // These keys are what saveDeviceNetInfo receives; any form field that is missing is stored
        // as null, which HashMap allows.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("deviceName", deviceName);
        map.put("ipAddr", ipAddr);
        map.put("broadCast", broadCast);
        map.put("entMask", entMask);
        map.put("dns", dns);
        map.put("gateWay", gateWay);
        map.put("hwaddr", hwaddr);
        map.put("bootProto", bootProto);
        map.put("fileName", fileName);
        map.put("path", path);
        // The request ends without a forward or body, so the caller gets no sign of success; a
        // failure propagates as an exception.
        deviceService.saveDeviceNetInfo(getSystemLog(request, "modify", "modify net information", ""), map);
        return null;
    }

    /**
     * 修改dns信息
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward deviceDnsSave(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Unlike deviceNetSave, the id is not checked against the "eth" parameter here.
        String id = request.getParameter("id");
        String dns = request.getParameter("dns");
        // The old DNS value is sent along with the new one so the service gets both entries.
        String oldDns = request.getParameter("oldDns");
        DeviceManagerService deviceService = (DeviceManagerService) TaskFactory.getBean("deviceServiceLZ");
        String path = this.getServlet().getServletContext().getRealPath("sh");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("dns", dns);
        map.put("oldDns", oldDns);
        map.put("path", path);
        // As with the NIC save, a log record goes with the map, and the method returns null
        // without writing a response.
        deviceService.saveDeviceDnsInfo(getSystemLog(request, "modify", "modify DNS information", ""), map);
        return null;
    }
}
