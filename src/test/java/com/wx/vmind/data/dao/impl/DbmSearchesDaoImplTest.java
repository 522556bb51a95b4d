package com.wx.vmind.data.dao.impl;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.calbedor.SearchTestSupport;
import com.calbedor.webra.beans.Features;

/**
 * The full-text search of the statistics rules and search tasks: its tables and its time range.
 */
public class DbmSearchesDaoImplTest {

	@Test
	public void searchingAllFindsTheRecordsOfTheTimeRange() throws Exception {
		SearchTestSupport.init();
		// both servers of queue 1 (the failover test may have switched to the second)
		for (String port : new String[] { "8889", "8892" })
			SearchTestSupport.load(port, "TCF03_07", SearchTestSupport.rec("dataid", "1772841600001", "prototype",
					"DATA_HTTP", "dbname", "TCF03_07", "capturetime", "2026.03.07 10:00:00", "doccontent", "searching all"));
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("beginTime", Timestamp.valueOf("2026-03-07 00:00:00"));
		condition.put("endTime", "2026-03-07 23:00:00");
		java.util.List<?> list = new DbmSearchesDaoImpl().searchingAll("searching", null, condition, 10);
		assertEquals(1, list.size());
		assertEquals("1772841600001", ((Features) list.get(0)).getDataid());
	}

	@Test
	public void noProtocolTypeSearchesAllData() {
		assertEquals(DbmSearchesDaoImpl.ALL_TABLES, DbmSearchesDaoImpl.getTables(null));
		assertEquals(DbmSearchesDaoImpl.ALL_TABLES, DbmSearchesDaoImpl.getTables("-1"));
	}
}
