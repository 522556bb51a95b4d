/*
 * Task exception that VistaJob.setState declares for rejecting a requested state.
 */
package com.wx.vmind.task;

public class VetoException extends TaskException {

    private static final long serialVersionUID = 4566947707128280273L;

    public VetoException(String msg) {
        super(msg);
    }

    public VetoException(Throwable cause) {
        super(cause);
    }
}
