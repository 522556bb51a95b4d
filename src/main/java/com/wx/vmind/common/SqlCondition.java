package com.wx.vmind.common;

import java.util.List;

/**
 * 拼 SQL 条件
 */
public class SqlCondition {

	/**
	 * Oracle 的 in 列表最多 1000 项
	 */
	private static final int MAX_IN = 1000;

	/**
	 * "col in (v1,v2,...)"，超过 1000 项时用 or 连接多个 in；数值原样写入，其他值加单引号；空列表返回 ""
	 */
	public String inConditionSingle(String column, List values) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < values.size(); i++) {
			if (i % MAX_IN == 0) {
				if (i > 0) {
					sb.append(") or ");
				}
				sb.append(column).append(" in (");
			} else {
				sb.append(",");
			}
			Object v = values.get(i);
			if (v instanceof Number) {
				sb.append(v);
			} else {
				sb.append("'").append(String.valueOf(v).replace("'", "''")).append("'");
			}
		}
		return sb.append("))").toString();
	}
}
