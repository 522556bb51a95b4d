package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.WebTestFileClient;

/**
 * Hardware alarm settings (AlarmAction): a memory alarm saved ("null" id: new), shown, changed, cancelled; a disk
 * alarm raised by the monitor; the alarm log listed and exported.
 */
public class HardAlarmIT {

	@Test
	public void memoryAlarmSavedChangedAndCancelled() throws Exception {
		// the administrator's memory alarm is one task (cancel picks it by item and user)
		TestDb.update("delete from alarm_task where alarm_item = 'memory' and id in "
				+ "(select task_id from alarm_user where user_id = '1')");
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = TestDb.unique("mem");
		web.post("alarmSave.do", "ID", "null", "flag", "memory", "alarmName", name, "threShold", "90", "other", "",
				"mode", "1", "mode", "2", "phone", "13800000001", "email", "ops@example.org");
		String taskId = TestDb.value("select id from alarm_task where alarm_name = ?", name);
		assertEquals("1,2", TestDb.value("select alarm_mode from alarm_task where id = ?", taskId));
		assertTrue(web.get("memoryAlarmSet.do").contains("ALARM_NAME=" + name));

		web.post("alarmSave.do", "ID", taskId, "flag", "memory", "alarmName", name, "threShold", "95", "other", "x",
				"mode", "2", "phone", "13800000002", "email", "ops@example.org");
		assertEquals("95", TestDb.value("select threshold from alarm_task where id = ?", taskId));
		assertEquals("13800000002", TestDb.value("select phone from alarm_user where task_id = ?", taskId));
		// saved with no notification mode ticked
		web.post("alarmSave.do", "ID", taskId, "flag", "memory", "alarmName", name, "threShold", "96", "other", "x",
				"phone", "13800000002", "email", "ops@example.org");
		assertEquals("96", TestDb.value("select threshold from alarm_task where id = ?", taskId));

		String answer = web.get("cancelHardAlarm4Ajax.do?id=2");
		assertTrue(answer, answer.contains("\"result\":\"success\""));
		assertEquals("0", TestDb.value("select status from alarm_task where id = ?", taskId));
		// one memory task per user: the next run starts from none
		TestDb.update("delete from alarm_user where task_id = ?", taskId);
		TestDb.update("delete from alarm_task where id = ?", taskId);
	}

	/** Two memory alarms of one user (saved twice as new): the cancel can't pick one, and says so. */
	@Test
	public void failedCancelAnswersError() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = TestDb.unique("mem");
		for (int i = 0; i < 2; i++) {
			web.post("alarmSave.do", "ID", "null", "flag", "memory", "alarmName", name, "threShold", "100", "other",
					"", "mode", "1", "phone", "", "email", "");
		}
		try {
			String answer = web.get("cancelHardAlarm4Ajax.do?id=2");
			assertTrue(answer, answer.contains("\"result\":\"error\""));
		} finally {
			TestDb.update("delete from alarm_user where task_id in (select id from alarm_task where alarm_name = ?)",
					name);
			TestDb.update("delete from alarm_task where alarm_name = ?", name);
		}
	}

	/** The monitor timer (every minute) logs a disk alarm whose threshold this machine's disk use is above. */
	@Test
	public void diskAlarmRaisedByTheMonitor() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = TestDb.unique("dsk");
		web.post("alarmSave.do", "ID", "null", "flag", "disk", "alarmName", name, "threShold", "0", "other", "",
				"mode", "1", "phone", "", "email", "");
		String taskId = TestDb.value("select id from alarm_task where alarm_name = ?", name);
		try {
			assertEquals("1", TestDb.waitFor("1", 90, "select count(*) from alarm_log where alarm_name = ? "
					+ "and alarm_item = 'disk' and user_id = '1'", name));
			assertTrue(TestDb.value("select alarm_result from alarm_log where alarm_name = ?", name).endsWith("%"));
		} finally {
			TestDb.update("delete from alarm_user where task_id = ?", taskId);
			TestDb.update("delete from alarm_task where id = ?", taskId);
			TestDb.update("delete from alarm_log where alarm_name = ?", name);
		}
	}

	@Test
	public void alarmLogListedAndExported() throws Exception {
		String name = TestDb.unique("disk");
		TestDb.update("delete from alarm_log where result_time = to_date('2001-02-03 04:05:06', "
				+ "'yyyy-mm-dd hh24:mi:ss')");
		TestDb.update("insert into alarm_log (id, alarm_result, result_time, alarm_name, alarm_item, threshold, "
				+ "user_id) values (?, 'disk 97%', to_date('2001-02-03 04:05:06', 'yyyy-mm-dd hh24:mi:ss'), ?, "
				+ "'disk', '90', '1')", name, name);
		WebTestFileClient client = new WebTestFileClient().logonAsAdministrator();
		String page = client.post("getDeviceAlarmList.do", "query", "true", "alarmName", name, "alarmItem", "disk",
				"beginTime", "2001-02-03 00:00:00", "endTime", "2001-02-03 23:59:59");
		assertTrue(page, page.contains("<td>" + name + "</td>") && page.contains("<td>disk 97%</td>"));

		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(client.bytes("exportAlarmView.do",
				"beginTime", "2001-02-03 04:05:06", "endTime", "2001-02-03 04:05:06", "format", "xls")));
		HSSFSheet sheet = wb.getSheetAt(0);
		assertEquals(2, sheet.getLastRowNum());
		assertEquals(name, sheet.getRow(2).getCell(1).getStringCellValue());
		TestDb.update("delete from alarm_log where id = ?", name);
	}
}
