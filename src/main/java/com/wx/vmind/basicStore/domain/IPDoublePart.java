package com.wx.vmind.basicStore.domain;

/**
 * IP 段（起止 IP 的数值形式）
 */
public class IPDoublePart {
	private long startIp;
	private long endIp;

	public long getStartIp() {
		return startIp;
	}

	public void setStartIp(long startIp) {
		this.startIp = startIp;
	}

	public long getEndIp() {
		return endIp;
	}

	public void setEndIp(long endIp) {
		this.endIp = endIp;
	}
}
