/*
 * Adds two int fields, parentId and regionNum, to UsersEx; their getters and setters only read and
 * assign.
 */
package com.wx.vmind.users.domain;

public class UserCityEx extends UsersEx{
	private int parentId;

	private int regionNum;

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getRegionNum() {
		return regionNum;
	}

	public void setRegionNum(int regionNum) {
		this.regionNum = regionNum;
	}

}
