package com.wx.vmind.tasks.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.wx.vmind.WebTestClient;
import com.wx.vmind.task.TaskDb;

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
		String id = TaskDb.value("select dataAcrossCompareRuleId from dataAcrossCompareRule where ruleName = ?", name);
		assertTrue(web.get("modifyDataCompareRuleForm.do?dataAcrossCompareRuleId=" + id).contains(name));
		json = web.post("modifyDataCompareRule.do", "dataAcrossCompareRuleId", id, "queryRuleName", name + "b",
				"startIp", "10.0.0.2", "dialAccount", "acc2", "queryMode", "1", "protocolTypeId", "4", "protocolIds", "401",
				"toolIdArr", "", "regionOrigins", "110000-1-1", "directConnectOrigins", "");
		assertTrue(json, json.contains("\"result\":\"1\""));
		assertEquals("acc2", TaskDb.value("select dialAccount from dataAcrossCompareRule where dataAcrossCompareRuleId = ?", id));
		assertTrue(web.get("getDataCompareRule.do").contains(name + "b"));
		assertTrue(web.get("getDataCompareRuleBySortTable.do").contains(name + "b"));
		web.get("removeDataCompareRule.do?dataCompareHandleId=" + id);
		assertNull(TaskDb.value("select ruleName from dataAcrossCompareRule where dataAcrossCompareRuleId = ?", id));
	}

	@Test
	public void uploadSearchDetailRemove() throws Exception {
		String base = System.getProperty("app.url", "http://127.0.0.1:8080/");
		// logon, keeping the session cookie for the upload
		HttpURLConnection con = (HttpURLConnection) new URL(base + "logon.do").openConnection();
		con.setDoOutput(true);
		con.getOutputStream().write("account=admin&password=admin".getBytes("UTF-8"));
		assertEquals(200, con.getResponseCode());
		String cookie = con.getHeaderField("Set-Cookie").split(";")[0];
		assertTrue(read(con.getInputStream()).contains("\"reason\":6"));

		// the model sheet, filled with two rows
		con = (HttpURLConnection) new URL(base + "downLoadHandleModel.do").openConnection();
		con.setRequestProperty("Cookie", cookie);
		HSSFWorkbook wb = new HSSFWorkbook(con.getInputStream());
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
		String boundary = "----b" + System.nanoTime();
		con = (HttpURLConnection) new URL(base + "uploadDataCompareHandle.do?dataName=" + URLEncoder.encode(name, "UTF-8")
				+ "&protocolTypeId=4").openConnection();
		con.setRequestProperty("Cookie", cookie);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		con.setDoOutput(true);
		OutputStream out = con.getOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"File\"; filename=\"d.xls\"\r\n"
				+ "Content-Type: application/vnd.ms-excel\r\n\r\n").getBytes("UTF-8"));
		out.write(xls.toByteArray());
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		assertTrue(read(con.getInputStream()).contains("<td id=\"reason\">3</td>"));

		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(web.get("searchDataCompareHandle.do").contains(name));
		assertTrue(web.get("searchDataCompareHandleSortTable.do").contains(name));
		String id = TaskDb.value("select dataAcrossCompareUserDataId from dataAcrossCompareUserData where userDataName = ?", name);
		String detail = web.get("getDataDetail.do?id=" + id);
		assertTrue(detail, detail.contains("acc1") && detail.contains("acc2"));
		web.post("removeDataCompareHandle.do", "dataCompareHandleIds", id);
		assertNull(TaskDb.value("select userDataName from dataAcrossCompareUserData where dataAcrossCompareUserDataId = ?", id));
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		in.close();
		return b.toString("UTF-8");
	}
}
