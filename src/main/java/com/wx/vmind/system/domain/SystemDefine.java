package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * 子系统定义（表 systemdefine），status 0 有效、1 已删除
 */
public class SystemDefine extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int sysId;
	private String name;
	private String description;
	private int status;
	private Timestamp createTime;
	private Timestamp modifyTime;

	public static String getTableName() {
		return "systemdefine";
	}

	public static String getPrimaryName() {
		return "sysId";
	}

	public static String getSequenceName() {
		return "seq_systemdefine";
	}

	public int getSysId() {
		return sysId;
	}
	public void setSysId(int sysId) {
		this.sysId = sysId;
		addProperty("sysId");
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		addProperty("name");
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
		addProperty("status");
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public Timestamp getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Timestamp modifyTime) {
		this.modifyTime = modifyTime;
	}
}
