package com.wx.vmind.users.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.TestDb.value;
import static com.wx.vmind.users.UsersWeb.createUser;
import static com.wx.vmind.users.UsersWeb.grant;
import static com.wx.vmind.users.UsersWeb.logon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wx.util.MD5;
import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * User administration (UsersAction): create, modify, list, sort, export, stop, start, password, remove,
 * delegation of a role, and the data-source and protocol rights with their trees.
 */
public class UserAdminIT {

	@Test
	public void createModifyListExportStopStartPasswordRemove() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		assertTrue(admin.get("createUsersJsp.do").contains("action=\"/createUsers.do\""));
		String account = unique("adm");
		int id = createUser(admin, account, "pw");
		assertEquals("110000", value("select cityId from users where usersId = ?", id));

		assertTrue(admin.post("getUsers.do", "usersId", "" + id).contains("name=\"usersId\" value=\"" + id + "\"/>account " + account));
		admin.post("modifyUsers.do", "usersId", "" + id, "name", "Modified", "gender", "1", "title", "1",
				"dateOfBirth", "1980-01-02", "email", "m@example.org", "officeTel", "1", "mobile", "2", "homeTel",
				"3", "workPlace", "w", "description", "d", "cityId", "110000");
		assertEquals("Modified", value("select name from users where usersId = ?", id));

		String list = admin.post("getUsersList.do", "isQuery", "1", "account", account, "userName", "", "gender",
				"", "cityId", "", "jobTitle", "");
		assertTrue(list, list.contains("<td>" + account + "</td>") && !list.contains("<td>admin</td>"));
		assertTrue(admin.get("getAllUsersList.do").contains("<td>" + account + "</td>"));
		list = admin.post("getAllUsersSort.do", "asc", "false", "fieldName", "usersId");
		assertTrue(list, list.indexOf("<td>" + account + "</td>") < list.indexOf("<td>admin</td>"));
		String tree = admin.get("getAllUsersList1.do");
		assertTrue(tree, tree.contains("text=\"province\"") && !tree.contains("(110000)"));
		String xls = admin.get("exportUsers.do");
		assertEquals(200, admin.status);
		assertTrue(xls.length() > 512 && !xls.contains("<html"));

		admin.post("stopUsers.do", "usersIds", "" + id);
		assertEquals("2", value("select status from users where usersId = ?", id));
		admin.post("startUsers.do", "usersIds", "" + id);
		assertEquals("1", value("select status from users where usersId = ?", id));

		admin.post("modifyOtherPasswd.do", "account", account, "newPasswd", "set");
		assertEquals(MD5.encode("set"), value("select password from users where usersId = ?", id));

		admin.post("removeUsers.do", "usersIds", id + ",1");
		assertEquals("0", value("select status from users where usersId = ?", id));
		assertEquals("1", value("select status from users where usersId = 1"));
	}

	@Test
	public void dataSourceAndProtocolRights() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int id = createUser(admin, unique("rights"), "pw");
		assertTrue(admin.post("getManageDataSource.do", "userCityId", "110000", "systemId", "0")
				.contains("id=\"110000-1-1-1\""));
		assertTrue(admin.post("getAppalyDataSource.do", "userCityId", "110000").contains("<tree id=\"0\">"));

		admin.post("modifyUsersDataSource.do", "usersId", "" + id, "cityDataSourceIds", "110000-1-1-1");
		assertEquals("1", value("select dataSourceSettingId from userDataSource where usersId = ?", id));
		assertTrue(admin.post("getSelectDataSource.do", "usersId", "" + id).contains("value=\"110000-1-1-1\""));

		admin.post("modifyUsersProtocols.do", "usersId", "" + id, "protocolIds", "4-401,5-501", "protocolNames", "x");
		assertEquals("401", value("select protocolIds from userProtocols where usersId = ? and protocolTypeId = 4", id));
		assertTrue(admin.post("getSelectProtocol.do", "usersId", "" + id).contains("value=\"4-401,5-501\""));
		assertTrue(admin.post("getProtocolJsp.do", "usersId", "" + id, "flag", "1").contains("flag 1"));
		assertTrue(admin.post("getManageProtocol.do", "usersId", "" + id).contains("<tree id=\"0\">"));
		assertTrue(admin.get("getUserProtocol.do").contains("<tree id=\"0\">"));
		assertTrue(admin.post("getUsersRoleTree.do", "cityId", "110000").contains("<tree id=\"0\">"));
	}

	@Test
	public void roleIsDelegatedAndTakenBack() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		String leader = unique("lead"), other = unique("dele");
		int leaderId = createUser(admin, leader, "pw");
		int otherId = createUser(admin, other, "pw");
		// the leader's parameters make role 1 (Administration) its default role, with the menu ids '' (NULL in Oracle)
		grant(admin, leaderId, "1/1/202");
		logon(leader, "pw").post("modifyParameter.do", "pageSize", "30", "alarmResourceId", "0", "defaultRoleId", "1",
				"style", "default");
		assertEquals(null, value("select menuIds from usersRole where usersId = ?", leaderId));
		WebTestClient web = logon(leader, "pw");
		assertTrue(web.get("jumpToMain.do").contains("href=\"userManagerJsp.do\""));

		web.post("impowerUsers.do", "usersId", "" + otherId, "account", other);
		assertEquals(200, web.status);
		assertEquals("2", value("select powerFlag from usersRole where usersId = ? and refUsersId = ?", otherId, leaderId));
		assertTrue(web.get("getRevokeUsers.do").contains(other));

		web.post("revokeUsers.do", "usersId", "" + otherId, "account", other);
		assertEquals(200, web.status);
		assertEquals("0", value("select count(*) from usersRole where usersId = ?", otherId));
		assertFalse("3".equals(value("select powerFlag from usersRole where usersId = ?", leaderId)));
	}

	@Test
	public void userSeesAnAdministratorsChangeOnItsNextRequest() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		String account = unique("reload");
		int id = createUser(admin, account, "pw");
		grant(admin, id, "1/1/202");
		WebTestClient web = logon(account, "pw");
		web.get("jumpToMain.do");
		assertFalse(web.get("getUserProtocol.do").contains("9001"));

		admin.post("modifyUsersProtocols.do", "usersId", "" + id, "protocolIds", "4-401,7-9001", "protocolNames", "x");
		String tree = web.get("getUserProtocol.do");
		assertTrue(tree, tree.contains("9001"));
		admin.post("modifyUsers.do", "usersId", "" + id, "name", "Reloaded", "gender", "1", "title", "1",
				"dateOfBirth", "1980-01-02", "email", "m@example.org", "officeTel", "1", "mobile", "2", "homeTel",
				"3", "workPlace", "w", "description", "d", "cityId", "110000");
		assertTrue(web.get("browsePersonalInfo.do").contains("value=\"Reloaded\""));
	}
}
