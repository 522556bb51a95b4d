/*
 * Runs each database operation against several configured databases at once, with one worker
 * thread per database, and collects the outcomes. Open connections are cached in dbProcesses at
 * the same index as dbResources and reused by later calls. getDbProcesses or getQuicklyDbProcesses
 * must fill that cache before commit, rollback, close or the setAutoCommit helpers do anything.
 * Each operation starts its runners, waits in waitThreadStop, and then lets validateTransaction
 * judge the failures. Without a global transaction, one database that succeeds is enough; with
 * one, the first database error is rethrown.
 */
package com.wx.dbm.multi;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.config.DbmTrace;
import com.wx.dbm.multi.runnable.DbmCloseRunnable;
import com.wx.dbm.multi.runnable.DbmCommitRunnable;
import com.wx.dbm.multi.runnable.DbmConnectRunnable;
import com.wx.dbm.multi.runnable.DbmKillRunnable;
import com.wx.dbm.multi.runnable.DbmQueryRunnable;
import com.wx.dbm.multi.runnable.DbmRollbackRunnable;
import com.wx.dbm.multi.runnable.DbmRunnable;
import com.wx.dbm.multi.runnable.DbmSetAutoCommitRunnable;
import com.wx.dbm.multi.runnable.DbmUpdateRunnable;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.process.DbProcess;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class DataProcess {
	/**
	 * Cached connections, one slot per entry of dbResources at the same index; a null slot has no
	 * open connection yet.
	 */
	protected DbProcess[] dbProcesses;
	protected DbResource[] dbResources;
	/**
	 * Set by getDbProcesses and getQuicklyDbProcesses; until then commit, rollback, close and
	 * setAutoCommit(boolean, ...) return at once and isClosed reports true.
	 */
	protected boolean initDbProcess=false;
	/**
	 * When true, executeUpdate wraps each call in its own transaction by switching autocommit off
	 * and committing afterwards; when false, the caller commits or rolls back.
	 */
	protected boolean autoCommit;

	/**
	 * Uses every configured resource and starts with an empty cache and autocommit on.
	 */
	public DataProcess() throws SQLException {
		autoCommit=true;
		dbResources = DbmFactory.getDbmConfig().getDbResources();
		dbProcesses = new DbProcess[dbResources.length];
	}
	
	public DataProcess(DbResource[] dbResources) throws SQLException {
		autoCommit=true;
		this.dbResources = dbResources;
		dbProcesses = new DbProcess[dbResources.length];
	}

	/**
	 * get index of dbResources
	 * 
	 * @param dbResource
	 */
	public int getIndex(DbResource dbResource) {
		// Arrays.binarySearch needs dbResources sorted by their natural order and returns a
		// negative value when the resource is absent; callers skip such resources.
		return Arrays.binarySearch(dbResources, dbResource);
	}
	
	/**
	 * get Process of dbResource
	 * if connection of dbResource exists, return it.
	 * 
	 * @param dbResources DbResource to get connection
	 * @throws SQLException connection failed
	 */
	public DbProcess[] getDbProcesses(DbResource[] dbResources) throws SQLException {
		// Slots of the returned array follow the argument's order; a slot stays null when its
		// resource is not in dbResources or its connection failed.
		int size = dbResources.length;
		DbmConnectRunnable[] runners = new DbmConnectRunnable[size];
		DbProcess[] result = new DbProcess[size];
		for (int i = 0; i < size; i++) {
			int p = getIndex(dbResources[i]);
			if(p < 0){
				continue;
			}
			if (dbProcesses[p] != null) {
				result[i] = dbProcesses[p];
			} else {
				// Each missing connection opens on its own thread, so slow databases connect in
				// parallel.
				runners[i] = new DbmConnectRunnable(dbResources[i]);
				runners[i].start();
			}
		}

		StringBuffer errorMsgs = new StringBuffer();
		// runners is null where a cached process was reused, and waitThreadStop skips those slots.
		boolean[] faileds = waitThreadStop(runners, dbResources, DbmFactory.getDbmConfig().getTimeout(), errorMsgs);

		for (int i = 0; i < size; i++) {
			if (result[i] == null && !faileds[i]) {
				int p = getIndex(dbResources[i]);
				if(p < 0){
					continue;
				}
				// Stores the new connection in the shared cache at the field's index p, not at i,
				// so later calls reuse it.
				dbProcesses[p] = runners[i].getDbProcess();
				if (dbProcesses[p] != null) {
					if (!autoCommit) {
						dbProcesses[p].setAutoCommit(autoCommit);
					}
					result[i] = dbProcesses[p];
				}
			}
		}

		// Throws when no slot ended up with a working process, unless a global transaction is
		// configured.
		validateTransaction(result, faileds, errorMsgs, dbResources);
		initDbProcess=true;
		return result;
	}

	/**
	 * 立即查询所有连接
	 * dbResources的连接可重用
	 * @param dbResources
	 * @param faileds
	 */
	public DbProcess[] getQuicklyDbProcesses(DbResource[] dbResources, DbProcess[] result,
			DbmConnectRunnable[] runners, boolean[] faileds,boolean[] newConnectIndex) throws SQLException {
		// The caller keeps result, runners and faileds across calls. Each call starts connect
		// threads only for slots with neither a process nor a runner, and resets newConnectIndex
		// so it marks just the slots filled by this call.
		int size = dbResources.length;
		boolean over=false;
		for (int i = 0; i < size; i++) {
			newConnectIndex[i]=false;
			int p = getIndex(dbResources[i]);
			if (p < 0) {
				continue;
			}
			// A cached connection fills an empty slot at once, and setting over ends the wait
			// after this pass.
			if (dbProcesses[p] != null && result[i] == null) {
				result[i] = dbProcesses[p];
				newConnectIndex[i]=true;
				over=true;
				faileds[i]=false;
			} else {
				if (runners[i] == null && result[i] == null) {
					runners[i] = new DbmConnectRunnable(dbResources[i]);
					runners[i].start();
				}
			}
		}

		StringBuffer errorMsgs = new StringBuffer();
		// Polls the connect threads every 100 ms for at most 500 ms, stopping early once any slot
		// is newly filled; a connection that arrives after 230 ms is picked up by the fourth poll,
		// at about 300 ms.
		int leavingTime = 500;
		long base = System.currentTimeMillis();
		long now = 0;
		int p;
		SQLException sqle = null;

		while (leavingTime > 0) {
			long delay = leavingTime - now;

			for (int i = 0; i < size; i++) {
				p = getIndex(dbResources[i]);
				if (p < 0) {
					continue;
				}
				// A slot with no result always has a runner here, because the first loop started
				// one for it; a finished runner is harvested either as a failure or as a process.
				if (result[i]==null &&!runners[i].isAlive()&&!faileds[i]){
					sqle=runners[i].getSQLException();
					if (sqle != null) {
						faileds[i] = true;
						if (errorMsgs != null) {
							errorMsgs.append(sqle.getMessage());
						}
						trace("waitThreadStop", dbResources[i], "dbconnect failed: " + sqle.getMessage());

						if (DbmFactory.getDbmConfig().isGlobalTransaction()) {
							throw runners[i].getSQLException();
						}
					} else {
						dbProcesses[p] = runners[i].getDbProcess();
						newConnectIndex[i]=true;
						over=true;
						faileds[i]=false;
						if (dbProcesses[p] != null) {
							if (!autoCommit) {
								dbProcesses[p].setAutoCommit(autoCommit);
							}
							result[i] = dbProcesses[p];
						}
					}
				}
			}

			// The time check follows the poll, so one last poll still runs once 500 ms have
			// passed.
			if (delay <= 0||over) {
				break;
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}

			now = System.currentTimeMillis() - base;
		}
		
		initDbProcess=true;
		return result;
	}
	
	/**
	 * set the AutoCommit mode used for connections
	 * 
	 * @param autoCommit
	 *            true to enable AutoCommit
	 * @throws SQLException
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		// Stores the mode and applies it to cached connections. Connections opened later get
		// autocommit off when it is false.
		this.autoCommit = autoCommit;
		for (int i = 0; i < dbProcesses.length; i++) {
			if (dbProcesses[i] != null) {
				dbProcesses[i].setAutoCommit(autoCommit);
			}
		}
	}

	/**
	 * commit work
	 * 
	 * @throws SQLException
	 *             fail to commit
	 */
	public void commit() throws SQLException {
		// Commits every cached connection in parallel, not just those of the last operation;
		// validateTransaction throws when none of them succeeded.
		if(!initDbProcess){return;}
		int size = dbProcesses.length;
		// Runner slots follow the field dbProcesses, which lines up with the field dbResources
		// used for trace messages.
		DbmRunnable[] runners = new DbmRunnable[size];
		for (int i = 0; i < size; i++) {
			if (dbProcesses[i] != null) {
				runners[i] = new DbmCommitRunnable(dbProcesses[i]);
				runners[i].start();
			}
		}

		StringBuffer errorMsgs = new StringBuffer();
		boolean[] faileds = waitThreadStop(runners, dbResources, DbmFactory.getDbmConfig().getTimeout(), errorMsgs);

		validateTransaction(dbProcesses, faileds, errorMsgs);
	}

	/**
	 * rollback work
	 * 
	 * @throws SQLException
	 *             fail to rollback
	 */
	public void rollback() throws SQLException {
		// Same flow as commit, using rollback runners.
		if(!initDbProcess){return;}
		int size = dbProcesses.length;
		DbmRunnable[] dbmProcess = new DbmRunnable[size];
		for (int i = 0; i < size; i++) {
			if (dbProcesses[i] != null) {
				dbmProcess[i] = new DbmRollbackRunnable(dbProcesses[i]);
				dbmProcess[i].start();
			}
		}

		StringBuffer errorMsgs = new StringBuffer();
		boolean[] faileds = waitThreadStop(dbmProcess, dbResources, DbmFactory.getDbmConfig().getTimeout(), errorMsgs);

		validateTransaction(dbProcesses, faileds, errorMsgs);
	}

	/**
	 * close all connection mandatory
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		// Closes in parallel but leaves the closed processes in the cache, so isClosed still
		// inspects them afterwards.
		if(!initDbProcess){return;}
		int size = dbProcesses.length;
		DbmRunnable[] dbmProcess = new DbmRunnable[size];
		for (int i = 0; i < size; i++) {
			if (dbProcesses[i] != null) {
				dbmProcess[i] = new DbmCloseRunnable(dbProcesses[i]);
				dbmProcess[i].start();
			}
		}

		StringBuffer errorMsgs = new StringBuffer();
		boolean[] faileds = waitThreadStop(dbmProcess, dbResources, DbmFactory.getDbmConfig().getTimeout(), errorMsgs);

		validateTransaction(dbProcesses, faileds, errorMsgs);
	}

	public boolean isClosed() throws SQLException {
		// Returns false at the first cached process that is still open; empty slots are ignored,
		// so a cache with no processes counts as closed.
		if(!initDbProcess){return true;}
		int size = dbProcesses.length;
		for (int i = 0; i < size; i++) {
			if (dbProcesses[i] != null) {
				if (dbProcesses[i].isClosed()) continue;
				else return false;
			}
		}
		return true;
	}

	/**
	 * Starts kill runners without waiting for them or checking their results.
	 */
	public void kill() throws SQLException {
		int size = dbProcesses.length;
		for (int i = 0; i < size; i++) {
			if (dbProcesses[i] != null) {
				new DbmKillRunnable(dbProcesses[i]).start();
			}
		}
	}

	public boolean executeUpdate(DbmUpdateParam param) throws SQLException {
		// param.getDbIds selects the target databases; their processes come from, or are added to,
		// the shared cache.
		DbResource[] dbResources = DbmFactory.getDbmConfig().getDbResources(param.getDbIds());

		DbProcess[] dbProcess = null;
		dbProcess=getDbProcesses(dbResources);

		int size = dbProcess.length;
		DbmRunnable[] dbmProcess = new DbmRunnable[size];
		// With autoCommit on, this turns autocommit off on the target connections so the update
		// can be committed or rolled back on all of them together; with it off, nothing happens
		// here.
		setAutoCommit(dbProcess, dbResources);

		try {
			for (int i = 0; i < size; i++) {
				if (dbProcess[i] != null) {
					dbmProcess[i] = new DbmUpdateRunnable(dbProcess[i], param);
					dbmProcess[i].start();
				}
			}

			StringBuffer errorMsgs = new StringBuffer();
			// Waits with the statement's own timeout rather than the configured one.
			boolean[] faileds = waitThreadStop(dbmProcess, dbResources, param.getTimeout(), errorMsgs);
			// Each runner that reports isTimeout gets a kill runner on the process at the same
			// index.
			killTimeoutProcess(dbmProcess, dbProcess);

			validateTransaction(dbProcess, faileds, errorMsgs, param);

			boolean result = false;
			// The result is true when any database that did not fail reports true; for example,
			// results false, true and failed give true.
			for (int i = 0; i < size; i++) {
				if (dbProcess[i] != null && !faileds[i]) {
					if (((DbmUpdateRunnable) dbmProcess[i]).getResult()) {
						result = true;
						break;
					}
				}
			}

			// Commits every cached connection, then restores autocommit on these ones; both steps
			// are skipped when autoCommit is off.
			commit(dbProcess, dbResources);
			return result;
		} catch (SQLException e) {
			// Any SQLException from the block, including one from validateTransaction or commit,
			// rolls back the cached connections in autoCommit mode before it is rethrown.
			rollback(dbProcess, dbResources);
			throw e;
		}

	}

	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
		DbResource[] dbResources = DbmFactory.getDbmConfig().getDbResources(param.getDbIds());
		try {
			DbProcess[] dbProcess = getDbProcesses(dbResources);
			int size = dbProcess.length;
			DbmRunnable[] dbmProcess = new DbmRunnable[size];
	
			for (int i = 0; i < size; i++) {
				if (dbProcess[i] != null) {
					dbmProcess[i] = new DbmQueryRunnable<T>(dbProcess[i], param);
					dbmProcess[i].start();
				}
			}
	
			StringBuffer errorMsgs = new StringBuffer();
			boolean[] faileds = waitThreadStop(dbmProcess, dbResources, param.getTimeout(), errorMsgs);
	
			validateTransaction(dbProcess, faileds, errorMsgs, param);
	
			// Rows are concatenated in resource order; databases that failed contribute nothing.
			List<T> result=new ArrayList<T>(size);
			for (int i = 0; i < size; i++) {
				if (dbProcess[i] != null && !faileds[i]) {
					DbmQueryRunnable<T> runner=(DbmQueryRunnable<T>) dbmProcess[i];
					result.addAll(runner.getResult());
				}
			}
	
			return result;
		} catch (SQLException e) {
			// The wrapper names the requested db ids, chains the cause with setNextException and
			// copies its stack trace, so the original failure point stays visible.
			SQLException ee=new SQLException("err to query in "+ArrayUtils.toString(param.getDbIds())+"\n"+e.getMessage());
			ee.setNextException(e);
			ee.setStackTrace(e.getStackTrace());
			throw ee;
		}
	}
	
	/**
	 * 做为executeQuery的辅助方法，以加快集群内的查询，只要有一台数据库查回了结果，就返回
	 * @param param
	 * @throws SQLException
	 */
	public <T> List<T> executeQueryOne(DbmQueryParam<T> param) throws SQLException {
		// The timeout is read as seconds and turned into milliseconds for the overall budget.
		final int wholeTime = param.getTimeout() * 1000;
		final long start = System.currentTimeMillis();
		
		final DbResource[] dbResources = DbmFactory.getDbmConfig().getDbResources(param.getDbIds());
		final int size=dbResources.length;
		// These arrays share indexes with dbResources and are kept across getQuicklyDbProcesses
		// calls, which update them in place.
		DbProcess[] dbProcess = new DbProcess[size];
		DbmConnectRunnable[] connectProcess= new DbmConnectRunnable[size];
		boolean[] connectFaileds=new boolean[size];
		boolean[] newConnectIndex=new boolean[size];
		
		DbmRunnable[] runners=new DbmRunnable[size];

		long used=0;//lasted runing time[wholeTime's lasted]
		boolean noJobing=true; //becomes false while some connection is still pending
		
		//connect all free connections
		dbProcess=this.getQuicklyDbProcesses(dbResources, dbProcess, connectProcess,connectFaileds,newConnectIndex);
		
		List<T> result=new ArrayList<T>(size);

		StringBuffer errorMsgs = new StringBuffer();
		// Tracks query failures, separate from connectFaileds, which tracks connection failures.
		boolean[] faileds = new boolean[size];
		
		//query and reconnect until every connection is done or the time is over
		while (wholeTime >= 0) {
			// wholeTime never changes, so this loop ends only by break, return or throw. Each
			// round harvests finished queries, starts queries on newly connected slots, then waits
			// up to 500 ms for more connections.
			noJobing=true;
			//check working 
			for (int i = 0; i < size; i++) {
				// A finished query with rows wins at once; one with no rows stays in runners and
				// is checked again each round, while other databases are still searched.
				if (runners[i] != null && !runners[i].isAlive()) {
					SQLException sqle = runners[i].getSQLException();
					if (sqle != null) {
						faileds[i] = true;
						if (errorMsgs != null) {
							errorMsgs.append(sqle.getMessage());
						}
						trace("waitThreadStop", dbResources[i], "db failed: " + sqle.getMessage());
	
						if (DbmFactory.getDbmConfig().isGlobalTransaction()) {
							throw runners[i].getSQLException();
						}
					} else {
						List<T> queryResult=((DbmQueryRunnable<T>)runners[i]).getResult();
						if(queryResult.size()>0){
							result.addAll(queryResult);
							System.out.println("Db"+dbResources[i].getDbId()+" executeQueryOne returned before connect ****************"+(System.currentTimeMillis()-start)+"ms");
							// Connections still being opened are closed in the background, so the
							// return does not wait for them.
							closeLateConnections(connectProcess, dbProcess);
							return result;
						}						
					}
				}
			}
			
			//query all connected process
			for (int i = 0; i < size; i++) {
				if (runners[i] == null) {
					// newConnectIndex is true only for slots filled by the latest
					// getQuicklyDbProcesses call, and runners[i] must still be null, so each
					// connection gets at most one query.
					if (dbProcess[i] != null && newConnectIndex[i]) {
						runners[i] = new DbmQueryRunnable<T>(dbProcess[i], param);
						runners[i].start();
					}else if (dbProcess[i]==null && !connectFaileds[i]) {
						//not connected yet and not failed, keep waiting for the connection
						noJobing=false;
					}
				}
			}
			
			//overtime? continue if not
			used=(System.currentTimeMillis()-start);
			// The phase ends when time is up or every slot is connected or has failed to connect;
			// with a 2 s timeout and one database that never answers, about 2000 ms pass before
			// the result phase.
			if(wholeTime-used<=0 || noJobing){
				break;
			}
			//check new connection,for job queue,we can submit new job without waiting for result,this wait is for creating new connection
			dbProcess=this.getQuicklyDbProcesses(dbResources, dbProcess, connectProcess,connectFaileds,newConnectIndex);
		}
		
		System.out.println("**************executeQueryOne all connected in"+(System.currentTimeMillis()-start)+"ms,wating for query****************");


		//循环检查结果,[等待结果]
		noJobing=false;
		// Polls every 100 ms for the first query that returns rows; it stops when no query is
		// still running or the budget is spent, and then the list returned is empty.
		while(!noJobing){
			noJobing=true;
			//check quering
			for (int i = 0; i < size; i++) {
				if (runners[i] != null) {
					if (!runners[i].isAlive()) {
						SQLException sqle = runners[i].getSQLException();
						if (sqle != null) {
							faileds[i] = true;
							if (errorMsgs != null) {
								errorMsgs.append(sqle.getMessage());
							}
							trace("waitThreadStop", dbResources[i], "db failed: " + sqle.getMessage());

							if (DbmFactory.getDbmConfig().isGlobalTransaction()) {
								throw runners[i].getSQLException();
							}
						} else {
							List<T> queryResult=((DbmQueryRunnable<T>)runners[i]).getResult();
							if(queryResult.size()>0){
								result.addAll(queryResult);
								System.out.println("Db"+dbResources[i].getDbId()+" executeQueryOne retruned after connect in ******************"+(System.currentTimeMillis()-start)+"ms");
								closeLateConnections(connectProcess, dbProcess);
								return result;
							}
						}
					}else if(runners[i].isAlive()){
						//a query is still running, keep waiting
						noJobing=false;
					}
					
				}else{
					System.out.println("runners["+i+"] is null; ");
				}
			}
			
			//overtime? continue if not
			used=(System.currentTimeMillis()-start);
			if(wholeTime-used<=0 || noJobing){
				System.out.println("executeQueryOne break in getting result,because there is no result or wholeTime ("+(System.currentTimeMillis()-start)+"ms) is overtime");
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		System.out.println("**************finished NoResult in "+(System.currentTimeMillis()-start)+"ms****************");
		closeLateConnections(connectProcess, dbProcess);
		return result;
	}


	/**
	 * Closes connections that connect threads open but that were never stored in dbProcesses.
	 */
	private void closeLateConnections(final DbmConnectRunnable[] connects, final DbProcess[] used) {
		// A separate thread does the waiting, so the caller gets its result at once.
		new Thread() {
			public void run() {
				for (int i = 0; i < connects.length; i++) {
					// A slot that already has a process in used belongs to the caller and is left
					// open.
					if (connects[i] == null || used[i] != null) {
						continue;
					}
					// Waits for the connect thread to end, since its process exists only
					// afterwards; an interrupt abandons all remaining slots.
					while (connects[i].isAlive()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							return;
						}
					}
					DbProcess proc = connects[i].getDbProcess();
					if (proc != null) {
						new DbmCloseRunnable(proc).start();
					}
				}
			}
		}.start();
	}

	public long executeCreate(DbmCreateParam param) throws SQLException {
		// Every call throws, and no database is contacted.
		throw new SQLException("can not insert in multi db");
	}

	protected void setAutoCommit(DbProcess[] dbProcess, DbResource[] dbResources) throws SQLException {
		// Only in autoCommit mode: turns autocommit off on the given processes and leaves the
		// field unchanged, so commit(...) or rollback(...) can end the transaction.
		if (autoCommit) {
			setAutoCommit(false, dbProcess, dbResources);
		}
	}

	protected void commit(DbProcess[] dbProcess, DbResource[] dbResources) throws SQLException {
		// Commits all cached connections, not only the given ones, then switches the given ones
		// back to autocommit.
		if (autoCommit) {
			commit();
			setAutoCommit(true, dbProcess, dbResources);
		}
	}

	protected void rollback(DbProcess[] dbProcess, DbResource[] dbResources) throws SQLException {
		// Rolls back all cached connections, then switches the given ones back to autocommit.
		if (autoCommit) {
			rollback();
			setAutoCommit(true, dbProcess, dbResources);
		}
	}

	protected void setAutoCommit(boolean autoCommit, DbProcess[] dbProcess, DbResource[] dbResources) throws SQLException {
		// Applies the mode to the given processes in parallel without touching the autoCommit
		// field; dbResources must share indexes with dbProcess for trace messages.
		if(!initDbProcess){return;}
		int size = dbProcess.length;
		DbmRunnable[] dbmProcess = new DbmRunnable[size];
		for (int i = 0; i < size; i++) {
			if (dbProcess[i] != null) {
				dbmProcess[i] = new DbmSetAutoCommitRunnable(dbProcess[i], autoCommit);
				dbmProcess[i].start();
			}
		}

		StringBuffer errorMsgs = new StringBuffer();
		boolean[] faileds = waitThreadStop(dbmProcess, dbResources, DbmFactory.getDbmConfig().getTimeout(), errorMsgs);

		validateTransaction(dbProcess, faileds, errorMsgs);
	}

	/**
	 * Joins one runner after another, each for up to timeout seconds, so the total wait is at most
	 * timeout times the number of runners. Only a recorded SQLException marks a slot failed, and
	 * null runners never are. With a global transaction the first failure is rethrown at once.
	 */
	protected boolean[] waitThreadStop(DbmRunnable[] runners, DbResource[] dbResources, int timeout,
			StringBuffer errorMsgs) throws SQLException {
		int size = runners.length;
		for (int i = 0; i < size; i++) {
			if (runners[i] != null) {
				runners[i].join(timeout);
			}
		}

		// result[i] lines up with runners[i] and dbResources[i]; the trace uses dbResources[i], so
		// both arrays must share indexes.
		boolean[] result = new boolean[size];
		for (int i = 0; i < size; i++) {
			if (runners[i] != null) {
				SQLException sqle = runners[i].getSQLException();
				if (sqle != null) {
					result[i] = true;
					if (errorMsgs != null) {
						errorMsgs.append(sqle.getMessage());
					}
					trace("waitThreadStop", dbResources[i], "db failed: " + sqle.getMessage());

					if (DbmFactory.getDbmConfig().isGlobalTransaction()) {
						throw runners[i].getSQLException();
					}
				}
			}
		}

		return result;
	}

	protected void validateTransaction(DbProcess[] dbProcesses, boolean[] faileds, StringBuffer errorMsgs)
			throws SQLException {
		// Under a global transaction nothing is checked here, because waitThreadStop already
		// rethrows the first error in that mode. Otherwise, one slot with a process that did not
		// fail is enough to pass.
		if (!DbmFactory.getDbmConfig().isGlobalTransaction()) {
			int size = faileds.length;
			for (int i = 0; i < size; i++) {
				if (dbProcesses[i] != null && !faileds[i]) {
					return;
				}
			}

			// Example: three slots where ids 1 and 3 failed and slot 1 is empty give "
			// dbids-3/3-(1-true,F-N,3-true,)" after the collected messages.
			errorMsgs.append(" dbids-").append(size).append("/");
			errorMsgs.append(dbProcesses.length).append("-(");
			for (int i = 0; i < size; i++) {
				if (dbProcesses[i] != null) {
					errorMsgs.append(dbProcesses[i].getDbResource().getDbId());
					errorMsgs.append("-").append(faileds[i]).append(",");
				} else {
					errorMsgs.append("F-N,");
				}
			}
			errorMsgs.append(")");

			throw new SQLException("all db operate failed: " + errorMsgs);
		}
	}

	protected void validateTransaction(DbProcess[] dbProcesses, boolean[] faileds, StringBuffer errorMsgs, DbmParam param)
			throws SQLException {
		// Same check as the three-argument form; the message also names the requested db ids and
		// the SQL.
		if (!DbmFactory.getDbmConfig().isGlobalTransaction()) {
			int size = faileds.length;
			for (int i = 0; i < size; i++) {
				if (dbProcesses[i] != null && !faileds[i]) {
					return;
				}
			}

			// A line break separates the collected database error messages from the summary.
			if (errorMsgs.length() > 0) {
				errorMsgs.append("\r\n");
			}
			errorMsgs.append("dbids(");
			int[] dbids = param.getDbIds();
			for (int i = 0; i < dbids.length; i++) {
				errorMsgs.append(dbids[i]);
				errorMsgs.append(",");
			}
			errorMsgs.append("); sql(").append(param.getSql());
			errorMsgs.append("); stat(").append(size).append("/").append(dbProcesses.length);
			errorMsgs.append("), details(");
			for (int i = 0; i < size; i++) {
				if (dbProcesses[i] != null) {
					errorMsgs.append(dbProcesses[i].getDbResource().getDbId());
					errorMsgs.append("-").append(faileds[i]).append(",");
				} else {
					errorMsgs.append("N-F,");
				}
			}
			errorMsgs.append(")\r\n");

			throw new SQLException("all db operate failed: " + errorMsgs);
		}
	}
	
	protected void validateTransaction(DbProcess[] dbProcesses, boolean[] faileds, StringBuffer errorMsgs, DbResource[] resources)
			throws SQLException {
		// Same check again; the message lists the requested resources instead of the SQL, and
		// getDbProcesses uses this form after connecting.
		if (!DbmFactory.getDbmConfig().isGlobalTransaction()) {
			int size = faileds.length;
			for (int i = 0; i < size; i++) {
				if (dbProcesses[i] != null && !faileds[i]) {
					return;
				}
			}

			if (errorMsgs.length() > 0) {
				errorMsgs.append("\r\n");
			}
			errorMsgs.append("resources(");
			for (int i = 0; i < resources.length; i++) {
				errorMsgs.append(resources[i].getDbId());
				errorMsgs.append(",");
			}
			errorMsgs.append("); stat(").append(size).append("/").append(dbProcesses.length);
			errorMsgs.append("), details(");
			for (int i = 0; i < size; i++) {
				if (dbProcesses[i] != null) {
					errorMsgs.append(dbProcesses[i].getDbResource().getDbId());
					errorMsgs.append("-").append(faileds[i]).append(",");
				} else {
					errorMsgs.append("N-F,");
				}
			}
			errorMsgs.append(")\r\n");

			throw new SQLException("all db operate failed: " + errorMsgs);
		}
	}

	protected void killTimeoutProcess(DbmRunnable[] runners, DbProcess[] dbProcesses) {
		// The kill goes to the process at the same index as the timed-out runner.
		int size = runners.length;
		for (int i = 0; i < size; i++) {
			if (runners[i] != null && runners[i].isTimeout()) {
				new DbmKillRunnable(dbProcesses[i]).start();
			}
		}
	}

	protected void trace(String method, DbResource dbResource, String msg) throws SQLException {
		// Each trace entry holds the resource, this class name, the method, a timestamp and the
		// message, separated by DbmTrace.lineSeparator, and is filed under the resource's
		// description.
		StringBuffer sb = new StringBuffer().append(dbResource).append(" ").append(getClass().getName()).append(" ")
				.append(method).append(DbmTrace.lineSeparator).append(new Timestamp(System.currentTimeMillis()))
				.append(DbmTrace.lineSeparator).append(msg).append(DbmTrace.lineSeparator);

		DbmFactory.getDbmConfig().getDbmTrace().trace(sb.toString(), dbResource.getDescription());
	}
}
