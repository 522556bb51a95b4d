package com.wx.vmind.admin.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 工具栏按钮(toolbar表)，链接取自对应菜单
 */
public class ToolbarButton extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int buttonId;
	private int menuId;
	private String name;
	private String image;
	private int orderNum;
	private String action;

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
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

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
