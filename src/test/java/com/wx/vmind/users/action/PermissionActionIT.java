package com.wx.vmind.users.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.TestDb.value;
import static com.wx.vmind.users.UsersWeb.createUser;
import static com.wx.vmind.users.UsersWeb.grant;
import static com.wx.vmind.users.UsersWeb.logon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * Menu and function privileges of systems, roles and users, copying privileges (PermissionAction), and the
 * rule they serve: a user's menu bar holds only its own menus that its system and role allow.
 */
public class PermissionActionIT {

	@Test
	public void systemRoleAndUserMenuTrees() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		// the system's menus are written back as they are (other tests work in this system)
		String sysMenus = value("select group_concat(opcode order by opcode) from privilege where rescode = 11 and sysId = 1");
		assertEquals("{\"result\":1}", admin.post("setSystemMenuTree.do", "sysId", "1", "treeCheckedIds", sysMenus));
		assertEquals(sysMenus, value("select group_concat(opcode order by opcode) from privilege where rescode = 11 and sysId = 1"));
		String tree = admin.post("getSystemManagedMenuTree.do", "sysId", "1");
		assertTrue(tree, tree.contains("<item id=\"202\" text=\"Users\"") && tree.contains("<userdata name=\"init\">"));

		String role = unique("prole");
		admin.post("doCreateRole.do", "name", role, "description", "d");
		String roleId = value("select roleId from role where name = ?", role);
		assertEquals("{\"result\":1}", admin.post("setRoleMenuTree.do", "roleId", roleId, "treeCheckedIds", "1/202,1/201"));
		assertEquals("2", value("select count(*) from privilege where rescode = 12 and dataId = ?", roleId));
		assertTrue(admin.post("getRoleManagedMenuTree.do", "roleId", roleId).contains("1/202"));

		int id = createUser(admin, unique("puser"), "pw");
		assertEquals("{\"result\":1}", admin.post("setUserMenuTree.do", "userId", "" + id, "treeCheckedIds", "1/1/202"));
		assertEquals("202", value("select opcode from privilege where rescode = 13 and userId = ?", id));
		assertTrue(admin.post("getUserManagedMenuTree.do", "userId", "" + id).contains(">1/1/202</userdata>"));
	}

	@Test
	public void functionPrivilegesAndCopy() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int from = createUser(admin, unique("cpfrom"), "pw");
		int to = createUser(admin, unique("cpto"), "pw");
		grant(admin, from, "1/1/202,1/1/201");
		assertEquals("{\"result\":1}", admin.post("setPrivilegesTree.do", "sysId", "-1", "userId", "" + from,
				"resName", "userPrivate", "dataId", "-1", "treeCheckedIds", "1701", "log", "userPrivate"));
		String tree = admin.post("getPrivilegesTree.do", "sysId", "-1", "userId", "" + from, "resName", "userPrivate",
				"dataId", "-1");
		assertTrue(tree, tree.contains("<userdata name=\"init\">1701</userdata>") && tree.contains("id=\"1702\""));
		assertEquals("{\"result\":1}", admin.post("setPrivilegesTree.do", "sysId", "-1", "userId", "" + from,
				"resName", "protocol4role", "dataId", "-1", "treeCheckedIds", "-1,-4,401", "log", "protocol4role"));
		tree = admin.post("getPrivilegesTree.do", "sysId", "-1", "userId", "" + from, "resName", "protocol4role",
				"dataId", "-1");
		assertTrue(tree, tree.contains("<userdata name=\"init\">401</userdata>") && tree.contains("id=\"9001\""));

		assertTrue(admin.post("copyUserPrivileges.do", "userId", "" + from).contains("doCopyUserPrivileges"));
		assertEquals("{\"result\":1}", admin.post("doCopyUserPrivileges.do", "userId", "" + from, "targetUserIds",
				"" + to, "chkFunction", "1", "chkDataSource", "1", "chkProtocol", "1", "chkUserPrivate", "1",
				"chkOverride", "1"));
		assertEquals("201,202", value("select group_concat(opcode order by opcode) from privilege where rescode = 13 and userId = ?", to));
		assertEquals("1701", value("select opcode from privilege where rescode = 17 and userId = ?", to));
		assertEquals("1", value("select dataSourceSettingId from userDataSource where usersId = ?", to));
		assertEquals("2", value("select count(*) from userProtocols where usersId = ?", to));
	}

	@Test
	public void menuBarHoldsOnlyTheUsersMenus() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		assertTrue(admin.get("jumpToMain.do").contains("href=\"getMessageList.do\""));

		String account = unique("menu");
		int id = createUser(admin, account, "pw");
		grant(admin, id, "1/1/202,1/1/201");
		String main = logon(account, "pw").get("jumpToMain.do");
		assertTrue(main, main.contains("href=\"userManagerJsp.do\"") && main.contains("href=\"getRoleList.do\""));
		assertFalse(main, main.contains("getMessageList.do") || main.contains("getScoutGroupList.do"));
		assertTrue(main, main.contains("<div id=\"TOOLBAR\">\n<a href=\"userManagerJsp.do\""));
	}
}
