/*
 * Maps one MAC pool record to an object extending BaseEntity. Each setter stores its value and
 * then passes the field's lower-case name to the inherited addProperty, while the getters only
 * return the stored value. Static methods return the table, key-column and sequence names as fixed
 * strings. No setter validates its value.
 */
package com.wx.vmind.basicStore.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class MacPool extends BaseEntity {
	/**
	 * Unlike the other numeric fields, it has no initial value, so it reads 0 until setMacpoolid
	 * runs.
	 */
	private long macpoolid;
	private String usermac;
	private String dialaccount;
	private String dialphone;
	private String servicecode;
	private String realitynamecardnum;
	private String clientnum;
	/**
	 * userip and the three int code fields start at -1 and return -1 until set.
	 */
	private long userip=-1;
	/**
	 * Timestamps are kept as the caller's own objects. capturetime and offtime are independent,
	 * and no setter checks that one comes before the other.
	 */
	private Timestamp capturetime;
	private Timestamp offtime;
	private String realname;
	private String identitycard;
	private String contactphone;
	private String homeaddress;
	private String machineserialnumber;
	private String machineconfigure;
	private Timestamp createtime;
	private Timestamp modifytime;
	private int inputsource =-1;
	private int datasource =-1;
	private int cityid =-1;
	private String remark;
	private String extend1;
	private String extend2;
	private String extend3;
	private String extend4;

	/**
	 * Static, so the table name is available without an instance.
	 */
	public static String getTableName() {
        return "macpool";
     }
     public static String getPrimaryName() {
        // Names macpoolid as the key column, the same string that setMacpoolid passes to
        // addProperty.
        return "macpoolid";
     }
     public static String getSequenceName() {
        // Returns a fixed sequence name. Nothing in this class reads it, so macpoolid is assigned
        // only through setMacpoolid.
        return "seq_radiusstock";
     }
	public long getMacpoolid() {
		return macpoolid;
	}

	public void setMacpoolid(long macpoolid) {
		this.macpoolid = macpoolid;
		// Every setter passes its field's lower-case name after storing the value, so the name
		// string must change along with any field rename.
		this.addProperty("macpoolid");
	}

	public String getUsermac() {
		return usermac;
	}

	public void setUsermac(String usermac) {
		this.usermac = usermac;
		// Stored as text, with no format check on the value.
		this.addProperty("usermac");
	}

	public String getDialaccount() {
		return dialaccount;
	}

	public void setDialaccount(String dialaccount) {
		this.dialaccount = dialaccount;
		this.addProperty("dialaccount");
	}

	public String getDialphone() {
		return dialphone;
	}

	public void setDialphone(String dialphone) {
		this.dialphone = dialphone;
		this.addProperty("dialphone");
	}

	public String getServicecode() {
		return servicecode;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
		this.addProperty("servicecode");
	}

	public String getRealitynamecardnum() {
		return realitynamecardnum;
	}

	public void setRealitynamecardnum(String realitynamecardnum) {
		this.realitynamecardnum = realitynamecardnum;
		this.addProperty("realitynamecardnum");
	}

	public String getClientnum() {
		return clientnum;
	}

	public void setClientnum(String clientnum) {
		this.clientnum = clientnum;
		this.addProperty("clientnum");
	}

	public long getUserip() {
		return userip;
	}

	/**
	 * Any long is accepted, including -1 and other negatives.
	 */
	public void setUserip(long userip) {
		this.userip = userip;
		this.addProperty("userip");
	}

	public Timestamp getCapturetime() {
		return capturetime;
	}

	public void setCapturetime(Timestamp capturetime) {
		this.capturetime = capturetime;
		this.addProperty("capturetime");
	}

	public Timestamp getOfftime() {
		return offtime;
	}

	public void setOfftime(Timestamp offtime) {
		this.offtime = offtime;
		this.addProperty("offtime");
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
		this.addProperty("realname");
	}

	public String getIdentitycard() {
		return identitycard;
	}

	public void setIdentitycard(String identitycard) {
		// Stored as a String, so leading zeros or letters in the value survive unchanged.
		this.identitycard = identitycard;
		this.addProperty("identitycard");
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
		this.addProperty("contactphone");
	}

	public String getHomeaddress() {
		return homeaddress;
	}

	public void setHomeaddress(String homeaddress) {
		this.homeaddress = homeaddress;
		this.addProperty("homeaddress");
	}

	public String getMachineserialnumber() {
		return machineserialnumber;
	}

	public void setMachineserialnumber(String machineserialnumber) {
		this.machineserialnumber = machineserialnumber;
		this.addProperty("machineserialnumber");
	}

	public String getMachineconfigure() {
		return machineconfigure;
	}

	public void setMachineconfigure(String machineconfigure) {
		this.machineconfigure = machineconfigure;
		this.addProperty("machineconfigure");
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
		this.addProperty("createtime");
	}

	public Timestamp getModifytime() {
		return modifytime;
	}

	public void setModifytime(Timestamp modifytime) {
		this.modifytime = modifytime;
		this.addProperty("modifytime");
	}

	public int getInputsource() {
		return inputsource;
	}

	public void setInputsource(int inputsource) {
		this.inputsource = inputsource;
		this.addProperty("inputsource");
	}

	public int getDatasource() {
		return datasource;
	}

	public void setDatasource(int datasource) {
		// inputsource, datasource and cityid accept any int; no list of codes is checked.
		this.datasource = datasource;
		this.addProperty("datasource");
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
		this.addProperty("cityid");
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
		this.addProperty("remark");
	}

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		// The extend fields take any string or null and pass their names like the rest.
		this.extend1 = extend1;
		this.addProperty("extend1");
	}

	public String getExtend2() {
		return extend2;
	}

	public void setExtend2(String extend2) {
		this.extend2 = extend2;
		this.addProperty("extend2");
	}

	public String getExtend3() {
		return extend3;
	}

	public void setExtend3(String extend3) {
		this.extend3 = extend3;
		this.addProperty("extend3");
	}

	public String getExtend4() {
		return extend4;
	}

	public void setExtend4(String extend4) {
		this.extend4 = extend4;
		this.addProperty("extend4");
	}

}
