/*
 * Logs a begin line and an end line, each stamped with the current date; callDao returns null
 * whatever it is given.
 */
package com.wx.dbm.dao;

import com.wx.dbm.dao.template.DbmDaoTemplate;

import java.util.Date;

public class SQLCommondDao extends DbmDaoTemplate {
	public void execute() throws Exception {
		String logPrefix = "*****Execute Job[AutoExtendImportPeopleJob]# ";

		try {
			getLogger().info(logPrefix + "begin." + new Date());
		} finally {
			// The finally block writes the end line even if writing the begin line throws.
			getLogger().info(logPrefix + "end." + new Date());
		}
	}

	@Override
	public <T> T callDao(T callback, Object... params) {
		return null;
	}
}
