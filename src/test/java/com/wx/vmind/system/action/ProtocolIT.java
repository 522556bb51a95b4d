package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.WebTestFileClient;
import com.wx.vmind.users.UsersWeb;

/**
 * Protocols (ProtocolAction): the trees; a new protocol made one of the system's managed protocols, its switch
 * listed, set, exported and sent; the clue-type protocols.
 */
public class ProtocolIT {

	@Test
	public void protocolSwitches() throws Exception {
		String type = TestDb.unique("pt");
		// type ids 7001..7999 for the test (1000 means "proxy" to the code)
		String typeId = TestDb.value("select nvl(max(protocolTypeId), 7000) + 1 from protocolType "
				+ "where protocolTypeId between 7001 and 7999");
		TestDb.update("insert into protocolType (protocolTypeId, name, description, beanName) values (?, ?, ?, ?)",
				typeId, type, type, type);
		TestDb.update("insert into protocol (protocolTypeId, name, description, bits, flag, protocolTable, "
				+ "serveFlag) values (?, ?, ?, 0, 1, ?, 1)", typeId, type + "p", type + " protocol", "data_" + type);
		String protocolId = TestDb.value("select protocolId from protocol where name = ?", type + "p");
		TestDb.update("insert into systemProtocol (systemId, protocolId) values (1, ?)", protocolId);
		String key = "k" + protocolId;
		TestDb.update("insert into systemProtocolSetting (systemId, protocolId, protocolName, protocolKey, "
				+ "protocolValue, flag, viewType, description, descAbbr) values (1, ?, ?, ?, '0', 1, 1, 'switch', 'sw')",
				protocolId, type + "p", key);

		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		assertTrue(client.get("popProtocolTypeTree.do?systemId=1").contains("text=\"" + type + "\""));
		assertTrue(client.get("popProtocolTree.do?systemId=1").startsWith("<?xml"));
		assertTrue(client.get("getSystemManagedProtocolTree.do").contains("<tree id=\"0\">"));

		// the system's managed protocols are replaced by the checked ones: add the new one, then put them back
		StringBuilder used = new StringBuilder();
		java.sql.Connection c = TestDb.connect();
		java.sql.ResultSet rs = c.createStatement().executeQuery("select opcode from privilege where rescode = "
				+ "(select rescode from resourceDefine where resName = 'systemProtocol')");
		while (rs.next()) {
			used.append(rs.getString(1)).append(',');
		}
		c.close();
		try {
			assertTrue(client.post("setSystemProtocolTree.do", "treeCheckedIds", "-1,-P" + typeId + "," + used
					+ protocolId).contains("\"result\":1"));
			String page = client.get("getProtocolSetting.do?systemId=1&parentId=" + typeId);
			assertTrue(page, page.contains("<td>" + type + "p</td>") && page.contains("<td>" + key + "</td>"));

			client.post("setProtocolSetting.do", "systemId", "1", "typeId", typeId, "protocolIds", protocolId,
					"protocolKeys", key, "protocolValues", "1", "flag", "1");
			assertEquals("1", TestDb.value("select protocolValue from systemProtocolSetting where protocolKey = ?",
					key));
			// the seeded switches: in the mass system (3) IsLoad follows IsAllSave
			String load = "select protocolValue from systemProtocolSetting where systemId = 3 and protocolId = 501 "
					+ "and protocolKey = 'IsLoad'";
			client.post("setProtocolSetting.do", "systemId", "3", "typeId", "5", "protocolIds", "501",
					"protocolKeys", "IsAllSave", "protocolValues", "0", "flag", "1");
			assertEquals("0", TestDb.value(load));
			client.post("setProtocolSetting.do", "systemId", "3", "typeId", "5", "protocolIds", "501",
					"protocolKeys", "IsAllSave", "protocolValues", "1", "flag", "1");
			assertEquals("1", TestDb.value(load));

			HSSFWorkbook xls = new HSSFWorkbook(new ByteArrayInputStream(client.bytes("sendProtocolSetting.do",
					"systemId", "1", "send", "forExportProtocol")));
			assertTrue(xls.getNumberOfSheets() > 0);
			assertTrue(client.post("sendProtocolSetting.do", "systemId", "1").contains("id=\"reason\">3"));
		} finally {
			client.post("setSystemProtocolTree.do", "treeCheckedIds", used.length() > 0
					? used.substring(0, used.length() - 1) : "");
		}
		assertEquals(0, TestDb.count("select count(*) from privilege where opcode = ? and rescode = "
				+ "(select rescode from resourceDefine where resName = 'systemProtocol')", protocolId));
	}

	@Test
	public void protocolListPagesThroughTheUsedProtocols() throws Exception {
		String type = TestDb.unique("pl");
		String typeId = TestDb.value("select nvl(max(protocolTypeId), 7000) + 1 from protocolType "
				+ "where protocolTypeId between 7001 and 7999");
		TestDb.update("insert into protocolType (protocolTypeId, name, description, beanName) values (?, ?, ?, ?)",
				typeId, type, type, type);
		// protocols a, b, c, d of the new type; a, c and d are made used protocols, b is not
		for (String n : new String[] {"a", "b", "c", "d"}) {
			TestDb.update("insert into protocol (protocolTypeId, name, description, bits, flag, protocolTable, "
					+ "serveFlag) values (?, ?, ?, 0, 1, ?, 1)", typeId, type + n, type + n, "data_" + type + n);
		}
		StringBuilder ids = new StringBuilder();
		for (String n : new String[] {"a", "c", "d"}) {
			ids.append(',').append(TestDb.value("select protocolId from protocol where name = ?", type + n));
		}
		WebTestFileClient admin = new WebTestFileClient().logonAsAdministrator();
		String used = TestDb.value("select nvl(group_concat(opcode), '') from privilege where rescode = "
				+ "(select rescode from resourceDefine where resName = 'systemProtocol')");
		String account = TestDb.unique("pls");
		int userId = UsersWeb.createUser(admin, account, "pw");
		UsersWeb.grant(admin, userId, "1/1/202");
		TestDb.update("update users set pageSize = 2 where usersId = ?", userId);
		try {
			assertTrue(admin.post("setSystemProtocolTree.do", "treeCheckedIds", "-1," + used + ids)
					.contains("\"result\":1"));
			WebTestClient web = UsersWeb.logon(account, "pw");
			// two used protocols a page: a and c on page 1, d on page 2
			String page1 = web.get("getProtocolSetting.do?systemId=1&parentId=" + typeId);
			assertTrue(page1, page1.contains("<td>" + type + "a</td>") && page1.contains("<td>" + type + "c</td>")
					&& !page1.contains("<td>" + type + "b</td>") && !page1.contains("<td>" + type + "d</td>"));
			String page2 = web.get("getProtocolSetting.do?systemId=1&parentId=" + typeId + "&page=2");
			assertTrue(page2, page2.contains("<td>" + type + "d</td>") && !page2.contains("<td>" + type + "a</td>")
					&& !page2.contains("<td>" + type + "c</td>"));
		} finally {
			admin.post("setSystemProtocolTree.do", "treeCheckedIds", used);
		}
	}

	@Test
	public void clueTypeProtocols() throws Exception {
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		// clue type 21 and its protocol 501 are rows of 20-common.sql, loaded into SystemConstants at start
		String page = client.post("popClueTypeProtocol.do", "clueTypeId", "21");
		assertTrue(page, page.contains("<td>501</td>"));
	}
}
