/*
 * Orders maps by the capture time of the first value each map's iterator returns, earliest first,
 * for use in sorting lists of such maps.
 */
package com.wx.vmind.common.taglib;

import com.wx.vmind.domain.data.Data;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MyComparator implements Comparator {
	// 按照第一个值的采集时间升序排序
	@Override
	public int compare(Object arg0, Object arg1) {
		Map<String, List<Data>> m1 = (Map) arg0;
		Map<String, List<Data>> m2 = (Map) arg1;
		Data value1 = (Data) m1.values().iterator().next();
		Data value2 = (Data) m2.values().iterator().next();
		if (value1.getCaptureTime().getTime() > value2.getCaptureTime()
				.getTime()) {
			return 1;
		}
		if (value1.getCaptureTime().getTime() < value2.getCaptureTime()
				.getTime()) {
			return -1;
		}
		// When the millisecond values tie, the capture times' own compareTo decides.
		return value1.getCaptureTime().compareTo(
				value2.getCaptureTime());
	}
}
