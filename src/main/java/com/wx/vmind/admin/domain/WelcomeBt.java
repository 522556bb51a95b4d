package com.wx.vmind.admin.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 欢迎页按钮(welcomeBt表，按welcomeRole关联角色)
 */
public class WelcomeBt extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int btId;
	private int roleId;
	private String name;
	private String image;
	private String action;

	public int getBtId() {
		return btId;
	}

	public void setBtId(int btId) {
		this.btId = btId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
