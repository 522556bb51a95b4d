/*
 * Handles scout group administration requests in a Struts action: granting and revoking a
 * temporary group leader, listing members and groups, moving users into and out of a group,
 * setting per-case permissions, and writing the group tree as XML. Each public handler reads
 * request parameters and calls the injected ScoutMemberService. Before each write, it fills the
 * description of a SystemLogEx. It then puts the results into request attributes and returns a
 * forward. Some handlers also update the session-held UserContext, either its leader state or its
 * list of own groups, so it stays in step with the change just made.
 */
package com.wx.vmind.users.action;

import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.business.ScoutMemberService;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ScoutMemberAction extends BaseAction {
  /**
   * Starts as null and is only assigned through the setter, so every handler depends on the setter
   * having run before any request is dispatched.
   */
  private ScoutMemberService scoutMemberService = null;

  public void setScoutMemberService(ScoutMemberService scoutMemberService) {
    this.scoutMemberService = scoutMemberService;
  }

  public ActionForward impowerGroupLeader(ActionMapping mapping, ActionForm form,
                                          HttpServletRequest request, HttpServletResponse response) throws Exception {
    SystemLogEx systemLog = getSystemLog(request);
    // The log description is built from fixed word tokens plus the target account and group name.
    // It is filled before the service call so that the service receives it with the change.
    systemLog.setLogDescription(
        "award", "account", getString(request, "leaderAccount"),
                "for", getString(request, "groupsName"), "scoutGroup", "de", "temporaryLeader");
    int groupsId = getInt(request, "groupsId");
    // Passes the logged-in user's id together with the target account. If this call throws, the
    // UserContext update and the list refresh below are both skipped.
    this.scoutMemberService.impowerUsers(systemLog, groupsId,
                                         getUserContext(request).getUsers().getUsersId(),
                                         getString(request, "leaderAccount"));
        
        // The session's UserContext is told about the grant only after the service call has
        // returned normally.
        UserContext uc = getUserContext(request);
        uc.groupLeaderImpowered(groupsId);
        
       // Rebuilds the groupsList attribute so that the input page shows the updated groups.
       this.putGroupList(request);
    return mapping.getInputForward();
  }

  public ActionForward revokeGroupLeader(ActionMapping mapping, ActionForm form,
                                         HttpServletRequest request, HttpServletResponse response) throws Exception {
    SystemLogEx systemLog = getSystemLog(request);
    systemLog.setLogDescription(
        "revoke", "account", getString(request, "leaderAccount"),
                "de", getString(request, "groupsName"), "scoutGroup", "de", "temporaryLeader", "power");
    int groupsId = getInt(request, "groupsId");
    // Unlike impowerGroupLeader, this trims the account before the service sees it.
    this.scoutMemberService.revokeUsers(systemLog, groupsId,
                                        getUserContext(request).getUsers().getUsersId(),
                                        getString(request, "leaderAccount").trim());
    // Here the group list is rebuilt before the UserContext is updated, the reverse of the order
    // in impowerGroupLeader.
    this.putGroupList(request);
        
        UserContext uc = getUserContext(request);
        uc.groupLeaderRevoked(groupsId);

    return mapping.getInputForward();
  }
  /**
   * 取得成员列表
   * @param mapping ActionMapping
   * @param form ActionForm
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @return ActionForward
   * @throws Exception
   */
  public ActionForward getMemberList(ActionMapping mapping, ActionForm form,
                                     HttpServletRequest request, HttpServletResponse response) throws
      Exception {
      
      // The same page data is stored in three ways: through putPageData, through sendPageData, and
      // directly as the pageData attribute read by the memberList view.
      Page page = getPage(request);
      PageData pageData = putMemberListNew(request, page);
      this.putPageData(request, "pageData", pageData, null);
      this.sendPageData(request, pageData);
      request.setAttribute("pageData", pageData);
      
    return mapping.findForward("memberList");
  }
  /**
   * Loads one page of the group's members.
   * @param request HttpServletRequest
   * @param page Page
   * @return PageData
   */
  private PageData putMemberListNew(HttpServletRequest request , Page page)throws Exception {
      int groupsId = this.getInt(request, "groupsId");
      UserContext uc = this.getUserContext(request);
      // The query is scoped to both the requested group and the logged-in user's id, and is
      // limited by the paging in page.
      PageData pageData = this.scoutMemberService.getAllScoutMemberNew(groupsId, uc.getUsersId(),page);
      return pageData;
  }
  /**
   * Non-paged variant. When asc is non-empty, it re-sorts the list cached earlier under memberList
   * by fieldName and runs no query. Otherwise it loads the members fresh and caches them under
   * memberList for later sorting.
   */
  private void putMemberList(HttpServletRequest request) throws
      Exception {
      List list = null;
      String asc = request.getParameter("asc");
      String ids = request.getParameter("ids");
      if(asc != null && (!"".equals(asc))){
          int groupsId = getInt(request, "groupsId");
          String fieldName = request.getParameter("fieldName");
          list = this.getResultList(request, "memberList", fieldName, asc);
      }else{
          int groupsId = getInt(request, "groupsId");
          
          UserContext uc = getUserContext(request);
          list = this.scoutMemberService.getAllScoutMember(groupsId, uc.getUsersId());
          this.putResultList(request, "memberList", list, null);
      }
      // The ids parameter is echoed back as selectIds so the view can keep rows selected. Null or
      // empty ids set nothing.
      if(ids != null && (!ids.equals(""))){
          request.setAttribute("selectIds", ids);
      }
    request.setAttribute("groupsId", getInt(request, "groupsId"));
    request.setAttribute("groupsName", getString(request, "groupsName"));
    request.setAttribute("memberList", list);
    return ;
  }

  public ActionForward getAllMemberList(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response) throws
      Exception {
    int groupsId = getInt(request, "groupsId");
    // Uses the service overload that takes the whole UserContext rather than a user id.
    request.setAttribute("memberList",
                         this.scoutMemberService.getAllScoutMember(groupsId,
        getUserContext(request)));

    return mapping.findForward("memberList");
  }
 
  public ActionForward shiftInScoutMember(ActionMapping mapping, ActionForm form,
                                          HttpServletRequest request,
                                          HttpServletResponse response) throws
      Exception {
    int groupsId = getInt(request, "groupsId");
    String groupsName = getString(request, "groupsName");
    SystemLogEx sysLog = getSystemLog(request);
    // The log description is filled outside the try, so an exception here propagates instead of
    // being logged and swallowed.
    sysLog.setLogDescription("shiftIn","scoutMember",getString(request,"usersNames"),"to",groupsName,"scoutGroup");
        
    // Any failure in the move or the reload is logged and swallowed. The handler still returns the
    // input forward, but the memberList attribute is then not set.
    try {
      scoutMemberService.shiftInScoutMember(sysLog, groupsId,
          convertIdsToList(request.getParameter("usersIds")));
      List list = this.scoutMemberService.getAllScoutMember(groupsId, getUserContext(request).getUsersId());
      request.setAttribute("memberList", list);
      this.putResultList(request, "memberList", list, null);
    } catch (Exception ex) {
        getLogger().error(ex);
    }
    request.setAttribute("groupsName", groupsName);
    return mapping.getInputForward();
  }

  public ActionForward shiftOutScoutMember(ActionMapping mapping, ActionForm form,
                                           HttpServletRequest request,
                                           HttpServletResponse response) throws
      Exception {
    int groupsId = getInt(request, "groupsId");
    String groupsName = getString(request, "groupsName");

    SystemLogEx sysLog = getSystemLog(request);
    sysLog.setLogDescription("from","scoutGroup",groupsName,"shiftOut","scoutMember",getString(request,"usersNames"));

    // Same error handling as shiftInScoutMember: errors are logged only, and memberList is set
    // only on success.
    try {
      scoutMemberService.shiftOutScoutMember(sysLog, groupsId,
          convertIdsToList(request.getParameter("usersIds")));

      List list = this.scoutMemberService.getAllScoutMember(groupsId, getUserContext(request).getUsersId());
      request.setAttribute("memberList", list);
      this.putResultList(request, "memberList", list, null);
    } catch (Exception ex) {
        getLogger().error(ex);
    }
    request.setAttribute("groupsName",groupsName);
    return mapping.getInputForward();
  }

  public ActionForward impowerCases(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
          int groupsId = getInt(request, "groupsId");
          int usersId = getInt(request, "usersId");
          String account = getString(request, "account");
        List list = convertIdsToList(getString(request, "casesIds"));
        // Each row of powers holds a case id in column 0 and a permission bitmask in column 1. If
        // the list is null, powers stays null and is passed as null to the service.
        int[][] powers = null;
        if(list != null){
            powers = new int[list.size()][2];
            for(int i = 0; i < list.size(); i ++){
                String casesId = (String) list.get(i);
                // Bits: 1 is always set, 2 for p, 4 for g, 8 for d, 16 for m. For example, case 7
                // with p7=on and d7=on gives 1+2+8 = 11.
                int power = 0;
                // A non-numeric case id makes parseInt throw NumberFormatException, which aborts
                // the request before setPowerForCase is reached.
                powers[i][0] = Integer.parseInt(casesId);
                // read access is always granted
                power ++;
                String pPower = request.getParameter("p" + casesId);
                // Only the exact value "on", which a checked checkbox sends by default, sets a
                // bit. Any other value is treated as unchecked.
                if(pPower != null && "on".equals(pPower)){
                    power += 2;
                }
                String gPower = request.getParameter("g" + casesId);
                if(gPower != null && "on".equals(gPower)){
                    power += 4;
                }
                String dPower = request.getParameter("d" + casesId);
                if(dPower != null && "on".equals(dPower)){
                    power += 8;
                }
                String mPower = request.getParameter("m" + casesId);
                if(mPower != null && "on".equals(mPower)){
                    power += 16;
                }
                powers[i][1] = power;
            }
        }
        // Taken from the request, saved by the service and echoed back as a string for the form.
        boolean addCasesFlag = getBoolean(request, "addCasesFlag");
        SystemLogEx sysLog = getSystemLog(request);
        sysLog.setLogDescription("for", "account", account, "de", "users", "set", "casesPower");
        scoutMemberService.setPowerForCase(
                sysLog,
                groupsId,
                usersId,
                addCasesFlag,
                powers);
            
            // After saving, the powered cases are reloaded for the current page. The page number
            // comes from getCurrPage here, whereas getImpowerCases reads getPage().
            int currPage = this.getPage(request).getCurrPage();
            int pageSize = this.getPageSize(request);
            // A new Page carries only the page number and size into getCasesForPowered2.
            Page page = new Page();
            page.setPage(currPage);
            page.setPageSize(pageSize);
            PageData pageData = this.scoutMemberService.getCasesForPowered2(page, groupsId, usersId);
            request.setAttribute("pageData", pageData);
            
            request.setAttribute("addCasesFlag", "" + addCasesFlag);
        request.setAttribute("groupsId", groupsId);
        request.setAttribute("usersId", usersId);
        request.setAttribute("account", account);
        // Marks the view as being shown after a save.
        request.setAttribute("reason","true");

        return mapping.getInputForward();
  }
  
  public ActionForward getImpowerCasesForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        int groupsId = getInt(request, "groupsId");
        int usersId = getInt(request, "usersId");
        request.setAttribute("groupsId", groupsId);
        request.setAttribute("usersId", usersId);
        return mapping.findForward("impowerCasesForm");
  }
  
  public ActionForward getImpowerCases(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
            System.out.println("in getImpowerCases ");
          int groupsId = getInt(request, "groupsId");
          int usersId = getInt(request, "usersId");
          // Here the flag is read from the service for this group and user, not from the request
          // as in impowerCases.
          boolean addCasesFlag = scoutMemberService.getAddCasesFlag(groupsId, usersId);
          request.setAttribute("addCasesFlag", "" + addCasesFlag);
            
            int currPage = this.getPage(request).getPage();
            int pageSize = this.getPageSize(request);
            Page page = new Page();
            page.setPage(currPage);
            page.setPageSize(pageSize);
            PageData pageData = this.scoutMemberService.getCasesForPowered2(page, groupsId, usersId);
            List list = pageData.getList();
            request.setAttribute("pageData", pageData);
            // page, rowCount and pageSize are read from the same Page object after
            // getCasesForPowered2 has used it.
            request.setAttribute("page", page.getPage());
            request.setAttribute("rowCount", page.getRowCount());
            request.setAttribute("pageSize", page.getPageSize());
      request.setAttribute("casesList",list);
      request.setAttribute("groupsId",groupsId);
      request.setAttribute("usersId", usersId);
      request.setAttribute("account", getString(request, "account"));
    return mapping.findForward("impowerCases");
  }
  
  public ActionForward getImpowerUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
          int groupsId = getInt(request, "groupsId");
          int usersId = getInt(request, "usersId");
      request.setAttribute("usersList", scoutMemberService.getImpowerUsers(groupsId, usersId));
    return mapping.findForward("usersList");
  }

  public ActionForward getScoutGroupTree(ActionMapping mapping, ActionForm form,
                                         HttpServletRequest request, HttpServletResponse response) throws
      Exception {
    // The response is written directly as XML, and the handler returns null so that Struts
    // performs no forward.
    OutputStream out = response.getOutputStream();
    response.setContentType("text/xml");
    //根据的用户权限取得所有其管理的小组
        
    List list = null;
        int usersId = this.getUserContext(request).getUsers().getUsersId();
        try{
            // A lookup failure is logged at info level and replaced by an empty list, so an XML
            // document is still written.
            list = this.scoutMemberService.getAllScoutGroup(usersId, false);
        }catch(Exception ex){
            getLogger().info("get ScoutGroup Tree: ", ex);
            list  = new ArrayList();
        }
    // The id parameter only selects the last argument: "-1" gives false, and any other value,
    // including a missing one, gives true.
    if ("-1".equals(request.getParameter("id"))) {
      XmlActionUtils.outputScoutGroupXml(list, out, false);
    }
    else {
      XmlActionUtils.outputScoutGroupXml(list, out, true);
    }

    return null;
  }
  
    public ActionForward getMyGroupList (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Page page = getPage(request);
        PageData pageData = this.putGroupListNew(request, page);
        
        //get my groups
        UserContext uc = this.getUserContext(request);
        // The user's own groups are reloaded into the session UserContext on every call to this
        // listing.
        List myGroups = this.scoutMemberService.getMyGroups(uc.getUsers().getUsersId());
        uc.setMyGroups(myGroups);
        
        this.putPageData(request, "pageData", pageData, null);
        this.sendPageData(request, pageData);
        request.setAttribute("pageData", pageData);
        return mapping.findForward("memberGroupList");
    }
    
    private PageData putGroupListNew(HttpServletRequest request, Page page) throws Exception {
        UserContext uc = getUserContext(request);
        PageData pagedata = this.scoutMemberService.getAllScoutGroupNew(uc.getUsers().getUsersId(), page);
        return pagedata;
    }
  
  /**
   * Same pattern as putMemberList: a non-empty asc re-sorts the cached groupsList, and otherwise
   * the groups are loaded with flag true and cached.
   */
  private void putGroupList(HttpServletRequest request) throws Exception{
      List list = null;
      String asc = request.getParameter("asc");
      if(asc != null && (!"".equals(asc))){
          String fieldName = request.getParameter("fieldName");
          list = this.getResultList(request, "groupsList", fieldName, asc);
      }else{
          UserContext uc = getUserContext(request);
          list = this.scoutMemberService.getAllScoutGroup(uc.getUsers().getUsersId(), true);
          this.putResultList(request, "groupsList", list, null);
      }
      request.setAttribute("groupsList", list);
  }
  
  public ActionForward getMemberForAdminList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        Page page = this.getPage(request);
        UserContext uc = this.getUserContext(request);
        // groupsId falls back to 0 when the parameter is missing or empty, rather than letting
        // getInt parse it. It is then passed with an extra 0 argument to the service.
        int groupsId = (request.getParameter("groupsId") != null && !"".equals(request.getParameter("groupsId"))) ? this.getInt(request, "groupsId") : 0;
        PageData pageData = this.scoutMemberService.getAllScoutMemberNew(groupsId, uc.getUsersId(), 0, page);
        // The unsorted page is stored first, so the sorting branch below can read it back under
        // the name pageData.
        this.putPageData(request, "pageData", pageData, null);
        String asc = request.getParameter("asc");
        // When asc is non-empty, pageData is replaced by the stored page sorted on fieldName, and
        // both values are echoed back so the view can show the sort state.
        if(asc != null && (!"".equals(asc))){
            String fieldName = request.getParameter("fieldName");
            pageData = this.getPageData(request, "pageData", fieldName, asc);
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
        }
        request.setAttribute("pageData", pageData);
    return mapping.findForward("memberForAdminList");
  }
 
}
