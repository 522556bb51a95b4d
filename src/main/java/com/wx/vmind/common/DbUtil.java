package com.wx.vmind.common;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmParam;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式与存储过程调用语句
 */
public class DbUtil {

	private static final String FULL_DATE = "yyyy-MM-dd HH:mm:ss";

	private static final String DATE = "yyyy-MM-dd";

	/**
	 * yyyy-MM-dd HH:mm:ss，null 时为 ""
	 */
	public static String formatFullDate(Date date) {
		return date == null ? "" : new SimpleDateFormat(FULL_DATE).format(date);
	}

	/**
	 * yyyy-MM-dd，null 时为 ""
	 */
	public static String formatDate(Date date) {
		return date == null ? "" : new SimpleDateFormat(DATE).format(date);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss，格式不对时返回 null
	 */
	public static Date parseFullDate(String date) {
		try {
			return date == null ? null : new SimpleDateFormat(FULL_DATE).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按参数个数给 param 设置存储过程 procName 的调用语句
	 */
	public static void setSQLByValues(DbmParam param, String procName) {
		Object[] values = param.getSqlParamValues();
		try {
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(procName,
					DbmDaoTemplate.getProcParam(values == null ? 0 : values.length)));
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
