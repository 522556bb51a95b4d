package com.wx.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类型转换。无法转换时 toInt 取 -1，其他数值取 0（或给定的缺省值），日期取 null，字符串 null 取 ""。
 * 日期文本可为 yyyy-MM-dd HH:mm:ss[.SSS]、yyyy-MM-dd HH:mm、yyyy-MM-dd（分隔符也可为 /），或毫秒数。
 */
public class ConvertUtils {

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static int toInt(Object value) {
		return toInt(value, -1);
	}

	/**
	 * 多选框的取值按位或成一个标志；没有选中（null 或空数组）为 -1
	 */
	public static int toInt(String[] values) {
		if (values == null || values.length == 0) {
			return -1;
		}
		int flag = 0;
		for (String value : values) {
			flag |= toInt(value, 0);
		}
		return flag;
	}

	public static int toInt(Object value, int defaultValue) {
		BigDecimal d = toDecimal(value);
		return d == null ? defaultValue : d.intValue();
	}

	public static long toLong(Object value) {
		BigDecimal d = toDecimal(value);
		return d == null ? 0 : d.longValue();
	}

	public static double toDouble(Object value) {
		BigDecimal d = toDecimal(value);
		return d == null ? 0 : d.doubleValue();
	}

	public static BigDecimal toBigDecimal(Object value) {
		BigDecimal d = toDecimal(value);
		return d == null ? BigDecimal.ZERO : d;
	}

	/**
	 * "true"、"1"、"yes"、"on"（不分大小写）为 true
	 */
	public static boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value == null) {
			return false;
		}
		String s = value.toString().trim();
		return "true".equalsIgnoreCase(s) || "1".equals(s) || "yes".equalsIgnoreCase(s) || "on".equalsIgnoreCase(s);
	}

	public static Timestamp toDate(Object value) {
		if (value instanceof Date) {
			return new Timestamp(((Date) value).getTime());
		}
		if (value instanceof Number) {
			return new Timestamp(((Number) value).longValue());
		}
		if (value == null) {
			return null;
		}
		String s = value.toString().trim().replace('/', '-');
		if (s.length() == 0 || "null".equals(s)) {
			return null;
		}
		String[] patterns = { "yyyy-MM-dd HH:mm:ss.SSS", DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			if (s.length() >= pattern.length() - 2) {
				try {
					SimpleDateFormat format = new SimpleDateFormat(pattern);
					format.setLenient(false);
					return new Timestamp(format.parse(s).getTime());
				} catch (ParseException e) {
				}
			}
		}
		try {
			return new Timestamp(Long.parseLong(s));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Timestamp toTimestamp(Object value) {
		return toDate(value);
	}

	public static String toString(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			return toString(value, DATE_TIME_PATTERN);
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}

	/**
	 * 日期按 pattern 格式化
	 */
	public static String toString(Object value, String pattern) {
		Date date = toDate(value);
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	public static int[] toIntArr(String[] values) {
		if (values == null) {
			return new int[0];
		}
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = toInt(values[i]);
		}
		return result;
	}

	public static int[] toIntArr(String value, String separator) {
		return toIntArr(toStrArr(value, separator));
	}

	public static long[] toLongArr(String[] values) {
		if (values == null) {
			return new long[0];
		}
		long[] result = new long[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = toLong(values[i]);
		}
		return result;
	}

	/**
	 * 按分隔符拆分，去掉空项
	 */
	public static String[] toStrArr(String value, String separator) {
		if (value == null) {
			return new String[0];
		}
		java.util.List<String> list = new java.util.ArrayList<String>();
		for (String s : value.split(java.util.regex.Pattern.quote(separator))) {
			if (s.trim().length() > 0) {
				list.add(s.trim());
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 去掉重复项，保持原顺序
	 */
	public static String[] toDistinctArr(String[] values) {
		if (values == null) {
			return null;
		}
		java.util.Set<String> set = new java.util.LinkedHashSet<String>(java.util.Arrays.asList(values));
		return set.toArray(new String[set.size()]);
	}

	public static String convertCharset(String value, String fromCharset, String toCharset) {
		if (value == null) {
			return null;
		}
		try {
			return new String(value.getBytes(fromCharset), toCharset);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 转为 HTML 文本：&amp; &lt; &gt; &quot; 转义，换行转为 &lt;br&gt;
	 */
	public static String toHtmlFormat(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\n': sb.append("<br>"); break;
			case '\r': break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 转为 JavaScript 字符串内容：\ ' " 与换行转义
	 */
	public static String toJsFormat(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static BigDecimal toDecimal(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		if (value instanceof Date) {
			return BigDecimal.valueOf(((Date) value).getTime());
		}
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
