package com.wx.vmind.task;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Rows of the test database (127.0.0.1:3306/vmind) for the stat-tasks integration tests.
 */
public class TaskDb {

	/** First column of the first row as text, or null when there is no row. */
	public static String value(String sql, Object... args) throws Exception {
		Connection con = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	/** Polls until the query gives the expected text (a scheduled job has run), at most seconds long. */
	public static String waitFor(String expected, int seconds, String sql, Object... args) throws Exception {
		String v = null;
		for (int i = 0; i < seconds; i++) {
			v = value(sql, args);
			if (expected.equals(v)) {
				break;
			}
			Thread.sleep(1000);
		}
		return v;
	}
}
