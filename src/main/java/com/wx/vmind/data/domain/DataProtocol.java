/*
 * Carries one protocol and its protocol type, each as a numeric id and a name, plus the strings
 * protocolIds and protocolNames that hold several of them at once. Every member is a plain getter
 * and setter, and none of the setters calls addProperty.
 */
package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class DataProtocol extends BaseEntity {

	/**
	 * The int ids default to 0 and all four strings default to null, because no field has an
	 * initializer.
	 */
	protected int protocolTypeId;
	protected String protocolTypeName;
	protected int protocolId;
	protected String protocolName;
	protected String protocolIds;
	protected String protocolNames;

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	public String getProtocolTypeName() {
		return protocolTypeName;
	}

	public void setProtocolTypeName(String protocolTypeName) {
		this.protocolTypeName = protocolTypeName;
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public String getProtocolIds() {
		return protocolIds;
	}

	public void setProtocolIds(String protocolIds) {
		this.protocolIds = protocolIds;
	}

	public String getProtocolNames() {
		return protocolNames;
	}

	public void setProtocolNames(String protocolNames) {
		this.protocolNames = protocolNames;
	}

}
