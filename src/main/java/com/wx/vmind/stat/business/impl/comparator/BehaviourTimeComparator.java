/*
 * Orders behaviour results by begin time, then by protocol id.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.wx.vmind.stat.domain.BehaviourResult;

import java.util.Comparator;

public class BehaviourTimeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		BehaviourResult b1 = (BehaviourResult)o1;
		BehaviourResult b2 = (BehaviourResult)o2;
		String t1 = b1.getBeginTime().toString();
		String t2 = b2.getBeginTime().toString();
		
		// Appending the protocol id to the time text lets equal begin times fall back to protocol
		// id order within a single string comparison.
		t1 = t1 + b1.getProtocolId();
		t2 = t2  + b2.getProtocolId();
		
		return t1.compareTo(t2);		
	}

}
