/*
 * Quartz job exception that carries an error code from the constants below. The two constructors
 * without a code leave the inherited default. VistaFlexiableJob reacts to ERR_JOB_DELETED by
 * unscheduling the task.
 */
package com.wx.vmind.task;

import org.quartz.JobExecutionException;

public class VistaJobExecutionException extends JobExecutionException {

    private static final long serialVersionUID = -5229941958286407459L;
    /**
     * Codes in the 8100 range describe job outcomes; codes in the 8200 range describe task
     * loading.
     */
    public static final int ERR_JOB_END = 8100;
    public static final int ERR_JOB_FAIL = 8101;
    public static final int ERR_JOB_DELETED = 8102;

    public static final int ERR_LOAD_TASK = 8200;
    public static final int ERR_LOAD_TASK_RECORD = 8201;

    public VistaJobExecutionException(String msg, Throwable cause, int errorCode) {
        super(msg, cause);
        setErrorCode(errorCode);
    }

    public VistaJobExecutionException(String msg, int errorCode) {
        super(msg);
        setErrorCode(errorCode);
    }

    public VistaJobExecutionException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public VistaJobExecutionException(String msg) {
        super(msg);
    }
}
