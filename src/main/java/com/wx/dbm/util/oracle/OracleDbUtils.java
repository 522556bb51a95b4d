package com.wx.dbm.util.oracle;

import com.wx.dbm.util.AbstractDbUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Properties;

/**
 * OracleDbUtils.java
 * Oracle数据库其它功能的处理类
 */
public class OracleDbUtils extends AbstractDbUtils {
	/**
	 * 获取当前日期的SQL语句
	 * @return String 当前日期的SQL语句
	 */
	@Override
	public String getCurrDateSql() {
		return "select sysdate from dual";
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
		// The to_date mask matches the Java pattern field for field, and both use a 24-hour clock.
		return new StringBuffer()
			.append("to_date('")
			.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time))
			.append("', 'yyyy-mm-dd hh24:mi:ss')")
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
			.append(str1)
			.append("||")
			.append(str2)
			.toString();
	}

	/**
	 * 将两个对象组合成二进制(数字)位与操作并返回SQL语句
	 * @param o1 对象1
	 * @param o2 对象2
	 * @return String 二进制数字(位)与操作
	 */
	@Override
	public String and(final Object o1, final Object o2) {
		return new StringBuffer()
			.append("bitand(")
			.append(o1)
			.append(", ")
			.append(o2)
			.append(")")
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
			if (currPage > (rowCount / pageSize) || currPage <= 0) {
				currPage = (rowCount / pageSize);
			}
		} else {
			if (currPage > ((rowCount / pageSize) + 1) || currPage <= 0) {
				currPage = ((rowCount / pageSize) + 1);
			}
		}
		if (currPage < 1) {
			currPage = 1;
		}

		// 开始相对列数(比如第1页的开始相对列数是1)
		final int start = (currPage - 1) * pageSize + 1;
		final String t = "t_tmp_id";
		// This is the last row number of the page: page 3 of size 10 covers rows 21 to 30.
		int topCount = start + pageSize - 1;

		// 以下为Oracle分页查询的处理方式
		if (rowCount < topCount) {
			pageSize = rowCount - start + 1;
			topCount = rowCount;
		}
		// pageSize reaches 0 here when start lies past rowCount, e.g. rowCount 0 and start 1.
		if (pageSize <= 0) { // 不分页
			return null;
		}
		// rownum is assigned as rows pass the filter, so "rownum >= start" cannot sit at the same
		// level. The inner query caps at topCount, and the outer query filters on t_tmp_id, which
		// is also returned as an extra column.
		sql = new StringBuffer()
			.append("select *")
			.append(" from (select t_tmp_a.*, rownum ")
			.append(t)
			.append(" from (")
			.append(sql)
			.append(") t_tmp_a where rownum <= ")
			.append(topCount)
			.append(") t_tmp_b where ")
			.append(t)
			.append(" >= ")
			.append(start)
			.toString();
		return sql;
	}

	/**
	 * 返回类SQL语句中的Case
	 * @param expression 比较多个值的表达式
	 * @param properties 比较多个值的配置表达式
	 * @param elseValue 如果有一个配置表达式入都没有配置则返回的值
	 * @return String 类SQL语句中的Case
	 */
	@Override
	public String getCaseSql(String expression, Properties properties, String elseValue) {
		if (properties == null || properties.isEmpty()) {
			return null;
		}

		StringBuffer sql = new StringBuffer();
		sql.append("decode(").append(expression).append(", ");

		int i = 0;
		// Each property name becomes a search value and its property value the result, both
		// inserted as raw SQL text. Properties gives no fixed key order.
		for (Enumeration<?> propertyNames = properties.propertyNames(); propertyNames.hasMoreElements(); ) {
			String property = (String)propertyNames.nextElement();
			if (i != 0) {
				sql.append(", ");
			}
			sql.append(property).append(", ").append(properties.getProperty(property));
			i++;
		}
		// Without elseValue, decode returns null for unmatched values.
		if (elseValue != null) {
			sql.append(", ").append(elseValue);
		}

		sql.append(")");

		return sql.toString();
	}

	/**
	 * 如name为null返回defaultValue的值
	 * @param name 列名
	 * @param defaultValue 如name为null时返回的值
	 * @return String
	 */
	@Override
	public String ifNull(String name, String defaultValue) {
		return new StringBuffer("nvl(").append(name).append(", ").append(defaultValue).append(")").toString();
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
	 * 取得列的名称(大写)
	 * @param name 列的名称
	 * @return String 列的名称(大写)
	 */
	@Override
	public String getColumnName(String name) {
		return name.toUpperCase();
	}
}
