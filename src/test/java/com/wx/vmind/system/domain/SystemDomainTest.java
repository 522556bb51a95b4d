package com.wx.vmind.system.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The entity rules the DAO template rests on: table/key/sequence statics and the properties a
 * setter records for an insert.
 */
public class SystemDomainTest {

	@Test
	public void systemDefineRecordsSetColumnsOnly() {
		SystemDefine sd = new SystemDefine();
		sd.setName("n");
		sd.setDescription("d");
		sd.setStatus(0);
		assertEquals("systemdefine", SystemDefine.getTableName());
		assertEquals("sysId", SystemDefine.getPrimaryName());
		assertEquals("seq_systemdefine", SystemDefine.getSequenceName());
		assertEquals(3, sd.getProperties().size());
		assertTrue(sd.getProperties().contains("status"));
	}

	@Test
	public void logMessageKeepsKeyAndValues() {
		LogMessage m = new LogMessage("log.createCategory", "a", 2);
		assertEquals("log.createCategory", m.getKey());
		assertArrayEquals(new Object[] {"a", 2}, m.getValues());
		assertEquals(0, new LogMessage("k", (Object[]) null).getValues().length);
	}

	@Test
	public void alarmLogMapsAlarmLogTable() {
		assertEquals("alarm_log", AlarmLogEx.getTableName());
		assertEquals("id", AlarmLogEx.getPrimaryName());
	}
}
