package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class QueryConditionEx extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;
	private String varName;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
