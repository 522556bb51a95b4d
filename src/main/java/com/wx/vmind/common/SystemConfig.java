package com.wx.vmind.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置（WEB-INF/config 下的 systemConfig 文件），由 SystemConfigInitializer 装载
 */
public class SystemConfig {

	private static Properties props = new Properties();

	/**
	 * 装载配置，isXml 为 true 时按 Properties 的 XML 格式读取；流读完后关闭
	 */
	public static synchronized void onload(InputStream is, boolean isXml) throws IOException {
		Properties p = new Properties();
		try {
			if (isXml) {
				p.loadFromXML(is);
			} else {
				p.load(is);
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		props = p;
	}

	public static synchronized void unload() {
		props = new Properties();
	}

	/**
	 * 没有该项时返回 null
	 */
	public static String getValue(String key) {
		return getValue(key, null);
	}

	public static String getValue(String key, String def) {
		String value = props.getProperty(key);
		return value == null ? def : value.trim();
	}

	public static int getInt(String key, int def) {
		try {
			return Integer.parseInt(getValue(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static boolean getBoolean(String key, boolean def) {
		String value = getValue(key);
		return value == null || value.length() == 0 ? def : Boolean.valueOf(value).booleanValue();
	}
}
