/*
 * Runs one DbProcess.executeUpdate as a DbmRunnable task and keeps its boolean result for the
 * caller.
 */
package com.wx.dbm.multi.runnable;

import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.process.DbProcess;

import java.sql.SQLException;

/**
 * dbm update runnable
 */
public class DbmUpdateRunnable extends DbmRunnable {

	/** update param */
	protected DbmUpdateParam DbmUpdateParam;

	/** result */
	protected boolean result = false;

	/** init */
	public DbmUpdateRunnable(DbProcess dbProcess, DbmUpdateParam DbmUpdateParam) {
		this.dbProcess = dbProcess;
		this.DbmUpdateParam = DbmUpdateParam;
	}

	@Override
	public void execute() throws SQLException {
		result = dbProcess.executeUpdate(DbmUpdateParam);
	}

	/** get result */
	public boolean getResult() {
		// Stays false until execute() returns without throwing, so a failed or timed-out update
		// reads false.
		return result;
	}

}
