package com.wx.vmind.extend.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 高级设置(advancedsetting)的一行: 协议名与其设置值
 */
public class AdvancedSettingEx extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String protocolName;
	private int protocolValue;

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public int getProtocolValue() {
		return protocolValue;
	}

	public void setProtocolValue(int protocolValue) {
		this.protocolValue = protocolValue;
	}
}
