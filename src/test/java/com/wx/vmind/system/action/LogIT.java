package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * System, device and block logs (LogAction): rows of one second listed by a query, exported as xls, and the
 * system log exported and imported again.
 */
public class LogIT {

	private static final String SECOND = "2001-03-04 05:06:07";

	private static String insert(String table) throws Exception {
		String text = TestDb.unique(table);
		TestDb.update("delete from " + table + " where logTime = to_date(?, 'yyyy-mm-dd hh24:mi:ss')", SECOND);
		TestDb.update("insert into " + table + " (usersId, roleName, loginIp, loginMac, logTime, description) "
				+ "values (1, 'administrator', '127.0.0.1', '00-00', to_date(?, 'yyyy-mm-dd hh24:mi:ss'), ?)",
				SECOND, text);
		return text;
	}

	private static HSSFSheet export(WebTestFileClient client, String path) throws Exception {
		return new HSSFWorkbook(new ByteArrayInputStream(client.bytes(path, "beginTime", SECOND, "endTime", SECOND,
				"format", "xls"))).getSheetAt(0);
	}

	@Test
	public void systemLogQueriedExportedImported() throws Exception {
		String text = insert("systemLog");
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		String page = client.post("getLogList.do", "query", "true", "beginTime", SECOND, "endTime", SECOND,
				"logDesc", text);
		assertTrue(page, page.contains("<td>" + text + "</td>"));

		HSSFSheet sheet = export(client, "exportLog.do");
		assertEquals(2, sheet.getLastRowNum());
		assertEquals(text, sheet.getRow(2).getCell(5).getStringCellValue());

		java.io.ByteArrayOutputStream xls = new java.io.ByteArrayOutputStream();
		sheet.getWorkbook().write(xls);
		assertTrue(client.upload("importLog.do", "theFile", "log.xls", xls.toByteArray())
				.contains("id=\"reason\">true"));
		assertEquals(2, TestDb.count("select count(*) from systemLog where description = ?", text));
	}

	@Test
	public void systemLogQueryByTextAndUser() throws Exception {
		String text = insert("systemLog");
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		// from the second on (newer rows too), with the text and the user: the one row
		String page = client.post("getLogList.do", "query", "true", "beginTime", SECOND, "endTime", "",
				"logDesc", text, "usersIds", "1", "ip", "127.0.0.1");
		assertTrue(page, page.contains("<td>" + text + "</td>"));
		assertEquals(page, 1, page.split("<td>127.0.0.1</td>").length - 1);
	}

	@Test
	public void deviceAndBlockLogs() throws Exception {
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		String device = insert("deviceLog");
		assertTrue(client.post("getDeviceLogList.do", "query", "true", "beginTime", SECOND, "endTime", SECOND)
				.contains("<td>" + device + "</td>"));
		assertEquals(device, export(client, "exportDeviceLog.do").getRow(2).getCell(5).getStringCellValue());

		String block = insert("blockLog");
		assertTrue(client.post("getBlockLogList.do", "query", "true", "beginTime", SECOND, "endTime", SECOND)
				.contains("<td>" + block + "</td>"));
		assertEquals(block, export(client, "exportBlockLog.do").getRow(2).getCell(5).getStringCellValue());
	}
}
