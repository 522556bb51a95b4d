/*
 * Provides SQL text helpers shared across databases: quoting strings and timestamps as literals,
 * doubling single quotes, and building CASE expressions. replace does the quote doubling for
 * convert and toChar.
 */
package com.wx.dbm.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 数据库公共工具
 * 
 */
public abstract class AbstractDbUtils implements DbUtils
{

	/**
	 * 将字符串转换为加单引号的SQL字符串
	 */
	public String toChar(String str)
	{
		if (str == null)
		{
			return null;
		}

		// Quotes are doubled before wrapping, so the input it's becomes 'it''s'.
		return new StringBuilder("'").append(convert(str)).append("'").toString();
	}

	public String toChar(Timestamp time)
	{
		if (time == null)
		{
			return null;
		}

		// A new SimpleDateFormat is made on each call. The pattern gives 24-hour time to the
		// second and drops milliseconds.
		return new StringBuilder("'")
				.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)).append("'")
				.toString();
	}

	public String convert(String str)
	{
		return replace(str, "'", "''");
	}

	public String getCaseSql(String expression, Properties properties, String elseValue)
	{
		if (properties == null || properties.isEmpty())
		{
			return null;
		}

		StringBuffer sql = new StringBuffer();
		sql.append("case ").append(expression);
		// Properties is hash-based, so the WHEN branches come out in hash order, not insertion
		// order. Names and values are inserted as raw SQL text.
		Enumeration propertyNames = properties.propertyNames();
		while (propertyNames.hasMoreElements())
		{
			String property = (String) propertyNames.nextElement();
			sql.append(" when ").append(property).append(" then ")
					.append(properties.getProperty(property));
		}
		if (elseValue != null)
		{
			sql.append(" else ").append(elseValue);
		}
		// Example: expression status, properties {1=2} and elseValue 0 give "case status when 1
		// then 2 else 0 end ".
		sql.append(" end ");

		return sql.toString();
	}

	/**
	 * 替换字符串中的srcFlag为dstFlag
	 * 
	 * @param source
	 *            源字符串
	 * @param srcFlag
	 *            源
	 * @param dstFlag
	 *            目标
	 * 
	 * @return
	 */
	public static String replace(String source, String srcFlag, String dstFlag)
	{
		if (source == null)
		{
			return source;
		}

		String str = source;
		String temp = "";
		int k = -1;
		while (true)
		{
			k = str.indexOf(srcFlag);
			if (k == -1)
			{
				break;
			}
			else
			{
				// Example: source it's, srcFlag ', dstFlag ''. First k=2, so temp becomes it'' and
				// str becomes s. The next indexOf returns -1, so s is appended and the result is
				// it''s.
				temp += str.substring(0, k) + dstFlag;
				str = str.substring(k + srcFlag.length());
			}
		}

		temp += str;
		return temp;
	}

}
