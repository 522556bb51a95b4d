/*
 * Orders stat details by count, largest first.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.wx.vmind.stat.domain.StatDetail;

import java.util.Comparator;

/**
 * 按照StatDetail排序，按照count由大到小排序
 *
 */
public class StatDetailCountComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		StatDetail stat1 = (StatDetail)o1;
		StatDetail stat2 = (StatDetail)o2;
		// Second minus first gives descending order; ties return 0.
		return (stat2.getCount() - stat1.getCount());
	}
}
