package com.wx.vmind.cases.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.cases.CasesDb;

/**
 * Wanted-person tasks (cases TaskAction): number check, create with the person's details, view, list and tree,
 * start/stop, undertakers, hand-over to another user, end, the ended list and tree, removal.
 */
public class TaskActionIT {

	private static String create(WebTestClient web, String name) throws Exception {
		web.post("casesTaskCreateTask.do", "name", name, "kind", "k", "linkMan", "lm", "property", "p", "description",
				"d", "caseNum", "N" + name, "dateOfBirth", "1980-01-02", "scoutBeginTime", "2026-01-01", "scoutEndTime",
				"2027-01-01", "gender", "1", "idCardNum", "110101198001020011");
		return TestDb.value("select casesId from cases where name = ?", name);
	}

	private static String status(String casesId) throws Exception {
		return TestDb.value("select status from cases where casesId = ?", casesId);
	}

	@Test
	public void taskFromCreateToHandOver() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = "task" + System.nanoTime();
		assertEquals("{\"success\":true}", web.post("isExistTask.do", "taskNum", "N" + name).trim());
		String id = create(web, name);
		assertEquals("10", status(id));
		assertEquals("lm", TestDb.value("select linkMan from casesDetail where casesId = ?", id));
		assertEquals("1980-01-02", TestDb.value("select to_char(dateOfBirth, 'yyyy-mm-dd') from casesDetail where casesId = ?", id));
		assertEquals("{\"success\":false}", web.post("isExistTask.do", "taskNum", "N" + name).trim());

		assertTrue(web.get("casesTaskGetTask.do?casesId=" + id).contains(name));
		web.post("modifyTask.do", "casesId", id, "name", name, "kind", "k", "linkMan", "lm2", "caseNum", "N" + name,
				"dateOfBirth", "1980-01-02", "scoutBeginTime", "2026-01-01", "scoutEndTime", "2027-01-01", "gender", "1");
		assertEquals("lm2", TestDb.value("select linkMan from casesDetail where casesId = ?", id));
		assertTrue(web.get("casesTaskGetTaskList.do").contains(name));
		assertTrue(web.get("getTaskTreeNodes.do?id=-1").contains("text=\"" + name + "\" id=\"" + id + "\""));

		web.post("startTask.do", "taskIds", id, "taskNames", name);
		assertEquals("20", status(id));
		web.post("stopTask.do", "taskIds", id, "taskNames", name);
		assertEquals("40", status(id));
		assertTrue(web.get("getTaskUndertaker.do?casesId=" + id).contains("memberList"));

		String user = CasesDb.createUser();
		web.post("handOverTask.do", "taskIds", id, "taskNames", name, "usersId", user);
		assertEquals("31", TestDb.value("select powerFlag from usersCases where casesId = ? and usersId = ?", id, user));
		assertNull(TestDb.value("select powerFlag from usersCases where casesId = ? and usersId = 1", id));
	}

	@Test
	public void endedTasks() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = "task" + System.nanoTime();
		String ended = create(web, name + "e");
		String removed = create(web, name + "r");

		web.post("endTask.do", "taskIds", ended, "taskNames", name);
		assertEquals("60", status(ended));
		assertTrue(web.get("getEndTaskList.do").contains(name + "e"));
		assertTrue(web.get("getEndTaskTreeNodes.do?id=-1").contains(name + "e"));
		assertTrue(web.get("getEndTaskTreeNodes.do?id=-1&taskName=" + name).contains(name + "e"));
		web.post("removeEndTask.do", "taskIds", ended, "taskNames", name);
		assertEquals("0", status(ended));

		web.post("removeTask.do", "taskIds", removed, "taskNames", name);
		assertEquals("0", status(removed));
		assertTrue(!web.get("casesTaskGetTaskList.do").contains(name + "r"));
	}
}
