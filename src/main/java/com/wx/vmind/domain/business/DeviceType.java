/*
 * Holds one row of the deviceType table. Its columns mirror Device's, except that it has no
 * deviceId, datasubsource or connType. Static methods give the table name, the key name through a
 * mutable static field, and a sequence name. Every setter stores its value and passes the field
 * name to addProperty from BaseEntity. toString prints every field with the password masked.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class DeviceType extends BaseEntity{

	static final long serialVersionUID = -3084781770540761344L;

	/**
	 * New instances hold 0 in every int and null in every String and Timestamp.
	 */
	public DeviceType() {
		super();
	}

	/* device_type_id */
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
	/* description */
	protected String description;
	/* cityId */
	protected int cityId;
	/* dataSourceId */
	protected int dataSourceId;

	public static String getTableName() { return "deviceType"; }
	public static String primaryName = "deviceTypeId";
	/**
	 * Returns whatever primaryName holds at call time, since that public static field is not
	 * final.
	 */
	public static String getPrimaryName() { return primaryName; }
	public static String getSequenceName() { return "seq_device"; }
	
	public int getDeviceTypeId() {
		return deviceTypeId;
	}
	/**
	 * This setter pattern is used throughout: assign the field, then call addProperty with the
	 * literal field name. Rename both together.
	 */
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
	 * Keeps the password exactly as passed; masking happens only in toString.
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
	/**
	 * deleteTime is only stored; nothing here changes status when it is set.
	 */
	public void setDeleteTime(Timestamp deleteTime) {
		this.deleteTime = deleteTime;
		this.addProperty("deleteTime");
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}
	
	/**
	 * Uses the same layout as the other entities: one 'name = value ; ' line per field, ended by
	 * CR LF, with cityId and dataSourceId last. For example, status 1 prints 'status = 1 ; '.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("deviceTypeId = ").append(this.deviceTypeId).append(" ; \r\n");
		sb.append("name = ").append(this.name).append(" ; \r\n");
		sb.append("status = ").append(this.status).append(" ; \r\n");
		sb.append("location = ").append(this.location).append(" ; \r\n");
		sb.append("ip = ").append(this.ip).append(" ; \r\n");
		sb.append("account = ").append(this.account).append(" ; \r\n");
		// A non-null password, empty or not, shows as six asterisks; only null shows as null.
		sb.append("password = ").append(this.password == null ? "null" : "******").append(" ; \r\n");
		sb.append("osFlag = ").append(this.osFlag).append(" ; \r\n");
		sb.append("createTime = ").append(this.createTime).append(" ; \r\n");
		sb.append("lastModifyTime = ").append(this.lastModifyTime).append(" ; \r\n");
		sb.append("lastStopTime = ").append(this.lastStopTime).append(" ; \r\n");
		sb.append("deleteTime = ").append(this.deleteTime).append(" ; \r\n");
		sb.append("description = ").append(this.description).append(" ; \r\n");
		sb.append("cityId = ").append(this.cityId).append(" ; \r\n");
		sb.append("dataSourceId = ").append(this.dataSourceId).append(" ; \r\n");
		return sb.toString();
	}
	/**
	 * cityId and dataSourceId are plain ints, so an unset value and an explicit 0 look the same on
	 * the object.
	 */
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
	

}
