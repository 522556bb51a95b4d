package com.wx.vmind.users.business.impl;

import com.wx.dbm.dao.Dao;
import com.wx.util.MD5;
import com.wx.vmind.admin.dao.RoleDao;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.UserContextInfo;
import com.wx.vmind.common.exception.NoExistException;
import com.wx.vmind.common.exception.PasswdErrorException;
import com.wx.vmind.common.exception.RoleErrorException;
import com.wx.vmind.common.exception.StopStatusException;
import com.wx.vmind.data.domain.Column;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.domain.business.UsersRole;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.ProtocolEx;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.dao.UsersDao;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.UserDataSourceEx;
import com.wx.vmind.users.domain.UsersEx;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户管理service：登录、用户维护、权限(数据源、协议)的装载与分配
 */
public class UsersServiceImpl extends BaseService implements UsersService {

	/** 用户状态：在用 */
	public static final int STATUS_USING = 1;
	/** 用户状态：停用 */
	public static final int STATUS_STOP = 2;

	private UsersDao usersDao;
	private RoleDao roleDao;

	public void setUsersDao(UsersDao usersDao) {
		this.usersDao = usersDao;
	}

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	/**
	 * 登录：账号不存在、密码(MD5)错误、停用、无任何角色与菜单权限时分别抛出异常
	 */
	@Override
	public UserContext logon(SystemLog syslog, String account, String password, String clientIP) throws Exception {
		UsersEx users = usersDao.getUserByAccount(account);
		if (users == null) {
			throw new NoExistException(account);
		}
		if (password == null || !MD5.encode(password).equalsIgnoreCase(users.getPassword())) {
			throw new PasswdErrorException();
		}
		if (users.getStatus() == STATUS_STOP) {
			throw new StopStatusException();
		}
		List roleList = usersDao.getUsersRoleByAccount(account);
		if (roleList == null) {
			roleList = new ArrayList();
		}
		if (!users.isAdmin() && roleList.isEmpty() && users.getRoleMenuList().isEmpty()) {
			throw new RoleErrorException();
		}
		UserContext uc = new UserContext(users, roleList, getDefaultRoleId(roleList));
		loadPower(uc);

		String ip = clientIP != null ? clientIP : syslog.getLoginIp();
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.modifyLogonInfo(users.getUsersId(), ip, syslog.getLoginMac());
			syslog.setUsersId(users.getUsersId());
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		UserContextInfo.addUserContext(uc);
		return uc;
	}

	/**
	 * 默认角色：defaultRole为1的角色，否则第一个角色，无角色为-1
	 */
	private int getDefaultRoleId(List roleList) {
		for (Object o : roleList) {
			UsersRole ur = (UsersRole) o;
			if (ur.getDefaultRole() == 1) {
				return ur.getRoleId();
			}
		}
		return roleList.isEmpty() ? -1 : ((UsersRole) roleList.get(0)).getRoleId();
	}

	/**
	 * 装载用户的协议、数据源、专线、机构和组权限
	 */
	private void loadPower(UserContext uc) throws Exception {
		UsersEx users = uc.getUsers();
		uc.setUserProtocolsList(usersDao.getUserProtocolsList(users));
		uc.setSettingList(usersDao.getSettingList());
		uc.setUserSettingList(usersDao.getUserDataSource(users));
		List<UserDataSourceEx> roleSettingList = usersDao.getUserRoleDataSource(uc);
		Map<Integer, List<UserDataSourceEx>> map = usersDao.getUserDataSourceMap(uc);
		uc.setUserDataSourceMap(map);
		// 当前业务在map中没有数据源时，用当前系统的数据源
		if (map.get(Integer.valueOf(uc.getBusinessId())) == null) {
			uc.setUserRoleSettingList(roleSettingList);
		}
		uc.setAllDbLinkMap(usersDao.getAllDbLink());
		uc.setPolicList(usersDao.getPolicList(uc));
		uc.setCityPolicList(getManageDataSource(uc, String.valueOf(users.getCityId())));
		uc.setMyGroups(usersDao.getMyGroups(users.getUsersId()));
	}

