package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class BsidPool extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private long bsidPoolId;
	private String names;

	public long getBsidPoolId() {
		return bsidPoolId;
	}

	public void setBsidPoolId(long bsidPoolId) {
		this.bsidPoolId = bsidPoolId;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}
}
