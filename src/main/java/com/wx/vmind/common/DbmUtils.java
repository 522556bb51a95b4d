package com.wx.vmind.common;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 读取以 Map 为行的查询结果
 */
public class DbmUtils {

	/**
	 * 存储过程返回的标志：第一行第一列为 1（或 "true"、"success"）时为成功
	 */
	public static boolean getMapResultSuccessFlag(List<? extends Map> result) {
		Map row = getSingleLineMapResult(result);
		if (row == null || row.isEmpty()) {
			return false;
		}
		Object v = row.values().iterator().next();
		String s = v == null ? "" : v.toString().trim();
		return "1".equals(s) || "true".equalsIgnoreCase(s) || "success".equalsIgnoreCase(s);
	}

	/**
	 * 第一行，没有时为 null
	 */
	public static Map getSingleLineMapResult(List result) {
		if (result == null || result.isEmpty()) {
			return null;
		}
		return (Map) result.get(0);
	}

	/**
	 * 第一行中列 key 的值（列名不分大小写），没有时为 null
	 */
	public static Object getSimpleMapResultValue(List result, String key) {
		Map row = getSingleLineMapResult(result);
		if (row == null) {
			return null;
		}
		if (row.containsKey(key)) {
			return row.get(key);
		}
		for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (String.valueOf(e.getKey()).equalsIgnoreCase(key)) {
				return e.getValue();
			}
		}
		return null;
	}
}
