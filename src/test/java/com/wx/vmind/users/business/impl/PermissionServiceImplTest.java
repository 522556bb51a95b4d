package com.wx.vmind.users.business.impl;

import static com.wx.vmind.users.business.impl.UsersServiceImplTest.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.admin.business.RoleService;
import com.wx.vmind.admin.dao.MenuDao;
import com.wx.vmind.admin.domain.Menu;
import com.wx.vmind.admin.domain.ToolbarButton;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Role;
import com.wx.vmind.system.business.SystemDefineService;
import com.wx.vmind.system.domain.SystemDefine;
import com.wx.vmind.users.business.PrivilegeService;
import com.wx.vmind.users.dao.PrivilegeDao;
import com.wx.vmind.users.domain.Privilege;
import com.wx.vmind.users.domain.UsersEx;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * 菜单栏、工具栏按系统(menu4sys)、角色(menu4role)过滤用户(menu4user)的菜单权限
 */
public class PermissionServiceImplTest {

	static final int MENU4SYS = 11, MENU4ROLE = 12, MENU4USER = 13;

	private List<Privilege> privileges = new ArrayList<Privilege>();
	private PermissionServiceImpl service;

	private static Privilege p(int rescode, int sysId, int userId, int dataId, int opcode) {
		Privilege p = new Privilege();
		p.setRescode(rescode);
		p.setSysId(sysId);
		p.setUserId(userId);
		p.setDataId(dataId);
		p.setOpcode(opcode);
		return p;
	}

	private static Menu menu(int id, int parentId, String name, int kind, int orderNum) {
		Menu m = new Menu();
		m.setMenuId(id);
		m.setParentId(parentId);
		m.setName(name);
		m.setLevels(parentId == 0 ? "1" : "2");
		m.setKind(kind);
		m.setOrderNum(orderNum);
		m.setAction("-".equals(name) ? null : name + ".do");
		return m;
	}

	private static ToolbarButton button(int id, int menuId) {
		ToolbarButton b = new ToolbarButton();
		b.setButtonId(id);
		b.setMenuId(menuId);
		b.setOrderNum(id);
		return b;
	}