	/**
	 * 重新加载用户权限：用户已删除、停用或被踢出(9)时返回null
	 */
	@Override
	public UserContext reloadPower(UserContext user, int id) throws Exception {
		if (id == 9) {
			return null;
		}
		UsersEx users = usersDao.getUserByIdNotDel(user.getUsers().getUsersId());
		if (users == null || users.getStatus() == STATUS_STOP) {
			return null;
		}
		UsersEx old = user.getUsers();
		users.setCityName(old.getCityName());
		users.setPolicName(old.getPolicName());
		users.setCityLevel(old.getCityLevel());
		users.setRoleNames(old.getRoleNames());
		users.setGroupName(old.getGroupName());
		user.setUsers(users);
		loadPower(user);
		return user;
	}

	/**
	 * 按用户ID与角色装载用户上下文：0成功，2用户不存在，3角色不存在；角色-1是管理员主页面(jumpToMain)给的角色，不查角色表
	 */
	@Override
	public int getUserContext(UserContext user, int userid, int ugid) throws Exception {
		UsersEx users = usersDao.getUserByIdNotDel(userid);
		if (users == null) {
			return 2;
		}
		if (ugid != -1 && roleDao.getRole(ugid) == null) {
			return 3;
		}
		user.setUsers(users);
		loadPower(user);
		return 0;
	}

	@Override
	public void modifyLogonInfo(int userId, String logonFailTimes, String logonFailIP) throws Exception {
		usersDao.modifyLogonInfo(userId, logonFailTimes, logonFailIP);
	}

	@Override
	public void modifyPassword(SystemLog syslog, String oldPassword, String newPassword) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.modifyPassword(oldPassword, newPassword);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 新建用户(在用状态)；账号已存在时返回false
	 */
	@Override
	public boolean createUsers(SystemLog syslog, UsersEx users, UserContext user) throws Exception {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		users.setStatus(STATUS_USING);
		users.setCreateTime(now);
		users.setLastModifyTime(now);
		users.setPageSize(user != null && user.getUsers().getPageSize() > 0 ? user.getUsers().getPageSize() : 20);
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			if (usersDao.createUsers(users) > 0) {
				return false;
			}
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		return true;
	}

