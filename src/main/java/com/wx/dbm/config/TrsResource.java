package com.wx.dbm.config;

/**
 * 全文检索服务配置（text-resource）
 */
public class TrsResource {
	private String trsProxy003Tpye;
	private TrsServer[] trsServers;

	public String getTrsProxy003Tpye() {
		return trsProxy003Tpye;
	}

	public void setTrsProxy003Tpye(String trsProxy003Tpye) {
		this.trsProxy003Tpye = trsProxy003Tpye;
	}

	public TrsServer[] getTrsServers() {
		return trsServers;
	}

	public void setTrsServers(TrsServer[] trsServers) {
		this.trsServers = trsServers;
	}
}
