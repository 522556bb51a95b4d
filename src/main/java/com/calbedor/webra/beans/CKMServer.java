package com.calbedor.webra.beans;

import com.calbedor.ckm.soap.TrsCkmSoapClient;

import org.apache.log4j.Logger;

/**
 * 一台CKM服务器的连接信息
 */
public class CKMServer {
	private static Logger logger = Logger.getLogger("dyf.com.trs.webra.beans.CKMServer");
	private String host;
	private String user;
	private String password;

	public CKMServer(String host, String user, String password) {
		this.host = host;
		this.user = user;
		this.password = password;
	}

	/**
	 * 取得连接本服务器的客户端，失败时返回null
	 */
	public TrsCkmSoapClient getClient() {
		try {
			if (host == null || host.trim().length() == 0)
				return null;
			TrsCkmSoapClient client = new TrsCkmSoapClient();
			client.SetServer(host, user, password);
			return client;
		} catch (Exception e) {
			logger.error("连接CKM服务器失败(" + host + "):" + e);
			return null;
		}
	}

	public String getHost() {
		return host;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
