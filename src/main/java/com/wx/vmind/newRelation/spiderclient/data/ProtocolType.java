package com.wx.vmind.newRelation.spiderclient.data;

/**
 * 协议类别
 */
public class ProtocolType extends UserObject {

	private static final long serialVersionUID = 1L;

	public int getSelfType() {
		return UserObject.type_protocolType;
	}

	private int protocolTypeId;
	private String name;
	private String description;

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
