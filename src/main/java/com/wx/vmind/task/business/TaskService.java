package com.wx.vmind.task.business;

import com.wx.common.business.Service;
import com.wx.vmind.task.domain.TaskDetailEx;

/** 
 * 作业业务接口类.
 *
 */
public interface TaskService extends Service
{

	/** 功能：获取作业信息（包含当前调度状态）.
	 * @param taskId 作业编号
	 * @return 作业信息（包含当前调度状态）
	 * @throws Exception 异常
	 */
	public TaskDetailEx getTask(long taskId) throws Exception;
}
