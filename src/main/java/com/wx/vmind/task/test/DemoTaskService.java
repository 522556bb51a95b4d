/*
 * Demo service that adds, removes, replaces and re-states demoTask jobs through static TaskFactory
 * calls, and also serves as the executor those jobs run. Task ids are fixed literals rather than
 * caller input: addTask always uses id 1, and updateTask removes the given id and then adds id 2.
 */
package com.wx.vmind.task.test;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.JobDataBean;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJobExecutionContext;
import com.wx.vmind.task.VistaJobExecutionException;
import com.wx.vmind.task.VistaJobExecutor;
import com.wx.vmind.task.VistaJobExecutorType;

public class DemoTaskService extends DefaultServiceTemplate implements
		VistaJobExecutor {

	public void addTask(UserContext uc, String name) throws Exception {
		int taskId = 1;
		JobDataBean jobData = new JobDataBean();
		jobData.set("","");
		
		// 创建一个简单触发器。
		TaskFactory.addTask(VistaJobExecutorType.demoTask, uc, taskId, null,
				null, 1, -1);
	}

	public void removeTask(UserContext uc, int taskId) throws Exception {
		TaskFactory.removeTask(VistaJobExecutorType.demoTask, uc, taskId);
	}

	public void updateTask(UserContext uc, int taskId, String name)
			throws Exception {
		// 先删除再创建.
		TaskFactory.removeTask(VistaJobExecutorType.demoTask, uc, taskId);
		// Removal runs first, so the old task is taken off before the replacement with id 2 is
		// added.
		int newTaskId = 2;
		TaskFactory.addTask(VistaJobExecutorType.demoTask, uc, newTaskId, null,
				null, 1, -1);
	}

	public void changeTaskState(UserContext uc, int taskId, int state)
			throws Exception {
		TaskFactory.changeTaskState(uc, VistaJobExecutorType.demoTask, taskId,
				state);
	}

	@Override
	public void execute(VistaJobExecutionContext context)
			throws VistaJobExecutionException {
		try {
			context.getTaskId();
			context.getUserContext();

			context.getLog().debug("execute#" + context.getFullName());
			// Attaches a notice linking to task 1, record 101. Failures are only logged, so this
			// executor never throws VistaJobExecutionException.
			context.setTaskNotice("demo",
					"getDemoTaskResult.do?taskId=1&recordId=101");
		} catch (Exception e) {
			context.getLog().error("execFail:" + context.getFullName(), e);
		}
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		// Returns null for any input.
		return null;
	}
}
