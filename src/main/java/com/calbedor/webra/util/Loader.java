package com.calbedor.webra.util;

/**
 * 把.trs文件装入TRS服务器的装库器
 */
public abstract class Loader {
	/**
	 * 主机、端口、用户名、密码、视图名
	 */
	protected String[] server;
	protected long successNum = 0;
	protected long failureNum = 0;

	public Loader(String[] server) {
		this.server = server;
	}

	/**
	 * 装入与.ok文件同名的.trs文件，成功时返回0
	 */
	public abstract int load(String okFile) throws Exception;

	public long getSuccessNum() {
		return successNum;
	}

	public long getFailureNum() {
		return failureNum;
	}
}
