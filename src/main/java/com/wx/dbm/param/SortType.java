/*
 * Tags each sort direction with an int code: ASC is 1 and DESC is -1.
 */
package com.wx.dbm.param;

/**
 * 枚举SortType定义了排序类型
 * 
 */
public enum SortType {

	/** 顺序  */
	ASC(1),
	/** 逆序  */
	DESC(-1);

	protected int value;
	
	SortType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
