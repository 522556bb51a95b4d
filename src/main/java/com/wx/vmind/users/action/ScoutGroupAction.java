/*
 * Struts dispatch action that handles scout-group administration: create, modify, delete, merge,
 * leader assignment, paged listing, city choices for the forms, JSON pre-checks, and a per-group
 * maximum clue count. Handlers read request or form parameters, build GroupsEx or Privilege
 * objects, delegate to the injected ScoutGroupService, and store results as request attributes for
 * the mapped view. Most changing handlers first build a SystemLogEx from the request and pass it
 * with the change. The remove, leader, merge and list handlers share putGroupList to rebuild the
 * paged list before returning.
 */
package com.wx.vmind.users.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.Privileges;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.business.ScoutGroupService;
import com.wx.vmind.users.domain.GroupsEx;
import com.wx.vmind.users.domain.Privilege;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ScoutGroupAction extends BaseAction {
	/**
	 * Injected through the setter below. Every handler delegates lookups and persistence to it, so
	 * it must be set before any request is dispatched.
	 */
	private com.wx.vmind.users.business.ScoutGroupService scoutGroupService = null;
	public void setScoutGroupService(final ScoutGroupService scoutGroupService) {
		this.scoutGroupService = scoutGroupService;
	}

	/**
	 * Builds a new group from the validated form, with status fixed at 1 and the city from the
	 * form, passes it to the service with a log entry naming the group, and returns to the input
	 * page. On success the attribute reason is the string true. An ExistException sets reason to
	 * 1, is logged at info and rethrown. Any other failure is logged and rethrown without setting
	 * reason.
	 */
	public ActionForward createScoutGroup(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		System.out.println("in createScoutGroup");
		BaseDynaValidatorActionForm groupsForm = (BaseDynaValidatorActionForm) form;
		GroupsEx groups = new GroupsEx();
		// 赋值
		groups.setDescription(groupsForm.getString("description"));
		// The name is trimmed on create, unlike in modifyScoutGroup, so leading or trailing spaces
		// are stripped before the service sees the name.
		groups.setName(groupsForm.getString("name").trim());
		groups.setLeaderId(groupsForm.getString("leaderId"));
		// The inherited convertIdsToList turns the deviceIds form value into the device list sent
		// with the group.
		groups.setDeviceList(convertIdsToList(groupsForm.getString("deviceIds")));


		
		groups.setStatus(1);
		groups.setCityId(groupsForm.getInt("cityId"));

		System.out.println(groupsForm.getString("deviceIds"));
		// 创建请求
		try {
			SystemLogEx sysLog = getSystemLog(request, "create", "scoutGroup",
					": " + groups.getName());
			scoutGroupService.createScoutGroup(sysLog, groups);
			request.setAttribute("reason", "true");
		} catch (ExistException ex1) {
			request.setAttribute("reason", "1");
			getLogger().info("ScoutGroup Exists:", ex1);
			throw ex1;
		} catch (Exception ex) {
			getLogger().error("create ScoutGroup:", ex);
			throw ex;
		}
		// Reached only when the service call succeeds, because both catch blocks rethrow.
		request.setAttribute("description", groupsForm.getString("description"));
		return mapping.getInputForward();
	}

	/**
	 * Updates the group whose id comes from the groupsId request parameter, not the form, and
	 * passes the form's oldName with the new values. If a leader was chosen, it then assigns that
	 * leader in a second service call that reuses the same log entry. reason ends as 2 on success,
	 * 1 on ExistException and 0 on other failures. Failures are rethrown after the attribute is
	 * set, and groups is exposed only on success.
	 */
	public ActionForward modifyScoutGroup(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		System.out.println("in modifyScoutGroup");
		BaseDynaValidatorActionForm groupsForm = (BaseDynaValidatorActionForm) form;
		GroupsEx groups = new GroupsEx();
		// 取出组Id
		groups.setGroupsId(getInt(request, "groupsId"));

		// 赋值
		groups.setDescription(groupsForm.getString("description"));
		groups.setName(groupsForm.getString("name"));
		// A blank leaderId leaves the leader unset on the object, and the same test later skips
		// the setScoutGroupLeader call.
		if (!StringUtils.isEmpty(groupsForm.getString("leaderId"))) {
			System.out.println("-----------------------------");
			groups.setLeaderId(groupsForm.getString("leaderId"));
		}
		groups.setDeviceList(convertIdsToList(groupsForm.getString("deviceIds")));
		groups.setOldName(groupsForm.getString("oldName"));
		
		getUserContext(request);

		// 修改请求
		int reason = 2;
		try {
			SystemLogEx sysLog = getSystemLog(request);
			sysLog.setLogDescription("modify", "scoutGroup", ": " + groups
					.getName());
			scoutGroupService.modifyScoutGroup(sysLog, groups);
			// Runs only after modifyScoutGroup returns, so if the modify throws, no leader change
			// is attempted.
			if (!StringUtils.isEmpty(groupsForm.getString("leaderId"))) {
				scoutGroupService.setScoutGroupLeader(sysLog, String.valueOf(groups.getGroupsId()),
						String.valueOf(groups.getLeaderId()));
			}
		} catch (ExistException ex1) {
			reason = 1;
			request.setAttribute("reason", reason);
			getLogger().info("ScoutGroup Exists:", ex1);
			throw ex1;
		} catch (Exception ex) {
			reason = 0;
			request.setAttribute("reason", reason);
			getLogger().error("modify ScoutGroup:", ex);
			throw ex;
		}
		reason = 2;
		request.setAttribute("reason", reason);
		request.setAttribute("groups", groups);
		return mapping.getInputForward();
	}

	/**
	 * Deletes the groups whose ids are converted from groupsIds, and logs the display names from
	 * groupsNames. A service failure is logged and not rethrown, so the list is still rebuilt and
	 * the input view is returned either way.
	 */
	public ActionForward removeScoutGroup(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		String ids = request.getParameter("groupsIds");
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("delete", "scoutGroup", ": " + request
				.getParameter("groupsNames"));
		try {
			scoutGroupService.removeScoutGroup(sysLog, convertIdsToList(ids));
		} catch (Exception ex) {
			getLogger().error("remove ScoutGroup!", ex);
		}
		// The list is reloaded after the delete attempt so the returned page reflects what the
		// service left in place.
		putGroupList(request);
		return mapping.getInputForward();
	}
	
	//组删除前判断是否有案件信息
	public ActionForward isExistCasesByGroup(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// Answers an asynchronous call with JSON: success true, the ids echoed back, and names
		// holding a localized message built from the first returned group, or an empty string when
		// the service returns nothing. If anything throws, success is set to false and any keys
		// already added remain.
		String groupsIds = request.getParameter("groupsIds");
		JSONObject json = new JSONObject();
		setXMLResponse(response);
		try
		{
			//是否有案件
			List g = this.scoutGroupService.isExistCasesByGroup(groupsIds);
			json.put("success", true);
			json.put("groupsIds", groupsIds);
			if(null != g && g.size() > 0)
				{
					// Only the first group in the result is named in the message, even when
					// several ids qualify.
					Groups gg = (Groups)g.get(0);
					json.put("names", BeanMessageUtil.getMessage("0.findhalf.vmind_alert.remove.the.case.detective.group.cases.transfer.first",gg.getName()));
				}
				else
				{
					json.put("names", "");
				}
		}
		catch(Exception ex)
		{
			getLogger().error("is Exist Cases By Group." , ex);
			json.put("success", false);
		}
		json.write(response.getWriter());
		// Returning null tells Struts that no forward follows, because the JSON has already been
		// written to the response.
		return null;
	}
	
	
	/**
	 * Assigns the user in leaderId as leader of the groups in groupsIds, with a log description
	 * built from the leader and group names. putGroupList sits inside the try, so when the service
	 * fails the error is logged and the input page is shown without a freshly loaded list.
	 */
	public ActionForward setGroupLeader(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("set", getString(request,
				"leaderName"), "for", getString(request, "groupsNames"),
				"scoutGroup", "de", "groupLeader");
		try {
			scoutGroupService.setScoutGroupLeader(sysLog,getString(request,
					"groupsIds"), getString(request, "leaderId"));
			putGroupList(request);
		} catch (Exception ex) {
			getLogger().error("set Group Leader!", ex);			
		}
		return mapping.getInputForward();
	}

	/**
	 * Loads the group named by groupsId for the edit view and exposes it together with the user
	 * context. cityList is filled with the user's permitted cities only when the user id is 1.
	 * Every other user gets an empty list.
	 */
	public ActionForward getScoutGroup(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		System.out.println("in getScoutGroup");
		//取出用户所在地市
		UserContext uc = getUserContext(request);
		
		
		String groupsId = request.getParameter("groupsId");
		System.out.println("groupsId "+groupsId);
		request.setAttribute("groups", this.scoutGroupService.getScoutGroup(groupsId));
		request.setAttribute("uc", getUserContext(request));
		
		//请求到用户所在地市
		int cityId = uc.getUsers().getCityId();
		System.out.println(cityId);
		//用户有权限的地市
		List<CityPolic> clist = null;
		clist = getUserContext(request).getUserPowerCityPolic(true);
		
		//重新生成一个集合
		List<CityPolic> cityList = new ArrayList<CityPolic>();
		//超级管理员可以将侦查组分配给所有地市
		if(uc.getUsers().getUsersId()==1){
			cityList=clist;
		}
		
		request.setAttribute("cityList", cityList);
		return mapping.findForward("modifyScoutGroup");
	}

	public ActionForward getScoutGroupList(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		System.out.println("in getScoutGroupList");
		putGroupList(request);
		return mapping.findForward("groupList");
	}

	/**
	 * Exposes the merge candidates that the service returns for groupsIds under the current user
	 * context. It uses the same groupList view as the normal list but sets no pageData.
	 */
	public ActionForward getMergingScoutGroup(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		List list = scoutGroupService.getMergingScoutGroup(request
				.getParameter("groupsIds"), getUserContext(request)); // 取出合并组
		request.setAttribute("groupsList", list);
		return mapping.findForward("groupList");
	}

	/**
	 * Moves the group to cityId first and only then merges it under leaderId, logging the source
	 * group names and the leader name. groupsIds is read as a single integer through getInt.
	 * Neither service call is wrapped in a try, so a failure propagates before the list is
	 * reloaded.
	 */
	public ActionForward mergeScoutGroup(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		String mergeFlag = request.getParameter("mergeFlag");
		System.out.println("in merge Action");
		SystemLogEx sysLog = getSystemLog(request);
		sysLog.setLogDescription("merge", "scoutGroup",
				getString(request, "groupsNames"), "to", "scoutGroup",
				getString(request, "leaderName"));
		//改变scoutgroup的归属
		scoutGroupService.changeScoutGroup(getInt(request, "cityId"), getInt(request, "groupsIds"));
		//合并scoutgroup
		scoutGroupService.mergeScoutGroup(sysLog, getInt(request,
				"groupsIds"), getInt(request, "leaderId"));
		putGroupList(request);
		return mapping.getInputForward();
	}

	/**
	 * Lists a group's users sorted by account. An mflag of 1 is echoed as 1 and any other non-null
	 * value as 2. A missing mflag sets nothing.
	 */
	public ActionForward getGroupUsers(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		String mflag = request.getParameter("mflag");
		if(mflag!=null){
			if("1".equals(mflag)){
				//user
				request.setAttribute("mflag", "1");
			}
			else{
				//group
				request.setAttribute("mflag", "2");
			}
		}
		int groupsId = getInt(request, "groupsId");
		int cityId = -1;
		
		// When getInt yields -1 for groupsId, the city comes from the cityId parameter instead of
		// the stored group. For example, groupsId -1 and cityId 4 calls getGroupUsers(-1, 4).
		if(groupsId!=-1){
			//有组Id时取该组所在地市
			Groups gp=scoutGroupService.getScoutGroup(String.valueOf(groupsId));
			cityId=gp.getCityId();
		}
		else{
			cityId=getInt(request, "cityId");
		}
		
		List list = this.scoutGroupService.getGroupUsers(getInt(request,
				"groupsId"),cityId);
		// Collections.sort needs the list returned by the service to be modifiable.
		Collections.sort(list,new FieldComparator("account"));
		request.setAttribute("usersList", list);
		// 请求组中用户信息
		return mapping.findForward("groupUsersList");
	}

	/**
	 * Rebuilds the paged group list. It loads the requested page, defaulting to 1, sized by the
	 * user's page size. When asc is non-empty, it replaces the page with getPageData's result for
	 * fieldName and asc, and echoes both parameters for the view. A non-empty ids parameter is
	 * passed back as selectIds.
	 */
	private void putGroupList(final HttpServletRequest request) throws Exception {
		System.out.println("in putGroupList");
		String asc = request.getParameter("asc");
		PageData pd = null;
		String ids = request.getParameter("ids");
		Page page = new Page();// 分页类
		page.setPage(getInt(request, "page", 1));// 当前页
		page.setPageSize(getUserContext(request).getUsers().getPageSize());// 页大小
		pd = this.scoutGroupService.getScoutGroup(page, getUserContext(request));
		// The unsorted page must be stored under pageData first, because the sorting branch reads
		// it back under that same key.
		putPageData(request, "pageData", pd, null);// 把pagedata保存
		if (asc != null
				&& !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");// 取出filed
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		}
		if(ids != null && !ids.equals(""))
			request.setAttribute("selectIds", ids);
		request.setAttribute("pageData", pd);		
	}	
	
	/**
	 * 获取案件key下的所有侦查组
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getAllGroups(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		// Collects the groups for every id in the comma-separated casesId and de-duplicates them
		// by group id in a HashMap. A group shared by two cases therefore appears once, holding
		// the object fetched last, and the list order follows the map, not the cases. A missing
		// casesId throws on split, and a non-numeric entry throws in parseInt.
		String caseId = request.getParameter("casesId");
		String[] caseIds = caseId.split(",");
		Map m = new HashMap();
		// An empty casesId splits into one empty string, so the loop runs once and parseInt
		// throws.
		if(caseIds != null && caseIds.length > 0){
			for(int i=0;i<caseIds.length;i++){
				List l = scoutGroupService.getAllGroups(Integer.parseInt(caseIds[i]),getUserContext(request));
				for(int j=0;j<l.size();j++){
					GroupsEx e = (GroupsEx)l.get(j);
					m.put(e.getGroupsId(), e);
				}
			}			
		}
		request.setAttribute("groupsList", new ArrayList<>(m.values()));
		request.setAttribute("casesName", getString(request, "casesName"));
		return mapping.findForward("groupsList");
	}
	
	/**
	 * 验证侦查组是否为空
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void getValidateGroups(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		// Writes {"validate":true} directly to the response when at least one case in casesId has
		// groups for the user, and stops at the first such case. Otherwise it writes
		// {"validate":false}. The method returns void, and write errors are logged rather than
		// rethrown.
		String[] casesa = request.getParameter("casesId").split(",");
		boolean flag = false;
		String json = "{\"validate\":false}";
		for(String s : casesa){
			List l = scoutGroupService.getAllGroups(Integer.parseInt(s),getUserContext(request));			
			if(l.size()>0){
				flag = true;
				break;
			}
		}
		if(flag){
			json = "{\"validate\":true}";
		}
		try{
			PrintWriter out =response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		}catch (IOException e) {
			e.printStackTrace();
			getLogger().error(e);
		}  
	}
	
	/**
	 * Builds the cities in which the user may create a group. The children of every entry from
	 * getUserPowerCityDataSource are flattened into clist. User id 1 receives all of clist. Other
	 * users receive only cities of their own province when their id marks a province, or else only
	 * the entry equal to their own city id.
	 */
	public ActionForward getCreateScoutGroup(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		System.out.println("in getCreateScoutGroup");
		//取出用户所在地市
		UserContext uc = getUserContext(request);
		int cityId = uc.getUsers().getCityId();
		
		System.out.println("超级管理员可以创建所有地市的侦查组,其它省厅或地市用只能创建省厅或本地市侦查组!");
		
		List<CityPolic> clist = new ArrayList<CityPolic>();
		List<CityPolicEx> cityList1 = uc.getUserPowerCityDataSource();
		for(CityPolicEx provice : cityList1){
			for(CityPolicEx city : provice.getChildren()){
				clist.add(city);
			}
		}
		//重新生成一个集合
		List<CityPolic> cityList = new ArrayList<CityPolic>();
		//超级管理员可以将侦查组分配给所有地市
		if(uc.getUsers().getUsersId()!=1){
			String userCity = (new StringBuilder(String.valueOf(cityId))).toString();
			//判断所在地市是否是省厅.
			if("0000".equals(userCity.substring(2, userCity.length()))){
				//判断用户所在省是否有此地市
				for(int i=0;i<clist.size();i++){
					String tcity = (new StringBuilder(String.valueOf(clist.get(i).getCityId()))).toString();
					// Keeps entries whose first two digits match the user's, so user 120000 keeps
					// 120100 and 120200. An entry id with fewer than two digits would make
					// substring throw.
					if(userCity.substring(0, 2).equals(tcity.substring(0, 2))){
						cityList.add(clist.get(i));
						System.out.println(i+":"+clist.get(i).getCityId()+":list.size:"+clist.size());
					}
				}
			}else{
				//当前地市
				for(int i=0;i<clist.size();i++){
					String tcity = (new StringBuilder(String.valueOf(clist.get(i).getCityId()))).toString();
					// Outside a province, the ids are compared numerically and only the user's own
					// city is kept.
					if(clist.get(i).getCityId()==cityId){
						cityList.add(clist.get(i));
						System.out.println(i+":"+clist.get(i).getCityId()+":list.size:"+clist.size());
					}
				}
			}			
		}
		else{
			cityList=clist;
		}
		request.setAttribute("cityList", cityList);
		return mapping.findForward("getCreateScoutGroup");
	}
	
	
	/**
	 * 设置案件数控制
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward setMaxClueCountForward(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		// Prepares the edit page for a group's maximum clue count, stored as a privilege with
		// system -1, user -1, resource code 14 and the group id as data id. When that privilege
		// has opcodes, isModify is true and the first value from the iterator is shown as
		// maxClueCount. With none, isModify is false and no count is set.
		String groupsId = request.getParameter("groupsId");
		Privileges privileges = null;
		boolean isModify = false;
		privileges = PrivilegeUtils.getPrivileges(-1, -1, 14, ConvertUtils
              .toLong(groupsId));
		Set<Integer> opCode = privileges.getOpcodes();
		if(opCode == null || opCode.size() == 0){
			isModify = false;
		}else{
			isModify = true;
			Iterator<Integer> it = opCode.iterator();
			if(it.hasNext()){
				Integer in = it.next();
				request.setAttribute("maxClueCount", in.toString());
			}
		}
		
		request.setAttribute("groupsId", groupsId);
		request.setAttribute("isModify", isModify);
		
		return mapping.getInputForward();
	}
	
	/**
	 * 设置或删除数据控制
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward setMaxClueCount(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		// opFlag 1, or a missing opFlag, saves the limit as the privilege's opcode, with 0 passed
		// as the conversion default for maxClueCount. It uses mode 2 when isModify is the string
		// true and mode 1 otherwise, and reason becomes 1 or 2. opFlag 2 deletes the limit, and
		// reason becomes 3 or 4. Any other opFlag sets no reason.
		String opFlag = request.getParameter("opFlag");//1:设置数据控制 2:取消数据控制
		if(opFlag == null)
			opFlag = "1";
		String groupsId = request.getParameter("groupsId");
		String isModify = request.getParameter("isModify");
	    boolean flag = false;
	    
		if("1".equals(opFlag)){
			String maxClueCount = request.getParameter("maxClueCount");
			Privilege privilege = new Privilege();
			// These values must match the lookup in setMaxClueCountForward, so that the edit page
			// finds what is saved here.
			privilege.setSysId(-1);
			privilege.setUserId(-1);
			privilege.setRescode(14);
			privilege.setDataId(ConvertUtils.toLong(groupsId));
			privilege.setOpcode(ConvertUtils.toInt(maxClueCount, 0));
			if("true".equals(isModify)){
				flag = this.scoutGroupService.setMaxClueCount(privilege, 2);
			}else{
				flag = this.scoutGroupService.setMaxClueCount(privilege, 1);
			}
		    request.setAttribute("reason", (flag ? 1 : 2));
			
		}else if("2".equals(opFlag)){
			flag = this.scoutGroupService.deleteMaxClueCount(ConvertUtils.toLong(groupsId));
			request.setAttribute("reason", (flag ? 3 : 4));
		}
		
		
		return mapping.getInputForward();
	}
	
	//同一警队下是否有别的用户
	public ActionForward isExistOtherUsersForGroup(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// Returns JSON for the leader check. When the service reports other users for groupsIds
		// and leaderAccount, the ids, account and names are echoed with an empty reason. Otherwise
		// reason carries a localized message. Any exception sets success to false.
		String groupsIds = request.getParameter("groupsIds");
		String leaderAccount = request.getParameter("leaderAccount");
		String groupsNames = request.getParameter("groupsNames");
		
		JSONObject json = new JSONObject();
		setXMLResponse(response);
		try
		{
			//是同一警队下是否有别的用户
			boolean  b = this.scoutGroupService.isExistOtherUsersForGroup(groupsIds , leaderAccount);
			json.put("success", true);
			if(b)
			{
				json.put("groupsIds", groupsIds);
				json.put("groupAccount", leaderAccount);
				json.put("groupsNames", groupsNames);
				json.put("reason", "");
			}
			else
			{
				json.put("reason", BeanMessageUtil.getMessage("vmind.there in no other user in the department"));
			}
		}
		catch(Exception ex)
		{
			getLogger().error("no other user in this department." , ex);
			json.put("success", false);
		}
		json.write(response.getWriter());
		return null;
	}	
}
