/*
 * Orders numeric strings by their int value through one lazily created shared instance. A main
 * method shows sorting a list and taking its maximum.
 */
package com.wx.vmind.basicStore.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StringKeyComparator implements Comparator<String> {
    private static StringKeyComparator stringKeyComparator = null;

    public int compare(String e1, String e2) {
        // Integer.parseInt throws NumberFormatException for null, empty, non-digit or out-of-range
        // text, so every key must be a decimal int string.
        int i1 = Integer.parseInt(e1);
        int i2 = Integer.parseInt(e2);
        // Compares the parsed ints, so "9" sorts before "10" even though it comes after it as
        // text.
        if (i1 < i2) {
            return -1;
        } else if (i1 == i2) {
            return 0;
        } else {
            return 1;
        }
    }

    private StringKeyComparator() {

    }

    public static StringKeyComparator getStringKeyComparator() {
        if (stringKeyComparator == null) {
            stringKeyComparator = new StringKeyComparator();
        }
        return stringKeyComparator;
    }
    public static void main(String[] args){
    	List<String> list=new ArrayList<String>();
    	list.add("8");
    	list.add("18");
    	list.add("10");
    	list.add("9");
    	list.add("6");
    	// With 8, 18, 10, 9, 6 the sort gives 6, 8, 9, 10, 18 and the max is 18; plain string
    	// order would put "10" and "18" first.
    	Collections.sort(list, StringKeyComparator.getStringKeyComparator());
    	String max=Collections.max(list, StringKeyComparator.getStringKeyComparator());
    	for(int i=0;i<list.size();i++){
    		String keyStr=list.get(i);
    		System.out.println("step:"+keyStr);
    	}
    	System.out.println("max:"+max);
    } 
}
