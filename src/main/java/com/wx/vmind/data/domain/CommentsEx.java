package com.wx.vmind.data.domain;

import com.wx.vmind.domain.business.Comments;

public class CommentsEx extends Comments {

	private static final long serialVersionUID = 1L;

	private int isExist;

	public int getIsExist() {
		return isExist;
	}

	public void setIsExist(int isExist) {
		this.isExist = isExist;
	}

	private String usersName;

	public String getUsersName() {
		return usersName;
	}

	public void setUsersName(String usersName) {
		this.usersName = usersName;
	}
}
