package com.calbedor.webra.beans;

/**
 * 向一台索引服务器同步词典的结果：status 0成功，1未成功，2 TRS异常，3其它异常
 */
public class SynResult {
	private String host;
	private String port;
	private int status;
	private String msg;

	public SynResult(String host, String port, int status, String msg) {
		this.host = host;
		this.port = port;
		this.status = status;
		this.msg = msg;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
