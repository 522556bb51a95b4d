package com.calbedor.webra.beans;

/**
 * 配置文件中一台TRS服务器的连接信息(前缀与序号标识其所在队列)
 */
public class TRSServerInfo {
	private String serverHost;
	private String serverPort;
	private String userName;
	private String passWord;
	private String prefix = "";
	private String thisServerNo = "0";

	public TRSServerInfo(String serverHost, String serverPort, String userName, String passWord) {
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.userName = userName;
		this.passWord = passWord;
	}

	public TRSServerInfo(String serverHost, String serverPort, String userName, String passWord, String prefix,
			String thisServerNo) {
		this(serverHost, serverPort, userName, passWord);
		this.prefix = prefix;
		this.thisServerNo = thisServerNo;
	}

	public String getServerHost() {
		return serverHost;
	}

	public String getServerPort() {
		return serverPort;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getThisServerNo() {
		return thisServerNo;
	}

	public String toString() {
		return prefix + "_" + thisServerNo + "(" + serverHost + ":" + serverPort + ")";
	}
}
