package com.wx.dbm.multi.runnable;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.process.DbProcess;

import java.sql.SQLException;

/**
 * dbm runnable
 */
public abstract class DbmRunnable implements Runnable {

	/** synchronized mutex */
	protected Object mutex = new Object();

	/** dbm process */
	protected DbProcess dbProcess;

	/** exception */
	protected SQLException sqlException;

	/** is running */
	protected boolean alive = true;

	/** start runnable */
	public final void start() {
		try {
			// thread
			DbmFactory.getDbmConfig().getThreadPool().run(this);
		} catch (SQLException e) {
			// A pool failure is stored like an execution failure. alive is cleared because run()
			// never executes.
			sqlException = e;
			alive = false;
		}
	}

	@Override
	public final void run() {
		try {
			// execute()
			execute();
		} catch (SQLException e) {
			sqlException = e;
		} finally {
			// alive is cleared before the notify, so a woken waiter sees false and leaves its
			// loop.
			alive = false;

			// synchronized
			synchronized (mutex) {
				mutex.notify();
			}
		}
	}

	/** task body, called by run() */
	public abstract void execute() throws SQLException;

	/** wait timeout */
	public final void join(int timeout) throws SQLException {
		// timeout millis
		try {
			// The timeout is in seconds: 3 becomes 3000 ms, and 0 waits with no limit.
			join01(timeout * 1000);
		} catch (InterruptedException e) {
			throw new SQLException(e.getMessage());
		}
	}

	/** join */
	protected final void join01(long millis) throws InterruptedException {
		long base = System.currentTimeMillis();
		long now = 0;

		if (millis < 0) {
			throw new IllegalArgumentException("timeout value is negative");
		}

		if (millis == 0) {
			// The loop re-checks alive to cover spurious wakeups and a notify sent before the wait
			// began.
			synchronized (mutex) {
				while (isAlive()) {
					mutex.wait(0);
				}
			}
		} else {
			while (isAlive()) {
				long delay = millis - now;
				if (delay <= 0) {
					break;
				}
				synchronized (mutex) {
					mutex.wait(delay);
				}
				// now is the elapsed time, so the next wait covers only what remains of millis.
				now = System.currentTimeMillis() - base;
			}
		}
	}

	/** is still running */
	public final boolean isAlive() {
		return alive;
	}

	/** is timeout */
	public final boolean isTimeout() {
		// No exception while still running means join stopped on time, not on completion.
		return sqlException == null && isAlive();
	}

	/** get exception */
	public SQLException getSQLException() {
		if (isTimeout()) {
			return new SQLException("operate timeout");
		}

		return sqlException;
	}

}
