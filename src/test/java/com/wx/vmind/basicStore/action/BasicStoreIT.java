package com.wx.vmind.basicStore.action;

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
 * Basic store reference data through BasicStoreAction, on the MAC pool (type 2), the locations (type 3), the
 * important sites (type 4) and the second identity cards (type 5) of basicStore-config.xml: create (and the repeat check), query, modify, trees, xls template and exports, upload
 * with its error list, remove.
 */
public class BasicStoreIT {

	private final String code = "it" + System.nanoTime();

	@Test
	public void locationFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertTrue(create(web).contains("<td id=\"reason\">1</td>"));
		assertTrue(create(web).contains("<td id=\"reason\">2</td>"));
		String id = TestDb.value("select locationinfoid from locationinfo where servicecode = ?", code);
		assertEquals(String.valueOf((10L << 24) + 7), TestDb.value("select ip from locationinfo where locationinfoid = ?", id));
		assertEquals("{\"info\":\"fail\"}", web.post("checkBasicStore.do", "basicStoreTypeId", "3", "servicecode", code,
				"repeatType", "create"));
		assertEquals("{\"info\":\"ok\"}", web.post("checkBasicStore.do", "basicStoreTypeId", "3", "servicecode", code + "x",
				"repeatType", "create"));

		String list = web.post("queryBasicStoreList.do", "basicStoreTypeId", "3", "servicecode", code);
		assertTrue(list, list.contains("<td>" + code + "</td>"));
		assertTrue(web.post("getBasicStoreList.do", "basicStoreTypeId", "3").contains("<td>" + code + "</td>"));
		assertTrue(web.post("modifyBasicStoreJsp.do", "basicStoreTypeId", "3", "basicStoreId", id).contains("<td>" + code + "</td>"));
		String modified = web.post("modifyBasicStore.do", "basicStoreTypeId", "3", "locationinfoid", id, "servicecode",
				code, "servicename", "bar 2", "address", "road 2");
		assertTrue(modified, modified.contains("<td id=\"reason\">1</td>"));
		assertEquals("bar 2", TestDb.value("select servicename from locationinfo where locationinfoid = ?", id));
		assertTrue(web.post("repeatBasicStore.do", "basicStoreTypeId", "3", "servicecode", code).contains("<td>" + code + "</td>"));

		Sheet byIds = sheet(web.bytes("downloadBasicList.do", "basicStoreTypeId", "3", "locationinfoid", id));
		assertEquals(code, byIds.getRow(1).getCell(0).getStringCellValue());
		assertTrue(sheet(web.bytes("downloadBasicStoreAll.do", "basicStoreTypeId", "3", "servicecode", code))
				.getLastRowNum() >= 1);

