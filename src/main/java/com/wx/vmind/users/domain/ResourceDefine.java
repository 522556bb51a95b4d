package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 权限资源定义(resourceDefine表)
 */
public class ResourceDefine extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int rescode;//资源编号
	private String resName;//资源名称

	public int getRescode() {
		return rescode;
	}

	public void setRescode(int rescode) {
		this.rescode = rescode;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}
}
