/*
 * Minimal Quartz job that logs a greeting with the full name of the job detail it runs for;
 * QuartzJobUtil schedules it for all of its test jobs.
 */
package com.wx.vmind.task.test;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class QuartzHelloJob implements Job {
	private static Log log = LogFactory.getLog(QuartzHelloJob.class);

	public void execute(JobExecutionContext context)
			throws JobExecutionException {

		JobDetail jobDetail = context.getJobDetail();
		
		log.info("Hello:" + jobDetail.getFullName());
	}
}
