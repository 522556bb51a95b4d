package com.wx.vmind.stat.domain;

import java.sql.Timestamp;

/**
 * 综合分析规则
 */
public class BehaviourRule {
	protected int type;
	protected Timestamp beginTime;
	protected Timestamp endTime;
	protected String ip;
	protected int times;
	protected String protocolIds;
	protected int objId;
	protected int objIdType;
	protected int protocolTypeId;
	protected int period;
	protected int unit;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Timestamp getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getProtocolIds() {
		return protocolIds;
	}

	public void setProtocolIds(String protocolIds) {
		this.protocolIds = protocolIds;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public int getObjIdType() {
		return objIdType;
	}

	public void setObjIdType(int objIdType) {
		this.objIdType = objIdType;
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

}
