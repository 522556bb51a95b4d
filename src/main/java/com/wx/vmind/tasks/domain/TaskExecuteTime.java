package com.wx.vmind.tasks.domain;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;

/**
 * 任务执行时间(过程 get_*_times 的行)
 */
public class TaskExecuteTime extends BaseEntity {
	private static final long serialVersionUID = 1L;
	protected int taskId;
	protected Timestamp executeTime;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
		addProperty("taskId");
	}

	public Timestamp getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(Timestamp executeTime) {
		this.executeTime = executeTime;
		addProperty("executeTime");
	}

}
