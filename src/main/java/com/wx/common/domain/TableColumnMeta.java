package com.wx.common.domain;

/**
 * 带 java.sql.Types 类型的列（LOB 列）
 */
public class TableColumnMeta {
	private String name;
	private int type;

	public TableColumnMeta(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TableColumnMeta)) {
			return false;
		}
		TableColumnMeta other = (TableColumnMeta) obj;
		return type == other.type && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) * 31 + type;
	}
}
