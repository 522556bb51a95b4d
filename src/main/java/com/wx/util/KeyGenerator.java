/*
 * Keys are the current epoch milliseconds followed by a call counter that wraps to 0 after 99999;
 * the class lock serializes calls.
 */
package com.wx.util;

public class KeyGenerator {

	private static final int MAX_GENERATE_COUNT = 99999;

	private KeyGenerator() {
	}

	public static synchronized String getKey() {
		if (generateCount > MAX_GENERATE_COUNT) {
			// 超过最大生成数则重置
			generateCount = 0;
		}
		String uniqueNumber = Long.toString(System.currentTimeMillis())
				+ Integer.toString(generateCount);
		generateCount++;
		return uniqueNumber;
	}

	private static int generateCount = 0;
}
