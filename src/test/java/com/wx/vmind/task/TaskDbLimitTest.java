package com.wx.vmind.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * 每个数据库同时执行的集成任务数(TaskDbLimit)
 */
public class TaskDbLimitTest {
	private final TaskDbLimit limit = TaskDbLimit.getInstance();

	private void init(String... kv) {
		Properties p = new Properties();
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1]);
		limit.init(p);
	}

	@After
	public void tearDown() {
		limit.destroy();
	}

	@Test
	public void permitsPerDatabaseAreCountedApart() {
		init("vmind.task.maxnum", "2", "vmind.task.timeout", "1", "vmind.task.timegap", "1");
		assertTrue(limit.tryAcquire(1, VistaJobExecutorType.statTask));
		assertTrue(limit.tryAcquire(1, VistaJobExecutorType.dataCompareTask));
		// the third waits the timeout (1 s) and is refused
		assertFalse(limit.tryAcquire(1, VistaJobExecutorType.statTask));
		// another database has its own permits
		assertTrue(limit.tryAcquire(2, VistaJobExecutorType.statTask));
		limit.release(1, VistaJobExecutorType.statTask);
		assertTrue(limit.tryAcquire(1, VistaJobExecutorType.statTask));
	}

	@Test
	public void typeLimitComesBeforeTheDatabaseLimit() {
		init("vmind.task.maxnum", "5", "vmind.task.maxnum.statTaskService", "1", "vmind.task.timeout", "1",
				"vmind.task.timegap", "1");
		assertTrue(limit.tryAcquire(3, VistaJobExecutorType.statTask));
		assertFalse(limit.tryAcquire(3, VistaJobExecutorType.statTask));
		assertTrue(limit.tryAcquire(3, VistaJobExecutorType.dataCompareTask));
	}

	@Test
	public void noLimitWhenSwitchedOff() {
		init("vmind.task.dblimit", "false", "vmind.task.maxnum", "1");
		for (int i = 0; i < 10; i++)
			assertTrue(limit.tryAcquire(1, VistaJobExecutorType.statTask));
	}
}
