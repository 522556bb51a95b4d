/*
 * Binds a typed SQL NULL into one statement parameter slot. Each instance carries only a
 * java.sql.Types code; the shared VARCHAR, NUMERIC and TIMESTAMP constants cover common cases, and
 * valueOf builds a new instance for any other code.
 */
package com.wx.dbm.param;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 类CallableNullParam实现参数为空NULL传入
 * 
 * <p>
 * 类CallableNullParam实现参数为空NULL传入的功能。如批量更新操作传入为空的参数用NULL表示。
 * </p>
 *
 */
public class CallableNullParam implements CallableParam {
	
	protected int sqlType;
	
	/** 参数为NULL时,参数类型为VARCHAR */
	public static final CallableNullParam VARCHAR = new CallableNullParam(Types.VARCHAR);
	
	/** 参数为NULL时,参数类型为NUMERIC */
	public static final CallableNullParam NUMERIC = new CallableNullParam(Types.NUMERIC);
	
	/** 参数为NULL时,参数类型为TIMESTAMP */
	public static final CallableNullParam TIMESTAMP = new CallableNullParam(Types.TIMESTAMP);
	
	/**
	 * 构造一个类CallableNullParam对象
	 * 
	 * @param sqlType 参数类型
	 */
	public CallableNullParam(int sqlType) {
		this.sqlType = sqlType;
	}
	
	/**
	 * 生成一个类CallableNullParam对象
	 * 
	 * @param sqlType 参数类型
	 */
	public static CallableNullParam valueOf(int sqlType) {
		return new CallableNullParam(sqlType);
	}

	/**
	 * 传入参数为NULL
	 */
	@Override
	public void setObject(PreparedStatement statement, int index)
			throws SQLException {
		// The stored type code goes to setNull so the driver knows the column type even though no
		// value is sent; index is 1-based as in JDBC.
		statement.setNull(index, sqlType);
	}

	/**
	 * 返回null
	 */
	@Override
	public String toString() {
		return null;
	}
}
