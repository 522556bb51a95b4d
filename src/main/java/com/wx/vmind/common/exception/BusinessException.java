/*
 * Checked exception whose stored message is prefixed with Global.EXCEPTION_CAP; getMessage strips
 * any leading characters found in that prefix and returns null when nothing remains.
 */
package com.wx.vmind.common.exception;

import com.wx.util.Validators;
import com.wx.vmind.common.Global;

import org.apache.commons.lang.StringUtils;

public class BusinessException extends Exception  {

	private static final long serialVersionUID = 6293908189149723313L;

	public BusinessException(String message) {
		super(Global.EXCEPTION_CAP + message);
	}
	
	/* 只返回当前业务相关消息。
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		String msg = super.getMessage();
		if(!Validators.isNull(msg)){
			String temp = StringUtils.stripStart(msg, Global.EXCEPTION_CAP);
			if(!Validators.isNull(temp)){
				return  temp; 
			}
		}
		return null;
	}
}
