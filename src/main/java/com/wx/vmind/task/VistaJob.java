/*
 * Quartz stateful job that also carries an int state and can be cloned.
 */
package com.wx.vmind.task;

import org.quartz.StatefulJob;

public interface VistaJob extends StatefulJob {

    public void setState(int state) throws VetoException;

    public int getState();

    public Object clone() throws CloneNotSupportedException;

}
