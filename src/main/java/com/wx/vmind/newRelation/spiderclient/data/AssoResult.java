package com.wx.vmind.newRelation.spiderclient.data;

import java.io.Serializable;

/**
 * 关联分析过程返回的一条关系(from/to 实体、协议、层级、连接数)
 */
public class AssoResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fromUserName;
	private String toUserName;
	private String fromvIdentityName;
	private String tovIdentityName;
	private Integer tier;
	private Integer rowcon;
	private Integer aspectFlag;
	private String protocolName;
	private String gameServerName;
	private String fromProtocolName;
	private String toProtocolName;
	private int successFlag;

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getFromvIdentityName() {
		return fromvIdentityName;
	}

	public void setFromvIdentityName(String fromvIdentityName) {
		this.fromvIdentityName = fromvIdentityName;
	}

	public String getTovIdentityName() {
		return tovIdentityName;
	}

	public void setTovIdentityName(String tovIdentityName) {
		this.tovIdentityName = tovIdentityName;
	}



	public Integer getTier() {
		return tier;
	}

	public void setTier(Integer tier) {
		this.tier = tier;
	}

	public Integer getRowcon() {
		return rowcon;
	}

	public void setRowcon(Integer rowcon) {
		this.rowcon = rowcon;
	}

	public Integer getAspectFlag() {
		return aspectFlag;
	}

	public void setAspectFlag(Integer aspectFlag) {
		this.aspectFlag = aspectFlag;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public String getGameServerName() {
		return gameServerName;
	}

	public void setGameServerName(String gameServerName) {
		this.gameServerName = gameServerName;
	}

	public String getFromProtocolName() {
		return fromProtocolName;
	}

	public void setFromProtocolName(String fromProtocolName) {
		this.fromProtocolName = fromProtocolName;
	}

	public String getToProtocolName() {
		return toProtocolName;
	}

	public void setToProtocolName(String toProtocolName) {
		this.toProtocolName = toProtocolName;
	}

	public int getSuccessFlag() {
		return successFlag;
	}

	public void setSuccessFlag(int successFlag) {
		this.successFlag = successFlag;
	}
}
