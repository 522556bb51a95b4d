package com.wx.vmind.task.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * Schedule tasks (javaScheduleTask): a demo task with two subtasks is stored with its extend attributes and
 * scheduled; the subtasks run on their executors (task1Executor, taskExecutor2) about 30 s later and, once both
 * are complete, the parent is complete too, also when the main page set the administrator's role. A task without
 * subtasks is changed and removed; a task with a subtask is removed with its subtask. A daily subtask without an
 * end time is scheduled.
 */
public class ScheduleTaskActionIT {

	private static final String FLAG = "select executeFlag from javaScheduleTask where javaScheduleTaskId = ?";

	@Test
	public void subtasksRunAndCompleteTheParent() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		// the administrator's main page gives the session role -1, which the tasks' job names carry
		web.get("jumpToMain.do");
		String name = "demo" + System.nanoTime();
		web.post("addDemoTask.do", "taskName", name, "subtasks", "1/0/-/-;2/0/-/-");
		String id = TestDb.value("select javaScheduleTaskId from javaScheduleTask where taskName = ?", name);
		assertNotNull(id);
		assertEquals("2", TestDb.value("select count(*) from javaScheduleTask where parentTaskId = ?", id));
		assertEquals("12345678", TestDb.value("select columnValue from javaScheduleTaskExtend where javaScheduleTaskId = ?"
				+ " and columnName = 'DIALACCOUNT'", id));
		String child = TestDb.value("select javaScheduleTaskId from javaScheduleTask where taskName = ?", name + "-1");
		assertEquals("1", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_GROUP = '2' and JOB_NAME = ?",
				child + "∮1∮-1"));

		// 3 = complete
		assertEquals("3", TestDb.waitFor("3", 120, FLAG, id));
		assertEquals("0", TestDb.value("select count(*) from javaScheduleTask where parentTaskId = ? and executeFlag <> 3", id));
		web.get("showGraphicRelation.do?taskId=" + id);
		assertEquals(200, web.status);
	}

	@Test
	public void changeAndRemove() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = "demo" + System.nanoTime();
		web.post("addDemoTask.do", "taskName", name);
		String id = TestDb.value("select javaScheduleTaskId from javaScheduleTask where taskName = ?", name);
		String remark = TestDb.value("select remark from javaScheduleTask where javaScheduleTaskId = ?", id);
		// mode 1 swaps name and remark
		web.post("updateDemoTask.do", "taskId", id, "mode", "1");
		assertEquals(name, TestDb.value("select remark from javaScheduleTask where javaScheduleTaskId = ?", id));
		assertEquals(remark, TestDb.value("select taskName from javaScheduleTask where javaScheduleTaskId = ?", id));
		web.post("removeDemoTask.do", "taskId", id);
		assertEquals("-9", TestDb.value(FLAG, id));
		assertEquals("0", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_NAME like ?", id + "∮%"));

		// a task with a subtask: removing it marks the subtask too
		web.post("addDemoTask.do", "taskName", name + "p", "subtasks", "1/0/-/-");
		id = TestDb.value("select javaScheduleTaskId from javaScheduleTask where taskName = ?", name + "p");
		web.post("removeDemoTask.do", "taskId", id);
		assertEquals("-9", TestDb.value("select executeFlag from javaScheduleTask where parentTaskId = ?", id));
	}

	@Test
	public void dailySubtaskWithoutEndIsScheduled() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = "demo" + System.nanoTime();
		// frequency 1 = every day, "-" = no end time
		web.post("addDemoTask.do", "taskName", name, "subtasks", "1/1/-/-");
		String id = TestDb.value("select javaScheduleTaskId from javaScheduleTask where taskName = ?", name);
		assertNotNull(id);
		String child = TestDb.value("select javaScheduleTaskId from javaScheduleTask where parentTaskId = ?", id);
		assertEquals("1", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_GROUP = '1' and JOB_NAME like ?",
				child + "∮%"));
		web.post("removeDemoTask.do", "taskId", id);
		assertEquals("0", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_NAME like ?", child + "∮%"));
	}
}
