package com.wx.vmind.data.dao.impl;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The capture-time condition given to the full-text search.
 */
public class DbmSearchesDaoImplTest {

	@Test
	public void rangeUsesBetweenWithDottedDates() {
		assertEquals("capturetime=between['2020.01.02 03:04:05','2020.01.03 00:00:00']", DbmSearchesDaoImpl
				.getTimeCondition(Timestamp.valueOf("2020-01-02 03:04:05"), "2020-01-03 00:00:00"));
	}

	@Test
	public void openEndsUseOneComparison() {
		assertEquals("capturetime>='2020.01.02 00:00:00'", DbmSearchesDaoImpl.getTimeCondition(
				"2020-01-02 00:00:00", null));
		assertEquals("capturetime<='2020.01.02 00:00:00'", DbmSearchesDaoImpl.getTimeCondition(null,
				"2020-01-02 00:00:00"));
		assertEquals("", DbmSearchesDaoImpl.getTimeCondition(null, null));
	}

	@Test
	public void noProtocolTypeSearchesAllData() {
		assertEquals(DbmSearchesDaoImpl.ALL_TABLES, DbmSearchesDaoImpl.getTables(null));
		assertEquals(DbmSearchesDaoImpl.ALL_TABLES, DbmSearchesDaoImpl.getTables("-1"));
	}
}
