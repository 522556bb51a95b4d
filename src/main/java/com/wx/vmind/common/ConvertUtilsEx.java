package com.wx.vmind.common;

import com.wx.util.ConvertUtils;

import java.util.HashSet;
import java.util.Set;

public class ConvertUtilsEx extends ConvertUtils {
    /**
     * 批量去重
     * @param objArr
     * @return 
     */
    public static Object[] toDistinctArr(Object[] objArr){
    	// The element type is decided by the first element only. An empty array is returned as it
    	// is, and a null or other first element returns null. HashSet does not keep the input order.
    	if (objArr == null) {return null;}
    	if (objArr.length == 0) {return objArr;}
    	if (objArr[0] instanceof String) {
    		Set<String> set = new HashSet<String>();
    		for(Object obj:objArr){
    			set.add(String.valueOf(obj));
    		}
    		String[]  a = new String[set.size()];  
            return set.toArray(a);
    	} else if (objArr[0] instanceof Integer) {
    		Set<Integer> set = new HashSet<Integer>();
    		for(Object obj:objArr){
    			// Later elements are parsed through their string form, so a non-numeric one throws
    			// NumberFormatException.
    			set.add(Integer.valueOf(String.valueOf(obj)));
    		}
    		Integer[]  a = new Integer[set.size()];  
            return set.toArray(a);
    	}
    	return null;
    }
}
