package com.wx.vmind.users.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wx.util.MD5;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.UserContextInfo;
import com.wx.vmind.common.exception.NoExistException;
import com.wx.vmind.common.exception.PasswdErrorException;
import com.wx.vmind.common.exception.RoleErrorException;
import com.wx.vmind.common.exception.StopStatusException;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.UsersRole;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.users.dao.UsersDao;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.UsersEx;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * 登录拒绝、管理员修改后的权限重新加载、数据源树，直接在UsersServiceImpl上用内存中的DAO测试
 */
public class UsersServiceImplTest {

	/** 账号 -> 用户 */
	private Map<String, UsersEx> accounts = new HashMap<String, UsersEx>();
	/** 账号 -> 角色 */
	private Map<String, List<UsersRole>> roles = new HashMap<String, List<UsersRole>>();
	private List<SystemLog> logs = new ArrayList<SystemLog>();
	private List<String> calls = new ArrayList<String>();
	private UsersServiceImpl service;

	/** 接口的内存实现：handler给出的结果，否则List/Map返回空集合 */
	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, final InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				Object r = handler.invoke(proxy, m, args);
				if (r != null) {
					return r;
				}
				if (List.class.isAssignableFrom(m.getReturnType())) {
					return new ArrayList();
				}
				if (Map.class.isAssignableFrom(m.getReturnType())) {
					return new HashMap();
				}
				return null;
			}
		});
	}

	private UsersEx user(int id, String account, String password, int status) {
		UsersEx u = new UsersEx();
		u.setUsersId(id);
		u.setAccount(account);
		u.setPassword(MD5.encode(password));
		u.setStatus(status);
		u.setCityId(440100);
		u.setName(account);
		return u;
	}

	private UsersRole role(int usersId) {
		UsersRole ur = new UsersRole();
		ur.setUsersId(usersId);
		ur.setRoleId(1);
		ur.setDefaultRole(1);
		ur.setDefaultPage("welcome.do");
		return ur;
	}

	@Before
	public void setUp() {
		accounts.put("admin", user(1, "admin", "admin", 1));
		accounts.put("alice", user(7, "alice", "secret", 1));
		roles.put("alice", Arrays.asList(role(7)));
		accounts.put("bob", user(8, "bob", "secret", 2));
		roles.put("bob", Arrays.asList(role(8)));
		accounts.put("carol", user(9, "carol", "secret", 1));

		UsersDao usersDao = fake(UsersDao.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				calls.add(m.getName());
				String n = m.getName();
				if (n.equals("getUserByAccount")) {
					return accounts.get(args[0]);
				}
				if (n.equals("getUsersRoleByAccount")) {
					return roles.get(args[0]);
				}
				if (n.equals("getUserByIdNotDel")) {
					for (UsersEx u : accounts.values()) {
						if (u.getUsersId() == ((Integer) args[0]).intValue() && u.getStatus() != 0) {
							UsersEx copy = user(u.getUsersId(), u.getAccount(), "x", u.getStatus());
							copy.setName(u.getName());
							return copy;
						}
					}
				}
				return null;
			}
		});
		LogDao logDao = fake(LogDao.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("createSystemLog") && args[0] instanceof SystemLog) {
					logs.add((SystemLog) args[0]);
				}
				return null;
			}
		});
		service = new UsersServiceImpl();
		service.setDeclaredTransaction(true);
		service.setUsersDao(usersDao);
		service.setLogDao(logDao);
	}

	private SystemLog log() {
		SystemLog log = new SystemLog();
		log.setLoginIp("127.0.0.1");
		log.setLoginMac("00-00-00-00-00-00");
		return log;
	}

	@Test
	public void logonChecksMd5PasswordAndRecordsTheLogon() throws Exception {
		UserContext uc = service.logon(log(), "alice", "secret", null);
		assertEquals("7", uc.getUsersId());
		assertEquals("1", uc.getRoleId());
		assertEquals("welcome.do", uc.getWelcomePage());
		assertTrue(calls.contains("modifyLogonInfo"));
		assertEquals(1, logs.size());
		assertEquals(7, logs.get(0).getUsersId());
		assertSame(uc, UserContextInfo.getUsers("7"));
	}

	@Test
	public void administratorNeedsNoRole() throws Exception {
		assertEquals("1", service.logon(log(), "admin", "admin", null).getUsersId());
	}

	@Test(expected = NoExistException.class)
	public void unknownAccountIsRefused() throws Exception {
		service.logon(log(), "nobody", "secret", null);
	}

	@Test(expected = PasswdErrorException.class)
	public void wrongPasswordIsRefused() throws Exception {
		service.logon(log(), "alice", "wrong", null);
	}

	@Test(expected = StopStatusException.class)
	public void stoppedUserIsRefused() throws Exception {
		service.logon(log(), "bob", "secret", null);
	}

	@Test(expected = RoleErrorException.class)
	public void userWithoutRoleOrMenuIsRefused() throws Exception {
		service.logon(log(), "carol", "secret", null);
	}

	@Test
	public void refusedLogonWritesNothing() throws Exception {
		try {
			service.logon(log(), "alice", "wrong", null);
			fail();
		} catch (PasswdErrorException e) {
		}
		assertFalse(calls.contains("modifyLogonInfo"));
		assertTrue(logs.isEmpty());
	}

	@Test
	public void contextIsReloadedAfterAnAdministratorChangesTheUser() throws Exception {
		UserContext uc = service.logon(log(), "alice", "secret", null);
		UserContextInfo.removeModifyedUser(7);

		UsersEx changed = user(7, "alice", "secret", 1);
		changed.setName("Alice Smith");
		accounts.get("alice").setName("Alice Smith");
		service.modifyUsers(log(), changed);
		assertTrue(UserContextInfo.contains(7));
		assertEquals(7, UserContextInfo.getUserCode(7));

		UserContext reloaded = service.reloadPower(uc, UserContextInfo.getUserCode(7));
		assertNotNull(reloaded);
		assertEquals("Alice Smith", reloaded.getUsers().getName());
		UserContextInfo.removeModifyedUser(7);
	}

	@Test
	public void ownProfileChangeDoesNotMarkTheUser() throws Exception {
		UserContextInfo.removeModifyedUser(7);
		service.modifyUsers(log(), user(7, "alice", "secret", 1), true);
		assertFalse(UserContextInfo.contains(7));
	}

	@Test
	public void stoppedOrKickedUserGetsNoContext() throws Exception {
		UserContext uc = service.logon(log(), "alice", "secret", null);
		assertNull(service.reloadPower(uc, 9));
		accounts.get("alice").setStatus(2);
		assertNull(service.reloadPower(uc, 7));
		accounts.get("alice").setStatus(0);
		assertNull(service.reloadPower(uc, 0));
	}

	private DataSourceSettingEx setting(int id, int cityId, int dataSourceId, int systemId, int dbId) {
		DataSourceSettingEx ds = new DataSourceSettingEx();
		ds.setDataSourceSettingId(id);
		ds.setCityId(cityId);
		ds.setDataSourceId(dataSourceId);
		ds.setSystemId(systemId);
		ds.setDbId(dbId);
		ds.setConnectType(1);
		ds.setCityName("city" + cityId);
		ds.setProviceName("province" + (cityId / 10000));
		return ds;
	}

	@Test
	public void dataSourceTreeGroupsProvinceCityAndSystems() {
		List<DataSourceSettingEx> list = Arrays.asList(setting(1, 440100, 3, 1, 11), setting(2, 440100, 3, 3, 12),
				setting(3, 440300, 3, 1, 13), setting(4, 320100, 2, 1, 14));
		List<CityPolicEx> tree = UsersServiceImpl.buildCityTree(list, null);
		assertEquals(2, tree.size());
		CityPolicEx gd = tree.get(0);
		assertEquals(44, gd.getCityId());
		assertEquals(-1, gd.getParentId());
		assertEquals(2, gd.getChildren().size());
		CityPolicEx gz = gd.getChildren().get(0);
		assertEquals(44, gz.getParentId());
		assertEquals(1, gz.getDataSourceList().size());
		DataSourceSettingEx node = gz.getDataSourceList().get(0);
		assertEquals("440100-3-1", node.getCiytSourceConnectId());
		assertEquals("11", node.getSystemMap().get(1));
		assertEquals("12", node.getSystemMap().get(3));
		assertEquals("440100-3-1;440300-3-1;320100-2-1", UserContext.getDataSourceIds(tree));

		List<CityPolicEx> province = UsersServiceImpl.buildCityTree(list, "320000");
		assertEquals(1, province.size());
		assertEquals(32, province.get(0).getCityId());
	}
}
