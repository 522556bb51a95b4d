package com.wx.vmind.data.domain;

import com.wx.vmind.domain.business.UsersCategory;

public class UsersCategoryEx extends UsersCategory {

	private static final long serialVersionUID = 1L;

	private String account;
	private String usersName;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUsersName() {
		return usersName;
	}

	public void setUsersName(String usersName) {
		this.usersName = usersName;
	}
}
