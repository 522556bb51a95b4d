/*
 * Holds one integer success flag, with accessors, for subclasses to inherit.
 */
package com.wx.vmind.tasks.domain;

public class SuccessFlag{
	
	private int successFlag;
	
	public int getSuccessFlag() {
		return successFlag;
	}
	public void setSuccessFlag(int successFlag) {
		this.successFlag = successFlag;
	}
	
}
