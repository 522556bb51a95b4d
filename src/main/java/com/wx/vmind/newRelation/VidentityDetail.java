package com.wx.vmind.newRelation;

import com.wx.common.domain.BaseEntity;

/**
 * 身份实体明细(videntitydetail): 实体下的账号/地址
 */
public class VidentityDetail extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String videntityMasterId;
	private String account;
	private String address;

	public String getVidentityMasterId() {
		return videntityMasterId;
	}

	public void setVidentityMasterId(String videntityMasterId) {
		this.videntityMasterId = videntityMasterId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
