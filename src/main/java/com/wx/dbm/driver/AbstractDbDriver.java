package com.wx.dbm.driver;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.config.DbmTrace;
import com.wx.dbm.probe.StatDbCall;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.process.DelegateDbProcess;
import com.wx.dbm.process.StatDbProcess;
import com.wx.dbm.util.DbUtils;

import java.sql.SQLException;

/**
 * Abstract DB Driver Template Class
 */
public abstract class AbstractDbDriver implements DbDriver {
	// whether SQL statistics are enabled
	private static boolean enabledOfStatsql = StatDbCall.isEnabled();
	// DbUtils instance of this driver
	protected DbUtils dbUtils;
	// DbmTrace instance
	protected static DbmTrace DbmTrace = null;

	static {
		try {
			// A SQLException is ignored here, which leaves DbmTrace null.
			DbmTrace = DbmFactory.getDbmConfig().getDbmTrace();
		} catch (SQLException e) {

		}
	}

	@Override
	public DbProcess getDbProcess(DbResource dbResource) throws SQLException {
		DbProcess dbProcess = newDbProcessInstance(dbResource);
		// The trace delegate wraps the raw process and the statistics wrapper goes outermost;
		// level 0 skips tracing.
		dbProcess = DbmTrace.getLevel() == 0 ? dbProcess
				: new DelegateDbProcess(dbProcess);
		// decorator pattern
		dbProcess = enabledOfStatsql ? new StatDbProcess(dbProcess)
				: dbProcess;
		return dbProcess;
	}

	/**
	 * New DbProcess instance
	 * 
	 * @param dbResource
	 * @return
	 * @throws SQLException
	 */
	protected abstract DbProcess newDbProcessInstance(DbResource dbResource)
			throws SQLException;

	@Override
	public DbUtils getDbUtils() {
		// Each driver keeps its own DbUtils; this lazy check is not synchronized.
		if (dbUtils == null)
			dbUtils = newDbUtilsInstance();

		return dbUtils;
	}

	/**
	 * New DbUtils instance
	 * 
	 * @return
	 */
	protected abstract DbUtils newDbUtilsInstance();
}
