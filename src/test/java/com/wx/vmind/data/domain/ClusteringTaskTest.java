package com.wx.vmind.data.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The query conditions a clustering task keeps in one column, and the task's time strings.
 */
public class ClusteringTaskTest {

	@Test
	public void queryConditionRoundTrips() {
		ClusteringTask task = new ClusteringTask();
		task.setQueryCondition("news", "1001,1002", "key word", "3", "0");
		ClusteringTask read = new ClusteringTask();
		read.setSearchDTO(task.getQueryCondition());
		assertEquals("news", read.getCategory());
		assertEquals("1001,1002", read.getProtocolTypeId());
		assertEquals("key word", read.getKeyWord());
		assertEquals("3", read.getBeginInterval());
		assertEquals("0", read.getEndInterval());
	}

	@Test
	public void emptyAndNullConditionsBecomeEmptyStrings() {
		ClusteringTask task = new ClusteringTask();
		task.setQueryCondition(null, "", null, "3", "0");
		ClusteringTask read = new ClusteringTask();
		read.setSearchDTO(task.getQueryCondition());
		assertEquals("", read.getCategory());
		assertEquals("", read.getKeyWord());
		assertEquals("3", read.getBeginInterval());
	}

	@Test
	public void queryConditionIsAStoredColumnButItsPartsAreNot() {
		ClusteringTask task = new ClusteringTask();
		task.setQueryCondition("a", "b", "c", "1", "0");
		task.setUserContext(null);
		assertTrue(task.getProperties().contains("queryCondition"));
		assertFalse(task.getProperties().contains("keyWord"));
		assertFalse(task.getProperties().contains("userContext"));
	}

	@Test
	public void timeStringsTakeDateOrDateTime() {
		ClusteringTask task = new ClusteringTask();
		task.setBeginTimeStr("2020-01-02 03:04:05");
		task.setEndTimeStr("2020-01-03");
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), task.getBeginTime());
		assertEquals(Timestamp.valueOf("2020-01-03 00:00:00"), task.getEndTime());
		task.setEndTimeStr("");
		assertEquals(Timestamp.valueOf("2020-01-03 00:00:00"), task.getEndTime());
	}

	@Test(expected = IllegalArgumentException.class)
	public void badTimeIsRefused() {
		new ClusteringTask().setBeginTimeStr("yesterday");
	}
}
