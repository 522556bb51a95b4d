package com.wx.vmind.error.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * Database-monitor errors (sys_monitor) and the SMS recipients of their alarms (tbl_phone_no) through
 * ErrorSuperviserAction.
 */
public class ErrorSuperviserIT {

	private final String id = "it" + System.nanoTime();

	private final String phone = "139" + System.nanoTime() % 100000000L;

	@Test
	public void errorListShowsTheMonitorRows() throws Exception {
		TestDb.update("insert into sys_monitor (ID, IP, CHECK_TYPE, DB_ID, STATUS, ETYPE, DETAIL, FLAG)"
				+ " values (?, '127.0.0.9', 'connect', 1, '1', 'down', ?, '0')", id, "detail " + id);
		try {
			String page = new WebTestFileClient().logonAsAdministrator().get("errors.do");
			assertTrue(page, page.contains("detail " + id));
		} finally {
			TestDb.update("delete from sys_monitor where ID = ?", id);
		}
	}

	@Test
	public void recipientsAreAddedListedAndRemoved() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertTrue(web.post("addMessageAceiptor.do", "uname", "it user", "telno", phone).contains(phone + ";"));
		assertEquals("it user", TestDb.value("select NAME from tbl_phone_no where PHONE_NO = ?", phone));
		assertTrue(web.get("getExsited.do").matches("\\{message :\".*" + phone + ";.*\"\\}"));
		assertFalse(web.post("dellMessageAceiptor.do", "delcell", phone).contains(phone));
		assertEquals("0", TestDb.value("select count(*) from tbl_phone_no where PHONE_NO = ?", phone));
	}
}
