package com.wx.vmind.common.exception;

/**
 * 文件格式错误异常
 *
 */
public class FileFormatException extends Exception {
	/**
	 * construct method.
	 * @param desc
	 * 描述
	 */
	public FileFormatException(String desc) {
		// desc is passed unchanged as the message getMessage returns.
		super(desc);
	}
}
