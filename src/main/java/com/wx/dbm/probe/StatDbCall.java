/*
 * Tracks database calls in progress and, when configured, batches slow finished calls into the
 * statdbcall table. Static setup reads the enable flag, and only if it is on does init build the
 * running-call map, the batch store and, when storing is on and the database answers, the history
 * list and a timer. begin and end move items into and out of the running map under one lock; end
 * queues slow items into history under a second lock, and storedb drains that history into the
 * store on each timer tick. stat returns a filtered, sorted snapshot of the running calls.
 */
package com.wx.dbm.probe;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.util.DbLog;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 记录db操作情况，包括执行状态、耗时等。
 * 可以实时查看执行中的db操作情况。
 * 用于监控sql，及对sql进行优化改进。
 * <!-- db table : statdbcall
 * create table statdbcall(
 * 	dbid	int	comment 'db id',
 * 	seq	int	comment '序号', 
 * 	sqltag		varchar(128) comment 'sql标识',
 * 	sqltype		int	comment 'sql类型',
 * 	sqlcode		int	comment 'sql基本返回码',
 * 	sqltext		text comment 'sql语句',
 * 	sqlresult 	text comment 'sql返回结果',
 * 	begtime 		datetime comment '执行开始时间', 
 * 	usetime		long comment '执行耗时,毫秒',
 * 	threadId		long comment '线程id',
 * 	threadName		varchar(256) comment '线程名',
 * 	index idx_sn(dbid,seq) 
 * );
 * 
 * -->
 * 
 */
public class StatDbCall {
	/**
	 * sql统计功能是否启用。
	 */
	private static boolean enabledOfStatsql = false;
	/**
	 * 当前db操作
	 * <d-a, StatDbCallItem> 
	 */
	private static Map<String, StatDbCallItem> dbCallRun;
    /**
     * Guards dbCallRun; init creates it together with the map, so both stay null when statistics
     * are disabled.
     */
    private static Lock dbCallRunLock;
	/**
	 * 完成dbcall的统计数据写入db
	 */
    protected static boolean storedb = false;
    /**
     * Slow-call threshold in milliseconds: the configured value is in seconds and init multiplies
     * it by 1000, defaulting to 300000 when reading fails.
     */
    protected static long storedbTimeoutOfStatsql;
	/**
	 * Timer delay and period in milliseconds, derived the same way as the threshold; a configured
	 * 60 gives one store every 60000 ms.
	 */
	protected static long storedbIntervalOfStatsql;
    /**
     * Batch writer shared by init and the timer task; it holds the insert SQL and the parameter
     * callback.
     */
    private static StatDataBatchStore<StatDbCallItem> store;
    /**
     * Finished calls waiting to be written, guarded by dbCallHistoryLock; created only when
     * storedb is true, and each storedb run empties it.
     */
    private static List<StatDbCallItem> dbCallHistory;
	private static Lock dbCallHistoryLock;
	/**
     * 调用线程
     */
    private static Timer timer;

	/**
	 * Binds the eleven insert placeholders in the column order of the statement set in init, so
	 * the positions here must change together with that column list.
	 */
	private static class DbCallStatDataBatchStoreCallback implements StatDataBatchStoreCallback<StatDbCallItem>{

		@Override
		public void setParams(PreparedStatement pstmt, StatDbCallItem data) throws SQLException {
			pstmt.setInt(1, data.getDbid());
			pstmt.setInt(2, data.getSeq());
			pstmt.setString(3, data.getSqltag());
			pstmt.setInt(4, data.getSqltype());
			pstmt.setInt(5, data.getSqlcode());
			pstmt.setString(6, data.getSqltext());
			pstmt.setString(7, data.getSqlresult());
			// begtime holds epoch milliseconds, converted here to a SQL timestamp for the datetime
			// column.
			pstmt.setTimestamp(8, new Timestamp(data.getBegtime()));
			pstmt.setLong(9, data.getUsetime());
			pstmt.setLong(10, data.getThreadId());
			pstmt.setString(11, data.getThreadName());
		}
		
	}

	static { 
		// Runs once when the class loads; a failure reading the flag disables statistics instead
		// of failing class loading.
		try{
			enabledOfStatsql = DbmFactory.getDbmConfig().isEnabledOfStatsql();
		}catch(SQLException e){
			DbLog.trace( "StatDbCall#enabledOfStatsql", e);
			enabledOfStatsql = false;
		}
       	DbLog.trace( "StatDbCall#enabledOfStatsql=" + enabledOfStatsql);
		// begin and end use the map and lock built by init, so they need statistics to have been
		// enabled here.
		if (enabledOfStatsql) {
			init();
		}
    }

	/**
	 * sql统计功能是否启用
	 * @return
	 */
	public static boolean isEnabled() {
		return enabledOfStatsql;
	}

