package com.wx.vmind.users.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.TestDb.value;
import static com.wx.vmind.users.UsersWeb.createUser;
import static com.wx.vmind.users.UsersWeb.grant;
import static com.wx.vmind.users.UsersWeb.logon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.util.MD5;
import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * A user's own profile, parameters and password (UsersAction).
 */
public class ProfileIT {

	@Test
	public void ownProfileParametersAndPassword() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		String account = unique("self");
		int id = createUser(admin, account, "old");
		grant(admin, id, "1/1/202");
		WebTestClient web = logon(account, "old");
		web.get("jumpToMain.do");

		assertTrue(web.get("browsePersonalInfo.do").contains("value=\"" + account + "\""));
		assertTrue(web.get("browseLogonInfo.do").contains("Last logon:"));
		web.post("modifyPersonalInfo.do", "usersId", "" + id, "name", "Renamed", "gender", "2", "title", "1",
				"dateOfBirth", "1981-02-03", "email", "r@example.org", "officeTel", "1", "mobile", "2",
				"homeTel", "3", "workPlace", "w", "description", "d");
		assertEquals(200, web.status);
		assertEquals("Renamed", value("select name from users where usersId = ?", id));

		assertTrue(web.get("getSelfParameter.do").contains("name=\"pageSize\""));
		assertEquals("{\"success\":true}", web.post("modifyParameter.do", "pageSize", "30", "alarmResourceId", "0",
				"defaultRoleId", "1", "style", "default", "alarmResourceName", "", "alarmResourceContent", ""));
		assertEquals("30", value("select pageSize from users where usersId = ?", id));

		assertEquals("{\"checkResult\":2}", web.post("checkSelfPasswd.do", "oldPasswd", "old"));
		assertEquals("{\"checkResult\":1}", web.post("checkSelfPasswd.do", "oldPasswd", "bad"));
		assertTrue(web.post("modifySelfPasswd.do", "oldPasswd", "old", "newPasswd", "new").contains("result: true"));
		assertEquals(MD5.encode("new"), value("select password from users where usersId = ?", id));
		logon(account, "new");
	}

	@Test
	public void parameterCallsOfTheAdministrator() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		admin.get("jumpToMain.do");
		String menus = admin.post("getSelfParameter.do", "call", "roleMenu", "roleId", "1");
		assertTrue(menus, menus.contains("{\"name\":\"Users\",\"url\":\"userManagerJsp.do\"}"));
		// the scout groups menu belongs to the case business: its data sources are the province's database
		String dbs = admin.post("getSelfParameter.do", "call", "getSystemData", "actionRelatMenuId", "205");
		assertTrue(dbs, dbs.contains("\"roleDb\":[{") && dbs.contains("\"dbId\":1"));
	}
}