		assertTrue(web.post("removeBasicStore.do", "basicStoreTypeId", "3", "basicStoreIds", id)
				.contains("<h3>getBasicStoreList</h3>"));
		assertNull(TestDb.value("select servicecode from locationinfo where locationinfoid = ?", id));
	}

	@Test
	public void macPoolRecordIsCreatedAndModified() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String mac = "00-" + code.substring(code.length() - 10);
		assertTrue(web.post("createBasicStore.do", "basicStoreTypeId", "2", "usermac", mac, "dialaccount", code,
				"userip", "10.0.0.8").contains("<td id=\"reason\">1</td>"));
		String id = TestDb.value("select macpoolid from macpool where usermac = ?", mac);
		// a repeat is the same MAC (with '-' or ':') and the same account; the IP left out is stored as none
		assertTrue(web.post("createBasicStore.do", "basicStoreTypeId", "2", "usermac", mac.replace('-', ':'),
				"dialaccount", code).contains("<td id=\"reason\">2</td>"));
		assertTrue(web.post("createBasicStore.do", "basicStoreTypeId", "2", "usermac", mac, "dialaccount", code + "b")
				.contains("<td id=\"reason\">1</td>"));
		assertNull(TestDb.value("select userip from macpool where dialaccount = ?", code + "b"));
		// exported, the IP left out (-1 on the entity) is an empty cell, as the upload reads an empty cell
		Row exported = sheet(web.bytes("downloadBasicStoreAll.do", "basicStoreTypeId", "2", "dialaccount", code + "b"))
				.getRow(1);
		assertEquals(code + "b", exported.getCell(1).getStringCellValue());
		assertEquals("", exported.getCell(5).getStringCellValue());
		assertTrue(web.post("modifyBasicStore.do", "basicStoreTypeId", "2", "macpoolid", id, "usermac", mac,
				"dialaccount", code + "m").contains("<td id=\"reason\">1</td>"));
		assertEquals(code + "m", TestDb.value("select dialaccount from macpool where macpoolid = ?", id));
		assertEquals(String.valueOf((10L << 24) + 8), TestDb.value("select userip from macpool where macpoolid = ?", id));
		TestDb.update("delete from macpool where usermac = ?", mac);
	}

	@Test
	public void importantSiteFromCreateToRemove() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String url = "http://" + code + ".example/";
		assertTrue(web.post("createBasicStore.do", "basicStoreTypeId", "4", "url", url, "webName", "site 1", "webIp",
				"10.0.0.9").contains("<td id=\"reason\">1</td>"));
		assertTrue(web.post("createBasicStore.do", "basicStoreTypeId", "4", "url", url).contains("<td id=\"reason\">2</td>"));
		String id = TestDb.value("select importantwebid from importantweb where url = ?", url);
		String list = web.post("queryBasicStoreList.do", "basicStoreTypeId", "4", "url", code);
		assertTrue(list, list.contains("<td>" + url + "</td>"));
		assertTrue(web.post("modifyBasicStore.do", "basicStoreTypeId", "4", "importantwebid", id, "url", url, "webName",
				"site 2").contains("<td id=\"reason\">1</td>"));
		assertEquals("site 2", TestDb.value("select webname from importantweb where importantwebid = ?", id));
		assertEquals(String.valueOf((10L << 24) + 9), TestDb.value("select webip from importantweb where importantwebid = ?", id));
		web.post("removeBasicStore.do", "basicStoreTypeId", "4", "basicStoreIds", id);
		assertNull(TestDb.value("select url from importantweb where importantwebid = ?", id));
	}

	/** Second identity cards come from the card readers: query, picture page and remove of a stored one; upload. */
	@Test
	public void secondIdentityCardIsQueriedAndRemoved() throws Exception {
		TestDb.update("insert into secondidentitycard (servicecode, username, identitycardcode, nationality, address,"
				+ " checkintime, cityid) values ('SC1', ?, ?, 'han', 'road 5', sysdate, 110000)", "name " + code, code);
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String list = web.post("queryBasicStoreList.do", "basicStoreTypeId", "5", "username", "name " + code);
		assertTrue(list, list.contains("<td>" + code + "</td>"));
		assertTrue(web.post("getBasicStorePictureById.do", "realNameId", code).contains("getRealNamePictureByRealNameId"));
		web.post("removeBasicStore.do", "basicStoreTypeId", "5", "basicStoreIds", code);
		assertNull(TestDb.value("select username from secondidentitycard where identitycardcode = ?", code));

		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downloadBasicModel.do",
				"basicStoreTypeId", "5")));
		Row row = wb.getSheetAt(0).createRow(1);
		row.createCell(0).setCellValue(code);
		row.createCell(2).setCellValue("name " + code);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);
		assertTrue(web.upload("uploadBasicStore.do", "basicStoreFile", "cards.xls", "application/vnd.ms-excel",
				file.toByteArray(), "basicStoreTypeId", "5").contains("<h3>success</h3>"));
		assertEquals("name " + code, TestDb.value("select username from secondidentitycard where identitycardcode = ?",
				code));
		TestDb.update("delete from secondidentitycard where identitycardcode = ?", code);
	}

	@Test
	public void treesTemplateAndQueryPages() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertTrue(web.get("inputSourceTree.do?basicStoreTypeId=3").contains("<item id=\"1\" text=\"handwork\""));
		// the data sources come from SystemConstants.getDataSourceMap (SystemParamInitializer)
		assertTrue(web.get("dataSourceTree.do?basicStoreTypeId=2").contains("<item id=\"-1\""));
		assertEquals("LocationInfo", sheet(web.bytes("downloadBasicModel.do", "basicStoreTypeId", "3")).getSheetName());
		assertTrue(web.get("basicStoreQueryForm.do?basicStoreTypeId=3").contains("servicecode"));
		assertTrue(web.get("uploadBasicStoreJsp.do?basicStoreTypeId=3").contains("<td id=\"basicStoreTypeId\">3</td>"));
	}

	/** A row whose key is stored already comes back in the error list and its xls. */
	@Test
	public void uploadListsTheRepeatedRows() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		create(web);
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(web.bytes("downloadBasicModel.do",
				"basicStoreTypeId", "3")));
		Row row = wb.getSheetAt(0).createRow(1);
		row.createCell(0).setCellValue(code);
		row.createCell(2).setCellValue("bar 3");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);
		String page = web.upload("uploadBasicStore.do", "basicStoreFile", "locations.xls", "application/vnd.ms-excel",
				file.toByteArray(), "basicStoreTypeId", "3");
		assertTrue(page, page.contains("<h3>errorList</h3>") && page.contains("<td>bar 3</td>"));
		// another type's screen in between leaves the error rows with the upload's type
		web.get("basicStoreQueryForm.do?basicStoreTypeId=2");
		Row error = sheet(web.bytes("downloadErrBasicStore.do", "basicStoreTypeId", "3")).getRow(1);
		assertEquals("bar 3", error.getCell(2).getStringCellValue());
		// the IP and the input source the upload left empty stay empty
		assertEquals("", error.getCell(9).getStringCellValue() + error.getCell(11).getStringCellValue());
		TestDb.update("delete from locationinfo where servicecode = ?", code);
	}

	private String create(WebTestFileClient web) throws Exception {
		return web.post("createBasicStore.do", "basicStoreTypeId", "3", "servicecode", code, "servicename", "bar 1",
				"address", "road 1", "principal", "owner", "ip", "10.0.0.7", "status", "1");
	}

	private static Sheet sheet(byte[] xls) throws Exception {
		return WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheetAt(0);
	}
}
