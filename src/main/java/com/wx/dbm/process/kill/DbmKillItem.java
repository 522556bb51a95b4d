/*
 * Pairs a database process with an absolute deadline and a finished flag, which a periodic checker
 * reads to decide whether to drop or kill the process.
 */
package com.wx.dbm.process.kill;

import com.wx.dbm.process.DbProcess;

import java.io.Serializable;

public class DbmKillItem implements Serializable {
	private long expireTime;
	private DbProcess dbProcess;
	private boolean isFinish;
	
	public DbmKillItem(DbProcess dbProcess,long timeout){
		// Timeout is taken as milliseconds: 5000 at time T gives a deadline of T+5000.
		this.expireTime=System.currentTimeMillis()+timeout;
		this.dbProcess=dbProcess;
		this.isFinish=false;
	}
	
	public void setFinish(){
		this.isFinish=true;
	}
	
	public boolean isFinish(){
		return this.isFinish;
	}
	
	public boolean isExpired(){
		if(System.currentTimeMillis()>expireTime)
			return true;
		else
			return false;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public DbProcess getDbProcess() {
		return dbProcess;
	}
}
