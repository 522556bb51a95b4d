package com.wx.vmind.stat.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 协议统计明细
 */
public class StatDetail extends BaseEntity {
	private static final long serialVersionUID = 1L;
	protected String protocolChara;
	protected int count;

	public String getProtocolChara() {
		return protocolChara;
	}

	public void setProtocolChara(String protocolChara) {
		this.protocolChara = protocolChara;
		addProperty("protocolChara");
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		addProperty("count");
	}

}
