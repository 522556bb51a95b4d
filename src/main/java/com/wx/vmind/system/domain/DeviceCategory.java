package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 设备分组树节点（视图 vw_deviceType 的一行）：levels 1 管理员分组，2 城市分组，3 设备
 */
public class DeviceCategory extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int deviceId;
	private String name;
	private String ip;
	private String location;
	private int parentId;
	private int status;
	private int levels;
	private int cityId;
	private int connType;

	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getLevels() {
		return levels;
	}
	public void setLevels(int levels) {
		this.levels = levels;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getConnType() {
		return connType;
	}
	public void setConnType(int connType) {
		this.connType = connType;
	}
}
