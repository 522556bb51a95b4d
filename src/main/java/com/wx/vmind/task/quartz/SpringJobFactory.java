/*
 * Builds the job instance Quartz runs each time a trigger fires. Job classes that are VistaJob
 * types are obtained from TaskFactory using the bean name stored in the JobDetail description. Any
 * other class is created through its no-argument constructor. Any failure is rethrown as a
 * SchedulerException that carries the cause.
 */
package com.wx.vmind.task.quartz;

import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJob;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;

public class SpringJobFactory implements JobFactory {
	private final Log log = LogFactory.getLog(SpringJobFactory.this
			.getClass());

	public SpringJobFactory() {
		log.info("SpringJobFactory.new#");
	}

	@SuppressWarnings("unchecked")
	public Job newJob(TriggerFiredBundle bundle) throws SchedulerException {

		JobDetail jobDetail = bundle.getJobDetail();
		Class jobClass = jobDetail.getJobClass();
		try {
			if (log.isDebugEnabled()) {
				log.debug("Producing instance of Job '"
						+ jobDetail.getFullName() + "', class="
						+ jobClass.getName());
			}
			if (VistaJob.class.isAssignableFrom(jobClass)) {
				// the job description holds the bean name of the executor
				 String beanName = jobDetail.getDescription();
				 return TaskFactory.newJobByBeanName(beanName);
			} else {
				// The class needs an accessible no-argument constructor; otherwise newInstance
				// throws and the catch below reports the job name and class.
				return (Job) jobClass.newInstance();
			}
		} catch (Exception e) {
			// Checked exceptions from newInstance or TaskFactory are rethrown as the one type
			// newJob declares, with the original exception kept as the cause.
			throw new SchedulerException(
					"Problem instantiating Job '" + jobDetail.getFullName()
							+ "', class=" + jobClass.getName(), e);
		}
	}
}
