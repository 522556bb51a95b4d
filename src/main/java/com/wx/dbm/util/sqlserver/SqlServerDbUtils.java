package com.wx.dbm.util.sqlserver;

import com.wx.dbm.util.AbstractDbUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * SqlServerDbUtils.java
 * SqlServer数据库其它功能的处理类
 */
public class SqlServerDbUtils extends AbstractDbUtils {
	/**
	 * 获取当前日期的SQL语句
	 * @return String 当前日期的SQL语句
	 */
	@Override
	public String getCurrDateSql() {
		return "select getdate()";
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
			.append(str1)
			.append("+")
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
		int topCount = start + pageSize - 1;

		// 以下为SqlServer分页查询的处理方式
		if (rowCount < topCount) {
			pageSize = rowCount - start + 1;
			topCount = rowCount;
		}
		if (pageSize <= 0) { // 不分页
			return null;
		}
		String alias = "";
		if (tableAlias != null) {
			alias = tableAlias + ".";
		}
		// select distinct后的内容
		int selectPos = sql.indexOf("distinct ");
		if (selectPos == -1) { // 没有distinct
			selectPos = sql.indexOf("select ");
			selectPos += "select ".length();
		} else { // 有distinct
			selectPos += "distinct ".length();
		}
		String select = sql.substring(0, selectPos);
		// from后的内容
		int fromPos = sql.indexOf("from ");
		String columns = sql.substring(selectPos, fromPos);
		// where后的内容
		int wherePos = sql.indexOf("where ");
		// order by后的内容
		int orderPos = sql.indexOf("order by ");
		// sql内容分割
		String from = "";
		String where = "";
		String order = "";
		String descOrder = "";
		// Each part keeps its keyword: from starts with "from ", where with "where ", order with
		// "order by ".
		if (wherePos == -1) { // 没有where
			if (orderPos == -1) { // 没有order by
				from = sql.substring(fromPos);
			} else { // 有order by
				from = sql.substring(fromPos, orderPos);
				order = sql.substring(orderPos);
				descOrder = getDescOrder(order);
			}
		} else { // 有where
			from = sql.substring(fromPos, wherePos);
			if (orderPos == -1) { // 没有order by
				where = sql.substring(wherePos);
			} else { // 有order by
				where = sql.substring(wherePos, orderPos);
				order = sql.substring(orderPos);
				descOrder = getDescOrder(order);
			}
		}
		// The inner query captures topCount keys. The middle query sorts them opposite to the
		// requested direction and keeps pageSize of them as the page's keys. The outer query joins
		// the main table on those keys. Example: rowCount 25, page 3, size 10 gives top 25, then
		// 5. The original where is repeated outside only when from contains a comma; for one table
		// the key match already limits the rows.
		if (orderPos == -1) {
			sql = new StringBuffer()
				.append(select)
				.append(columns)
				.append(from)
				.append(", (select top ")
				.append(pageSize) // 每页多少列
				.append(" ")
				.append(t)
				.append(" from ")
				.append("( select top ")
				.append(topCount) // 终止相对列数
				.append(" ")
				.append(alias)
				.append(primaryId)
				.append(" as ")
				.append(t)
				.append(" ")
				.append(from)
				.append(" ")
				.append(where)
				.append(" order by ")
				.append(alias)
				.append(primaryId)
				.append(primaryIdDesc ? " desc" : "")
				.append(") ")
				.append("t_tmp_a order by ")
				.append(t)
				.append(primaryIdDesc ? "" : " desc")
				.append(") t_tmp_b ")
				.append((from.indexOf(",") == -1) ? "where " : (where + " and "))
				.append(alias)
				.append(primaryId)
				.append(" = ")
				.append(t)
				.append(" order by ")
				.append(alias)
				.append(primaryId)
				.append(primaryIdDesc ? " desc" : "")
				.toString();
		} else {
			// The inner query also selects the order columns, so the middle query can reverse on
			// them through descOrder. The outer query reapplies the original order.
			sql = new StringBuffer()
				.append(select)
				.append(columns)
				.append(from)
				.append(", (select top ")
				.append(pageSize) // 每页多少列
				.append(" ")
				.append(t)
				.append(" from ")
				.append("( select top ")
				.append(topCount) // 终止相对列数
				.append(" ")
				.append(alias)
				.append(primaryId)
				.append(" as ")
				.append(t)
				.append(" ")
				.append(getOrderColumn(order))
				.append(" ")
				.append(from)
				.append(" ")
				.append(where)
				.append(" ")
				.append(order)
				.append(") ")
				.append("t_tmp_a ")
				.append(descOrder)
				.append(") t_tmp_b ")
				.append((from.indexOf(",") == -1) ? "where " : (where + " and "))
				.append(alias)
				.append(primaryId)
				.append(" = ")
				.append(t)
				.append(" ")
				.append(order)
				.toString();
		}
		return sql;
	}

