package com.wx.vmind.extend.domain;

import com.wx.vmind.domain.extend.SourceRule;

/**
 * 溯源规则及其检索时用到的显示字段(不入库)
 */
public class SourceRuleEx extends SourceRule {

	private static final long serialVersionUID = 1L;

	private String desProtocol;
	private String protocolDescriptions;
	private String protocolNames;
	private String processId;
	private String begTimeStr;
	private String endTimeStr;
	private String keyWords;
	private String deviceIds;
	private int displayMode;

	public String getDesProtocol() {
		return desProtocol;
	}

	public void setDesProtocol(String desProtocol) {
		this.desProtocol = desProtocol;
	}

	public String getProtocolDescriptions() {
		return protocolDescriptions;
	}

	public void setProtocolDescriptions(String protocolDescriptions) {
		this.protocolDescriptions = protocolDescriptions;
	}

	public String getProtocolNames() {
		return protocolNames;
	}

	public void setProtocolNames(String protocolNames) {
		this.protocolNames = protocolNames;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getBegTimeStr() {
		return begTimeStr;
	}

	public void setBegTimeStr(String begTimeStr) {
		this.begTimeStr = begTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
}
