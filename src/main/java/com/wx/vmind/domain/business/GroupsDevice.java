/*
 * Holds one link row of the groupsDevice table, pairing a group id with a device id. The static
 * methods return null for both the key name and the sequence name. The two setters report their
 * field names to addProperty from BaseEntity.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class GroupsDevice extends BaseEntity{

	static final long serialVersionUID = 5920191856616832984L;
	
	public GroupsDevice() {
		super();
	}

	/* groups_id */
	protected int groupsId;
	/* device_id */
	protected int deviceId;

	
	public static String getTableName() { return "groupsDevice"; }
	public static String getPrimaryName() { return null; }
	public static String getSequenceName() { return null; }
	
	public int getGroupsId() {
		return groupsId;
	}

	public void setGroupsId(int groupsId) {
		this.groupsId = groupsId;
		this.addProperty("groupsId");
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
		this.addProperty("deviceId");
	}

	/**
	 * Prints groupsId and then deviceId, each as 'name = value ; ' followed by CR LF.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("groupsId = ").append(this.groupsId).append(" ; \r\n");
		sb.append("deviceId = ").append(this.deviceId).append(" ; \r\n");
		return sb.toString();
	}


}
