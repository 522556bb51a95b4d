package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;

/**
 * 	radius库
 */
public class RadiusStock extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected long radiusStockId;//编号
	protected String sessionId;//会话
	protected String account;//帐号
	protected String passwd;//密码
	protected String phoneNum;//电话
	protected long userIp;//用户IP
	protected String userMac;//用户MAC
	protected Timestamp onTime;//上线时间
	protected Timestamp offTime;//下线时间
	protected int origin;//来源
	protected int flag;//标记

	public RadiusStock(){
	}

	public static String getTableName(){
		return "radiusStock";
	}

	public static String getPrimaryName(){
		return "radiusStockId";
	}

	public static String getSequenceName(){
		return "seq_radiusStock";
	}

	public long getRadiusStockId() {
		return radiusStockId;
	}

	public void setRadiusStockId(long radiusStockId) {
		this.radiusStockId = radiusStockId;
		this.addProperty("radiusStockId");
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		this.addProperty("sessionId");
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
		this.addProperty("account");
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
		this.addProperty("passwd");
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
		this.addProperty("phoneNum");
	}

	public long getUserIp() {
		return userIp;
	}

	public void setUserIp(long userIp) {
		this.userIp = userIp;
		this.addProperty("userIp");
	}

	public String getUserMac() {
		return userMac;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
		this.addProperty("userMac");
	}

	public Timestamp getOnTime() {
		return onTime;
	}

	public void setOnTime(Timestamp onTime) {
		this.onTime = onTime;
		this.addProperty("onTime");
	}

	public Timestamp getOffTime() {
		return offTime;
	}

	public void setOffTime(Timestamp offTime) {
		this.offTime = offTime;
		this.addProperty("offTime");
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
		this.addProperty("origin");
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
		this.addProperty("flag");
	}

}
