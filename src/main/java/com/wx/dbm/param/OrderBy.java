package com.wx.dbm.param;

import com.wx.dbm.DbmFactory;

import java.sql.SQLException;

/**
 * 类OrderBy定义了排序的字段信息
 * 
 * <p>
 * 类OrderBy定义了排序的字段信息。查询操作时,需要传入类OrderBy对象,类OrderBy对象定义了
 * 排序的字段信息,包括排序字段的列名、排序类型。
 * </p>
 *
 */
public class OrderBy {

	protected String columnName;
	protected SortType sortType;
	
	/**
     * 构造一个类OrderBy对象
     * 
     * @param columnName
     *            排序的字段名
     */
	public OrderBy(String columnName) throws SQLException {
		// The sort type defaults to ascending.
		this(columnName, SortType.ASC);
	}

	/**
     * 构造一个类OrderBy对象
     * 
     * @param columnName
     *            排序的字段名
     * @param sortType
     *            排序类型
     */
	public OrderBy(String columnName, SortType sortType) throws SQLException {
		// The name is mapped through DbUtils on construction; DbmFactory must be usable here and
		// its SQLException propagates.
		this.columnName = DbmFactory.getDbUtils().getColumnName(columnName);
		this.sortType = sortType;
	}
	
	/**
	 * 获取排序的字段名
	 * 
	 * @return 排序的字段名
	 */
	public String getColumnName() {
		return columnName;
	}
	
	/**
	 * 获取排序类型
	 * 
	 * @return 排序类型
	 */
	public SortType getSortType() {
		return sortType;
	}

	/**
     * 生成一个类OrderBy对象
     * 
     * @param columnName 排序的字段名
     */
	public static OrderBy valueOf(String columnName) throws SQLException {
		return new OrderBy(columnName);
	}
	
	/**
     * 生成一个类OrderBy对象
     * 
     * @param columnName 排序的字段名
     * @param sortType 排序类型
     */
	public static OrderBy valueOf(String columnName, SortType sortType) throws SQLException {
		return new OrderBy(columnName, sortType);
	}

}
