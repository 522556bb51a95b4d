package com.wx.vmind.users.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.users.UsersWeb.createUser;
import static com.wx.vmind.users.UsersWeb.grant;
import static com.wx.vmind.users.UsersWeb.logon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * Log in and the session (UsersAction): refusals with their reason, the main page with its menus and
 * toolbar, switching system and style, log off, and an administrator logging out another user.
 */
public class LogonIT {

	@Test
	public void refusedLogonsGiveTheirReason() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		String account = unique("stop");
		int id = createUser(admin, account, "pw");
		grant(admin, id, "1/1/202");

		WebTestClient web = new WebTestClient();
		assertEquals("{\"reason\":1}", web.post("logon.do", "account", unique("nobody"), "password", "x"));
		assertEquals("{\"reason\":2}", web.post("logon.do", "account", "admin", "password", "wrong"));
		assertEquals("{\"reason\":6}", web.post("logon.do", "account", account, "password", "pw"));

		admin.post("stopUsers.do", "usersIds", "" + id);
		assertEquals("{\"reason\":4}", new WebTestClient().post("logon.do", "account", account, "password", "pw"));
	}

	@Test
	public void mainPageSwitchesAndLogoff() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String main = web.get("jumpToMain.do");
		assertEquals(200, web.status);
		assertTrue(main, main.contains("<ul id=\"MENUBAR\">") && main.contains("href=\"getRoleList.do\""));
		assertTrue(main, main.contains("<div id=\"TOOLBAR\">\n<a href=\"userManagerJsp.do\""));

		main = web.post("switchStyle.do", "STYLENAME", "default", "CONTENTPAGE", "welcome.do");
		assertTrue(main, main.contains("href=\"getRoleList.do\"") && main.contains("src=\"/welcome.do\""));
		main = web.post("switchRole.do", "ROLEID", "1");
		assertTrue(main, main.contains("<ul id=\"MENUBAR\">"));
		main = web.post("switchRole1.do", "ROLEID", "1");
		assertTrue(main, main.contains("href=\"getRoleList.do\""));

		assertTrue(web.get("logoff.do").endsWith("/users/logon.jsp"));
		assertTrue(web.get("jumpToMain.do").startsWith("redirect:"));
	}

	@Test
	public void administratorLogsOutAnotherUser() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		String account = unique("kick");
		int id = createUser(admin, account, "pw");
		grant(admin, id, "1/1/202");
		WebTestClient user = logon(account, "pw");
		assertFalse(user.get("jumpToMain.do").startsWith("redirect:"));

		assertEquals("{\"reson\":true}", admin.post("logout.do", "usersId", "" + id));
		// the user's next request finds its context dropped and goes to the time-out page
		assertTrue(user.get("browsePersonalInfo.do").contains("timeout.do"));
	}
}
