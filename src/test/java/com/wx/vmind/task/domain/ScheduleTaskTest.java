package com.wx.vmind.task.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * 计划任务的扩展属性(键为列名+组号)和子任务
 */
public class ScheduleTaskTest {

	private static ScheduleTaskExtend attr(long taskId, int group, String name, String value) {
		ScheduleTaskExtend a = new ScheduleTaskExtend();
		a.setTaskId(taskId);
		a.setGroupId(group);
		a.setColumnName(name);
		a.setColumnValue(value);
		return a;
	}

	@Test
	public void extendAttributesAreKeyedByNameAndGroup() {
		ScheduleTask task = new ScheduleTask();
		task.setTaskId(5);
		task.setExtendAttributes(Arrays.asList(attr(5, 4, "ASSOCIATETASKID", "12"), attr(5, 0, "ASSOCIATETASKID", "1")));
		task.setExtendAttribute("DIALPHONE", "8765");
		assertEquals("12", task.getExtendAttributeValue(4, "ASSOCIATETASKID"));
		assertEquals("1", task.getExtendAttributeValue(0, "ASSOCIATETASKID"));
		assertEquals("8765", task.getExtendAttributeValue(0, "DIALPHONE"));
		assertNull(task.getExtendAttributeValue(4, "DIALPHONE"));
		assertTrue(task.getExtendAttributes().containsKey("ASSOCIATETASKID4"));
		assertTrue(task.getProperties().contains("taskId"));
	}

	@Test
	public void attributesCompareByValue() {
		assertEquals(attr(1, 0, "A", "x"), attr(1, 0, "A", "x"));
		assertFalse(attr(1, 0, "A", "x").equals(attr(1, 0, "A", "y")));
		assertFalse(attr(1, 0, "A", null).equals(attr(1, 0, "A", "y")));
	}

	@Test
	public void childrenByTaskId() {
		ScheduleTask parent = new ScheduleTask();
		assertNull(parent.getChildTasks());
		ScheduleTask child = new ScheduleTask();
		child.setTaskId(9);
		parent.addChildTask(child);
		assertEquals(child, parent.getChildTasks().get(9L));
	}
}
