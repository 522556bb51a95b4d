package com.wx.vmind.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 页面输出用的格式
 */
public class ResponseUtils {

	/**
	 * yyyyMMddHHmmss，null 时为 ""
	 */
	public static String formatDate(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}
}