	/**
	 * 获取order by后的列名
	 * @param order order by后的列名(如 order by id desc, name asc)
	 * @return String order by后的列名
	 */
	protected String getOrderColumn(final String order) {
		// Each order column is prefixed by ", " so it can follow t_tmp_id in a select list: "order
		// by a.id desc, name" gives ", a.id, name".
		String output = "";

		int orderPos = order.indexOf("order by ");
		if (orderPos == -1) { // 没有order by
			return "";
		}
		final String o = order.substring(orderPos + "order by ".length());
		// 根据,符号分割字符串
		final String[] columns = o.split(",");
		for (int i = 0, l = columns.length; i < l; i++) {
			// 除掉首尾空白符后根据空格符分割字符串
			final String[] column = columns[i].trim().split(" ");
			final int len = column.length;
			if (len > 0) {
				output += ", ";
				output += column[0];
			}
		}

		return output;
	}

	/**
	 * 获取order by后的descOrder
	 * @param order order by后的列名(如 order by id desc, name asc)
	 * @return String order by后的descOrder(如 order by id, name desc)
	 */
	protected String getDescOrder(final String order) {
		// Reverses each direction and drops one table qualifier, since the columns are read back
		// from t_tmp_a: "order by a.id desc, name" gives " order by id, name desc".
		String output = " order by ";

		int orderPos = order.indexOf("order by ");
		if (orderPos == -1) { // 没有order by
			return output;
		}
		final String o = order.substring(orderPos + "order by ".length());
		// 根据,符号分割字符串
		final String[] columns = o.split(",");
		for (int i = 0, l = columns.length; i < l; i++) {
			// 除掉首尾空白符后根据空格符分割字符串
			final String[] column = columns[i].trim().split(" ");
			final int len = column.length;
			if (len > 0) {
				// 如果有点(.)号判断
				final String[] alias = column[0].split("\\.");
				if (alias.length == 2) {
					output += alias[1];
				} else {
					output += column[0];
				}
				// A bare column or "asc" gets desc. "desc", or more than two tokens, gets no
				// suffix and so sorts ascending.
				if (len == 1 || (len == 2 && "asc".equals(column[1]))) {
					output += " desc";
				}
				if (i < l - 1) {
					output += ", ";
				}
			}
		}

		return output;
	}

	/**
	 * 如name为null返回defaultValue的值
	 * @param name 列名
	 * @param defaultValue 如name为null时返回的值
	 * @return String
	 */
	@Override
	public String ifNull(String name, String defaultValue) {
		return new StringBuffer("isnull(").append(name).append(", ").append(defaultValue).append(")").toString();
	}

	/**
	 * 根据存储过程的名称与参数取得检索存储过程结果集的SQL
	 * @param name 存储过程的名称
	 * @param param 存储过程的参数
	 * @return String 检索存储过程结果集的SQL
	 */
	@Override
	public String getProcedureSql(String name, String param) {
		// Uses exec with the parameter text after a space, not the {call} form.
		return new StringBuffer("exec ").append(name).append(" ").append(param).toString();
	}

	/**
	 * 取得列的名称(原样返回)
	 * @param name 列的名称
	 * @return String 列的名称
	 */
	@Override
	public String getColumnName(String name) {
		return name;
	}
}
