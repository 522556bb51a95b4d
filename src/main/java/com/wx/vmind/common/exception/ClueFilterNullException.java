package com.wx.vmind.common.exception;

/**
 * 线索筛选方案为空
 * 
 */
public class ClueFilterNullException extends Exception {
	/**
	 * construct function
	 * 
	 * @param desc
	 *            描述
	 */
	public ClueFilterNullException(String desc) {
		// desc is passed unchanged as the message getMessage returns.
		super(desc);
	}
}
