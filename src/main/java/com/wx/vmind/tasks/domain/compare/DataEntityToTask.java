/*
 * Describes one captured data record to attach to a task: its id, protocol, source IP, dial phone,
 * dial account and capture time. Every value, including the IP and the time, is kept as a String.
 * This class does no parsing or validation.
 */
package com.wx.vmind.tasks.domain.compare;

import com.wx.common.domain.BaseEntity;

public class DataEntityToTask extends BaseEntity {
	
	private String dataId;
	
	private String protocolId;
	
	private String srcIp;
	
	private String dialPhone;
	
	private String dialAccount;
	
	private String captureTime;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}

	public String getSrcIp() {
		return srcIp;
	}

	public void setSrcIp(String srcIp) {
		this.srcIp = srcIp;
	}

	public String getDialPhone() {
		return dialPhone;
	}

	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}

	public String getDialAccount() {
		return dialAccount;
	}

	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}

	public String getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(String captureTime) {
		this.captureTime = captureTime;
	}
	
	
}
