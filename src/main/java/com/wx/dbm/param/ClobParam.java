/*
 * Sends text as an Oracle CLOB parameter: the constructor turns the string into bytes, and
 * setObject wraps them in a CLOB created on the statement's Oracle connection.
 */
package com.wx.dbm.param;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.sql.CLOB;

/**
 * 类ClobParam实现oracle大文本(CLOB)参数传入
 * 
 * <p>
 * 类ClobParam实现oracle大文本(CLOB)参数传入的功能。
 * </p>
 *
 */
public class ClobParam implements CallableParam {
	
	private byte[] data;

	/**
	 * 生成一个类ClobParam对象
	 * 
	 * @param data 大文本数据
	 * @throws SQLException 
	 */
	public ClobParam(String data) throws SQLException {
		
		// Null and empty strings both yield a zero-length array.
		if ((data == null) || (data.length() == 0)) {

			// 构造空的CLOB参数
			this.data = new byte[0];
		} else {
			// Uses the platform default charset.
			this.data = data.getBytes();
		}
	}

	/**
	 * 传入参数为CLOB
	 */
	public void setObject(PreparedStatement statement, int index) throws SQLException {
		
		OracleConnection conn = (OracleConnection)statement.getConnection().getMetaData().getConnection();
		CLOB clob = new CLOB(conn);
		clob.setLocator(data);
		statement.setObject(index, clob);
	}
}
