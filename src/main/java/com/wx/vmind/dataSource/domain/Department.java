/*
 * Holds one city record on top of BaseEntity: city id, city name, policName, city level and share
 * flag, each exposed through a plain getter and setter with no checks or derived values.
 */
package com.wx.vmind.dataSource.domain;

import com.wx.common.domain.BaseEntity;

public class Department extends BaseEntity {

	private int cityId;// 地市ID
	private String cityName;// 地市
	private String policName;// 国家
	private int cityLevel;// 城市等级
	private int isShare;// 共享标示

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPolicName() {
		return policName;
	}

	public void setPolicName(String policName) {
		this.policName = policName;
	}

	public int getCityLevel() {
		return cityLevel;
	}

	public void setCityLevel(int cityLevel) {
		this.cityLevel = cityLevel;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public int getCityId() {
		return cityId;
	}

	/**
	 * The argument is named depId, but it is stored in cityId.
	 */
	public void setCityId(int depId) {
		this.cityId = depId;
	}

}
