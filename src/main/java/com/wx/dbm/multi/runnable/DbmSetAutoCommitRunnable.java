/*
 * Applies one auto-commit flag, fixed at construction, to a DbProcess as a DbmRunnable task, so it
 * runs on the pool and any SQLException is kept for getSQLException.
 */
package com.wx.dbm.multi.runnable;

import com.wx.dbm.process.DbProcess;

import java.sql.SQLException;

/**
 * set auto commit
 */
public class DbmSetAutoCommitRunnable extends DbmRunnable {

	/** auto commit */
	protected boolean autoCommit;

	/** init  */
	public DbmSetAutoCommitRunnable(DbProcess dbProcess, boolean autoCommit) {
		this.dbProcess = dbProcess;
		this.autoCommit = autoCommit;
	}

	@Override
	public void execute() throws SQLException {
		dbProcess.setAutoCommit(autoCommit);
	}

}
