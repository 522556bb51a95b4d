/*
 * A Quartz StatefulJob. Each time it fires, it reads the task id, user id and role id from the job
 * name, loads the task, and runs it through executeJob. When a subtask finishes, processMainJob
 * checks its siblings and runs the parent task once every child is complete. executeJob checks
 * that the period is due, takes a per-database permit from TaskDbLimit, and marks the task and its
 * parent as running. It then calls the executor bean for the task's VistaJobExecutorType, falling
 * back to a parent's multi-task executor, and saves the outcome together with the next fire time.
 * The permit is released in finally, but only if it was acquired.
 */
package com.wx.vmind.task;

import com.wx.util.ConvertUtils;
import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.system.business.TaskMsgCenterService;
import com.wx.vmind.system.domain.GlobalTaskMsg;
import com.wx.vmind.task.business.ScheduleTaskService;
import com.wx.vmind.task.business.TaskScheduler;
import com.wx.vmind.task.dao.ScheduleTaskDao;
import com.wx.vmind.task.domain.ScheduleTask;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * 调度任务容器，通过TaskDbLimit按数据库限制并发，并调用任务类型对应的执行器
 */
public class VistaScheduleJob implements StatefulJob {
	private static Log log = LogFactory.getLog(VistaScheduleJob.class);
	
	/**
	 * Fetched once when the class loads, so the scheduleTaskDao bean must already exist by then.
	 */
	protected static ScheduleTaskDao scheduleTaskDao = (ScheduleTaskDao) TaskFactory
			.getBean("scheduleTaskDao");

	/**
	 * 任务执行入口，
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String logMsgPrefix = new StringBuilder().append("execute[")
			.append(context.getJobDetail().getFullName()).append("]:").toString();
		log.info(logMsgPrefix + "begin#");
		try {
			JobDetail jobDetail = context.getJobDetail();
			// The job name must have at least three parts separated by "∮": task id, user id and
			// role id, in that order.
			String[] name = jobDetail.getName().split("∮");
			
			long taskId = ConvertUtils.toLong(name[0]);
			int userId = ConvertUtils.toInt(name[1]);
			int roleId = ConvertUtils.toInt(name[2]);
			ConvertUtils.toInt(context.getJobDetail().getGroup());
			UserContext uc = VistaFactory.getUserContext(userId,roleId); 
			
			ScheduleTaskService taskService = VistaScheduleJobExecutionContext.getTaskService();
			ScheduleTask task = taskService.getTask(uc, taskId, TaskUtils.TaskLoadMode.task);
			if(task==null)
			{
				log.error(logMsgPrefix + "P1.stop#task not found.");
				return;
			}
			VistaScheduleJobExecutionContext vc = new VistaScheduleJobExecutionContext();
			vc.setExecuteTime(new Date());	
			vc.setUserContext(uc);
			
			//已完成的子任务：判断其上级任务的子任务是否全部完成，若已完成则运行上级任务
			if(task.getStatus() == VistaJobStatus.COMPLETE)
			{
				if(task.getParentTaskId() != 0)
				{	
					// A task that is already complete is not run again; only the check on its
					// parent is made.
					processMainJob(logMsgPrefix,uc,task,taskService,vc,context);
				}
				else	
				{	
					log.info(logMsgPrefix + "P1.stop#task has finish.");
					return;
				}	
			}	
			else
			{
				executeJob(context, vc, task);
				
				//处理主任务，判断子任务是否全部完成，若完成，运行本任务  
				if(task.getParentTaskId() != 0 && task.getStatus() == VistaJobStatus.COMPLETE)
					processMainJob(logMsgPrefix,uc,task,taskService,vc,context);
			}
			
		} catch(JobExecutionException e){	
			// Rethrown unchanged so that the refire flag set in executeJob reaches Quartz. Any
			// other exception is wrapped instead.
			throw e;	
		} catch (Exception e) {	
			log.error(logMsgPrefix + "stop.fail#unexpected", e);
			throw new JobExecutionException(logMsgPrefix + "stop.fail#unexpected", e);
		} finally {
			log.info(logMsgPrefix + "end#");
		}
	}

	/**
	 * 主任务执行逻辑  
	 * @param logMsgPrefix
	 * @param uc
	 * @param task
	 * @param taskService
	 * @param vc
	 * @param context
	 * @throws Exception
	 */
	private void processMainJob(String logMsgPrefix, UserContext uc,
			ScheduleTask task, ScheduleTaskService taskService, VistaScheduleJobExecutionContext vc, JobExecutionContext context) throws Exception
	{
		logMsgPrefix += "M.";
		long ptaskId = task.getParentTaskId();
		// The parent is loaded with taskTree so that getChildTasks is filled in.
		task = taskService.getTask(uc,ptaskId, TaskUtils.TaskLoadMode.taskTree);
		if(task == null)
		{
			log.error(logMsgPrefix + "P1.stop#parent task not found, ptaskId="+ptaskId);
			return;
		}
		else
		{	
			Map<Long,ScheduleTask> subtasks = task.getChildTasks();
			if(subtasks == null || subtasks.isEmpty())	
			{	
				log.error(logMsgPrefix + "P1.stop#no subtask found, ptaskId="+ptaskId);
				return;
			}	
			// A single unfinished child stops the parent. Because every completing child repeats
			// this check, the parent runs only when the last child finishes.
			for(ScheduleTask subtask : subtasks.values())	
			{	
				if(subtask.getStatus() != VistaJobStatus.COMPLETE)	
				{	
					log.info(logMsgPrefix + "P1.stop#subtask not finish, taskId="+subtask.getTaskId());
					return;
				}	
			}
			log.info(logMsgPrefix + "P1.ok#execute parent task, taskId="+ptaskId);
			// The parent runs with the same vc. executeJob overwrites vc's task id and executor
			// type, and validateExecuteTime overwrites its execute time.
			executeJob(context, vc, task);
		}	
	}	
	
