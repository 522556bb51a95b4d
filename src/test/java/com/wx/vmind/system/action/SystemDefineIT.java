package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.WebTestFileClient;

/**
 * Sub-systems (SystemDefineAction): created, listed, modified; removal refused for the built-in systems and
 * for a system a role uses, allowed otherwise; the system icon uploaded (gif only).
 */
public class SystemDefineIT {

	private static String create(WebTestClient web, String name) throws Exception {
		assertTrue(web.post("doCreateSystem.do", "name", name, "description", "d").contains("\"result\":1"));
		return TestDb.value("select sysId from systemdefine where name = ? and status = 0", name);
	}

	@Test
	public void systemsCreatedModifiedRemoved() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = TestDb.unique("sys");
		String sysId = create(web, name);
		assertTrue(web.get("getSystemList.do").contains("<td>" + name + "</td>"));
		assertTrue(web.post("doCreateSystem.do", "name", name, "description", "again").contains("\"result\":0"));

		assertTrue(web.post("doModifySystem.do", "sysId", sysId, "name", name + "b", "description", "d2")
				.contains("\"result\":1"));
		assertTrue(web.get("modifySystem.do?sysId=" + sysId).contains("<td>" + name + "b</td>"));

		assertTrue(web.get("removeSystem.do?sysId=1&cmd=checkRoleUse").contains("\"result\":\"9\""));
		TestDb.update("insert into privilege (sysId, userId, rescode, dataId, opcode) values (?, 1, "
				+ "(select rescode from resourceDefine where resName = 'menu4role'), 1, 200)", sysId);
		try {
			assertTrue(web.get("removeSystem.do?sysId=" + sysId + "&cmd=checkRoleUse").contains("\"result\":\"2\""));
		} finally {
			TestDb.update("delete from privilege where sysId = ?", sysId);
		}
		assertTrue(web.get("removeSystem.do?sysId=" + sysId + "&cmd=checkRoleUse").contains("\"result\":\"1\""));
		assertEquals("1", TestDb.value("select status from systemdefine where sysId = ?", sysId));
	}

	@Test
	public void systemIcon() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String sysId = create(web, TestDb.unique("icon"));
		assertTrue(web.get("setSystemImage.do?sysId=" + sysId).contains("id=\"sysId\">" + sysId));

		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		byte[] gif = new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D',
				1, 0, ';'};
		assertTrue(client.upload("uploadSystemImageFile.do", "uploadFile", "icon.png", gif, "sysId", sysId)
				.contains("id=\"result\">0"));
		assertTrue(client.upload("uploadSystemImageFile.do", "uploadFile", "icon.gif", gif, "sysId", sysId)
				.contains("id=\"result\">1"));
		assertEquals(gif.length, client.download("images/system/" + sysId + ".gif").length);
		// the icon lands in the webapp folder jetty serves: keep the working tree clean
		new File("src/main/webapp/images/system/" + sysId + ".gif").delete();
		web.get("removeSystem.do?sysId=" + sysId);
	}
}
