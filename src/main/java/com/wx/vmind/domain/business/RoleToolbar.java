package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	角色工具栏
 */
public class RoleToolbar extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int roleId;//角色
	protected int buttonId;//按钮

	public RoleToolbar(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "roleToolbar";
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
		this.addProperty("roleId");
	}

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
		this.addProperty("buttonId");
	}

}
