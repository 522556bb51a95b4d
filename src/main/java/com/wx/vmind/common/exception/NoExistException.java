package com.wx.vmind.common.exception;

/**
 * 线索不存在异常类
 * 
 */
public class NoExistException extends Exception {
	/**
	 * 线索异常类型(即不存在的异常类)
	 * 
	 * @param desc
	 *            异常描述
	 */
	public NoExistException(String desc) {
		// desc is passed unchanged as the message getMessage returns.
		super(desc);
	}
}
