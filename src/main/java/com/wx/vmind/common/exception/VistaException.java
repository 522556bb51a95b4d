package com.wx.vmind.common.exception;

public class VistaException extends Exception {
	/**
	 * Holds one of the level constants below (1 to 4) or WEBMemoryLowException (5); nothing here
	 * checks the range.
	 */
	protected int errorCode;
	
	/**
	 * DEBUG消息
	 */
	public static final int DEBUG_MS = 1;

	/**
	 * INFO消息
	 */
	public static final int INFO_MS = 2;

	/**
	 * WARN消息
	 */
	public static final int WARN_MS = 3;

	/**
	 * ERROR消息
	 */
	public static final int ERROR_MS = 4;

	/**
	 * WEBMemoryLowException异常消息
	 */
	public static final int WEBMemoryLowException = 5;
	
	// 帮助消息
	/**
	 * maxUploadSize<BR>
	 * value=<BR>
	 * 网页上传文件大小超过指定的最大值
	 */
	public static final String maxUploadSize = "maxUploadSize";
	
	/**
	 * SizeLimitExceededException<BR>
	 * value=<BR>
	 * 网页上传文件大小超过指定的最大值
	 */
	public static final String SizeLimitExceededException = "SizeLimitExceededException";
	
	/**
	 * FileSizeLimitExceededException<BR>
	 * value=<BR>
	 * 网页上传文件大小超过指定的最大值
	 */
	public static final String FileSizeLimitExceededException = "FileSizeLimitExceededException";
	
	/**
	 * IOFileUploadException<BR>
	 * value=<BR>
	 * Processing of multipart/form-data request failed. {0}
	 */
	public static final String IOFileUploadException = "IOFileUploadException";
	
	/**
	 * InvalidContentTypeException<BR>
	 * value=<BR>
	 * Processing of multipart/form-data request failed. {0}
	 */
	public static final String InvalidContentTypeException = "InvalidContentTypeException";
	
	/**
	 * FileUploadException<BR>
	 * value=<BR>
	 * Processing of multipart/form-data request failed. {0}
	 */
	public static final String FileUploadException = "FileUploadException";

	/**
	 * The message stays null, so only the code identifies the failure.
	 */
	public VistaException(int errorcode) {
		this.errorCode = errorcode;
	}
	
	public VistaException(String msg, int errorcode) {
		super(msg);
		this.errorCode = errorcode;
	}

	public VistaException(String msg, Throwable cause, int errorcode) {
		super(msg, cause);
		this.errorCode = errorcode;
	}
	/**
	 * Returns the constructor's value unless a subclass assigns errorCode.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
