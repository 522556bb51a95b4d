/*
 * Tags each paging type with a fixed int code, from -100 for FIRST to 100 for LAST, exposed
 * through getValue.
 */
package com.wx.dbm.param;

/**
 * 枚举PageType定义查询结果的分页类型
 * 
 */
public enum PageType {

	/** 第一页 */
	FIRST(-100),
	/** 当前页的前一页 */
	PRIOR(-1),
	/** 当前页 */
	CURRENT(0),
	/** 当前页的后一页 */
	NEXT(1),
	/** 最后一页 */
	LAST(100);

	protected int value;
	
	PageType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
