/*
 * Sorts CasesQuarterEx values by descending property id: for ids 5 and 3, 3 - 5 = -2, so 5 sorts
 * first.
 */
package com.wx.vmind.cases.business.impl.comparator;

import com.wx.vmind.cases.domain.CasesQuarterEx;

import java.util.Comparator;

public class CasesQuarterComparator implements Comparator{
	public int compare(Object o1, Object o2) {
		CasesQuarterEx cqe1=(CasesQuarterEx)o1;
		CasesQuarterEx cqe2=(CasesQuarterEx)o2;
		return cqe2.getPropertyid()-cqe1.getPropertyid();//从大往小排序
	}

}
