// Stand-in for com.eprobiti.trs.TRSException of the TRS full-text server client (not on Maven Central).
package com.eprobiti.trs;

public class TRSException extends Exception {
	private int errorCode;

	public TRSException(String msg) {
		this(0, msg);
	}

	public TRSException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorString() {
		return getMessage();
	}
}
