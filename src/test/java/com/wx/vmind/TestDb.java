package com.wx.vmind;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The rows of the test database (127.0.0.1:3306/vmind) for the integration tests: input made for a job, rows a
 * job wrote.
 */
public class TestDb {

	public static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
	}

	/**
	 * A select: the first column of the first row as text, or null when there is no row; any other statement:
	 * the number of rows it touched, as text.
	 */
	public static String value(String sql, Object... args) throws Exception {
		Connection con = connect();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			if (sql.trim().toLowerCase().startsWith("select")) {
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getString(1) : null;
			}
			return String.valueOf(ps.executeUpdate());
		} finally {
			con.close();
		}
	}

	/** Runs an insert/update/delete; returns the rows it touched. */
	public static int update(String sql, Object... args) throws Exception {
		return Integer.parseInt(value(sql, args));
	}

	public static int count(String sql, Object... args) throws Exception {
		return Integer.parseInt(value(sql, args));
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

	/** A name no earlier run used. */
	public static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}
}
