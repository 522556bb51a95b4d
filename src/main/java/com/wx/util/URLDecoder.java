package com.wx.util;

import java.io.UnsupportedEncodingException;

/**
 * URL 解码；null 返回 null
 */
public class URLDecoder {

	public static String decode(String s, String enc) throws UnsupportedEncodingException {
		return s == null ? null : java.net.URLDecoder.decode(s, enc);
	}
}
