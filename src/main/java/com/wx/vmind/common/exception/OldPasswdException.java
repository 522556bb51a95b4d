/*
 * Checked exception that just passes its message to Exception.
 */
package com.wx.vmind.common.exception;

/**
 * 修改密码时，新密码与旧密码相同
 *
 */
public class OldPasswdException extends Exception {
	public OldPasswdException(String msg){
		super(msg);
	}
	
}
