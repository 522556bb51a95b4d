package com.wx.vmind.tasks.domain.stat;

/**
 * 说明: 业务分析计算 相关的父类对象<br/>
 * 
 */
public class BaseParam {

	/**
	 * Held as a String here, while StatTaskEntry holds executeTime as a Timestamp; this class
	 * never parses it.
	 */
	private String executeTime;
	/**
	 * Reads 0 when never set.
	 */
	private int taskId;

	/**
	 * @return the executeTime
	 */
	public String getExecuteTime() {
		return executeTime;
	}

	/**
	 * @param executeTime
	 *            the executeTime to set
	 */
	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
	}

	/**
	 * @return the taskId
	 */
	public int getTaskId() {
		return taskId;
	}

	/**
	 * @param taskId
	 *            the taskId to set
	 */
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}
