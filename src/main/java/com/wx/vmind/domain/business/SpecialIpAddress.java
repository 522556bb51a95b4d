package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	特殊IP
 */
public class SpecialIpAddress extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected long dataId;//编号
	protected String startIp;//开始IP
	protected long newstartIp;//开始IP整型
	protected String endIp;//结束IP
	protected long newEndIp;//结束IP整型
	protected String userName;//用户名
	protected String linkman;//联系人
	protected String telephone;//电话
	protected String email;//电邮
	protected String address;//地址
	protected String city;//城市
	protected String position;//位置
	protected String subPosition;//子位置
	protected int flag;//标记

	public SpecialIpAddress(){
	}

	public static String getTableName(){
		return "specialIpAddress";
	}

	public static String getPrimaryName(){
		return "dataId";
	}

	public static String getSequenceName(){
		return "seq_specialIpAddress";
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
		this.addProperty("dataId");
	}

	public String getStartIp() {
		return startIp;
	}

	public void setStartIp(String startIp) {
		this.startIp = startIp;
		this.addProperty("startIp");
	}

	public long getNewstartIp() {
		return newstartIp;
	}

	public void setNewstartIp(long newstartIp) {
		this.newstartIp = newstartIp;
		this.addProperty("newstartIp");
	}

	public String getEndIp() {
		return endIp;
	}

	public void setEndIp(String endIp) {
		this.endIp = endIp;
		this.addProperty("endIp");
	}

	public long getNewEndIp() {
		return newEndIp;
	}

	public void setNewEndIp(long newEndIp) {
		this.newEndIp = newEndIp;
		this.addProperty("newEndIp");
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		this.addProperty("userName");
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
		this.addProperty("linkman");
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
		this.addProperty("telephone");
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
		this.addProperty("email");
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
		this.addProperty("address");
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
		this.addProperty("city");
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
		this.addProperty("position");
	}

	public String getSubPosition() {
		return subPosition;
	}

	public void setSubPosition(String subPosition) {
		this.subPosition = subPosition;
		this.addProperty("subPosition");
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
		this.addProperty("flag");
	}

}
