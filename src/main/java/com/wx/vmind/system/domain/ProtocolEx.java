/*
 * Extends Protocol with its own system id and several integer flags.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.Protocol;

public class ProtocolEx extends Protocol{
	protected int systemId;
	protected int remoteFlag;
	protected int powerFlag;//协议权限标识
	protected int clueTypeId;//案件来源类型
	protected int serveFlag;//protocol 表的 serveFlag
	/**
	 * Overrides systemId with a field of its own. Of the setters here, only setSystemId and
	 * setServeFlag call addProperty; remoteFlag, powerFlag and clueTypeId are assigned without
	 * being registered.
	 */
	@Override
	public int getSystemId() {
		return systemId;
	}
	@Override
	public void setSystemId(int systemId) {
		this.systemId = systemId;
		addProperty("systemId");
	}
	public int getRemoteFlag() {
		return remoteFlag;
	}
	public void setRemoteFlag(int remoteFlag) {
		this.remoteFlag = remoteFlag;
	}
	
	public int getPowerFlag() {
		return powerFlag;
	}
	public void setPowerFlag(int powerFlag) {
		this.powerFlag = powerFlag;
	}
	
	public int getClueTypeId() {
		return clueTypeId;
	}
	public void setClueTypeId(int clueTypeId) {
		this.clueTypeId = clueTypeId;
	}
	public int getServeFlag() {
		return serveFlag;
	}
	public void setServeFlag(int serveFlag) {
		this.serveFlag = serveFlag;
		addProperty("serveFlag");
	}
	
	
	
}
