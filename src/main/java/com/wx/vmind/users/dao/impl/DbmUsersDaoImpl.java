/*
 * Reads and writes user accounts and the records tied to them: roles, groups, privileges,
 * data-source grants, protocols, alarm resources and city scoping. Every statement goes through
 * the inherited DbmDaoTemplate helpers against DbAppConfig.getMainDbId(). Read methods load users
 * rows and then decorate the UsersEx beans with role names from privilege rows, group names,
 * cityPolic details and menu selections. Write methods keep the alarmResource row named after each
 * account in step with the user's mobile, and they report changed users to UserContextInfo with a
 * numeric code. Further methods build province-to-city trees of data sources and turn them into
 * device id lists.
 */
package com.wx.vmind.users.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.SqlCondition;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.UserContextInfo;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.data.domain.Column;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.Menu;
import com.wx.vmind.domain.business.Role;
import com.wx.vmind.domain.business.UserDataSource;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.domain.business.UsersRole;
import com.wx.vmind.system.domain.AlarmResourceEx;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.users.dao.PrivilegeDao;
import com.wx.vmind.users.dao.UsersDao;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.Privilege;
import com.wx.vmind.users.domain.RoleMenuEx;
import com.wx.vmind.users.domain.UserCityEx;
import com.wx.vmind.users.domain.UserDataSourceEx;
import com.wx.vmind.users.domain.UsersA;
import com.wx.vmind.users.domain.UsersEx;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

public class DbmUsersDaoImpl extends DbmDaoTemplate implements UsersDao {
	private static final String MODIFY_PASSWORD = "update users set password = ? where account = ?";

	private static final String START_STATUS = "update users set status = ? where usersId = ?";

	/**
	 * The usersId != 0 guard means this update never touches the row with id 0. It also stamps
	 * lastStopTime, which START_STATUS leaves alone.
	 */
	private static final String STOP_STATUS = "update users set status = ?, lastStopTime = ? where usersId != 0 and usersId = ?";

	/**
	 * Joins users to usersRole so that role rows can be found by account name instead of by id.
	 */
	private static final String USERS_ROLE = "select B.* from users A, usersRole B where B.usersId = A.usersId and A.account = ?";
	// user对应的roleInfo信息
	private static final String USERS_ROLE1 = "select * from usersRole where usersId = ?";

	/**
	 * loginTimes is incremented inside the SQL, so the previous count never has to be read first.
	 */
	private static final String MODIFY_LOGON_INFO = "update users set lastLoginIp = ?, lastLoginMac = ?, lastLoginTime = ?, loginTimes = loginTimes + 1 where usersId = ?";

	/**
	 * The second placeholder is a group status to exclude. The callers bind 0, which is the status
	 * that removeUsers writes.
	 */
	private static final String GROUPS = "select A.name from groups A, groupsUsers B where B.usersId = ? and A.status != ? and A.groupsId = B.groupsId";

	/**
	 * Returns only the memberships whose Powerflag is one of 10, 20, 30 or 32, in groups that are
	 * not at the excluded status.
	 */
	private static final String MY_GROUPS = "select B.* from groups A, groupsUsers B where B.usersId = ? and A.status != ? and A.groupsId = B.groupsId and B.Powerflag in(10,20,30,32)";

	/**
	 * Counts accounts with the given name, ignoring rows at the bound status. createUsers uses
	 * this count as its duplicate check.
	 */
	private static final String USERS_COUNT_BY_ACCOUNT = "select count(usersId) from users where account = ? and status != ?";

	/**
	 * Set through setPrivilegeDao. modifyUsers (when the city changes) and getUserProtocolsList
	 * dereference it, so it must be set before either is called.
	 */
	private PrivilegeDao privilegeDao;

	/**
	 * The second parameter excludes one status. Callers pass 0, so users soft-deleted by
	 * removeUsers are not found.
	 */
	private static final String GET_USERS = "select * from users where account = ? and status != ?";

	private static final String GET_USERS_NOT_DEL = "select * from users where usersId = ? and status != ?";

	private static final String GETUSERSROLE = "select roleId,menuIds from usersRole where usersId = ?";

	public void setPrivilegeDao(PrivilegeDao privilegeDao) {
		this.privilegeDao = privilegeDao;
	}

	@Override
	public List getUsersRoleByAccount(String account) throws DaoException {
		List<UsersRole> list = executeQuery(DbAppConfig.getMainDbId(), false, UsersRole.class,
				USERS_ROLE, account);

		return list;
	}

	/**
	 * The timestamp comes from the application server clock, not from the database. The login
	 * counter is incremented in the same statement.
	 */
	@Override
	public void modifyLogonInfo(int usersId, String ip, String mac) throws DaoException {
		Timestamp st = new Timestamp(System.currentTimeMillis());
		executeUpdate(DbAppConfig.getMainDbId(), MODIFY_LOGON_INFO, ip, mac, st, usersId);
	}

