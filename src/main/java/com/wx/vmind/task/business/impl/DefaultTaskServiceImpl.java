/*
 * Serves task lookups by delegating to the injected TaskManagerService, and adjusts a task's
 * trigger start and end times against a given time window, with separate rules for cron-based and
 * interval-based triggers.
 */
package com.wx.vmind.task.business.impl;

import com.wx.vmind.common.BaseService;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.task.business.TaskManagerService;
import com.wx.vmind.task.business.TaskService;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TriggerSetting;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * 作业业务类.
 *
 */
public class DefaultTaskServiceImpl extends BaseService implements TaskService
{
	/** 日志 */
	protected Log log = LogFactory.getLog(getClass().getName());
// 业务对象
	/** 任务管理业务对象 */
	protected TaskManagerService taskManagerService;

// 数据对象
	/** 日志数据对象 */
	protected LogDao logDao;

// Set方法
	/** 设置日志数据对象（注入用）.
	 * @param logDao 日志数据对象
	 */
	@Override
	public void setLogDao(LogDao logDao)
	{
		this.logDao = logDao;
	}

	/** 设置任务管理业务对象（注入用）.
	 * @param taskManagerService 任务管理业务对象
	 */
	public void setTaskManagerService(TaskManagerService taskManagerService)
	{
		this.taskManagerService = taskManagerService;
	}

	/** 功能：获取作业信息（包含当前调度状态）.
	 * @param taskId 作业编号
	 * @return 作业信息（包含当前调度状态）
	 * @throws Exception 异常
	 */
	@Override
	public TaskDetailEx getTask(long taskId) throws Exception {
		// taskManagerService must be injected through its setter before this is called, otherwise
		// this line throws a NullPointerException.
		return taskManagerService.getTask(taskId);
	}

    /** 功能：根据调度方式调整作业的起止时刻.
     * @param taskDetailEx 保存调度和任务信息的类
     * @param begTime 起始时刻
     * @param endTime 结束时刻
     */
	public void adjustTaskTrigger(TaskDetailEx taskDetailEx, Timestamp begTime, Timestamp endTime){
		// The task must carry a trigger setting; a null one fails on the next line.
		TriggerSetting triggerSetting = taskDetailEx.getTrigger();
		if (triggerSetting.getMode() == 1) {	//调度方式为：基于cron配置的触发器
		    //起始时刻为空或早于结束时刻时，调整为结束时刻
            Date beginTime = taskDetailEx.getBeginTime();
            // Example: with begTime 08:00 and endTime 09:00, a begin of 08:30 becomes 09:00 while
            // 10:00 is kept, so a cron task never starts before endTime.
            if(beginTime == null || beginTime.before(endTime)){
                taskDetailEx.setBeginTime(endTime);
            }
            //基于cron配置的方式，不设最后结束时刻
            taskDetailEx.setEndTime(null);
		}else{	//调度方式为：基于简单的间隔触发器
            Date beginTime = taskDetailEx.getBeginTime();
            //起始触发时间为空或不在[begTime, endTime]区间内时，由begTime触发
            if(beginTime == null || beginTime.before(begTime) || beginTime.after(endTime)){
                taskDetailEx.setBeginTime(begTime);
            }
            //最后结束时间早于endTime时，调整到endTime
            Date endTime_ = taskDetailEx.getEndTime();
            // A null end stays null, leaving the interval open-ended; an end of 08:45 moves to
            // 09:00, so the end is never before endTime.
            if(endTime_ != null && endTime_.before(endTime)){
                taskDetailEx.setEndTime(endTime);
            }
		}
	}

	
	
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
