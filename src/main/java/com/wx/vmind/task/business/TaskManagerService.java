package com.wx.vmind.task.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TaskResultEx;
import com.wx.vmind.task.domain.TaskTypeEx;

import java.util.List;

/** 
 * 作业管理业务接口类.
 *
 */
public interface TaskManagerService extends Service
{
	/** 功能：获取作业类型列表.
	 * @param uc 用户上下文
	 * @return 作业类型列表
	 * @throws Exception 异常
	 */
	public List<TaskTypeEx> getTaskTypes(UserContext uc) throws Exception;
	
	/** 功能：根据类型编号获取作业类型信息.
	 *          
	 * @param typeId 类型编号
	 * @return 作业类型信息
	 * @throws Exception 异常
	 */
	public TaskTypeEx getTaskType(long typeId) throws Exception;
	
	/** 功能：获取指定类型的作业列表.
	 * @param uc 用户上下文
	 * @param page 分页信息
	 * @param typeId 类型编号
	 * @return 指定类型的作业列表
	 * @throws Exception 异常
	 */
	public PageData getTasks(UserContext uc, Page page, long typeId) throws Exception;

	/** 功能：获取指定类型的作业列表.
	 * @param uc 用户上下文
	 * @param typeId 类型编号
	 * @return 指定类型的作业列表
	 * @throws Exception 异常
	 */
	public List<TaskDetailEx> getTasks(UserContext uc, int typeId) throws Exception;
	
	/** 功能：根据作业编号获取作业信息.
	 * @param taskId 作业编号
	 * @return 作业信息（包含调度信息）
	 * @throws Exception 异常
	 */
	public TaskDetailEx getTask(long taskId) throws Exception;

	/** 功能：创建作业及其调度信息.
	 * @param uc 用户上下文
	 * @param taskEx 作业信息
	 * @throws Exception 异常
	 */
	public void createTask(UserContext uc, TaskDetailEx taskEx) throws Exception;

	/** 功能：修改作业及其调度信息.
	 * @param uc 用户上下文
	 * @param taskEx 作业信息
	 * @throws Exception 异常
	 */
	public void updateTask(UserContext uc, TaskDetailEx taskEx) throws Exception;

	/** 功能：删除作业及其调度信息.
	 * @param uc 用户上下文
	 * @param taskId 作业编号
	 * @throws Exception 异常
	 */
	public void deleteTask(UserContext uc, long taskId) throws Exception;

	/** 功能：更新作业状态信息.
	 * @param taskEx 作业信息（包含最后一次执行时间以及mars运行后的最后一次执行时间、调度启动次数）
	 * @throws Exception 异常
	 */
	public void updateTaskStatus(TaskDetailEx taskEx) throws Exception;	
	
	/** 功能：更新作业信息（最后一次执行时间以及mars运行后的最后一次执行时间）.
	 * @param taskEx 作业信息（包含最后一次执行时间以及mars运行后的最后一次执行时间）
	 * @throws Exception 异常
	 */
	public void updateTaskOnly(TaskDetailEx taskEx) throws Exception;


	/** 功能：获取作业的运行记录.
	 * @param page 分页信息
	 * @param taskId 作业编号
	 * @return 运行记录
	 * @throws Exception 异常
	 */
	public PageData getTaskRecords(Page page, long taskId) throws Exception;
	
	/** 功能：获取作业运行信息.
	 * @param recordId 作业运行记录编号
	 * @return 作业运行信息
	 * @throws Exception 异常
	 */
	public TaskResultEx getTaskRecord(long recordId) throws Exception;
	
	/** 功能：插入作业的运行记录.
	 * @param trex 作业运行记录
	 * @throws Exception 异常
	 */
	public void addTaskRecord(TaskResultEx trex) throws Exception;
	
	/** 功能：删除作业运行信息.
	 * @param recordId 作业运行记录编号
	 * @throws Exception 异常
	 */
	public void deleteTaskRecord(long recordId) throws Exception;
}
