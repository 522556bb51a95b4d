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
 * Alarm resources (AlarmAction): SMS numbers, e-mail addresses and music created, modified, listed and removed;
 * the mobile template downloaded and a mobile sheet checked on import.
 */
public class AlarmResourceIT {

	private static String id(String name) throws Exception {
		return TestDb.value("select alarmResourceId from alarmResource where name = ?", name);
	}

	@Test
	public void smsAndEmailResources() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String sms = TestDb.unique("sms");
		String number = "13" + String.valueOf(System.nanoTime()).substring(0, 9);
		assertTrue(web.post("createSms.do", "name", sms, "description", "d", "content", number)
				.contains("id=\"reason\">true"));
		String smsId = id(sms);
		// the paged lists hold other parts' resources too: the pop-up forms list them all
		assertTrue(web.get("getSmsList.do").contains("<h3>smsList</h3>"));
		assertTrue(web.get("popMobileForm.do").contains("<td>" + sms + "</td>"));

		String other = "13" + String.valueOf(System.nanoTime()).substring(1, 10);
		assertTrue(web.post("modifySms.do", "alarmResourceId", smsId, "name", sms + "b", "description", "d2",
				"content", other, "oldContent", number).contains("id=\"reason\">true"));
		String page = web.get("getAlarmResource.do?alarmResourceId=" + smsId);
		assertTrue(page, page.contains("<td>" + sms + "b</td>") && page.contains("<td>" + other + "</td>"));

		String mail = TestDb.unique("mail");
		web.post("createEmail.do", "name", mail, "description", "d", "content", mail + "@example.org");
		String mailId = id(mail);
		web.post("modifyEmail.do", "alarmResourceId", mailId, "name", mail, "description", "d3",
				"content", mail + "@example.com", "oldContent", mail + "@example.org");
		assertEquals(mail + "@example.com",
				TestDb.value("select content from alarmResource where alarmResourceId = ?", mailId));
		assertTrue(web.get("getEmailList.do").contains("<h3>emailList</h3>"));
		assertTrue(web.get("getAlarmResourceList.do").contains("<h3>alarmResourceList</h3>"));
		assertTrue(web.get("popEmailForm.do?mailIdArrValue=" + mailId).contains("<td>" + mail + "@example.com</td>"));

		assertTrue(web.post("removeAlarmResource.do", "alarmResourceIds", smsId + "," + mailId, "type", "4")
				.contains("<h3>emailList</h3>"));
		assertEquals(0, TestDb.count("select count(*) from alarmResource where alarmResourceId in (?, ?)",
				smsId, mailId));
	}

	@Test
	public void musicUploadedAndReplaced() throws Exception {
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		String music = TestDb.unique("music");
		assertTrue(client.upload("createMusic.do", "theFile", "alarm.mp3", "ID3 tune".getBytes(), "name", music,
				"description", "d").contains("id=\"reason\">true"));
		String musicId = id(music);
		String first = TestDb.value("select content from alarmResource where alarmResourceId = ?", musicId);
		assertTrue(first, first.startsWith("upload/") && first.endsWith(".mp3"));
		assertEquals(200, status(client, first));

		Thread.sleep(5);
		assertTrue(client.upload("modifyMusic.do", "theFile", "alarm2.wma", "WMA tune".getBytes(), "name", music,
				"description", "d2", "alarmResourceId", musicId, "oldName", music).contains("successClose"));
		String second = TestDb.value("select content from alarmResource where alarmResourceId = ?", musicId);
		assertTrue(second, second.endsWith(".wma"));
		// the description changed without choosing a new file: the music stays
		assertTrue(client.upload("modifyMusic.do", "theFile", "", "application/octet-stream", new byte[0], "name",
				music, "description", "d3", "alarmResourceId", musicId, "oldName", music).contains("successClose"));
		assertEquals("d3", TestDb.value("select description from alarmResource where alarmResourceId = ?", musicId));
		assertEquals(second, TestDb.value("select content from alarmResource where alarmResourceId = ?", musicId));
		assertTrue(client.get("getMusicList.do").contains("<h3>musicList</h3>"));
		assertTrue(client.get("getAlarmResource.do?alarmResourceId=" + musicId).contains("<td>" + second + "</td>"));

		client.post("removeAlarmResource.do", "alarmResourceIds", musicId, "type", "1");
		assertEquals(0, TestDb.count("select count(*) from alarmResource where alarmResourceId = ?", musicId));
		new java.io.File("src/main/webapp/" + first).delete();
		new java.io.File("src/main/webapp/" + second).delete();
	}

	private static int status(WebTestFileClient client, String path) throws Exception {
		client.get(path);
		return client.status;
	}

	@Test
	public void mobileTemplateAndImportCheck() throws Exception {
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		HSSFWorkbook template = new HSSFWorkbook(new ByteArrayInputStream(client.bytes("downloadModileModel.do")));
		assertEquals(3, template.getSheetAt(0).getRow(0).getLastCellNum());

		// numbers that are no mobile numbers are counted and nothing is stored (valid rows are stored by a MERGE:
		// Oracle only)
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("mobile");
		sheet.createRow(0).createCell(0).setCellValue("name");
		for (int i = 1; i <= 2; i++) {
			HSSFRow row = sheet.createRow(i);
			row.createCell(0).setCellValue("n" + i);
			row.createCell(1).setCellValue("12345");
			row.createCell(2).setCellValue("86");
		}
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		wb.write(xls);
		String page = client.upload("importMobile.do", "theFile", "mobiles.xls", xls.toByteArray());
		assertTrue(page, page.contains("id=\"reason\">true") && page.contains("id=\"phoneWrongNum\">2"));
	}
}
