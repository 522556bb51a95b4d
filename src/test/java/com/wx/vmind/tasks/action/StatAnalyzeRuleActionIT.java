package com.wx.vmind.tasks.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * Statistics query rules (basestatqueryrule): structured, full-text and rubbish-mail rule forms, adding,
 * listing, changing and deleting rules; and a long-term statistics task (the test action /doTest) stored and
 * scheduled on its executor statTaskService.
 */
public class StatAnalyzeRuleActionIT {

	@Test
	public void structuredAndFullTextRules() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(web.get("getUserProtocolsTree.do").contains("<item text=\"online\" id=\"4\""));
		assertTrue(web.get("createStructRule.do").contains("dataQueryList"));
		assertTrue(web.get("createTrsRule.do").contains("lib=1"));
		assertTrue(web.get("createRubbishMailRule.do").contains("dataQueryList"));
		// the rubbish-mail page gets copies of the mail entries ("4,5" shown as "5"); the cached configuration stays
		String mail = web.get("createRubbishMailRule.do?type=99");
		assertTrue(mail, mail.contains("protocolTypeIds=5,") && !mail.contains("protocolTypeIds=7"));
		assertTrue(web.get("createStructRule.do").contains("protocolTypeIds=4,5"));

		String name = "rule" + System.nanoTime();
		String json = web.post("addStructRule.do", "baseStatQueryRuleId", "0", "queryRuleName", name, "queryMode", "1",
				"startIp", "10.0.0.1-10.0.0.9", "ipOrigin-1", "1", "dialAccount", "acc1", "dialPhone", "",
				"protocolTypeId", "4;x", "protocolIds", "401", "toolIdArr", "", "dataSource", "110000-1-1",
				"regionOrigins", "");
		assertTrue(json, json.contains("\"result\":\"1\"") && json.contains("\"protocolTypeName\":\"online\""));
		String id = TestDb.value("select baseStatQueryRuleId from basestatqueryrule where queryRuleName = ?", name);
		assertEquals("10.0.0.9", TestDb.value("select endIp from basestatqueryrule where baseStatQueryRuleId = ?", id));
		// proxyFlag not sent: not ticked
		assertEquals("0", TestDb.value("select proxyFlag from basestatqueryrule where baseStatQueryRuleId = ?", id));
		assertTrue(web.get("getRuleList.do").contains(name));
		assertTrue(web.get("getRuleListByFlag.do?flag=0").contains(name));
		web.get("modifyRule.do?ruleId=" + id);
		assertEquals(200, web.status);

		web.post("updateStructRule.do", "baseStatQueryRuleId", id, "queryRuleName", name + "b", "queryMode", "1",
				"startIp", "10.0.0.1", "dialAccount", "acc2", "protocolTypeId", "4", "protocolIds", "401",
				"toolIdArr", "", "dataSource", "", "regionOrigins", "110000-1-1");
		assertEquals(name + "b", TestDb.value("select queryRuleName from basestatqueryrule where baseStatQueryRuleId = ?", id));
		assertEquals("acc2", TestDb.value("select dialAccount from basestatqueryrule where baseStatQueryRuleId = ?", id));

		json = web.post("addTrsRule.do", "ruleId", "0", "ruleName", name + "t", "startIp", "", "endIp", "",
				"protocolTypeId", "4", "protocolIds", "401", "dataSource", "110000-1-1", "lib", "1", "categoryId", "1",
				"category", "c", "searchWord", "hello", "type1", "1");
		assertTrue(json, json.contains("\"result\":\"1\""));
		String trs = TestDb.value("select baseStatQueryRuleId from basestatqueryrule where queryRuleName = ?", name + "t");
		assertEquals("hello", TestDb.value("select fullTextRetrievalQueryKeywords from basestatqueryrule"
				+ " where baseStatQueryRuleId = ?", trs));
		assertEquals("0 ∮ 1 ∮ 0", TestDb.value("select fullTextRetrievalQueryMode from basestatqueryrule"
				+ " where baseStatQueryRuleId = ?", trs));

		assertTrue(web.post("deleteRule.do", "ruleIds", id + "," + trs).contains("\"result\":1"));
		assertNull(TestDb.value("select queryRuleName from basestatqueryrule where baseStatQueryRuleId in (?, ?)", id, trs));
	}

	@Test
	public void statTaskIsStoredAndScheduled() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		// the test action always names its task testTask; names are unique per user
		String old = TestDb.value("select longtermStatQueryTaskId from longtermStatQueryTask where usersId = 1"
				+ " and taskName = 'testTask'");
		if (old != null) {
			web.get("doTest.do?id=304&taskId=" + old);
		}
		String before = TestDb.value("select nvl(max(longtermStatQueryTaskId), 0) from longtermStatQueryTask");
		web.get("doTest.do?id=301");
		String id = TestDb.value("select max(longtermStatQueryTaskId) from longtermStatQueryTask where usersId = 1");
		assertTrue(Long.parseLong(id) > Long.parseLong(before));
		assertEquals("1", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_GROUP = 'statTaskService'"
				+ " and JOB_NAME = ?", "1∮1∮" + id));
		web.get("doTest.do?id=304&taskId=" + id);
		assertEquals("0", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_GROUP = 'statTaskService'"
				+ " and JOB_NAME = ?", "1∮1∮" + id));
	}
}
