package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.UsersCases;

public class UsersCasesEx extends UsersCases {

	private static final long serialVersionUID = 1L;

	/** 案件权限列表中的用户名 */
	private String usersName;

	public String getUsersName() {
		return usersName;
	}

	public void setUsersName(String usersName) {
		this.usersName = usersName;
	}
}
