package com.wx.dbm.util;

import com.wx.dbm.Dbm;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库线程辅助
 * 
 */
public class DbmProcessUtils
{

	/**
	 * 添加非空数据库操作对象
	 * 
	 * @param key
	 *            键值
	 * @param dbm
	 *            数据库操作对象
	 */
	public static void add(String key, Dbm dbm)
	{
		if (key != null)
		{
			// Every access locks the map, since HashMap is not thread-safe.
			synchronized (DbmProcesses)
			{
				// Adding under an existing key replaces the earlier Dbm.
				DbmProcesses.put(key, dbm);
			}
		}
	}

	/**
	 * 删除数据库操作对象
	 * 
	 * @param key
	 *            键值
	 */
	public static void remove(String key)
	{
		if (key != null)
		{
			synchronized (DbmProcesses)
			{
				DbmProcesses.remove(key);
			}
		}
	}

	/**
	 * 获取数据库操作对象
	 * 
	 * @param key
	 *            键值
	 * 
	 * @return 数据库操作对象
	 */
	public static Dbm getDbm(String key)
	{
		Dbm dbm = null;
		if (key != null)
		{
			synchronized (DbmProcesses)
			{
				// Null for a null key or a key that is not registered.
				dbm = DbmProcesses.get(key);
			}
		}
		return dbm;
	}

	/**
	 * 数据库进程容器
	 */
	protected final static Map<String, Dbm> DbmProcesses = new HashMap<String, Dbm>();
}
