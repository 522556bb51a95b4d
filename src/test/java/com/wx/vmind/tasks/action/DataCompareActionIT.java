package com.wx.vmind.tasks.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.WebTestFileClient;

/**
 * Data comparison rules (DataCompareRuleAction) and the comparison data users upload as a sheet of
 * IP / account / phone rows (DataCompareHandleAction).
 */
public class DataCompareActionIT {

	@Test
	public void ruleCreateModifyRemove() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(web.get("createDataCompareRuleForm.do").contains("A11 session"));
		String name = "cmp" + System.nanoTime();
		String json = web.post("createDataCompareRule.do", "queryRuleName", name, "startIp", "10.0.0.1", "ipOrigin-1", "1",
				"dialAccount", "acc", "dialPhone", "", "queryMode", "1", "protocolTypeId", "4", "protocolIds", "401",
				"toolIdArr", "", "regionOrigins", "110000-1-1", "directConnectOrigins", "");
		assertTrue(json, json.contains("\"result\":\"1\""));
		String id = TestDb.value("select dataAcrossCompareRuleId from dataAcrossCompareRule where ruleName = ?", name);
		assertTrue(web.get("modifyDataCompareRuleForm.do?dataAcrossCompareRuleId=" + id).contains(name));
		json = web.post("modifyDataCompareRule.do", "dataAcrossCompareRuleId", id, "queryRuleName", name + "b",
				"startIp", "10.0.0.2", "dialAccount", "acc2", "queryMode", "1", "protocolTypeId", "4", "protocolIds", "401",
				"toolIdArr", "", "regionOrigins", "110000-1-1", "directConnectOrigins", "");
		assertTrue(json, json.contains("\"result\":\"1\""));
		assertEquals("acc2", TestDb.value("select dialAccount from dataAcrossCompareRule where dataAcrossCompareRuleId = ?", id));
		assertTrue(web.get("getDataCompareRule.do").contains(name + "b"));
		assertTrue(web.get("getDataCompareRuleBySortTable.do").contains(name + "b"));
		web.get("removeDataCompareRule.do?dataCompareHandleId=" + id);
		assertNull(TestDb.value("select ruleName from dataAcrossCompareRule where dataAcrossCompareRuleId = ?", id));
	}

	@Test
	public void lockedRuleIsNotModified() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = "cmp" + System.nanoTime();
		web.post("createDataCompareRule.do", "queryRuleName", name, "startIp", "10.0.0.1", "ipOrigin-1", "1",
				"dialAccount", "acc", "dialPhone", "", "queryMode", "1", "protocolTypeId", "4", "protocolIds", "401",
				"toolIdArr", "", "regionOrigins", "110000-1-1", "directConnectOrigins", "");
		String id = TestDb.value("select dataAcrossCompareRuleId from dataAcrossCompareRule where ruleName = ?", name);
		// a rule whose stored flag is neither 0 nor 1 may not be changed, whatever flag the form sends
		TestDb.update("update dataAcrossCompareRule set flag = 2 where dataAcrossCompareRuleId = ?", id);
		try {
			String json = web.post("modifyDataCompareRule.do", "dataAcrossCompareRuleId", id, "queryRuleName", name + "b",
					"startIp", "10.0.0.2", "dialAccount", "acc2", "queryMode", "1", "protocolTypeId", "4", "protocolIds",
					"401", "toolIdArr", "", "regionOrigins", "110000-1-1", "directConnectOrigins", "");
			assertTrue(json, json.contains("\"result\":\"0\""));
			assertEquals("acc", TestDb.value("select dialAccount from dataAcrossCompareRule where dataAcrossCompareRuleId = ?", id));
		} finally {
			TestDb.update("delete from dataAcrossCompareRule where dataAcrossCompareRuleId = ?", id);
		}
	}

	@Test
	public void uploadSearchDetailRemove() throws Exception {
		// logon, keeping the session cookie for the upload
		WebTestFileClient uploader = new WebTestFileClient();
		assertTrue(uploader.logon().contains("\"reason\":6"));
		assertEquals(200, uploader.status);

		// the model sheet, filled with two rows
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(uploader.download("downLoadHandleModel.do")));
		HSSFSheet sheet = wb.getSheetAt(0);
		HSSFRow row = sheet.createRow(1);
		row.createCell(0).setCellValue("10.1.2.3");
		row.createCell(1).setCellValue("acc1");
		row.createCell(2).setCellValue("13900000001");
		row = sheet.createRow(2);
		row.createCell(1).setCellValue("acc2");
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		wb.write(xls);

		String name = "data" + System.nanoTime();
		assertTrue(uploader.upload("uploadDataCompareHandle.do?dataName=" + URLEncoder.encode(name, "UTF-8")
				+ "&protocolTypeId=4", "File", "d.xls", "application/vnd.ms-excel", xls.toByteArray())
				.contains("<td id=\"reason\">3</td>"));

		// continuing the upload with the same two rows numbers them 3 and 4
		String id = TestDb.value("select dataAcrossCompareUserDataId from dataAcrossCompareUserData where userDataName = ?", name);
		String table = TestDb.value("select tableName from dataAcrossCompareUserData where dataAcrossCompareUserDataId = ?", id);
		uploader.upload("goOnUpload.do?id=" + id + "&dataName=" + table, "File", "d.xls", "application/vnd.ms-excel",
				xls.toByteArray());
		assertEquals("4", TestDb.value("select count(distinct userDataId) from " + table));

		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(web.get("searchDataCompareHandle.do").contains(name));
		assertTrue(web.get("searchDataCompareHandleSortTable.do").contains(name));
		String detail = web.get("getDataDetail.do?id=" + id);
		assertTrue(detail, detail.contains("acc1") && detail.contains("acc2"));
		web.post("removeDataCompareHandle.do", "dataCompareHandleIds", id);
		assertNull(TestDb.value("select userDataName from dataAcrossCompareUserData where dataAcrossCompareUserDataId = ?", id));
	}
}
