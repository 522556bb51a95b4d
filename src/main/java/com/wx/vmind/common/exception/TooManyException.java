package com.wx.vmind.common.exception;

/**
 * 某指标数量超出异常类
 * 
 */
public class TooManyException extends Exception {
	/**
	 * 某指标数量超出异常类
	 * 
	 * @param desc
	 *            异常描述
	 */
	public TooManyException(String desc) {
		// desc is passed unchanged as the message getMessage returns.
		super(desc);
	}
}
