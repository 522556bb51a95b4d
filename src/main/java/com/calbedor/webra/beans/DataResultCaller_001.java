package com.calbedor.webra.beans;

/**
 * 自动阅方案(服务器队列1)的全文检索调用
 */
public class DataResultCaller_001 extends DataResultCaller {
	public DataResultCaller_001() {
	}

	public DataResultCaller_001(String deviceIds) {
		super(deviceIds);
	}

	protected String getTrsNo() {
		return "1";
	}
}
