package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	国内IP
 */
public class NativeIpAddress extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected long dataId;//编号
	protected String startIp;//开始IP
	protected long newStartIp;//开始IP整型
	protected String endIp;//结束IP
	protected long newEndIp;//结束IP整型
	protected String province;//省份
	protected String city;//城市
	protected String ISP;//运营商

	public NativeIpAddress(){
	}

	public static String getTableName(){
		return "nativeIpAddress";
	}

	public static String getPrimaryName(){
		return "dataId";
	}

	public static String getSequenceName(){
		return "seq_nativeIpAddress";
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

	public long getNewStartIp() {
		return newStartIp;
	}

	public void setNewStartIp(long newStartIp) {
		this.newStartIp = newStartIp;
		this.addProperty("newStartIp");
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
		this.addProperty("province");
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
		this.addProperty("city");
	}

	public String getISP() {
		return ISP;
	}

	public void setISP(String ISP) {
		this.ISP = ISP;
		this.addProperty("ISP");
	}

}
