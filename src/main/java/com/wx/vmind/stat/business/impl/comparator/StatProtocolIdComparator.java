/*
 * Orders stats by numeric protocol id, smallest first.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.wx.vmind.stat.domain.Stat;

import java.util.Comparator;

/**
 * 按照StatProtocolId排序，按照由小到大排列
 *
 */
public class StatProtocolIdComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Stat stat1 = (Stat)o1;
		Stat stat2 = (Stat)o2;
		
		// The ids 3 and 7 give -4, so 3 sorts first.
		return stat1.getProtocolId() - stat2.getProtocolId();
	}
}
