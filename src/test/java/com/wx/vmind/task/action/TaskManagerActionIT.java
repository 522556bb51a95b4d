package com.wx.vmind.task.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * The scheduler started at deploy and the task manager: an echo task (task type 1, bean echoTask) added
 * through the program fires once, its run record is read back through the actions; then the task is
 * changed to repeat, paused and resumed in Quartz, and its record and the task are removed.
 */
public class TaskManagerActionIT {

	@Test
	public void echoTaskFiresAndIsManaged() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(web.get("getTaskTypesList.do").contains("echoTask"));
		assertTrue(web.get("getJSONTaskTypes.do").contains("\"typeCode\":\"echoTask\""));
		assertTrue(web.get("getTaskTree.do").contains("text=\"Echo\" id=\"1\""));
		assertTrue(web.get("echoTaskCreateTask.do?typeId=1&typeCode=echoTask").contains("echoTask"));

		String name = "echo" + System.nanoTime();
		String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3000));
		assertTrue(web.post("addTask.do", "bTaskName", name, "bTaskDesc", name + " said", "bTaskTypeId", "1",
				"bTaskTypeCode", "echoTask", "bTaskStartType", "2", "bTaskStartTime", start, "bTaskEndType", "3",
				"bTaskRepeateType", "1").contains("<td id=\"reason\">true</td>"));
		String id = TestDb.value("select taskId from taskDetails where name = ?", name);
		assertEquals("1", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_NAME = ? and JOB_GROUP = '1'", id));

		// fired by the scheduler: one run record with the task's description
		assertEquals("1", TestDb.waitFor("1", 90, "select count(*) from taskResults where taskId = ?", id));
		String recordId = TestDb.value("select resultId from taskResults where taskId = ?", id);
		assertTrue(web.get("getTaskRecordList.do?taskId=" + id).contains(name + " said"));
		assertTrue(web.get("getTaskRecord.do?recordId=" + recordId).contains(name + " said"));
		assertTrue(web.get("taskManagerGetTaskList.do?typeId=1").contains(name));
		assertTrue(web.get("getTaskListTree.do?typeId=1").contains("text=\"" + name + "\" id=\"" + id + "\""));
		assertTrue(web.get("taskManagerGetTask.do?taskId=" + id).contains(name));
		assertTrue(web.get("echoTaskGetTask.do?taskId=" + id).contains(name));

		// every minute from now on
		web.post("updateTask.do", "bTaskId", id, "bTaskName", name, "bTaskDesc", "again", "bTaskTypeId", "1",
				"bTaskTypeCode", "echoTask", "bTaskStartType", "1", "bTaskEndType", "3", "bTaskRepeateType", "2",
				"bTaskRepeateMode", "5", "bTaskRepeateValue", "1");
		assertEquals("2/5/1", TestDb.value("select userTrigger from taskDetails where taskId = ?", id));
		assertEquals("again", TestDb.value("select description from taskDetails where taskId = ?", id));

		assertEquals("{\"result\":\"1\"}", web.post("changeTaskStatus.do", "taskIds", id, "status", "0").trim());
		// PAUSED_BLOCKED while a run of the (stateful) job is still going
		assertTrue(TestDb.value("select TRIGGER_STATE from QRTZ_TRIGGERS where JOB_NAME = ?", id).startsWith("PAUSED"));
		web.post("changeTaskStatus.do", "taskIds", id, "status", "1");
		assertTrue(!TestDb.value("select TRIGGER_STATE from QRTZ_TRIGGERS where JOB_NAME = ?", id).startsWith("PAUSED"));

		assertTrue(web.post("deleteTaskRecord.do", "recordIds", recordId).contains("\"result\":\"1\""));
		assertNull(TestDb.value("select resultId from taskResults where resultId = ?", recordId));
		assertTrue(web.post("deleteTask.do", "taskIds", id).contains("\"result\":\"1\""));
		assertNull(TestDb.value("select taskId from taskDetails where taskId = ?", id));
		assertEquals("0", TestDb.value("select count(*) from QRTZ_JOB_DETAILS where JOB_NAME = ? and JOB_GROUP = '1'", id));
	}
}
