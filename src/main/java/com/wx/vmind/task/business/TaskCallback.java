package com.wx.vmind.task.business;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.domain.TaskDetailEx;

/**
 * Hooks run around task create, update and delete; updateTask returns 1 to let the caller continue
 * and 0 to make it stop.
 */
public interface TaskCallback
{
	/** 执行创建任务方法
	 *  
	 * @param uc 操作员上下文
	 * @param taskEx 任务对象
	 * @throws Exception 任务操作异常
	 */
	public void createTask(UserContext uc, TaskDetailEx taskEx) throws Exception;
	
	/** 执行修改任务方法
	 * @param uc 操作员上下文
	 * @param taskEx 任务对象
	 * @return 1表示继续执行，0表示调用方终止
	 * @throws Exception 任务操作异常
	 */
	public int updateTask(UserContext uc, TaskDetailEx taskEx) throws Exception;
	
	/** 执行删除任务方法
	 * @param uc 操作员上下文
	 * @param taskEx 任务对象
	 * @throws Exception 任务操作异常
	 */
	public void deleteTask(UserContext uc, TaskDetailEx taskEx) throws Exception;
}
