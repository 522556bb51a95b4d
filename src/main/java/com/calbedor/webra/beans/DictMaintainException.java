package com.calbedor.webra.beans;

/**
 * 词典维护时的业务异常
 */
public class DictMaintainException extends Exception {
	public DictMaintainException(String msg) {
		super(msg);
	}
}
