package com.wx.vmind.task.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.TaskUtils;
import com.wx.vmind.task.domain.ScheduleTask;

import java.util.List;

/** 
 * 任务调度业务接口类.
 *
 */
public interface ScheduleTaskService extends Service
{

	/** 功能：创建任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @throws Exception 异常
	 */
	public void createTask(UserContext uc, ScheduleTask task) throws Exception;
	
	/** 功能：创建任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @param mode 任务管理模式
	 * @throws Exception 异常
	 */
	public void createTask(UserContext uc, ScheduleTask task, TaskUtils.TaskManageMode mode) throws Exception;


	/** 功能：修改任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @throws Exception 异常
	 */
	public void modifyTask(UserContext uc, ScheduleTask task) throws Exception;
	
	/** 功能：修改任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param task 任务
	 * @param mode 任务管理模式
	 * @throws Exception 异常
	 */
	public void modifyTask(UserContext uc, ScheduleTask task, TaskUtils.TaskManageMode mode) throws Exception;

	/** 功能：删除任务（包括定时调度的任务）.
	 * @param uc 用户上下文
	 * @param taskId 任务ID
	 * @throws Exception 异常
	 */
	public void removeTask(UserContext uc, long taskId) throws Exception;

	/** 功能：获取任务.
	 * @param uc 用户上下文
	 * @param taskId 任务ID
	 * @param loadMode 加载模式
	 * @return 任务
	 * @throws Exception 异常
	 */
	public ScheduleTask getTask(UserContext uc, long taskId, TaskUtils.TaskLoadMode loadMode) throws Exception;

	/** 功能：获取任务列表.
	 * @param uc 用户上下文
	 * @param taskType 任务类型
	 * @param loadMode 加载模式
	 * @return 任务列表
	 * @throws Exception 异常
	 */
	public List<ScheduleTask> getTasksByType(UserContext uc, int taskType, TaskUtils.TaskLoadMode loadMode) throws Exception;
	/** 功能：获取任务列表.
	 * @param uc 用户上下文
	 * @param page 分页信息
	 * @param taskType 任务类型
	 * @param loadMode 加载模式
	 * @return 任务列表
	 * @throws Exception 异常
	 */
	public PageData getTasksByType(UserContext uc, Page page, int taskType, TaskUtils.TaskLoadMode loadMode) throws Exception;

	/** 功能：获取子任务列表.
	 * @param uc 用户上下文
	 * @param parentTaskId 父任务ID
	 * @param loadMode 加载模式
	 * @return 任务列表
	 * @throws Exception 异常
	 */
	public List<ScheduleTask> getChildTasks(UserContext uc, long parentTaskId, TaskUtils.TaskLoadMode loadMode) throws Exception;
	
	/** 功能：根据任务名称与任务类型校验任务的唯一性.
	 * @param uc 用户上下文
	 * @param taskType 任务类型
	 * @param taskName 任务名称
	 * @param taskId 任务编号
	 * @return true-存在，false-不存在
	 * @exception Exception 异常
	 */
	public boolean checkTaskName(UserContext uc, int taskType, String taskName, String taskId) throws Exception;
	
	/** 功能：设置群组关系.
	 * @param uc 用户上下文
	 * @param taskId 任务编号
	 * @param objId 对象编号
	 * @param resultId 结果编号
	 * @param flag 标志
	 * @throws Exception 异常
	 */
	public void setGRelationInterface(UserContext uc, int taskId,int objId,int resultId,int flag) throws Exception ;
}
