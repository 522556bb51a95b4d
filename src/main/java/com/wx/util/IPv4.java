package com.wx.util;

/**
 * IPv4 地址与 long 的转换
 */
public class IPv4 {
	private long value;

	public IPv4(long value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return toString(value);
	}

	/**
	 * "a.b.c.d" 转为 a*2^24+b*2^16+c*2^8+d；不是 IPv4 地址时返回 0
	 */
	public static long longValue(String ip) {
		if (!isIPv4Exactly(ip)) {
			return 0;
		}
		long value = 0;
		for (String part : ip.trim().split("\\.")) {
			value = (value << 8) + Integer.parseInt(part);
		}
		return value;
	}

	public static String toString(long ip) {
		return new StringBuilder().append((ip >> 24) & 0xff).append('.').append((ip >> 16) & 0xff).append('.')
				.append((ip >> 8) & 0xff).append('.').append(ip & 0xff).toString();
	}

	/**
	 * 是否恰为四段 0-255 的十进制数
	 */
	public static boolean isIPv4Exactly(String ip) {
		if (ip == null) {
			return false;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (part.length() == 0 || part.length() > 3) {
				return false;
			}
			for (char c : part.toCharArray()) {
				if (c < '0' || c > '9') {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
