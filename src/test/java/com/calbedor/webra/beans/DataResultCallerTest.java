package com.calbedor.webra.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.TestData;
import com.calbedor.webra.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Full-text queries, details and counts through the caller the program gets from
 * TRSResultCallerFactory, and the per-day database names they rest on.
 */
public class DataResultCallerTest {
	@BeforeClass
	public static void data() throws Exception {
		TestData.load();
	}

	private static IDataResultCaller caller() {
		return TRSResultCallerFactory.getTRSResultCaller("3");
	}

	private static List<String> ids(List<Features> list) {
		List<String> ids = new ArrayList<String>();
		for (Features f : list)
			ids.add(f.getDataid().substring(12));
		return ids;
	}

	@Test
	public void perDayDatabaseNames() throws Exception {
		DataResultCaller c = new DataResultCaller();
		c.decideTRSDatabase("DATA_SMTP;DATA_WEBBBS", "2026-02-27", "2026.03.01 10:00:00", "1");
		assertEquals("ECF02_27,HCF02_27,ECF02_28,HCF02_28,ECF03_01,HCF03_01", c.dbName);
		c.decideTRSDatabase("DATA_X", "2026-03-05", "2026-03-05", "1");
		assertEquals("TCF03_05", c.dbName);
		c.decideTRSDatabase("DATA_ALL", "2025-01-01", "2026-03-05", "1");
		assertTrue(c.dbName.startsWith("ECF12_06,HCF12_06,TCF12_06,"));
		assertTrue(c.dbName.endsWith(",TCF03_05"));
		Constants.isArchiveServerStandalone = false;
		try {
			c.decideTRSDatabase("DATA_SMTP;DATA_HTTP", "2026-03-05", "2026-03-05", "2");
			assertEquals("ARC_ECF,ARC_TCF", c.dbName);
		} finally {
			Constants.isArchiveServerStandalone = true;
		}
	}

	@Test
	public void relevanceSearchKeepsRecordsAboveTheThreshold() throws Exception {
		IDataResultCaller c = caller();
		List<Features> list = c.outLine4Relevance("hello meeting team", "DATA_ALL", 3, "2026-03-05", "2026-03-06", 1, 10, 0.6, "", "1");
		assertEquals("[3]", ids(list).toString());
		list = c.outLine4Relevance("hello meeting team", "DATA_ALL", 3, "2026-03-05", "2026-03-06", 1, 10, 0.3, "", "1");
		assertEquals("[3, 1]", ids(list).toString());
		assertEquals(2, c.getTotalRecords());
		assertTrue(list.get(1).getHitfield().indexOf("<font color=red>Hello</font>") != -1);
	}

	@Test
	public void recordsByDataidAndDetail() throws Exception {
		List<RecordUnit> records = new ArrayList<RecordUnit>();
		for (String id : new String[] { "1772668800001", "1772755200005" }) {
			RecordUnit r = new RecordUnit();
			r.setDataid(id);
			records.add(r);
		}
		IDataResultCaller c = caller();
		List<Features> list = c.outLine4Dataid(records, "DATA_ALL", "2026-03-05 10:00:00", "2026-03-06 09:00:00", 1, 10);
		assertEquals("[5, 1]", ids(list).toString());
		assertEquals("2026-03-06 09:00:00", list.get(0).getCapturetime());
		Features f = c.detail("1772668800003", "ECF03_05", "2026-03-05 12:00:00", "meeting", "1");
		assertEquals("bob@example.org", f.getSender());
		assertEquals("2026-03-05 11:59:00", f.getSenddate());
		assertTrue(f.getDoccontent().indexOf("<font color=red>meeting</font> moved") != -1);
		f = c.detail("1772668800003", "", "2026-03-05 12:00:00", "", "1");
		assertEquals("meeting", f.getSubject());
		assertEquals("meeting", c.detail("1772668800003", "DATA_SMTP", "2026-03-05 12:00:00", "", "1").getSubject());
		assertNull(c.detail("404", "", "2026-03-05", "", "1"));
	}

	@Test
	public void countsByProtocolTimeAndFeature() throws Exception {
		IDataResultCaller c = caller();
		List<ClassFeatures> list = c.pollByProtocol("", "DATA_ALL", "2026-03-05", "2026-03-06", "1");
		assertEquals("DATA_HTTP=3,DATA_SMTP=1,DATA_WEBBBS=1", text(list, false));
		list = c.pollByTime("", "DATA_HTTP", "2026-03-05", "2026-03-06", "1", "1");
		assertEquals("DATA_HTTP/2026030510=1,DATA_HTTP/2026030511=2", text(list, true));
		list = c.pollByFeature("", "DATA_ALL", "2026-03-05", "2026-03-06", 1, "1");
		assertEquals("DATA_HTTP/美国=2", text(list, true));
	}

	@Test
	public void accountsCountedPerCategory() throws Exception {
		List<String[]> categorys = new ArrayList<String[]>();
		categorys.add(new String[] { "中国" });
		categorys.add(new String[] { "美国" });
		List<ClassFeatures> list = caller().pollByAccountCategory(categorys, "", "DATA_ALL", "2026-03-05", "2026-03-06");
		assertEquals("中国/alice@example.org=1,中国/bob=1", text(list, true));
	}

	@Test
	public void dataIdsWithDomainAndCategory() throws Exception {
		List<Features> list = caller().getDataIds("DATA_HTTP", "", "", "", "0", "0", "0", "1", "2026-03-05", "2026-03-05",
				"baidu.com", -1, "美国", "1", "", "");
		assertEquals("[4, 2]", ids(list).toString());
	}

	/**
	 * "protocol[/value]=count", sorted
	 */
	private static String text(List<ClassFeatures> list, boolean value) {
		List<String> items = new ArrayList<String>();
		for (ClassFeatures f : list)
			items.add(f.getProtoType() + (value ? "/" + f.getClassValue() : "") + "=" + f.getCount());
		java.util.Collections.sort(items);
		return org.apache.commons.lang.StringUtils.join(items, ",");
	}
}
