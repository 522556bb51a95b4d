/*
 * Registers an Oracle array type as an OUT parameter of a callable statement and stores each
 * returned array as a plain Java array under its database id. The constructor rejects any driver
 * that is not the Oracle one and resolves the type name through the column-name lookup. setObject
 * runs before execution; addOutValue receives the driver's value afterwards.
 */
package com.wx.dbmp.param.oracle;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.driver.oracle.OracleDbDriver;
import com.wx.dbm.param.CallableOutParam;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.ARRAY;

public class CallableOracleArrayOutParam extends CallableOutParam {
	protected String arrayName;

	public CallableOracleArrayOutParam(String arrayName) throws SQLException {
		super(Types.ARRAY);
		if (!(DbmFactory.getDbDriver() instanceof OracleDbDriver))
			throw new SQLException("oracle array param only used by oracle db");

		// 填充数组名称，从列名称库中查找是否有对应列
		this.arrayName = DbmFactory.getDbUtils().getColumnName(arrayName);
	}

	public void setObject(PreparedStatement statement, int parameterIndex)
			throws SQLException {
		// Plain prepared statements get no registration, so the parameter has no effect on them.
		if (statement instanceof CallableStatement)
			// 注册输出参数
			((CallableStatement) statement).registerOutParameter(parameterIndex,
					sqlType, arrayName);
	}

	public synchronized void addOutValue(int dbId, Object value)
			throws SQLException {
		// The cast expects an oracle.sql.ARRAY; getArray turns it into a Java array, so
		// outValueMap holds elements rather than the driver object.
		outValueMap.put(dbId, ((ARRAY) value).getArray());
	}

	@Override
	public String toString() {
		return "{out oracle_array}";
	}
}
