/*
 * Builds an Oracle collection value from Java objects and binds it as an IN parameter. The
 * constructors reduce their input to an Object[]: int and long arrays are boxed element by
 * element, and a null primitive array becomes an empty one. init then checks the driver and
 * resolves the type name. setObject unwraps the pooled connection to reach the driver connection
 * that the ARRAY descriptor needs. toString builds a short summary once and caches it.
 */
package com.wx.dbmp.param.oracle;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.driver.oracle.OracleDbDriver;
import com.wx.dbm.param.CallableParam;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

import org.apache.commons.dbcp.PoolableConnection;

public class CallableOracleArrayParam implements CallableParam {
	protected String arrayName;

	protected Object[] objects;

	protected String display;

	protected String type;

	public CallableOracleArrayParam(String arrayName, Object[] objects) throws SQLException {
		init(arrayName, objects);
	}

	public CallableOracleArrayParam(String arrayName, int[] arrs) throws SQLException {
		// A null primitive array gives length 0, so an empty Oracle array is bound rather than
		// null.
		int length = 0;
		if (arrs != null)
			length = arrs.length;
		// Set before init so that toString shows the primitive name instead of a boxed class name.
		type = "int";
		Object[] objects = new Object[length];
		for (int i = 0; i < length; i++)
			objects[i] = arrs[i];
		init(arrayName, objects);
	}

	public CallableOracleArrayParam(String arrayName, long[] arrs) throws SQLException {
		int length = 0;
		if (arrs != null)
			length = arrs.length;
		type = "long";
		Object[] objects = new Object[length];
		for (int i = 0; i < length; i++)
			objects[i] = arrs[i];
		init(arrayName, objects);
	}

	protected void init(String arrayName, Object[] objects) throws SQLException {
		if (!(DbmFactory.getDbDriver() instanceof OracleDbDriver))
			throw new SQLException("oracle array param only used by oracle db");

		// 填充数组名称，从列名称库中查找是否有对应列
		this.arrayName = DbmFactory.getDbUtils().getColumnName(arrayName);
		this.objects = objects;
	}

	/**
	 * 为statement设置参数，用于PreparedStatement设置参数
	 * 
	 * @param statement
	 *            要设置参数的预处理声明
	 * @param parameterIndex
	 *            参数位置
	 * @throws SQLException
	 */
	public void setObject(PreparedStatement statement, int parameterIndex) throws SQLException {
		// 获取元数据所属的Connection
		Connection connection = statement.getConnection().getMetaData().getConnection();
		// 取出连接池包装下的实际连接
		connection = ((PoolableConnection) connection).getDelegate();
		// 创建描述类
		ArrayDescriptor descriptor = ArrayDescriptor.createDescriptor(arrayName, connection);
		// 创建数组
		ARRAY array = new ARRAY(descriptor, connection, objects);
		// 设置参数
		statement.setObject(parameterIndex, array);
	}

	/**
	 * 给定参数输出的对象
	 * 
	 * @return 返回需要显示的对象
	 */
	public String toString() {
		if (display != null)
			return display;

		StringBuffer sb = new StringBuffer();
		sb.append("CallableOracleArrayParam(");
		sb.append(arrayName);
		// A null or empty array prints as "CallableOracleArrayParam(name, [])".
		if (objects != null && objects.length != 0) {
			sb.append(", ");
			// 设置type
			if (type == null) {
				// 获取objects类型
				if (objects[0] != null && objects[0].getClass() != null)
					type = objects[0].getClass().getName();
				else
					type = "null";
			}
			// When no primitive type was recorded, type comes from the first element's class name,
			// or "null" if that element is null, and is kept for later calls.
			sb.append(type);
			sb.append("[");
			// 参数<=5
			for (int i = 0; i < 5 && i < objects.length; i++) {
				Object obj = objects[i];
				sb.append(String.valueOf(obj));
				sb.append(", ");
			}
			// Example: with 7 elements the first five are printed, each followed by ", ", then
			// "...7". With 3 elements the trailing ", " is deleted, giving "[1, 2, 3]".
			if (objects.length > 5) {
				sb.append("...").append(objects.length);
			} else {// 删除最后面的", "
				sb.delete(sb.length() - 2, sb.length());
			}
			sb.append("])");
		} else
			sb.append(", [])");

		// Cached, so later changes to objects or type do not show in the text.
		display = sb.toString();
		return display;
	}
}
