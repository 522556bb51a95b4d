package com.wx.vmind.stat.dao.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 协议统计: 菜单决定按小时/天/月汇总, 明细的时间补足到整秒
 */
public class DbmStatDaoImplTest {

	@Test
	public void menuSelectsTheTimeUnit() {
		assertEquals("chartHourTime", DbmStatDaoImpl.getChartColumn(11));
		assertEquals("yyyy-mm-dd hh24", DbmStatDaoImpl.getTimeFormat(2));
		assertEquals("chartMonthTime", DbmStatDaoImpl.getChartColumn(31));
		assertEquals("yyyy-mm", DbmStatDaoImpl.getTimeFormat(31));
		assertEquals("chartDayTime", DbmStatDaoImpl.getChartColumn(21));
		assertEquals("yyyy-mm-dd", DbmStatDaoImpl.getTimeFormat(21));
	}

	@Test
	public void detailTimesAreCompleted() {
		assertEquals("2026-12-12 00:00:00", DbmStatDaoImpl.full("2026-12-12", " 00:00:00"));
		assertEquals("2026-12-12 23:59:59", DbmStatDaoImpl.full("2026-12-12 ", " 23:59:59"));
		assertEquals("2026-12-12 08:00:00", DbmStatDaoImpl.full("2026-12-12 08", " 00:00:00"));
		assertEquals("2026-12-12 08:30:00", DbmStatDaoImpl.full("2026-12-12 08:30", " 00:00:00"));
		assertEquals("2026-12-12 08:30:05", DbmStatDaoImpl.full("2026-12-12 08:30:05", " 00:00:00"));
	}
}
