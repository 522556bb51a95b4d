package com.wx.vmind.users.domain;

import com.wx.vmind.domain.business.UserDataSource;

/**
 * 用户数据源权限，带数据源配置(dataSourceSetting)、数据库(dbManage)和机构信息
 */
public class UserDataSourceEx extends UserDataSource {

	static final long serialVersionUID = 1L;

	private int cityId;
	private String cityName;
	private String proviceName;
	private int dataSourceId;
	private String dataSourceName;
	private int systemId;
	private int dbId;
	private int connectType;
	private String dbIp;
	private int dbType;
	private String protocolTypeIds;
	private int isShare;

	/**
	 * 城市ID-数据源ID-连接类型
	 */
	public String getCiytSourceConnectId() {
		return this.cityId + "-" + this.dataSourceId + "-" + this.connectType;
	}

	/**
	 * 城市ID-数据源ID-系统ID-连接类型
	 */
	public String getCiytSourceSystemConnectId() {
		return this.cityId + "-" + this.dataSourceId + "-" + this.systemId + "-" + this.connectType;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProviceName() {
		return proviceName;
	}

	public void setProviceName(String proviceName) {
		this.proviceName = proviceName;
	}

	public int getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceId(int dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public String getDbIp() {
		return dbIp;
	}

	public void setDbIp(String dbIp) {
		this.dbIp = dbIp;
	}

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

	public String getProtocolTypeIds() {
		return protocolTypeIds;
	}

	public void setProtocolTypeIds(String protocolTypeIds) {
		this.protocolTypeIds = protocolTypeIds;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
}
