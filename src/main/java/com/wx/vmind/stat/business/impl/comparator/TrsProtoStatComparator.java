/*
 * Orders class features by protocol type string, ascending, so that all entries of one protocol
 * sit together for grouping.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.calbedor.webra.beans.ClassFeatures;

import java.util.Comparator;

/**
 * 按照协议类型排序，由小到大
 *
 */
public class TrsProtoStatComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		ClassFeatures classFeatures1 = (ClassFeatures)o1;
		ClassFeatures classFeatures2 = (ClassFeatures)o2;
		String proto1 = classFeatures1.getProtoType();
		String proto2 = classFeatures2.getProtoType();
		// Null protocol types compare as empty strings in locals only, so they sort first without
		// changing the features.
		if(proto1 == null)proto1 = "";
		if(proto2 == null)proto2 = "";
		return proto1.compareTo(proto2);
	}

}
