/*
 * Keeps a shared list of kill items and, once start is called, runs a background thread that kills
 * expired database processes at each configured interval and then runs thread and memory probes.
 * Items leave the list when finished, when their process is closed, or when a kill fails; after a
 * successful kill the item stays until a later pass finds the process closed.
 */
package com.wx.dbm.process.kill;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbmConfig;
import com.wx.dbm.probe.MemoryProbe;
import com.wx.dbm.probe.ThreadProbe;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.util.DbLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 超时Killer。控制一个SQL的超时执行<br>
 */
public class DbmTimeoutKiller {
	private static Log log=LogFactory.getLog(DbmTimeoutKiller.class);

	private List<DbmKillItem> items;

	private static DbmTimeoutKiller dbKiller=new DbmTimeoutKiller();

	public DbmTimeoutKiller(){
		DbLog.trace("DbmTimeoutKiller.new#");
		this.items=Collections.synchronizedList(new ArrayList<DbmKillItem>());
	}

	public static DbmTimeoutKiller getInstance(){
		return dbKiller;
	}

	public void addKillItem(DbmKillItem item){
		items.add(item);
	}
	
	public void removeKillItem(DbmKillItem item){
		items.remove(item);
	}

	public void start(){
		DbLog.trace("#####~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~#####");
		
		
		
		// Interval defaults to 60 seconds if reading the config fails; it is turned into
		// milliseconds for the sleep.
		long waitTime=60;
		try {
			DbmConfig config = DbmFactory.getDbmConfig();
			waitTime=config.getDetectIntervalOfKiller();
		} catch (SQLException e) {
			DbLog.trace("[error] getDetectIntervalOfKiller()", e);
		}
		DbLog.trace("DbmTimeoutKiller.start#waitTime(seconds)="+waitTime);

		final long waitTime2=waitTime*1000;
		final ThreadProbe tp=new ThreadProbe();
		tp.probeDbmPoolConfig();
		final MemoryProbe mp=new MemoryProbe();
		mp.probeEnvs();
		//线程启动
		Thread t=new Thread("Dbm-TimeoutKiller"){

			@Override
			public void run() {
				// Each step has its own catch, so a failure while killing or probing does not end
				// the loop; an interrupt only cuts one sleep short.
				while(true){
					try {
						Thread.sleep(waitTime2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					//kill
					try {
						kill();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					//probe
					try {
						tp.probe();
						tp.probeDbmPool();
					} catch (Exception e) {
						e.printStackTrace();
					}

					//probe
					try {
						mp.probe();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		t.start();
	}

	public void kill(){
		int size=items.size();
		DbLog.trace("DbmTimeoutKiller.kill#begin:"+size);
		
		// Loops over an array snapshot, so items can be removed from the list during the loop.
		DbmKillItem[] array=new DbmKillItem[size];
		array=items.toArray(array);

		int count=0;
		for(DbmKillItem item: array){
			try{
				DbProcess dbProcess=item.getDbProcess();
				
				//close
				if( item.isFinish()||dbProcess.isClosed() ){
					removeKillItem(item);
					continue;
				}
				
				//kill
				if(item.isExpired()){
					DbLog.trace("DbmTimeoutKiller.kill#kill:"+dbProcess.getProcessTag());
					dbProcess.kill();
					count++;
				}
			}catch(SQLException e){
				//kill失败 removeKillItem以免重复处理
				DbLog.trace("DbmTimeoutKiller.kill#kill failed:"+e.getMessage());
				// Removing the item on failure stops the same failing kill from being retried on
				// every pass.
				removeKillItem(item);
			}
		}
		DbLog.trace("DbmTimeoutKiller.kill#end:"+size+"/"+count);
	}
}
