package com.wx.dbm.util.mysql;

import com.wx.dbm.util.AbstractDbUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * MySqlDbUtils.java
 * MySql数据库其它功能的处理类
 */
public class MySqlDbUtils extends AbstractDbUtils {
	/**
	 * 获取当前日期的SQL语句
	 * @return String 当前日期的SQL语句
	 */
	@Override
	public String getCurrDateSql() {
		return "select curdate()";
	}

	/**
	 * 将对象转换成数据库中日期并返回SQL语句
	 * @param time 对象
	 * @return String 数据库中日期
	 */
	@Override
	public String toDate(final Timestamp time) {
		if (time == null) {
			return null;
		}
		// A new SimpleDateFormat is made on each call because instances are not thread-safe.
		// Fractional seconds are dropped, and the text is wrapped as a quoted literal.
		return new StringBuffer()
			.append("'")
			.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time))
			.append("'")
			.toString();
	}

	/**
	 * 将连接两个字符串组成一个字符串
	 * @param str1 字符串1
	 * @param str2 字符串2
	 * @return String 连接两个字符串后的字符串
	 */
	@Override
	public String concat(final String str1, final String str2) {
		return new StringBuffer()
			.append("concat(")
			.append(str1)
			.append(", ")
			.append(str2)
			.append(")")
			.toString();
	}

	/**
	 * 将两个对象组合成二进制位与操作并返回SQL语句
	 * @param o1 对象1
	 * @param o2 对象2
	 * @return String 二进制位与操作
	 */
	@Override
	public String and(final Object o1, final Object o2) {
		return new StringBuffer()
			.append(o1)
			.append(" & ")
			.append(o2)
			.toString();
	}

	/**
	 * 获取列表分页SQL
	 * @param sql SQL语句
	 * @param tableName 主表名
	 * @param primaryId 主表主键名
	 * @param currPage 当前页码
	 * @param pageSize 每页多少列
	 * @param rowCount 总列数
	 * @param primaryIdDesc 主表主键名是否倒序
	 * @param tableAlias 主表别名
	 * @return String 列表分页SQL
	 */
	@Override
	public String getPageSql(String sql, String tableName, String primaryId, int currPage, int pageSize, int rowCount, boolean primaryIdDesc, String tableAlias) {
		if (pageSize <= 0) { // 不分页
			return null;
		}
		// 当前页码不合理的处理方式
		if (rowCount % pageSize == 0) {
			// A page out of range clamps to the last page: rowCount 20 with pageSize 10 gives page
			// 2 for currPage 0 or 7.
			if (currPage > (rowCount / pageSize) || currPage <= 0) {
				currPage = (rowCount / pageSize);
			}
		} else {
			// A partial last page counts as a page, so rowCount 25 with pageSize 10 clamps to page
			// 3.
			if (currPage > ((rowCount / pageSize) + 1) || currPage <= 0) {
				currPage = ((rowCount / pageSize) + 1);
			}
		}
		// With rowCount 0 the clamp above yields page 0, so it is raised to 1.
		if (currPage < 1) {
			currPage = 1;
		}

		// 开始相对列数(比如第1页的开始相对列数是1)
		int start = (currPage - 1) * pageSize + 1;

		// 以下为MySql分页查询的处理方式
		// The limit offset is zero-based: page 3 of size 10 gives "limit 20, 10".
		sql = new StringBuffer()
			.append(sql)
			.append(" limit ")
			.append(start - 1) // limit的偏移量从0开始
			.append(", ")
			.append(pageSize) // 每页多少列
			.toString();
		return sql;
	}

	/**
	 * 如name为null返回defaultValue的值
	 * @param name 列名
	 * @param defaultValue 如name为null时返回的值
	 * @return String
	 */
	@Override
	public String ifNull(String name, String defaultValue) {
		return new StringBuffer("ifnull(").append(name).append(", ").append(defaultValue).append(")").toString();
	}

	/**
	 * 根据存储过程的名称与参数取得检索存储过程结果集的SQL
	 * @param name 存储过程的名称
	 * @param param 存储过程的参数
	 * @return String 检索存储过程结果集的SQL
	 */
	@Override
	public String getProcedureSql(String name, String param) {
		return new StringBuffer("{call ").append(name).append("(").append(param).append(")}").toString();
	}

	/**
	 * 取得列的名称(大写，与 MySqlDbProcess 返回的列名一致)
	 * @param name 列的名称
	 * @return String 列的名称(大写)
	 */
	@Override
	public String getColumnName(String name) {
		return name.toUpperCase();
	}
}
