package com.wx.vmind.task.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.task.TaskUtils;
import com.wx.vmind.task.VistaJobExecutorType;
import com.wx.vmind.task.business.ScheduleTaskService;
import com.wx.vmind.task.business.TaskScheduler;
import com.wx.vmind.task.dao.ScheduleTaskDao;
import com.wx.vmind.task.domain.ScheduleTask;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *任务调度业务类实现类.
 *
 */
public class ScheduleTaskServiceImpl extends BaseService implements ScheduleTaskService
{
// 日志类
	protected Log log = LogFactory.getLog(getClass ());
// 定时调度任务数据对象
    protected ScheduleTaskDao scheduleTaskDao;

// 调度引擎
	protected TaskScheduler scheduler = TaskScheduler.getDefault();

// Set方法
	/** 设置ScheduleTaskDao对象.
	 * @param scheduleTaskDao ScheduleTaskDao对象
	 */
	public void setScheduleTaskDao(ScheduleTaskDao scheduleTaskDao) {
		this.scheduleTaskDao = scheduleTaskDao;
	}
// Get方法
	/** 获取ScheduleTaskDao对象.
	 * @return ScheduleTaskDao对象
	 */
	public ScheduleTaskDao getScheduleTaskDao() {
		return scheduleTaskDao;
	}


	/** 功能：创建任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @throws Exception 异常
	 */
	@Override
	public void createTask(UserContext uc, ScheduleTask task) throws Exception {
		// Defaults to handling both the database rows and the scheduler.
		createTask(uc, task, TaskUtils.TaskManageMode.all);
	}

	/** 功能：修改任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @throws Exception 异常
	 */
	@Override
	public void modifyTask(UserContext uc, ScheduleTask task) throws Exception {
		modifyTask(uc, task, TaskUtils.TaskManageMode.all);
	}

