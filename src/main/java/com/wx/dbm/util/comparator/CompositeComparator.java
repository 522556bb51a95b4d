package com.wx.dbm.util.comparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * CompositeComparator.java
 * 混合比较器(组合多种比较器)
 */
public class CompositeComparator<T> implements Comparator<T> {
	/** 多种比较器列表 */
	protected List<Comparator<T>> comparators = new ArrayList<Comparator<T>>();

	/**
	 * 获取比较器列表
	 * @return 比较器列表
	 */
	public List<Comparator<T>> getComparators() {
		return comparators;
	}

	/**
	 * 设置比较器列表
	 * @param comparators 比较器列表
	 */
	public void setComparators(List<Comparator<T>> comparators) {
		this.comparators = comparators;
	}

	/**
	 * 依次使用各比较器比较两个对象, 返回第一个不为0的结果
	 * @param o1 被比较的对象1
	 * @param o2 被比较的对象2
	 * @return int 比较结果, 0表示相等
	 */
	@Override
	public int compare(T o1, T o2) {
		// Comparators run in list order and the first nonzero result is returned, so earlier
		// entries take priority. An empty list makes every pair equal.
		Iterator<Comparator<T>> iterator = comparators.iterator();
		while (iterator.hasNext()) {
			Comparator<T> comparator = iterator.next();
			int result = comparator.compare(o1, o2);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
