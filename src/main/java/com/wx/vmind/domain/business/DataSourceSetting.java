package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	数据源设置
 */
public class DataSourceSetting extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int dataSourceSettingId;//编号
	protected int cityId;//城市
	protected int dataSourceId;//数据源
	protected int systemId;//系统
	protected int dbId;//数据库编号
	protected int connectType;//连接类型
	protected int mainAnalysis;//主分析库
	protected String dsKey;//数据源key
	protected String name;//名称

	public DataSourceSetting(){
	}

	public static String getTableName(){
		return "dataSourceSetting";
	}

	public static String getPrimaryName(){
		return "dataSourceSettingId";
	}

	public static String getSequenceName(){
		return "seq_dataSourceSetting";
	}

	public int getDataSourceSettingId() {
		return dataSourceSettingId;
	}

	public void setDataSourceSettingId(int dataSourceSettingId) {
		this.dataSourceSettingId = dataSourceSettingId;
		this.addProperty("dataSourceSettingId");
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

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
		this.addProperty("systemId");
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
		this.addProperty("dbId");
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
		this.addProperty("connectType");
	}

	public int getMainAnalysis() {
		return mainAnalysis;
	}

	public void setMainAnalysis(int mainAnalysis) {
		this.mainAnalysis = mainAnalysis;
		this.addProperty("mainAnalysis");
	}

	public String getDsKey() {
		return dsKey;
	}

	public void setDsKey(String dsKey) {
		this.dsKey = dsKey;
		this.addProperty("dsKey");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

}
