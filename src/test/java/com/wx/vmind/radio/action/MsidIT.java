package com.wx.vmind.radio.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * Mobile ids through MsidAction: create (and the repeat check), list, modify, xls export by ids and whole,
 * template, upload with its error file, remove.
 */
public class MsidIT {

	private final String msid = "46" + System.nanoTime();

	private final String mobile = "13" + System.nanoTime() % 1000000000L;

	@Test
	public void msidFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String created = web.post("createMsid.do", "msid", msid, "mobile", mobile, "mobilePlace", "city 1", "name",
				"user 1", "workPlace", "unit", "address", "road 1", "description", "it", "idCard", "110101199001011234",
				"esn", "ABC123");
		assertTrue(created, created.contains("<td id=\"reason\">1</td>"));
		String id = TestDb.value("select msidPoolId from msidPool where msid = ?", msid);
		assertEquals("{\"info\":\"0\"}", web.post("checkMsidExist.do", "msid", msid, "mobile", mobile));
		assertEquals("{\"info\":\"1\"}", web.post("checkMsidExist.do", "msid", msid + "0", "mobile", mobile + "0"));

		String list = web.post("getMsidList.do", "q_msid", msid);
		assertTrue(list, list.contains("<td>" + msid + "</td>"));
		assertTrue(list, list.contains("name=\"q_msid\" value=\"" + msid + "\""));
		assertTrue(web.post("modifyMsidForm.do", "msidPoolId", id).contains("<td>road 1</td>"));
		String modified = web.post("modifyMsid.do", "msidPoolId", id, "msid", msid, "mobile", mobile, "mobilePlace",
				"city 2", "name", "user 1", "workPlace", "unit", "address", "road 1", "description", "it", "idCard",
				"110101199001011234", "esn", "ABC123");
		assertTrue(modified, modified.contains("<td id=\"reason\">1</td>"));
		assertEquals("city 2", TestDb.value("select mobilePlace from msidPool where msidPoolId = ?", id));

		assertEquals(msid, BsidIT.sheet(web.bytes("downLoadMsid1.do", "msidIds", id)).getRow(1).getCell(0)
				.getStringCellValue());
		assertTrue(BsidIT.sheet(web.bytes("downLoadMsid.do")).getLastRowNum() >= 1);

		web.post("removeMsid.do", "msids", id);
		assertNull(TestDb.value("select msid from msidPool where msidPoolId = ?", id));
	}

	/** The template with a good row and a row without mobile id: one stored, one in the error file. */
	@Test
	public void uploadStoresGoodRowsAndWritesTheBadOnes() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downLoadMsidModel.do")));
		Sheet sheet = wb.getSheetAt(0);
		BsidIT.fill(sheet.createRow(1), msid, mobile, "city 3", "ABC123", "user 3", "110101199001011234", "unit",
				"road 3", "it");
		BsidIT.fill(sheet.createRow(2), "", mobile + "1", "city 4", "ABC124", "user 4", "110101199001011234", "unit",
				"road 4", "it");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);

		String page = web.upload("upLoadMsid.do", "msidFile", "msid.xls", "application/vnd.ms-excel",
				file.toByteArray(), "repeat", "0");
		assertTrue(page, page.contains("<h3>errorTemplate</h3>"));
		String errorFile = page.replaceAll("(?s).*id=\"errorPath\">([^<]+)<.*", "$1");
		assertEquals(mobile + "1", BsidIT.sheet(web.download(errorFile)).getRow(1).getCell(1)
				.getStringCellValue());
		assertEquals("city 3", TestDb.value("select mobilePlace from msidPool where msid = ?", msid));
		TestDb.update("delete from msidPool where msid = ?", msid);
	}

	/** An upload with a row without mobile id and one whose place is #N/A: the wrong-info download holds the latter. */
	@Test
	public void wrongInfoDownloadHoldsTheUploadsWrongRow() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downLoadMsidModel.do")));
		BsidIT.fill(wb.getSheetAt(0).createRow(1), "", mobile, "city 5");
		Row row = wb.getSheetAt(0).createRow(2);
		BsidIT.fill(row, msid, mobile, "", "ABC125", "user 5");
		row.getCell(2).setCellErrorValue(FormulaError.NA.getCode());
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);
		String page = web.upload("upLoadMsid.do", "msidFile", "msid.xls", "application/vnd.ms-excel",
				file.toByteArray(), "repeat", "0");
		assertTrue(page, page.contains("msidDownLoadWrongInfo.do"));

		byte[] wrong = web.bytes("msidDownLoadWrongInfo.do");
		assertTrue("empty wrong-info download", wrong.length > 0);
		Sheet sheet = BsidIT.sheet(wrong);
		assertEquals(1, sheet.getLastRowNum());
		assertEquals(msid, sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals(0, TestDb.count("select count(*) from msidPool where msid = ?", msid));
	}
}
