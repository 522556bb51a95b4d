/*
 * Holds one column setting stored in the "columnsetting" table: a system id, a user id, a column
 * name, a protocol type and a queue value. Each setter stores its value and then passes the
 * property's name to the inherited addProperty; assigning a field any other way skips that call.
 */
package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class Column extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private Integer systemid;
	
	private Long usersid;
	
	private String columnname;

	private Long protocoltype;
	private Long queue;

	public Integer getSystemid() {
		return systemid;
	}

	public void setSystemid(Integer systemid) {
		this.systemid = systemid;
		addProperty("systemid");
	}

	public Long getUsersid() {
		return usersid;
	}

	public void setUsersid(Long usersid) {
		this.usersid = usersid;
		addProperty("usersid");
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
		addProperty("columnname");
	}

	public Long getProtocoltype() {
		return protocoltype;
	}

	public void setProtocoltype(Long protocoltype) {
		this.protocoltype = protocoltype;
		addProperty("protocoltype");
	}

	public Long getQueue() {
		return queue;
	}

	public void setQueue(Long queue) {
		this.queue = queue;
		addProperty("queue");
	}

	public static String getTableName() {
		return "columnsetting";
	}
	/**
	 * Returns null, so this entity supplies no sequence name, unlike getTableName.
	 */
	public static String getSequenceName(){
		return null;
	}
}
