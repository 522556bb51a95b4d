/*
 * Demo executor that routes a scheduled run by the task type id taken from the context. Ids 1, 2
 * and 3 go to runTask1, runTask2 and runTask3, and any other id is handled inline in the default
 * branch. Every branch loads the task through the statically obtained task service in the
 * taskExtend load mode and prints its id, name and remark to standard output. Any exception,
 * including a NullPointerException from a missing executor type or task, becomes a
 * VistaJobExecutionException.
 */
package com.wx.vmind.task.test;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.TaskUtils;
import com.wx.vmind.task.VistaJobExecutionException;
import com.wx.vmind.task.VistaMultiScheduleJobExecutor;
import com.wx.vmind.task.VistaScheduleJobExecutionContext;
import com.wx.vmind.task.VistaScheduleJobExecutor;
import com.wx.vmind.task.business.ScheduleTaskService;
import com.wx.vmind.task.domain.ScheduleTask;

public class DemoScheduleTaskService implements VistaScheduleJobExecutor,
		VistaMultiScheduleJobExecutor {
	public void execute(VistaScheduleJobExecutionContext context)
			throws VistaJobExecutionException {
		try {
			int taskTypeId = context.getTaskExecutorType().getTaskTypeId();
			System.out.println("**********[" + taskTypeId + "]************");
			// Example: type id 2 prints the banner [2] then calls runTask2, while type id 7 falls
			// to the default branch.
			switch (taskTypeId) {
			case 1:
				runTask1(context);
				break;
			case 2:
				runTask2(context);
				break;
			case 3:
				runTask3(context);
				break;
			default: {
					ScheduleTaskService taskService = VistaScheduleJobExecutionContext.getTaskService();
					UserContext uc = context.getUserContext();
					long taskId = context.getTaskId();
					
					ScheduleTask task = taskService.getTask(uc, taskId,
								TaskUtils.TaskLoadMode.taskExtend);
					System.out.println("Task run------\r\n"
							+ task.getTaskId() + " --> " + task.getTaskName() + "; " + task.getRemark());
					
					break;
				}
			}
		} catch (Exception e) {
			// The cause is kept, but the message is the fixed label demoTask whatever the type id.
			throw new VistaJobExecutionException("demoTask",e);
		}
	}
	
	/**
	 * runTask1 to runTask3 differ only in the label they print; each uses the context's user
	 * context and task id to load the task.
	 */
	private void runTask1(
			VistaScheduleJobExecutionContext context) throws Exception 
	{		
		ScheduleTaskService taskService = VistaScheduleJobExecutionContext.getTaskService();
		UserContext uc = context.getUserContext();
		long taskId = context.getTaskId();

		ScheduleTask task = taskService.getTask(uc, taskId,
					TaskUtils.TaskLoadMode.taskExtend);
		System.out.println("Task1 run------\r\n"
				+ task.getTaskId() + " --> " + task.getTaskName() + "; " + task.getRemark());
	}
	private void runTask2(
			VistaScheduleJobExecutionContext context) throws Exception 
	{
		ScheduleTaskService taskService = VistaScheduleJobExecutionContext.getTaskService();
		UserContext uc = context.getUserContext();
		long taskId = context.getTaskId();
		
		ScheduleTask task = taskService.getTask(uc, taskId,
					TaskUtils.TaskLoadMode.taskExtend);
		System.out.println("Task2 run------\r\n"
				+ task.getTaskId() + " --> " + task.getTaskName() + "; " + task.getRemark());
	}
	private void runTask3(
			VistaScheduleJobExecutionContext context) throws Exception 
	{
		ScheduleTaskService taskService = VistaScheduleJobExecutionContext.getTaskService();
		UserContext uc = context.getUserContext();
		long taskId = context.getTaskId();
		
		ScheduleTask task = taskService.getTask(uc, taskId,
					TaskUtils.TaskLoadMode.taskExtend);
		System.out.println("Task3 run------\r\n"
				+ task.getTaskId() + " --> " + task.getTaskName() + "; " + task.getRemark());
	}
}
