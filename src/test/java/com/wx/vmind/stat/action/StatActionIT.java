package com.wx.vmind.stat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.WebTestClient;

/**
 * The statistics forms and navigation: behaviour rule forms (today's range by default), protocol statistics,
 * object statistics, full-text statistics managers, and the statistics navigation bar seeded in
 * db/60-stat-tasks.sql.
 */
public class StatActionIT {

	@Test
	public void formsAndNavigation() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		for (String rule : new String[] { "accessTimesRule", "timeDistRule", "protocolDistRule" }) {
			String page = web.get(rule + ".do?type=1");
			assertTrue(page, page.contains("behaviourRule") && page.contains("00:00:00.0") && page.contains("23:59:59.0"));
		}
		assertTrue(web.get("theObjectStatRule.do").contains("period=5"));
		assertTrue(web.get("showStatGetDataList.do").contains("defalutBeginTime"));
		assertTrue(web.get("trsByProtocolManager.do").contains("defalutDate"));
		assertTrue(web.get("trsByTimeManager.do").contains("defalutDate"));
		assertTrue(web.get("openStatistic.do").contains("isInterFace"));

		String bar = web.get("navi.do?id=1");
		assertEquals(200, web.status);
		assertTrue(bar, bar.contains("Statistics"));
		String entries = web.get("naviTo.do?rootId=100001");
		assertTrue(entries, entries.contains("Protocol statistics") && entries.contains("trsByProtocolManager.do"));
	}
}
