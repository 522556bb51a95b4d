package com.wx.vmind.cases;

import static com.wx.vmind.TestDb.update;
import static com.wx.vmind.TestDb.value;

/**
 * Rows and pages for the cases-data integration tests.
 */
public class CasesDb {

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
