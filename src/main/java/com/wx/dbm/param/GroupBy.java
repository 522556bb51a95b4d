package com.wx.dbm.param;

import com.wx.dbm.DbmFactory;

import java.sql.SQLException;

/**
 * 类GroupBy定义了分组的字段信息
 * 
 * <p>
 * 类GroupBy定义了分组的字段信息。查询操作时,需要传入类GroupBy对象,类GroupBy对象定义了
 * 分组的字段信息,包括分组字段的列名、函数类型。
 * </p>
 *
 */
public class GroupBy {

	protected String columnName;
	protected FunctionType functionType;
	
	/**
     * 构造一个类GroupBy对象
     * 
     * @param columnName
     *            分组的字段名
     */
	public GroupBy(String columnName) throws SQLException {
		// The function type defaults to SUM.
		this(columnName, FunctionType.SUM);
	}

	/**
     * 构造一个类GroupBy对象
     * 
     * @param columnName
     *            分组的字段名
     * @param functionType
     *            分组函数类型
     */
	public GroupBy(String columnName, FunctionType functionType) throws SQLException {
		// The name is mapped through DbUtils on construction, so getColumnName returns the mapped
		// form, not the argument. DbmFactory must be usable here; its SQLException propagates to
		// the caller.
		this.columnName = DbmFactory.getDbUtils().getColumnName(columnName);
		this.functionType = functionType;
	}
	
	/**
	 * 获取分组的字段名
	 * 
	 * @return 分组的字段名
	 */
	public String getColumnName() throws SQLException {
		// Declares SQLException but only returns the stored name.
		return columnName;
	}
	
	/**
	 * 获取分组函数类型
	 * 
	 * @return 分组函数类型
	 */
	public FunctionType getFunctionType() {
		return functionType;
	}

	/**
     * 生成一个类GroupBy对象
     * 
     * @param columnName 分组的字段名
     */
	public static GroupBy valueOf(String columnName) throws SQLException {
		return new GroupBy(columnName);
	}
	
	/**
     * 生成一个类GroupBy对象
     * 
     * @param columnName 分组的字段名
     * @param functionType 分组函数类型
     */
	public static GroupBy valueOf(String columnName, FunctionType functionType) throws SQLException {
		return new GroupBy(columnName, functionType);
	}

}
