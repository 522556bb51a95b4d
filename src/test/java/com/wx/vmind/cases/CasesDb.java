package com.wx.vmind.cases;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reads and writes rows of the test database (127.0.0.1:3306/vmind) for the cases-data integration tests.
 */
public class CasesDb {

	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
	}

	/** First column of the first row as text, or null when there is no row. */
	public static String value(String sql, Object... args) throws Exception {
		Connection con = connect();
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

	public static int update(String sql, Object... args) throws Exception {
		Connection con = connect();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			return ps.executeUpdate();
		} finally {
			con.close();
		}
	}

	/** A user of city 0 with a unique account; returns its id. */
	public static String createUser() throws Exception {
		String account = "cd" + System.nanoTime();
		update("insert into users (status, account, name, cityId, pageSize) values (1, ?, ?, 0, 20)", account, account);
		return value("select usersId from users where account = ?", account);
	}

	/** The text the plain JSPs show for a request attribute (cases/show.jspf: td with the attribute's id). */
	public static String attr(String page, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?s)<td id=\"" + name + "\">(.*?)</td>").matcher(page);
		return m.find() ? m.group(1).trim() : null;
	}
}
