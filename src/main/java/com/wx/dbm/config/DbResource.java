package com.wx.dbm.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个数据源（db-resource）。按 dbId 排序；compareTo 也接受 Integer，以便按 dbId 二分查找。
 */
public class DbResource implements Comparable<Object> {
	/**
	 * 连接池类型：1 为 Spring 中配置的 DBCP 数据源（bean 名由 resource-name 得出）
	 */
	public static final int DBPOOL_SPRING_DBCP = 1;

	private int dbId;
	private boolean enable;
	private boolean jdbcConnect;
	private String description;
	private String resourceName;
	private String driver;
	private String url;
	private String username;
	private String password;
	private int dbpoolType;
	private Map<String, Object> info = new HashMap<String, Object>();

	public int compareTo(Object o) {
		int other = (o instanceof DbResource) ? ((DbResource) o).getDbId() : ((Integer) o).intValue();
		return dbId < other ? -1 : (dbId == other ? 0 : 1);
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean getJdbcConnect() {
		return jdbcConnect;
	}

	public void setJdbcConnect(boolean jdbcConnect) {
		this.jdbcConnect = jdbcConnect;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDbpoolType(int dbpoolType) {
		this.dbpoolType = dbpoolType;
	}

	public boolean isSpringDBCPConnect() {
		return dbpoolType == DBPOOL_SPRING_DBCP;
	}

	/**
	 * 连接状态信息（connectBegin、connectErr、maxActive ...）
	 */
	public void setInfo(String name, Object value) {
		synchronized (info) {
			info.put(name, value);
		}
	}

	/**
	 * 数据库主机，取自 url：jdbc:oracle:thin:@host:1521:sid 或 jdbc:mariadb://host:3306/db
	 */
	public String getDbIp() {
		if (url == null) {
			return null;
		}
		int begin = url.indexOf('@') >= 0 ? url.indexOf('@') + 1 : Math.max(url.indexOf("//"), 0);
		while (begin < url.length() && url.charAt(begin) == '/') {
			begin++;
		}
		int end = begin;
		while (end < url.length() && ":/;?".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return url.substring(begin, end);
	}
}
