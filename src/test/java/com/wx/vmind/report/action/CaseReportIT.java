package com.wx.vmind.report.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * The case statistics report through CaseReportAction on a case of its own kind and property, with one clue
 * and two records between three accounts of protocol type 4: the report by time, its xls export through jXLS,
 * the detail report, the drill-down to the cases and the protocol type tree. The drill-down to the accounts
 * (connect by) is Oracle-only and left out.
 */
public class CaseReportIT {

	private final String kind = String.valueOf(9000 + System.nanoTime() % 1000);

	private final String name = "it" + System.nanoTime();

	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	private String clueId;

	@Before
	public void insertCaseWithRecords() throws Exception {
		TestDb.update("insert into userProtocols (usersId, protocolTypeId, protocolIds) select 1, 4, '401' from dual"
				+ " where not exists (select 1 from userProtocols where usersId = 1 and protocolTypeId = 4)");
		TestDb.update("insert into cases (name, kind, property, status) values (?, ?, ?, 60)", name, kind, kind);
		String casesId = TestDb.value("select casesId from cases where name = ?", name);
		TestDb.update("insert into clue (casesId, name, status) values (?, ?, 20)", casesId, name);
		clueId = TestDb.value("select clueId from clue where name = ?", name);
		TestDb.update("insert into vw_stat_detail (clueid, protocoltypeid, protocolid, fromaccount, toaccount, dataid,"
				+ " statcount) values (?, 4, 401, 'a1', 'b1', 'd1', 3)", clueId);
		TestDb.update("insert into vw_stat_detail (clueid, protocoltypeid, protocolid, fromaccount, toaccount, dataid,"
				+ " statcount) values (?, 4, 401, 'a1', 'b2', 'd2', 2)", clueId);
	}

	@After
	public void deleteCase() throws Exception {
		TestDb.update("delete from vw_stat_detail where clueid = ?", clueId);
		TestDb.update("delete from clue where clueId = ?", clueId);
		TestDb.update("delete from cases where name = ?", name);
	}

	@Test
	public void reportByTimeAndItsExport() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String page = web.post("getCaseReportByTime.do", "beginTime", today, "endTime", today, "protocolTypeIds", "-1");
		// the row of the case's kind: 1 case, 1 clue, 1 effective, 1 closed, 3 accounts, 5 records
		assertTrue(page, page.matches("(?s).*<td></td><td>1</td><td>1</td><td>0</td><td>1</td><td>1</td><td>" + kind
				+ "</td><td></td><td>0</td><td>" + kind + "</td><td></td><td>[^<]*</td><td>[^<]*</td><td>3</td><td></td>"
				+ "<td>5</td>.*"));
		String key = page.replaceAll("(?s).*<td id=\"cacheKey\">([^<]+)</td>.*", "$1");

		Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("exportCasesReportData.do", "cacheKey",
				key))).getSheetAt(0);
		assertEquals("attachment; filename=caseReport.xls", web.contentDisposition);
		assertEquals(today, sheet.getRow(1).getCell(1).getStringCellValue());
		assertTrue(sheet.getRow(3).getCell(0).getNumericCellValue() >= 1);
		assertTrue(sheet.getLastRowNum() >= 6);
	}

	@Test
	public void detailReportAndDrillDown() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String detail = web.post("getDetailCaseReport.do", "beginTime", today, "endTime", today, "protocolTypeIds", "4",
				"caseType", kind, "caseNature", kind);
		assertTrue(detail, detail.contains("<th>caseName</th><td>" + name + "</td>") || detail.contains("<td>" + name + "</td>"));
		String cases = web.post("getCountDetails.do", "beginTime", today, "endTime", today, "type", "5",
				"protocolTypeId", kind, "caseType", kind);
		assertTrue(cases, cases.contains("<td>" + name + "</td>"));
		assertTrue(web.get("usersProtocolTypeTree.do").contains("<item id=\"4\""));
	}
}
