/*
 * Runs DbProcess.commit() as a DbmRunnable task, so it can run on the pool and report failure
 * through getSQLException.
 */
package com.wx.dbm.multi.runnable;

import com.wx.dbm.process.DbProcess;

import java.sql.SQLException;

/**
 * dbm committer
 */
public class DbmCommitRunnable extends DbmRunnable {

	/** init  */
	public DbmCommitRunnable(DbProcess dbProcess) {
		this.dbProcess = dbProcess;
	}

	@Override
	public void execute() throws SQLException {
		dbProcess.commit();
	}

}
