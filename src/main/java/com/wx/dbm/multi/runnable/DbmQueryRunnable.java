package com.wx.dbm.multi.runnable;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.process.kill.DbmKillItem;
import com.wx.dbm.process.kill.DbmTimeoutKiller;

import java.sql.SQLException;
import java.util.List;

/**
 * dbm query runnable
 */
public class DbmQueryRunnable<T> extends DbmRunnable {

	/** query param */
	protected DbmQueryParam<T> DbmQueryParam;

	/** result */
	protected List<T> result;

	/** is enabled killer process */
	protected static boolean enabledOfKiller;

	static {
		// is enable killer feature
		try {
			enabledOfKiller = DbmFactory.getDbmConfig().isEnabledOfKiller();
		} catch (SQLException e) {
			// If the config cannot be read, the killer stays on and the error is only printed, as
			// in MultiDbm.
			enabledOfKiller = true;
			e.printStackTrace();
		}
	}

	/** init */
	public DbmQueryRunnable(DbProcess dbProcess, DbmQueryParam<T> DbmQueryParam) {
		this.dbProcess = dbProcess;
		this.DbmQueryParam = DbmQueryParam;
	}

	@Override
	public void execute() throws SQLException {
		// get timeout
		long timeout = DbmQueryParam.getTimeout();
		// if enabled killer process
		if (enabledOfKiller && timeout > 0) {
			// add process to killer
			DbmKillItem dbItem = new DbmKillItem(dbProcess, timeout * 1000);
			DbmTimeoutKiller dbKiller = DbmTimeoutKiller.getInstance();

			// add
			dbKiller.addKillItem(dbItem);
			// The finally removes the kill item on both success and failure, so the killer never
			// acts on a finished query.
			try {
				result = dbProcess.executeQuery(DbmQueryParam);
			} finally {
				// remove
				dbKiller.removeKillItem(dbItem);
			}
		} else {
			// no killer
			result = dbProcess.executeQuery(DbmQueryParam);
		}
	}

	/** get result */
	public List<T> getResult() {
		// Null until execute completes, and it stays null if the query threw.
		return result;
	}

}
