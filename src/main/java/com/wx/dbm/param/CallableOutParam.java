/*
 * Marks a stored-procedure OUT parameter and holds returned values keyed by database ID. setObject
 * registers the OUT slot on the statement, addOutValue records one value per ID, and getDbIds and
 * getOutValue read them back.
 */
package com.wx.dbm.param;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 类CallableOutParam实现存储过程输出参数
 * 
 * <p>
 * 类CallableOutParam实现存储过程输出参数的注册，并按数据库ID保存各数据库返回的输出值。
 * </p>
 *
 */
public class CallableOutParam implements CallableParam {
	
	protected int sqlType;
	protected Map<Integer, Object> outValueMap = new HashMap<Integer, Object>();
	
	/**
	 * 构造一个类CallableOutParam对象
	 * 
	 * @param sqlType 参数类型
	 */
	public CallableOutParam(int sqlType) {
		this.sqlType = sqlType;
	}
	
	/**
	 * 生成一个类CallableOutParam对象
	 * 
	 * @param sqlType 参数类型
	 */
	public static CallableOutParam valueOf(int sqlType) {
		return new CallableOutParam(sqlType);
	}
	
	/**
	 * 注册输出参数
	 */
	@Override
	public void setObject(PreparedStatement statement, int index) throws SQLException {
		
		// Only a CallableStatement can register OUT parameters; for a plain PreparedStatement the
		// slot is left unbound.
		if (statement instanceof CallableStatement) {
			((CallableStatement)statement).registerOutParameter(index, sqlType);
		}
	}
	
	/**
	 * Adding twice for the same dbId keeps only the later value.
	 */
	public synchronized void addOutValue(int dbId, Object outValue) throws SQLException {
		outValueMap.put(dbId, outValue);
	}
	
	public Set<Integer> getDbIds() {
		// Returns the map's live key view, so it reflects later addOutValue calls.
		return outValueMap.keySet();
	}
	
	public Object getOutValue(int dbId) {
		return outValueMap.get(dbId);
	}

	@Override
	public String toString() {
		return "[out]";
	}
}
