/*
 * Orders SheetPage objects by ascending id, returning 1, -1 or 0 from a direct comparison of the
 * two ids.
 */
package com.wx.util;

import com.wx.util.generatorExcl.SheetPage;

import java.util.Comparator;

class ComparatorSheetPage implements Comparator<SheetPage> {

	public int compare(SheetPage s1, SheetPage s2) {
		int result = 0;
		if (s1.getId() > s2.getId()) {
			result = 1;
		} else if (s1.getId() < s2.getId()) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}

}
