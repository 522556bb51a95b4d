package com.wx.vmind.task;

/**
 * Found by the type's bean name; error code 8102 unschedules the task.
 */
public interface VistaScheduleJobExecutor {
	/**
	 * 执行任务逻辑
	 * @param context
	 * @throws VistaJobExecutionException
	 */
	public abstract void execute(VistaScheduleJobExecutionContext context)
			throws VistaJobExecutionException;
}
