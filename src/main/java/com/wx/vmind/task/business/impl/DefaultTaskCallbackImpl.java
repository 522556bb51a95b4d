package com.wx.vmind.task.business.impl;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.business.TaskCallback;
import com.wx.vmind.task.domain.TaskDetailEx;

/**
 * No-op callback: create and delete do nothing, and updateTask always returns 1, so callers always
 * go on.
 */
public class DefaultTaskCallbackImpl implements TaskCallback
{
	/** 执行创建任务方法
	 *  
	 * @param uc 操作员上下文
	 * @param taskEx 任务对象
	 * @throws Exception 任务操作异常
	 */
	@Override
	public void createTask(UserContext uc, TaskDetailEx taskEx) throws Exception {
	}

	/** 执行修改任务方法
	 * @param uc 操作员上下文
	 * @param taskEx 任务对象
	 * @return 1表示继续执行，0表示调用方终止
	 * @throws Exception 任务操作异常
	 */
	@Override
	public int updateTask(UserContext uc, TaskDetailEx taskEx) throws Exception {
		// 1 lets the caller continue; returning 0 here would stop every update.
		return 1;
	}

	/** 执行删除任务方法
	 * @param uc 操作员上下文
	 * @param taskEx 任务对象
	 * @throws Exception 任务操作异常
	 */
	@Override
	public void deleteTask(UserContext uc, TaskDetailEx taskEx) throws Exception {
	}

}
