/*
 * Base for task executors that cache the run's formatted execution time and task id from a
 * VistaJobExecutionContext. The context must come through the one-argument constructor or
 * setExecutionContext before execute, since init reads it; the no-argument constructor leaves both
 * fields unset.
 */
package com.wx.vmind.task;

import com.wx.vmind.common.DbUtil;

public abstract class DefaultJobExecutor {
	protected VistaJobExecutionContext context;
	protected String execTime;
	protected int taskId;
	
	public DefaultJobExecutor(){
		
	}
	
	public DefaultJobExecutor(VistaJobExecutionContext context){
		this.context = context;
		init();
	}

	public void setExecutionContext(VistaJobExecutionContext context) {
		this.context = context;
		init();
	}
	
	protected void init(){		
		execTime = DbUtil.formatFullDate(context.getExecuteTime());
		taskId = context.getTaskId();
	}	
	
	public abstract void execute() throws VistaJobExecutionException;
}
