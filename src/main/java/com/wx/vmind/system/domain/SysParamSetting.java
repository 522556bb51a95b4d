/*
 * BaseEntity holding an IP and a sync-period string, with getTableName giving its table name. The
 * setters assign without calling addProperty.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

public class SysParamSetting extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String ip;
	private String synPeriod;
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getSynPeriod() {
		return synPeriod;
	}
	public void setSynPeriod(String synPeriod) {
		this.synPeriod = synPeriod;
	}
	
	public static String getTableName()
	{
		return "sysparamsetting";
	}
}
