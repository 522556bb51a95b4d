package com.wx.vmind.common;

/**
 * 移动号码、基站号等格式校验
 */
public class ValidateUtils {

	/**
	 * MSID：10 位（MIN）或 15 位（IMSI）数字
	 */
	public boolean isMsid(String value) {
		return value != null && value.matches("\\d{10}|\\d{15}");
	}

	/**
	 * 基站号：1 到 60 位十六进制
	 */
	public boolean isBsid(String value) {
		return value != null && value.matches("[a-fA-F0-9]{1,60}");
	}

	/**
	 * MSID，或 ESN（8 位十六进制）、MEID（14 位十六进制）
	 */
	public boolean isMsidOrEsn(String value) {
		return isMsid(value) || (value != null && value.matches("[a-fA-F0-9]{8}|[a-fA-F0-9]{14}"));
	}

	/**
	 * 左补 0 到 length 位，已够长时原样返回
	 */
	public String addStringZero(String value, int length) {
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
