package com.wx.vmind.extend.domain;

/**
 * 认证信息导出的一行(时间已格式化为文本)
 */
public class RadiusStockEx {

	private String account;
	private String passwd;
	private String phoneNum;
	private String ip;
	private String userMac;
	private String onTimeStr;
	private String offTimeStr;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserMac() {
		return userMac;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}

	public String getOnTimeStr() {
		return onTimeStr;
	}

	public void setOnTimeStr(String onTimeStr) {
		this.onTimeStr = onTimeStr;
	}

	public String getOffTimeStr() {
		return offTimeStr;
	}

	public void setOffTimeStr(String offTimeStr) {
		this.offTimeStr = offTimeStr;
	}
}
