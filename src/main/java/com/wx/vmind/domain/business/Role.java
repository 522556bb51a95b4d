package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;

/**
 * 	角色
 */
public class Role extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int roleId;//编号
	protected String name;//名称
	protected String description;//描述
	protected int status;//状态
	protected int type;//类型
	protected Timestamp modifyTime;//修改时间

	public Role(){
	}

	public static String getTableName(){
		return "role";
	}

	public static String getPrimaryName(){
		return "roleId";
	}

	public static String getSequenceName(){
		return "seq_role";
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
		this.addProperty("roleId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		this.addProperty("type");
	}

	public Timestamp getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Timestamp modifyTime) {
		this.modifyTime = modifyTime;
		this.addProperty("modifyTime");
	}

}
