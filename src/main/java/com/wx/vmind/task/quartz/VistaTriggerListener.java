/*
 * Logs each Quartz trigger event at debug level and never vetoes a job. Trigger text comes from
 * QuartzUtil.toString, and completion and fire events also log the execution context.
 */
package com.wx.vmind.task.quartz;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

public class VistaTriggerListener implements TriggerListener {
	private Log log = LogFactory.getLog(this.getClass());

	public VistaTriggerListener() {

	}

	public String getName() {
		// The listener name is the fully qualified class name, so every instance of this class
		// reports the same name.
		return this.getClass().getName();
	}

	@Override
	public void triggerComplete(Trigger trigger, JobExecutionContext context,
			int triggerInstructionCode) {
		StringBuffer sb = new StringBuffer();
		// The instruction code Quartz passes on completion is logged as the raw int.
		sb.append("triggerComplete#triggerInstructionCode=").append(triggerInstructionCode);
		sb.append(", trigger=").append(QuartzUtil.toString(trigger));
		sb.append(", context=").append(context);
		log.debug(sb.toString());
	}

	@Override
	public void triggerFired(Trigger trigger, JobExecutionContext context) {
		StringBuffer sb = new StringBuffer();
		sb.append("triggerFired#trigger=").append(QuartzUtil.toString(trigger));
		sb.append(", context=").append(context);
		log.debug(sb.toString());
	}

	@Override
	public void triggerMisfired(Trigger trigger) {
		StringBuffer sb = new StringBuffer();
		sb.append("triggerMisfired#trigger=").append(QuartzUtil.toString(trigger));
		log.debug(sb.toString());
	}

	@Override
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
		StringBuffer sb = new StringBuffer();
		sb.append("vetoJobExecution#trigger=").append(QuartzUtil.toString(trigger));
		sb.append(", context=").append(context);
		log.debug(sb.toString());
		// Returning false lets the fired job run; returning true would stop the job from executing
		// for this firing.
		return false;
	}
}
