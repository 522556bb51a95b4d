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
 * RADIUS records through RadiusStockAction: create (and the duplicate answer), list across the analysis
 * databases with filters (afternoon times included), view by "id;dbid;date", modify, xls export by ids and by
 * filter (or the count when over the limit), template, upload with its error file, remove by "id;dbid".
 */
public class RadiusStockIT {

	private final String account = "rad" + System.nanoTime();

	private final String ip = IPv4.toString(IPv4.longValue("14.0.0.0") + System.nanoTime() % 16000000);

	@Test
	public void recordFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertTrue(web.get("createRadiusStockJsp.do").contains("onTime"));
		assertTrue(create(web).contains("reason: 3"));
		assertTrue(create(web).contains("reason: 5"));
		String id = TestDb.value("select radiusStockId from radiusStock where account = ?", account);

		String list = web.post("getRadiusStockList.do", "selectType", "1", "account", account.substring(0, 6), "onTime",
				"2026-12-01 13:00:00", "offTime", "2026-12-01 18:00:00");
		assertTrue(list, list.contains(">" + id + "</a></td><td>1</td><td>" + account + "</td><td>139001</td><td>" + ip + "</td>"));
		assertTrue(!web.post("getRadiusStockList.do", "account", account, "onTime", "2026-12-01 15:00:00").contains(account + "</td>"));

		String shown = web.get("getRadiusStock.do?modify=1&radiusStockId=" + id + ";1;2026-12-01");
		assertTrue(shown, shown.contains("value=\"" + ip + "\"") && shown.contains("value=\"2026-12-01 14:00:00\""));
		String modified = web.post("modifyRadiusStock.do", "radiusStockId", id, "src_dbid", "1", "account", account,
				"passwd", "pw2", "phoneNum", "139002", "userIp", ip, "onTime", "2026-12-01 14:00:00", "offTime",
				"2026-12-01 17:00:00", "flag", "1", "origin", "1", "userMac", "00-11-22-33-44-55", "sessionId", "s");
		assertTrue(modified, modified.contains("reason: 3"));
		assertEquals("139002", TestDb.value("select phonenum from radiusStock where radiusStockId = ?", id));

		assertEquals(account, sheet(web.bytes("downLoadRadiusStock1.do", "radiusStockId", id + ";1")).getRow(1).getCell(0)
				.getStringCellValue());
		assertEquals("attachment; filename=authenticationInfo.xls", web.contentDisposition);
		assertEquals("139002", sheet(web.bytes("downLoadRadiusStock.do", "rsize", "100", "selectType", "0", "account",
				account, "offTime", "2026-12-01 17:30:00")).getRow(1).getCell(1).getStringCellValue());
		assertTrue(web.post("downLoadRadiusStock.do", "rsize", "1", "selectType", "0", "account", account)
				.contains("radiusCount: 1"));

		web.post("removeRadiusStock.do", "radiusStockId", id + ";1");
		assertNull(TestDb.value("select radiusStockId from radiusStock where radiusStockId = ?", id));
	}

	/** The template with a good record and one without account: the good one is stored, the bad one written out. */
	@Test
	public void uploadStoresGoodRowsAndWritesTheBadOnes() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downLoadRadiusStockModel.do")));
		assertEquals("radiusStock", wb.getSheetName(0));
		fill(wb.getSheetAt(0).createRow(1), account, "139003", ip, "2026-12-02 09:00:00", "2026-12-02 21:00:00",
				"00-11-22-33-44-56", "pw");
		fill(wb.getSheetAt(0).createRow(2), "", "139004", ip, "2026-12-02 09:00:00", "2026-12-02 21:00:00",
				"00-11-22-33-44-57", "pw");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);

		String page = web.upload("upLoadRadiusStock.do", "radiusStockFile", "radius.xls", "application/vnd.ms-excel",
				file.toByteArray());
		assertTrue(page, page.contains("Upload errors"));
		String errorFile = page.replaceAll("(?s).*href=\"/(exportClueErrorTemplate_[0-9]+\\.xls)\".*", "$1");
		assertEquals("139004", sheet(web.download(errorFile)).getRow(1).getCell(1).getStringCellValue());
		assertEquals("139003", TestDb.value("select phonenum from radiusStock where account = ?", account));
		TestDb.update("delete from radiusStock where account = ?", account);
	}

	private String create(WebTestFileClient web) throws Exception {
		return web.post("createRadiusStock.do", "radiusStockId", "", "src_dbid", "", "account", account, "passwd", "pw",
				"phoneNum", "139001", "userIp", ip, "onTime", "2026-12-01 14:00:00", "offTime", "2026-12-01 17:45:00",
				"flag", "1", "origin", "1", "userMac", "00-11-22-33-44-55", "sessionId", "s");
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
