package com.calbedor.webra.beans;

/**
 * 缓存的一条检索语句
 */
public class TRSSQL {
	private String sql;

	public TRSSQL(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
