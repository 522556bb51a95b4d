/*
 * Describes the default protocol columns for one protocol type: the type id and name, a set of
 * column names, their display descriptions, and the column types (number or character). Static
 * methods give the table name the entity maps to. Each setter assigns its field and then passes
 * that field's name to the inherited addProperty.
 */
package com.wx.vmind.tasks.domain.stat;

import com.wx.common.domain.BaseEntity;

public class StatAnalyzeItemParameter extends BaseEntity {

	/**
	 * A mixed-case literal, unlike the lowercase names that DataQueryRule returns.
	 */
	public static String getTableName() {
		return "baseStatAnalyzeItemParameter";
	}

	public static String getPrimaryName() {
		return "";
	}

	public static String getSequenceName() {
		return "";
	};

	/**
	 * 协议类型ID.
	 */
	protected int protocolTypeId;

	/**
	 * 协议类型名称.
	 */
	protected String protocolTypeName;

	/**
	 * 缺省的协议字段名集合.
	 */
	protected String protocolColumn;

	/**
	 * 缺省的协议字段名集合对应的中文描述.
	 */
	protected String protocolColumnName;

	/**
	 * 协议字段类型集合(数字或字符类型).
	 */
	protected String protocolColumnType;

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	/**
	 * The literal passed to addProperty repeats the field name, so renaming a field means changing
	 * that literal too; calling a setter twice passes the same name twice.
	 */
	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
		addProperty("protocolTypeId");
	}

	public String getProtocolTypeName() {
		return protocolTypeName;
	}

	public void setProtocolTypeName(String protocolTypeName) {
		this.protocolTypeName = protocolTypeName;
		addProperty("protocolTypeName");
	}

	public String getProtocolColumn() {
		return protocolColumn;
	}

	public void setProtocolColumn(String protocolColumn) {
		this.protocolColumn = protocolColumn;
		addProperty("protocolColumn");
	}

	public String getProtocolColumnName() {
		return protocolColumnName;
	}

	public void setProtocolColumnName(String protocolColumnName) {
		this.protocolColumnName = protocolColumnName;
		addProperty("protocolColumnName");
	}

	public String getProtocolColumnType() {
		return protocolColumnType;
	}

	public void setProtocolColumnType(String protocolColumnType) {
		this.protocolColumnType = protocolColumnType;
		addProperty("protocolColumnType");
	}

}
