package com.wx.vmind.admin.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 菜单所属业务(menuBusiness表)
 */
public class MenuBusiness extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int menuId;
	private int businessId;
	private int systemId;
	private String menuName;

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
}
