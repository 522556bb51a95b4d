/*
 * Orders behaviour results by their protocol characteristic string, in ascending lexical order.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.wx.vmind.stat.domain.BehaviourResult;

import java.util.Comparator;

/**
 * 按照Protocol字符串进行比较
 *
 */
public class BehaviourProtocolCharaComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		BehaviourResult b1 = (BehaviourResult)o1;
		BehaviourResult b2 =(BehaviourResult)o2;
		
		// A null value is replaced by an empty string on the object itself, so it sorts first and
		// stays changed after sorting.
		if(b1.getProtocolChara() == null)
			b1.setProtocolChara("");
		if(b2.getProtocolChara() == null)
			b2.setProtocolChara("");
		
		return b1.getProtocolChara().compareTo(b2.getProtocolChara());
	}

}
