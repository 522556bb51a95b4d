package com.wx.vmind.radio.action;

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

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * Base-station ids through BsidAction: create (and the repeat check), list, modify, xls export by ids and whole,
 * template and help, upload with its error file, remove.
 */
public class BsidIT {

	private final String bsid = Long.toHexString(System.nanoTime()).toUpperCase();

	@Test
	public void bsidFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String created = web.post("createBsid.do", "Providertype", "1", "bsid", bsid, "address", "road 1", "longNum",
				"120", "lat", "30", "names", "station 1", "description", "it");
		assertTrue(created, created.contains("<td id=\"reason\">1</td>"));
		String id = TestDb.value("select bsidPoolId from bsidPool where bsid = ?", bsid);
		assertEquals("{\"info\":\"9\"}", web.post("checkBsidExist.do", "bsid", bsid));
		assertEquals("{\"info\":\"0\"}", web.post("checkBsidExist.do", "bsid", bsid + "0"));

		String list = web.post("getBsidList.do", "q_bsid", bsid);
		assertTrue(list, list.contains("<td>" + bsid + "</td>"));
		assertTrue(web.post("modifyBsidForm.do", "bsidPoolId", id).contains("<td>road 1</td>"));
		String modified = web.post("modifyBsid.do", "bsidPoolId", id, "Providertype", "2", "bsid", bsid, "address",
				"road 2", "longNum", "121", "lat", "31", "names", "station 1", "description", "it");
		assertTrue(modified, modified.contains("<td id=\"reason\">1</td>"));
		assertEquals("road 2", TestDb.value("select address from bsidPool where bsidPoolId = ?", id));

		assertEquals(bsid, sheet(web.bytes("downLoadBsid1.do", "bsidIds", id)).getRow(1).getCell(0).getStringCellValue());
		assertTrue(sheet(web.bytes("downLoadBsidAll.do")).getLastRowNum() >= 1);
		assertEquals("bsidHelp", sheet(web.bytes("bsidDownload.do")).getSheetName());

		web.post("removeBsidList.do", "bsids", id);
		assertNull(TestDb.value("select bsid from bsidPool where bsidPoolId = ?", id));
	}

	/**
	 * The template with a good row, a row whose longitude is no number and a row with decimal coordinates: the good
	 * and decimal rows stored, the other in the error file.
	 */
	@Test
	public void uploadStoresGoodRowsAndWritesTheBadOnes() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downLoadBsidModel.do")));
		Sheet sheet = wb.getSheetAt(0);
		fill(sheet.createRow(1), bsid, "road 3", "station 3", "100", "40", "it", "1");
		fill(sheet.createRow(2), bsid + "1", "road 4", "station 4", "east", "40", "it", "1");
		fill(sheet.createRow(3), bsid + "2", "road 5", "station 5", "116.4", "39.9", "it", "1");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);

		String page = web.upload("upLoadBsidTest.do", "bsidFile", "bsid.xls", "application/vnd.ms-excel",
				file.toByteArray(), "bsid1", "");
		assertTrue(page, page.contains("<h3>errorTemplate</h3>"));
		String errorFile = page.replaceAll("(?s).*id=\"errorPath\">([^<]+)<.*", "$1");
		assertEquals(bsid + "1", sheet(web.download(errorFile)).getRow(1).getCell(0).getStringCellValue());
		assertEquals("road 3", TestDb.value("select address from bsidPool where bsid = ?", bsid));
		assertEquals("116.4", TestDb.value("select longNum from bsidPool where bsid = ?", bsid + "2"));
		TestDb.update("delete from bsidPool where bsid in (?, ?)", bsid, bsid + "2");
	}

	static void fill(Row row, String... values) {
		for (int i = 0; i < values.length; i++) {
			row.createCell(i).setCellValue(values[i]);
		}
	}

	static Sheet sheet(byte[] xls) throws Exception {
		return WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheetAt(0);
	}
}
