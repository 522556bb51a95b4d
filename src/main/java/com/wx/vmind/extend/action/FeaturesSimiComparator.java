/*
 * Orders Features by relevance, highest first, treating values less than 0.00001 apart as equal
 * and then falling back to lexicographic order of the capture time strings.
 */
package com.wx.vmind.extend.action;

import com.calbedor.webra.beans.Features;

import java.util.Comparator;

public class FeaturesSimiComparator implements Comparator {
	
	public int compare(Object arg0, Object arg1) {
		Features f1 = (Features)arg0;
		Features f2 = (Features)arg1;
		String time1 = f1.getCapturetime();
		String time2 = f2.getCapturetime();
		double relevance1 = f1.getRelevlace();
		double relevance2 = f2.getRelevlace();
		//相似度不相等时，相似度大的放到前面，相似度相等时，时间靠前的放在前面
		if(Math.abs(relevance1 - relevance2) < 0.00001) {
			return time1.compareTo(time2); //同相似度下，比较时间
		} else {
			if(relevance1 > relevance2) return -1;
			else return 1;
		}
	}

}