	/** 功能：创建任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @param mode 任务管理模式
	 * @throws Exception 异常
	 */
	@Override
	public void createTask(UserContext uc, ScheduleTask task, TaskUtils.TaskManageMode mode) throws Exception {
		// Both DAOs share one transaction, so task rows and the audit log commit together.
		// endTransaction always runs, and an exception skips commitTransaction.
		Dao[] daos = new Dao[]{scheduleTaskDao, logDao};
		try{
			Map<Long, ScheduleTask> subtasks = task.getChildTasks();
			boolean hasSubTasks = subtasks != null && !subtasks.isEmpty();
			// The schedule lives on the subtasks, so the parent's times and frequency are cleared.
			// This changes the caller's object in every mode. It also means the log below shows
			// empty start and end times.
			if(hasSubTasks){	//有子任务时，父任务的调度配置均清空
				task.setBegTime(null);
				task.setEndTime(null);
				task.setExecuteTime(null);
				task.setExecuteFrequency(0);
			}
			//Dao事务
			beginTransaction(daos);
			// Scheduler-only mode skips both the rows and the log, so the task must already be
			// stored with its id.
			if(mode == TaskUtils.TaskManageMode.all || mode == TaskUtils.TaskManageMode.db){	//按要求处理DB
				//创建任务（包括定时调度的任务）
				scheduleTaskDao.createTask(uc, task);
				if(hasSubTasks){	//有子任务时，一并创建
					// Read after createTask, which must set the generated id on the task; each
					// child stores it as its parent id.
					long ptaskId = task.getTaskId();	//父任务编号
					for(ScheduleTask stask : subtasks.values()){
						stask.setParentTaskId(ptaskId);	//父任务编号
						scheduleTaskDao.createTask(uc, stask);	//创建
					}
				}
				//插入日志
				SystemLogEx sysLog = SystemLogEx.newLog(uc);
				StringBuffer sb=new StringBuffer();
				sb.append(BeanMessageUtil.getMessage("vmind.Create.a.task.type")+"：").append(VistaJobExecutorType.getTypeNameById(task.getTaskType()));
				sb.append(BeanMessageUtil.getMessage("vmind.,.number")).append(task.getTaskId());
				sb.append(BeanMessageUtil.getMessage("vmind.,.name")).append(task.getTaskName());
				sb.append(BeanMessageUtil.getMessage("vmind.,.start.time")).append(DbUtil.formatDate(task.getBegTime()));
				sb.append(BeanMessageUtil.getMessage("vmind.,.end.time")).append(DbUtil.formatDate(task.getEndTime()));
				sb.append(")");
				sysLog.setDescription(sb.toString());
				logDao.createSystemLog(sysLog);
			}
			if(mode == TaskUtils.TaskManageMode.all || mode == TaskUtils.TaskManageMode.scheduler){	//按要求处理调度器
				//创建任务的调度
				scheduler.addTask(uc, task);
				scheduleTaskDao.updateTaskStatus(uc, task);
				if(hasSubTasks){	//有子任务时，一并更新调度状态
					for(ScheduleTask stask : subtasks.values()){
						scheduleTaskDao.updateTaskStatus(uc, stask);
					}
				}
			}
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
	}

	/** 功能：修改任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @param mode 任务管理模式
	 * @throws Exception 异常
	 */
	@Override
	public void modifyTask(UserContext uc, ScheduleTask task, TaskUtils.TaskManageMode mode) throws Exception {
		Dao[] daos = new Dao[]{scheduleTaskDao, logDao};
		try{
			// The stored tree is loaded before any change; its triggers are removed later and its
			// subtasks are compared below. A missing task throws before any transaction begins.
			ScheduleTask oldTask = scheduleTaskDao.getTask(uc, task.getTaskId(), TaskUtils.TaskLoadMode.taskTree);
			if(oldTask == null){
				throw new BPException(BeanMessageUtil.getMessage("vmind.task.does.not.exist!"));//任务不存在
			}
			Map<Long, ScheduleTask> subtasks = task.getChildTasks();
			boolean hasSubTasks = subtasks != null && !subtasks.isEmpty();
			if(hasSubTasks){	//有子任务时，父任务的调度配置均清空
				task.setBegTime(null);
				task.setEndTime(null);
				task.setExecuteTime(null);
				task.setExecuteFrequency(0);
			}
			//Dao事务
			beginTransaction(daos);
			if(mode == TaskUtils.TaskManageMode.all || mode == TaskUtils.TaskManageMode.db){	//按要求处理DB
				//修改任务（包括定时调度的任务）
				scheduleTaskDao.modifyTask(uc, task);
				if(hasSubTasks){	//有子任务时，一并修改
					long ptaskId = task.getTaskId();	//父任务编号
					// The ids differ only if scheduleTaskDao.modifyTask gave the task a new id. In
					// that case every subtask is created fresh, and old ones are neither modified
					// nor removed here.
					if(ptaskId != oldTask.getTaskId()){	//任务实例不能复用
						for(ScheduleTask stask : subtasks.values()){
							stask.setParentTaskId(ptaskId);	//父任务编号
							scheduleTaskDao.createTask(uc, stask);	//创建
						}
					}else{	//任务实例可以复用，进行实例的删除、修改和创建
						Map<Long, ScheduleTask> oldSubtasks = oldTask.getChildTasks();
						Set<Long> oldSubTaskIds = null;
						if(oldSubtasks != null && !oldSubtasks.isEmpty()){
							// Works on a copy so the old task's map is untouched. Example: old ids
							// {1,2,3} and new ids {2,4} give modify 2, create 4, remove 1 and 3.
							oldSubTaskIds = new HashSet<Long>(oldSubtasks.keySet());	//从旧作业中复制一份，并在一些被复用后删除，剩下的作为需要处理的任务予以删除
						}else{
							oldSubTaskIds = new HashSet<Long>();	//创建空集合
						}
						for(ScheduleTask stask : subtasks.values()){	//处理所有的子任务
							stask.setParentTaskId(ptaskId);	//父任务编号
							if(oldSubTaskIds.contains(stask.getTaskId())){	//存在，复用
								scheduleTaskDao.modifyTask(uc, stask);	//修改
								oldSubTaskIds.remove(stask.getTaskId());	//已复用，不再删除
							}else{	//不存在
								scheduleTaskDao.createTask(uc, stask);	//创建
							}
						}
						//删除所有未被复用的旧子任务
						for(long taskId : oldSubTaskIds){
							scheduleTaskDao.removeTask(uc, taskId);
						}
					}
				}else if(task.getTaskId() == oldTask.getTaskId() && oldTask.getChildTasks() != null){	//无子任务时，删除所有旧子任务
					for(long taskId : oldTask.getChildTasks().keySet()){
						scheduleTaskDao.removeTask(uc, taskId);
					}
				}
				//插入日志
				SystemLogEx sysLog = SystemLogEx.newLog(uc);
				StringBuffer sb=new StringBuffer();
				sb.append(BeanMessageUtil.getMessage("vmind.Modify.the.task.type")+"：").append(VistaJobExecutorType.getTypeNameById(task.getTaskType()));
				sb.append(BeanMessageUtil.getMessage("vmind.,.number")).append(task.getTaskId());
				sb.append(BeanMessageUtil.getMessage("vmind.,.name")).append(task.getTaskName());
				sb.append(BeanMessageUtil.getMessage("vmind.,.start.time")).append(DbUtil.formatDate(task.getBegTime()));
				sb.append(BeanMessageUtil.getMessage("vmind.,.end.time")).append(DbUtil.formatDate(task.getEndTime()));
				sb.append(")");
				sysLog.setDescription(sb.toString());
				logDao.createSystemLog(sysLog);
			}
			if(mode == TaskUtils.TaskManageMode.all || mode == TaskUtils.TaskManageMode.scheduler){	//按要求处理调度器
				//调度器修改
				scheduler.removeTask(uc, oldTask);
				scheduler.addTask(uc, task);
				scheduleTaskDao.updateTaskStatus(uc, task);
				if(hasSubTasks){	//有子任务时，一并更新调度状态
					for(ScheduleTask stask : subtasks.values()){
						scheduleTaskDao.updateTaskStatus(uc, stask);
					}
				}
			}
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
	}

	/** 功能：删除任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param taskId 任务ID
	 * @throws Exception 异常
	 */
	@Override
	public void removeTask(UserContext uc, long taskId) throws Exception {
		Dao[] daos = new Dao[]{scheduleTaskDao, logDao};
		ScheduleTask task = null;
		try{
			// The tree is loaded before deleting so the scheduler can drop child triggers and the
			// log can name the task. An unknown id returns without a log entry.
			task = getTask(uc, taskId, TaskUtils.TaskLoadMode.taskTree);
			if(task == null){	// 任务不存在
				return;
			}
			//Dao事务
			beginTransaction(daos);
			//删除作业
			scheduleTaskDao.removeTask(uc, taskId);
			//删除调度
			scheduler.removeTask(uc, task);
			//插入日志
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb=new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Delete.the.task.type")+"：").append(VistaJobExecutorType.getTypeNameById(task.getTaskType()));
			sb.append(BeanMessageUtil.getMessage("vmind.,.number")).append(task.getTaskId());
			sb.append(BeanMessageUtil.getMessage("vmind.,.name")).append(task.getTaskName());
			sb.append(BeanMessageUtil.getMessage("vmind.,.start.time")).append(DbUtil.formatDate(task.getBegTime()));
			sb.append(BeanMessageUtil.getMessage("vmind.,.end.time")).append(DbUtil.formatDate(task.getEndTime()));
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
	}

	/** 功能：获取任务.
	 * @param uc 用户上下文
	 * @param taskId 任务ID
	 * @param loadMode 加载模式
	 * @return 任务
	 * @throws Exception 异常
	 */
	@Override
	public ScheduleTask getTask(UserContext uc, long taskId, TaskUtils.TaskLoadMode loadMode) throws Exception {
		return scheduleTaskDao.getTask(uc, taskId, loadMode);
	}

	/** 功能：获取任务列表.
	 * @param uc 用户上下文
	 * @param taskType 任务类型
	 * @param loadMode 加载模式
	 * @return 任务列表
	 * @throws Exception 异常
	 */
	@Override
	public List<ScheduleTask> getTasksByType(UserContext uc, int taskType,
			TaskUtils.TaskLoadMode loadMode) throws Exception {
		return scheduleTaskDao.getTasksByType(uc, taskType, loadMode);
	}
    /** 功能：获取任务列表.
     * @param uc 用户上下文
     * @param page 分页信息
     * @param taskType 任务类型
     * @param loadMode 加载模式
     * @return 任务列表
     * @throws Exception 异常
     */
    @Override
    public PageData getTasksByType(UserContext uc,Page page, int taskType,
            TaskUtils.TaskLoadMode loadMode) throws Exception {
    	// The DAO returns every task of the type; the whole list goes to PageData with the page
    	// number and size. page must not be null.
    	List<ScheduleTask> list = scheduleTaskDao.getTasksByType(uc, taskType, loadMode);
        return new PageData(page.getPage(),page.getPageSize(),list);
    }


	/** 功能：删除任务（仅数据库中的任务）.
	 * @param uc 用户上下文
	 * @param taskId 任务ID
	 * @throws Exception 异常
	 */
	public void removeTasks(UserContext uc, long taskId) throws Exception {
		// Database only; scheduler triggers are left in place, and no log entry is written.
		scheduleTaskDao.removeTasks(uc, taskId);
	}

	/** 功能：获取子任务列表.
	 * @param uc 用户上下文
	 * @param parentTaskId 父任务ID
	 * @param loadMode 加载模式
	 * @return 任务列表
	 * @throws Exception 异常
	 */
	@Override
	public List<ScheduleTask> getChildTasks(UserContext uc, long parentTaskId,
			TaskUtils.TaskLoadMode loadMode) throws Exception {
		return scheduleTaskDao.getChildTasks(uc, parentTaskId, loadMode);
	}

	/** 功能：根据任务名称与任务类型校验任务的唯一性.
	 * @param uc 用户上下文
	 * @param taskType 任务类型
	 * @param taskName 任务名称
	 * @param taskId 任务编号
	 * @return true-存在，false-不存在
	 * @exception Exception 异常
	 */
	@Override
	public boolean checkTaskName(UserContext uc, int taskType, String taskName, String taskId) throws Exception{
		return scheduleTaskDao.checkTaskName(uc, taskType, taskName, taskId);
	}
	
	
	/** 功能：设置群组关系.
	 * @param uc 用户上下文
	 * @param taskId 任务编号
	 * @param objId 对象编号
	 * @param resultId 结果编号
	 * @param flag 标志
	 * @throws Exception 异常
	 */
	@Override
	public void setGRelationInterface(UserContext uc, int taskId,int objId,int resultId,int flag) throws Exception{
		scheduleTaskDao.setGRelationInterface(uc, taskId, objId, resultId, flag);
	}
	
	

	
	/**
	 * Returns null for any arguments.
	 */
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
