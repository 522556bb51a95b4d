/*
 * Orders Data by dataId in descending order, so a list sorted with it puts the largest id first.
 */
package com.wx.vmind.ddbq;

import com.wx.vmind.domain.data.Data;

import java.math.BigDecimal;
import java.util.Comparator;

public class DataComparator implements Comparator<Data>{
	@Override
	public int compare(Data o1, Data o2) {
		// Example: ids 7 and 5 give a difference of 2, so 7 sorts before 5.
		BigDecimal temp = o1.getDataId().subtract(o2.getDataId());
		if (temp.compareTo(new BigDecimal(0)) > 0) {
			return -1;
		} else if (temp.compareTo(new BigDecimal(0)) < 0) {
			return 1;
		} else {
			return 0;
		}
	}
}
