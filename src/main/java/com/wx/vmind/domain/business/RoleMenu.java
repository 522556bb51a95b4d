package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	角色菜单
 */
public class RoleMenu extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int roleId;//角色
	protected int menuId;//菜单

	public RoleMenu(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "roleMenu";
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
		this.addProperty("roleId");
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
		this.addProperty("menuId");
	}

}
