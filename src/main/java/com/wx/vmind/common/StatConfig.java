package com.wx.vmind.common;

/**
 * 统计排名数：大于 0 为取前 n 名，否则不限
 */
public class StatConfig {

	/**
	 * 查询取的排名数，不限时为 -1
	 */
	public static int getStatTimes(int times) {
		return times > 0 ? times : -1;
	}

	/**
	 * 结果截取的条数，不限时为 Integer.MAX_VALUE
	 */
	public static int getStatTimesEnd(int times) {
		return times > 0 ? times : Integer.MAX_VALUE;
	}
}
