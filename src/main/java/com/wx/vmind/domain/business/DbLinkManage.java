package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	数据库链接
 */
public class DbLinkManage extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int cityid;//城市
	protected String dbLinkName;//链接名
	protected String ip;//IP
	protected String description;//描述

	public DbLinkManage(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "dbLinkManage";
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
		this.addProperty("cityid");
	}

	public String getDbLinkName() {
		return dbLinkName;
	}

	public void setDbLinkName(String dbLinkName) {
		this.dbLinkName = dbLinkName;
		this.addProperty("dbLinkName");
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
		this.addProperty("ip");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

}
