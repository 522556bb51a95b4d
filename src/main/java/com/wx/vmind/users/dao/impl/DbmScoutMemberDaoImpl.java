/*
 * Reads and writes scout groups: who belongs to a group, which users may be added, each member's
 * per-case powers, and group authorization. Every method builds or picks an SQL string and runs it
 * on DbAppConfig.getMainDbId() through the inherited DbmDaoTemplate helpers (queries, batched
 * DbmUpdateParam updates, counts, paged entity lists, stored procedures). Membership lives in two
 * tables together: groupsUsers rows and usersCases rows for the group's cases, so shifting members
 * in or out writes both. The candidate-member query combines the group's city scope with users
 * holding certain menu privileges, looked up through PrivilegeUtils.
 */
package com.wx.vmind.users.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.cases.domain.CasesEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.users.dao.ScoutMemberDao;
import com.wx.vmind.users.domain.GroupsEx;
import com.wx.vmind.users.domain.Privilege;
import com.wx.vmind.users.domain.UsersEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class DbmScoutMemberDaoImpl extends DbmDaoTemplate implements
		ScoutMemberDao {

	/**
	 * Members of a group other than one given user, with city name, ordered by city id; binds
	 * groupsId, then the excluded usersId.
	 */
	private static final String GROUP_MEMBER = "select C.cityName, B.usersId, B.account, B.name from groupsUsers A, users B,cityPolic C where A.groupsId = ? and A.usersId != ? and  A.usersId = B.usersId and C.cityId = B.cityId order by B.cityId";

	/**
	 * Ends with "A.cityId in ", so callers must append a parenthesised city list, may append more
	 * conditions, and then the ordering; binds status, then the groupsId whose current members are
	 * excluded.
	 */
	private static final String MEMBER = "select A.usersId, A.account, A.name, C.policName from users A, cityPolic C where A.cityId = C.cityId and A.status = ? and A.usersId not in (select C.usersId from groupsUsers C where C.groupsId = ?) and A.cityId in ";

	/**
	 * Binds groupsId, the leader id to exclude, and the user status.
	 */
	private static final String IMPOWERING_MEMBER = "select A.usersId, A.account, A.name from users A, groupsUsers B where B.groupsId = ? and A.usersId = B.usersId and A.usersId != ? and A.status = ?";

	private static final String SCOUT_GROUP = "select A.groupsId, A.name, A.createTime from groups A, groupsUsers B where A.status != ? and B.usersId = ? and A.groupsId = B.groupsId and B.Powerflag in(10,20,30,32)";
	/**
	 * The (+) is an Oracle outer join, so groups with no member holding either bound leader flag
	 * still appear, with null leaderId and account; a group with several such members appears once
	 * per member. Binds status, usersId and the two leader flags.
	 */
	private static final String SCOUT_GROUP_DETAIL = "select e.groupsId, e.name, e.powerflag, f.usersid leaderId, f.account, e.createtime from "
			+ "(select  a.groupsid,  a.name, a.createtime,b.powerflag from groups a, groupsusers b where a.status != ? and a.groupsid = b.groupsid and b.usersid=? and B.Powerflag in(10,20,30,32)) e, "
			+ "(select b.groupsid, c.name,a.usersid,a.account from users a, groupsusers b,groups c where a.usersid=b.usersid and b.groupsid = c.groupsid and (b.powerflag = ? or b.powerflag = ?)) f where e.groupsid=f.groupsid(+)";

	/**
	 * Cases of a group that the user has a usersCases row for, excluding the bound status and
	 * status 70; binds groupsId, usersId, status.
	 */
	private static final String CASES_IMPOWERED = "select A.casesId, A.name, A.status, B.powerFlag from cases A, usersCases B where A.groupsId = ? and B.usersId = ? and A.status != ? and A.status !=70 and A.casesId = B.casesId";

	/**
	 * Must keep the same filter as CASES_IMPOWERED, since its count sizes the pages that
	 * getCasesForPowered2 reads with that query.
	 */
	private static final String CASES_IMPOWERED_COUNT = "select count(A.casesId) from cases A, usersCases B where A.groupsId = ? and B.usersId = ? and A.status != ? and A.status !=70 and A.casesId = B.casesId";

	private static final String CREATE_USERSCASES = "insert into usersCases(usersId, casesId, powerFlag) values(?, ?, ?)";

	private static final String GET_GROUPS_CASES = "select casesId from cases where groupsId = ? and status != ?";

	/**
	 * Batch rows bind powerFlag, usersId, casesId in that order.
	 */
	private static final String SET_CASES_POWERFLAG = "update usersCases set powerFlag = ? where usersId = ? and casesId = ?";

	private static final String SET_ADDCASES = "update groupsUsers set addCasesFlag = ? where usersId = ? and groupsId = ?";

	private static final String GET_ADDCASES = "select * from groupsUsers where groupsId = ? and usersId = ?";

	@Override
	public List getAllScoutMember(int groupId, String usersId)
			throws DaoException {

		return executeQuery(DbAppConfig.getMainDbId(), false, UsersEx.class,
				GROUP_MEMBER, groupId, usersId);
	}

	/**
	 * Builds an SQL list from city ids with a trailing space, e.g. cities 310100 and 310200 give
	 * "(310100,310200) "; the substring drops the last comma.
	 */
	private String getSQL(List<CityPolic> list) {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i).getCityId() + ",");
		}
		return new String(sb.substring(0, sb.length() - 1) + ") ");
	}

	@Override
	public List getAllScoutMember(int groupId, UserContext uc)
			throws DaoException, Exception {

		// Assumes the group's city matches at least one cityPolic row, because only the first row
		// is read below.
		String sql = "select * from cityPolic where cityid in (select cityId from groups where groupsId = ?)";
		List<CityPolic> ar = executeQuery(DbAppConfig.getMainDbId(), false,
				CityPolic.class, sql, groupId);
		int cityId = ar.get(0).getCityId();
		String cities = "";
		// a city id ending in 0000 stands for all cities sharing its prefix
		if (cityId % 10000 != 0) {
			// E.g. city 310105 gives 310105 % 10000 = 105, so the list holds only "(310105)".
			cities = "(" + cityId + ")";
		} else {
			// E.g. city 310000 binds 31, and trunc(cityid/10000) = 31 matches every city from
			// 310000 to 319999.
			String sql2 = "select * from citypolic where trunc(cityid/10000,0) = ?";
			List<CityPolic> cityPolic = executeQuery(DbAppConfig.getMainDbId(),
					false, CityPolic.class, sql2, cityId / 10000);
			cities = getSQL(cityPolic);
		}

		String userIds = "";
		// Menu entries from three getMenuBusiness calls (second argument 3, 2 and 4) are merged
		// into one list whose menu ids become the opcode filter below.
		List<MenuBusiness> mslist = PrivilegeUtils.getMenuBusiness(-1, 3);
		mslist.addAll(PrivilegeUtils.getMenuBusiness(-1, 2));

		mslist.addAll(PrivilegeUtils.getMenuBusiness(-1, 4));
		String menuIds = "";
		int[] opcodes = new int[0];

		for (MenuBusiness ms : mslist) {
			// Ids are joined with a leading comma that the next check strips, e.g. menus 5 and 7
			// give ",5,7" and then "5,7".
			menuIds += "," + ms.getMenuId();
			opcodes = ArrayUtils.add(opcodes, ms.getMenuId());
		}
		if (menuIds.length() > 0) {
			menuIds = menuIds.substring(1);
		}

		// users holding any of the menu permissions above
		Map<String, Object> conditions = new HashMap<String, Object>();
		// PrivilegeUtils.getPrivileges takes a raw query under the "sql" key; rescode comes from
		// getRescode("menu4user").
		conditions
				.put("sql",
						"select distinct userid from privilege where rescode="
								+ PrivilegeUtils.getRescode("menu4user")
								+ " and opcode in(" + menuIds + ")");
		try {
			List<Privilege> list = PrivilegeUtils.getPrivileges(conditions);
			for (Privilege p : list) {
				// Wrapping the id in commas keeps user 12 from matching inside an entry such as
				// 112.
				if (userIds.indexOf("," + p.getUserId() + ",") != -1)
					continue;
				userIds += "," + p.getUserId();

			}
			// Only when at least one user was found does the list become a clause such as "and
			// A.usersId in (3,8)"; otherwise userIds stays empty and no privilege filter is added.
			if (userIds.indexOf(",") > -1) {
				userIds = "and A.usersId in (" + (userIds.substring(1)) + ")";
			}
		} catch (Exception e) {
			System.out.println("not find user in power");
		}
		// Binds status 1 and groupId into MEMBER after the city list and optional user clause are
		// appended.
		return executeQuery(
				DbAppConfig.getMainDbId(),
				false,
				UsersEx.class,
				MEMBER
						+ cities
						+ userIds
						+ " order by A.cityId",
				1, groupId);
	}

	/**
	 * Deletes a user's groupsUsers rows in every group at once; usersCases rows are left in place.
	 */
	private static String REMOVE_SCOUT_MEMBER = "delete groupsUsers where usersId = ?";
	/**
	 * Same as SCOUT_GROUP except that power flag 40 is accepted instead of 32.
	 */
	private static final String SCOUT_GROUP_All = "select A.groupsId, A.name, A.createTime from groups A, groupsUsers B where A.status != ? and B.usersId = ? and A.groupsId = B.groupsId and B.Powerflag in(10,20,30,40)";

	@Override
	public void removeScoutMember(List usersIds) throws DaoException {
		// One batch entry per user id, sent in a single executeUpdate.
		DbmUpdateParam updateParam1 = new DbmUpdateParam();
		updateParam1.setSql(REMOVE_SCOUT_MEMBER);
		updateParam1.setDbIds(DbAppConfig.getMainDbId());
		for (int i = 0; i < usersIds.size(); i++) {
			updateParam1.addBatch(usersIds.get(i));
		}
		executeUpdate(updateParam1);
	}

	@Override
	public void removeScoutMember(String usersId) throws DaoException {
		DbmUpdateParam updateParam1 = new DbmUpdateParam();
		updateParam1.setSql(REMOVE_SCOUT_MEMBER);
		updateParam1.setDbIds(DbAppConfig.getMainDbId());
		updateParam1.addBatch(usersId);
		executeUpdate(updateParam1);
	}

	@Override
	public void shiftInScoutMember(int groupId, List memberIds)
			throws DaoException {
		GroupsUsers[] arr = new GroupsUsers[memberIds.size()];
		for (int i = 0; i < memberIds.size(); i++) {
			GroupsUsers gu = new GroupsUsers();
			gu.setGroupsId(groupId);
			// Appending "" lets list elements be Integer or String; a non-numeric id throws
			// NumberFormatException before anything is written.
			gu.setUsersId(Integer.parseInt(memberIds.get(i) + ""));
			arr[i] = gu;
		}
		// Memberships are created before case rights are granted.
		createEntities(DbAppConfig.getMainDbId(), arr);

		// Each new member gets powerFlag 1 on every case of the group whose status is not 0, e.g.
		// 2 members and 3 cases give 6 batch rows; with no such cases no second update is sent.
		List list = executeQuery(DbAppConfig.getMainDbId(), false, Cases.class,
				GET_GROUPS_CASES, groupId, 0);
		if (list != null && list.size() > 0) {
			DbmUpdateParam updateParam = new DbmUpdateParam();
			updateParam.setSql(CREATE_USERSCASES);
			updateParam.setDbIds(DbAppConfig.getMainDbId());
			for (int i = 0; i < memberIds.size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					Cases cases = (Cases) list.get(j);
					updateParam.addBatch(memberIds.get(i), cases.getCasesId(),
							1);
				}
			}
			executeUpdate(updateParam);
		}
	}

	@Override
	public void shiftOutScoutMember(int groupId, List memberIds)
			throws DaoException {
		String sql1 = "delete groupsUsers where groupsId = ? and usersId = ?";
		// Removes the member's rights on all cases of the group, whatever their status.
		String sql2 = "delete usersCases where casesId in (select casesId from cases where groupsId = ?) and usersId = ?";
		DbmUpdateParam updateParam1 = new DbmUpdateParam();
		updateParam1.setSql(sql1);
		updateParam1.setDbIds(DbAppConfig.getMainDbId());
		DbmUpdateParam updateParam2 = new DbmUpdateParam();
		updateParam2.setSql(sql2);
		updateParam2.setDbIds(DbAppConfig.getMainDbId());
		// Both batches bind the same (groupId, memberId) pair, in that order.
		for (int i = 0; i < memberIds.size(); i++) {
			updateParam1.addBatch(groupId, memberIds.get(i));
			updateParam2.addBatch(groupId, memberIds.get(i));
		}
		// The membership delete runs first and the case-rights delete second, as two separate
		// updates.
		executeUpdate(updateParam1);
		executeUpdate(updateParam2);
	}

	@Override
	public void setPowerForCase(int groupsId, int usersId,
			boolean addCasesFlag, int[][] powers) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_ADDCASES);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		// The add-cases flag is written even when powers is null or empty.
		updateParam.addBatch(addCasesFlag, usersId, groupsId);
		executeUpdate(updateParam);
		if (powers != null && powers.length > 0) {
			DbmUpdateParam updateParam1 = new DbmUpdateParam();
			updateParam1.setSql(SET_CASES_POWERFLAG);
			updateParam1.setDbIds(DbAppConfig.getMainDbId());
			for (int i = 0; i < powers.length; i++) {
				// Each powers row is {casesId, powerFlag}, e.g. {101, 2} sets powerFlag 2 on case
				// 101; only existing usersCases rows change, since this is an update and not an
				// insert.
				updateParam1.addBatch(powers[i][1], usersId, powers[i][0]);
			}
			executeUpdate(updateParam1);
		}
	}

	@Override
	public List getCasesForPowered(int groupsId, int usersId)
			throws DaoException {

		return executeQuery(DbAppConfig.getMainDbId(), false, CasesEx.class,
				CASES_IMPOWERED, groupsId, usersId, 0);
	}

	@Override
	public PageData getCasesForPowered2(Page page, int groupsId, int usersId)
			throws DaoException {
		List list = null;
		// The count uses the same binds as the page query: groupsId, usersId, status 0.
		int count = getCount(DbAppConfig.getMainDbId(), CASES_IMPOWERED_COUNT,
				groupsId, usersId, 0);
		// With no rows, an empty list is returned and the page's row count is left unchanged.
		if (count == 0)
			list = new ArrayList();
		else {
			// Row count is set before getEntityList, which is given page.getRowCount() to compute
			// the page.
			page.setRowCount(count);
			list = getEntityList(DbAppConfig.getMainDbId(), CasesEx.class,
					CasesEx.getTableName(), CasesEx.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(),
					CASES_IMPOWERED, groupsId, usersId, 0);
		}

		return new PageData(page, list);
	}

	@Override
	public boolean getAddCasesFlag(int groupsId, int usersId)
			throws DaoException {
		// Reads only the first matching row; true only when its addCasesFlag equals 1, false when
		// no row exists.
		List list = executeQuery(DbAppConfig.getMainDbId(), false,
				GroupsUsers.class, GET_ADDCASES, groupsId, usersId);
		if (list != null && list.size() > 0) {
			GroupsUsers gu = (GroupsUsers) list.get(0);
			if (gu.getAddCasesFlag() == 1)
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public int getPowerForCase(String memberId) throws DaoException {
		return 0;
	}

	@Override
	public List getImpowerUsers(int groupId, int leaderId) throws DaoException {

		// Binds status 1 and excludes the leader from the result.
		return executeQuery(DbAppConfig.getMainDbId(), false, Users.class,
				IMPOWERING_MEMBER, groupId, leaderId, 1);
	}

	@Override
	public List getAllScoutGroup(int usersId, boolean isDetail)
			throws DaoException {
		if (isDetail) {
			// Binds status 0, usersId and leader flags 30 and 32, returning leader id and account
			// per group.
			return executeQuery(DbAppConfig.getMainDbId(), false,
					GroupsEx.class, SCOUT_GROUP_DETAIL, 0,
					usersId, 30, 32);
		}
		return executeQuery(DbAppConfig.getMainDbId(), false, Groups.class,
				SCOUT_GROUP, 0, usersId);
	}

	@Override
	public List getAllScoutGroupNew(int usersId, Page page, int flag)
			throws DaoException {

		// Same query as sql below but without the rn bounds, used when flag is 1 to return all
		// rows.
		String sqlAll =  "select  groupsid,name, powerflag,leaderid, account,createtime  from "
						+"(select e.groupsId,e.name, e.powerflag,f.usersid    leaderId,f.account, e.createtime, rownum   rn from "
					    +"(select a.groupsid, a.name, a.createtime, b.powerflag  from groups a, groupsusers b "
					    +"   where a.status != ?    and a.groupsid = b.groupsid   " 
					    +" and b.usersid = ?    and B.Powerflag in (10, 20, 30, 32)) e, "
					    +"   (select b.groupsid, c.name, a.usersid, a.account        from users a, groupsusers b, groups c "
					    +"  where a.usersid = b.usersid    and b.groupsid = c.groupsid     and (b.powerflag = ? or b.powerflag = ?)) f "
					    +"  where e.groupsid = f.groupsid(+)   " 
					    +"  ) e ";

		// rownum is numbered over the joined rows and then bounded, e.g. page 2 with size 10 keeps
		// rn 11 to 20.
		String sql=    "select  groupsid,name, powerflag,leaderid, account,createtime  from "
				+"(select e.groupsId,e.name, e.powerflag,f.usersid    leaderId,f.account, e.createtime, rownum   rn from "
			    +"(select a.groupsid, a.name, a.createtime, b.powerflag  from groups a, groupsusers b "
			    +"   where a.status != ?    and a.groupsid = b.groupsid   " 
			    +" and b.usersid = ?    and B.Powerflag in (10, 20, 30, 32)) e, "
			    +"   (select b.groupsid, c.name, a.usersid, a.account        from users a, groupsusers b, groups c "
			    +"  where a.usersid = b.usersid    and b.groupsid = c.groupsid     and (b.powerflag = ? or b.powerflag = ?)) f "
			    +"  where e.groupsid = f.groupsid(+)   " 
			    +"  ) e where rn > "+((page.getPage()-1)*page.getPageSize()) +" and rn < =  "+(page.getPage()*page.getPageSize());

		 String sqls= sql ;
		 if(flag==1){
			 sqls =sqlAll;
		 }
		return executeQuery(DbAppConfig.getMainDbId(), false, GroupsEx.class,
				sqls, 0, usersId, 30, 32);
	}

	//群成员分页
	@Override
	public List getAllScoutMemberNew(int groupsId, String usersId, Page page, int flag)
			throws DaoException {

		// The inner query is ordered by city before rownum is taken, so pages follow city order;
		// page 1 with size 20 keeps rn 1 to 20.
		String sql= "select cityname,usersid,account,name from" 
			   +" (select name,cityname,account,usersid,rownum rn from"
			   +" (  select C.cityName, B.usersId, B.account, B.name   from groupsUsers A, users B,"
			   +" cityPolic C where A.groupsId = ?  and A.usersId != ?      and A.usersId = B.usersId and C.cityId = B.cityId " 
			   +" order by B.cityId ))  "
			   +"where rn > "+((page.getPage()-1)*page.getPageSize())+" and rn < = "+(page.getPage()*page.getPageSize());

		// Unbounded form chosen when flag is 1.
		String sqlAll= "select cityname,usersid,account,name from" 
					   +" (select name,cityname,account,usersid,rownum rn from"
					   +" (  select C.cityName, B.usersId, B.account, B.name   from groupsUsers A, users B,"
					   +" cityPolic C where A.groupsId = ?  and A.usersId != ?      and A.usersId = B.usersId and C.cityId = B.cityId " 
					   +" order by B.cityId )) ";
		String sqls=sql;
		if(flag==1){
			sqls = sqlAll;
		}

		// Binds groupsId and the usersId to leave out.
		return executeQuery(DbAppConfig.getMainDbId(), false, UsersEx.class,
				sqls, groupsId, usersId);
	}

	@Override
	public void impowerUsers(int groupId, int leaderId, String account)
			throws DaoException {
		// Granting and revoking share one procedure with arguments leaderId, groupId, account; the
		// last argument is 0 here and 1 in revokeUsers.
		executeProcUpdate(DbAppConfig.getMainDbId(),
				"cases_process_pkg.groups_authorize", leaderId, groupId,
				account, 0);

	}

	@Override
	public void revokeUsers(int groupId, int leaderId, String account)
			throws DaoException {

		executeProcUpdate(DbAppConfig.getMainDbId(),
				"cases_process_pkg.groups_authorize", leaderId, groupId,
				account, 1);
	}

	@Override
	public List getAllScoutGroup(int usersId) throws DaoException {
		// Lists the user's groups where the power flag is 10, 20, 30 or 40, excluding groups with
		// status 0.
		return executeQuery(DbAppConfig.getMainDbId(), false, Groups.class,
				SCOUT_GROUP_All, 0, usersId);
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
