package com.wx.vmind.cases.domain;

import java.util.List;

import com.wx.vmind.domain.business.ClueType;

public class ClueTypeEx extends ClueType {

	private static final long serialVersionUID = 1L;

	private boolean isWhite;
	private boolean isBlack;
	private int systemId;
	private String opname;
	private String swordNet;
	private List<ClueContentEx> clueContentList;

	public boolean getIsWhite() {
		return isWhite;
	}

	public void setIsWhite(boolean isWhite) {
		this.isWhite = isWhite;
	}

	public boolean getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getOpname() {
		return opname;
	}

	public void setOpname(String opname) {
		this.opname = opname;
	}

	public String getSwordNet() {
		return swordNet;
	}

	public void setSwordNet(String swordNet) {
		this.swordNet = swordNet;
	}

	public List<ClueContentEx> getClueContentList() {
		return clueContentList;
	}

	public void setClueContentList(List<ClueContentEx> clueContentList) {
		this.clueContentList = clueContentList;
	}

	private boolean isHijacked;
	private int protocolTypeId;

	public boolean getIsHijacked() {
		return isHijacked;
	}

	public void setIsHijacked(boolean isHijacked) {
		this.isHijacked = isHijacked;
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	private int remoteFlag;

	public int getRemoteFlag() {
		return remoteFlag;
	}

	public void setRemoteFlag(int remoteFlag) {
		this.remoteFlag = remoteFlag;
	}
}
