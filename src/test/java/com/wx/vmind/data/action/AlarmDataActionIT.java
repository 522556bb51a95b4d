package com.wx.vmind.data.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * Alarm hits (AlarmDataAction): the detail of a hit, then status changes of the hits of a clue under the query
 * kept in the session (archive into a category, delete, restore; cases_pkg.process_data). The list itself needs
 * the Oracle array parameters of cases_pkg.get_alarm_data/get_alarm_minmax.
 */
public class AlarmDataActionIT {

	@Test
	public void detailAndStatusChanges() throws Exception {
		String name = "alarm" + System.nanoTime();
		TestDb.update("insert into clue (casesId, name, status, clueTypeId) values (0, ?, 20, 2)", name);
		String clue = TestDb.value("select clueId from clue where name = ?", name);
		String dataId = String.valueOf(System.nanoTime());
		TestDb.update("insert into data_cisponlinelog1AR (dataId, protocolId, status, captureTime, clueId, dialAccount, "
				+ "readFlag) values (?, 9001, 1, sysdate, ?, ?, 0)", dataId, clue, "acc" + dataId);

		WebTestClient web = new WebTestClient();
		web.logon();
		String info = web.post("alarmDataInfo.do?actionRelatMenuId=502", "dataId", dataId, "protocolTypeId", "7",
				"protocolIds", "9001", "status", "1", "objectType", "4", "objectId", clue);
		assertTrue(info, info.contains("acc" + dataId));

		String category = "9" + (System.nanoTime() % 100000);
		web.post("alarmDataChangeStatusAll.do", "operation", "1", "id", category, "protocolTypeId", "7", "objectType",
				"4", "objectId", clue);
		assertEquals(200, web.status);
		assertEquals("2", TestDb.value("select status from data_cisponlinelog1AR where dataId = ?", dataId));
		assertEquals(category, TestDb.value("select categoryId from data_cisponlinelog1AR where dataId = ?", dataId));
		web.post("alarmDataChangeStatusAll.do", "operation", "2", "protocolTypeId", "7", "objectType", "4", "objectId",
				clue);
		assertEquals("3", TestDb.value("select status from data_cisponlinelog1AR where dataId = ?", dataId));
		web.post("alarmDataChangeStatusAll.do", "operation", "3", "protocolTypeId", "7", "objectType", "4", "objectId",
				clue);
		assertEquals("1", TestDb.value("select status from data_cisponlinelog1AR where dataId = ?", dataId));
	}
}
