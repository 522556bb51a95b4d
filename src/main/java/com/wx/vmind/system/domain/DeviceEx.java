/*
 * Extends Device with display-only data for device lists: type, city and data-source names, a kind
 * string, a selected-id string, and the name and IP from before an edit. The old-value getters
 * fall back to the device's current name and IP when no old value has been set.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.Device;

/**
 * 用于设备列表显示的设备对象
 */
public class DeviceEx extends Device{
	private String deviceTypeName = null;
	private String oldName = null;
	private String oldIp = null;
	/**
	 * Starts as an empty string rather than null, so callers reading the selection get "" when
	 * nothing is chosen.
	 */
	private String deviceIds ="";
	
	private String devicekind;
	
	public String getDevicekind() {
		return devicekind;
	}

	public void setDevicekind(String devicekind) {
		this.devicekind = devicekind;
	}

	/**
	 * deviceTypeName
	 * @return void
	 */
	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	/**
	 * deviceTypeName
	 * @return String
	 */
	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	/**
	 * oldName
	 * @return void
	 */
	public void setOldName(String oldName) { 
		this.oldName = oldName;
	}

	/**
	 * oldName
	 * @return String
	 */
	public String getOldName() {
		// While oldName is null this returns the current getName(). Before setOldName is called
		// the old and current names are therefore equal, and setting null restores that fallback.
		return oldName == null ? getName() : oldName;
	}
	
	/**
	 * oldIp
	 * @return void
	 */
	public void setOldIp(String oldIp) { 
		this.oldIp = oldIp;
	}

	/**
	 * oldIp
	 * @return String
	 */
	public String getOldIp() {
		// Same fallback as the old name: a null oldIp yields the device's current getIp().
		return oldIp == null ? getIp() : oldIp;
	}
	/**
	 * deviceId选择设置
	 * @return void
	 */
	public void setDeviceIds(String deviceIds) { 
		this.deviceIds = deviceIds;
	}

	/**
	 * deviceId选择
	 * @return String
	 */
	public String getDeviceIds() {
		return deviceIds;
	}
	
	//城市
	private String cityName=null;
	public String getCityName(){
		return cityName;
	}
	public void setCityName(String name){
		this.cityName=name;
	}
	//数据源
	private String dataSourceName=null;
	public String getDataSourceName(){
		return dataSourceName;
	}
	public void setDataSourceName(String name){
		this.dataSourceName=name;
	}
	
}
