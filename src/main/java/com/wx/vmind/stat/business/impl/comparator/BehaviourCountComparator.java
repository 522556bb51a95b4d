/*
 * Orders behaviour results by count, highest first.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.wx.vmind.stat.domain.BehaviourResult;

import java.util.Comparator;

/**
 * 按照出现的次数由大到小排列
 *
 */
public class BehaviourCountComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		BehaviourResult b1 = (BehaviourResult)o1;
		BehaviourResult b2 = (BehaviourResult)o2;
		
		// Subtracting the first count from the second puts larger counts earlier; equal counts
		// give 0.
		return (b2.getCount() - b1.getCount());
	}
}