	private static void init() {
		dbCallRun = new HashMap<String,StatDbCallItem>();
        dbCallRunLock = new ReentrantLock();

        try{
        	storedb = DbmFactory.getDbmConfig().isStoredbOfStatsql();
    	}catch(SQLException e){
    		DbLog.trace("storedbOfStatsql", e);
    		storedb = false;
    	}
        DbLog.trace( "StatDbCall#storedbOfStatsql=" + storedb);
        
        store = new StatDataBatchStore<StatDbCallItem>();
        store.setSql("insert into statdbcall(dbid,seq,sqltag,sqltype,sqlcode,sqltext,sqlresult,begtime,usetime,threadId,threadName)"+
				"values(?,?,?,?,?,?,?,?,?,?,?)");
        store.setCallback(new DbCallStatDataBatchStoreCallback());
        // Storing is switched off when a test connection to the target database cannot be opened,
        // so nothing is queued or timed afterwards.
        if(storedb){
        	if(!store.isDbOK()){
        		storedb = false;
        	}
        }
        // Threshold, interval, history and timer are set up only when storing passed the
        // connection check.
        if (storedb) {
        	try{
        		storedbTimeoutOfStatsql = DbmFactory.getDbmConfig().getStoredbTimeoutOfStatsql()*1000;
        	}catch(SQLException e){
        		DbLog.trace("storedbTimeoutOfStatsql", e);
        		storedbTimeoutOfStatsql = 5*60*1000;
        	}
        	DbLog.trace("StatDbCall#storedbTimeoutOfStatsql=" + storedbTimeoutOfStatsql);
    		try{
    			storedbIntervalOfStatsql = DbmFactory.getDbmConfig().getStoredbIntervalOfStatsql()*1000;
        	}catch(SQLException e){
        		DbLog.trace("storedbIntervalOfStatsql", e);
        		storedbIntervalOfStatsql = 5*60*1000;
        	}
        	DbLog.trace( "StatDbCall#storedbIntervalOfStatsql=" + storedbIntervalOfStatsql);
        	
    		dbCallHistory = new ArrayList<StatDbCallItem>();
    		dbCallHistoryLock = new ReentrantLock();	
    		//记录系统启动事件。
    		final StatDbCallItem dbcallItem = new StatDbCallItem(0);
    		dbcallItem.setSqltag("");
    		dbcallItem.setSqltype(StatDbCallItem.SQLTYPE_UNKOWN);
    		dbcallItem.setSqlcode(StatDbCallItem.SQLCODE_UNKOWN);
    		dbcallItem.setSqltext("sys start");
    		dbcallItem.setBegtime(System.currentTimeMillis());
    		dbcallItem.setUsetime(0);
    		dbCallHistory.add(dbcallItem);
    		timer = new Timer("Timer-StatDbCall");
    		
            // First run happens one interval after startup, then repeats with that fixed delay
            // between runs.
            timer.schedule(new StatsqlStoreDbTask(), storedbIntervalOfStatsql, storedbIntervalOfStatsql);
        	DbLog.trace("StatDbCall#Timer:");
    		long size = 0;
        	try {
    			// Writes the startup marker at once; any failure is only logged, so class loading
    			// still completes.
    			size = storedb();
    		} catch (Throwable e) {
    			DbLog.trace("StatDbCall#store:init",e);
        	}finally{
        		DbLog.trace("StatDbCall#store:init.size=" + size);
        	}
		}
    }
	
	/**
	 * 开始db操作。
	 * @param dbcallItem
	 */
    public static void begin(final StatDbCallItem dbcallItem) {
    	// The code is set to running before the item enters the map, so a snapshot from stat shows
    	// it as running.
    	dbcallItem.setSqlcode(StatDbCallItem.SQLCODE_RUNNING);
        dbcallItem.begin();
        try {
            dbCallRunLock.lock();
            // Keyed by the item's dbid-seq key, which end uses to remove the same entry.
            dbCallRun.put(dbcallItem.getKey(), dbcallItem);
        } finally {
            dbCallRunLock.unlock();
        }
    }

    /**
     * 结束db操作，耗时超过指定时间的记录加入待入库列表。
     * @param dbcallItem
     * @param sqlcode 执行结果码
     */
    public static void end(final StatDbCallItem dbcallItem, int sqlcode) {
    	// end fills usetime, which the slow-call check below reads, so it must come before that
    	// check.
    	dbcallItem.setSqlcode(sqlcode);
    	dbcallItem.end();
    	try {
            dbCallRunLock.lock();
            dbCallRun.remove(dbcallItem.getKey());
        } finally {
            dbCallRunLock.unlock();
        }
        // storedb is tested first, so the history and its lock, which exist only when storing is
        // on, are never touched otherwise. Example: threshold 3000 ms, a call taking 3500 ms is
        // queued, one taking 2999 ms is not.
        if (storedb && dbcallItem.getUsetime()>=storedbTimeoutOfStatsql) {//耗时超过指定时间的记录入库处理
        	try{
        		dbCallHistoryLock.lock();
        		dbCallHistory.add(dbcallItem);
        	}finally{
        		dbCallHistoryLock.unlock();
        	}
        }
    }

