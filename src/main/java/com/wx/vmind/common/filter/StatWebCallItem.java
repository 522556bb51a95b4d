package com.wx.vmind.common.filter;

/**
 * web调用记录,仅保存参数记录，而不保存结果数据
 */
public class StatWebCallItem {
	/** 自动生成ID的计数器 */
	private static int genId;

	/** 本条记录的编号ID */
	private int seq;

	/** 本条记录的开始时间(毫秒) */
	private long begtime;

	/** 本条记录的使用时间(毫秒) */
	private long usetime;

	/** 本条记录的线程ID */
	private long threadId;

	/** 本条记录的线程名 */
	private String threadName;

	/** 本条记录的url */
	private String requri;

	/** 本条记录的参数 */
	private String reqparam;

	/** 本条记录的sessionid */
	private String sessionId;

	/** 本条记录的用户ID */
	private int userid;

	/**
	 * 创建实例,自动分配ID
	 */
	public StatWebCallItem() {
		// Uses the class lock so items built concurrently get distinct seq values.
		synchronized (StatWebCallItem.class) {
			genId++;
			if (genId > Integer.MAX_VALUE)
				genId = 1;
			seq = genId;
		}
	}

	/**
	 * begin
	 */
	public void begin() {
		// Time and thread are taken here, not in the constructor, so begin must run before end.
		begtime = System.currentTimeMillis();

		Thread thread = Thread.currentThread();

		threadId = thread.getId();

		threadName = thread.getName();
		// Caps the thread name at 256 characters.
		if (threadName != null && threadName.length() > 256)
			threadName = threadName.substring(0, 256);
	}

	/**
	 * end
	 */
	public void end() {
		// Can be called again, and each call measures from the same begtime; begin at 1000 and end
		// at 1250 gives 250.
		usetime = System.currentTimeMillis() - begtime;
	}

	/**
	 * return property
	 * 
	 * @return ID
	 */
	public int getSeq() {
		return seq;
	}

	/**
	 * return property
	 * 
	 * @return URI
	 */
	public String getRequri() {
		return requri;
	}

	/**
	 * set property
	 * 
	 * @param requri
	 *            URI
	 */
	public void setRequri(String requri) {
		this.requri = requri;
	}

	/**
	 * return property
	 * 
	 * @return 参数
	 */
	public String getReqparam() {
		return reqparam;
	}

	/**
	 * set property
	 * 
	 * @param reqparam
	 *            参数
	 */
	public void setReqparam(String reqparam) {
		this.reqparam = reqparam;
	}

	/**
	 * return property
	 * 
	 * @return session ID
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * set property
	 * 
	 * @param sessionId
	 *            session ID
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * return property
	 * 
	 * @return 用户ID
	 */
	public int getUserid() {
		return userid;
	}

	/**
	 * set property
	 * 
	 * @param userid
	 *            用户ID
	 */
	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * 本条记录的开始时间
	 * 
	 * @return begtime
	 */
	public long getBegtime() {
		return begtime;
	}

	/**
	 * 本条记录的使用时间(豪秒)
	 * 
	 * @return usetime
	 */
	public long getUsetime() {
		return usetime;
	}

	/**
	 * 本条记录的线程id
	 * 
	 * @return threadId
	 */
	public long getThreadId() {
		return threadId;
	}

	/**
	 * 本条记录的线程名字
	 * 
	 * @return threadName
	 */
	public String getThreadName() {
		return threadName;
	}

}
