package com.wx.vmind.common.exception;

/**
 * 文件太大异常.
 *
 */
public class FileSizeException extends Exception {
	/**
	 * construct method.
	 * 
	 * @param desc
	 *            异常描述
	 */
	public FileSizeException(String desc) {
		// desc is passed unchanged as the message getMessage returns.
		super(desc);
	}
}
