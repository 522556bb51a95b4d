/*
 * Holds a city id and a groups id on a BaseEntity; unlike the other entities here, its setters
 * never call addProperty.
 */
package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

public class GroupChange extends BaseEntity {
	int cityId;

	int groupsId;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getGroupsId() {
		return groupsId;
	}

	public void setGroupsId(int groupsId) {
		this.groupsId = groupsId;
	}

}
