package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	数据库管理
 */
public class DbManage extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int dbId;//数据库编号
	protected String dbIp;//数据库IP
	protected int type;//类型
	protected int status;//状态
	protected String protocolTypeIds;//协议类型,逗号分隔
	protected String description;//描述

	public DbManage(){
	}

	public static String getTableName(){
		return "dbManage";
	}

	public static String getPrimaryName(){
		return "dbId";
	}

	public static String getSequenceName(){
		return "seq_dbManage";
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
		this.addProperty("dbId");
	}

	public String getDbIp() {
		return dbIp;
	}

	public void setDbIp(String dbIp) {
		this.dbIp = dbIp;
		this.addProperty("dbIp");
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		this.addProperty("type");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

	public String getProtocolTypeIds() {
		return protocolTypeIds;
	}

	public void setProtocolTypeIds(String protocolTypeIds) {
		this.protocolTypeIds = protocolTypeIds;
		this.addProperty("protocolTypeIds");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

}
