package com.wx.vmind.extend.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.wx.vmind.WebTestFileClient;

/**
 * Source tracing through SourceAction: tasks (create, list, tree, view, modify, remove), rules (save, view, remove),
 * and the trace of a text over the full-text stand-in: its keywords, the records found, sorted by time or
 * relevance, the picture by day, the next page, the way back to the rule and the cancel.
 */
public class SourceIT {

	private static final String TEXT = "The harbour authority announced new ferry timetables for the winter season";

	private final String task = "src" + System.nanoTime();

	@Test
	public void tasks() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertTrue(web.post("createSourceTask.do", "taskName", task).contains("reason: 0"));
		assertTrue(web.post("createSourceTask.do", "taskName", task).contains("reason: 1"));
		String id = TestDb.value("select sourceTaskId from sourceTask where taskName = ?", task);
		assertTrue(web.get("getSourceTaskList.do").contains("<td>" + id + "</td><td>" + task + "</td>"));
		assertTrue(web.get("getSourceTaskTree.do").contains("text=\"" + task + "\" id=\"" + id + "\""));
		assertTrue(web.get("getSourceTask.do?sourceTaskId=" + id).contains("value=\"" + task + "\""));

		assertTrue(web.post("modifySourceTask.do", "sourceTaskId", id, "taskName", task + "m", "oldTaskName", task)
				.contains("reason: 0"));
		assertEquals(task + "m", TestDb.value("select taskName from sourceTask where sourceTaskId = ?", id));
		assertTrue(web.post("removeSourceTask.do", "taskIds", id, "taskNames", task + "m").contains("reason: true"));
		assertNull(TestDb.value("select taskName from sourceTask where sourceTaskId = ?", id));

		web.post("createSourceTask.do", "taskName", task);
		id = TestDb.value("select sourceTaskId from sourceTask where taskName = ?", task);
		web.get("removeSourceTaskByAjax.do?taskId=" + id);
		assertNull(TestDb.value("select taskName from sourceTask where sourceTaskId = ?", id));
	}

	/** A rule is saved (its text in a file), shown again, and removed. */
	@Test
	public void rules() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		web.post("createSourceTask.do", "taskName", task);
		String taskId = TestDb.value("select sourceTaskId from sourceTask where taskName = ?", task);
		assertTrue(web.get("getSourceRule.do?sourceTaskId=" + taskId).matches("(?s).*name=\"processId\" value=\"\\w+\".*"));

		String saved = web.post("saveSourceRule.do", "sourceTaskId", taskId, "sourceRuleId", "0", "ruleName", "rule1",
				"sourceText", TEXT, "begTime", "2026-11-30 00:00:00", "endTime", "2026-12-02 23:59:59", "protocolIds", "",
				"desProtocol", "", "results", "100");
		String ruleId = TestDb.value("select sourceRuleId from sourceRule where sourceTaskId = ?", taskId);
		assertTrue(saved, saved.contains("Source tracing rule") && saved.contains("value=\"" + TEXT + "\""));
		assertTrue(web.post("saveSourceRule.do", "sourceTaskId", taskId, "sourceRuleId", "0", "ruleName", "rule1",
				"sourceText", TEXT, "begTime", "2026-11-30 00:00:00", "endTime", "2026-12-02 23:59:59", "protocolIds",
				"", "desProtocol", "", "results", "100").contains("reason: 1"));
		String shown = web.get("getSourceRule.do?sourceTaskId=" + taskId + "&ruleId=" + ruleId);
		assertTrue(shown, shown.contains("value=\"rule1\"") && shown.contains("value=\"2026-11-30 00:00:00\""));

		assertEquals("{\"result\":1}", web.get("removeSourceRuleByAjax.do?ruleId=" + ruleId));
		assertNull(TestDb.value("select ruleName from sourceRule where sourceRuleId = ?", ruleId));
		web.post("removeSourceTask.do", "taskIds", taskId, "taskNames", task);
	}

	/** Two records of protocol a11 (the administrator's) on 1 December in the stand-in's daily view of queue 1. */
	@Test
	public void traceOverTheFullText() throws Exception {
		String d1 = "d" + System.nanoTime();
		String d2 = d1 + "b";
		TRSConnection conn = SearchTestSupport.connectToWebappQueueOneServer();
		String view = "TCF12_01";
		if (conn.getViews(view).length == 0) {
			new TRSDataBase(conn, view).create("");
		}
		String devices = TestDb.value("select group_concat(deviceId separator ' ') from device");
		File trs = File.createTempFile("source", ".trs");
		Writer w = new OutputStreamWriter(new FileOutputStream(trs), "UTF-8");
		w.write(record(d1, devices, "2026.12.01 09:00:00", TEXT));
		w.write(record(d2, devices, "2026.12.01 08:00:00", "Ferry timetables for the harbour"));
		w.close();
		assertEquals(2, conn.getViews(view)[0].loadRecords(trs.getPath(), "", false).lSuccessNum);
		trs.delete();
		try {
			WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
			String found = web.post("traceSourceByRule.do?actionRelatMenuId=802", "sourceTaskId", "0", "sourceRuleId", "0", "ruleName", "r",
					"sourceText", TEXT, "begTime", "2026-11-30 00:00:00", "endTime", "2026-12-02 23:59:59", "protocolIds",
					"", "desProtocol", "", "results", "100", "displayMode", "0", "processId", "p" + d1);
			assertTrue(found, found.contains("harbour") && found.contains("licenseCode: p" + d1));
			assertTrue(found, found.indexOf("<td>" + d1 + "</td>") > 0 && found.indexOf("<td>" + d2 + "</td>") > 0);

			String byTime = web.get("sortTraceSource.do?type=0");
			assertTrue(byTime.indexOf("<td>" + d2 + "</td>") < byTime.indexOf("<td>" + d1 + "</td>"));
			String byRelevance = web.get("sortTraceSource.do?type=1");
			assertTrue(byRelevance.indexOf("<td>" + d1 + "</td>") < byRelevance.indexOf("<td>" + d2 + "</td>"));
			String picture = web.post("showSourceResult.do", "displayMode", "2", "beginTime", "2026-11-30 00:00:00",
					"endTime", "2026-12-02 23:59:59");
			assertTrue(picture, picture.contains("<td>2026-12-01</td>"));
			assertTrue(web.post("showSourceResult.do", "displayMode", "1").contains("<td>" + d1 + "</td>"));
			assertTrue(web.get("sourceNext.do?page=1&processId=q" + d1).contains("<td>" + d2 + "</td>"));
			assertTrue(web.get("doResultBack.do").contains("Source tracing rules"));
			web.get("sourceCancelRequest.do?processId=q" + d1);
			assertEquals(200, web.status);
		} finally {
			new TRSDataBase(conn, view).deleteRecords("dataid=(" + d1 + " or " + d2 + ")", false);
			conn.close();
		}
	}

	private static String record(String dataId, String devices, String time, String text) {
		return "<REC>\n<dataid>=" + dataId + "\n<deviceid>=" + (devices == null ? "" : devices)
				+ "\n<prototype>=DATA_A11\n<capturetime>=" + time + "\n<doccontent>=" + text + "\n";
	}
}
