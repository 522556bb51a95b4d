package com.wx.vmind.common.exception;

/**
 * 线索劫持异常类
 * 
 */
public class HijackClueExistException extends Exception {
	/**
	 * construct function
	 * 
	 * @param desc
	 *            描述
	 */
	public HijackClueExistException(String desc) {
		// desc is passed unchanged as the message getMessage returns.
		super(desc);
	}
}
