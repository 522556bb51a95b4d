package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;

/**
 * 	海量数据应用
 */
public class Application extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int massDataAppId;//编号
	protected String name;//名称
	protected Timestamp beginTime;//开始时间
	protected Timestamp endTime;//结束时间
	protected String description;//描述
	protected int status;//状态
	protected int type;//类型
	protected String dataSourceSettingIds;//数据源设置,分号分隔

	public Application(){
	}

	public static String getTableName(){
		return "application";
	}

	public static String getPrimaryName(){
		return "massDataAppId";
	}

	public static String getSequenceName(){
		return "seq_application";
	}

	public int getMassDataAppId() {
		return massDataAppId;
	}

	public void setMassDataAppId(int massDataAppId) {
		this.massDataAppId = massDataAppId;
		this.addProperty("massDataAppId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public Timestamp getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
		this.addProperty("beginTime");
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
		this.addProperty("endTime");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		this.addProperty("type");
	}

	public String getDataSourceSettingIds() {
		return dataSourceSettingIds;
	}

	public void setDataSourceSettingIds(String dataSourceSettingIds) {
		this.dataSourceSettingIds = dataSourceSettingIds;
		this.addProperty("dataSourceSettingIds");
	}

}
