/*
 * Extends DeviceType for display. It adds a device count, the name from before an edit, and city
 * and data-source names. It also keeps its own copies of the city and data-source ids, which its
 * setters push through to the parent.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.DeviceType;

public class DeviceTypeEx extends DeviceType {
	private int deviceCount = 0;
	private String oldName = null;
	
	/**
	 * deviceCount
	 * @return void
	 */
	public void setDeviceCount(int deviceCount) {
		this.deviceCount = deviceCount;
	}

	/**
	 * deviceCount
	 * @return int
	 */
	public int getDeviceCount() {
		return deviceCount;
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
		// A null oldName falls back to the current getName(), so an unedited type reports its own
		// name.
		return oldName == null ? getName() : oldName;
	}
	
	/**
	 * The getters below read these local copies, not the parent's. The setters write both, so the
	 * two stay equal only when the values go in through these setters.
	 */
	private int cityId = 0;
	private int dataSourceId = 0;
	@Override
	public int getCityId() {
		return cityId;
	}

	@Override
	public void setCityId(int cityId) {
		this.cityId = cityId;
		super.setCityId(cityId);
	}

	@Override
	public int getDataSourceId() {
		return dataSourceId;
	}

	@Override
	public void setDataSourceId(int dataSourceId) {
		this.dataSourceId = dataSourceId;
		super.setDataSourceId(dataSourceId);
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
