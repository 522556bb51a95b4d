package com.wx.dbm.util;

import java.sql.Timestamp;
import java.util.Properties;

/**
 * 数据库公共工具
 * 
 */
public interface DbUtils
{

	/**
	 * 将字符串转换为数据库中的字符串表示:加'并且把'替换为''
	 * 
	 * @param value
	 *            字符 串
	 * 
	 * @return
	 */
	public String toChar(String value);

	/**
	 * 将日期转换为数据库中的字符串表示
	 * 
	 * @param value
	 *            日期对象
	 * 
	 * @return
	 */
	public String toChar(Timestamp value);

	/**
	 * 转换字符串, 如将'转换为''
	 * 
	 * @param value
	 *            字符 串
	 * 
	 * @return
	 */
	public String convert(String value);

	/**
	 * 取当前时间SQL
	 */
	public String getCurrDateSql();

	/**
	 * 将日期转换为数据库表示
	 * 
	 * @param value
	 *            日期对象
	 * 
	 * @return
	 */
	public String toDate(Timestamp value);

	/**
	 * 不同数据库连接符
	 * 
	 * @param s1
	 * @param s2
	 * 
	 * @return
	 */
	public String concat(String s1, String s2);

	/**
	 * 不同数据库的与子句
	 * 
	 * @param s1
	 * @param s2
	 * 
	 * @return
	 */
	public String and(Object s1, Object s2);

	/**
	 * 获取分页页
	 * 
	 * @param sql
	 * @param primaryKey
	 * @param dataSql
	 * @param pageNo
	 * @param recsPerPage
	 * @param totalRecs
	 * @param bOrder
	 * @param tableName
	 * @return
	 */
	public String getPageSql(String sql, String primaryKey, String dataSql, int pageNo,
			int recsPerPage, int totalRecs, boolean bOrder, String tableName);

	/**
	 * 类型于case与when语句, 属性名为when, 值为then
	 * 
	 * @param expression
	 * @param properties
	 * @param elseValue
	 * 
	 * @return
	 */
	public String getCaseSql(String expression, Properties properties, String elseValue);

	/**
	 * 空缺省时, 替换为某个其它值
	 * 
	 * @param source
	 * @param nullValue
	 * 
	 * @return
	 */
	public String ifNull(String source, String nullValue);

	/**
	 * 过程调用SQL
	 * 
	 * @param procedure
	 *            过程名
	 * @param params
	 *            过程参数
	 * 
	 * @return
	 */
	public String getProcedureSql(String procedure, String params);

	/**
	 * 包装列名
	 * 
	 * @param column
	 * 
	 * @return
	 */
	public String getColumnName(String column);
}
