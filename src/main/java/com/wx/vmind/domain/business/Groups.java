/*
 * Holds one row of the groups table: name, status, city, an advanced case-source flag and
 * lifecycle timestamps. Static methods name the table, the groupsId key column and the seq_groups
 * sequence. Setters store each value and report the field name to addProperty from BaseEntity, and
 * toString prints labelled lines.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class Groups extends BaseEntity{

	static final long serialVersionUID = -6539452341866953704L;
	
	/**
	 * groupsId starts at 0, and supperCaseFlag starts at null.
	 */
	public Groups() {
		super();
	}
	
	/* groups_id */
	protected int groupsId;
	/* name */
	protected String name;
	/* create time */
	protected Timestamp createTime;
	/* lastModifyTime */
	protected Timestamp lastModifyTime;
	/* status */
	protected int status;
	/* deleteTime */
	protected Timestamp deleteTime;
	/* description */
	protected String description;
	/* supperCaseFlag 标识组的高级案源属性 */
	protected String supperCaseFlag;
	/* cityId */
	protected int cityId;
	
	
	public static String getTableName() { return "groups"; }
	public static String getPrimaryName() { return "groupsId"; }
	public static String getSequenceName() { return "seq_groups"; }
	
	public int getGroupsId() {
		return groupsId;
	}
	/**
	 * Same setter pattern as the other entities: the literal matches the field name and must
	 * change along with it.
	 */
	public void setGroupsId(int groupsId) {
		this.groupsId = groupsId;
		this.addProperty("groupsId");
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}
	public Timestamp getDeleteTime() {
		return deleteTime;
	}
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
	 * Builds 'name = value ; ' lines, each ended by CR LF, for groupsId through description. For
	 * example, groupsId 3 gives 'groupsId = 3 ; '.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("groupsId = ").append(this.groupsId).append(" ; \r\n");
		sb.append("name = ").append(this.name).append(" ; \r\n");
		sb.append("createTime = ").append(this.createTime).append(" ; \r\n");
		sb.append("lastModifyTime = ").append(this.lastModifyTime).append(" ; \r\n");
		sb.append("status = ").append(this.status).append(" ; \r\n");
		sb.append("deleteTime = ").append(this.deleteTime).append(" ; \r\n");
		sb.append("description = ").append(this.description).append(" ; \r\n");
		return sb.toString();
	}
	public String getSupperCaseFlag() {
		return supperCaseFlag;
	}
	/**
	 * supperCaseFlag is a String, so any text is accepted without checking.
	 */
	public void setSupperCaseFlag(String supperCaseFlag) {
		this.supperCaseFlag = supperCaseFlag;
		this.addProperty("supperCaseFlag");
	}
	public int getCityId() {
		return cityId;
	}
	/**
	 * cityId is a plain int, so an unset value and an explicit 0 look the same on the object.
	 */
	public void setCityId(int cityId) {
		this.cityId = cityId;
		this.addProperty("cityId");
	}
	

}
