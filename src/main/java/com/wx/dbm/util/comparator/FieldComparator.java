package com.wx.dbm.util.comparator;

import com.wx.dbm.util.PropertyUtils;

import java.util.Comparator;

/**
 * 按 bean（或 Map）的一个属性升序比较，null 在前
 */
public class FieldComparator<T> implements Comparator<T> {
	/** 属性名 */
	protected String property;

	public FieldComparator(String property) {
		this.property = property;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(T o1, T o2) {
		Object v1 = getValue(o1);
		Object v2 = getValue(o2);
		if (v1 == null || v2 == null) {
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		if (v1 instanceof Number && v2 instanceof Number) {
			return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
		}
		if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
			return ((Comparable) v1).compareTo(v2);
		}
		return v1.toString().compareTo(v2.toString());
	}

	private Object getValue(T o) {
		try {
			return o == null ? null : PropertyUtils.getProperty(o, property);
		} catch (Exception e) {
			return null;
		}
	}
}
