/*
 * Runs DbProcess.close() as a DbmRunnable task, so it can run on the pool and report failure
 * through getSQLException.
 */
package com.wx.dbm.multi.runnable;

import com.wx.dbm.process.DbProcess;

import java.sql.SQLException;

/**
 * dbm closer
 */
public class DbmCloseRunnable extends DbmRunnable {

	/** init  */
	public DbmCloseRunnable(DbProcess dbProcess) {
		this.dbProcess = dbProcess;
	}

	@Override
	public void execute() throws SQLException {
		dbProcess.close();
	}

}
