/*
 * Business-logic exception built on DaoException that carries a message, an optional cause, an
 * optional error code passed to the inherited setExcetpionCode, and an optional inner message held
 * here. The constructors cover each combination of cause, code and inner message, and toString
 * joins them into one debug line.
 */
package com.wx.vmind.common.exception;

import com.wx.dbm.dao.DaoException;

/**
 * 商业逻辑异常
 * 
 */
public class BPException extends DaoException {
	private static final long serialVersionUID = -6859316305562594205L;

	/**
	 * Extra detail kept apart from the main message; it stays null unless a constructor or the
	 * setter supplies it.
	 */
	private String innerMessage;

	public BPException(String message) {
		super(message);
	}

	public BPException(String message, Throwable cause) {
		super(message, cause);
	}

	public BPException(String message, int exceptionCode) {
		super(message);
		setExcetpionCode(exceptionCode);
	}

	public BPException(String message, Throwable cause, int exceptionCode) {
		super(message, cause);
		setExcetpionCode(exceptionCode);
	}

	public BPException(String message, String innerMessage) {
		super(message);
		setInnerMessage(innerMessage);
	}

	public BPException(String message, Throwable cause, String innerMessage) {
		super(message, cause);
		setInnerMessage(innerMessage);
	}

	public BPException(String message, int exceptionCode, String innerMessage) {
		super(message);
		setExcetpionCode(exceptionCode);
		setInnerMessage(innerMessage);
	}

	public BPException(String message, Throwable cause, int exceptionCode,
			String innerMessage) {
		super(message, cause);
		setExcetpionCode(exceptionCode);
		setInnerMessage(innerMessage);
	}

	public String getInnerMessage() {
		return innerMessage;
	}

	public void setInnerMessage(String innerMessage) {
		this.innerMessage = innerMessage;
	}

	/**
	 * 此为调试方法，其输出内容如下:
	 * 
	 * <pre>
	 * 类名: 出错信息(错误码 - 内部信息)
	 * </pre>
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName());
		sb.append(": ");
		sb.append(getLocalizedMessage());
		sb.append("(");
		sb.append(getExcetpionCode());
		// The inner part is added only when set, so code 5 with inner text "disk" gives "(5 -
		// disk)" and without it just "(5)".
		String message = getInnerMessage();
		if (null != message) {
			sb.append(" - ");
			sb.append(message);
		}
		sb.append(")");
		return sb.toString();
	}
}
