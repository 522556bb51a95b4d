/*
 * Checked exception with no message or fields; only its type matters.
 */
package com.wx.vmind.common.exception;

/**
 * 字体不足异常类
 * 
 */
public class FontException extends Exception {
	private static final long serialVersionUID = 1L;
}
