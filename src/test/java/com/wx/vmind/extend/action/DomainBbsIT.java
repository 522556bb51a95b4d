package com.wx.vmind.extend.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * Domain/BBS analysis tasks through DomainBbsAction: the create page, create (registered with the task
 * scheduler), list, view, modify, the results of a run by sub-analysis, their export and the per-IP detail, delete
 * of several (taken off the scheduler). The run itself (run now and the scheduled run) calls the overloaded package procedure
 * advanced_analysis_single.domainBbsIntegra_dataGet (4 and 5 arguments), which needs Oracle.
 */
public class DomainBbsIT {

	private final String name = "bbs" + System.nanoTime();

	@Test
	public void taskFromCreateToDelete() throws Exception {
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String page = web.get("getTrsCategory.do");
		assertTrue(page, page.contains("createDomainBbsTask.do") && page.contains(">\u653f\u6cbb</option>"));
		String created = web.post("createDomainBbsTask.do", "taskName", name, "ipAddress", "10.5.5.5;10.5.5.6", "domain",
				"bbs.example.org;", "highFrequencyVisitorCount", "5", "hotspotTopicFindCount", "5", "objectMultiAccountValve",
				"50", "orderVisitorRuleDayStart", "8", "orderVisitorRuleDayEnd", "18", "orderVisitorRuleWeek", "1", "begTime",
				"2026-12-01 00:00:00", "endTime", "2027-12-31 00:00:00", "executeFrequency", "1", "queryQueryValve", "3",
				"susceptivityTopicName", "topicA", "selectSubTask", "1", "selectSubTask", "5");
		assertTrue(created, created.contains("reason: true"));
		String id = TestDb.value("select domainBbsIntegratedTaskId from domainBbsIntegratedTask where taskName = ?", name);
		// the trigger of user 1, role 1, task id
		String trigger = "1\u222e1\u222e" + id;
		assertEquals(trigger, TestDb.value(
				"select trigger_name from qrtz_triggers where trigger_group = 'domainBbsService' and trigger_name = ?", trigger));

		assertTrue(web.get("getDomainBbsTaskList.do?freshPage=1").contains("<td>" + id + "</td><td>" + name + "</td>"));
		String shown = web.get("getDomainBbsTask.do?domainBbsIntegratedTaskId=" + id);
		assertTrue(shown, shown.contains("value=\"10.5.5.5;10.5.5.6;\"") && shown.contains("value=\"5\" checked"));

		String modified = web.post("modifyDomainBbsTask.do", "domainBbsIntegratedTaskId", id, "taskOldName", name, "taskName",
				name + "m", "ipAddress", "10.5.5.7;", "domain", "bbs.example.org;", "highFrequencyVisitorCount", "6",
				"hotspotTopicFindCount", "5", "objectMultiAccountValve", "50", "orderVisitorRuleDayStart", "8",
				"orderVisitorRuleDayEnd", "18", "orderVisitorRuleWeek", "1", "begTime", "2026-12-01 00:00:00", "endTime",
				"2027-12-31 00:00:00", "executeFrequency", "1", "queryQueryValve", "3", "category", "topicA,topicB",
				"selectSubTask", "1", "selectSubTask", "3");
		assertTrue(modified, modified.contains("reason: true"));
		// the saved task has a new id, and its scheduled job moves with it
		assertNull(TestDb.value("select domainBbsIntegratedTaskId from domainBbsIntegratedTask where domainBbsIntegratedTaskId = ?", id));
		assertNull(TestDb.value("select trigger_name from qrtz_triggers where trigger_name = ?", trigger));
		id = TestDb.value("select domainBbsIntegratedTaskId from domainBbsIntegratedTask where taskName = ?", name + "m");
		trigger = "1\u222e1\u222e" + id;
		assertEquals(trigger, TestDb.value("select trigger_name from qrtz_triggers where trigger_name = ?", trigger));
		assertEquals("topicA \u222e topicB", TestDb.value(
				"select susceptivityTopicNames from domainBbsIntegratedTask where domainBbsIntegratedTaskId = ?", id));
		assertEquals("3", TestDb.value("select max(subTaskId) from domainBbsIntegratedTaskSet "
				+ "where domainBbsIntegratedTaskId = ? and flag = 1", id));

		// a run's results as the analysis leaves them: sub-analysis 1 found 10.5.5.1 (168101121) seven times
		TestDb.update("insert into domainBbsIntegratedExecute (domainBbsIntegratedTaskId, executeTime, step) "
				+ "values (?, '2026-12-05 00:00:00', 13)", id);
		String run = TestDb.value("select max(taskExecuteId) from domainBbsIntegratedExecute "
				+ "where domainBbsIntegratedTaskId = ?", id);
		TestDb.update("insert into domainBbsIntegratedResult values (?, 1, '168101121', '10.5.5.1', 'bbs.example.org', "
				+ "'acc1', 'topicA', 7, '2026-12-04 10:00:00')", run);
		assertTrue(web.get("getDomainBbsResultCondition.do?domainBbsIntegratedTaskId=" + id)
				.contains("<td>" + run + "</td><td>2026-12-05 00:00:00</td><td>" + name + "m</td>"));
		String[] query = { "domainBbsIntegratedTaskId", id, "executeTime", "user-defined", "begTime", "2026-12-01 00:00:00",
				"endTime", "2026-12-31 00:00:00", "selectSubTask", "1", "queryType", "0", "query", "0", "type", "query" };
		String results = web.post("viewDomainBbsResultList.do", query);
		assertTrue(results, results.contains("IPSTR=10.5.5.1") && results.contains("VISITCOUNT=7"));
		query[query.length - 1] = "export";
		byte[] xls = web.bytes("viewDomainBbsResultList.do", query);
		assertEquals("attachment; filename=domainBbsResult.xls", web.contentDisposition);
		assertTrue(WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheetAt(0).getLastRowNum() >= 1);
		assertTrue(web.get("areaDataDetailResult.do?taskId=" + id + "&subTaskId=1&srcip=168101121").contains("ACCOUNT=acc1"));
		assertTrue(web.get("viewDomainBbsResultList.do?query=1").contains("Domain/BBS analysis result"));

		TestDb.update("insert into domainBbsIntegratedTask (usersId, roleId, taskName) values (1, 1, ?)", name + "2");
		String id2 = TestDb.value("select domainBbsIntegratedTaskId from domainBbsIntegratedTask where taskName = ?", name + "2");
		assertTrue(web.get("deleteDomainBbsTaskList.do?taskIds=" + id + "," + id2).contains("reason: true"));
		assertNull(TestDb.value("select taskName from domainBbsIntegratedTask where domainBbsIntegratedTaskId in (?, ?)", id, id2));
		assertNull(TestDb.value("select trigger_name from qrtz_triggers where trigger_group = 'domainBbsService' "
				+ "and trigger_name = ?", trigger));
	}
}