	@Before
	public void setUp() throws Exception {
		final Map<String, Integer> rescodes = new HashMap<String, Integer>();
		rescodes.put("menu4sys", MENU4SYS);
		rescodes.put("menu4role", MENU4ROLE);
		rescodes.put("menu4user", MENU4USER);
		new PrivilegeUtils().setPrivilegeService(fake(PrivilegeService.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (!m.getName().equals("getRescode")) {
					return null;
				}
				return rescodes.containsKey(args[0]) ? rescodes.get(args[0]) : Integer.valueOf(-1);
			}
		}));

		// system 1 holds menus 200..204, role 1 of system 1 holds 200..203 (not 204)
		for (int id = 200; id <= 204; id++) {
			privileges.add(p(MENU4SYS, 1, -1, -1, id));
		}
		for (int id = 200; id <= 203; id++) {
			privileges.add(p(MENU4ROLE, 1, -1, 1, id));
		}
		// user 7: 201, 202 through role 1; 203 through the missing role 2; 204 not in the role;
		// 205 not in the system; 301 in system 2
		privileges.add(p(MENU4USER, 1, 7, 1, 200));
		privileges.add(p(MENU4USER, 1, 7, 1, 201));
		privileges.add(p(MENU4USER, 1, 7, 1, 202));
		privileges.add(p(MENU4USER, 1, 7, 2, 203));
		privileges.add(p(MENU4USER, 1, 7, 1, 204));
		privileges.add(p(MENU4USER, 1, 7, 1, 205));
		privileges.add(p(MENU4USER, 2, 7, 1, 301));

		final List<Menu> menus = Arrays.asList(menu(200, 0, "system", 1, 1), menu(201, 200, "roles", 1, 1),
				menu(202, 200, "users", 1, 3), menu(210, 200, "-", 1, 2), menu(203, 200, "groups", 1, 4),
				menu(204, 200, "members", 1, 5), menu(205, 200, "messages", 1, 6), menu(301, 0, "other", 1, 2),
				menu(900, 0, "personal", 2, 9), menu(901, 900, "info", 2, 1), menu(248, 0, "tools", 1, 3),
				menu(240, 248, "import", 1, 1), menu(255, 248, "export", 1, 2));

		service = new PermissionServiceImpl();
		service.setPrivilegeDao(fake(PrivilegeDao.class, new InvocationHandler() {
			@SuppressWarnings("unchecked")
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (!m.getName().equals("getPrivileges") || args.length != 1) {
					return null;
				}
				Map<String, Object> c = (Map<String, Object>) args[0];
				List<Privilege> result = new ArrayList<Privilege>();
				for (Privilege p : privileges) {
					if (match(c, "rescode", p.getRescode()) && match(c, "userId", p.getUserId())
							&& match(c, "sysId", p.getSysId()) && match(c, "dataId", p.getDataId())) {
						result.add(p);
					}
				}
				return result;
			}
		}));
		service.setMenuDao(fake(MenuDao.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("loadMenus")) {
					List<Menu> copy = new ArrayList<Menu>();
					for (Menu menu : menus) {
						copy.add(menu.create());
					}
					return copy;
				}
				if (m.getName().equals("loadToolbar")) {
					return new ArrayList<ToolbarButton>(Arrays.asList(button(1, 202), button(2, 204), button(3, 201)));
				}
				return null;
			}
		}));
		service.setSystemDefineService(fake(SystemDefineService.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (!m.getName().equals("getSystemMap")) {
					return null;
				}
				Map<Integer, SystemDefine> map = new HashMap<Integer, SystemDefine>();
				SystemDefine sd = new SystemDefine();
				sd.setSysId(1);
				sd.setName("system one");
				map.put(1, sd);
				return map;
			}
		}));
		service.setRoleService(fake(RoleService.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (!m.getName().equals("getRoleMap")) {
					return null;
				}
				Map<Integer, Role> map = new HashMap<Integer, Role>();
				Role r = new Role();
				r.setRoleId(1);
				map.put(1, r);
				return map;
			}
		}));
		service.init();
	}

	private static boolean match(Map<String, Object> c, String key, long value) {
		return !c.containsKey(key) || ((Number) c.get(key)).longValue() == value;
	}

	private UserContext uc(int usersId) {
		UsersEx u = new UsersEx();
		u.setUsersId(usersId);
		return new UserContext(u, new ArrayList(), -1);
	}

	private static List<Integer> ids(List<Menu> menus) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Menu m : menus) {
			ids.add(m.getMenuId());
		}
		return ids;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void menubarKeepsOnlyMenusOfExistingSystemAndRole() throws Exception {
		Map bar = service.getUserTopBar(uc(7), 1);
		List<Menu> menubar = (List<Menu>) bar.get("menubar");
		assertEquals(Arrays.asList(200, 900), ids(menubar));
		Menu system = menubar.get(0);
		// 201 and 202 with the separator (order 2) between them; 203, 204, 205 are filtered out
		assertEquals(Arrays.asList(201, 210, 202), ids(system.getChildren()));
		assertTrue(system.getChildren().get(1).isSeperator());
		assertEquals(Arrays.asList(901), ids(menubar.get(1).getChildren()));

		List<ToolbarButton> toolbar = (List<ToolbarButton>) bar.get("toolbar");
		assertEquals(2, toolbar.size());
		assertEquals(202, toolbar.get(0).getMenuId());
		assertEquals("users.do", toolbar.get(0).getAction());
		assertEquals(201, toolbar.get(1).getMenuId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void noSystemGivesOnlyPublicMenus() throws Exception {
		List<Menu> menubar = (List<Menu>) service.getUserTopBar(uc(7), -1).get("menubar");
		assertEquals(Arrays.asList(900), ids(menubar));
	}

	@Test
	public void systemListHasOnlySystemsWithAValidGrant() throws Exception {
		List<SystemDefine> list = service.getUserSystemList(uc(7));
		assertEquals(1, list.size());
		assertEquals(1, list.get(0).getSysId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void administratorGetsAllItsMenusUnfiltered() throws Exception {
		privileges.add(p(MENU4USER, 5, 1, 9, 301));
		List<Menu> menubar = (List<Menu>) service.getUserTopBar(uc(1), -1).get("menubar");
		assertEquals(Arrays.asList(301, 900), ids(menubar));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void parentListedAfterOneChildKeepsItsLaterChildren() throws Exception {
		// in the menu id set 240 comes before its parent 248, and 255 after it
		privileges.add(p(MENU4USER, 5, 1, 9, 240));
		privileges.add(p(MENU4USER, 5, 1, 9, 248));
		privileges.add(p(MENU4USER, 5, 1, 9, 255));
		List<Menu> menubar = (List<Menu>) service.getUserTopBar(uc(1), -1).get("menubar");
		Menu tools = menubar.get(ids(menubar).indexOf(248));
		assertEquals(Arrays.asList(240, 255), ids(tools.getChildren()));
	}
}
