package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	窄带帐号
 */
public class NarrowBandAccount extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected long dataId;//编号
	protected String userName;//用户名
	protected String telephone;//电话
	protected String address;//地址
	protected String city;//城市
	protected String position;//位置
	protected String subPosition;//子位置

	public NarrowBandAccount(){
	}

	public static String getTableName(){
		return "narrowBandAccount";
	}

	public static String getPrimaryName(){
		return "dataId";
	}

	public static String getSequenceName(){
		return "seq_narrowBandAccount";
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
		this.addProperty("dataId");
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		this.addProperty("userName");
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
		this.addProperty("telephone");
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

}
