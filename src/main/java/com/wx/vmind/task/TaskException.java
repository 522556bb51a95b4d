package com.wx.vmind.task;

/**
 * 任务异常
 */
public class TaskException extends Exception {

    private static final long serialVersionUID = 1L;

    public TaskException(String msg) {
        super(msg);
    }

    public TaskException(Throwable cause) {
        super(cause);
    }

    public TaskException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
