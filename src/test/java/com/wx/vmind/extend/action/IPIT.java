package com.wx.vmind.extend.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

import com.wx.util.IPv4;
import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * The three IP pools (0 world, 1 native, 2 special) through IPAction: create (and the overlap answer),
 * list by point and by range, view, modify, xls export with its progress poll, template, upload with its error
 * list, remove; and the text import of the pure IP library, which replaces the world pool.
 */
public class IPIT {

	/** A /24 of 12.0.0.0/8 of its own for each run. */
	private final long base = IPv4.longValue("12.0.0.0") + (System.nanoTime() % 60000) * 256;

	private String ip(int offset) {
		return IPv4.toString(base + offset);
	}

	@Test
	public void poolsFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String[][] fields = { { "address0", "a0", "country", "c0", "province0", "p0", "city0", "city0", "useflag", "1" },
				{ "province1", "p1", "city1", "city1", "ISP", "isp1" },
				{ "userName", "u2", "linkman", "l2", "telephone", "123", "email", "e2", "flag", "1", "address2", "a2",
						"city2", "city2", "position", "p2", "subPosition", "s2" } };
		String[] tables = { "worldipaddress", "nativeipaddress", "specialipaddress" };
		for (int type = 0; type < 3; type++) {
			String created = web.post("createIP.do", form(type, "", ip(0), ip(99), fields[type]));
			assertTrue(created, created.contains("reason: 3"));
			assertTrue(web.post("createIP.do", form(type, "", ip(50), ip(150), fields[type])).contains("reason: 4"));
			String id = TestDb.value("select dataId from " + tables[type] + " where startip = ?", ip(0));

			String byPoint = web.get("getIPList.do?ipType=" + type + "&IpPoint=" + ip(7));
			assertTrue(byPoint, byPoint.contains("<td>" + id + "</td><td>" + ip(0) + "</td><td>" + ip(99) + "</td>"));
			String byRange = web.get("getIPList.do?ipType=" + type + "&startIp=" + ip(0) + "&endIp=" + ip(255));
			assertTrue(byRange, byRange.contains("<td>" + ip(0) + "</td>"));
			String shown = web.get("getIP.do?modify=true&ipType=" + type + "&ipId=" + id);
			assertTrue(shown, shown.contains("value=\"" + fields[type][1] + "\""));

			assertTrue(web.post("modifyIP.do", form(type, id, ip(0), ip(120), fields[type])).contains("reason: 3"));
			assertEquals(ip(120), TestDb.value("select endip from " + tables[type] + " where dataId = ?", id));

			Sheet byIds = sheet(web.bytes("downLoadIP1.do", "ipType", "" + type, "ipId", id));
			assertEquals(ip(120), byIds.getRow(1).getCell(1).getStringCellValue());
			assertEquals(fields[type][1], sheet(web.bytes("downLoadIP.do", "ipType", "" + type, "selectType", "0",
					"startIp", ip(0), "endIp", ip(255), "rowCount", "10")).getRow(1).getCell(2).getStringCellValue());
			// by the prefix of the address (ISP for the native pool)
			assertEquals(fields[type][1], sheet(web.bytes("downLoadIP.do", "ipType", "" + type, "selectType", "1", "address",
					type == 1 ? "isp" : "a", "startIp", ip(0), "endIp", ip(255), "rowCount", "10")).getRow(1).getCell(2)
					.getStringCellValue());
			assertEquals(1, sheet(web.bytes("downLoadIpModel.do", "ipType", "" + type)).getLastRowNum() + 1);

			web.post("removeIP.do", "ipType", "" + type, "ipId", id);
			assertNull(TestDb.value("select dataId from " + tables[type] + " where dataId = ?", id));
		}
		// the export of the world pool reports its end to the progress poll: "first" once the poll has seen the last
		web.bytes("downLoadIP.do", "ipType", "0", "selectType", "0", "rowCount", "1");
		assertTrue(web.get("checkStatus.do").startsWith("{\"flag\":\"success\",\"timeFlag\":"));
		assertEquals("{\"flag\":\"success\"}", web.get("checkStatus.do"));
		web.bytes("downLoadIP.do", "ipType", "0", "selectType", "0", "rowCount", "1");
		assertEquals("{\"flag\":\"success\",\"timeFlag\":\"first\"}", web.get("checkStatus.do"));
		assertTrue(web.get("synchronousDataBase.do?ipType=0").contains("<h3>IP pool</h3>"));
	}

	/** The template with a good row and a row whose end comes before its start. */
	@Test
	public void uploadStoresGoodRowsAndListsTheBadOnes() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downLoadIpModel.do", "ipType", "1")));
		fill(wb.getSheetAt(0).createRow(1), ip(0), ip(9), "prov", "city", "isp");
		fill(wb.getSheetAt(0).createRow(2), ip(30), ip(20), "prov", "city", "isp");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);

		String page = web.upload("upLoadIP.do", "ipFile", "ip.xls", "application/vnd.ms-excel", file.toByteArray(),
				"ipType", "1", "repeat", "1");
		assertTrue(page, page.contains("IP upload errors") && page.contains("<td>" + ip(30) + "</td>"));
		String errorFile = page.replaceAll("(?s).*href=\"/(exportIpErrorTemplate_[0-9]+\\.xls)\".*", "$1");
		assertEquals(ip(30), sheet(web.download(errorFile)).getRow(1).getCell(0).getStringCellValue());
		assertEquals("isp", TestDb.value("select isp from nativeipaddress where startip = ?", ip(0)));
		TestDb.update("delete from nativeipaddress where startip = ?", ip(0));
		assertTrue(web.get("uploadIPJsp.do?ipType=1").contains("Upload IP ranges"));
	}

	/** A text library of over 2 MB (start, end, place a line) replaces the world pool; other files are refused. */
	@Test
	public void pureIpLibraryReplacesTheWorldPool() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		StringBuilder text = new StringBuilder();
		int lines = 0;
		for (long start = IPv4.longValue("13.0.0.0"); text.length() < 2 * 1024 * 1024 + 1024; start += 256, lines++) {
			text.append(IPv4.toString(start)).append(' ').append(IPv4.toString(start + 255)).append(" place").append(lines)
					.append('\n');
		}
		String page = web.upload("upLoadQQWry.do", "ipFile", "qqwry.txt", "text/plain", text.toString().getBytes("UTF-8"));
		assertTrue(page, page.contains("inserted" + lines + " "));
		assertEquals(String.valueOf(lines), TestDb.value("select count(*) from worldipaddress"));
		assertEquals("place1", TestDb.value("select address from worldipaddress where startip = ?", "13.0.1.0"));

		String refused = web.upload("upLoadQQWry.do", "ipFile", "qqwry.dat", "application/octet-stream", new byte[100]);
		assertTrue(refused, refused.contains("class=\"error\""));
		TestDb.update("delete from worldipaddress where startip like '13.%'");
	}

	private static String[] form(int type, String id, String start, String end, String[] fields) {
		String[] all = new String[8 + fields.length];
		String[] head = { "ipType", "" + type, "dataId", id, "startIp", start, "endIp", end };
		System.arraycopy(head, 0, all, 0, 8);
		System.arraycopy(fields, 0, all, 8, fields.length);
		return all;
	}

	private static void fill(Row row, String... values) {
		for (int i = 0; i < values.length; i++) {
			row.createCell(i).setCellValue(values[i]);
		}
	}

	private static Sheet sheet(byte[] xls) throws Exception {
		return WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheetAt(0);
	}
}
