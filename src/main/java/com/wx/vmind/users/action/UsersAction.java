package com.wx.vmind.users.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.dbm.util.comparator.ReverseComparator;
import com.wx.util.ConvertUtils;
import com.wx.util.MD5;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.admin.business.MenuService;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.MacAddrManager;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.UserContextInfo;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.common.exception.NoExistException;
import com.wx.vmind.common.exception.OldPasswdException;
import com.wx.vmind.common.exception.PasswdErrorException;
import com.wx.vmind.common.exception.RoleErrorException;
import com.wx.vmind.common.exception.StopStatusException;
import com.wx.vmind.common.exception.VistaException;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.domain.business.UsersRole;
import com.wx.vmind.system.business.AlarmService;
import com.wx.vmind.system.business.LogService;
import com.wx.vmind.system.business.ProtocolService;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.SystemDefine;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.business.PermissionService;
import com.wx.vmind.users.business.PowerControlService;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.UserCityEx;
import com.wx.vmind.users.domain.UserDataSourceEx;
import com.wx.vmind.users.domain.UsersEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies throughout on helpers inherited from BaseAction (getString, getInt, getUserContext,
 * getSystemLog, convertIdsToList, returnJSON, setXMLResponse, putPageData, getPageData,
 * getLogger). The behaviour of these helpers is defined there, not here.
 */
public class UsersAction extends BaseAction
{
    /**
     * Service collaborators. They are null until their setters run, so any action that reaches a
     * service before injection fails with a NullPointerException.
     */
    private UsersService usersService = null;
    private MenuService menuService = null;
    private AlarmService alarmService = null;
    private LogService logService = null;
    
    private PowerControlService powerControlService = null;
    private PermissionService permissionService;
    
    private ProtocolService protocolService;
    
    
    
    /**
     * Injection setters. No other code in this class assigns the service fields.
     */
    public void setProtocolService(ProtocolService protocolService) {
		this.protocolService = protocolService;
	}

	public void setPermissionService(PermissionService permissionService) {
		this.permissionService = permissionService;
	}

	public void setUsersService(UsersService usersService)
    {
        this.usersService = usersService;
    }

    public void setMenuService(MenuService menuService) {
        this.menuService = menuService;
    }

