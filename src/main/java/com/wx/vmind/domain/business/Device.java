/*
 * Holds one row of the device table as a mutable bean. Static methods give the table name, the key
 * column name and the sequence name, while each instance carries one field per column. Every
 * setter writes its field and then passes that field's name to addProperty, inherited from
 * BaseEntity, so the base class learns of each value set through a setter. Writing a protected
 * field directly skips that call. toString prints the fields as labelled lines and masks the
 * password.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * device 表对应的实体类
 */ 
public class Device extends BaseEntity{

	/** 类名 */
	public static String getClassName() { return Device.class.getName(); }
	/* 表名 */
	public static String getTableName() { return "device"; }
	/* 主键名 */
	public static String primaryName = "deviceId";
	/**
	 * Reads the public static, non-final primaryName field rather than a literal, so reassigning
	 * that field changes what this returns for every caller in the JVM.
	 */
	public static String getPrimaryName() { return primaryName;	}
	/* 对应表的seq */
	public static String getSequenceName() {	return "seq_device"; }
 
	static final long serialVersionUID = 6692772826465341412L;
	
	
	/**
	 * Primitives start at 0 and references at null, so a fresh Device reports deviceId 0 and every
	 * Timestamp as null until a setter runs.
	 */
	public Device() {
		super();
	}
	
	/* device_id */
	protected long deviceId;
	/* device type id */
	protected int deviceTypeId;
	/* name */
	protected String name;
	/* status */
	protected int status;
	/* location */
	protected String location;
	/* ip */
	protected String ip;
	/* account */
	protected String account;
	/* password */
	protected String password;
	/* OS flag */
	protected int osFlag;
	/* create time */
	protected Timestamp createTime;
	/* lastModifyTime */
	protected Timestamp lastModifyTime;
	/* lastStopTime */
	protected Timestamp lastStopTime;
	/* deleteTime */
	protected Timestamp deleteTime;
	/* cityId */
	protected int cityId;
	/* dataSourceId */
	protected int dataSourceId;
	/* datasubsource */
	protected int datasubsource;
	/* description */
	protected String description;
	/**0:未配置\r\nSNMP=1 \r\nWMI=2\r\n3:logmin=3 */
	protected int connType;
	
	public long getDeviceId() {
		return deviceId;
	}

	/**
	 * Every setter below follows this pattern: assign the field, then pass its name as a string to
	 * addProperty. The string is spelled exactly like the field, so renaming a field means
	 * renaming this literal too, to keep them in step.
	 */
	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
		this.addProperty("deviceId");
	}

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
		this.addProperty("deviceTypeId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
		this.addProperty("location");
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
		this.addProperty("ip");
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
		this.addProperty("account");
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stores the password exactly as given, with no hashing or encoding here; only toString hides
	 * it.
	 */
	public void setPassword(String password) {
		this.password = password;
		this.addProperty("password");
	}

	public int getOsFlag() {
		return osFlag;
	}

	public void setOsFlag(int osFlag) {
		this.osFlag = osFlag;
		this.addProperty("osFlag");
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
		this.addProperty("createTime");
	}

	public Timestamp getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Timestamp lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
		this.addProperty("lastModifyTime");
	}

	public Timestamp getLastStopTime() {
		return lastStopTime;
	}

	public void setLastStopTime(Timestamp lastStopTime) {
		this.lastStopTime = lastStopTime;
		this.addProperty("lastStopTime");
	}

	public Timestamp getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(Timestamp deleteTime) {
		this.deleteTime = deleteTime;
		this.addProperty("deleteTime");
	}


	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
		this.addProperty("cityId");
	}

	public int getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceId(int dataSourceId) {
		this.dataSourceId = dataSourceId;
		this.addProperty("dataSourceId");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}
	
	public int getConnType() {
		return connType;
	}

	/**
	 * Accepts any int, and the codes listed on the field are not checked.
	 */
	public void setConnType(int connType) {
		this.connType = connType;
		this.addProperty("connType");
	}

	
	/**
	 * Builds one 'name = value ; ' line per field, each ended by CR LF. For example, deviceId 42
	 * and name null give 'deviceId = 42 ; ' and 'name = null ; ', because StringBuffer appends a
	 * null reference as the text null. Timestamps print through Timestamp.toString.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("deviceId = ").append(this.deviceId).append(" ; \r\n");
		sb.append("deviceTypeId = ").append(this.deviceTypeId).append(" ; \r\n");
		sb.append("name = ").append(this.name).append(" ; \r\n");
		sb.append("status = ").append(this.status).append(" ; \r\n");
		sb.append("location = ").append(this.location).append(" ; \r\n");
		sb.append("ip = ").append(this.ip).append(" ; \r\n");
		sb.append("account = ").append(this.account).append(" ; \r\n");
		// A set password, even an empty one, prints as six asterisks, and only a null one prints
		// as null, so the real value never appears in this string.
		sb.append("password = ").append(this.password == null ? "null" : "******").append(" ; \r\n");
		sb.append("osFlag = ").append(this.osFlag).append(" ; \r\n");
		sb.append("createTime = ").append(this.createTime).append(" ; \r\n");
		sb.append("lastModifyTime = ").append(this.lastModifyTime).append(" ; \r\n");
		sb.append("lastStopTime = ").append(this.lastStopTime).append(" ; \r\n");
		sb.append("deleteTime = ").append(this.deleteTime).append(" ; \r\n");
		sb.append("cityId = ").append(this.cityId).append(" ; \r\n");
		sb.append("dataSourceId = ").append(this.dataSourceId).append(" ; \r\n");
		sb.append("datasubsource = ").append(this.datasubsource).append(" ; \r\n");
		sb.append("description = ").append(this.description).append(" ; \r\n");
		return sb.toString();
	}

	public int getDatasubsource() {
		return datasubsource;
	}

	/**
	 * Same setter pattern as above; the literal keeps the lowercase s exactly as the field is
	 * declared.
	 */
	public void setDatasubsource(int datasubsource) {
		this.datasubsource = datasubsource;
		this.addProperty("datasubsource");
	}
	
}
