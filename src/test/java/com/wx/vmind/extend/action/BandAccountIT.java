package com.wx.vmind.extend.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * Wide-band (type 0) and narrow-band (type 1) accounts through BandAccountAction: create (and the duplicate
 * answer), list with filters, view, modify, xls export by ids and by filter, template, upload with its error
 * list, synchronisation, remove.
 */
public class BandAccountIT {

	private final String account = "it" + System.nanoTime();

	private final String phone = String.valueOf(System.nanoTime() % 100000000000L);

	@Test
	public void wideBandAccountFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertTrue(create(web).contains("reason: 3"));
		assertTrue(create(web).contains("reason: 2"));
		String id = TestDb.value("select dataId from wideBandAccount where account = ?", account);

		String list = web.post("getBandAccountList.do", "type", "0", "selectType", "1", "account", account.substring(0, 8));
		assertTrue(list, list.contains("<td>" + account + "</td><td>user1</td><td>" + phone + "</td>"));
		assertTrue(web.get("getBandAccount.do?type=0&modify=1&bandAccountId=" + id)
				.contains("name=\"account\" value=\"" + account + "\""));

		String modified = web.post("modifyBandAccount.do", "type", "0", "dataId", id, "oldaccount", account,
				"account", account + "m", "userName", "user2", "telephone", phone, "flag", "3", "address", "street 9",
				"city", "c", "position", "p", "subPosition", "s");
		assertTrue(modified, modified.contains("reason: 3"));
		assertEquals("user2", TestDb.value("select username from wideBandAccount where dataId = ?", id));

		Sheet byIds = sheet(web.bytes("downLoadBandAccount1.do", "type", "0", "bandAccountId", id));
		assertEquals("attachment; filename=ASDLUser.xls", web.contentDisposition);
		assertEquals(account + "m", byIds.getRow(1).getCell(0).getStringCellValue());
		Sheet byFilter = sheet(web.bytes("downLoadBandAccount.do", "type", "0", "selectType", "0", "telephone", phone));
		assertEquals(2, byFilter.getLastRowNum() + 1);
		assertEquals("bandaccount", sheet(web.bytes("downLoadBandAccountModel.do", "type", "0")).getSheetName());

		assertTrue(web.post("synchronousDataBaseBandAccount.do", "type", "0").contains("Band accounts"));

		assertTrue(web.post("removeBandAccount.do", "type", "0", "bandAccountId", id).contains("reason: 3"));
		assertNull(TestDb.value("select dataId from wideBandAccount where dataId = ?", id));
	}

	@Test
	public void narrowBandAccountFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String created = web.post("createBandAccount.do", "type", "1", "dataId", "", "userName", "narrow1", "telephone",
				phone, "address", "a", "city", "c", "position", "p", "subPosition", "s");
		assertTrue(created, created.contains("reason: 3"));
		String id = TestDb.value("select dataId from narrowBandAccount where telephone = ?", phone);

		String list = web.post("getBandAccountList.do", "type", "1", "selectType", "0", "telephone", phone);
		assertTrue(list, list.contains("<td>" + id + "</td><td>narrow1</td><td>" + phone + "</td>"));
		String modified = web.post("modifyBandAccount.do", "type", "1", "dataId", id, "oldphonenum", phone,
				"userName", "narrow2", "telephone", phone + "1", "address", "a", "city", "c", "position", "p",
				"subPosition", "s");
		assertTrue(modified, modified.contains("reason: 3"));
		assertEquals(phone + "1", TestDb.value("select telephone from narrowBandAccount where dataId = ?", id));

		assertEquals("narrow2", sheet(web.bytes("downLoadBandAccount1.do", "type", "1", "bandAccountId", id))
				.getRow(1).getCell(0).getStringCellValue());
		assertEquals("attachment; filename=dial-up_User.xls", web.contentDisposition);
		assertTrue(web.post("removeBandAccount.do", "type", "1", "bandAccountId", id).contains("reason: 3"));
		assertNull(TestDb.value("select dataId from narrowBandAccount where dataId = ?", id));
	}

	/**
	 * The template filled with a good row (its phone cell ends in a space) and a row without account: the good one is
	 * stored, the other listed.
	 */
	@Test
	public void uploadStoresGoodRowsAndListsTheBadOnes() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downLoadBandAccountModel.do", "type", "0")));
		Sheet sheet = wb.getSheetAt(0);
		fill(sheet.createRow(1), account, "upload1", phone + " ", "2", "", "street", "city", "domain", "sub");
		fill(sheet.createRow(2), "", "upload2", phone, "2", "", "street", "city", "domain", "sub");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);

		String page = web.upload("upLoadBandAccount.do", "bandAccountFile", "accounts.xls", "application/vnd.ms-excel",
				file.toByteArray(), "type", "0", "repeat", "1");
		assertTrue(page, page.contains("Band account upload errors"));
		String errorFile = page.replaceAll("(?s).*href=\"/(exportBandAccountErrorTemplate_[0-9]+\\.xls)\".*", "$1");
		Sheet errors = sheet(web.download(errorFile));
		assertEquals("", errors.getRow(1).getCell(0).getStringCellValue());
		assertEquals("upload2", errors.getRow(1).getCell(1).getStringCellValue());
		assertEquals("upload1", TestDb.value("select username from wideBandAccount where account = ?", account));
		assertNotNull(web.get("upLoadBandAccountJsp.do?type=0"));
		TestDb.update("delete from wideBandAccount where account = ?", account);
	}

	private String create(WebTestFileClient web) throws Exception {
		return web.post("createBandAccount.do", "type", "0", "dataId", "", "account", account, "userName", "user1",
				"telephone", phone, "flag", "1", "address", "street 1", "city", "c", "position", "p", "subPosition", "s");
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
