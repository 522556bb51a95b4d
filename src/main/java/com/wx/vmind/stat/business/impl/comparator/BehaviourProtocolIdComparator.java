/*
 * Orders behaviour results by protocol id as a string, ascending.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.wx.vmind.stat.domain.BehaviourResult;

import java.util.Comparator;

public class BehaviourProtocolIdComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		BehaviourResult b1 = (BehaviourResult)o1;
		BehaviourResult b2 = (BehaviourResult)o2;
		
		// Null ids are written back as empty strings on the compared objects, which places them
		// first.
		if(b1.getProtocolId() == null)
			b1.setProtocolId("");
		if(b2.getProtocolId() == null)
			b2.setProtocolId("");
		
		return b1.getProtocolId().compareTo(b2.getProtocolId());
	}
}
