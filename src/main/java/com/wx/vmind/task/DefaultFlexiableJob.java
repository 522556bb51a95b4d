/*
 * Base Quartz job: execute records the scheduler context and the run start time, then hands
 * control to the subclass's process, logging begin and end at debug level. Task and task-type ids
 * are read from the job's name and group, so they depend on execute having stored the context
 * first.
 */
package com.wx.vmind.task;

import com.wx.util.ConvertUtils;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public abstract class DefaultFlexiableJob implements FlexibleJob {	
	protected Log log = LogFactory.getLog(this.getClass());
	
	protected JobExecutionContext context;
	protected Date executeTime;
	
	public abstract void process() throws VistaJobExecutionException ;
	
	public Date getExecuteTime() {
		return executeTime;
	}	

	public Timestamp getNowTime() {
		return new Timestamp(System.currentTimeMillis());
	}
	
	public Date getNowDate(){
		return new Date();
	}
	
	protected String getFullName(){		
		return context.getJobDetail().getFullName();
	}
	
	public int getTaskId() {
		return ConvertUtils.toInt(context.getJobDetail().getName());
	}
	
	public int getTaskTypeId() {
		return ConvertUtils.toInt(context.getJobDetail().getGroup());
	}
	
	/**
	 * Returns no condition by default; a subclass that carries conditions overrides it.
	 */
	public JobDataBean getJobCondition(){
		return null;
	}
	
	public void execute(JobExecutionContext context) throws JobExecutionException {
		this.context = context;
		String jobFullName = getFullName(); 
		log.debug("execjob.begin#" + jobFullName + " - "+ context.getPreviousFireTime());		
		
		executeTime = new Date(); 
		// An exception from process skips the end log and goes on to the scheduler.
		process();
		
		log.debug("execjob.end#" + jobFullName + " - "+ context.getNextFireTime());
	}
}
