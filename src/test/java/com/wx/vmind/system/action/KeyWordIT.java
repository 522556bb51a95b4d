package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.WebTestFileClient;

/**
 * Keywords and keyword types (KeyWordAction): created, checked, listed, shown in the trees, modified, removed;
 * exported, imported through the template; captured from the search box and offered back as completions.
 */
public class KeyWordIT {

	@Test
	public void typesAndKeywords() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String type = TestDb.unique("kt");
		assertTrue(web.post("createKeyWordType.do", "name", type, "description", "d").contains("id=\"reason\">true"));
		String typeId = TestDb.value("select keyWordTypeId from keyWordType where name = ?", type);
		assertEquals("{\"info\":\"exist\"}", web.get("isExistKeyWordTypeName.do?name=" + type).trim());
		assertTrue(web.get("getKeyWordTypeList.do").contains("<h3>keyWordTypeList</h3>"));

		String word = TestDb.unique("kw");
		web.post("createKeyWordList.do", "keyWordTypeId", typeId, "name", word, "description", "d");
		String wordId = TestDb.value("select keyWordListId from keyWordList where name = ?", word);
		assertEquals("{\"info\":\"exist\"}", web.get("isExistKeyWordName.do?name=" + word + "&type=" + typeId).trim());
		assertEquals("{\"info\":\"no\"}", web.get("isExistKeyWordName.do?name=" + word + "x&type=" + typeId).trim());
		assertTrue(web.get("getKeyWordListType.do?keyWordTypeId=" + typeId).contains("<td>" + word + "</td>"));
		String tree = web.get("getKeyWordTree.do");
		assertTrue(tree, tree.contains("text=\"" + type + "\" id=\"" + typeId + "\"")
				&& tree.contains("text=\"" + word + "\" id=\"" + wordId + "\""));
		assertTrue(web.get("getKeyWordTypeTree.do").contains("text=\"" + type + "\""));

		web.post("modifyKeyWordList.do", "keyWordListId", wordId, "keyWordTypeId", typeId, "name", word + "b",
				"description", "d2", "oldName", word);
		assertTrue(web.get("getKeyWordList.do?keyWordListId=" + wordId).contains("<td>" + word + "b</td>"));
		web.post("modifyKeyWordType.do", "keyWordTypeId", typeId, "name", type + "b", "description", "d2",
				"oldName", type);
		assertTrue(web.get("getKeyWordType.do?keyWordTypeId=" + typeId).contains("<td>" + type + "b</td>"));

		web.post("removeKeyWordList.do", "keyWordListIds", wordId, "keyWordNames", word + "b",
				"keyWordTypeId", typeId);
		assertEquals(0, TestDb.count("select count(*) from keyWordList where keyWordListId = ?", wordId));
		web.post("removeKeyWordType.do", "keyWordTypeIds", typeId, "keyWordTypeNames", type + "b");
		assertEquals(0, TestDb.count("select count(*) from keyWordType where keyWordTypeId = ?", typeId));
	}

	@Test
	public void exportTemplateAndImport() throws Exception {
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		String type = TestDb.unique("kx");
		client.post("createKeyWordType.do", "name", type, "description", "d");
		String typeId = TestDb.value("select keyWordTypeId from keyWordType where name = ?", type);
		String word = TestDb.unique("exp");
		client.post("createKeyWordList.do", "keyWordTypeId", typeId, "name", word, "description", "d");

		HSSFWorkbook export = new HSSFWorkbook(new ByteArrayInputStream(
				client.bytes("exportKeywordList.do", "keyWordTypeIds", typeId)));
		assertEquals(word, export.getSheet(type).getRow(1).getCell(0).getStringCellValue());

		HSSFWorkbook template = new HSSFWorkbook(new ByteArrayInputStream(
				client.bytes("getKeywordImportTemplete.do", "keyWordTypeIds", typeId)));
		HSSFSheet sheet = template.getSheet(type);
		String imported = TestDb.unique("imp");
		HSSFRow row = sheet.createRow(sheet.getLastRowNum() + 1);
		row.createCell(0).setCellValue(imported);
		row.createCell(1).setCellValue("from the template");
		HSSFRow bad = sheet.createRow(sheet.getLastRowNum() + 1);
		bad.createCell(0).setCellValue(imported + "n");
		bad.createCell(2).setCellValue("-3");
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		template.write(xls);
		String page = client.upload("importKeywordList.do", "kwFile", "keywords.xls", xls.toByteArray());
		assertEquals(typeId, TestDb.value("select keyWordTypeId from keyWordList where name = ?", imported));
		// the row with a negative count comes back in the error workbook, which lies in the webapp's root
		String errors = page.replaceAll("(?s).*<td id=\"errorPath\">([^<]*)<.*", "$1");
		assertTrue(page, errors.startsWith("exportkeyWordErrorTemplate_"));
		assertEquals(imported + "n", new HSSFWorkbook(new ByteArrayInputStream(client.download(errors)))
				.getSheet(type).getRow(1).getCell(0).getStringCellValue());
		TestDb.update("delete from keyWordList where keyWordTypeId = ?", typeId);
		TestDb.update("delete from keyWordType where keyWordTypeId = ?", typeId);
	}

	@Test
	public void searchBoxCaptureAndCompletion() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String word = TestDb.unique("sb");
		web.get("updateKeyWordList.do?keyWord=" + word);
		web.get("updateKeyWordList.do?keyWord=" + word);
		assertEquals("2", TestDb.value("select count from keyWordList where name = ?", word));
		assertEquals("caseSearch", TestDb.value("select t.name from keyWordList l, keyWordType t "
				+ "where l.keyWordTypeId = t.keyWordTypeId and l.name = ?", word));
		// completions come from a list the service keeps for an hour: a word captured in this or an earlier run
		org.json.JSONArray completions = new org.json.JSONArray(web.get("getJSONArrayOfKeyWordList.do?q=sb"));
		assertTrue(completions.toString(), completions.length() > 0
				&& completions.getJSONObject(0).getString("name").startsWith("sb"));
	}
}
