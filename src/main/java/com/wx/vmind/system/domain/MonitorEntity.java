package com.wx.vmind.system.domain;

import java.util.Map;

/**
 * 硬件告警设置页面的数据：flag 为监控项（cpu、memory、disk、flow），map 为该项的告警设置
 */
public class MonitorEntity {
	private String flag;
	private Map<String, String> map;

	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public Map<String, String> getMap() {
		return map;
	}
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