    /**
     * 存储耗时超过指定时间的dbcall，写入数据库。
     * @throws SQLException 
     */
    private static int storedb() throws SQLException {
    	// Returns 0 without touching the store when nothing is queued.
    	if (dbCallHistory.isEmpty()) {
			return 0;
		}
    	// Items move into the store's own list under the history lock and history is emptied, so
    	// end can keep queuing while the slower database write below runs outside the lock.
    	try{
    		dbCallHistoryLock.lock();
        	store.addDataList(dbCallHistory);
        	dbCallHistory.clear();
    	}finally{
    		dbCallHistoryLock.unlock();
    	}
    	// store clears its list whether or not the batch insert succeeds, so on failure those
    	// items are dropped and the exception reaches the caller.
    	return store.store();
    }
    
    /**
     * Periodic flush; catching Throwable keeps one failed write from ending the timer thread and
     * its later runs.
     */
    private static class StatsqlStoreDbTask extends TimerTask {
        @Override
        public void run() {
            final long begTime = System.currentTimeMillis();
            long size = 0;
        	try{
        		size = storedb();
        	}catch(Throwable e){
        		DbLog.trace( "StatDbCall#store:", e);
        	}finally{
        		DbLog.trace( "StatDbCall#store:size=" + size
            			+ " used time=" + (System.currentTimeMillis() - begTime));
        	}
        }
    }
    
    /**
	    * 1.search keys (params:searchKeys) <br> 
	    * mode = searchKeys<br>
	    * sort=1，默认值，表示按开始时间，倒序处理。<br>
	           2，表示按开始时间，顺序处理。
        * rank = ? , 默认值为100，最大筛选记录数。 
		* key = ?, 默认值为null，不使用，key中包含指定的名称。
		* dbid = ?, 默认值为-1，指定dbid进行筛选。
    */
   public static Map stat(String mode, Map params) {
       // Mode is matched case-insensitively; any other mode throws IllegalArgumentException.
       if ("searchKeys".equalsIgnoreCase(mode)) {
           return searchKeys(params);
       }

       throw new IllegalArgumentException("not supported");
   }

   private static Map searchKeys(final Map params) {
       String value = (String) params.get("sort");
       int sort;
       try {
           // A missing or non-numeric value falls back to the default, since parseInt throws for
           // null as well as for bad text; the same holds for rank and dbid below.
           sort = Integer.parseInt(value);
       } catch (Exception ex1) {
           sort = 1; //descending
       }
	   
	   value = (String) params.get("rank");
	   int rank;
       try {
       	rank = Integer.parseInt(value);
       } catch (Exception ex1) {
       	rank = 100;
       }
	   
	   String key = (String) params.get("key");
	   // A blank or whitespace-only key counts as no key.
	   if(key!=null){
		   key = key.trim();
		   if(key.length()==0){
		   		key = null;
		   }
	   }
	   
	   value = (String) params.get("dbid");
	   int dbid;
       try {
       	dbid = Integer.parseInt(value);
       } catch (Exception ex1) {
       	// dbid -1 means calls on any database are kept.
       	dbid = -1;
       }

       final List<StatDbCallItem> allList = new ArrayList<>();
       if (!dbCallRun.isEmpty()) {
           try {
               dbCallRunLock.lock();
               // Values are copied under the lock, so sorting and filtering work on a snapshot
               // without blocking begin and end.
               allList.addAll(dbCallRun.values());
           } finally {
               dbCallRunLock.unlock();
           }
       }
       
       // Sort 1 puts the newest start time first, 2 the oldest first; any other value keeps the
       // map's iteration order.
       switch (sort) {
           case 1: //降序，按开始时间
               Collections.sort(allList, new Comparator<StatDbCallItem>() {
                   public int compare(StatDbCallItem o1, StatDbCallItem o2) {
                    return (int)(o2.getBegtime()-o1.getBegtime());
                   } 
               });
               break;

           case 2: //升序，按开始时间
               Collections.sort(allList, new Comparator<StatDbCallItem>() {
                   public int compare(StatDbCallItem o1, StatDbCallItem o2) {
                    return (int)(o1.getBegtime()-o2.getBegtime());
                   } 
               });
               break;

           default:
               break;
       }
       
       final List<StatDbCallItem> list = new ArrayList<>();
       for (StatDbCallItem item : allList) {
    	   // Case-sensitive substring match on the SQL text.
    	   if(key!=null && item.getSqltext().indexOf(key)==-1){
    		   continue;
    	   }
    	   if(dbid!=-1 && dbid!=item.getDbid()){
    		   continue;
    	   }
           // end here recomputes usetime as the time elapsed so far and refreshes sqltag on the
           // live item.
           item.end();
           list.add(item);
           // rank counts down once per kept item: with rank 2 and five matches, the loop stops
           // after the second; a rank of 0 or less still keeps the first match.
           if (--rank < 1) {
               break;
           }
       }
       final Map map = new HashMap();
       // total is the number of running calls before filtering; size is how many were returned.
       map.put("total", allList.size());
       map.put("size", list.size());
       map.put("dataList", list);
       return map;
   }
}
