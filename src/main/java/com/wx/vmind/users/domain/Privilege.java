package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 权限(privilege表)：系统sysId下用户userId对资源rescode的数据dataId拥有操作opcode
 */
public class Privilege extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int sysId;//系统ID,-1表示不区分
	private int userId;//用户ID,-1表示不区分
	private int rescode;//资源编号(resourceDefine)
	private long dataId;//数据对象ID(如角色ID),-1表示不区分
	private int opcode;//操作编号(菜单ID、协议ID、operationDefine)

	public int getSysId() {
		return sysId;
	}

	public void setSysId(int sysId) {
		this.sysId = sysId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getRescode() {
		return rescode;
	}

	public void setRescode(int rescode) {
		this.rescode = rescode;
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
	}

	public int getOpcode() {
		return opcode;
	}

	public void setOpcode(int opcode) {
		this.opcode = opcode;
	}
}
