/*
 * Caches TRSSQL objects in static tables keyed by id without its last ".suffix", and tracks the
 * total byte size of their SQL text. The first save starts a background thread running run. Every
 * 10 seconds, once the size exceeds 5 MB, that thread removes entries older than 20 minutes, then
 * evicts from the front until the size is at most 10 MB. VECTOR_ID holds "time_id" strings in
 * insertion order, which delete parses back into an age and a map key.
 */
package com.calbedor.webra.beans;

import java.util.Hashtable;
import java.util.Vector;

public class SQLSaver implements Runnable {
	private static Hashtable<String,TRSSQL> HASH_SQL = new Hashtable<String,TRSSQL>();
	private static Vector<String> VECTOR_ID = new Vector<String>();
	private static long HASH_SQL_SIZE = 0;
	private static long SQL_MAX_SIZE = 1024 * 1024 * 10; // 10M
	private static long SQL_DELETE_SIZE = 1024 * 1024 * 5; // 5M
	private static long DELETE_TIME = 60000l * 20l; // 20分钟
	private static boolean DEL_IS_RUNNING = false;
	public synchronized static void save(String id,TRSSQL sql){
		try{
			if(!DEL_IS_RUNNING ){
				try {
					new Thread(new SQLSaver()).start();
					DEL_IS_RUNNING = true;
				}catch (Exception e) {
				}
			}
			long time = System.currentTimeMillis();
			// Saving the same id again adds another vector entry while the map entry is replaced.
			VECTOR_ID.add(String.valueOf(time) + "_" + getIDFromLicenseCode(id));
			HASH_SQL_SIZE += sql.getSql().getBytes().length;
			HASH_SQL.put(getIDFromLicenseCode(id), sql);
		}catch(Exception e){}
	}
	
	private synchronized static void delete(int index, long delete_time){
		try{
			String id = VECTOR_ID.get(index);
			int idx = id.indexOf('_');
			long time = 0;
			String sqlid = id;
			try {
				time = Long.parseLong(id.substring(0, idx));
			} catch (Exception e) {}
			try {
				sqlid = id.substring(idx + 1);
			} catch (Exception e) {}
			// A delete_time of zero or less removes the entry regardless of its age.
			if(delete_time <= 0 || time < delete_time){
				TRSSQL trssql = HASH_SQL.get(sqlid);
				if(trssql != null){
					HASH_SQL_SIZE -= trssql.getSql().getBytes().length;
				}
				HASH_SQL.remove(sqlid);
				VECTOR_ID.remove(index);
			}
		}catch(Exception e){
		} 
	}
	
	/**
	 * For example, "abc.123" becomes "abc"; because idx must be above 0, a leading dot is kept,
	 * and null becomes "".
	 */
	private static String getIDFromLicenseCode(String id){
		if(id == null)id = "";
		id = id.trim();
		
		int idx = id.lastIndexOf(".");
		if(idx > 0)return id.substring(0, idx);
		
		return id;
	}
	
	public static TRSSQL getSQL(String id){
		return HASH_SQL.get(getIDFromLicenseCode(id));
	}
	
	public void run() {
		DEL_IS_RUNNING = true;
		while (true) {
			try {
				if(HASH_SQL_SIZE > SQL_DELETE_SIZE){
					long now = System.currentTimeMillis();
					long delete_time = now - DELETE_TIME;
					for(int i = 0;i < VECTOR_ID.size();i++){
						delete(i, delete_time);
					}
					// Index 0 is the oldest remaining entry, so this evicts in insertion order.
					while(HASH_SQL_SIZE > SQL_MAX_SIZE){
						delete(0, -1);
					}
				}
				Thread.currentThread().sleep(10000);
			} catch (Exception e) {
			}
		}
	}
}
