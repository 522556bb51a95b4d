package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class QueryConfigEx extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String protocolTypeIds;

	public String getProtocolTypeIds() {
		return protocolTypeIds;
	}

	public void setProtocolTypeIds(String protocolTypeIds) {
		this.protocolTypeIds = protocolTypeIds;
	}
}
