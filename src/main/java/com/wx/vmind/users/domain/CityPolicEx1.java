/*
 * Carries a city's id, name, level, share flag and policName as a BaseEntity. Each setter stores
 * its value and then passes that field's exact name to the inherited addProperty. The fields are
 * protected, so a subclass that writes them directly skips that call.
 */
package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

public class CityPolicEx1 extends BaseEntity {
	private static final long serialVersionUID = -4562323L;

	protected int cityId;
	protected String cityName;
	protected String policName;
	protected int citylevel;
	protected int isshare;

	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
		addProperty("cityId");
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
		addProperty("cityName");
	}
	public String getPolicName() {
		return policName;
	}
	public void setPolicName(String policName) {
		this.policName = policName;
		addProperty("policName");
	}

	public int getCitylevel() {
		return citylevel;
	}

	public void setCitylevel(int citylevel) {
		this.citylevel = citylevel;
		addProperty("citylevel");
	}

	public int getIsshare() {
		return isshare;
	}

	public void setIsshare(int isshare) {
		this.isshare = isshare;
		addProperty("isshare");
	}	

}
