package com.wx.vmind.stat.action;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Test;

import com.calbedor.SearchTestSupport;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSDataBase;
import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * The statistics queries, run in the statistics menus' system (actionRelatMenuId of a statistics entry seeded in
 * db/60-stat-tasks.sql puts the user into system 1 and its data sources): protocol statistics (chart and detail)
 * over stat_protocol_hour, and full-text statistics by protocol, time and feature over the TRS stand-in.
 */
public class StatQueryIT {

	private final String tag = "st" + System.nanoTime();

	/** Three hourly rows of protocol 401 on 3 November for a device of this run only. */
	@Test
	public void protocolStatistics() throws Exception {
		String device = String.valueOf(System.nanoTime() % 1000000000L);
		TestDb.update("insert into stat_protocol_hour (statTime, systemId, deviceId, protocolTypeId, protocolId, protocolChara,"
				+ " statCount) values ('2026-11-03 10:15:00', 1, ?, 4, 401, ?, 3), ('2026-11-03 10:45:00', 1, ?, 4, 401, ?, 2),"
				+ " ('2026-11-03 11:05:00', 1, ?, 4, 401, ?, 4)", device, tag + "a", device, tag + "b", device, tag + "a");
		try {
			WebTestClient web = new WebTestClient();
			web.logon();
			String chart = web.post("getStat.do?actionRelatMenuId=100101", "menuId", "11", "beginTime", "2026-11-03",
					"endTime", "2026-11-03", "protocolTypeId", "4;online", "protocolIds", "401", "deviceIds", device);
			assertTrue(chart, chart.contains("category label='2026-11-03 10'") && chart.contains("category label='2026-11-03 11'"));
			assertTrue(chart, chart.contains("set value='5'") && chart.contains("set value='4'"));

			String detail = web.post("showStatGetDetail.do", "detailBeginTime", "2026-11-03 10:15:00", "detailEndTime",
					"2026-11-03 11:05:00", "rank", "5", "protocolId", "401", "protocolTypeId", "4;online", "totalCount", "9");
			assertTrue(detail, detail.contains("count=7, protocolChara=" + tag + "a")
					&& detail.contains("count=2, protocolChara=" + tag + "b"));
		} finally {
			TestDb.update("delete from stat_protocol_hour where protocolChara like ?", tag + "%");
		}
	}

	/** Three records of protocol a11 on 7 October in the stand-in's daily view of queue 1 (system 1). */
	@Test
	public void fullTextStatistics() throws Exception {
		TRSConnection conn = SearchTestSupport.connectToWebappQueueOneServer();
		String view = "TCF10_07";
		if (conn.getViews(view).length == 0) {
			new TRSDataBase(conn, view).create("");
		}
		File trs = File.createTempFile("stat", ".trs");
		Writer w = new OutputStreamWriter(new FileOutputStream(trs), "UTF-8");
		w.write(record(tag + "1", "2026.10.07 09:10:00", "travel"));
		w.write(record(tag + "2", "2026.10.07 09:40:00", "travel"));
		w.write(record(tag + "3", "2026.10.07 11:00:00", "sport"));
		w.close();
		conn.getViews(view)[0].loadRecords(trs.getPath(), "", false);
		trs.delete();
		try {
			WebTestClient web = new WebTestClient();
			web.logon();
			String[] when = { "begintime", "2026-10-07 00:00:00", "endtime", "2026-10-07 23:59:59" };
			String byProtocol = web.post("pollByProtocol.do?actionRelatMenuId=100104", "keyword", tag, "protocolIds", "401",
					when[0], when[1], when[2], when[3], "state", "1");
			assertTrue(byProtocol, byProtocol.contains("classValue=DATA_A11, count=3"));
			String byTime = web.post("pollByTime.do", "keyword", tag, "protocolIds", "401", when[0], when[1], when[2], when[3],
					"state", "1", "timeUnit", "1");
			assertTrue(byTime, byTime.contains("classValue=2026100709, count=2") && byTime.contains("classValue=2026100711, count=1"));
			String byFeature = web.post("pollByFeature.do", "keyword", tag, "protocolIds", "401", when[0], when[1], when[2],
					when[3], "state", "1", "statNum", "1");
			assertTrue(byFeature, byFeature.contains("classValue=travel, count=2") && !byFeature.contains("sport"));
			// from a time bar of the result: the hour 11 of that day
			String fromTime = web.post("pollByFeature.do", "keyword", tag, "fromResult", "times", "time", "2026100711",
					"timeUnit", "1", "protocolNames", "DATA_A11", "state", "1", "statNum", "5");
			assertTrue(fromTime, fromTime.contains("classValue=sport, count=1") && !fromTime.contains("travel"));
		} finally {
			new TRSDataBase(conn, view).deleteRecords("dataid=(" + tag + "1 or " + tag + "2 or " + tag + "3)", false);
			conn.close();
		}
	}

	private static String record(String dataId, String time, String category) {
		return "<REC>\n<dataid>=" + dataId + "\n<prototype>=DATA_A11\n<capturetime>=" + time + "\n<category>=" + category
				+ "\n<doccontent>=statistics sample " + dataId.replaceAll("\\d$", "") + "\n";
	}
}
