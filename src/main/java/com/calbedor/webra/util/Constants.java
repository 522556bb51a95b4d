package com.calbedor.webra.util;

import java.util.regex.Pattern;

/**
 * 检索公用的常量
 */
public class Constants {
	/**
	 * 时间格式：yyyy-mm-dd 或 yyyy.mm.dd，可带 hh24:mi:ss
	 */
	public static Pattern patternTime = Pattern.compile("^\\d{4}([-.])\\d{2}\\1\\d{2}( \\d{2}:\\d{2}:\\d{2})?$");

	/**
	 * 作业系统编号：1(自动阅方案)或3(经典方案)
	 */
	public static Pattern systemPattern = Pattern.compile("^[13]$");

	/**
	 * 归档服务器是否独立存在(TRSConfig.properties 的 Archive_Server_Standalone，默认true)
	 */
	public static boolean isArchiveServerStandalone = true;

	static {
		try {
			if ("false".equalsIgnoreCase(TRSPropertyConfiger.getProperty("Archive_Server_Standalone")))
				isArchiveServerStandalone = false;
		} catch (Exception e) {
			// 配置未加载时用默认值
		}
	}
}
