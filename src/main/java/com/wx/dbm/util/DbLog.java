/*
 * Writes timestamped log lines tagged with the current thread name. Lines go to the configured
 * DbmTrace when one was loaded, and to standard output otherwise. The second trace form appends
 * the full stack trace of a throwable after a CRLF.
 */
package com.wx.dbm.util;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbmTrace;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DbLog {

	/**
	 * 日志
	 */
	private static DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss,SSS");

	/**
	 * 跟踪配置
	 */
	private static DbmTrace DbmTrace = null;
	static {
		try {
			// The trace config is read once, when the class initialises. If reading it throws
			// SQLException, the error is printed and DbmTrace stays null, so later trace calls
			// fall back to System.out.
			DbmTrace = DbmFactory.getDbmConfig().getDbmTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示日志
	 * 
	 * @param msg
	 *            日志信息
	 */
	public static void trace(String msg) {
		StringBuffer sb = new StringBuffer();
		sb.append(dateFormat.format(new Date()));
		sb.append(" [").append(Thread.currentThread().getName()).append("]: ");
		sb.append(msg);
		if (DbmTrace != null) {
			DbmTrace.trace(sb.toString());
		} else {
			System.out.println(sb.toString());
		}
	}

	/**
	 * 显示日志
	 * 
	 * @param msg
	 *            日志信息
	 * @param th
	 *            异常
	 */
	public static void trace(String msg, Throwable th) {
		StringBuffer sb = new StringBuffer();
		sb.append(dateFormat.format(new java.util.Date()));
		sb.append(" [").append(Thread.currentThread().getName()).append("]: ");
		sb.append(msg);

		StringWriter sw = new StringWriter();
		PrintWriter ps = new PrintWriter(sw);
		// th must not be null. Its stack trace is rendered into a string so it can go to the same
		// sink as the message.
		th.printStackTrace(ps);
		ps.close();
		if (DbmTrace != null) {
			DbmTrace.trace(sb.toString() + "\r\n" + sw.toString());
		} else {
			System.out.println(sb.toString() + "\r\n" + sw.toString());
		}
	}

}
