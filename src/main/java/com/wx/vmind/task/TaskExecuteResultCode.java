/*
 * Numeric outcomes recorded for a task run.
 */
package com.wx.vmind.task;

public class TaskExecuteResultCode {
	public static final int FAIL = -1; //执行失败
	
	public static final int SUCCESS = 1; //执行成功
}
