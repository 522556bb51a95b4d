package com.calbedor.search;

import com.eprobiti.trs.TRSConnection;

/**
 * 参与分布检索的一台TRS服务器
 */
public class TRSServerInfo {
	private String host;
	private String port;
	private String user;
	private String pwd;

	public TRSServerInfo(String host, String port, String user, String pwd) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.pwd = pwd;
	}

	/**
	 * 打开到本服务器的连接
	 */
	public TRSConnection getConn() throws Exception {
		TRSConnection conn = new TRSConnection();
		conn.connect(host, port, user, pwd);
		return conn;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String toString() {
		return host + ":" + port;
	}
}