	private void executeJob(JobExecutionContext context, VistaScheduleJobExecutionContext vc, ScheduleTask task) throws JobExecutionException {
		long taskId = task.getTaskId();
		VistaJobExecutorType taskType = VistaJobExecutorType.getTypeById(task.getTaskType());
		vc.setTaskExecutorType(taskType);
		vc.setTaskId(taskId);
		
		UserContext uc = vc.getUserContext();
		TaskScheduler scheduler = TaskScheduler.getDefault();
		ScheduleTaskService taskService = VistaScheduleJobExecutionContext.getTaskService();
		
		StringBuffer sb = new StringBuffer();
		// Used only for log text. For example, type 3, task 42, user 7 and role 2 give "3.42∮7∮2".
		sb.append(taskType.getTaskTypeId()).append(".").append(taskId)
			.append("∮").append(uc.getUsersId()).append("∮").append(uc.getRoleId());
		String jobFullName = sb.toString();
		String logMsgPrefix = new StringBuilder().append("executeJob[").append(jobFullName).append("]:S.").toString();
		String logMsg = logMsgPrefix + "begin#";
		Date now = new Date();
		
		log.info(logMsg + context.getTrigger());
		
		int dbid = -1;
		
		boolean isPermit = false;

		try
		{
			Date lastExecuteTime = task.getLastExecuteTime();
			// Besides giving its answer, this sets vc's executeTime, which the log below and the
			// executor both read.
			if(!vc.validateExecuteTime(task,now))
			{
				log.info(logMsgPrefix + "P2.stop#ExecuteTime=" + DbUtil.formatFullDate(vc.getExecuteTime())
					+ ", lastExecuteTime=" + DbUtil.formatFullDate(lastExecuteTime));

				return;
			}
			else
			{
				log.info(logMsgPrefix + "P2.OK#ExecuteTime=" + DbUtil.formatFullDate(vc.getExecuteTime())
					+ ", lastExecuteTime=" + DbUtil.formatFullDate(lastExecuteTime));
			}
			
			//通过用户信息获取该用户所拥有的数据库信息
			int[] dbids = uc.getAllSystemTypeDbid(30);
			if(dbids.length>0)
			{
				dbid = dbids[0];
			}
			if(dbid<1)
			{
				log.info(logMsgPrefix + "P3.stop#user don't own MainAnalysisDb.");
				return;
			}
			
			// The permit is keyed by db id and executor type. A refusal throws with
			// refireImmediately set to true, so Quartz fires the job again at once. isPermit stays
			// false, so finally does not release a permit that was never taken.
			isPermit = TaskDbLimit.getInstance().tryAcquire(dbid, vc.getTaskExecutorType());
			if(!isPermit)
			{
				throw new JobExecutionException("tryAcquire:not permit",true);
			}
			
			// Saved before the executor runs, so the stored task already shows RUNNING while it
			// works.
			if(task.getStatus()!=VistaJobStatus.RUNNING)
			{
				task.setStatus(VistaJobStatus.RUNNING);
				
				scheduleTaskDao.updateTaskStatus(uc, task);
			}
			
			//对于 parentTaskId>0 的标记其上级任务为执行中
			long ptaskId = task.getParentTaskId();
			if(ptaskId>0)
			{
				ScheduleTask ptask = taskService.getTask(uc, ptaskId, TaskUtils.TaskLoadMode.task);
				if(ptask!=null && ptask.getStatus()!=VistaJobStatus.RUNNING)
				{
					ptask.setStatus(VistaJobStatus.RUNNING);
					
					scheduleTaskDao.updateTaskStatus(uc, ptask);
				}
			}
			
			// Set only in memory here and saved with the final status update. It therefore
			// advances even when the executor fails.
			task.setLastExecuteTime(new Timestamp(now.getTime()));
			
			try
			{
				// -1 stays if the executor throws, and becomes 1 after success; the finally block
				// logs this value.
				task.setLastExecuteStatus(-1);
				VistaScheduleJobExecutor executor = null;
				try
				{
					executor = (VistaScheduleJobExecutor) TaskFactory.getBean(taskType
						.getBeanName());
				}
				catch(NoSuchBeanDefinitionException e)
				{
					//本级无法找到执行器，尝试到上级去查找,如果执行器是多任务执行器，则认为可以执行
					//注意：这里没有动态注册该任务的执行器，所以每次都需要去搜索
					if(task.getParentTaskId()==0)
					{
						// This throw, and any failure in the parent lookup below, reaches the
						// Exception handler further down. The error is logged and the task's
						// status is still updated.
						throw e;
					}
					else
					{
						ScheduleTask ptask = taskService.getTask(uc, task.getParentTaskId(), TaskUtils.TaskLoadMode.task);
						if(ptask!=null)
						{
							VistaJobExecutorType taskType2 = VistaJobExecutorType.getTypeById(ptask.getTaskType());
							
							VistaScheduleJobExecutor executor2 = (VistaScheduleJobExecutor) TaskFactory.getBean(taskType2
								.getBeanName());
							if(executor2 instanceof VistaMultiScheduleJobExecutor)
								executor = executor2;
						}
					}
				}
				// Still null when the parent is missing or its executor is not a
				// VistaMultiScheduleJobExecutor.
				if(executor==null)
				{
					throw new VistaJobExecutionException("executor not found:" + taskType.getTaskTypeId());
				}
				executor.execute(vc);
				task.setLastExecuteStatus(1);
			}
			catch(VistaJobExecutionException e)
			{
				log.error(logMsgPrefix + "R.execFail#", e);
				//任务执行异常终止
				if(e.getErrorCode()==8102)
				{
					//将任务停止，由客户重新配置后重新执行
					try
					{
						scheduler.removeTask(taskType, uc, taskId);
					}catch(SchedulerException e1){	
						log.error(logMsgPrefix + "R.removeTask#",e1);
					}
				}
			}
			catch(Exception e)
			{
				log.error(logMsgPrefix + "R.execFail#unexpected", e);
			}
			Date nextTime = context.getNextFireTime();
			// Runs whether or not execution succeeded. With no next fire time the task becomes
			// COMPLETE and its execute time is cleared; otherwise it returns to ENABLE with the
			// next fire time stored.
			if(nextTime == null)
			{
				task.setStatus(VistaJobStatus.COMPLETE);
				task.setExecuteTime(null);
			}
			else
			{
				task.setStatus(VistaJobStatus.ENABLE);
				task.setExecuteTime(new Timestamp(nextTime.getTime()));
			}
			
			scheduleTaskDao.updateTaskStatus(uc, task);
			
			GlobalTaskMsg taskNotice = vc.getTaskNotice();
			// The notice exists only if the executor called setTaskNotice. A failure to post it is
			// logged and does not fail the job.
			if(taskNotice != null)
			{	
				try
				{
					TaskMsgCenterService taskMsgCenterService = (TaskMsgCenterService)TaskFactory.getBean("taskMsgCenterService");
					
					taskMsgCenterService.addTaskMessage(vc.getUserContext(), taskNotice);
				} catch(Exception e)	
				{	
					log.error(logMsgPrefix + "taskNoticeFail", e);
				}	
			}	
		} 
		catch (JobExecutionException e) 
		{	
			log.info(logMsgPrefix + "stop.error#" + e.getMessage());

			throw e;
		} catch (Exception e) {	
			log.error(logMsgPrefix + "stop.fail#unexpected", e);
			throw new JobExecutionException(logMsgPrefix + "stop.fail#unexpected", e);
		}
		finally
		{	
			// Released with the same dbid and type used in tryAcquire.
			if(isPermit)
				TaskDbLimit.getInstance().release(dbid, vc.getTaskExecutorType());
			logMsg = logMsgPrefix + "end#flag=" + task.getLastExecuteStatus() + ",usedTime=" 
					 + DateUtils.getTimeDiff(now.getTime());
			log.info(logMsg);
		}
	}
}
