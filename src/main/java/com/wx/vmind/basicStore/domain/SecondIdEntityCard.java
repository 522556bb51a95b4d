/*
 * Maps one card record to an object extending BaseEntity, keyed by the card code rather than a
 * generated number. Each setter stores its value and passes the field name to the inherited
 * addProperty. setPhoto alone also passes java.sql.Types.BLOB, giving the byte array an explicit
 * SQL type. Static methods return the table and key-column names.
 */
package com.wx.vmind.basicStore.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;
import java.sql.Types;

public class SecondIdEntityCard extends BaseEntity{
    private String servicecode;
	private String username;
	private String identitycardcode;
	private String sex;
	private String nationality;
	/**
	 * birthday and the two validity times are full Timestamps, so whatever time of day the caller
	 * passes is kept.
	 */
	private Timestamp birthday;
	private String address;
	private String provideunit;
	private Timestamp effectivebegin;
	private Timestamp effectiveend;
	/**
	 * Kept as a raw byte array, with no size limit checked here.
	 */
	private byte[] photo;
	private Timestamp checkintime;
	private Timestamp modifytime;
	/**
	 * inputsource, datasource and cityid have no initializer, so they read 0 until set, not -1.
	 */
	private int inputsource;
	private int datasource;
	private int cityid;
	private String remark;
	private String extend1;
	private String extend2;
	private String extend3;
	private String extend4;
	
	public static String getTableName() {
		return "secondidentitycard";
	}

	public static String getPrimaryName() {
		// The key column is identitycardcode, a String field set through setIdentitycardcode, so
		// this class has no numeric id.
		return "identitycardcode";
	}

	public static String getSequenceName() {
		return "";
	}
	public String getServicecode() {
		return servicecode;
	}
	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
		this.addProperty("servicecode");
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
		this.addProperty("username");
	}
	public String getIdentitycardcode() {
		return identitycardcode;
	}
	public void setIdentitycardcode(String identitycardcode) {
		// The key field is stored and named like any other field; nothing here checks its length
		// or format.
		this.identitycardcode = identitycardcode;
		this.addProperty("identitycardcode");
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
		this.addProperty("sex");
	}
	public String getNationality() {
		return nationality;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
		this.addProperty("nationality");
	}
	public Timestamp getBirthday() {
		return birthday;
	}
	public void setBirthday(Timestamp birthday) {
		this.birthday = birthday;
		this.addProperty("birthday");
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
		this.addProperty("address");
	}
	public String getProvideunit() {
		return provideunit;
	}
	public void setProvideunit(String provideunit) {
		this.provideunit = provideunit;
		this.addProperty("provideunit");
	}
	/**
	 * 
	 * @return 身份证有效期开始时间
	 */
	public Timestamp getEffectivebegin() {
		return effectivebegin;
	}
	/**
	 * 
	 * @param effectivebegin 
	 *            身份证有效期开始时间
	 */
	public void setEffectivebegin(Timestamp effectivebegin) {
		// No check ties effectivebegin to effectiveend, so a begin time after the end time is
		// stored as given.
		this.effectivebegin = effectivebegin;
		this.addProperty("effectivebegin");
	}
	/**
	 * 
	 * @return 身份证有效期结束时间
	 */
	public Timestamp getEffectiveend() {
		return effectiveend;
	}
	/**
	 * 
	 * @param effectiveend
	 *            身份证有效期结束时间
	 */
	public void setEffectiveend(Timestamp effectiveend) {
		this.effectiveend = effectiveend;
		this.addProperty("effectiveend");
	}
	public byte[] getPhoto() {
		return photo;
	}
	public void setPhoto(byte[] photo) {
		// The array is kept by reference, not copied, so later writes by the caller into it show
		// up in this object.
		this.photo = photo;
		// Uses the two-argument addProperty with java.sql.Types.BLOB, unlike the string and time
		// setters, which pass the name alone.
		this.addProperty("photo", Types.BLOB);
	}
	public Timestamp getCheckintime() {
		return checkintime;
	}
	public void setCheckintime(Timestamp checkintime) {
		// Timestamps are mutable and kept by reference, so reusing the passed object for another
		// row also changes this one.
		this.checkintime = checkintime;
		this.addProperty("checkintime");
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
		// The extend fields take any string or null and pass their own names.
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
