package com.wx.dbm.util.comparator;

import java.util.Comparator;

/**
 * 反转另一个比较器的顺序
 */
public class ReverseComparator<T> implements Comparator<T> {
	protected Comparator<T> comparator;

	public ReverseComparator(Comparator<T> comparator) {
		this.comparator = comparator;
	}

	public int compare(T o1, T o2) {
		return comparator.compare(o2, o1);
	}
}