	@Override
	public void removeUsers(SystemLog syslog, String id) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.removeUsers(id);
			usersDao.removeUsersRole(id);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		UserContextInfo.addModifyedUser(Integer.parseInt(id.trim()), 9);
	}

	@Override
	public void removeUsers(SystemLog syslog, List userslst) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.removeUsers(userslst);
			usersDao.removeUsersRole(userslst);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		for (Object id : userslst) {
			UserContextInfo.addModifyedUser(Integer.parseInt(String.valueOf(id).trim()), 9);
		}
	}

	@Override
	public void modifyUsers(SystemLog syslog, UsersEx users) throws Exception {
		modifyUsers(syslog, users, false);
	}

	/**
	 * isCopy为true时调用者已自行更新会话中的用户(修改个人信息)，否则通知该用户重新加载权限
	 */
	@Override
	public void modifyUsers(SystemLog syslog, UsersEx users, boolean isCopy) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.modifyUsers(users);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		if (!isCopy) {
			UserContextInfo.addModifyedUser(users.getUsersId(), 7);
		}
	}

	@Override
	public void setUserStatus(SystemLog syslog, String id, int status) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.setUserStatus(id, status);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	@Override
	public void setUserStatus(SystemLog syslog, List list, int status) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.setUserStatus(list, status);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	@Override
	public UsersEx getUsersById(String id) throws Exception {
		return usersDao.getUserById(id);
	}

	@Override
	public UsersEx getUsersByAccount(String account) throws Exception {
		return usersDao.getUserByAccount(account);
	}

	@Override
	public List getUsersRole(String userid) throws Exception {
		return usersDao.getUsersRole(userid);
	}

	@Override
	public PageData getUsers(Page page, UsersEx userex) throws Exception {
		return usersDao.getUsers(page, userex);
	}

	@Override
	public PageData getUsers(Page page, UsersEx userex, String columnname, String columnorder, String tbcolumns,
			String condflid, String keyName) throws Exception {
		return usersDao.getUsers(page, userex, columnname, columnorder, tbcolumns, condflid, keyName);
	}

	@Override
	public List<UsersEx> getUsers() throws Exception {
		return usersDao.getUsers();
	}

	/**
	 * 调用者依次传入：页面条数、报警资源、风格、默认系统、用户ID、默认页面
	 */
	@Override
	public void modifyParameter(SystemLog syslog, int userId, int parameterId, String oldValue, int flId,
			int orderColId, String tbColumns) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.modifyParameter(userId, parameterId, oldValue, flId, orderColId, tbColumns);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	@Override
	public List getImpoweringUsers(int custid) throws Exception {
		return usersDao.getImpoweringUsers(custid);
	}

	@Override
	public void impowerUsers(SystemLog syslog, int user_id, int beauthority, int isGroupLeader) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.impowerUsers(user_id, beauthority, isGroupLeader);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		UserContextInfo.addModifyedUser(beauthority, 7);
	}

	@Override
	public void revokeUsers(SystemLog syslog, int user_id, int beauthority, int isGroupLeader) throws Exception {
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.revokeUsers(user_id, beauthority, isGroupLeader);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
		UserContextInfo.addModifyedUser(beauthority, 7);
	}

	@Override
	public List getAllUsers(String usertype) throws Exception {
		return usersDao.getAllUsers(usertype);
	}

	@Override
	public List getTaskUndertaker(int groupdId) throws Exception {
		return usersDao.getTaskUndertaker(groupdId);
	}

	@Override
	public List<UserDataSourceEx> getUserRoleDataSource(UserContext user) throws Exception {
		return usersDao.getUserRoleDataSource(user);
	}

	@Override
	public List getUsersRoleTree(String roleid) throws Exception {
		return usersDao.getUsersRoleTree(roleid);
	}

	/**
	 * 用户可管理(授权)的数据源树：超级管理员为全部数据源，其他用户为其拥有的数据源；
	 * 给定机构时只取该机构所在省的数据源
	 */
	@Override
	public List<CityPolicEx> getManageDataSource(UserContext user, String dblinktypeid) throws Exception {
		List<DataSourceSettingEx> list = new ArrayList<DataSourceSettingEx>();
		if (user.getUsers().isAdmin()) {
			list.addAll(usersDao.getSettingList());
		} else {
			for (UserDataSourceEx uds : usersDao.getUserDataSource(user.getUsers())) {
				list.add(toSetting(uds));
			}
		}
		return buildCityTree(list, dblinktypeid);
	}

	/**
	 * 用户可申请的数据源树
	 */
	@Override
	public List<CityPolicEx> getAppalyDataSource(UserContext user, String dblinktypeid) throws Exception {
		return buildCityTree(usersDao.getAppalyDataSource(user, dblinktypeid), null);
	}

	private DataSourceSettingEx toSetting(UserDataSourceEx uds) {
		DataSourceSettingEx ds = new DataSourceSettingEx();
		ds.setDataSourceSettingId(uds.getDataSourceSettingId());
		ds.setCityId(uds.getCityId());
		ds.setDataSourceId(uds.getDataSourceId());
		ds.setSystemId(uds.getSystemId());
		ds.setDbId(uds.getDbId());
		ds.setConnectType(uds.getConnectType());
		ds.setName(uds.getDataSourceName());
		ds.setCityName(uds.getCityName());
		ds.setProviceName(uds.getProviceName());
		ds.setDbIp(uds.getDbIp());
		ds.setProtocolTypeIds(uds.getProtocolTypeIds());
		return ds;
	}

	/**
	 * 数据源配置组成 省-市-数据源(城市-数据源-连接方式) 树，数据源节点按系统汇总dbId
	 */
	static List<CityPolicEx> buildCityTree(List<DataSourceSettingEx> list, String cityId) {
		String prefix = null;
		if (cityId != null && cityId.trim().length() >= 2 && !"-1".equals(cityId.trim())) {
			prefix = cityId.trim().substring(0, 2);
		}
		Map<Integer, CityPolicEx> provinces = new LinkedHashMap<Integer, CityPolicEx>();
		Map<Integer, CityPolicEx> cities = new HashMap<Integer, CityPolicEx>();
		Map<String, DataSourceSettingEx> nodes = new HashMap<String, DataSourceSettingEx>();
		Set<String> dbIds = new HashSet<String>();
		for (DataSourceSettingEx ds : list) {
			String cid = String.valueOf(ds.getCityId());
			if (cid.length() < 2 || (prefix != null && !cid.startsWith(prefix))) {
				continue;
			}
			int provId = Integer.parseInt(cid.substring(0, 2));
			CityPolicEx prov = provinces.get(provId);
			if (prov == null) {
				prov = new CityPolicEx();
				prov.setCityId(provId);
				prov.setParentId(-1);
				prov.setCityName(ds.getProviceName() != null ? ds.getProviceName() : ds.getCityName());
				provinces.put(provId, prov);
			}
			CityPolicEx city = cities.get(ds.getCityId());
			if (city == null) {
				city = new CityPolicEx();
				city.setCityId(ds.getCityId());
				city.setParentId(provId);
				city.setCityName(ds.getCityName());
				city.setProviceName(ds.getProviceName());
				cities.put(ds.getCityId(), city);
				prov.addChildren(city);
			}
			String key = ds.getCiytSourceConnectId();
			DataSourceSettingEx node = nodes.get(key);
			if (node == null) {
				node = ds.clone();
				node.setSystemMap(new HashMap<Integer, String>());
				nodes.put(key, node);
				city.addDataSource(node);
			}
			if (dbIds.add(key + "-" + ds.getSystemId() + "-" + ds.getDbId())) {
				node.putSystemMap(ds.getSystemId(), ds.getDbId());
			}
		}
		return new ArrayList<CityPolicEx>(provinces.values());
	}

	@Override
	public List getUsersDataSource(Users users) throws Exception {
		return usersDao.getUserDataSource(users);
	}

	@Override
	public List getUsersProtocols(Users users) throws Exception {
		return usersDao.getUserProtocolsList(users);
	}

	/**
	 * 重新设置用户的数据源权限(调用者传入用户ID)
	 */
	@Override
	public void modifyUsersDataSource(List<Integer> datasourcelst, String columns, SystemLog syslog) throws Exception {
		int usersId = Integer.parseInt(columns.trim());
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.deleteUsersDataSource(usersId, 1);
			usersDao.modifyUsersDataSource(datasourcelst, usersId);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 重新设置用户的协议权限(调用者传入用户ID)，protocolslst每项为{协议类型ID, 协议ID串}
	 */
	@Override
	public void modifyUsersProtocols(String[][] protocolslst, String columns, SystemLog syslog) throws Exception {
		int usersId = Integer.parseInt(columns.trim());
		Dao[] daos = {usersDao, logDao};
		try {
			beginTransaction(daos);
			usersDao.deleteUsersProtocols(usersId);
			usersDao.modifyUsersProtocols(protocolslst, usersId);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 用户可授权的协议：其协议权限中的协议类型(上级为0)及协议
	 */
	@Override
	public List getManageProtocol(UserContext user) throws Exception {
		List<ProtocolCategory> result = new ArrayList<ProtocolCategory>();
		Set<Integer> types = new HashSet<Integer>();
		for (UserProtocols up : usersDao.getUserProtocolsList(user.getUsers())) {
			for (String id : up.getProtocolIds().split(",")) {
				ProtocolEx p = SystemConstants.getProtocolById(Integer.parseInt(id.trim()));
				if (p == null) {
					continue;
				}
				if (types.add(up.getProtocolTypeId())) {
					ProtocolType type = SystemConstants.getProtocolType(up.getProtocolTypeId());
					ProtocolCategory pc = new ProtocolCategory();
					pc.setCategoryId(up.getProtocolTypeId());
					pc.setParentId(0);
					pc.setName(type != null ? type.getName() : null);
					pc.setDescription(type != null ? type.getDescription() : String.valueOf(up.getProtocolTypeId()));
					pc.setSystemId(p.getSystemId());
					result.add(pc);
				}
				ProtocolCategory pc = new ProtocolCategory();
				pc.setCategoryId(p.getProtocolId());
				pc.setParentId(up.getProtocolTypeId());
				pc.setName(p.getName());
				pc.setDescription(p.getDescription());
				pc.setSystemId(p.getSystemId());
				result.add(pc);
			}
		}
		return result;
	}

	@Override
	public String getDeviceIdByUser(UserContext user, String condition) throws Exception {
		return usersDao.getDeviceIdByUser(user, condition);
	}

	@Override
	public List getAllUsersMsg(String typebyid) throws Exception {
		return usersDao.getAllUsersMsg(typebyid);
	}

	/**
	 * 用户的列顺序设置，按协议类型分组
	 */
	@Override
	public Map<Long, List<Column>> getColumn(long dbId) throws Exception {
		Map<Long, List<Column>> map = new HashMap<Long, List<Column>>();
		for (Column column : usersDao.getColumn(dbId)) {
			List<Column> list = map.get(column.getProtocoltype());
			if (list == null) {
				list = new ArrayList<Column>();
				map.put(column.getProtocoltype(), list);
			}
			list.add(column);
		}
		return map;
	}

	@Override
	public List getProtocolByUsersId(String ids) throws Exception {
		return usersDao.getProtocolByUsersId(ids);
	}
}
