/*
 * Holds one database call's statistics row, keyed by database id and a sequence number from a
 * class-wide counter. begin stamps the start time and calling thread, and end computes elapsed
 * milliseconds and copies the process tag from the attached DbProcess. StatDbCall tracks items
 * between these two calls, and its callback reads the getters into the statdbcall insert.
 */
package com.wx.dbm.probe;

import com.wx.dbm.process.DbProcess;

/**
* db操作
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
 * -->
 */
public class StatDbCallItem {

	/**
	 * Values written to the sqltype column.
	 */
	public static final int SQLTYPE_UNKOWN = 0;
	public static final int SQLTYPE_CREATE = 1;
	public static final int SQLTYPE_QUERY = 2;
	public static final int SQLTYPE_UPDATE = 3;
	public static final int SQLTYPE_CONNECT = 5;
	public static final int SQLTYPE_CLOSE = 6;
	public static final int SQLTYPE_KILL = 7;
	
	
	/**
	 * Values written to the sqlcode column; StatDbCall.begin sets RUNNING and StatDbCall.end sets
	 * the final code.
	 */
	public static final int SQLCODE_UNKOWN = 0;
	public static final int SQLCODE_RUNNING = 1;
	public static final int SQLCODE_SUCCESS = 2;
	public static final int SQLCODE_FAILED = 3;
	public static final int SQLCODE_KILLED = 4;

	/**
	 * Shared by all instances; each constructor takes the next value under the class lock, so the
	 * first item gets seq 1.
	 */
	private static int genId = 0;

	private String key;
	private int dbid;
	private int seq;
	private String sqltag;
	private String sqltext;
	private int sqltype;
	private int sqlcode;
	private String sqlresult;
	private long begtime;
	private long usetime;
	private long threadId;
	private String threadName;
	
	//内部使用，不入库
	private DbProcess dbProcess;
	
	/**
	 * Takes dbid from the process's resource and keeps the process so end can read its tag.
	 */
	public StatDbCallItem(DbProcess dbProcess){
		this(dbProcess.getDbResource().getDbId());
		this.dbProcess = dbProcess;
	}
	
	public StatDbCallItem(int dbid) {
		this.dbid = dbid;
		// genId为静态计数器，需在类级别同步
		synchronized (StatDbCallItem.class) {
			genId++;
			if (genId > Integer.MAX_VALUE) {
				genId = 1;
			}
			this.seq = genId;
		}
		// Key joins dbid and seq, e.g. dbid 3 and seq 42 give "3-42"; StatDbCall uses it as the
		// running-map key.
		this.key = new StringBuffer().append(this.dbid).append('-').append(this.seq).toString(); 
	}

	public String getKey() {
		return this.key;
	}

	public int getSeq() {
		return this.seq;
	}
	
	public int getDbid() {
		return this.dbid;
	}
	
	public String getSqltext() {
		return this.sqltext;
	}

	public void setSqltext(String sqltext) {
		this.sqltext = sqltext;
	}
	
	public int getSqltype() {
		return this.sqltype;
	}

	public void setSqltype(int sqltype) {
		this.sqltype = sqltype;
	}
	
	public String getSqlresult() {
		return this.sqlresult;
	}

	public void setSqlresult(String sqlresult) {
		this.sqlresult = sqlresult;
	}
	
	public int getSqlcode() {
		return this.sqlcode;
	}

	public void setSqlcode(int sqlcode) {
		this.sqlcode = sqlcode;
	}
	
	public long getBegtime() {
		return this.begtime;
	}

	public void setBegtime(long begtime) {
		this.begtime = begtime;
	}
	
	public long getUsetime() {
		return this.usetime;
	}

	public void setUsetime(long usetime) {
		this.usetime = usetime;
	}
	
	public String getSqltag() {
		return this.sqltag;
	}

	public void setSqltag(String sqltag) {
		this.sqltag = sqltag;
	}
	
	public long getThreadId() {
		return this.threadId;
	}

	public String getThreadName() {
		return this.threadName;
	}

	/**
	 * 计时开始。
	 */
	public void begin() {
		this.begtime = System.currentTimeMillis();
		final Thread thread = Thread.currentThread();
		this.threadId = thread.getId();
		// Names are cut to 256 characters to fit the threadName varchar(256) column.
		this.threadName = thread.getName();
		/**线程名超过256，可能丢失名称信息*/
		if (this.threadName != null && this.threadName.length() > 256) {
			this.threadName = this.threadName.substring(0, 256);
		}
	}

	/**
	 * 计时结束。
	 */
	public void end() {
		// Elapsed milliseconds since begin; calling end again later gives a larger value.
		this.usetime = System.currentTimeMillis() - this.begtime;
		// Requires an item built with a DbProcess, since the tag is read from it.
		this.sqltag = dbProcess.getProcessTag();
	}
	
}
