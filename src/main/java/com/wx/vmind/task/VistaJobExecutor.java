/*
 * Runs one task; it is found by the bean name held in the job's group.
 */
package com.wx.vmind.task;

public interface VistaJobExecutor {

    public void execute(VistaJobExecutionContext vc) throws VistaJobExecutionException;
}
