/*
 * Schedules three QuartzHelloJob test jobs on a given scheduler: one simple trigger in group1 and
 * two cron triggers in group02. Dates are parsed with the shared yyyy/MM/dd HH:mm:ss format. Each
 * job and trigger name is built from its id, so a second createTestJobs call on the same scheduler
 * reuses the same names.
 */
package com.wx.vmind.task.test;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;

/**
 * Quartz Job Util.
 */
public class QuartzJobUtil {
	private static Log log = LogFactory.getLog(QuartzJobUtil.class);
	/**
	 * SimpleDateFormat is not thread-safe, so each object keeps its own instance instead of a
	 * static one.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public void createTestJobs(Scheduler sched) throws ParseException,
			SchedulerException {
		createSimpleJob(sched);

		// Cron 0/5 * * * * ? fires every 5 seconds; jobId 01 yields job01 and trigger01 in
		// group02.
		createCronJob(sched, "01", "group02", "2011/11/01 00:00:00",
				"2012/12/08 00:00:00", "0/5 * * * * ?");
		// Cron 0 0 * * * ? fires at the top of every hour.
		createCronJob(sched, "02", "group02", "2011/12/10 00:00:00",
				"2012/12/08 00:00:00", "0 0 * * * ?");
	}

	private void createSimpleJob(Scheduler sched) throws ParseException,
			SchedulerException {
		JobDetail jobDetail = new JobDetail("job1", "group1",
				QuartzHelloJob.class);

		SimpleTrigger trigger = new SimpleTrigger("trigger1", "group1");
		// An unparseable date throws ParseException before anything is scheduled.
		trigger.setStartTime(dateFormat.parse("2011/11/01 00:00:00"));
		trigger.setEndTime(dateFormat.parse("2011/12/30 00:00:00"));
		// Repeats indefinitely, every 10000 ms (10 seconds), until the end time.
		trigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
		trigger.setRepeatInterval(10000L);

		sched.scheduleJob(jobDetail, trigger);
		log.info("createSimpleJob:" + jobDetail + "/" + trigger);
	}

	private void createCronJob(Scheduler sched, String jobId, String groupName,
			String startTime, String endTime, String cronExpression)
			throws ParseException, SchedulerException {
		JobDetail jobDetail = new JobDetail("job" + jobId, groupName,
				QuartzHelloJob.class);

		CronTrigger trigger = new CronTrigger("trigger" + jobId, groupName);
		trigger.setStartTime(dateFormat.parse(startTime));
		trigger.setEndTime(dateFormat.parse(endTime));
		trigger.setCronExpression(cronExpression);

		sched.scheduleJob(jobDetail, trigger);
		log.info("createCronJob:" + jobDetail + "/" + trigger);
	}
}
