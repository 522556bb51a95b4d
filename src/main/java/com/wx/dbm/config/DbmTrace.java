package com.wx.dbm.config;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 跟踪输出（trace@level：0 不跟踪，1 跟踪，2 及以上另输出调试信息；trace@path 为日志目录，由日志配置使用）
 */
public class DbmTrace {
	public static String lineSeparator = System.getProperty("line.separator");

	private static Log log = LogFactory.getLog("com.wx.dbm.trace");

	private int level;
	private String path;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isTrace() {
		return level >= 1;
	}

	public boolean isDebug() {
		return level >= 2;
	}

	public void debug(String msg) {
		log.info(msg);
	}

	public void trace(String msg) {
		log.info(msg);
	}

	public void trace(String msg, String dbDescription) {
		log.info("[" + dbDescription + "] " + msg);
	}
}
