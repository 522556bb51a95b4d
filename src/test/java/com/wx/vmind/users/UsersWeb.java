package com.wx.vmind.users;

import static com.wx.vmind.TestDb.value;
import static org.junit.Assert.assertEquals;

import com.wx.vmind.WebTestClient;

/**
 * For the integration tests of the users part: users made through the program itself (createUsers.do)
 * with a unique account.
 */
public class UsersWeb {

	/** The administrator creates user account/password in the province city; returns its usersId. */
	public static int createUser(WebTestClient admin, String account, String password) throws Exception {
		String page = admin.post("createUsers.do", "account", account, "name", account, "password", password,
				"gender", "1", "title", "1", "dateOfBirth", "1980-01-02", "email", account + "@example.org",
				"officeTel", "1", "mobile", "2", "homeTel", "3", "workPlace", "w", "description", "it", "cityId",
				"110000");
		assertEquals(page, 200, admin.status);
		return Integer.parseInt(value("select usersId from users where account = ? and status != 0", account));
	}

	/**
	 * The administrator gives the user menus of the Administration system (tree ids "1/1/menuId"), the
	 * province's data sources and two protocols, so that the user works in that system after logging in.
	 */
	public static void grant(WebTestClient admin, int usersId, String menuTreeIds) throws Exception {
		assertEquals("{\"result\":1}", admin.post("setUserMenuTree.do", "userId", "" + usersId, "treeCheckedIds",
				menuTreeIds));
		admin.post("modifyUsersDataSource.do", "usersId", "" + usersId, "cityDataSourceIds", "110000-1-1-1");
		admin.post("modifyUsersProtocols.do", "usersId", "" + usersId, "protocolIds", "4-401,5-501",
				"protocolNames", "a11,antiproxy");
	}

	public static WebTestClient logon(String account, String password) throws Exception {
		WebTestClient web = new WebTestClient();
		assertEquals("{\"reason\":6}", web.post("logon.do", "account", account, "password", password));
		return web;
	}
}
