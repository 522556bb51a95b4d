package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * What the page polls (AlarmAction): the alarm bar and notice lists as JSON, the pop-up of a user's unread task
 * messages of one type, a message marked read, an alarm datum marked done.
 */
public class AlarmPollIT {

	@Test
	public void barPopupAndReadMarks() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(new JSONObject(web.get("getAlarm.do")).has("alarmInfo"));
		assertTrue(new JSONObject(web.get("getAlarmJson.do")).has("list"));
		assertTrue(web.get("getAlarmWin.do").contains("<h3>alarmWin</h3>"));

		String type = TestDb.unique("T");
		String task = TestDb.unique("task");
		TestDb.update("insert into globalTaskMsg (taskName, usersId, roleId, taskType, taskId, action) "
				+ "values (?, 1, 1, ?, 7, 'welcome.do')", task, type);
		String id = TestDb.value("select globalTaskMsgId from globalTaskMsg where taskName = ?", task);
		String page = web.get("getAlarmWinByType.do?msgType=" + type);
		assertTrue(page, page.contains("<td>" + task + "</td>") && page.contains("id=\"msg_type\">2"));

		web.get("readGlobalTaskMsg.do?taskId=" + id);
		assertEquals("1", TestDb.value("select readFlag from globalTaskMsg where globalTaskMsgId = ?", id));
		assertFalse(web.get("getAlarmWinByType.do?msgType=" + type).contains(task));

		String datum = TestDb.unique("datum");
		TestDb.update("insert into alarmData (alarmType, alarmFlag, resourceStr, alarmContentStr, completeFlag) "
				+ "values (7, 1, '1', ?, '0')", datum);
		String dataId = TestDb.value("select alarmDataId from alarmData where alarmContentStr = ?", datum);
		web.get("setAlarmDataFlag.do?dataId=" + dataId);
		assertEquals("1", TestDb.value("select completeFlag from alarmData where alarmDataId = ?", dataId));
	}
}
