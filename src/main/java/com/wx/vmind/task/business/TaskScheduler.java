package com.wx.vmind.task.business;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJobExecutorType;
import com.wx.vmind.task.domain.ScheduleTask;
import com.wx.vmind.task.domain.TaskDetailEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.quartz.SchedulerException;
import org.springframework.core.io.Resource;

/** 
 * 任务调度器抽象类.
 *
 */
public abstract class TaskScheduler
{
    /** 完整日期时间格式 */
    public static final String fullDateFormat  = "yyyy-MM-dd HH:mm:ss.SSS";

    /** 延迟常量（毫秒）：用于校准Scheduler的JobExecutor执行的Task与Task运行记录创建时刻之间的误差值 */
	protected static final long delay = 30 * 1000;
    // Scheduler启动时间
    protected Date startTime;
    
    /**
     * Single default scheduler for the process. It stays null until setDefault runs. Services that
     * copy it in a field initializer, such as ScheduleTaskServiceImpl, keep the value it had when
     * they were built, so later setDefault calls do not reach them.
     */
    private static TaskScheduler INSTANCE = null;

    /** 设置默认的任务调度器
	 * @param scheduler 任务调度器
	 */
	public static void setDefault(TaskScheduler scheduler) {
		// Plain static write with no locking; register the scheduler during startup, before
		// services are created or other threads read it.
		INSTANCE = scheduler;
	}

    /** 获取默认的任务调度器
	 * @return 任务调度器
	 */
	public static TaskScheduler getDefault() {
		// Returns null if no scheduler has been registered yet.
		return INSTANCE;
	}

    /** 获取Scheduler启动时间.
	 * @return Scheduler启动时间
	 */
	public Date getStartTime() {
		// Null until a subclass assigns startTime.
		return startTime;
	}

	/** 
	 * 根据指定的路径加载相应的资源
	 * @param filepath 资源的路径
	 * @return 资源的输入流，资源不存在时为null
	 * @throws java.io.IOException
	 */
	public InputStream getResource(String filepath) throws IOException {
		// Resolution goes through the application context held by TaskFactory, so that context
		// must be set first; path prefixes follow its resource loader rules.
		Resource res = TaskFactory.getApplicationContext().getResource(filepath);
		if (res == null) {return null;}  
		// The caller owns the returned stream and must close it.
		return res.getInputStream();
	}
    
    /** 功能：启动引擎.
     * @throws SchedulerException Scheduler异常
     */
    public abstract void start() throws SchedulerException;

    /** 功能：关闭引擎.
     * @throws SchedulerException Scheduler异常
     */
    public abstract void shutdown() throws SchedulerException;

    /** 功能：调度恢复：重新加载作业（主要针对线程失败后恢复线程）.
     * @throws SchedulerException Scheduler异常
     */
    public abstract void recover() throws SchedulerException;

    /** 功能：新增一个调度.
     * @param taskDetailEx 保存有调度和任务信息的类
     * @return 起始时间
     * @throws SchedulerException Scheduler异常
     */
    public abstract Date addTask(TaskDetailEx taskDetailEx) throws SchedulerException;     
    
    /** 功能：一次性删除所有作业对象实例及其相关的、内存中的作业调度触发器.
     *  说明：无论是否在调度线程内被调用
     * @param taskEx 任务对象
     * @throws SchedulerException Scheduler异常
     */
    public abstract void deleteTask(TaskDetailEx taskEx) throws SchedulerException;
    
    /** 功能：修改一个作业的调度时间启停必须先执行deleteTask再执行addTask进行重新设置，才能调度成功.
     *  说明：无论是否在调度线程内被调用
     * @param taskDetailEx 保存调度和任务信息的类
     * @return 起始时间
     * @throws SchedulerException Scheduler异常
     */
    public abstract Date updateTask(TaskDetailEx taskDetailEx) throws SchedulerException;
    
    /** 功能：修改作业的调度状态.
     *  说明：无论是否在调度线程内被调用
     *  注意：必须先执行deleteTask再执行addTask进行重新设置，才能调度成功
     * @param taskDetailEx 保存调度和任务信息的类
     * @return 起始时间
     * @throws SchedulerException Scheduler异常
     */
    public abstract Date updateTaskStatus(TaskDetailEx taskDetailEx) throws SchedulerException;

