package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 用户ID与组名称的查询行
 */
public class UsersA extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String usersId;
	private String name;

	public String getUsersId() {
		return usersId;
	}

	public void setUsersId(String usersId) {
		this.usersId = usersId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
