package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	基础库组配置
 */
public class BaseDbGroupConfig extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected String baseDbGroupName;//组名
	protected int cityId;//城市
	protected String dbId;//数据库编号
	protected String dbIp;//数据库IP
	protected String cityAnalysisIP;//城市分析库IP

	public BaseDbGroupConfig(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "basedbGroupConfig";
	}

	public String getBaseDbGroupName() {
		return baseDbGroupName;
	}

	public void setBaseDbGroupName(String baseDbGroupName) {
		this.baseDbGroupName = baseDbGroupName;
		this.addProperty("baseDbGroupName");
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
		this.addProperty("cityId");
	}

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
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

	public String getCityAnalysisIP() {
		return cityAnalysisIP;
	}

	public void setCityAnalysisIP(String cityAnalysisIP) {
		this.cityAnalysisIP = cityAnalysisIP;
		this.addProperty("cityAnalysisIP");
	}

}
