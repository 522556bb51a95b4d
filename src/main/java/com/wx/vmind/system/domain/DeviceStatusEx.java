package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.DeviceStatus;

/**
 * 设备运行状态（deviceStatus）加上设备的 ip、name
 */
public class DeviceStatusEx extends DeviceStatus {
	private static final long serialVersionUID = 1L;
	private String ip;
	private String name;

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