    public void setAlarmService(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    public void setLogService(LogService logService) {
        this.logService = logService;
    }

    public void setPowerControlService(PowerControlService powerControlService) {
        this.powerControlService = powerControlService;
    }
    
    /**
     * Get FrameBorder of style
     * @param styleName
     * @return
     */
    private String getFrameBorder(String styleName)
    {
        String borderColor = "#C3DAFA";
        String str = null;
        try
        {
            str = SystemConstants.getFrameBorder(styleName);
        }
        catch (Exception ex)
        {
            // The exception is swallowed on purpose so that login and style switching still work
            // with the default colour.
            this.getLogger().info("get Frame border!", ex);
        }
        return str == null ? borderColor : str;
    }

    /**
     * Get Style of style
     * @param request
     * @param uc
     * @return
     */
    private String getStyle(HttpServletRequest request, UserContext uc)
    {
        // getSession(false) does not create a session, so callers must already have one; otherwise
        // the next line has no session to read from.
        HttpSession session = request.getSession(false);
        String switchStyle = (String) session.getAttribute("SWITCHSTYLE");
        String style = null;
        if (switchStyle == null)
        {
            style = uc.getUsers().getStyle();
            // An empty stored style counts as "not set", the same as null.
            if (style == null || "".equals(style))
                style = SystemConstants.getStyle(uc.getSystemId());
        }
        else
            style = switchStyle;
        return style;
    }

    /**
     * jump To Help
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward jumpToHelp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {   
        String id = (String)request.getSession().getAttribute("helpid");
        id =Global.helpMap.get(id);
        // The "resourcesLang" setting selects the language folder under /help.
        String resourcesLang = SystemConfig.getValue("resourcesLang");
        response.sendRedirect(request.getContextPath()+"/help/"+resourcesLang+"/index.jsp?title="+id);
        // Returns null because sendRedirect has already committed the response, so no forward may
        // follow.
        return null;
    }
    
    /**
     * Get help id
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward setHelpId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        // Concatenating with "" turns a missing parameter into the literal string "null" instead
        // of a null value.
        String id =""+request.getParameter("id");
        if((String)session.getAttribute("helpid")!=null && !"".equals((String)session.getAttribute("helpid"))){
            session.setAttribute("helpid", "");
        }
        session.setAttribute("helpid", id);
        return null;
    }
    /**
     * 用户登录 Logon
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward logon(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String account = this.getString(request, "account").trim();
        String password = this.getString(request, "password");
        HttpSession session = request.getSession();
        JSONObject json = new JSONObject();
        // Set before the try block so that every branch below, including the error ones, writes
        // its JSON with the same content settings.
        setXMLResponse(response);
        try
        {
            //get login address
            String loginIp = request.getRemoteAddr();
            //get login MAC address by Ip
            String mac = MacAddrManager.getInstance().getMacAddress(loginIp);
            //get MAC address from request
            if(SystemConfig.getBoolean("enableDogMac",false)&&!account.equals("root")){
                mac = this.getString(request,"mac");
            }
            //create system log
            SystemLogEx sysLog = new SystemLogEx();
            sysLog.setLoginIp(loginIp);
            sysLog.setLoginMac(mac);
            sysLog.setLogDescription("logon", " system");
            
            //User login
            UserContext uc = usersService.logon(sysLog, account, password, null);
            uc.setColumnList(usersService.getColumn(new Long(uc.getUsersId())));
            //get last login address and last login mac address
            uc.setLoginIp(uc.getUsers().getLastLoginIp());
            uc.setLoginMac(uc.getUsers().getLastLoginMac());
            
            String roleId = uc.getRoleId();
            String style = this.getStyle(request, uc);
            // The context is stored twice. jumpToMain reads "UserContext2" if "UserContext" is
            // gone, then removes "UserContext2", so the copy only bridges the step from logon to
            // the main page.
            session.setAttribute("UserContext", uc);
            session.setAttribute("UserContext2", uc);
            session.setAttribute("STYLENAME", style);
            // The frame border follows the resolved style, so both session attributes stay
            // consistent for the page templates.
            session.setAttribute("FRAMEBORDER", this.getFrameBorder(style));
            
            request.setAttribute("ROLEID", roleId);
            request.setAttribute("POWERFLAG", "" + uc.getPowerFlag());
            request.setAttribute("CONTENTPAGE", uc.getWelcomePage());
            request.setAttribute("reason", "6");
        }
        catch (NoExistException ex1)
        {
            json.put("reason", 1);
            json.write(response.getWriter());
            return null;
        }
        catch (PasswdErrorException ex2)
        {
            json.put("reason", 2);
            json.write(response.getWriter());
            return null;
        }
        catch (RoleErrorException ex3)
        {
            json.put("reason", 3);
            json.write(response.getWriter());
            return null;
        }
        catch (StopStatusException ex4)
        {
            json.put("reason", 4);
            json.write(response.getWriter());
            return null;
        }
        catch (Exception ex)
        {   
            String ms = "";
            // The branches are tested in order, so the first match decides the text. For example,
            // a DaoException whose message is "0" is reported as "connection not available", not
            // as a server exception.
            if ("0".equals(ex.getMessage()) || ex instanceof ArrayIndexOutOfBoundsException)
            {
                //数据库服务器连接不上!
                ms = BeanMessageUtil.getMessage("vmind.the.database.connection.is.not.available!");
            }
            else if ("execute query failed".equals(ex.getMessage()) || ex instanceof DaoException)
            {
                //数据库服务器出现异常!
                ms = BeanMessageUtil.getMessage("vmind.server.there.is.an.exception!");
            }
            else if (ex instanceof NullPointerException)
            {
                //有初始化数据未导入!
                ms = BeanMessageUtil.getMessage("vmind.uninitialized.data.there!");
            }
            else if (ex instanceof VistaException)
            {
                // VistaException messages are shown to the user unchanged. All other exceptions
                // get a localized text.
                ms = ex.getMessage();
            }
            else
            {
                //系统服务器不稳定!
                ms = BeanMessageUtil.getMessage("vmind.server.is.unstable!");
            }
            // The final text is the localized "login failed" line, a line break, the "reason is"
            // label and the chosen reason.
            ms = BeanMessageUtil.getMessage("vmind.Login.failed")+"\n"+BeanMessageUtil.getMessage("vmind.the.reason.is")+ms;
            json.put("reason", 5);
            json.put("ms", ms);
            this.getLogger().info("Logon Error!", ex);
            json.write(response.getWriter());
            return null;
        }
        // Reached only when no exception was thrown above.
        json.put("reason", 6);
        
        json.write(response.getWriter());
        return null;
    }

    /**
     * jump To Main
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward jumpToMain(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        UserContext uc = this.getUserContext(request);
        if(uc==null){
            uc = (UserContext)(request.getSession().getAttribute("UserContext2"));
            request.getSession().setAttribute("UserContext", uc);
        }
        // The spare copy is dropped whether or not it was used, so a later call depends on
        // "UserContext" alone.
        request.getSession().removeAttribute("UserContext2");
        String roleId = uc.getRoleId();
        request.setAttribute("ROLEID", roleId);
        request.setAttribute("POWERFLAG", "" + uc.getPowerFlag());
        
        String cmd = this.getString(request, "cmd");
        
        // With cmd=selectSystem the role is reset to -1 before doUserLogon runs with
        // isLogon=false. For a user with several systems this leaves targetSysId at -1, so no
        // system is preselected and showSystems becomes "true".
        if("selectSystem".equals(cmd)){
            uc.setRoleId("-1");
            doUserLogon(request,uc,false);
        }else{
            doUserLogon(request,uc,true);
        }
        
        return mapping.findForward("main");
    }

    /**
     * Fills the request with the menu bar, toolbar and title for the main frame, and decides which
     * system the user works in. The decision is written back into uc through setRoleId, which here
     * carries a system id, or -1 for none. User id 1 always gets the system-settings bar. Other
     * users get a bar that depends on how many systems they may use and on whether they lack
     * systems, protocols or data sources.
     */
    private void doUserLogon(HttpServletRequest request, UserContext uc, boolean isLogon)
        throws Exception
    {
        // The users id must be numeric; parseInt throws on anything else before any attribute is
        // set.
        int userId=Integer.parseInt(uc.getUsersId());
        HttpSession session = request.getSession();
        // This default content page can be replaced further down by the stored default page of the
        // user's first UsersRole entry.
        request.setAttribute("CONTENTPAGE", "welcome.do");
        
         String showSystems = "false";
        // User id 1 is handled apart from everyone else: it gets the bar for system -1, a "system
        // set" title, no system list, and role -1.
        if(userId == 1){
            //Menu bar
            Map map = permissionService.getUserTopBar(uc, -1);
            request.setAttribute("MENUBAR",map.get("menubar"));
            request.setAttribute("TOOLBAR",map.get("toolbar"));
            //Title
            request.setAttribute("TITLE", " - " + BeanMessageUtil.getMessage("vmind.system.set"));
            session.setAttribute("sysList", null);
            uc.setRoleId("-1");
        }else{
            List<SystemDefine> list = permissionService.getUserSystemList(uc);
            int size=list.size();
            // privilegeNotice collects the missing privilege kinds, each followed by "+". For
            // example, a user with systems but no protocols and no data sources ends up with
            // "protocol+dataSource+".
            StringBuffer privilegeNotice=new StringBuffer();
            if (size == 0){
                privilegeNotice.append("sys"+"+");
            }
            if(uc.getUserPowerProtocols().isEmpty()){
                privilegeNotice.append("protocol"+"+");
            }
            int systemid=uc.getSystemId();
            // The data-source check runs with system id 0. The original id is put back right
            // after, so the rest of the method and later requests still see the user's system.
            uc.setSystemId(0);
            if(uc.getUserPowerDataSource().isEmpty()){
                privilegeNotice.append("dataSource"+"+");
            }
            uc.setSystemId(systemid);
            session.setAttribute("sysList", list);
            // If anything is missing, the user gets the generic bar for system -1 and the method
            // returns early. In that case showSystems is not updated and menuService.setPowerMap
            // is not called.
            if(privilegeNotice.length()>0){
                session.setAttribute("privilegeNotice", privilegeNotice.toString());
                Map map = permissionService.getUserTopBar(uc, -1);
                request.setAttribute("MENUBAR",map.get("menubar"));
                request.setAttribute("TOOLBAR",map.get("toolbar"));
                request.setAttribute("TITLE", "");
                uc.setRoleId("-1");
                return ;
            }
            // No permitted systems means no system to select, so the bar for -1 and an empty title
            // are used.
            if (size == 0){
                //Menu bar
                Map map = permissionService.getUserTopBar(uc, -1);
                request.setAttribute("MENUBAR",map.get("menubar"));
                request.setAttribute("TOOLBAR",map.get("toolbar"));
                //Title
                request.setAttribute("TITLE", "");
                uc.setRoleId("-1");
            }else if(size == 1){
                SystemDefine sd=list.get(0);
                uc.setRoleId(String.valueOf(sd.getSysId()));
                Map map = permissionService.getUserTopBar(uc, sd.getSysId());
                
                request.setAttribute("MENUBAR",map.get("menubar"));
                request.setAttribute("TOOLBAR",map.get("toolbar"));
                //Title
                request.setAttribute("TITLE", " - " + sd.getName());
                uc.setRoleId(String.valueOf(sd.getSysId()));
            }else{
                // With several systems a target is chosen. On a fresh logon it is the refUsersId
                // of the user's first UsersRole entry (whose default page also becomes the content
                // page). Otherwise it is the role id already on the context.
                int targetSysId=-1;
                
                if(isLogon){
                    List urList = usersService.getUsersRole(uc.getUsersId());
                    if(!urList.isEmpty()){
                        UsersRole ur = (UsersRole)urList.get(0);
                        request.setAttribute("CONTENTPAGE",ur.getDefaultPage());
                        targetSysId=ur.getRefUsersId();
                    }
                }else{
                    if(uc.getRoleId()!=null){
                        targetSysId=Integer.parseInt(uc.getRoleId());
                    }
                }
                
                int sysId=-1;
                String sysName="";
                // The target is accepted only if it is positive and appears in the permitted list.
                // Example: permitted ids 3 and 7 with target 5 leave sysId at -1, the title at " -
                // ", and showSystems at "true", so the page offers the choice instead.
                if(targetSysId>0){
                    for(SystemDefine sd:list){
                        if(sd.getSysId()==targetSysId){
                            sysId=targetSysId;
                            sysName=sd.getName();
                            break;
                        }
                    }
                }
                SystemDefine sd=list.get(size-1);
                Map map = permissionService.getUserTopBar(uc, sysId);
                request.setAttribute("MENUBAR",map.get("menubar"));
                request.setAttribute("TOOLBAR",map.get("toolbar"));
                //Title
                request.setAttribute("TITLE", " - " + sysName);
                // The chosen id, or -1, is stored so that later requests and switchRole can see
                // which system is active.
                uc.setRoleId(String.valueOf(sysId));
                if(sysId==-1){
                    
                    showSystems="true";
                }
            }
            // The system list and the showSystems flag are written again here on the normal path,
            // after any early return has been ruled out.
            session.setAttribute("sysList",list);
            session.setAttribute("showSystems", showSystems);
            // The power map is built last, once the role id on the context has its final value for
            // this request.
            menuService.setPowerMap(uc);
        }
    }
    
    /**
     * logout
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward logout(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        try
        {
            try{
                // The logout is logged first, while the session and its context still exist.
                SystemLog sysLog = this.getSystemLog(request,"logout", " system");
                logService.createSystemLog(sysLog);
            }catch(Exception e){
                this.getLogger().info("Logout Error!", e);
            }
            try{
                // An admin request carrying usersId targets another user: that user is marked as
                // modified with code 9 and the context named by userContextId is removed. The
                // reply is JSON {"reson": true}, and the admin's own session is left open.
                if(this.getString(request, "usersId")!=null){
                    if(this.getUserContext(request).getUsers().isAdmin()){
                        UserContextInfo.addModifyedUser(Integer.parseInt(request.getParameter("usersId")),9);
                        UserContextInfo.removeUserContext(null, request.getParameter("userContextId"));
                        JSONObject jsonMap = new JSONObject();
                        jsonMap.put("reson", true);
                        this.returnJSON(response, jsonMap);
                        return null;
                    }
                }
                // Without the admin case, the caller's own context is removed from UserContextInfo
                // before the session is invalidated.
                UserContextInfo.removeUserContext(this.getUserContext(request),null);
            }catch(Exception e){}
            
            session.invalidate();
        }
        catch (Exception ex)
        {
            this.getLogger().info("Logout Error!", ex);
        }
        return mapping.findForward("logout");
    }
    
    /**
     * logout
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward logoff(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        try
        {
            SystemLog sysLog = this.getSystemLog(request,"users", "logoff");
            this.logService.createSystemLog(sysLog);
            try{
                UserContextInfo.removeUserContext(this.getUserContext(request),null);
            }catch(Exception e){}
        }
        catch (Exception ex)
        {
            this.getLogger().info("logoff Error!", ex);
        }
        finally{
            session.invalidate();
        }
        return mapping.findForward("logoff");
    }
    
    /**
     * Switch Role
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward switchRole1(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        UserContext uc = this.getUserContext(request);
        String roleId = request.getParameter("ROLEID");
        // ROLEID must be numeric. parseInt runs before setRoleId, so a bad value throws and leaves
        // the context unchanged.
        SystemLogEx sysLog = this.getSystemLog(uc,"switch", "to", SystemConstants.getRolesName(Integer.parseInt(roleId)), "role");
        this.logService.createSystemLog(sysLog);
        uc.setRoleId(roleId);
        
        if(uc.getBusinessId().equals("4")||uc.getBusinessId().equals("3")||uc.getBusinessId().equals("6")){
            usersService.reloadPower(uc,3);
        }else{
            if(uc.getBusinessId().equals("5")){
                usersService.reloadPower(uc,7);
            }
            usersService.reloadPower(uc,1);
        }
        // The power map is rebuilt after reloadPower so that it reflects the new role.
        menuService.setPowerMap(uc);
        
        String style = this.getStyle(request, uc);
        request.setAttribute("ROLEID", roleId);
        request.setAttribute("POWERFLAG", "" + uc.getPowerFlag());
        session.setAttribute("STYLENAME", style);
        session.setAttribute("FRAMEBORDER", this.getFrameBorder(style));
        request.setAttribute("CONTENTPAGE", uc.getWelcomePage());
        request.setAttribute("MENUBAR", menuService.getMenuBar(uc.getUsersId(), roleId));
        request.setAttribute("TOOLBAR", menuService.getToolBarByUser(uc.getUsersId(), roleId));
        uc.getDbidByTreeIdAndPro("440000-1-1;", -1);
        
        return mapping.findForward("main");
    }
    
    
    
    
    /**
     * Switch Role
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward switchRole(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        UserContext uc = this.getUserContext(request);
        String roleId = request.getParameter("ROLEID");
        SystemLogEx sysLog = SystemLogEx.newLog(uc);
        
        StringBuffer sb=new StringBuffer();
        // The log text is the localized "switch to" label followed by the role name. ROLEID must
        // parse as an int here.
        sb.append(BeanMessageUtil.getMessage("vmind.switch.to")).append(SystemConstants.getRolesName(Integer.parseInt(roleId)));
        
        sysLog.setDescription(sb.toString());
        
        this.logService.createSystemLog(sysLog);
        // The role is set before doUserLogon, which reads it back as the target system id.
        uc.setRoleId(roleId);
        
        
        String style = this.getStyle(request, uc);
        request.setAttribute("ROLEID", roleId);
        request.setAttribute("POWERFLAG", "" + uc.getPowerFlag());
        session.setAttribute("STYLENAME", style);
        session.setAttribute("FRAMEBORDER", this.getFrameBorder(style));
        request.setAttribute("CONTENTPAGE", uc.getWelcomePage());
        doUserLogon(request,uc,false);
        return mapping.findForward("main");
    }

    /**
     * Rebuilds the main frame with the user's current role and applies the style chosen in the
     * STYLENAME parameter. Storing it as "SWITCHSTYLE" makes getStyle prefer it over the user's
     * stored style for the rest of the session.
     */
    public ActionForward switchStyle(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        UserContext uc = this.getUserContext(request);
        request.setAttribute("ROLEID", uc.getRoleId());
        request.setAttribute("POWERFLAG", "" + uc.getPowerFlag());
        // The current content page is passed through from the request so that the frame reloads on
        // the same page. doUserLogon can still replace it with "welcome.do".
        request.setAttribute("CONTENTPAGE", getString(request, "CONTENTPAGE"));
        try
        {
            doUserLogon(request,uc,false);
            String styleName = getString(request, "STYLENAME");
            session.setAttribute("STYLENAME", styleName);
            session.setAttribute("SWITCHSTYLE", styleName);
            session.setAttribute("FRAMEBORDER", this.getFrameBorder(styleName));
        }
        catch (Exception ex)
        {
            this.getLogger().info("Switch style: ", ex);
        }
        return mapping.findForward("main");
    }

    /**
     * 显示登录信息 browse Logon Info
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward browseLogonInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return mapping.findForward("logonInfo");
    }

    /**
     * 显示个人信息 browse Personal Info
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward browsePersonalInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        UserContext uc = this.getUserContext(request);
        String id = uc.getUsersId();
        request.setAttribute("users", usersService.getUsersById(id));
        request.setAttribute("sexList", SystemConstants.getSystemParam(uc.getSystemId(), "GENDER"));
        request.setAttribute("titleList", SystemConstants.getSystemParam(uc.getSystemId(), "TITLE"));
        return mapping.findForward("personalInfo");
    }
    
    /**
     * 修改个人信息 Modify Personal Info
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward modifyPersonalInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        BaseDynaValidatorActionForm usersForm = (BaseDynaValidatorActionForm) form;
        UsersEx users = new UsersEx();
        users.setUsersId(Integer.parseInt(this.getUserContext(request).getUsersId()));
        // Name and email are trimmed; the phone, title and free-text fields are stored as entered.
        users.setName(usersForm.getString("name").trim());
        // gender must be numeric, otherwise parseInt throws before anything is saved.
        users.setGender(Integer.parseInt(usersForm.getString("gender")));
        users.setTitle(usersForm.getString("title"));
        users.setCityId(this.getUserContext(request).getUsers().getCityId());
        users.setDateOfBirth(ConvertUtils.toDate(usersForm.getString("dateOfBirth")));
        users.setEmail(usersForm.getString("email").trim());
        users.setOfficeTel(usersForm.getString("officeTel"));
        users.setMobile(usersForm.getString("mobile"));
        users.setHomeTel(usersForm.getString("homeTel"));
        users.setWorkPlace(usersForm.getString("workPlace"));
        users.setDescription(usersForm.getString("description"));
        request.setAttribute("users", users);

        SystemLogEx sysLog = this.getSystemLog(request);
        sysLog.setLogDescription("modify", "personalInfo");
        
        boolean result = true;
        try
        {
            // The third argument selects the modifyUsers overload used for self-edits; modifyUsers
            // further down uses the two-argument form.
            usersService.modifyUsers(sysLog, users, true);
        }
        catch (Exception ex)
        {
            result = false;
            this.getLogger().error("modify Users:", ex);
            // The exception is rethrown, so on failure the session context keeps the old name and
            // no "reason" attribute reaches the page.
            throw ex;
        }
        if(result)
        {
            request.setAttribute("reason", "true");
        }
        else
        {
            request.setAttribute("reason", "false");
        }
        HttpSession session = request.getSession(true);
        UserContext uc=(UserContext)session.getAttribute("UserContext");
        uc.getUsers().setName(users.getName());
        // Removing before setting makes session attribute listeners see a removal followed by an
        // addition instead of a replacement of the same object.
        request.getSession().removeAttribute("UserContext");
        request.getSession().setAttribute("UserContext", uc);
        return mapping.getInputForward();
    }

    /**
     * 修改个人参数 Modify Parameter
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward modifyParameter(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        BaseDynaValidatorActionForm parameterForm = (BaseDynaValidatorActionForm) form;
        JSONObject json = new JSONObject();
        setXMLResponse(response);
        
        try
        {
            UserContext uc = this.getUserContext(request);
            Users users = uc.getUsers();
            int pageSize = parameterForm.getInt("pageSize");
            int resId = parameterForm.getInt("alarmResourceId");
            int roleId = parameterForm.getInt("defaultRoleId");
            String style = parameterForm.getString("style");
            // "jumpSelect" is the start page for the chosen default role; it defaults to
            // "welcome.do" when absent.
            String jumpPage =  getString(request, "jumpSelect","welcome.do");
            SystemLogEx sysLog = this.getSystemLog(request,"modify", "parameter");

            // Persisting comes first: if it throws, none of the cached values below are changed.
            usersService.modifyParameter(sysLog, pageSize, resId, style, roleId, users.getUsersId(), jumpPage);
            users.setPageSize(pageSize);
            users.setAlarmResourceId(resId);
            users.setStyle(style);
            
            // The start page is recorded per role id, in the same call that remembers the default
            // role.
            uc.setWelcomePage(roleId, jumpPage);
            uc.setDefaultRoleId(roleId);
            
            uc.setAlarmResourceName(parameterForm.getString("alarmResourceName"));
            uc.setAlarmResourceContent(parameterForm.getString("alarmResourceContent"));
        }
        catch (Exception ex)
        {
            this.getLogger().error("modify Parameter Exception: ", ex);
            json.put("success", false);
            // The exception is rethrown, so the "success": false entry is never written and the
            // client sees the error handling instead.
            throw ex;
        }
        
        json.put("success", true);
        json.write(response.getWriter());
        return null;
    }
    /**
     * Get Self Parameter
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    
    public ActionForward getSelfParameter(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        UserContext uc = this.getUserContext(request);
        String call = this.getString(request, "call");
        if("roleMenu".equals(call)){
            JSONObject jsonMap = new JSONObject();
            // roleId must be numeric. A value of -1 yields an empty menu list without touching the
            // user's menu maps.
            int roleId = Integer.parseInt(this.getString(request, "roleId"));
            
            List<String> menuIdList = null;
            List<String> menuNameList = null;
            
            if(roleId==-1){
                menuIdList = new ArrayList<String>();
                menuNameList = new ArrayList<String>();
            } 
            else {
                // The id list and the name list are parallel: the same position holds the id and
                // the name of one menu.
                menuIdList = this.convertIdsToList(uc.getUsers().getRoleMenuIdMap().get(roleId));
                menuNameList = this.convertIdsToList(uc.getUsers().getRoleMenuNameMap().get(roleId));
            }
            JSONArray jsonList = new JSONArray();
            jsonMap.put("menuList", jsonList);
            int index = 0;
            // Known menu ids are mapped to fixed page URLs. Unknown ids are skipped, but index
            // still advances so names stay aligned with ids. Example: ids "202,999,401" with names
            // "A,B,C" give A→userManagerJsp.do and C→casesIndexJsp.do.
            for(String menuId: menuIdList){
                JSONObject json = new JSONObject();
                /** 用户管理 */
                if(menuId.equals("202")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "userManagerJsp.do");
                    jsonList.put(json);
                }
                /** 数据驱动侦查设备分配 */
                else if(menuId.equals("302")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "deviceIndexJsp.do");
                    jsonList.put(json);
                }
                /** 数据驱动侦查日志管理 */
                else if(menuId.equals("303")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "logManagerJsp.do");
                    jsonList.put(json);
                }
                /** 远程侦查---待侦管理 */
                else if(menuId.equals("401")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "casesIndexJsp.do");
                    jsonList.put(json);
                }
                /** 远程侦查范围 */
                else if(menuId.equals("207")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "scoutMemberIndexJsp.do");
                    jsonList.put(json);
                }
                /** 收集---新建案件 */
                else if(menuId.equals("601")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "casesDataForm.do");
                    jsonList.put(json);
                }
                /** 收集---审核结果 */
                else if(menuId.equals("603")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "getCDQM.do?queryFlag=1");
                    jsonList.put(json);
                }
                /** 收集---归档管理 */
                else if(menuId.equals("600")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "casesArchiveDataForm.do");
                    jsonList.put(json);
                }
                /** 执行一级侦查登记 */
                else if(menuId.equals("504")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "clueControlForm.do");
                    jsonList.put(json);
                }
                /** 市局批量侦查 */
                else if(menuId.equals("619")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "getCityApplicationManager.do");
                    jsonList.put(json);
                }
                /** 批量侦查 */
                else if(menuId.equals("608")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "getMDQM.do?dataType=2");
                    jsonList.put(json);
                } else if(menuId.equals("608")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "getMDQM.do?dataType=1");
                    jsonList.put(json);
                }
                /** 海量数据商户查询 */
                else if(menuId.equals("609")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "getMDQM.do?dataType=3");
                    jsonList.put(json);
                }
                /** 聚类任务管理 */
                else if(menuId.equals("620")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "clusteringTaskIndexJsp.do");
                    jsonList.put(json);
                }
                /** 常见海量数据查询的严重等级确定 */
                else if(menuId.equals("616")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "getMassDataQueryDistrList.do");
                    jsonList.put(json);
                }
                /** 元数据侦查---调度管理 */
                else if(menuId.equals("501")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "taskIndexJsp.do");
                    jsonList.put(json);
                }
                //Mac 比对
                else if(menuId.equals("1301")) { 
                    json.put("name", menuNameList.get(index));
                    json.put("url", "getMacSynSearchIndexpage.do");
                    jsonList.put(json);
                }
                
                
                index++;
            }
            // The array was already attached at the start; this puts the same filled array under
            // "menuList" again before writing.
            jsonMap.put("menuList", jsonList);
            this.returnJSON(response, jsonMap);
            return null;
        } else if("getSystemData".equals(call)) {
            
            String userName = uc.getUsers().getName();
            String usersId = uc.getUsersId();
            
            JSONObject systemData = new JSONObject();
            JSONArray roleDb = new JSONArray();
            JSONArray caseDb = new JSONArray();
            JSONArray analyDb = new JSONArray();
            
            /* 按数据权限数据库字段 */
            for(DbResource db: DbmFactory.getDbmConfig().getDbResources(uc.getAllUserSystemPowerDbid())) {
                JSONObject dbTmp = new JSONObject();
                dbTmp.put("dbId", db.getDbId());
                dbTmp.put("url", db.getUrl());
                dbTmp.put("userName", db.getUsername());
                dbTmp.put("password", db.getPassword());
                roleDb.put(dbTmp);
            }
            
            /* 获取分析服务器数据 */
            for(DbResource db: DbmFactory.getDbmConfig().getDbResources(uc.getAllSystemTypeDbid(31))) {
                JSONObject dbTmp = new JSONObject();
                dbTmp.put("dbId", db.getDbId());
                dbTmp.put("url", db.getUrl());
                dbTmp.put("userName", db.getUsername());
                dbTmp.put("password", db.getPassword());
                analyDb.put(dbTmp);
            }
            
            systemData.put("userName", userName);
            systemData.put("usersId", usersId);
            systemData.put("systemId", uc.getSystemId());
            systemData.put("roleDb", roleDb);
            // caseDb is sent as an empty array; nothing in this method adds to it.
            systemData.put("caseDb", caseDb);
            systemData.put("analyDb", analyDb);
            
            this.returnJSON(response, systemData);
            return null;
        }
        // Default mode: the first page of the alarm list of type 1, with the user's own page size.
        Page page = new Page();
        page.setPage(1);
        page.setPageSize(uc.getUsers().getPageSize());
        
        PageData pd = alarmService.getAlarmList(1, page);
        request.setAttribute("pageData", pd);
        request.setAttribute("welcomePage", uc.getWelcomePage());

        // The default role shown on the page is refreshed from the user's first UsersRole entry,
        // if there is one.
        List list = usersService.getUsersRole(uc.getUsersId());
        if (!list.isEmpty()) {
            UsersRole ur = (UsersRole) list.get(0);
            uc.setDefaultRoleId(ur.getRefUsersId());
        }
        
        return mapping.findForward("selfParameter");
    }

    /**
     * modify Self Password 修改自身密码
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward modifySelfPasswd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        BaseDynaValidatorActionForm passwdForm = (BaseDynaValidatorActionForm) form;
        String passwd = passwdForm.getString("oldPasswd");
        String newPasswd = passwdForm.getString("newPasswd");
        UserContext uc=this.getUserContext(request);
        String passwd1 = MD5.encode(passwd);
        if (!passwd1.equalsIgnoreCase(uc.getUsers().getPassword()))
            throw new OldPasswdException("");
        SystemLogEx sysLog = this.getSystemLog(uc);
        sysLog.setLogDescription("modify", "password");
        boolean result = true;
        try
        {
            passwd1=MD5.encode(newPasswd);
            // The account comes from the session context, so only the caller's own password is
            // changed here.
            usersService.modifyPassword(sysLog, uc.getUsers().getAccount(), passwd1);
            uc.getUsers().setPassword(passwd1);
        }
        catch (Exception ex)
        {
            result = false;
            this.getLogger().error("modify Self Passwd:", ex);
            // Rethrown, so the cached password is left as it was and the error handling takes over
            // from the "false" reason.
            throw ex;
        }
        if(result)
        {
            request.setAttribute("reason", "true");
        }
        else
        {
            request.setAttribute("reason", "false");
        }
        return mapping.getInputForward();
    }
    /**
     * Modify Other Password 修改其他用户密码
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward modifyOtherPasswd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        BaseDynaValidatorActionForm passwdForm = (BaseDynaValidatorActionForm) form;
        UserContext uc=this.getUserContext(request);
        SystemLogEx sysLog = this.getSystemLog(uc);
        sysLog.setLogDescription("modify", "account", passwdForm.getString("account"), "de", "password");
        boolean result = true;
        try
        {
            usersService.modifyPassword(sysLog, passwdForm.getString("account"), MD5.encode(passwdForm.getString("newPasswd")));
        }
        catch (Exception ex)
        {
            result = false;
            this.getLogger().error("modify Other Passwd:", ex);
            throw ex;
        }
        if(result)
        {
            request.setAttribute("reason", "true");
        }
        else
        {
            request.setAttribute("reason", "false");
        }
        return mapping.getInputForward();
    }
    /**
     * start Users,start multiply users
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward startUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ids = request.getParameter("usersIds");
        try
        {
            usersService.setUserStatus(this.getSystemLog(request,"start", "users"), this.convertIdsToList(ids), 1);
            String[] ids_arr = ids.split(",");
            for(int i=0;i<ids_arr.length;i++){
                // Empty pieces are skipped, so an input like "3,,5" marks only users 3 and 5.
                if("".equals(ids_arr[i])){
                    continue;
                }
                UserContextInfo.addModifyedUser(Integer.parseInt(ids_arr[i]),0);
            }
            UserContext uc=(UserContext)request.getSession().getAttribute("UserContext");
            // The caller's own context is added back to UserContextInfo after the status change.
            UserContextInfo.addUserContext(uc);
        }
        catch (Exception ex)
        {
            this.getLogger().error("start users", ex);
        }
        // true makes putUsersList read "oldPage", which keeps the caller on the same list page.
        putUsersList(request,true);
        return mapping.getInputForward();
    }

    /**
     * 停止用户 stop Users
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward stopUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ids = request.getParameter("usersIds");

        try
        {
            usersService.setUserStatus(this.getSystemLog(request,"stop", "users"), this.convertIdsToList(ids), 2);
            try{
                List<String> userIds=this.convertIdsToList(ids);
                for(String userId:userIds){
                    if(UserContextInfo.getUsers(userId)!=null){
                        UserContextInfo.addModifyedUser(Integer.parseInt(userId),9);
                    }
                    // Here the second argument is the user id; logout passes a userContextId in
                    // the same position.
                    UserContextInfo.removeUserContext(null,userId);
                }
            }catch(Exception e){}
        }
        catch (Exception ex)
        {
            this.getLogger().error("start users", ex);
        }
        putUsersList(request,true);
        return mapping.getInputForward();
    }

    /**
     * 增加用户 createUser
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward createUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        BaseDynaValidatorActionForm usersForm = (BaseDynaValidatorActionForm) form;
        UserContext uc = this.getUserContext(request);
        UsersEx users = buildUsers(usersForm);
        try
        {
            SystemLogEx sysLog = this.getSystemLog(request);
            // The log line names the new account and its city name as filled in by buildUsers.
            sysLog.setLogDescription("create", "users","\uff1a"+users.getAccount()+"("+users.getCityName()+");");
            
            if(usersService.createUsers(sysLog, users, uc))
            {
                request.setAttribute("reason", "true");
            }
            else{
                
                List sexList = SystemConstants.getSystemParam(uc.getSystemId(), "GENDER");
                List titleList = SystemConstants.getSystemParam(uc.getSystemId(), "TITLE");
                List cityPolicList = uc.getUserPowerCityPolic();
                request.setAttribute("sexList", sexList);
                request.setAttribute("titleList", titleList);
                request.setAttribute("cityPolicList", cityPolicList);
                request.setAttribute("reason", "false");
            }
        }
        catch (ExistException ex1)
        {
            this.getLogger().info("create Users:", ex1);
        }
        catch (Exception ex)
        {
            this.getLogger().error("create Users:", ex);
            throw ex;
        }
        return mapping.getInputForward();
    }

    /**
     * Copies the create-user form into a UsersEx. The password is stored as MD5.encode of the
     * entered text, account and name are trimmed, and gender and cityId must be numeric or
     * parseInt throws. The city name is filled in only when SystemConstants knows the city id;
     * otherwise it stays unset.
     */
    private UsersEx buildUsers(BaseDynaValidatorActionForm usersForm) throws Exception
    {
        UsersEx users = new UsersEx();
        users.setAccount(usersForm.getString("account").trim());
        users.setName(usersForm.getString("name").trim());
        users.setPassword(MD5.encode(usersForm.getString("password")));
        users.setGender(Integer.parseInt(usersForm.getString("gender")));
        users.setTitle(usersForm.getString("title"));
        // The birth date is passed on as the raw string; modifyUsers and modifyPersonalInfo
        // convert it with ConvertUtils.toDate instead.
        users.setDateOfBirthStr(usersForm.getString("dateOfBirth"));
        users.setEmail(usersForm.getString("email"));
        users.setOfficeTel(usersForm.getString("officeTel"));
        users.setMobile(usersForm.getString("mobile"));
        users.setHomeTel(usersForm.getString("homeTel"));
        users.setWorkPlace(usersForm.getString("workPlace"));
        users.setDescription(usersForm.getString("description"));
        users.setCityId(Integer.parseInt(usersForm.getString("cityId")));
        if(SystemConstants.getCity(users.getCityId()+"")!=null)
        {users.setCityName(SystemConstants.getCity(users.getCityId()+"").getCityName());}
        return users;
    }
    
    /**
     * remove Users
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward removeUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ids = request.getParameter("usersIds");
        UserContext uc = this.getUserContext(request);
        List list = this.convertIdsToList(ids);
        // list.remove(Object) matches by equals, so this works because both the list entries and
        // getUsersId are strings.
        list.remove(uc.getUsersId());
        if (list.size() > 0)
        {
            usersService.removeUsers(this.getSystemLog(request,"delete", "users"), list);
        }
        this.putUsersList(request,true);
        return mapping.getInputForward();
    }
    
    /**
     * modify Users
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward modifyUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        BaseDynaValidatorActionForm usersForm = (BaseDynaValidatorActionForm) form;
        UsersEx users = new UsersEx();
        users.setUsersId(Integer.parseInt(usersForm.getString("usersId")));
        users.setName(usersForm.getString("name"));
        users.setGender(Integer.parseInt(usersForm.getString("gender")));
        users.setTitle(usersForm.getString("title"));
        users.setDateOfBirth(ConvertUtils.toDate(usersForm.getString("dateOfBirth")));
        users.setEmail(usersForm.getString("email"));
        users.setOfficeTel(usersForm.getString("officeTel"));
        users.setMobile(usersForm.getString("mobile"));
        users.setHomeTel(usersForm.getString("homeTel"));
        users.setWorkPlace(usersForm.getString("workPlace"));
        users.setDescription(usersForm.getString("description"));
        users.setCityId(Integer.parseInt(usersForm.getString("cityId")));

        if(SystemConfig.getBoolean("enableDogMac",false)){
            users.setLastLoginMac(usersForm.getString("lastLoginMac"));
        }
        
        // As in buildUsers, the city name is set only when the city id is known.
        if(SystemConstants.getCity(users.getCityId()+"")!=null)
        {users.setCityName(SystemConstants.getCity(users.getCityId()+"").getCityName());}

        boolean result = true;
        
        try
        {
            usersService.modifyUsers(this.getSystemLog(request,"modify", "users","\uff08id:"+users.getUsersId()+BeanMessageUtil.getMessage("vmind.name")+users.getName()+"\uff09("+users.getCityName()+BeanMessageUtil.getMessage("vmind.);.roles.(")+users.getRoleNames()+"\uff09"), users);
        }
        catch (Exception ex)
        {
            result = false;
            this.getLogger().error("modify Users:", ex);
            // Rethrown, so the "false" branch below is only reached without an exception, i.e.
            // never with result false.
            throw ex;
        }
        if(result)
        {
            request.setAttribute("reason", "true");
        }
        else
        {
            request.setAttribute("reason", "false");
        }
        return mapping.getInputForward();
    }
    
    /**
     * get Users List
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getUsersList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        putUsersList(request,false);
        return mapping.findForward("usersList");
    }
    
    /**
     * Loads one page of users into "pageData". isOld selects "oldPage" instead of "page" so that
     * actions which change users reload the page the caller was on. With isQuery=1 the filters
     * (account, name, gender, city, job title) are applied and echoed back as request attributes
     * so the search form keeps them.
     */
    private void putUsersList(HttpServletRequest request,boolean isOld) throws Exception
    {
        String asc = request.getParameter("asc");
        PageData pd = null;
        String ids = request.getParameter("ids");
        Page page = new Page();
        if(isOld){
            page.setPage(this.getInt(request, "oldPage", 1));
        }else{
            page.setPage(this.getInt(request, "page", 1));
        }
        UserContext uc=this.getUserContext(request);
        // The page size is the logged-in user's personal setting, set through modifyParameter.
        page.setPageSize(this.getUserContext(request).getUsers().getPageSize());
        String isQuery = this.getString(request, "isQuery");
        if("1".equals(isQuery))
        {
            String account = this.getString(request, "account").trim();
            String userName = this.getString(request, "userName").trim();
            String gender = this.getString(request, "gender");
            String cityId = this.getString(request, "cityId");
            String title = this.getString(request, "jobTitle");
            pd = usersService.getUsers(page, uc.getUsers(), account, userName, gender, cityId, title);
            request.setAttribute("isQuery", "1");
            request.setAttribute("account", account);
            request.setAttribute("userName", userName);
            request.setAttribute("gender", gender);
            request.setAttribute("cityId", cityId);
            request.setAttribute("jobTitle", title);
        }
        else
            pd = usersService.getUsers(page, uc.getUsers());
        // The data must be stored first because getPageData reads it back under the same key in
        // order to sort it by fieldName in the asc direction.
        putPageData(request, "pageData", pd, null);
        if(asc != null && !"".equals(asc))
        {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
        }
        // The selected ids are passed back so that the page can keep the checkboxes ticked.
        if(ids != null && !ids.equals(""))
            request.setAttribute("selectIds", ids);
        // Overwrites "pageData" with the sorted data when sorting ran; otherwise it stores the
        // same object again.
        request.setAttribute("pageData", pd);
    }

    /**
     * getUsers
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String id = request.getParameter("usersId");
        UsersEx users = null;
        if (id != null && !"".equals(id))
        {
            users = usersService.getUsersById(id);
            request.setAttribute("users", users);
        }
        else
        {
            users=usersService.getUsersByAccount(request.getParameter("account"));
            request.setAttribute("users", users);
        }
        UserContext uc = this.getUserContext(request);
        List sexList = SystemConstants.getSystemParam(uc.getSystemId(), "GENDER");
        List titleList = SystemConstants.getSystemParam(uc.getSystemId(), "TITLE");
        List roleList = SystemConstants.getRolesList();
        List<CityPolic> cityPolicList = uc.getUserPowerCityPolic();
        // Any operator other than user 1 sees only the permitted city that matches the edited
        // user's city. User 1 sees all of its permitted cities.
        if(uc.getUsers().getUsersId()!=1){
            List<CityPolic> citypolic=new ArrayList<CityPolic>();
            for(CityPolic city : cityPolicList){
                if(city.getCityId()==users.getCityId())
                   citypolic.add(city);
            }
            request.setAttribute("cityPolicList", citypolic);
        }else{
            request.setAttribute("cityPolicList", cityPolicList);
        }
        request.setAttribute("sexList", sexList);
        request.setAttribute("titleList", titleList);
        request.setAttribute("roleList", roleList);
        
        return mapping.findForward("modifyUsers");
    }

    /**
     * Lists the users that can receive powers for the caller's business id, sorted by account. The
     * business id must be numeric.
     */
    public ActionForward getImpoweringUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        List list = usersService.getImpoweringUsers(Integer.parseInt(this.getUserContext(request).getBusinessId()));
        Collections.sort(list, new FieldComparator("account"));
        request.setAttribute("usersList", list);
        return mapping.findForward("usersList");
    }
    
    /**创建用户页面*/
    public ActionForward createUsersJsp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        UserContext uc = this.getUserContext(request);
        List sexList = SystemConstants.getSystemParam(uc.getSystemId(), "GENDER");
        List titleList = SystemConstants.getSystemParam(uc.getSystemId(), "TITLE");
        SystemConstants.getRolesList();
        
        System.out.println(System.getProperty("org.apache.jasper.compiler.Parser.STRICT_QUOTE_ESCAPING"));
        System.out.println(System.getProperty("STRICT_QUOTE_ESCAPING"));
        List cityPolicList = uc.getUserPowerCityPolic();
        
        request.setAttribute("sexList", sexList);
        request.setAttribute("titleList", titleList);
        request.setAttribute("cityPolicList", cityPolicList);
        return mapping.findForward( "createUsersJsp");
    }
    
    /**
     * Impower Users<br>
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward impowerUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        UserContext uc = this.getUserContext(request);
        int selfUersId = uc.getUsers().getUsersId();
        int otherUersId = this.getInt(request, "usersId");
        int roleId = Integer.parseInt(uc.getRoleId());
        SystemLogEx sysLog = this.getSystemLog(uc);
        sysLog.setLogDescription("impower", SystemConstants.getRolesName(roleId), "role", "give", "account", this.getString(request, "account"));
        usersService.impowerUsers(sysLog, selfUersId, otherUersId, roleId); 
        uc.revisePowerFlag(roleId, otherUersId, true);
        
        /** 改变用户权限 */
        this.changeUsersGui(request, uc.getUsersId(), roleId+"", uc.getPowerFlag()+"");
        
        return mapping.findForward("main");
    }
    
    /**
     * Writes the frame attributes for a role. The menu bar comes from menuService for the given
     * user and role, the toolbar for the session user and role, and the content page is reset to
     * "welcome.do".
     */
    private void changeUsersGui(HttpServletRequest request, String usersId, String roleId, String powerFlag)
            throws Exception {
        request.setAttribute("ROLEID", roleId);
        request.setAttribute("POWERFLAG", powerFlag);
        request.setAttribute("CONTENTPAGE", "welcome.do");
        request.setAttribute("MENUBAR", menuService.getMenuBar(usersId, roleId));
        request.setAttribute("TOOLBAR", menuService.getToolBarByUser(
                this.getUserContext(request).getUsersId(), roleId));
    }

    /**
     * Loads the user referenced by the context's refUsersId so that the revoke page can show that
     * account.
     */
    public ActionForward getRevokeUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        Users users = usersService.getUsersById(this.getUserContext(request).getRefUsersId() + "");
        request.setAttribute("account", users.getAccount());
        request.setAttribute("usersId", users.getUsersId());
        return mapping.findForward("users");
    }
    
    /**
     * Revoke Users<br>
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward revokeUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        UserContext uc = this.getUserContext(request);
        int otherUersId = this.getInt(request, "usersId");
        int selfUersId = uc.getUsers().getUsersId();
        int roleId = Integer.parseInt(uc.getRoleId());
        SystemLogEx sysLog = this.getSystemLog(uc);
        sysLog.setLogDescription("from", "account", this.getString(request, "account"), "revoke", SystemConstants.getRolesName(roleId), "role");
        usersService.revokeUsers(sysLog, selfUersId, otherUersId, roleId);
        uc.revisePowerFlag(roleId, otherUersId, false);
        
        /** 改变用户权限 */
        this.changeUsersGui(request, uc.getUsersId(), roleId+"", uc.getPowerFlag()+"");
        
        return mapping.findForward("main");
    }
    
    /**  All users list 显示所有用户 ajax*/
    public ActionForward getAllUsersList1(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        List list = null;
        try {
            if (request.getParameter("showMsg") != null && "show".equals(request.getParameter("showMsg"))) {
                list = usersService.getAllUsersMsg(this.getUserContext(request).getUsers().getCityId() + "");
            } else {
                list = usersService.getAllUsers(this.getUserContext(request).getUsers().getCityId() + "");
            }
        }
        catch (Exception ex)
        {
            this.getLogger().info("get Region Tree:", ex);
            list = new ArrayList();
        }
        XmlActionUtils.outputProvCityPopTreeXml1(list, out);
        return null;
    }
    
    /**  All users list 显示所有用户 */
    public ActionForward getAllUsersList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession(); 
        List list = usersService.getAllUsers(this.getUserContext(request).getUsers().getCityId() + "");
        if(list != null) {        	
        	Collections.sort(list, new FieldComparator("workPlace"));
        }
        session.setAttribute("usersList", list);
        return mapping.findForward("usersList");
    }
    @SuppressWarnings("deprecation")
    public ActionForward exportUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
    	List list = usersService.getAllUsers(""+this.getUserContext(request).getUsers().getCityId());
    	response.setContentType("application/octet-stream");   
    	
        response.setHeader("Content-disposition", "attachment; filename=allUsers.xls");   
    	HSSFWorkbook wb = new HSSFWorkbook();    
        HSSFSheet sheet = wb.createSheet("users");    
        HSSFRow header = sheet.createRow(0);    
        HSSFCell cell0 = header.createCell(0);    
        cell0.setCellValue(BeanMessageUtil.getMessage("vmind.user.account"));    
        HSSFCell cell1 = header.createCell(1);    
        cell1.setCellValue(BeanMessageUtil.getMessage("vmind.Name"));    
        HSSFCell cell2 = header.createCell(2);    
        cell2.setCellValue(BeanMessageUtil.getMessage("vmind.Client.MAC"));
        HSSFCell cell3 = header.createCell(3);    
        cell3.setCellValue(BeanMessageUtil.getMessage("vmind.User.Status"));
        if (list != null && list.size() > 0)   
        {    
        int sheetCount = list.size() / 65536;  
        int lc = list.size() % 65536;  
        if(lc > 0)
        {
            sheetCount++;   
        }
        int rowIndex = 1;
        int sheetIndex = 0;
        for (int i = 0; i < list.size(); i++)   
        {    
            
            // Rows are created on the current sheet; the sheet variable is replaced when the row
            // counter reaches the limit below.
            HSSFRow row = sheet.createRow(rowIndex);
            UserCityEx user = (UserCityEx)list.get(i);
            HSSFCell cell7 = row.createCell(0);   
            cell7.setCellValue(user.getAccount());    
            
            HSSFCell cell4 = row.createCell(1);   
            cell4.setCellValue(user.getName());    
            
            HSSFCell cell5 = row.createCell(2);   
            cell5.setCellValue(user.getLastLoginMac());
            
            HSSFCell cell6 = row.createCell(3);   
            // Status 1 is shown as "enabled"; any other value as "disabled".
            cell6.setCellValue(user.getStatus()==1?BeanMessageUtil.getMessage("vmind.enabled"):BeanMessageUtil.getMessage("vmind.disable"));
            rowIndex ++;
            // An .xls sheet holds at most 65536 rows (0–65535). After row 65535 is filled, a new
            // sheet "users1", "users2", … is started and the counter restarts at 0. For example,
            // the 65536th user lands in row 0 of "users1".
            if (rowIndex == 65536)  
            {  
                rowIndex = 0; 
                sheetIndex++;
                sheet = wb.createSheet("users" + sheetIndex);
            } 
        }
        wb.write(response.getOutputStream());   
        }  
		return null;
    	
    	}
    
    /**  All users Sort 所有用户排序 */
    public ActionForward getAllUsersSort(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession(); 
        List list = (List)session.getAttribute("usersList");
        boolean asc = Boolean.valueOf(request.getParameter("asc"));
        String fieldName = "";
        fieldName = request.getParameter("fieldName");
        
        if(fieldName != null && !"".equals(fieldName)){
            if(asc)
            	Collections.sort(list, new FieldComparator(fieldName));
            else
            	Collections.sort(list, new ReverseComparator(new FieldComparator(fieldName)));
        }
        request.setAttribute("fieldName", fieldName);
        request.setAttribute("asc", asc);
    	session.setAttribute("usersList", list);
        return mapping.findForward("usersList");
    }
    
    /**  welcome */
    public ActionForward getWelcome(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        UserContext uc = this.getUserContext(request);
        int businessId = Integer.parseInt(uc.getBusinessId());
        if (businessId == 6 || businessId == 5)
        {
            if (uc.getPowerFlag() == 1)
                request.setAttribute("welcomeBt", menuService.getWelcomeBts(uc.getBusinessId()));
        }
        else
        {
            request.setAttribute("welcomeBt", menuService.getWelcomeBts(uc.getBusinessId()));
        }
        return mapping.findForward("welcome");
    }
    
    /** User Into Role Tree  用户权限分配  */
    public ActionForward getUsersRoleTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        List list = null;
        
        String cityId = this.getString(request, "cityId");
        try {
        	
            list = usersService.getUsersRoleTree(cityId);
        }
        catch (Exception ex)
        {
            this.getLogger().info("get getUsersRoleTree:", ex);
            list = new ArrayList();
        }
        XmlActionUtils.outputUsersRoleXml(list, out);
        return null;
    }
    /**  User Into DataSource Tree  用户数据源: 显示正在使用的用户数据源  */
    public ActionForward getSelectDataSource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        List<UserDataSourceEx> list=null;
        String usersId = this.getString(request, "usersId");
        Users users=new Users();
        users.setUsersId(Integer.parseInt(usersId));
        String ids="";
        try{
            list=usersService.getUsersDataSource(users);
            StringBuffer sb=new StringBuffer();
            for(UserDataSourceEx us:list){
                sb.append(us.getCiytSourceSystemConnectId()+",");
            }
            if(sb.length()>0){
                // Cutting at the last comma removes the trailing separator added in the loop.
                ids=sb.toString().substring(0, sb.lastIndexOf(","));
            }
            request.setAttribute("selectIds", ids);
            request.setAttribute("cityId", this.getString(request, "cityId"));
            list.clear();
        }catch(Exception ex){
            
            this.getLogger().info("getSelectDataSource:", ex);
            list = new ArrayList<UserDataSourceEx>();
        }
        return mapping.findForward("modifyUsersDataSource");
    }
    
    /**  User Protocols  用户协议: 显示正在使用的用户协议  */
    public ActionForward getSelectProtocol(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        List<UserProtocols> list=null;
        String usersId = this.getString(request, "usersId");
        Users users=new Users();
        users.setUsersId(Integer.parseInt(usersId));
        String ids="";
        try{
            list=usersService.getUsersProtocols(users);
            StringBuffer sb=new StringBuffer();
            for(UserProtocols us:list){
              for(String protocolId : this.convertIdsToList(us.getProtocolIds()) ) {
                 sb.append(us.getProtocolTypeId()).append("-").append(protocolId).append(",");
              }
            }
            if(sb.length()>0){
                ids=sb.toString().substring(0, sb.lastIndexOf(","));
            }
            request.setAttribute("selectIds", ids);
            
            list.clear();
        }catch(Exception ex){
            this.getLogger().info("getSelectProtocol:", ex);
        }
        return mapping.findForward("modifyUsersProtocol");
    }
    
    /**  User Protocols  用户协议: 显示正在使用的用户协议  */
    public ActionForward getProtocolJsp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        List<UserProtocols> list=null;
        String usersId = this.getString(request, "usersId");
        String flag=this.getString(request, "flag");
        Users users=new Users();
        users.setUsersId(Integer.parseInt(usersId));
        String ids="";
        try{
            list=usersService.getUsersProtocols(users);
            StringBuffer sb=new StringBuffer();
            for(UserProtocols us:list){
              for(String protocolId : this.convertIdsToList(us.getProtocolIds()) ) {
                 sb.append(protocolId).append(",");
              }
            }
            if(sb.length()>0){
                ids=sb.toString().substring(0, sb.lastIndexOf(","));
            }
            request.setAttribute("selectIds", ids);
            request.setAttribute("flag", flag);
            list.clear();
        }catch(Exception ex){
            this.getLogger().info("getProtocol:", ex);
        }
        return mapping.findForward("getProtocol");
    }
    
    /**  users Protocol */
    public ActionForward getUserProtocol(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        List list = new ArrayList();
        
        try {
            list = usersService.getManageProtocol(this.getUserContext(request));
            list = protocolService.filterProtocolCategorys(list);
            outputProtocolXml(list, out);
        }
        catch (Exception ex)
        {
            this.getLogger().info("get DataSource Tree:", ex);
        }
        return null;
    }
    
    /**  users DataSource */
    public ActionForward getAppalyDataSource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        String cityId=this.getString(request, "userCityId");
        List cpList = new ArrayList();
        
        try{
        	cpList=usersService.getAppalyDataSource(this.getUserContext(request), cityId);
        }
        catch (Exception ex)
        {
            this.getLogger().info("get DataSource Tree:", ex);
        }
        outputCityTree(cpList, out,0);
        return null;
    }
    
    /**  users DataSource */
    public ActionForward getManageDataSource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        String cityId=this.getString(request, "userCityId");
        List cpList = new ArrayList();
        
        try {
            cpList = usersService.getManageDataSource(this.getUserContext(request), cityId);
        }
        catch (Exception ex)
        {
            this.getLogger().info("get DataSource Tree:", ex);
        }
        int systemId=this.getInt(request, "systemId",0);
        outputCityTree(cpList, out,systemId);
        return null;
    }
    
    /**  Manage Protocol Tree */
    public ActionForward getManageProtocol(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        super.setXMLResponse(response);
        OutputStream out = response.getOutputStream();
        String usersId=this.getString(request, "usersId");
        
        
        List<ProtocolCategory> list = new ArrayList<ProtocolCategory>();
        List<ProtocolCategory> userRoleList = new ArrayList<ProtocolCategory>();
        List<ProtocolCategory> result = new ArrayList<ProtocolCategory>();
        
        try {
            list = usersService.getManageProtocol(this.getUserContext(request));
            
            list = protocolService.filterProtocolCategorys(list);
            
   		    userRoleList = usersService.getProtocolByUsersId(usersId);
   		    // Entries of the user that have no counterpart in the caller's list are left out,
   		    // because checkEntityForList returns null for them.
   		    if(userRoleList != null && userRoleList.size() > 0) {
   		    	for(ProtocolCategory p : userRoleList) {
   		    		ProtocolCategory pc = PrivilegeUtils.checkEntityForList(list, p);
   		    		if(pc != null) {
   		    			result.add(pc);
   		    		}
   		    	}
   		    } else {
   		    	result.addAll(list);
   		    }
            outputProtocolXml(result, out);
        }
        catch (Exception ex)
        {
            this.getLogger().info("get DataSource Tree:", ex);
        }
        return null;
    }
    
    /**  Modify User Data Source 修改用户数据源*/
    public ActionForward modifyUsersDataSource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String cityDataSourceIds=this.getString(request, "cityDataSourceIds");
        String cityDataSourceNames=this.getUserContext(request).transTreeIds2Names(cityDataSourceIds);
        List<Integer> ids=new ArrayList<Integer>();
        for(String treeId:this.convertIdsToList(cityDataSourceIds)){
            int[] id=this.getUserContext(request).getSettingIdByTreeId(treeId);
            // One tree id can stand for several settings, so all of them are collected.
            for(Integer settingId:id){
                ids.add(settingId);
            }
        }
        String usersId=this.getString(request, "usersId");
        

        Map<String,String>  logMap= new HashMap<String,String>();
        logMap.put(SystemLogEx.getString("dataSource"), cityDataSourceNames);
        SystemLogEx sysLog = this.getSystemLog(request, "userDataSource", 
                                        new StringBuilder("->Id(").append(usersId).append("):").append(logMap).toString());
        
        
        try{
            usersService.modifyUsersDataSource(ids,usersId,sysLog);
            request.setAttribute("reason", "true");
            
        }catch(Exception ex){
            this.getLogger().info("modify DataSource:", ex);
            request.setAttribute("reason", "false");
        }
        return mapping.findForward("modifyUsersDataSource");
    }
    

    /**  Modify User Protocols 修改用户协议*/
    public ActionForward modifyUsersProtocols(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String protocolIds=this.getString(request, "protocolIds");
        String protocolNames=this.getString(request, "protocolNames");
        Map<String, StringBuffer> TypeIds=new HashMap<String, StringBuffer>();
        
        
        for(String id:this.convertIdsToList(protocolIds)){
            String type=id.substring(0,id.indexOf("-"));
            if("".equals(type)){
                continue;
            }
            String ids=id.substring(id.indexOf("-")+1);
            
            if(TypeIds.get(type)!=null){
                // Each id is appended with a leading comma; the first comma of every group is
                // dropped when the array is built below.
                TypeIds.get(type).append(","+ids);
            }else{
                StringBuffer sb=new StringBuffer();
                TypeIds.put(type, sb.append(","+ids));
            }
        }
        // The row order follows HashMap iteration, so it is not the order of the input.
        String[][] protocols = new String[TypeIds.size()][2];
        int i=0;
        for(Map.Entry<String, StringBuffer> entry : TypeIds.entrySet()){
            protocols[i][0]=entry.getKey();
            protocols[i][1]=entry.getValue().substring(1);
            i++;
        }
        String usersId=this.getString(request, "usersId");
        

        Map<String,String>  logMap= new HashMap<String,String>();
        logMap.put(SystemLogEx.getString("protocol"), protocolNames);
        SystemLogEx sysLog = this.getSystemLog(request, "userProtocol", 
                                        new StringBuilder("->Id(").append(usersId).append("):").append(logMap).toString());
        
        
        try{
        	usersService.modifyUsersProtocols(protocols,usersId,sysLog);
            request.setAttribute("reason", "true");
            
        }catch(Exception ex){
            request.setAttribute("reason", "false");
            this.getLogger().info("get DataSource Tree:", ex);
        }
        return mapping.findForward("modifyUsersProtocol");
    }
     
    
    /**  output City Tree */
    public static void outputCityTree(List<CityPolicEx> result, OutputStream out,int systemId) throws Exception
    {
        
        Element root = new Element("tree");
        root.setAttribute("id", "0");
        Map<String, Element> map = new HashMap<String, Element>();
        map.put("-1", root);
        map.put("0", root);
        if (result.size() == 0)
        {
            Element item = new Element("item");
            item.setAttribute("text",BeanMessageUtil.getMessage("vmind.no.data.source.can.be.assigned"));
            item.setAttribute("tooltip", BeanMessageUtil.getMessage("vmind.city.where.no.data.source.user.or.you.do.not.assign.the.data.source.can.be"));
            item.setAttribute("im0", "source.gif");
            item.setAttribute("im1", "source.gif");
            item.setAttribute("im2", "source.gif");
            
            root.addContent(item);
        }
        for (int i = 0; i < result.size(); i++)
        {

            CityPolicEx pEntity = result.get(i);
            Element pElement = map.get(pEntity.getParentId() + "");
            if (pElement == null)
                throw new Exception("Not find parent element!");
            Element cElement =getCityPolicTreeItem(pEntity,systemId);
            // Each entry is registered by its city id so that later entries can name it as their
            // parent.
            map.put(pEntity.getCityId() + "", cElement);
            pElement.addContent(cElement);
        }
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");//UTF-8
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        map.clear();
    }

    /**
     * Turns one city into an "item" element. Cities whose id is shorter than 3 characters are
     * shown as open province nodes with a "p" prefix: 44 becomes "p44", while 4401 stays "4401".
     * Child cities are added recursively, each with its data sources. The entity passed in
     * contributes its children, not its own data source list.
     */
    private static Element getCityPolicTreeItem(CityPolicEx pEntity,int systemId)
    {
        Element item = new Element("item");
        String idStr = pEntity.getCityId() + "";
        String imgStr="city.gif";
        String nameStr = XmlActionUtils.filterSpecialChar(pEntity.getCityName());
        if (idStr.length() < 3)
        {
            imgStr="provice.gif";
            idStr = "p" + idStr;
            item.setAttribute("open", "1");
        }
        item.setAttribute("text", nameStr);
        item.setAttribute("id", idStr);
        
        item.setAttribute("im0", imgStr);
        item.setAttribute("im1", imgStr);
        item.setAttribute("im2", imgStr);
        int count=pEntity.getChildren().size();
        
        for(int i = 0; i < count;i++){
            CityPolicEx child = pEntity.getChildren().get(i);
            Element childElement = getCityPolicTreeItem(child,systemId);
            boolean hasSystem=false;
            
            int dCount=child.getDataSourceList().size();
            
            for(int k = 0;k<dCount;k++){
                DataSourceSettingEx dChild = child.getDataSourceList().get(k);
                // Each system entry of a data source is checked separately. The data source's
                // systemId is set to that entry before the test, so it ends up holding the last
                // system seen. With systemId 0, a data source listed under two systems gives two
                // items.
                for (Map.Entry<Integer, String> entry : dChild.getSystemMap().entrySet()) {
                    dChild.setSystemId(entry.getKey());
                    if(systemId==0 || systemId==dChild.getSystemId() ){
                        Element dElement = getCityDataSourceItem(dChild);
                        childElement.addContent(dElement);
                        hasSystem=true;
                        
                    }
                }
                    
            }
            // A child city is attached only if at least one of its own data sources passed the
            // system filter. The child's own sub-cities do not count toward this.
            if(hasSystem){
                item.addContent(childElement);
            }
        }
            
        return item;
    }
    
    /**
     * Builds the leaf item for one data source. Its id is the connect id that getSelectDataSource
     * puts in "selectIds", and its tooltip lists the names of the systems it belongs to.
     */
    private static Element getCityDataSourceItem(DataSourceSettingEx dEntity)
    {
        Element item = new Element("item");
        item.setAttribute("text", XmlActionUtils.filterSpecialChar(dEntity.getCitySourceSystemConnectName()));
        item.setAttribute("id", dEntity.getCiytSourceSystemConnectId());
        item.setAttribute("tooltip", BeanMessageUtil.getMessage("vmind.contains.the.system.type")+dEntity.getSystemMapName());
        item.setAttribute("im0", "source.gif");
        item.setAttribute("im1", "source.gif");
        item.setAttribute("im2", "source.gif");
        
        return item;
    }
    
    //Protocol
    
    public static void outputProtocolXml(List result, OutputStream out) throws Exception
    {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0");
        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);
        Element item = new Element("item");
        // With no categories, the group item becomes a "not authorized" placeholder with no id.
        if (result.size() == 0)
        {
            item.setAttribute("text", BeanMessageUtil.getMessage("vmind.Association.Agreement.unauthorized"));
            item.setAttribute("tooltip", BeanMessageUtil.getMessage("vmind.You.do.not.get.agreement.permission.to.license.to.others"));
            
            item.setAttribute("im0", "casesList.gif");
            item.setAttribute("im1", "casesList.gif");
            item.setAttribute("im2", "casesList.gif");
            
            item.setAttribute("child", "1");
            item.setAttribute("select", "1");
            root.addContent(item);
        }else
        {
            String title=result.size()>0?BeanMessageUtil.getMessage("vmind.association.agreement"):BeanMessageUtil.getMessage("vmind.Association.Agreement.unauthorized");
            item.setAttribute("id", "-1");
            item.setAttribute("open", "1");
            item.setAttribute("text", title);
            item.setAttribute("im0", "casesList.gif");
            item.setAttribute("im1", "casesList.gif");
            item.setAttribute("im2", "casesList.gif");
            
            item.setAttribute("child", "1");
            item.setAttribute("select", "1");
            root.addContent(item);
            
        }
        map.put("-1", item);
        // Categories with the same parent sort by description. Otherwise they sort by parent id
        // compared as text, so parent 10 comes before parent 9.
        Collections.sort(result, new Comparator<ProtocolCategory>()
                {

                    public int compare(ProtocolCategory o1, ProtocolCategory o2)
                {   
                    if(o1.getParentId()==o2.getParentId()){
                        return o1.getDescription().compareTo(o2.getDescription());
                    }else{
                        return String.valueOf(o1.getParentId()).compareTo(String.valueOf(o2.getParentId()));
                    }
                }
         });
        for (int i = 0; i < result.size(); i++)
        {
            ProtocolCategory protCategory = (ProtocolCategory)result.get(i);
            // A parent id of 0 is looked up as "-1", which attaches top-level categories to the
            // group item.
            Element pElement = map.get(new StringBuilder().append(protCategory.getParentId()==0?-1:protCategory.getParentId()).toString());
            if (pElement == null)
                throw new Exception("Not find parent element!");
            Element cElement = getProtTreeItem(protCategory);
            // Registered under the category id so that later categories can attach to it.
            map.put("" + protCategory.getCategoryId(), cElement);
            pElement.addContent(cElement);
        }
        
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }
    
    /**
     * Builds a leaf item with id "parentId-categoryId", e.g. category 8 under parent 2 gives
     * "2-8". The item carries the category's system id, and a tooltip only when the category has a
     * name.
     */
    private static Element getProtTreeItem(ProtocolCategory protCategory)
    {
        Element item = new Element("item");
        item.setAttribute("text", XmlActionUtils.filterSpecialChar(protCategory.getDescription()));
        item.setAttribute("id", protCategory.getParentId()+"-"+protCategory.getCategoryId());
        
        item.setAttribute("systemId", protCategory.getSystemId()+"");
        if(protCategory.getName()!=null){
            item.setAttribute("tooltip", XmlActionUtils.filterSpecialChar(protCategory.getName()));
        }
        item.setAttribute("child", "0");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        return item;
    }
    
    /**
	* 校验用户输入的当前密码是否正确
	* @param mapping
	* @param form
	* @param request
	* @param response
	* @return
	* @throws Exception
	*/
	public ActionForward checkSelfPasswd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm passwdForm = (BaseDynaValidatorActionForm) form;
		String passwd = passwdForm.getString("oldPasswd");
		UserContext uc = this.getUserContext(request);
		JSONObject json = new JSONObject();
		setXMLResponse(response);
		String passwd1 = MD5.encode(passwd);
		if (!passwd1.equalsIgnoreCase(uc.getUsers().getPassword())) {
			json.put("checkResult", 1);
			json.write(response.getWriter());
			return null;
		} else {
			json.put("checkResult", 2);
			json.write(response.getWriter());
		}
		SystemLogEx sysLog = this.getSystemLog(uc);
		sysLog.setLogDescription("checkOldPassWrod", "oldPasswd");
		return null;
	}
	
	/**
	 * Fills the about page. The version is read from the first line of the version file under
	 * Global.APP_DIR, and the license text is read from the third line of the license file. Either
	 * value becomes "Expired" when its file is missing, unreadable or too short.
	 */
	public ActionForward aboutPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String versionpath = Global.APP_DIR+File.separator+SystemConfig.getValue("versionfile");
		String licensePath = SystemConfig.getValue("licensefile");
		String versionInfo = "";
		String licenseInfo = "";
		File versionFile = new File(versionpath);
		try {
			if(versionFile.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(versionFile));
				for(int i=0;i<1;i++) {
					versionInfo = br.readLine();
					// For a line like "version=2.1" the value becomes "2.1", the part after the
					// first "=". A first line without "version" is used as it is. An empty file
					// makes readLine return null, the indexOf call then throws, and the catch
					// leaves the value null.
					if(versionInfo.indexOf("version")>=0) {
						String[] tmpMessages = versionInfo.split("=");
						if(tmpMessages.length>1) {
							versionInfo = tmpMessages[1];
						}
					}
				}
				br.close();
				if(versionInfo != null && versionInfo.length() >0) {
					System.out.println(versionInfo);
				}
			}
		}catch(Exception ex) {
			System.out.println("Get version failed!");
		}
		
		File licenseFile = new File(licensePath);
		try {
			if(licenseFile.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(licenseFile));
				// The loop keeps only the last line it reads, so the license value is the third
				// line of the file.
				for(int i=0;i<3;i++) {
					licenseInfo = br.readLine();
				}
				br.close();
				if(licenseInfo != null && licenseInfo.length() >0) {
					System.out.println(licenseInfo);
				}
			}
		}catch(Exception ex) {
			System.out.println("Get license failed!");
		}
		// readLine() yields null when the file has fewer lines than expected
		request.setAttribute("systemVersion", versionInfo==null||versionInfo.equals("")?"Expired":versionInfo);
		request.setAttribute("license", licenseInfo==null||licenseInfo.equals("")?"Expired":licenseInfo);
		return mapping.findForward("about");
	}
}
