/*
 * Tracks each logical DBM call by a numeric id so that its in-flight JDBC statements can be
 * cancelled together. An id is registered with begin, beforeExecDb and afterExecDb add and remove
 * statements around each execution, and cancel removes the context and calls Statement.cancel on
 * the statements it holds. A static timer cancels contexts older than the configured age, and it
 * also runs delayed cancels.
 */
package com.wx.dbm.process.kill;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbmConfig;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DbmProcessor {
	private static Log log=LogFactory.getLog(DbmProcessor.class);
	
	/**
	 * 生成一个序列 值=1,2,3..Integer.MAX_VALUE-1 循环
	 */
	public static synchronized int generateProcessId(){
		// Wraps before MAX_VALUE, so after 2147483646 the next call returns 1; 0 and negatives
		// never come back, and callers use processId>0 to mean a tracked call.
		processId++;
		if(processId==Integer.MAX_VALUE)
			processId=1;
		return processId;
	}
	
	/**
	 * 在一次DBM方法调用开始时使用
	 * @param processId
	 */
	public static void begin(int processId){
		log.debug("begin#"+processId);
		
		// An id still registered from an earlier call is cancelled first, so its old statements
		// stop before a fresh context replaces it.
		if(DbmMap.containsKey(processId))
			cancel(processId);
		
		//detect
		try{
			lock.lock();
			// Rechecked under the lock because another thread may have registered the id after the
			// unlocked check; in that case the existing context is kept.
			if(DbmMap.containsKey(processId))
				return;
			
			DbmMap.put(processId, new ProcessContext(processId));
		}finally{
			lock.unlock();
		}
	}
	
	/**
	 * 取消是立刻生效的
	 * 此processId没注册过 或者以是关闭状态则直接忽略processId
	 * @param processId
	 */
	public static void cancel(int processId){
		log.debug("cancel#"+processId);

		if(!DbmMap.containsKey(processId))
			return;
		
		ProcessContext pc=null;
		try{
			lock.lock();
			// Only one caller can get the context from this locked remove, so a concurrent second
			// cancel finds null and cancels nothing.
			pc=DbmMap.remove(processId);
		}finally{
			lock.unlock();
		}
		
		if(pc!=null){
			for(Statement stmt: pc.statementList){
				try {
					stmt.cancel();
				} catch (SQLException e) {
					log.error("Statement cancel failed:"+processId+", statement="+stmt,e);
				}
			}
			pc.statementList.clear();
		}
	}
	
	public static void cancel(int processId,int delay){
		
		log.debug("cancel#"+processId+", delay="+delay);
		
		// Delay is in seconds: 0 cancels now, 30 schedules a cancel after 30000 ms, and a negative
		// value does nothing.
		if(delay==0){
			cancel(processId);
		}else if(delay>0){
			//无此processId
			final ProcessContext pc=DbmMap.get(processId);
			if(pc==null)
				return;
			
			timer.schedule(new TimerTask(){
				public void run() {
					cancel2(pc.processId);
				}
			}, delay*1000L);
		}
	}
	
	public static void beforeExecDb(int processId,Statement stmt) throws SQLException{
		log.debug("beforeExecDb#"+processId+", statement="+stmt);
		
		try{
			lock.lock();
			final ProcessContext pc=DbmMap.get(processId);
			
			// A missing context means the id was cancelled or never begun, so new work is refused
			// with an error instead of running untracked.
			if(pc==null)
				throw new SQLException("RUN-ORA-01013: user requested cancel of current all db operations, process:"+processId,"7002",1013);
			
			// Adding under the same lock as cancel's remove means a statement is either seen by a
			// concurrent cancel or refused above.
			pc.statementList.add(stmt);
		}finally{
			lock.unlock();
		}
	}
	
	/**
	 * finally时使用
	 * @param processId
	 */
	public static void afterExecDb(int processId,Statement stmt) throws SQLException{
		log.debug("afterExecDb#"+processId+", statement="+stmt);
		
		final ProcessContext pc=DbmMap.get(processId);
		if(pc!=null)
			pc.statementList.remove(stmt);
	}
	
	/**
	 * 处理上下文
	 */
	static class ProcessContext{
		/**
		 * 自定义唯一标识
		 */
		int processId;
		
		/**
		 * 可能存在多个Statement.execute 及相关
		 */
		List<Statement> statementList;
		
		/**
		 * 维护上下文有效期
		 */
		long createTime;
		
		public ProcessContext(int processId){
			this.processId=processId;
			List<Statement> list=new ArrayList<Statement>();
			this.statementList= Collections.synchronizedList(list);
			this.createTime=System.currentTimeMillis();
		}
	}
	
	/**
	 * 当前递增的processId 从1递增 到MAX_VALUE时再从1 开始
	 */
	private static int processId=0;
	
	/**
	 * 1.map中存放了所有生存 的processId
	 * 2.定时自动删除过期的processId 如异常discard了processId未做回收
	 */
	private static Map<Integer,ProcessContext> DbmMap=new HashMap<Integer,ProcessContext>();
	
	private static Lock lock=new ReentrantLock();
	
	private static Timer timer;
	
	private static int maxSaveTime;
	
	static{
		// Config values are in seconds: by default a check runs every 600 s and contexts live at
		// most 900 s.
		try{
			DbmConfig dbmConfig=DbmFactory.getDbmConfig();
			
			//默认10分钟维护
			int maxSaveTimeCheckInterval=10*60;
			maxSaveTimeCheckInterval=dbmConfig.getProperty("DbmProcessor.maxSaveTime.checkInterval",maxSaveTimeCheckInterval);
			
			//默认最长保存15分钟
			maxSaveTime=15*60;
			maxSaveTime=dbmConfig.getProperty("DbmProcessor.maxSaveTime",maxSaveTime);
			
			//任务调度类
			timer=new Timer();
			timer.schedule(new CheckTask(), maxSaveTimeCheckInterval*1000L, maxSaveTimeCheckInterval*1000L);
			
			log.info("DbmProcessor.init OK: maxSaveTime.checkInterval="+maxSaveTimeCheckInterval+", maxSaveTime="+maxSaveTime);
		}catch (Exception e){
			e.printStackTrace(System.out);
		}
	}
	
	private static void cancel2(final int pid){
		cancel(pid);
	}
	
	/**
	 * @desc 任务 根据时间周期取消超过maxSaveTime的pid 并统计数量
	 */
	static class CheckTask extends TimerTask{
		public void run(){
			log.info("CheckTask begin.");
			
			//快照
			List<ProcessContext> pcList;
			// Copies the values under the lock so the slower cancels below run without holding it.
			try{
				lock.lock();
				pcList=new ArrayList<ProcessContext>(DbmMap.values());
			}finally{
				lock.unlock();
			}
			int total=pcList.size();
			int canceled=0;
			
			for(ProcessContext pc: pcList){
				// With maxSaveTime 900, a context created 15 minutes or more before now is
				// cancelled.
				if( pc.createTime<=(System.currentTimeMillis()-maxSaveTime*1000L) ){
					cancel2(pc.processId);
					canceled++;
				}
			}
			
			log.info("CheckTask end: total="+total+", canceled="+canceled);
		}
	}
}
