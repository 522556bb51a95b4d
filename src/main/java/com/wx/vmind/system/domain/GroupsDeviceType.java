/*
 * Link entity pairing a user group id with a device type id. Both setters register their property
 * through addProperty, and getTableName gives the table name.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 用户组-设备类型关系
 */
public class GroupsDeviceType extends BaseEntity {
	
    static final long serialVersionUID = -3084781770540761344L;

	protected int deviceTypeId;
	
	protected int groupsId;

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
		addProperty("deviceTypeId");
	}

	public int getGroupsId() {
		return groupsId;
	}

	public void setGroupsId(int groupsId) {
		this.groupsId = groupsId;
		addProperty("groupsId");
	}
	
	public static String getTableName(){
		return "groupsDeviceType";
	}
	

}
