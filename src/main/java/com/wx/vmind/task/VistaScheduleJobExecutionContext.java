/*
 * Carries the data for one run of a task. VistaScheduleJob fills in the user, task id, executor
 * type and execute time, then passes the context to the executor, which can read it and set a
 * notice for the message center. validateExecuteTime works out the data period for the run and
 * decides whether the run is due. The task service is a static field fetched from TaskFactory when
 * the class loads and shared by every context.
 */
package com.wx.vmind.task;

import com.wx.vmind.common.Global;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.domain.GlobalTaskMsg;
import com.wx.vmind.task.business.ScheduleTaskService;
import com.wx.vmind.task.domain.ScheduleTask;

import java.util.Date;

/**
 * 每次任务运行时会从taskId获取需要的相关信息，并包装到context中
 */
public class VistaScheduleJobExecutionContext {
	
	/**
	 *  业务的操作用户上下文
	 */
	protected UserContext userContext;
	
	/**
	 * 任务id
	 */
	protected long taskId;
	
	/**
	 * 算法执行时间
	 */
	protected Date executeTime;
	
	protected VistaJobExecutorType taskExecutorType;
	
	protected void setTaskExecutorType(VistaJobExecutorType taskExecutorType) {

		this.taskExecutorType = taskExecutorType;
	}

	protected void setUserContext(UserContext userContext) {

		this.userContext = userContext;
	}

	protected void setTaskId(long taskId) {

		this.taskId = taskId;
	}
	
	protected void setExecuteTime(Date executeTime) {

		this.executeTime = executeTime;
	}

	public UserContext getUserContext() {

		return this.userContext;
	}

	public long getTaskId() {

		return taskId;
	}
	
	public Date getExecuteTime() {

		return executeTime;
	}
	
	public VistaJobExecutorType getTaskExecutorType() {

		return taskExecutorType;
	}
	
	public static ScheduleTaskService getTaskService() {
		return taskService;
	}

	/**
	 * 设置算法执行后的业务通知内容（任务执行后由任务框架发到消息中心里）
	 * @param taskName  消息标题
	 * @param action  消息所属的类别
	 * @param taskid  业务通知产生的任务id
	 */
	public void setTaskNotice(String taskName, String action, int taskid)
    {
		// The notice is created on first use. Later calls overwrite the fields of the same object.
		if(taskNotice == null)
		{	
			taskNotice = new GlobalTaskMsg();
		}
		// The lookup uses the notice's current task type. When no enum matches, the
		// scheduleTaskService entry is used, and if that is missing too, the task type is left
		// unchanged.
		Global.TASKTYPE taskType = Global.TASKTYPE.getTasktypeByJobtype(taskNotice.getTaskType());
		//如果未找到对应的枚举类型, 则使用scheduleTaskService对应的类型
		if(taskType == null){
			taskType = Global.TASKTYPE.getTasktypeByJobtype("scheduleTaskService");
		}
		taskNotice.setTaskName(taskName);// 消息标题
		taskNotice.setTaskStatus(1);// 表征已读或未读
		taskNotice.setAction(action);// 表示消息从属于哪类，
		if(taskType != null){
			taskNotice.setTaskType(taskType.name());// 任务类型  从静态的TASKTYPE中查找
		}
		taskNotice.setTaskId(taskid);// 任务taskid
    }
	
	public GlobalTaskMsg getTaskNotice() {
		return this.taskNotice;
	}
	
	/**
	 * 校验执行时间
	 * @param task
	 * @param now
	 * @return
	 */
	public boolean validateExecuteTime(ScheduleTask task, Date now)
	{
		Date lastExecuteTime = task.getLastExecuteTime();
		//已到结束时间则按结束时间执行，否则按执行频率取上一周期的时间
		Date endTime = task.getEndTime();
		int triggerType = task.getExecuteFrequency();
		// Once the end time is reached, the end time is the period. Otherwise frequencies 1, 2 and
		// 3 use DateUtils.getLastDay, getLastWeek and getLastMonth of now, and any other value
		// uses now itself.
		if(endTime !=null && !now.before(endTime))
		{
			executeTime = endTime;
		}
		else if (triggerType == 1) 
		{
			executeTime = DateUtils.getLastDay(now);
		} 
		else if (triggerType == 2) 
		{
			executeTime = DateUtils.getLastWeek(now);
		}
		else if (triggerType == 3) 
		{
			executeTime = DateUtils.getLastMonth(now);
		}
		else
		{
			executeTime = now;
		}
		
		// Not due when the last execution is at or after the computed time. For example, with
		// frequency 1 and lastExecuteTime equal to getLastDay(now), the result is false. The
		// executeTime field has been overwritten either way.
		if(lastExecuteTime!=null && !lastExecuteTime.before(executeTime))
			return false;
		
		return true;
	}
	
	/**
	 * Static and fetched when the class loads, so getTaskService returns the same instance for
	 * every context.
	 */
	protected static ScheduleTaskService taskService = (ScheduleTaskService)TaskFactory.getBean("scheduleTaskService");

	protected GlobalTaskMsg taskNotice;
}
