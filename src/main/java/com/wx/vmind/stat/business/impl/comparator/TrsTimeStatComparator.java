/*
 * Orders class features by their class value string, ascending, which the time statistics use as
 * the time key.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.calbedor.webra.beans.ClassFeatures;

import java.util.Comparator;

/**
 * 按照特征值排序，由小到大
 *
 */
public class TrsTimeStatComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		ClassFeatures classFeatures1 = (ClassFeatures)o1;
		ClassFeatures classFeatures2 = (ClassFeatures)o2;
		String classValue1 = classFeatures1.getClassValue();
		String classValue2 = classFeatures2.getClassValue();
		// Nulls compare as empty strings in locals only. The comparison is lexical, so "10" sorts
		// before "9" unless the values share a fixed width.
		if(classValue1 == null)classValue1 = "";
		if(classValue2 == null)classValue2 = "";
		return classValue1.compareTo(classValue2);
	}

}
