/*
 * Checked exception for SSH failures, carrying a message and optionally the underlying cause.
 */
package com.wx.common.net.ssh;

/**
 * SSH自定义异常.
 */
public class SSHException extends Exception {

	private static final long serialVersionUID = 1796061250790911028L;

	public SSHException(){
		super();
	}
	
	public SSHException(String s){
		super(s);
	}

	public SSHException(String s, Throwable e){
		super(s, e);
	}
}
