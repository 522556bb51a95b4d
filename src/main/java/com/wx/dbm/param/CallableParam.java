package com.wx.dbm.param;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 接口CallableParam定义了存储过程的参数接口
 *
 */
public interface CallableParam {

	/**
	 * 设置参数的值
	 * 
	 * @param statement 存储过程语句
	 * @param index 参数在存储过程语句中的索引
	 */
	public void setObject(PreparedStatement statement, int index) throws SQLException;
}
