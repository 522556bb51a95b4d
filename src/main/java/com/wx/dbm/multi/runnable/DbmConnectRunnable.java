/*
 * Obtains a DbProcess for one DbResource from the configured driver and connects it as a pooled
 * task.
 */
package com.wx.dbm.multi.runnable;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.process.DbProcess;

import java.sql.SQLException;

/**
 * dbm connect runnable
 */
public class DbmConnectRunnable extends DbmRunnable {

	/** db resource */
	protected DbResource dbResource;

	/** init */
	public DbmConnectRunnable(DbResource dbResource) {
		this.dbResource = dbResource;
	}

	@Override
	public void execute() throws SQLException {
		// dbProcess is assigned before connect(), so a failed connect still leaves an unconnected
		// process for getDbProcess(); before execute() it returns null.
		dbProcess = DbmFactory.getDbDriver().getDbProcess(dbResource);
		dbProcess.connect();
	}

	public DbProcess getDbProcess() {
		return dbProcess;
	}

	public DbResource getDbResource() {
		return dbResource;
	}

}
