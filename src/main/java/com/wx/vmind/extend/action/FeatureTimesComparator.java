/*
 * Orders Features by capture time, comparing the time strings lexicographically; among equal
 * times, higher relevance comes first, and equal time and relevance compare as 0.
 */
package com.wx.vmind.extend.action;

import com.calbedor.webra.beans.Features;

import java.util.Comparator;

public class FeatureTimesComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		Features f1 = (Features)arg0;
		Features f2 = (Features)arg1;
		String time1 = f1.getCapturetime();
		String time2 = f2.getCapturetime();
		double relevance1 = f1.getRelevlace();
		double relevance2 = f2.getRelevlace();
		//时间不相等时，时间靠前的排在前面
		final int times = time1.compareTo(time2);
		if(0 == times) {
			if(relevance1 > relevance2) return -1; //当时间相等时，相似度排序
			else if(relevance1 < relevance2) return 1;
			else return 0;
		}
		return times;
	}
}