	/**
	 * Returns null when no row matches. Otherwise only the first row is used, then decorated in
	 * turn with role names, group names, city data and menu selections.
	 */
	@Override
	public UsersEx getUserByAccount(String account) throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), UsersEx.class, GET_USERS, account,
				Integer.valueOf(0));

		UsersEx users = null;
		if (list != null && list.size() > 0) {
			users = (UsersEx) list.get(0);
			// getRoleMap takes a comma list of ids. Passing a single id gives an IN list of one,
			// and the result is read back under the same id string.
			Map<String, String> map = getRoleMap(users.getUsersId() + "");
			users.setRoleNames(map.get(users.getUsersId() + ""));

			getGroupsNames(users);

			// Must run after the users row is loaded, because getCityPolic looks up cityPolic by
			// the user's cityId.
			getCityPolic(users);
			getSelectedIds2(users);
		}
		return users;
	}

	/**
	 * Unlike getUserByAccount, this fills only roleIds and the menu selections. Role names, group
	 * names and city fields stay as loaded.
	 */
	@Override
	public UsersEx getUserByIdNotDel(int userId) throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), UsersEx.class, GET_USERS_NOT_DEL,
				Integer.valueOf(userId), Integer.valueOf(0));

		UsersEx users = null;
		if (list != null && list.size() > 0) {
			users = (UsersEx) list.get(0);

			List<UsersRole> roleList = executeQuery(DbAppConfig.getMainDbId(), false,
					UsersRole.class, "select roleId from usersrole where usersId = ?",
					Integer.valueOf(userId));
			if (roleList != null) {
				// The ids carry a trailing comma. For roles 2 and 5 this gives "2,5,". With no
				// usersrole rows the value is the empty string.
				String ids = "";
				for (UsersRole ur : roleList) {
					ids += ur.getRoleId() + ",";
				}
				users.setRoleIds(ids);
			}
			getSelectedIds2(users);
		}
		return users;
	}

	/**
	 * 获取user权限集
	 */
	@SuppressWarnings("all")
	private void getSelectedIds2(UsersEx users) throws DaoException {
		// Builds the user's menu selections from privilege rows with rescode 13. In those rows
		// opcode is a menu id and sysid groups the menus. The result goes into roleMenuNameMap,
		// roleMenuIdMap, roleMenuList and selectedIds.
		StringBuffer sql = new StringBuffer("");
		sql.append("select t.opcode menuid,t.sysid sysid from privilege t ");
		sql.append(" where rescode = 13 and userid  in (").append(users.getUsersId()).append(")");
		DbmQueryParam queryParam = new DbmQueryParam();
		queryParam.setProc(false);
		queryParam.setDbIds(DbAppConfig.getMainDbId());
		queryParam.setSql(sql.toString());
		queryParam.setBeanClass(HashMap.class);
		// Rows come back as HashMaps. The loop reads the keys "SYSID" and "MENUID", so it expects
		// the aliases in upper case.
		List<HashMap> tmpList = (List<HashMap>) executeQuery(queryParam);
		Map<String, String> sysidMap = new HashMap<String, String>();
		for (HashMap map : tmpList) {
			String sysid = map.get("SYSID") + "";
			String menuid = map.get("MENUID") + "";
			// Collects the menu ids per sysid as a comma string. For example, rows (3,10), (3,11)
			// and (5,40) give {3:"10,11", 5:"40"}.
			if (sysidMap.get(sysid) == null) {
				sysidMap.put(sysid, menuid);
			} else {
				sysidMap.put(sysid, sysidMap.get(sysid) + "," + menuid);
			}
		}

		String selectedIds = "";
		// HashMap iteration order is not defined, so the order of sysids in selectedIds and
		// roleMenuList is not fixed.
		for (Map.Entry<String, String> entry : sysidMap.entrySet()) {
			StringBuffer menusql = new StringBuffer(
					"select menuId,parentId,name from menu where menuId in (");
			String[] menuids = entry.getValue().split(",");
			for (int i = 0; i < menuids.length; i++) {
				if (i == 0) {
					menusql.append(menuids[i]);
				} else {
					menusql.append(",").append(menuids[i]);
				}
			}
			menusql.append(") order by parentId,menuId");
			List<Menu> menuList = executeQuery(DbAppConfig.getMainDbId(), Menu.class,
					menusql.toString());
			StringBuffer menuNames = new StringBuffer();
			StringBuffer menuIds = new StringBuffer();
			// The map starts with every menu of this sysid. The next loop removes every id that is
			// another row's parent, so only leaf menus remain. For example, menus 10 (parent 0),
			// 11 (parent 10) and 12 (parent 10) leave 11 and 12.
			Map<Integer, String> map = new HashMap<Integer, String>();
			for (Menu menu : menuList) {
				map.put(Integer.valueOf(menu.getMenuId()), menu.getName());
				menuNames.append(menu.getName() + ",");
				menuIds.append(menu.getMenuId() + ",");
			}
			for (Menu menu : menuList) {
				map.remove(Integer.valueOf(menu.getParentId()));
			}
			for (Map.Entry<Integer, String> entry2 : map.entrySet()) {
				// selectedIds accumulates "sysid-menuId" pairs across all sysids, such as
				// "3-11,3-12,". It is never reset inside the loop.
				selectedIds += entry.getKey() + "-" + entry2.getKey() + ",";
			}
			users.getRoleMenuNameMap().put(ConvertUtils.toInt(entry.getKey()),
					menuNames.toString().replaceAll("&nbsp;", ""));
			users.getRoleMenuList().add(entry.getKey());
			users.getRoleMenuIdMap().put(ConvertUtils.toInt(entry.getKey()),
					menuIds.substring(0, menuIds.lastIndexOf(",")));
			menuNames = new StringBuffer();
			menuIds = new StringBuffer();
			// Re-set after each sysid with the trailing comma cut off. After the loop it holds the
			// pairs of every sysid.
			if (selectedIds.length() > 0) {
				users.setSelectedIds(selectedIds.substring(0, selectedIds.lastIndexOf(",")));
			}
		}
	}

	/**
	 * 取得权限集
	 */
	@SuppressWarnings("all")
	private void getSelectedIds(UsersEx users) throws DaoException {
		List<UsersRole> list = executeQuery(DbAppConfig.getMainDbId(), UsersRole.class,
				"select roleId,menuIds from usersRole where usersId = ?",
				Integer.valueOf(users.getUsersId()));
		String selectedIds = "";
		StringBuffer menuNames = new StringBuffer();
		StringBuffer menuIds = new StringBuffer();
		String GETSELECTEDIDS = "";
		for (UsersRole ur : list) {
			GETSELECTEDIDS = new StringBuilder(
					"select menuId,parentId,name from menu where menuId in (").append(
					ur.getMenuIds()).append(") order by parentId,menuId").toString();
			List<Menu> menuList = executeQuery(DbAppConfig.getMainDbId(), Menu.class,
					GETSELECTEDIDS);
			Map<Integer, String> map = new HashMap<Integer, String>();
			if (menuList != null && menuList.size() > 0) {
				for (Menu menu : menuList) {
					map.put(Integer.valueOf(menu.getMenuId()), menu.getName());
					menuNames.append(menu.getName() + ",");
					menuIds.append(menu.getMenuId() + ",");
				}
				for (Menu menu : menuList) {
					map.remove(Integer.valueOf(menu.getParentId()));
				}
				for (Map.Entry<Integer, String> entry : map.entrySet()) {
					selectedIds += ur.getRoleId() + "-" + entry.getKey() + ",";
				}
				users.getRoleMenuNameMap().put(ur.getRoleId(),
						menuNames.toString().replaceAll("&nbsp;", ""));
				users.getRoleMenuList().add(ur.getMenuIds());
				users.getRoleMenuIdMap().put(ur.getRoleId(),
						menuIds.substring(0, menuIds.lastIndexOf(",")));
				menuNames = new StringBuffer();
				menuIds = new StringBuffer();
				users.setSelectedIds(selectedIds.substring(0, selectedIds.lastIndexOf(",")));
			}
		}
	}

	private final String CITYPOLICBYCITYID = "select cityId,cityName,policName,cityLevel from cityPolic where cityid = ?";

	/**
	 * A cityPolic row overrides everything else, including the fixed level 0 and message names
	 * given to user id 1. A user with no row who is not admin gets level -1.
	 */
	private void getCityPolic(UsersEx users) throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class, CITYPOLICBYCITYID,
				Integer.valueOf(users.getCityId()));
		// User id 1 first gets level 0 and two message-resource names. These only survive when its
		// cityId has no cityPolic row.
		if (users.getUsersId() == 1) {
			users.setCityLevel(0);
			users.setPolicName(BeanMessageUtil.getMessage("vmind.super.administrator"));
			users.setCityName(BeanMessageUtil.getMessage("vmind.rui.security.technology"));
		}
		if (list != null && list.size() > 0) {
			CityPolicEx cp = (CityPolicEx) list.get(0);
			users.setCityLevel(cp.getCityLevel());
			users.setPolicName(cp.getPolicName());
			users.setCityName(cp.getCityName());
		} else {
			if (!users.isAdmin()) {
				users.setCityLevel(-1);
			}
		}
	}

	private static final String REMOVE_USERSROLE = "delete from usersRole where usersId = ?";

	/**
	 * Replaces the user's roles completely. All usersRole rows are deleted first, then rebuilt
	 * from roleList and roleMenuList. The user is then reported to UserContextInfo with code 7.
	 */
	@Override
	public void modifyUsersRole(UsersEx user) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERSROLE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(Integer.valueOf(user.getUsersId()));
		executeUpdate(updateParam);

		createUsersRole(user);
		
		// 添加修改过权限的用户ID
		UserContextInfo.addModifyedUser(user.getUsersId(), 7);
	}

	/**
	 * Adds one batch entry per id, so a single executeUpdate clears the usersRole rows of all
	 * listed users.
	 */
	@Override
	public void removeUsersRole(List ids) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERSROLE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for (int i = 0; i < ids.size(); i++) {
			updateParam.addBatch(ids.get(i));
		}
		executeUpdate(updateParam);
	}

	@Override
	public void removeUsersRole(String id) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERSROLE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(id);
		executeUpdate(updateParam);
	}

	private void getRoleNames(String userId, UsersEx users) throws DaoException {
		List list = getUsersRole(userId);
		String ids = "";
		String names = "";
		for (int i = 0; i < list.size(); i++) {
			UsersRole ur = (UsersRole) list.get(i);
			if (i == 0) {
				ids = ur.getRoleId() + "";
				names = SystemConstants.getRolesName(ur.getRoleId());
				users.getRoleNameMap().put(ur.getRoleId(), names);
			} else {
				ids += "," + ur.getRoleId();
				names += "," + SystemConstants.getRolesName(ur.getRoleId());
				users.getRoleNameMap().put(ur.getRoleId(),
						SystemConstants.getRolesName(ur.getRoleId()));
			}
		}
		users.setRoleNames(names);
		users.setRoleIds(ids);
	}

	/**
	 * Joins the names with "," and no space. It skips groups at status 0 and leaves an empty
	 * string when the user has none. getGroupMap instead uses ", " and has no status filter.
	 */
	private void getGroupsNames(UsersEx users) throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), false, Groups.class, GROUPS, Integer
				.valueOf(users.getUsersId()), Integer.valueOf(0));
		String names = "";
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Groups groups = (Groups) list.get(i);
				if (i == 0) {
					names = groups.getName();
				} else {
					names += "," + groups.getName();
				}
			}
		}
		users.setGroupName(names);
	}

	/**
	 * Loads by primary key with no status check, so soft-deleted users are returned too. Role
	 * names, group names and city data are filled in, but menu selections are not.
	 */
	@Override
	public UsersEx getUserById(String userId) throws DaoException {
		UsersEx users = getEntity(DbAppConfig.getMainDbId(), UsersEx.class, UsersEx
				.getTableName(), UsersEx.getPrimaryName(), userId);
		Map<String, String> map = getRoleMap(userId);
		users.setRoleNames(map.get(userId));

		getGroupsNames(users);

		getCityPolic(users);
		return users;
	}

	/**
	 * Returns null when no entity is found or its usersId is not positive.
	 */
	@Override
	public String getUserNameById(String userId) throws DaoException {
		String userName = null;
		UsersEx users = getEntity(DbAppConfig.getMainDbId(), UsersEx.class, UsersEx
				.getTableName(), UsersEx.getPrimaryName(), userId);
		if (users != null && users.getUsersId() > 0) {
			userName = users.getName();
		}
		return userName;
	}

	/**
	 * Soft delete: status becomes 0 and deleteTime is stamped. The row stays, and the read queries
	 * that exclude status 0 stop returning it.
	 */
	private static final String REMOVE_USERS = "update users set status = ?, deleteTime = ? where usersId != 0 and usersId = ?";

	/**
	 * The same user id is bound three times. The query gives the user a powerflag 1 userscases row
	 * for every case whose status is not 0 in any group the user belongs to. It skips (casesid,
	 * usersid) pairs that already exist, so reruns add no duplicates.
	 */
	private static final String HANDLE_POWER_RESTART_USER = "insert into userscases (usersid, casesid, powerflag) " +
			" select ? usersid, casesid, 1 powerflag from cases c where c.status not in (0) " +
			" and c.groupsid in " +
			" (select gu.groupsid " +
			" from groupsusers gu where gu.usersid = ?) " +
			" and (casesid, ?) not in (select casesid, usersid from userscases)";
	/**
	 * Soft-deletes every id in one batch, with a fresh timestamp per entry. It then deletes the
	 * alarm resources named after each of those accounts.
	 */
	@Override
	public void removeUsers(List ids) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERS);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for (int i = 0; i < ids.size(); i++) {
			updateParam.addBatch(Integer.valueOf(0), new Timestamp(System
					.currentTimeMillis()), ids.get(i));
		}
		executeUpdate(updateParam);
		// 删除人员时删除所对应的报警信息
		removeAlarmMobile(ids);
	}

	/**
	 * Does nothing for a null or empty list. For each id it runs two deletes with the same
	 * parameter object, reset each time with setSql and setSqlParamValues.
	 */
	private void removeAlarmMobile(List ids) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		if (ids != null && ids.size() > 0) {
			for (int i = 0; i < ids.size(); i++) {
				// The alarm name is expected to look like "account(name)". The Oracle substr with
				// start 0 reads from the first character up to before '('. "abc(Bob)" gives "abc";
				// a name without '(' gives a negative length and matches nothing.
				updateParam.setSql("delete from cluealarmresource c where c.alarmresourceid in(select distinct a.alarmresourceid from alarmResource a where substr(a.name, 0, INSTR(a.name, '(') - 1) = (select u.account from users u where u.usersid = ?))");
				updateParam.setSqlParamValues(ids.get(i));
				// Clue rows are deleted first because their subquery finds the alarmResource ids.
				// Once the alarmResource rows are gone, those clue rows could no longer be
				// matched.
				executeUpdate(updateParam);
				updateParam.setSql("delete from alarmResource a where substr(a.name,0,INSTR(a.name,'(')-1) = (select u.account from users u where u.usersid = ?)");
				updateParam.setSqlParamValues(ids.get(i));
				executeUpdate(updateParam);
			}
		} else {
			return;
		}
	}
	
	/**
	 * Each id is cast to String for getUserById, so the list must hold Strings. Each loaded user
	 * then goes through createAlarmMobile, which updates or inserts its alarm row.
	 */
	private void insertAlarmMobile(List ids) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		if (ids != null && ids.size() > 0) {
			for (int i = 0; i < ids.size(); i++) {
				UsersEx ue = getUserById((String)ids.get(i));
				createAlarmMobile(ue);
			}
		} else {
			return;
		}
	}

	@Override
	public void removeUsers(String userId) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERS);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(Integer.valueOf(0), new Timestamp(System
				.currentTimeMillis()), userId);
		executeUpdate(updateParam);
	}

	/**
	 * The inner join to cityPolic leaves out users whose cityId has no cityPolic row. Callers
	 * append further " and ..." conditions.
	 */
	private static final String USERS_COUNT = "select count(usersId) from users U,cityPolic c where status != ? and U.cityId = c.cityId";

	@Override
	public int createUsers(UsersEx user) throws DaoException {
		int count = 0;

		count = getCount(DbAppConfig.getMainDbId(), USERS_COUNT_BY_ACCOUNT, user.getAccount()
				.trim(), 0);
		if (count == 0) {

			createEntity(DbAppConfig.getMainDbId(), user);

			// 根据用户的信息生成报警资源表的内容
			createAlarmMobile(user);
		}
		return count;
	}
	
	// 用户有手机号时更新已有的报警资源，没有则新增
	private void createAlarmMobile(Users us) {
		// Any exception is printed and not rethrown, so a failure here never stops the create or
		// modify call that invoked it.
		try {
		if (!Validators.isNull(us.getMobile())) {
			List<AlarmResourceEx> alarmList = executeQuery(
					DbAppConfig.getMainDbId(), AlarmResourceEx.class,
					"select * from alarmResource a where a.alarmFlag = 2 and substr(a.name,0,INSTR(a.name,'(')-1) = (select u.account from users u where u.usersid = ?)",
					Integer.valueOf(us.getUsersId()));
			if (alarmList != null && alarmList.size() > 0) {
				executeUpdate(
						DbAppConfig.getMainDbId(),
						"update alarmResource set name = (select account || '(' || name || ')' from users where users.usersid = ? and rownum =1 ) , description = ?, content = ? where alarmResourceId = ?",
						Integer.valueOf(us.getUsersId()), us.getWorkPlace(), us
								.getMobile(), Integer.valueOf(alarmList.get(0)
								.getAlarmResourceId()));
			} else {
				executeUpdate(
						DbAppConfig.getMainDbId(),
						"insert into alarmResource (name,content,alarmflag,description) values ((select account || '(' || name || ')' from users where users.usersid = ? and rownum =1 ),?,?,?)",
						Integer.valueOf(us.getUsersId()), us.getMobile(),
						Integer.valueOf(2), us.getWorkPlace());
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs roleList and roleMenuList by index, so roleMenuList needs at least as many entries.
	 * Roles 4, 5 and 6 get powerFlag 1 and all others 0, and all rows are inserted in one
	 * createEntities call.
	 */
	private void createUsersRole(UsersEx user) throws DaoException {

		List list = user.getRoleList();
		List menuList = user.getRoleMenuList();
		UsersRole[] urArr = new UsersRole[list.size()];
		for (int i = 0; i < list.size(); i++) {
			UsersRole ur = new UsersRole();
			ur.setUsersId(user.getUsersId());
			ur.setRoleId(Integer.parseInt(list.get(i) + ""));
			ur.setMenuIds(menuList.get(i) + "");
			if (ur.getRoleId() == 5 || ur.getRoleId() == 6 || ur.getRoleId() == 4) {
				ur.setPowerFlag(1);
			} else {
				ur.setPowerFlag(0);
			}
			urArr[i] = ur;
		}
		createEntities(DbAppConfig.getMainDbId(), urArr);
	}

	@Override
	public void deleteUsersDataSource(int usersId, int type) throws DaoException {
		String sql = "delete from userDataSource where usersId = ? and type = ?";
		executeUpdate(DbAppConfig.getMainDbId(), sql, usersId, type);
	}

	/**
	 * SqlCondition builds an IN clause on DATASOURCESETTINGID. If that condition comes back blank,
	 * no filter is added and every row of this user and type is deleted. Unlike the two-argument
	 * overload, this one reports the user to UserContextInfo with code 3.
	 */
	@Override
	public void deleteUsersDataSource(int usersId, int type, int... dsIds) throws DaoException {
		String sql = "delete from userDataSource where usersId = ? and type = ?";
		List list = Arrays.asList(ArrayUtils.toObject(dsIds));
		String condition = new SqlCondition().inConditionSingle("DATASOURCESETTINGID", list)
				.toString();
		if (!"".equals(condition.trim())) {
			sql += " and " + condition;
		}
		executeUpdate(DbAppConfig.getMainDbId(), sql, usersId, type);
		UserContextInfo.addModifyedUser(usersId, 3);
	}

	/**
	 * Inserts one row per id with the given type and status 0, then reports the user with code 3.
	 */
	@Override
	public void modifyUsersDataSource(int usersId, int type, int... ids) throws DaoException {
		UserDataSource[] us = new UserDataSource[ids.length];
		UserDataSource ud;
		for (int i = 0; i < ids.length; i++) {
			ud = new UserDataSource();
			ud.setDataSourceSettingId(ids[i]);
			ud.setType(type);
			ud.setUsersId(usersId);
			ud.setStatus(0);
			us[i] = ud;
		}
		createEntities(DbAppConfig.getMainDbId(), us);
		UserContextInfo.addModifyedUser(usersId, 3);

	}

	/**
	 * Always writes type 1 with status 1. The insert is skipped for an empty list, but the user is
	 * still reported with code 3.
	 */
	@Override
	public void modifyUsersDataSource(List<Integer> ids, int usersId) throws DaoException {
		UserDataSource[] us = new UserDataSource[ids.size()];
		UserDataSource ud;
		for (int i = 0; i < ids.size(); i++) {
			ud = new UserDataSource();
			ud.setDataSourceSettingId(ids.get(i));
			ud.setType(1);
			ud.setUsersId(usersId);
			ud.setStatus(1);
			us[i] = ud;
		}
		if (us.length > 0) {
			createEntities(DbAppConfig.getMainDbId(), us);
		}
		UserContextInfo.addModifyedUser(usersId, 3);

	}

	@Override
	public void deleteUsersProtocols(int usersId) throws DaoException {
		String sql = "delete from userProtocols where usersId = ?";
		executeUpdate(DbAppConfig.getMainDbId(), sql, usersId);
	}

	/**
	 * Each ids[i] is a pair: a protocol type id and a comma string of protocol ids. Entries whose
	 * first value is not numeric get no UserProtocols object.
	 */
	@Override
	public void modifyUsersProtocols(String[][] ids, int usersId) throws DaoException {
		UserProtocols[] ups = new UserProtocols[ids.length];
		UserProtocols up;
		for (int i = 0; i < ids.length; i++) {
			if (Validators.isNumber(ids[i][0])) {
				up = new UserProtocols();
				up.setUsersId(usersId);
				up.setProtocolTypeId(Integer.parseInt(ids[i][0]));
				up.setProtocolIds(ids[i][1]);
				ups[i] = up;
			}
		}
		if (ups.length > 0) {
			createEntities(DbAppConfig.getMainDbId(), ups);
		}
		UserContextInfo.addModifyedUser(usersId, 4);
	}

	@Override
	public void modifyUsers(Users user) throws DaoException {
		// 查询原来所属机构与新机构是否一致，不一致则删除数据源和权限资源
		user.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		// The user must already exist, because oldUser is dereferenced. When the city changes,
		// both data-source types and the menu4user and userPrivate privileges of the user are
		// removed before the row is updated.
		UsersEx oldUser = getEntity(DbAppConfig.getMainDbId(), UsersEx.class, UsersEx.getTableName(), UsersEx
				.getPrimaryName(), user.getUsersId());
		if (oldUser.getCityId() != user.getCityId()) {
			// The two-argument overload is used here, so these deletes do not report the user to
			// UserContextInfo.
			deleteUsersDataSource(user.getUsersId(), 1);
			deleteUsersDataSource(user.getUsersId(), 2);
			Map<String, Object> conditions = new HashMap<String, Object>();
			conditions.put("rescode", PrivilegeUtils.getRescode("menu4user"));
			conditions.put("userId", user.getUsersId());
			privilegeDao.deletePrivileges(conditions);
			// The same map is reused for the second delete, so it is cleared first to leave only
			// the new rescode and userId.
			conditions.clear();
			conditions.put("rescode", PrivilegeUtils.getRescode("userPrivate"));
			conditions.put("userId", user.getUsersId());
			privilegeDao.deletePrivileges(conditions);
		}
		
		// The update runs after the cleanup and before createAlarmMobile. The alarm name is read
		// from the users table, so it reflects the new values.
		modifyEntity(DbAppConfig.getMainDbId(), user);
		
		// 根据用户的信息生成报警资源表的内容
		createAlarmMobile(user);
	}

	/**
	 * Looks the user up by account, not by id, and stores the value as passed.
	 */
	@Override
	public void modifyPassword(String account, String password) throws DaoException {
		executeUpdate(DbAppConfig.getMainDbId(), MODIFY_PASSWORD, password, account);
	}

	@Override
	public void setUserStatus(String userId, int status) throws DaoException {
		// 非禁用状态则执行启用
		if (status == 1) {
			executeUpdate(DbAppConfig.getMainDbId(), START_STATUS, status, userId);
		}
		// 否则执行禁用
		else {
			executeUpdate(DbAppConfig.getMainDbId(), STOP_STATUS, status, new Timestamp(System
					.currentTimeMillis()), userId);
		}
	}

	@Override
	public void setUserStatus(List userIds, int status) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		DbmUpdateParam updateParam2 = new DbmUpdateParam();
		updateParam2.setDbIds(DbAppConfig.getMainDbId());
		if (status == 1) {
			updateParam.setSql(START_STATUS);
			updateParam2.setSql(HANDLE_POWER_RESTART_USER);
			for (int i = 0; i < userIds.size(); i++) {
				updateParam.addBatch(status, userIds.get(i));
				updateParam2.addBatch(userIds.get(i), userIds.get(i), userIds.get(i));
			}
			// 根据用户的信息生成报警资源表的内容
			insertAlarmMobile(userIds);
		} else {
			updateParam.setSql(STOP_STATUS);
			Timestamp st = new Timestamp(System.currentTimeMillis());
			for (int i = 0; i < userIds.size(); i++) {
				updateParam.addBatch(status, st, userIds.get(i));
			}
			// 禁用用户的同时删除此人的报警信息
			removeAlarmMobile(userIds);
		}
		executeUpdate(updateParam);
		if (status == 1) {
			// The userscases insert runs only after the users have been set to status 1.
			executeUpdate(updateParam2);
		}
	}

	@Override
	public PageData getUsers(Page page, UsersEx users) throws DaoException {
		String and = " and U.cityId = " + users.getCityId();

		if (users.getUsersId() == 1) {
			and = "";
		} else if ((users.getCityId() + "").endsWith("0000")) {
			and = " and U.cityId like '" + (users.getCityId() + "").substring(0, 2)
					+ "%' and U.usersId !=1";
		}
		// Counts first. A zero count returns an empty page without running the page query.
		int count = getCount(DbAppConfig.getMainDbId(), USERS_COUNT + and,
				0);

		page.setRowCount(count);
		List list = null;
		if (count != 0) {
			StringBuffer sb = new StringBuffer(
					"select U.*,c.policName,c.cityName from users U,cityPolic c where status != ? and U.cityId = c.cityId");
			sb.append(and);
			sb.append(" order by U.usersId desc");
			list = getEntityList(DbAppConfig.getMainDbId(), UsersEx.class, UsersEx.getTableName(),
					UsersEx.getPrimaryName(), page.getPage(), page.getPageSize(), page
							.getRowCount(), sb.toString(), Integer.valueOf(0));
			StringBuffer usersIds = new StringBuffer("");
			if (list.size() == 0 && users.getUsersId() == 1 || list == null) {
				list.add(users);
			}
			// Builds the comma id list of this page only, for example "9,8,7". It feeds the single
			// role and group lookups below.
			for (int i = 0; i < list.size(); i++) {
				UsersEx ue = (UsersEx) list.get(i);
				if (i == list.size() - 1) {
					usersIds.append(ue.getUsersId());
				} else {
					usersIds.append(ue.getUsersId());
					usersIds.append(",");
				}
			}

			String ids = usersIds.toString();
			// Both maps are keyed by user id string. Users with no roles or groups get null names.
			Map<String, String> roleMap = getRoleMap(ids);
			Map<String, String> groupMap = getGroupMap(ids);
			for (int i = 0; i < list.size(); i++) {
				UsersEx ue = (UsersEx) list.get(i);
				String uid = String.valueOf(ue.getUsersId());
				ue.setRoleNames(roleMap.get(uid));
				ue.setGroupName(groupMap.get(uid));
			}
		} else {
			list = new ArrayList();
		}

		return new PageData(page, list);
	}

	// 用户管理查询返回的人员为单位进行排序
	@SuppressWarnings("unused")
	@Override
	public PageData getUsers(Page page, UsersEx users, String account, String name, String gender,
			String cityId, String title) throws DaoException {
		// Condition fragments and params are appended in step, so the placeholders stay in order.
		// The first param, 0, binds "status != ?". Account and name use substring LIKE with % on
		// both sides.
		String and = " ";
		boolean isContainDeleteCity = false;
		// 查询参数，第一个为状态
		List<Object> params = new ArrayList<Object>();
		params.add(0);
		if (account != null && account.length() > 0) {
			and += "and U.account like ?";
			params.add("%" + account + "%");
		}
		if (name != null && name.length() > 0) {
			and += " and U.name like ?";
			params.add("%" + name + "%");
		}
		if (gender != null && gender.length() > 0) {
			and += " and U.gender = ?";
			params.add(gender);
		}
		// An explicit cityId is matched exactly. Otherwise scope follows the caller: user 1 has no
		// city filter, a province user matches the first two digits, and anyone else matches their
		// own cityId.
		if (cityId != null && cityId.length() > 0) {
			and += " and U.cityId = ?";
			params.add(cityId);
		} else {
			if (users.getUsersId() == 1) {
				and += "";
				isContainDeleteCity = true;

			} else if (users.isProvince()) {
				and += " and U.cityId like '"
						+ (users.getCityId() + "").substring(0, 2) + "%'";
			} else {
				and += "and U.cityId = " + users.getCityId();
			}
		}
		if (title != null && title.length() > 0) {
			and += " and U.title = ?";
			params.add(title);
		}
		// Only user 1 can see its own row in the results.
		if (users.getUsersId() != 1) {
			and += " and U.usersId != 1";
		}
		// User 1 with no cityId filter takes this path. It avoids the cityPolic join, so users of
		// deleted cities are still counted and listed, ordered by cityId and then newest id.
		if (isContainDeleteCity) {
			String sql = "select count(usersId) from users U where status != ? and usersId != 1";
			int count = getCount(DbAppConfig.getMainDbId(), sql + and,
					params.toArray());
			if (count > 0) {

				page.setRowCount(count);
				StringBuffer sb = new StringBuffer(
						"select U.* from users U where U.status != ? and U.usersId != 1");
				sb.append(and);
				sb.append(" order by U.cityId, U.usersId desc");
				List allList = getEntityList(DbAppConfig.getMainDbId(), UsersEx.class,
						UsersEx.getTableName(), UsersEx.getPrimaryName(), page.getPage(), page
								.getPageSize(), page.getRowCount(), sb.toString(),
						params.toArray());
				StringBuffer usersIds = new StringBuffer("");
				for (int i = 0; i < allList.size(); i++) {
					UsersEx ue = (UsersEx) allList.get(i);
					// Names come from the SystemConstants city cache. A city missing there gets a
					// message text followed by the cityId and a closing parenthesis as its police
					// name.
					if (SystemConstants.getCity(ue.getCityId() + "") != null) {
						ue.setCityName(SystemConstants.getCity(ue.getCityId() + "")
								.getCityName());
						ue.setPolicName(SystemConstants.getCity(ue.getCityId() + "")
								.getPolicName());
					} else {
						ue
								.setPolicName(BeanMessageUtil
										.getMessage("vmind.the.public.security.organs.have.been.removed.(")
										+ ue.getCityId() + "）");
					}
					if (i == allList.size() - 1) {
						usersIds.append(ue.getUsersId());
					} else {
						usersIds.append(ue.getUsersId());
						usersIds.append(",");
					}
				}
				String ids = usersIds.toString();
				Map<String, String> roleMap = getRoleMap(ids);
				Map<String, String> groupMap = getGroupMap(ids);
				for (int i = 0; i < allList.size(); i++) {
					UsersEx ue = (UsersEx) allList.get(i);
					String uid = String.valueOf(ue.getUsersId());
					ue.setRoleNames(roleMap.get(uid));
					ue.setGroupName(groupMap.get(uid));
				}
				return new PageData(page, allList);
			}
			return new PageData(page, new ArrayList());

		}

		// All other cases join cityPolic, so users whose city row is gone are left out of both the
		// count and the page.
		int count = getCount(DbAppConfig.getMainDbId(), USERS_COUNT + and,
				params.toArray());

		page.setRowCount(count);
		List list = null;
		if (count != 0) {
			StringBuffer sbs = new StringBuffer(
					"select U.*,c.policName,c.cityname from users U,cityPolic c where status != ? and U.cityId = c.cityId");
			sbs.append(and);
			sbs.append(" order by U.usersId desc");
			list = getEntityList(DbAppConfig.getMainDbId(), UsersEx.class, UsersEx.getTableName(),
					UsersEx.getPrimaryName(), page.getPage(), page.getPageSize(), page
							.getRowCount(), sbs.toString(), params.toArray());
			StringBuffer usersIds = new StringBuffer("");
			if (users.getUsersId() == 1) {
				users.getCityId();
			}
			for (int i = 0; i < list.size(); i++) {
				UsersEx ue = (UsersEx) list.get(i);
				if (i == list.size() - 1) {
					usersIds.append(ue.getUsersId());
				} else {
					usersIds.append(ue.getUsersId());
					usersIds.append(",");
				}
			}

			String ids = usersIds.toString();
			Map<String, String> roleMap = getRoleMap(ids);
			Map<String, String> groupMap = getGroupMap(ids);
			for (int i = 0; i < list.size(); i++) {
				UsersEx ue = (UsersEx) list.get(i);
				String uid = String.valueOf(ue.getUsersId());
				ue.setRoleNames(roleMap.get(uid));
				ue.setGroupName(groupMap.get(uid));
			}
		} else {
			list = new ArrayList();
		}

		return new PageData(page, list);
	}

	/**
	 * Role names per user come from privilege rows with the menu4user rescode, whose dataId is a
	 * role id. For example, a user with dataIds 2 and 3 gets "name2, name3". Ids with no role row
	 * are skipped, and users with none have no key. usersIds is pasted into the SQL and must be a
	 * non-empty comma list.
	 */
	private Map<String, String> getRoleMap(String usersIds) throws DaoException {
		List<Role> roleList = executeQuery(DbAppConfig.getMainDbId(), Role.class,
				"select * from role");
		Map<Integer, String> roleNames = new HashMap<Integer, String>();
		for (Role role : roleList) {
			roleNames.put(Integer.valueOf(role.getRoleId()), role.getName());
		}

		StringBuffer sql = new StringBuffer("select distinct t.userId, t.dataId from privilege t ");
		sql.append("where t.rescode=");
		sql.append(PrivilegeUtils.getRescode("menu4user"));
		sql.append(" and t.userId in(").append(usersIds).append(") order by t.userId");
		List<Privilege> list = executeQuery(DbAppConfig.getMainDbId(), false, Privilege.class, sql
				.toString());
		Map<String, String> roleMap = new HashMap<String, String>();
		for (Privilege p : list) {
			String name = roleNames.get(Integer.valueOf((int) p.getDataId()));
			if (name == null) {
				continue;
			}
			String userId = String.valueOf(p.getUserId());
			String value = roleMap.get(userId);
			if (value == null) {
				value = name;
			} else {
				value += ", " + name;
			}
			roleMap.put(userId, value);
		}
		return roleMap;
	}

	/**
	 * Group names per user, joined with ", ". UsersA.getUsersId is used directly as the String
	 * key. No group status filter applies here.
	 */
	private Map<String, String> getGroupMap(String usersIds) throws DaoException {
		StringBuffer sb = new StringBuffer("select B.usersId, ");
		sb.append("A.name from groups A, groupsUsers B where B.usersId in(");
		sb.append(usersIds).append(") and B.groupsId = A.groupsId order by usersId");
		List usersGroup = executeQuery(DbAppConfig.getMainDbId(), false, UsersA.class, sb
				.toString());

		Map<String, String> groupMap = new HashMap<String, String>();
		for (int i = 0; i < usersGroup.size(); i++) {
			UsersA a = (UsersA) usersGroup.get(i);
			String value = groupMap.get(a.getUsersId());
			if (value == null || "".equals(value)) {
				value = a.getName();
			} else {
				value += ", " + a.getName();
			}

			groupMap.put(a.getUsersId(), value);
		}
		return groupMap;
	}

	private static final String MODIFY_PARAMETER = "update users set pageSize = ?, alarmResourceId = ?, style = ? where usersId = ?";

	/**
	 * Clears every usersRole row of the user, so after modifyParameter only the row inserted by
	 * SET_DEFAULT_ROLE remains.
	 */
	private static final String RESET_DEFAULT_ROLE = "delete usersRole where usersId = ?";

	/**
	 * The third placeholder goes into refusersid. roleId is fixed at 1, with empty menuIds,
	 * powerflag 0 and defaultrole 1.
	 */
	private static final String SET_DEFAULT_ROLE = "insert into usersRole" + "(defaultPage, usersId, refusersid, menuIds, powerflag, roleId, defaultrole) "
			+ "values(?,?,?,'',0,1,1)";

	/**
	 * Runs three statements in order: save the display settings, delete all usersRole rows, then
	 * insert the default row. Its roleId argument is bound to refusersid.
	 */
	@Override
	public void modifyParameter(int pageSize, int alarmId, String style, int roleId, int usersId,
			String defaultPage) throws DaoException {
		executeUpdate(DbAppConfig.getMainDbId(), MODIFY_PARAMETER, pageSize, alarmId, style,
				usersId);
		executeUpdate(DbAppConfig.getMainDbId(), RESET_DEFAULT_ROLE, usersId);
		executeUpdate(DbAppConfig.getMainDbId(), SET_DEFAULT_ROLE, defaultPage, usersId, roleId);
	}

	/**
	 * Users at the given status who hold the first role but not the second. getImpoweringUsers
	 * binds status 1, role 3 and the requested role as the exclusion.
	 */
	private static final String MEMBER_USERS = "select A.usersId, A.account, A.name from users A, usersRole B where A.status = ? and B.roleId = ? and A.usersId not in(select C.usersId from usersRole C where C.roleId = ?) " + "and A.usersId = B.usersId";

	@Override
	public List getUsersRole(String usersId) throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), false, UsersRole.class,
				"select * from usersRole where usersId = ?", usersId);
	}

	@Override
	public List getImpoweringUsers(int roleId) throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), Users.class, MEMBER_USERS, Integer
				.valueOf(1), Integer.valueOf(3), Integer
				.valueOf(roleId));
	}

	/**
	 * Delegates to the stored procedure power_authorize with a trailing flag 0. revokeUsers calls
	 * the same procedure with flag 1.
	 */
	@Override
	public void impowerUsers(int source, int target, int roleId) throws DaoException {
		executeProcUpdate(DbAppConfig.getMainDbId(), "power_authorize", source, target, roleId,
				0);
	}

	@Override
	public void revokeUsers(int source, int target, int roleId) throws DaoException {
		executeProcUpdate(DbAppConfig.getMainDbId(), "power_authorize", source, target, roleId,
				1);
	}

	/**
	 * Users other than the given one who hold the bound role, ordered by account.
	 * getTaskUndertaker binds role 20.
	 */
	private static final String TASK_UNDERTAKERS = "select A.account, A.usersId, A.name from Users A, UsersRole B" + " where A.usersId != ? and B.roleId = ? and A.usersId = B.usersId order by A.account asc";

	@Override
	public List getAllUsers(String cityId) throws DaoException {
		List<UserCityEx> list = new ArrayList<UserCityEx>();
		String PROVICECOUNT = "select count(*) from users where cityId= ? ";
		String and = "";
		List<Object> params = new ArrayList<Object>();
		if (cityId.endsWith("0000")) {
			cityId = cityId.substring(0, 2);
			and = " where cityId like ?";
			params.add(cityId + "%");
		} else if (cityId.equals("0")) {
			cityId = "";
			and = "";
		} else {
			cityId = cityId.substring(0, 4);
			and = " where cityId like ?";
			params.add(cityId + "%");
		}
		list = executeQuery(DbAppConfig.getMainDbId(), UserCityEx.class, "select * from users" + and,
				params.toArray());
		List<UserCityEx> regionList = new ArrayList<UserCityEx>();
		Map<Integer, String> map = new HashMap<Integer, String>();
		// City names come from the SystemConstants cache. Cities missing there get a deleted-city
		// message plus the id.
		for (UserCityEx region : list) {
			if (region.getCityId() != 0) {
				if (SystemConstants.getCity(region.getCityId() + "") != null) {
					map.put(region.getCityId(), SystemConstants.getCity(region.getCityId() + "")
							.getCityName());
				} else {
					map.put(
							region.getCityId(),
							BeanMessageUtil.getMessage("vmind.deleted.cities.(") + region.getCityId() + ")");
				}

			}
			if (region.getCityId() == 0) {
				region.setWorkPlace(BeanMessageUtil.getMessage("vmind.super.administrator"));
				regionList.add(region);
			} else if ((region.getCityId() + "").endsWith("0000")) {
				UserCityEx provice = new UserCityEx();
				provice.setRegionNum(region.getCityId() / 10000);
				provice.setWorkPlace(map.get(region.getCityId()));
				provice.setAccount(region.getAccount());
				provice.setName(region.getName());
				provice.setParentId(-1);
				provice.setCityId(region.getCityId());
				provice.setUsersId(region.getUsersId());
				provice.setLastLoginMac(region.getLastLoginMac());
				regionList.add(provice);
				if ("0".equals(cityId) || getCount(DbAppConfig.getMainDbId(), PROVICECOUNT, region.getCityId()) <= 0) {
					regionList.add(region);
				}
			} else {
				region.setWorkPlace(map.get(region.getCityId()));
				regionList.add(region);
			}
		}
		return regionList;
	}

	/**
	 * User 1 gets a generated row for every group, with powerflag 10 and addcasesflag 0. Other
	 * users get their memberships from MY_GROUPS, excluding group status 0.
	 */
	@Override
	public List getMyGroups(int usersId) throws DaoException {
		if (usersId == 1) {
			return executeQuery(DbAppConfig.getMainDbId(), GroupsUsers.class,
					"select g.groupsid,1 usersid,10 powerflag,0 addcasesflag from groups g");
			
		} else {
			return executeQuery(DbAppConfig.getMainDbId(), GroupsUsers.class, MY_GROUPS, Integer
					.valueOf(usersId), Integer.valueOf(0));
		}
	}

	@Override
	public List getTaskUndertaker(int usersId) throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), Users.class, TASK_UNDERTAKERS, Integer
				.valueOf(usersId), Integer.valueOf(20));
	}

	//这个sql如果角色有多个菜单权限，将会返回多条
	private static final String USERSROLETREE = "select r.*,m.parentId,m.levels,m.name menuName,rl.name roleName from rolemenu r,menu m,role rl where r.menuid=m.menuid and r.roleid = rl.roleid and m.levels != -1";

	/**
	 * For a cityId ending in 0000, only menu 503 is excluded. Otherwise, including a null cityId,
	 * menus are limited to ids below 999990. Rows are ordered by role and then menu.
	 */
	@Override
	public List<RoleMenuEx> getUsersRoleTree(String cityId) throws DaoException {
		String and = " and r.menuid < 999990 order by r.roleId,r.menuId";
		if ((cityId != null) && cityId.endsWith("0000")) {
			and = " and r.menuid not in (503) order by r.roleId,r.menuId";
		}
		return executeQuery(DbAppConfig.getMainDbId(), RoleMenuEx.class, USERSROLETREE + and);
	}

	String USERSPROTOCOLS = "select * from userprotocols T where t.usersId=?";

	/**
	 * 获取用户的协议，只保留系统协议权限中存在的协议id
	 */
	@SuppressWarnings("all")
	@Override
	public List<UserProtocols> getUserProtocolsList(Users users) throws DaoException {
		//得到系统协议权限中的所有协议id
		List<Privilege> plist = privilegeDao
				.getPrivileges(-1, -1, PrivilegeUtils.getRescode("systemProtocol"), -1L);

		// Collects the opcodes of the systemProtocol privileges fetched above. Only protocol ids
		// found in this set are kept for the user.
		Set<Integer> usedProtocolIds = new HashSet<Integer>();
		for (Privilege p : plist) {
			usedProtocolIds.add(p.getOpcode());
		}

		//得到该用户所有允许的协议类型
		List<UserProtocols> list = executeQuery(DbAppConfig.getMainDbId(), UserProtocols.class,
				USERSPROTOCOLS, users.getUsersId());

		List<UserProtocols> result = new ArrayList<UserProtocols>();
		for (UserProtocols p : list) {
			//得到当前协议类型允许的具体协议id
			int[] ids = ConvertUtils.toIntArr(p.getProtocolIds().split(","));
			StringBuffer sb = new StringBuffer();
			for (int id : ids) {
				//判断得到的协议id是否在系统权限中并保留
				if (usedProtocolIds.contains(id)) {
					sb.append(",").append(id);
				}
			}
			//如果过滤处理后当前的具体协议类型集合中有协议id，则保存
			if (sb.length() > 0) {
				p.setProtocolIds(sb.substring(1));
				result.add(p);
			}
		}
		return result;
	}

	/**
	 * 返回用户数据源信息树
	 */
	@SuppressWarnings("all")
	@Override
	public List<CityPolicEx> getUserPowerCityDataSource(UserContext uc) throws Exception {

		// The user id is pasted into both queries. Only cities whose ids end in 00 and that hold
		// type 1 settings granted to the user are listed, each paired with the region sharing its
		// first two digits.
		String USERPOWERCITYdATASOURCE = "select c.cityId,c.cityName,c.policName,p.cityId parentId,c.cityLevel from"
				+ " (select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p,"
				+ "(select distinct cityId from dataSourceSetting where dataSourceSettingid in (select datasourceSettingId from userDataSource where usersId = "
				+ uc.getUsers().getUsersId()
				+ " and type =1)) s"
				+ " where substr(c.cityId, 1,2) = substr(p.cityId, 1,2) and c.cityId = s.cityId";
		String DATASOURCESETTING = "select distinct d.cityId,d.dataSourceId,s.name,d.connecttype from dataSourceSetting d,dataSource s where d.dataSourceSettingId in "
				+ "(select datasourceSettingId from userDataSource where usersId = " + uc.getUsers().getUsersId()
				+ " and type=1) and "
				+ "d.dataSourceId = s.dataSourceId and d.cityId = ? order by d.cityId,d.dataSourceId";

		List<CityPolicEx> provCityList = executeQuery(DbAppConfig.getMainDbId(),
				CityPolicEx.class, USERPOWERCITYdATASOURCE);
		Map<Integer, CityPolicEx> map = new HashMap<Integer, CityPolicEx>();
		if (provCityList != null) {
			List<CityPolicEx> proviceList = new ArrayList<CityPolicEx>();
			for (int i = 0; i < provCityList.size(); i++) {
				CityPolicEx cp = provCityList.get(i);
				// Cities are grouped by the first two digits of cityId, so 310100 and 310200 fall
				// under key 31. The first city of a group supplies the province node through
				// cp.create().
				int key = Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2));
				if (map.get(key) == null) {
					CityPolicEx provice = cp.create();
					provice.setCityId(Integer.parseInt(String.valueOf(cp.getCityId())
							.substring(0, 2)));
					provice.setParentId(-1);
					proviceList.add(provice);
					provice.addChildren(cp);
					// A province name ending in the vmind.hall message has that suffix cut off.
					if (provice.getCityName().endsWith(BeanMessageUtil.getMessage("vmind.hall"))) {
						provice.setCityName(provice.getCityName().substring(0,
								provice.getCityName().lastIndexOf(BeanMessageUtil.getMessage("vmind.hall"))));

					}
					map.put(provice.getCityId(), provice);
				} else {
					map.get(key).addChildren(cp);
				}
				// Each city gets its own query for the user's data sources, so the number of
				// queries grows with the number of cities.
				cp.setDataSourceList(executeQuery(DbAppConfig.getMainDbId(),
						DataSourceSettingEx.class, DATASOURCESETTING, Integer.valueOf(cp
								.getCityId())));

			}
			// Returns the province nodes with their cities as children. A null query result is
			// returned as null.
			provCityList = proviceList;
		}
		return provCityList;
	}

	private final String POLICLIST = "select c.cityId,c.cityName,c.policName,p.cityId parentId,p.cityName proviceName,c.cityLevel from "
			+ "(select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p "
			+ "where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)";

	@SuppressWarnings("all")
	@Override
	public List<CityPolicEx> getPolicList(UserContext uc) throws DaoException {
		// Scope works as in getUsers: user "1" has no filter, a province-level cityId matches its
		// first two digits, and anyone else matches their own city. Province nodes are grouped by
		// two digits and named from proviceName.
		int cityId = uc.getUsers().getCityId();
		String and = " and c.cityId = " + cityId;
		if (uc.getUsersId().equals("1")) {
			and = "";
		} else if ((cityId + "").endsWith("0000")) {
			and = " and c.cityId like '" + (cityId + "").substring(0, 2) + "%'";
		}

		Map<Integer, CityPolicEx> map = new HashMap<Integer, CityPolicEx>();
		List<CityPolicEx> provCityList = executeQuery(DbAppConfig.getMainDbId(),
				CityPolicEx.class, POLICLIST + and);
		if (provCityList != null) {
			List proviceList = new ArrayList();
			for (int i = 0; i < provCityList.size(); i++) {
				CityPolicEx cp = provCityList.get(i);
				int key = Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2));
				if (map.get(key) == null) {
					CityPolicEx provice = cp.create();
					provice.setCityId(Integer.parseInt(String.valueOf(cp.getCityId())
							.substring(0, 2)));
					provice.setParentId(-1);
					proviceList.add(provice);
					provice.addChildren(cp);
					provice.setCityName(provice.getProviceName());
					map.put(provice.getCityId(), provice);
				} else {
					map.get(key).addChildren(cp);
				}
			}
			provCityList = proviceList;
		}
		return provCityList;
	}

	String USERDATASOURCE = "select U.*,S.cityId,S.dataSourceId,S.systemId,S.dbId,S.connectType,"
			+ "D.name dataSourceName,M.dbIp,M.type dbType,M.protocolTypeIds,CP.cityName,CP.proviceName, CP.isShare from userdatasource U, datasourcesetting S, datasource D,Dbmanage M,"
			+ "(select c.cityId,c.cityName,p.cityName proviceName, c.isShare from (select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)) CP "
			+ "where U.usersId=? and u.datasourcesettingid=S.datasourcesettingid and S.datasourceid=D.datasourceId and S.dbid = M.Dbid  and S.cityId = CP.cityId ";

	@SuppressWarnings("all")
	@Override
	public List<UserDataSourceEx> getUserDataSource(Users users) throws DaoException {
		// User 1 gets every data source setting, reported with usersId 1. Everyone else gets only
		// their own userdatasource rows of type 1.
		if (users.getUsersId() == 1) {
			String sql = "select 1 usersId,S.dataSourceSettingId,S.cityId,S.dataSourceId,S.systemId,S.dbId,S.connectType,"
					+ "D.name dataSourceName,M.dbIp,M.type dbType,M.protocolTypeIds,CP.cityName,CP.proviceName, CP.isShare from datasourcesetting S, datasource D,Dbmanage M,"
					+ "(select c.cityId,c.cityName,p.cityName proviceName , c.isShare from (select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)) CP "
					+ "where S.datasourceid=D.datasourceId and S.dbid = M.Dbid  and S.cityId = CP.cityId";
			return executeQuery(DbAppConfig.getMainDbId(), UserDataSourceEx.class, sql);
		} else {
			String and = " and U.type = ?";
			return executeQuery(DbAppConfig.getMainDbId(), UserDataSourceEx.class, USERDATASOURCE
					+ and, Integer.valueOf(users.getUsersId()), Integer
					.valueOf(1));
		}
	}

	/**
	 * Lists only rows with status 1, and excludes databases whose dbmanage type is 1. distinct
	 * removes duplicate joins.
	 */
	String USERROLEDATASOURCE = "select distinct U.usersid,u.datasourcesettingid,S.cityId,S.dataSourceId,S.systemId,S.dbId,S.connectType,"
			+ "D.name dataSourceName,M.dbIp,M.type dbType,M.protocolTypeIds,CP.cityName,CP.proviceName, CP.isShare  from userdatasource U, datasourcesetting S, datasource D,Dbmanage M ,"
			+ "(select c.cityId,c.cityName,p.cityName proviceName, c.isShare from (select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)) CP "
			+ "where U.usersId=? and u.status = 1 and u.datasourcesettingid=S.datasourcesettingid and S.datasourceid=D.datasourceId and S.dbid = M.Dbid and S.cityId = CP.cityId and M.type !=1";
	private final String APPALYDATASOURCECOUNT = "select count(*) from userDataSource where usersId = ? "
			+ "and type = ?";

	@SuppressWarnings("all")
	@Override
	public List<UserDataSourceEx> getUserRoleDataSource(UserContext uc) throws DaoException {
		// First grants the user every setting they have no row for, so the result includes newly
		// added settings.
		updateAppalyDataSource(uc.getUsers().getUsersId());
		String and = "";
		if (uc.getSystemId() != 0) {
			and = " and S.systemId = " + uc.getSystemId();
		}

		// For business id "5" with power 999999, the user's grants are ignored. Every systemId 1
		// setting in the user's province (the first two digits of cityId) is returned.
		if (uc.getBusinessId().equals("5")) {
			if (uc.hasPower(999999)) {
				String sql = new StringBuilder(
						"select s.*,d.name dataSourceName,m.dbIp,m.type dbType,M.protocolTypeIds,CP.cityName,CP.proviceName, CP.isShare from dataSourceSetting s,(select c.cityId,c.cityName,p.cityName proviceName, c.isShare from (select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)) CP,dataSource d,dbManage m where s.dataSourceId = d.dataSourceId and s.dbId = m.dbId and s.systemId = 1"
								+ " and s.cityId = CP.cityId and s.cityId like '")
						.append((uc.getUsers().getCityId() + "").substring(0, 2)).append("%'")
						.toString();

				return executeQuery(DbAppConfig.getMainDbId(), UserDataSourceEx.class, sql);
			}
		}
		return executeQuery(DbAppConfig.getMainDbId(), UserDataSourceEx.class, USERROLEDATASOURCE
				+ and, Integer.valueOf(uc.getUsers().getUsersId()));
	}

	private final String ALLSETTINGLIST = "select T.*,D.name,M.dbIp,M.description,M.type dataType,M.protocolTypeIds,CP.cityName,CP.proviceName, CP.isshare from datasourcesetting T, datasource D,Dbmanage M,"
			+ "(select c.cityId,c.cityName,p.cityName proviceName, c.isshare from (select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)) CP "
			+ "where T.datasourceid=D.datasourceId and T.dbid = M.Dbid and T.cityId = CP.cityId and M.type !=1";

	@Override
	public List<DataSourceSettingEx> getSettingList() throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), DataSourceSettingEx.class, ALLSETTINGLIST);
	}

	@SuppressWarnings("all")
	@Override
	public List<DataSourceSettingEx> getAppalyDataSource(UserContext uc, String cityId)
			throws DaoException {
		// Also fills in missing grants first. For business id "4", exclusion uses user 1's grants
		// instead of the caller's. The result lists systemId 3 settings not linked with a status
		// other than 2, in the province given by the first two characters of cityId.
		updateAppalyDataSource(uc.getUsers().getUsersId());
		int usersId = uc.getUsers().getUsersId();
		int systemId = 3;
		if (uc.getBusinessId().equals("4")) {
			usersId = 1;
		}
		String sql = new StringBuilder(
				"select T.*,D.name,M.dbIp,M.description,M.type dataType,M.protocolTypeIds,CP.cityName,CP.proviceName from ")
				.append(
						"(select * from datasourcesetting where dataSourceSettingId not in (select datasourceSettingId from userDataSource where usersId = ?")
				.append(
						" and status != 2 )) T, datasource D,Dbmanage M,(select c.cityId,c.cityName,p.cityName proviceName from ")
				.append(
						"(select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p ")
				.append(
						"where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)) CP where T.systemId = ").append(
						systemId).append(" and T.datasourceid=D.datasourceId and")
				.append(
						" T.dbid = M.Dbid and T.cityId = CP.cityId and CP.cityId like ? and M.type !=1").toString();

		return executeQuery(DbAppConfig.getMainDbId(), DataSourceSettingEx.class, sql, Integer
				.valueOf(usersId), new StringBuilder(String.valueOf(cityId.substring(0, 2)))
				.append("%").toString());

	}

	private final String CITYPOLICEXLIST = "select cityId,cityName,policName,cityLevel from cityPolic";

	@SuppressWarnings("all")
	@Override
	public List getCityPolicList(int cityId) throws DaoException {
		// A cityId ending in 0000 selects all cities with its first two digits, ordered by cityId.
		// Any other id is matched exactly.
		String where = " where cityId = " + cityId;
		if ((cityId + "").endsWith("0000")) {
			where = " where cityId like '" + (cityId + "").substring(0, 2)
					+ "%' order by cityId";
		}
		return executeQuery(DbAppConfig.getMainDbId(), CityPolic.class, CITYPOLICEXLIST + where);

	}

	private final String CITYDBLINKLIST = "select distinct d.*,c.cityName,m.dbId from dbLinkManage d,cityPolic c,"
			+ "dataSourceSetting s,dbManage m where d.cityId = c.cityId and s.dbId = m.dbId and c.cityid = s.cityId and m.type != 2 and s.mainAnalysis = 1";

	@Override
	public Map<Integer, DbLinkManageEx> getAllDbLink() throws DaoException {
		List<DbLinkManageEx> list = executeQuery(DbAppConfig.getMainDbId(), DbLinkManageEx.class,
				CITYDBLINKLIST);

		Map<Integer, DbLinkManageEx> map = new HashMap<Integer, DbLinkManageEx>();
		for (DbLinkManageEx dblink : list) {
			map.put(Integer.valueOf(dblink.getCityid()), dblink);
		}
		return map;
	}

	/**
	 * Inserts a type 1, status 1 row for every datasourcesetting that has no userdatasource row
	 * for this user, whatever the existing row's type or status. Rerunning it adds nothing new.
	 */
	private void updateAppalyDataSource(int usersId) throws DaoException {
		String sql = new StringBuilder(
				"insert into userdatasource (usersid,datasourcesettingid,type,status) select ").append(
				usersId).append(" ").append(
				"usersid,datasourcesettingid,1 type,1 status from datasourcesetting where datasourcesettingid not in ").append(
				"(select datasourcesettingid from userdatasource where usersid = ").append(usersId).append(")").toString();

		executeUpdate(DbAppConfig.getMainDbId(), sql);
	}

	@SuppressWarnings("all")
	@Override
	public String getDeviceIdByUser(UserContext uc, String treeId) throws DaoException {

		// Walks the user's province, city and data-source tree to build an OR of (cityId,
		// dataSourceId) pairs for the device query. It returns "-1" when no pair is chosen, no
		// device matches, or anything throws.
		StringBuffer sb = new StringBuffer(
				"select b.deviceId from devicetype a, device b where a.devicetypeid = b.devicetypeid");
		List<CityPolicEx> proviceList = new ArrayList<CityPolicEx>();
		Map<String, String> map = new HashMap<String, String>();
		int count = 0;
		try {
			proviceList = uc.getUserPowerCityDataSource();

			for (CityPolicEx provice : proviceList) {
				List<CityPolicEx> cityList = provice.getChildren();
				for (CityPolicEx city : cityList) {
					List<DataSourceSettingEx> dataSourceList = city.getDataSourceList();
					for (DataSourceSettingEx dataSource : dataSourceList) {
						// The first eight characters of the connect id are used. Characters 0 to 5
						// give the city id and character 7 the data source id, and the character
						// at index 6 is skipped.
						String cityDataSource = dataSource.getCiytSourceConnectId().substring(0, 8);
						// A treeId of "-1" selects every data source. Otherwise the
						// eight-character prefix must occur in treeId, and the map keeps each
						// prefix from being added twice.
						if (("-1".equals(treeId) || treeId.indexOf(cityDataSource) >= 0)
								&& map.get(cityDataSource) == null) {
							String cityId = cityDataSource.substring(0, 6);
							String dataSouceId = cityDataSource.substring(7).trim();
							if (count == 0) {
								sb.append(" and (");
								count++;
							} else {
								sb.append(" or ");
							}

							map.put(cityDataSource, cityDataSource);
							sb
									.append(new StringBuilder(" ( a.cityId = ").append(cityId).append(
											" and a.dataSourceId = ").append(dataSouceId).append(" )")
											.toString());
						}
					}
				}
			}

			if (count == 0) {
				return "-1";
			}
			sb.append(" )");

			List<Device> deviceList = executeQuery(DbAppConfig.getMainDbId(), Device.class, sb
					.toString());

			StringBuffer deviceIds = new StringBuffer();
			for (Device device : deviceList) {
				deviceIds.append(new StringBuilder(";").append(device.getDeviceId()).toString());
			}
			if (deviceIds.length() == 0) {
				return "-1";
			} else {
				// Device ids are joined with ";", built with a leading separator that is cut here.
				return deviceIds.substring(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
	}
	
	@SuppressWarnings("all")
	@Override
	public Map getDeviceIdByUserContext(UserContext uc, String treeId) throws DaoException {

		// Same selection as getDeviceIdByUser, but it also returns osflag. The map holds
		// "deviceId" and "osflag" strings joined with ";", aligned by position, and both are "-1"
		// when nothing is found or an error occurs.
		StringBuffer sb = new StringBuffer(
				"select b.deviceId,b.osflag from devicetype a, device b where a.devicetypeid = b.devicetypeid");
		List<CityPolicEx> proviceList = new ArrayList<CityPolicEx>();
		Map returnValue = new HashMap();
		Map<String, String> map = new HashMap<String, String>();
		int count = 0;
		try {
			proviceList = uc.getUserPowerCityDataSource();

			for (CityPolicEx provice : proviceList) {
				List<CityPolicEx> cityList = provice.getChildren();
				for (CityPolicEx city : cityList) {
					List<DataSourceSettingEx> dataSourceList = city.getDataSourceList();
					for (DataSourceSettingEx dataSource : dataSourceList) {
						String cityDataSource = dataSource.getCiytSourceConnectId().substring(0, 8);
						if (("-1".equals(treeId) || treeId.indexOf(cityDataSource) >= 0)
								&& map.get(cityDataSource) == null) {
							String cityId = cityDataSource.substring(0, 6);
							String dataSouceId = cityDataSource.substring(7).trim();
							if (count == 0) {
								sb.append(" and (");
								count++;
							} else {
								sb.append(" or ");
							}

							map.put(cityDataSource, cityDataSource);
							sb
									.append(new StringBuilder(" ( a.cityId = ").append(cityId).append(
											" and a.dataSourceId = ").append(dataSouceId).append(" )")
											.toString());
						}
					}
				}
			}

			if (count == 0) {
				returnValue.put("deviceId", "-1");
				returnValue.put("osflag", "-1");
				return returnValue;
			}
			sb.append(" )");

			List<Device> deviceList = executeQuery(DbAppConfig.getMainDbId(), Device.class, sb
					.toString());

			StringBuffer deviceIds = new StringBuffer();
			StringBuffer osflags = new StringBuffer();
			for (Device device : deviceList) {
				deviceIds.append(new StringBuilder(";").append(device.getDeviceId()).toString());
				osflags.append(new StringBuilder(";").append(device.getOsFlag()).toString());
			}
			if (deviceIds.length() == 0) {
				returnValue.put("deviceId", "-1");
				returnValue.put("osflag", "-1");
				return returnValue;
			} else {
				returnValue.put("deviceId", deviceIds.substring(1));
				returnValue.put("osflag", osflags.substring(1));
				return returnValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue.put("deviceId", "-1");
			returnValue.put("osflag", "-1");
			return returnValue;
		}
	}

	@SuppressWarnings("all")
	@Override
	public Map<Integer, List<UserDataSourceEx>> getUserDataSourceMap(UserContext uc)
			throws DaoException {
		// Business ids 3, 4, 5 and 6 share one list object of systemId 1 grants, and id 8 gets the
		// systemId 3 grants.
		Map<Integer, List<UserDataSourceEx>> map = new HashMap<Integer, List<UserDataSourceEx>>();
		List<UserDataSourceEx> list = executeQuery(DbAppConfig.getMainDbId(),
				UserDataSourceEx.class, USERROLEDATASOURCE + " and S.systemId = 1",
				Integer.valueOf(uc.getUsers().getUsersId()));
		map.put(Integer.valueOf(3), list);
		map.put(Integer.valueOf(4), list);
		map.put(Integer.valueOf(5), list);
		map.put(Integer.valueOf(6), list);
		List<UserDataSourceEx> list3 = executeQuery(DbAppConfig.getMainDbId(),
				UserDataSourceEx.class, USERROLEDATASOURCE + " and S.systemId = 3",
				Integer.valueOf(uc.getUsers().getUsersId()));
		map.put(Integer.valueOf(8), list3);

		// A province user in business 5 with power 999999 has the entry for 5 replaced. The new
		// list holds every systemId 1 setting in the province, whatever the user's grants.
		if (ConvertUtils.toInt(uc.getBusinessId()) == 5 && uc.getUsers().isProvince()
				&& uc.hasPower(999999)) {
			String sql = new StringBuilder(
					"select s.*,d.name dataSourceName,m.dbIp,m.type dbType,M.protocolTypeIds,CP.cityName,CP.proviceName, CP.isShare from dataSourceSetting s,(select c.cityId,c.cityName,p.cityName proviceName, c.isShare from (select * from cityPolic where cityId like '%00' order by cityId) c,(select regionNum cityId,regionName cityName from region where regionNum like '%0000') p where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)) CP,dataSource d,dbManage m where s.dataSourceId = d.dataSourceId and s.dbId = m.dbId and s.systemId = 1")
					.append(
							" and s.cityId = CP.cityId and s.cityId like '").append(
							(uc.getUsers().getCityId() + "").substring(0, 2)).append("%'")
					.toString();
			List<UserDataSourceEx> list2 = executeQuery(DbAppConfig.getMainDbId(),
					UserDataSourceEx.class, sql);
			map.put(Integer.valueOf(5), list2);
		}
		// Stores the list for the context's own business id. An id with no entry stores null, and
		// a non-numeric id throws NumberFormatException.
		uc.setUserRoleSettingList(map.get(Integer.valueOf(Integer.parseInt(uc.getBusinessId()))));
		return map;
	}

	public static void main(String[] args) {
	}

	@Override
	public List<UsersEx> getUsers() throws Exception {
		// The inner join drops users without a cityPolic row. Soft-deleted users are included, and
		// a null result becomes an empty list.
		String sql = "select U.*,c.policName from users U,cityPolic c where U.CITYID=c.CITYID order by U.usersId desc";
		List list = executeQuery(DbAppConfig.getMainDbId(), UsersEx.class, sql);
		if (list == null) {
			list = new ArrayList();
		}
		return list;
	}

	private void test() {
		try {
			UserContext uc = VistaFactory.getUserContext(81, 8);
			uc.getUserMainAnalysisDbId();
			uc.getUserPowerCityDataSource();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按机构获取启用状态的用户列表（含手机号）
	 * 
	 * @param cityId 机构id
	 * @return list
	 */
	@Override
	public List getAllUsersMsg(String cityId) throws DaoException {

		// Differs from getAllUsers in three ways: scoped queries keep only status 1, users whose
		// city is missing from the SystemConstants cache are skipped, and province nodes carry the
		// mobile. The "0" scope has no where clause, so any status is returned.
		List<UserCityEx> list = new ArrayList<UserCityEx>();
		String PROVICECOUNT = "select count(*) from users where cityId= ? and status = 1";
		String and = " ";
		List<Object> params = new ArrayList<Object>();
		if (cityId.endsWith("0000")) {
			cityId = cityId.substring(0, 2);
			and = " where status = 1  and cityId like ?";
			params.add(cityId + "%");
		} else if (cityId.equals("0")) {
			cityId = "";
			and = "";
		} else {
			cityId = cityId.substring(0, 4);
			and = " where status = 1  and cityId like ?";
			params.add(cityId + "%");
		}
		list = executeQuery(DbAppConfig.getMainDbId(), UserCityEx.class, "select * from users"
				+ and, params.toArray());
		List<UserCityEx> regionList = new ArrayList<UserCityEx>();
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (UserCityEx region : list) {
			if (region.getCityId() != 0) {
				if (SystemConstants.getCity(region.getCityId() + "") != null) {
					map.put(region.getCityId(), SystemConstants.getCity(region.getCityId() + "")
							.getCityName());
				} else {
					continue;
				}
			}
			// Rows with cityId 0 are labelled with the super administrator message and have
			// usersId forced to 1.
			if (region.getCityId() == 0) {
				region.setWorkPlace(BeanMessageUtil.getMessage("vmind.super.administrator"));
				region.setUsersId(1);
				regionList.add(region);
			} else if ((region.getCityId() + "").endsWith("0000")) {
				UserCityEx provice = new UserCityEx();
				provice.setRegionNum(region.getCityId() / 10000);
				provice.setWorkPlace(map.get(region.getCityId()));
				provice.setAccount(region.getAccount());
				provice.setName(region.getName());
				provice.setParentId(-1);
				provice.setCityId(region.getCityId());
				provice.setUsersId(region.getUsersId());
				provice.setMobile(region.getMobile());
				regionList.add(provice);
				if ("0".equals(cityId) || getCount(DbAppConfig.getMainDbId(), PROVICECOUNT, region.getCityId()) <= 0) {
					regionList.add(region);
				}
			} else {
				region.setWorkPlace(map.get(region.getCityId()));
				regionList.add(region);
			}
		}
		return regionList;
	}

	/**
	 * 查询用户的列顺序设置
	 * 
	 * @param usersid 用户ID
	 * @return 返回列顺序集合
	 * @throws Exception
	 */
	@Override
	public List<Column> getColumn(long usersid) throws Exception {
		// Returns the user's column settings sorted by queue, so list order is display order.
		DbmQueryParam query = new DbmQueryParam();
		query.setDbIds(DbAppConfig.getMainDbId());
		query.setBeanClass(Column.class);
		query.setSql("select * from columnsetting where usersid = ? order by queue asc");
		query.setSqlParamValues(usersid);
		return executeQuery(query);
	}

	@Override
	public List getProtocolByUsersId(String usersId) throws Exception {
		// Two steps through dataid: it takes the dataids of the user's rescode 13 privileges, then
		// the opcodes of rescode 16 privileges with those dataids, which are protocol ids. Results
		// are ordered by protocol type.
		String sql = " select p.protocolId categoryId, p.name, p.description, p.protocoltypeid parentId from protocol p where p.protocolId in (select distinct t.opcode categoryId from privilege t where t.rescode = 16 and t.dataid in (select distinct p.dataid from privilege p where p.rescode = 13 and p.userid = ?)) "
				+ " order by parentid";
		return executeQuery(DbAppConfig.getMainDbId(), ProtocolCategory.class, sql, usersId);

	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

}
