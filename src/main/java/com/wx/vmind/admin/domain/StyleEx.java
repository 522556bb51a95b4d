package com.wx.vmind.admin.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 页面风格(style表)及使用它的系统(system.systemId)
 */
public class StyleEx extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int styleId;
	private String name;
	private String frameBorder;
	private int systemId;

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFrameBorder() {
		return frameBorder;
	}

	public void setFrameBorder(String frameBorder) {
		this.frameBorder = frameBorder;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
}
