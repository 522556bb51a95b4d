/*
 * Process-wide throttle on how many tasks run against each database at once. Callers pair
 * tryAcquire with release, using the same database id and executor type. Each database gets a
 * lazily created DbLimit that holds a shared semaphore of maxnum permits plus optional per-type
 * semaphores. init loads settings from properties prefixed "vmind.task."; until it runs with
 * dblimit on, every acquire succeeds and release does nothing.
 */
package com.wx.vmind.task;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 任务数据库限制
 */
public class TaskDbLimit {
	private static TaskDbLimit INSTANCE = new TaskDbLimit();
	
	public class DbLimit{
		private int dbid;
		private Semaphore spDb;
		private Map<VistaJobExecutorType, Semaphore> detailMap;
		
		public DbLimit(int dbid, int count, boolean isFair){
			this.dbid = dbid;
			spDb = new Semaphore(count, isFair);
			detailMap = new HashMap<VistaJobExecutorType, Semaphore>();
		}
		
		public void setTaskLimit(VistaJobExecutorType type, int count, boolean isFair){
			detailMap.put(type, new Semaphore(count, isFair));
		}
		
		/**
		 * Acquires the type permit first and then the database permit, giving the type permit back
		 * if the second wait fails, so a false result holds no permits.
		 */
		public boolean tryAcquire(VistaJobExecutorType type) throws InterruptedException{
			long waitTime = timeout;
			Semaphore spTask = detailMap.get(type);
			if(spTask != null){
				long time = System.currentTimeMillis();
				boolean flag = spTask.tryAcquire(waitTime, TimeUnit.MILLISECONDS);
				if(!flag){
					return false;
				}
				
				// Time spent waiting for the type permit is deducted, but the database wait never
				// drops below timegap: with a timeout of 300,000 ms and 280,000 ms spent, the
				// remaining 20,000 ms is raised to 60,000 ms.
				waitTime = waitTime - (System.currentTimeMillis() - time);
				if(waitTime < timegap){
					waitTime = timegap;
				}
			}
			
			boolean flag = spDb.tryAcquire(waitTime, TimeUnit.MILLISECONDS);
			if(!flag){
				if(spTask != null){
					spTask.release();
				}
				return false;
			}
			
			return true;
		}
		
		public void release(VistaJobExecutorType type){
			Semaphore spTask = detailMap.get(type);
			if(spTask != null){
				spTask.release();
			}
			spDb.release();
		}
	}
	
	private boolean isLimit = false;
	private int maxNum;
	private boolean isFair;
	private long timeout; //tryAcquire时的超时时间
	private long timegap; //获得任务类限制后,数据库限制的最短等待时间
	private Properties prop = new Properties();
	private Map<Integer, DbLimit> dbMap;
	private Lock lock;
	
	public static TaskDbLimit getInstance(){
		return INSTANCE;
	}
	
	/**
	 * 初始化的时候调用
	 */
	public void init(Properties prop){
		this.destroy();
		
		String prefix = "vmind.task.";
		int loc = prefix.length();
		// Only prefixed keys are kept, with the prefix removed, e.g. vmind.task.maxnum becomes
		// maxnum.
		for(Map.Entry<Object, Object> entry : prop.entrySet()){
			String key = (String)entry.getKey();
			if(key.startsWith(prefix)){
				this.prop.put(key.substring(loc), entry.getValue());
			}
		}
		lock = new ReentrantLock();
		dbMap = new HashMap<Integer, DbLimit>();
		
		isLimit = getBoolean("dblimit", true);
		if(!isLimit){
			return;
		}
		
		isFair = getBoolean("fair", true);
		
		maxNum = getInt("maxnum", 6);
		if(maxNum < 1){
			maxNum = 1;
		}
		
		// Timeout and timegap are configured in seconds, clamped to at least 1 and then converted
		// to milliseconds; the defaults give 300,000 ms and 60,000 ms.
		timeout = getInt("timeout", 300);
		if(timeout < 1){
			timeout = 1;
		}
		timeout *= 1000;
		
		timegap = getInt("timegap", 60);
		if(timegap < 1){
			timegap = 1;
		}
		timegap *= 1000;
	}
	
	public boolean containsKey(String key){
		return prop.containsKey(key);
	}
	
	public boolean getBoolean(String name, boolean defaultValue){
		try{
			String s = prop.getProperty(name);
			if(s == null){
				return defaultValue;
			}
			// Any value other than a case-insensitive "true" reads as false.
			return Boolean.parseBoolean(s);
		}
		catch(Exception e){
			return defaultValue;
		}
	}
	public int getInt(String name, int defaultValue){
		try{
			String s = prop.getProperty(name);
			if(s == null){
				return defaultValue;
			}
			return Integer.parseInt(s);
		}
		catch(Exception e){
			return defaultValue;
		}
	}
	
	public void destroy(){
		prop.clear();
		if(dbMap != null){
			dbMap.clear();
		}
		lock = null;
	}
	
	private DbLimit initDbLimit(int dbid){
		DbLimit dbLimit = new DbLimit(dbid, maxNum, isFair);
		for(VistaJobExecutorType type : VistaJobExecutorType.getTypes().values()){
			// A per-type cap is set only when vmind.task.maxnum.<beanName> is configured; types
			// without it are limited by the database semaphore alone.
			String key = "maxnum." + type.getBeanName();
			if(containsKey(key)){
				dbLimit.setTaskLimit(type, getInt(key, maxNum), isFair);
			}
		}
		
		return dbLimit;
	}
	
	public boolean tryAcquire(int dbid, VistaJobExecutorType type){
		if(isLimit){
			DbLimit dbLimit = dbMap.get(dbid);		
			if(dbLimit == null){
				// Creation is double-checked under the lock, so concurrent first callers for one
				// database share a single DbLimit.
				lock.lock();
				dbLimit = dbMap.get(dbid);
				if(dbLimit == null){
					dbLimit = initDbLimit(dbid);
					dbMap.put(dbid, dbLimit);
				}
				lock.unlock();
			}
			try {
				return dbLimit.tryAcquire(type);
			} catch (InterruptedException e) {
				// An interruption while waiting is reported as a failed acquire.
				return false;
			}
		}
		
		return true;
	}
	
	public void release(int dbid, VistaJobExecutorType type){
		if(isLimit){
			DbLimit dbLimit = dbMap.get(dbid);
			if(dbLimit != null){
				dbLimit.release(type);
			}
		}
	}	
}
