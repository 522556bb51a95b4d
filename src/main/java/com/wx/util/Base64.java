package com.wx.util;

/**
 * Base64 解码（忽略换行等非 Base64 字符）
 */
public class Base64 {

	public static byte[] base64ToByteArray(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
