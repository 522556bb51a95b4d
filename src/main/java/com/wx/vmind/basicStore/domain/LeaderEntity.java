/*
 * Carries one record of five fields on top of BaseEntity. Each setter stores its value and then
 * passes the field's name to the inherited addProperty, while the getters only return the stored
 * value.
 */
package com.wx.vmind.basicStore.domain;

import com.wx.common.domain.BaseEntity;

public class LeaderEntity extends BaseEntity {
	private int videntitytype;
	private String videntitymasterid;
	private String nickname;
	private String protocolid;
	private String account;

	public int getVidentitytype() {
		return videntitytype;
	}

	public void setVidentitytype(int videntitytype) {
		this.videntitytype = videntitytype;
		// Called after the assignment in every setter here, so the name is passed even when the
		// new value is null or equals the old one.
		this.addProperty("videntitytype");
	}

	public String getVidentitymasterid() {
		return videntitymasterid;
	}

	public void setVidentitymasterid(String videntitymasterid) {
		this.videntitymasterid = videntitymasterid;
		this.addProperty("videntitymasterid");
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
		this.addProperty("nickname");
	}

	public String getProtocolid() {
		return protocolid;
	}

	public void setProtocolid(String protocolid) {
		this.protocolid = protocolid;
		this.addProperty("protocolid");
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
		this.addProperty("account");
	}

}
