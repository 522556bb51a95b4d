package com.wx.vmind.cases.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.cases.CasesDb;

/**
 * CasesAction as the administrator uses it: create, name check, view, the user's right on it, modify, lists and
 * trees, statistics, start/stop/end, the ended list, removal, hand-over, merge (and its pick list of cases); approval and its messages, case comments, case
 * rights; ended clues and objects of a case.
 */
public class CasesActionIT {

	private static WebTestClient logon() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		return web;
	}

	private static String create(WebTestClient web, String name) throws Exception {
		assertTrue(web.post("createCases.do", "name", name, "groupsId", "1", "kind", "k", "property", "p",
				"description", "d").contains("reason"));
		return TestDb.value("select casesId from cases where name = ?", name);
	}

	private static String status(String casesId) throws Exception {
		return TestDb.value("select status from cases where casesId = ?", casesId);
	}

	@Test
	public void caseFromCreateToEnd() throws Exception {
		WebTestClient web = logon();
		String name = "case" + System.nanoTime();
		assertEquals("{\"info\":\"no\"}", web.post("isExistName.do", "name", name, "caseid", "0").trim());
		String id = create(web, name);
		assertEquals("10", status(id));
		assertEquals("31", TestDb.value("select powerFlag from usersCases where usersId = 1 and casesId = ?", id));
		assertEquals("{\"info\":\"exist\"}", web.post("isExistName.do", "name", name, "caseid", "0").trim());
		assertTrue(web.get("getCases.do?casesId=" + id).contains(name));
		assertTrue(web.get("getCasesInfo.do?casesId=" + id).contains("default group"));
		assertEquals("31", CasesDb.attr(web.get("getObjectsManager.do?casesId=" + id), "power"));

		String city = TestDb.value("select cityId from cases where casesId = ?", id);
		assertTrue(web.post("modifyCases.do", "casesId", id, "name", name + "m", "oldName", name, "groupsId", "1",
				"cityId", city, "kind", "k2", "property", "p", "description", "d2", "status", "10").contains(name + "m"));
		assertEquals("k2", TestDb.value("select kind from cases where casesId = ?", id));
		assertTrue(web.get("getCasesList.do").contains(name + "m"));
		assertTrue(web.post("getCasesList.do", "casesName", name, "groupsNames", "default").contains(name + "m"));
		assertTrue(web.get("getCasesList.do?casesStatus=10").contains(name + "m"));
		assertTrue(web.get("getCasesTreeNodes.do?id=-1").contains("text=\"" + name + "m\" id=\"" + id + "\""));
		String stat = web.get("getCasesStat.do?casesId=" + id);
		assertTrue(stat, stat.matches("(?s).*count.*1.*"));

		web.post("startCases.do", "casesIds", id, "casesNames", name);
		assertEquals("11", status(id));
		web.post("stopCases.do", "casesIds", id, "casesNames", name);
		assertEquals("40", status(id));
		web.post("endCases.do", "casesIds", id, "casesNames", name);
		assertEquals("60", status(id));
		assertTrue(web.get("getEndCasesList.do").contains(name + "m"));
		assertTrue(web.get("getEndCasesTreeNodes.do?id=-1").contains(name + "m"));
		web.post("removeEndCases.do", "casesIds", id, "casesNames", name);
		assertEquals("0", status(id));
		assertTrue(!web.get("getCasesTreeNodes.do?id=-1").contains(name + "m"));
	}

	/** A name in use: the action's ExistException answers with GlobalException's page, and nothing is written. */
	@Test
	public void duplicateNameAnswersTheMessagePage() throws Exception {
		WebTestClient web = logon();
		String name = "case" + System.nanoTime();
		create(web, name);
		String page = web.post("createCases.do", "name", name, "groupsId", "1", "kind", "k", "property", "p",
				"description", "d");
		assertEquals(200, web.status);
		assertTrue(page, page.contains("对不起，操作未能完成") && page.contains("ExistException: Exist cases " + name));
		assertEquals("1", TestDb.value("select count(*) from cases where name = ?", name));
	}

	@Test
	public void handOverMergeAndRemove() throws Exception {
		WebTestClient web = logon();
		String name = "case" + System.nanoTime();
		String a = create(web, name + "a");
		String b = create(web, name + "b");
		String c = create(web, name + "c");
		TestDb.update("insert into groups (name, status, cityId) values (?, 1, 0)", name);
		String group = TestDb.value("select groupsId from groups where name = ?", name);

		assertTrue(web.get("getAllGroups.do").contains("default group"));
		web.post("handOverCases.do", "casesIds", a, "casesNames", name + "a", "groupsIds", group, "groupsNames", name);
		assertEquals(group, TestDb.value("select groupsId from cases where casesId = ?", a));

		String targets = web.get("getCasesByStatus.do?casesStatus=10&casesId=" + b);
		assertTrue(targets.contains(name + "c") && !targets.contains(name + "b"));
		web.post("mergeCases.do", "casesIds", b, "casesNames", name + "b", "groupsIds", c, "groupsNames", name + "c");
		assertEquals(200, web.status);
		assertEquals("70", status(b));
		assertEquals("\u5e76\u5165\u6848\u4ef6\uff1a" + name + "c", TestDb.value("select description from cases where casesId = ?", b));

		web.post("removeCases.do", "casesIds", c, "casesNames", name + "c");
		assertEquals("0", status(c));
	}

	@Test
	public void approvalCommentsAndRights() throws Exception {
		WebTestClient web = logon();
		String name = "case" + System.nanoTime();
		String id = create(web, name);
		assertTrue(web.get("casesApproveTree.do").matches("(?s).*<item id=\"-2\".*" + name + ".*<item id=\"-3\".*"));
		assertTrue(web.get("getCasesApproveList.do?categoryId=-2").contains(name));
		assertTrue(web.get("casesApproveOperationForm.do?casesId=" + id).contains(name));
		web.post("casesApproveOperation.do", "casesId", id, "casesName", name, "approveRadio", "11");
		assertEquals("11", status(id));
		assertEquals("2", TestDb.value("select isReaded from casesMsg where caseId = ?", id));
		assertTrue(web.get("casesApproveTree.do").matches("(?s).*<item id=\"-3\".*" + name + ".*"));
		assertTrue(web.get("getCasesApproveList.do?categoryId=-3").contains(name));
		assertTrue(!web.get("getCasesApproveList.do?categoryId=-2").contains(name));
		assertEquals(1, TestDb.count("select count(*) from systemLog where description = ?", "\u5ba1\u6279\u901a\u8fc7\u6848\u4ef6\uff1a" + name));
		assertEquals(200, web.status);
		web.get("resetCaseApproveMsg.do");
		assertEquals("1", TestDb.value("select isReaded from casesMsg where caseId = ?", id));

		web.post("addCasesComment.do", "casesId", id, "content", "comment " + name);
		assertEquals("comment " + name, TestDb.value("select content from caseComments where caseId = ?", id));
		assertTrue(web.get("getCasesCommentList.do?casesId=" + id).contains("comment " + name));

		assertEquals("{\"hasPower\":\"true\"}", web.get("getUserCreateCasesPower.do").trim());
		String user = CasesDb.createUser();
		web.post("shiftInCasesPower.do", "casesId", id, "usersIds", user, "usersNames", "u");
		assertEquals("4", TestDb.value("select powerSign from usersCases where casesId = ? and usersId = ?", id, user));
		assertTrue(web.get("getCasesPowerList.do?casesId=" + id).matches("(?s).*<td>" + user + "</td><td>cd\\d+</td>.*"));
		web.post("casesImpower.do", "casesId", id, "casesPowers", user + "$7;", "usersNames", "u");
		assertEquals("7", TestDb.value("select powerFlag from usersCases where casesId = ? and usersId = ?", id, user));
		web.post("shiftOutCasesPower.do", "casesId", id, "usersIds", user, "usersNames", "u");
		assertNull(TestDb.value("select powerFlag from usersCases where casesId = ? and usersId = ?", id, user));
	}

	@Test
	public void endedCluesAndObjectsOfACase() throws Exception {
		WebTestClient web = logon();
		String name = "case" + System.nanoTime();
		String id = create(web, name);
		TestDb.update("insert into objects (casesId, name, status, objectType) values (?, ?, 60, 2)", id, name + "o");
		String objects = TestDb.value("select objectsId from objects where casesId = ?", id);
		TestDb.update("insert into clue (casesId, objectsId, name, status, clueTypeId) values (?, ?, ?, 60, 1)", id,
				objects, name + "k");
		String clue = TestDb.value("select clueId from clue where objectsId = ?", objects);
		TestDb.update("insert into objects (casesId, name, status, objectType) values (?, ?, 1, 2)", id, name + "a");
		assertTrue(web.get("getEndObjectsByCases.do?type=2&casesId=" + id).contains(name + "o"));
		assertTrue(web.get("getObjectByCases.do?type=2&casesId=" + id).contains(name + "a"));

		assertTrue(web.get("getEndClueByObjects.do?casesId=" + id + "&objectsId=" + objects).contains(name + "k"));
		web.post("removeEndClue.do", "casesId", id, "objectsId", objects, "index", clue + ";" + name + "k");
		assertEquals("0", TestDb.value("select status from clue where clueId = ?", clue));
		web.post("removeEndObjects.do", "casesId", id, "objectsId", objects, "type", "2", "objectsNames", name);
		assertEquals("0", TestDb.value("select status from objects where objectsId = ?", objects));
	}
}
