package com.wx.vmind.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.SimpleTrigger;
import org.quartz.spi.TriggerFiredBundle;

/**
 * V1 集成任务: 作业名/描述的解析和每天/每周/每月只执行一次的判断
 */
public class VistaJobExecutionContextTest {
	private static final SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static VistaJobExecutionContext context(int triggerType, String beg, String end) {
		JobDetail detail = new JobDetail("7∮8∮9", "statTaskService", VistaFlexiableJob.class);
		detail.setDescription("V1∮" + triggerType + "∮" + beg + "∮" + end);
		SimpleTrigger trigger = new SimpleTrigger("7∮8∮9", "statTaskService");
		Date now = new Date();
		TriggerFiredBundle bundle = new TriggerFiredBundle(detail, trigger, null, false, now, now, null, null);
		return new VistaJobExecutionContext(new JobExecutionContext(null, bundle, null));
	}

	private static Date d(String s) throws Exception {
		return F.parse(s);
	}

	@Test
	public void nameHoldsUserRoleAndTask() {
		VistaJobExecutionContext vc = context(1, "null", "null");
		assertEquals(7, vc.getUserId());
		assertEquals(8, vc.getRoleId());
		assertEquals(9, vc.getTaskId());
		assertEquals("statTaskService", vc.getTaskTypeBean());
		assertEquals(VistaJobExecutorType.statTask, vc.getTaskType());
	}

	@Test
	public void dailyTaskRunsOncePerDay() throws Exception {
		VistaJobExecutionContext vc = context(VistaJobExecuteType.EVERY_DAY, "null", "null");
		assertTrue(vc.validateExecuteTime(d("2026-12-12 10:00:00"), null));
		assertEquals(d("2026-12-12 00:00:00"), vc.getExecuteTime());
		assertTrue(vc.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-12-11 23:00:00")));
		assertFalse(vc.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-12-12 00:00:00")));
		assertFalse(vc.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-12-12 08:00:00")));
	}

	@Test
	public void weeklyAndMonthlyTasksUseTheirPeriodStart() throws Exception {
		VistaJobExecutionContext week = context(VistaJobExecuteType.EVERY_WEEK, "null", "null");
		// 2026-12-12 is a Saturday: the period starts Monday 2026-12-07
		assertFalse(week.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-12-08 00:00:00")));
		assertEquals(d("2026-12-07 00:00:00"), week.getExecuteTime());
		VistaJobExecutionContext month = context(VistaJobExecuteType.EVERY_MONTH, "null", "null");
		assertTrue(month.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-11-30 00:00:00")));
		assertEquals(d("2026-12-01 00:00:00"), month.getExecuteTime());
	}

	@Test
	public void afterTheEndOneLastRunAtTheEnd() throws Exception {
		VistaJobExecutionContext vc = context(VistaJobExecuteType.EVERY_DAY, "2026-12-01 00:00:00", "2026-12-10 00:00:00");
		assertTrue(vc.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-12-09 00:00:00")));
		assertEquals(d("2026-12-10 00:00:00"), vc.getExecuteTime());
		assertFalse(vc.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-12-10 00:00:00")));
	}

	@Test
	public void otherTriggerTypesAlwaysRun() throws Exception {
		VistaJobExecutionContext vc = context(-1, "null", "null");
		assertTrue(vc.validateExecuteTime(d("2026-12-12 10:00:00"), d("2026-12-12 10:00:00")));
	}
}
