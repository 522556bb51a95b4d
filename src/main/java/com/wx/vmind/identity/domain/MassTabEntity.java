/*
 * Carries an account, two default time strings and a protocol id as a plain bean with no checks.
 */
package com.wx.vmind.identity.domain;

public class MassTabEntity {

    /**
     * These fields have package access, so classes in this package can read and write them without
     * going through the accessors.
     */
    String account;
    String defaultTime1;
    String defaultTime2;
    int protocolId;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getDefaultTime1() {
		return defaultTime1;
	}
	public void setDefaultTime1(String defaultTime1) {
		this.defaultTime1 = defaultTime1;
	}
	public String getDefaultTime2() {
		return defaultTime2;
	}
	public void setDefaultTime2(String defaultTime2) {
		this.defaultTime2 = defaultTime2;
	}
	public int getProtocolId() {
		return protocolId;
	}
	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}
    
}