    /** 功能：新增一个调度.
     *  说明：新增的Task的JobDetail的Key为taskId+executorType
     *  注意：执行addTask后需在taskDao中执行一次updateTaskStatus以保存调度状态
     * @param executorType 作业执行器类型
     * @param uc 用户上下文
     * @param taskId 作业编号（子作业编号）
     * @param begTime 首次计划执行时刻（null表示立即执行）
     * @param endTime 最后执行时刻（仅在间隔调度时有效）
     * @param frequency 执行频率（间隔执行时，单位毫秒）
     * @param triggerType 触发器类型（0-间隔触发器，1-配置触发器）
     * @return 起始时间
     * @throws SchedulerException Scheduler异常
     */
    public abstract Date addTask(VistaJobExecutorType executorType, UserContext uc, long taskId, Date begTime, Date endTime, int frequency, int triggerType) throws SchedulerException;

    /** 功能：新增一个调度.
     *  说明：新增的Task的JobDetail的Key为taskId+executorType
     *  注意：执行addTask后需在taskDao中执行一次updateTaskStatus以保存调度状态
     * @param executorType 作业执行器类型
     * @param uc 用户上下文
     * @param taskId 作业编号（子作业编号）
     * @param begTime 首次计划执行时刻（null表示立即执行）
     * @param endTime 最后执行时刻（仅在间隔调度时有效）
     * @param cronExp 配置时间表达式
     * @param triggerType 触发器类型（0-间隔触发器，1-配置触发器）
     * @return 起始时间
     * @throws SchedulerException Scheduler异常
     */
    public abstract Date addTask(VistaJobExecutorType executorType, UserContext uc, long taskId, Date begTime, Date endTime, String cronExp, int triggerType) throws SchedulerException;

    
    /** 功能：新增一个调度.
     *  说明：新增的Task的JobDetail的Key为taskId+executorType
     *  注意：执行addTask后需在taskDao中执行一次updateTaskStatus以保存调度状态
     * @param uc 用户上下文
     * @param task 任务
     * @throws SchedulerException Scheduler异常
     */
    public abstract void addTask(UserContext uc, ScheduleTask task) throws SchedulerException;
    
    /** 功能：删除作业对象实例及其相关的、内存中的作业调度触发器.
     *  说明：无论是否在调度线程内被调用
     * @param executorType 作业执行器类型
     * @param uc 用户上下文
     * @param taskId 作业编号
     * @throws SchedulerException Scheduler异常
     */
    public abstract void removeTask(VistaJobExecutorType executorType, UserContext uc, long taskId) throws SchedulerException;
    
    /** 功能：删除作业对象实例及其相关的、内存中的作业调度触发器.
     *  说明：无论是否在调度线程内被调用
     * @param uc 用户上下文
     * @param task 任务
     * @throws SchedulerException Scheduler异常
     */
    public abstract void removeTask(UserContext uc, ScheduleTask task) throws SchedulerException;

    /** 功能：修改一个作业的调度时间启停必须先执行deleteTask再执行addTask进行重新设置，才能调度成功.
     *  说明：无论是否在调度线程内被调用
     *  注意：执行modifyTask后需在taskDao中执行一次updateTaskStatus以保存调度状态
     * @param executorType 作业执行器类型
     * @param uc 用户上下文
     * @param taskId 作业编号
     * @param begTime 首次计划执行时刻（null表示立即执行）
     * @param endTime 最后执行时刻（仅在间隔调度时有效）
     * @param frequency 执行频率（间隔执行时，单位毫秒）
     * @param triggerType 触发器类型（0-间隔触发器，1-配置触发器）
     * @param oldTaskId 老作业编号（将该作业的调度删除）
     * @return 起始时间
     * @throws SchedulerException Scheduler异常
     */
    public abstract Date modifyTask(VistaJobExecutorType executorType, UserContext uc, long taskId, Date begTime, Date endTime, int frequency, int triggerType, long oldTaskId) throws SchedulerException;	    
    
    /** 功能：修改作业的调度状态.
     *  说明：无论是否在调度线程内被调用
     *  注意：必须先执行removeTask再执行addTask进行重新设置，才能调度成功
     *  注意：执行changeTaskState后需在taskDao中执行一次updateTaskStatus以保存调度状态
     * @param executorType 作业执行器类型
     * @param uc 用户上下文
     * @param taskId 作业编号
     * @param state 作业状态
     * @return 起始时间
     * @throws SchedulerException Scheduler异常
     */
    public abstract Date changeTaskState(VistaJobExecutorType executorType, UserContext uc, long taskId, int state) throws SchedulerException;

}
