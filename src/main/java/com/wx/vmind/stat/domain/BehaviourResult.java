package com.wx.vmind.stat.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 综合分析结果(过程 stat_access_times/stat_time_dist/stat_protocol_dist 的行)
 */
public class BehaviourResult extends BaseEntity {
	private static final long serialVersionUID = 1L;
	protected String protocolId;
	protected String protocolChara;
	protected int count;
	protected String beginTime;

	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
		addProperty("protocolId");
	}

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

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
		addProperty("beginTime");
	}

}
