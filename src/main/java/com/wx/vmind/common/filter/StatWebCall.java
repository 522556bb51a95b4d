/*
 * Static registry of web calls. Running calls sit in a map keyed by sequence number, and finished
 * calls slower than a threshold can be queued and written in batches to the statwebcall table by a
 * daemon timer. The setParam methods must run before init, which reads the storedb flag and
 * interval; begin and end then wrap each request, and stat queries the running set. Two locks
 * guard the shared map and the history list.
 */
package com.wx.vmind.common.filter;

import com.wx.dbm.probe.StatDataBatchStore;
import com.wx.dbm.probe.StatDataBatchStoreCallback;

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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * web调用记录器
 */
public class StatWebCall {
	/** logger */
	private static Log log = LogFactory.getLog(StatWebCall.class);

	// 统计运行中web调用
	private static Map<Integer, StatWebCallItem> callRun;

	/**
	 * Guards callRun; it is created in init, so begin, end and stat assume init has run.
	 */
	private static Lock callRunLock;

	// 统计历史信息
	private static boolean storedb;

	private static long storedbTimeout;

	private static long storedbInterval;

	private static StatDataBatchStore<StatWebCallItem> store;

	private static List<StatWebCallItem> callHistory;

	private static Lock callHistoryLock;

	private static Timer timer;

	private static class WebCallStatDataBatchStoreCallback 
			implements StatDataBatchStoreCallback<StatWebCallItem> {
		/**
		 * Parameter indexes 1 to 9 follow the column order of the insert statement set in init, so
		 * both must change together.
		 */
		@Override
		public void setParams(PreparedStatement pstmt, StatWebCallItem item)
				throws SQLException {
			pstmt.setInt(1, item.getSeq());
			pstmt.setTimestamp(2, new Timestamp(item.getBegtime()));
			pstmt.setLong(3, item.getUsetime());
			pstmt.setLong(4, item.getThreadId());
			pstmt.setString(5, item.getThreadName());
			pstmt.setString(6, item.getRequri());
			pstmt.setString(7, item.getReqparam());
			pstmt.setString(8, item.getSessionId());
			pstmt.setInt(9, item.getUserid());
		}
	}

	/**
	 * return property
	 * 
	 * @return 是否开启
	 */
	public static boolean isEnabled() {
		// True once init has created the map; destroy only cancels the timer, so this stays true
		// afterwards.
		if (callRun != null)
			return true;
		else
			return false;
	}

	/**
	 * set property
	 * 
	 * @param pstoredb
	 *            收集起来的实例是否存储到数据库里
	 */
	public static void setParamStoredb(boolean pstoredb) {
		storedb = pstoredb;
		log.info("setParamStoredb#" + storedb);
	}

	/**
	 * set property
	 * 
	 * @param pstoredbTimeout
	 *            超时
	 */
	public static void setParamStoredbTimeout(long pstoredbTimeout) {
		storedbTimeout = pstoredbTimeout;
		log.info("setParamStoredbTimeout#" + storedbTimeout);
	}

	/**
	 * set property
	 * 
	 * @param pstoredbInterval
	 *            存储到数据库里的间隔
	 */
	public static void setParamStoredbInterval(long pstoredbInterval) {
		storedbInterval = pstoredbInterval;
		log.info("setParamStoredbInterval#" + storedbInterval);
	}

	/**
	 * 初始化
	 */
	public static void init() {
		// Cancels any timer left from an earlier init, so repeated calls do not leave two timers
		// writing.
		destroy();
		callRun = new HashMap<Integer, StatWebCallItem>();
		callRunLock = new ReentrantLock();

		store = new StatDataBatchStore<StatWebCallItem>();
		store
				.setSql("insert into statwebcall(seq,begtime,usetime,threadId,threadName,requri,reqparam,sessionId,userId)values(?,?,?,?,?,?,?,?,?)");
		store.setCallback(new WebCallStatDataBatchStoreCallback());
		// Storage is switched off when the store reports the database unusable, so end queues
		// nothing unless the setter changes the flag again.
		if (storedb) {
			if (!store.isDbOK()) {
				// 数据库不可用时不存储
				storedb = false;
			}
		}

		if (storedb) {
			callHistory = new ArrayList<StatWebCallItem>();
			callHistoryLock = new ReentrantLock();

			// An item begun and ended at once, with URI "sys start", is queued first so each start
			// with storage on leaves a row.
			StatWebCallItem item = new StatWebCallItem();
			item.begin();
			item.setRequri("sys start");
			item.setReqparam("");
			item.setSessionId("");
			item.setUserid(0);
			item.end();

			callHistory.add(item);

			timer = new Timer("Timer-StatWebCall", true);
			// Runs first after 5000 ms and then every storedbInterval ms. The list is handed to
			// the store and cleared under the lock, and the database write through store() happens
			// outside it.
			timer.schedule(new TimerTask() {
				@SuppressWarnings( { "unchecked", "deprecation" })
				public void run() {
					long begTime = System.currentTimeMillis();
					long size = 0;
					try {
						// Returning here still runs the finally block, so an idle tick logs
						// size=0.
						if (callHistory.isEmpty())
							return;

						try {
							callHistoryLock.lock();
							store.addDataList(callHistory);
							callHistory.clear();
						} finally {
							callHistoryLock.unlock();
						}

						size = store.store();
					} catch (Throwable e) {
						log.error("StatWebCall#store:" , e);
					} finally {
						log.info("StatWebCall#store:size=" + size
								+ " used time="
								+ (System.currentTimeMillis() - begTime));
					}
				}
			}, 5000, storedbInterval);
			log.info("Timer:start");
		}
	}

	/**
	 * 停止定时存储
	 */
	public static void destroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * begin
	 * @param callItem
	 */
	public static void begin(StatWebCallItem callItem) {
		callItem.begin();
		try {
			callRunLock.lock();
			callRun.put(callItem.getSeq(), callItem);
		} finally {
			callRunLock.unlock();
		}
	}

	/**
	 * end
	 * @param callItem
	 */
	public static void end(StatWebCallItem callItem) {
		callItem.end();
		try {
			callRunLock.lock();
			callRun.remove(callItem.getSeq());
		} finally {
			callRunLock.unlock();
		}
		// With the filter's default of 10 s the threshold is 10000 ms: a 12000 ms call is queued
		// and a 3000 ms call is not.
		if (storedb && callItem.getUsetime() >= storedbTimeout) {
			try {
				callHistoryLock.lock();
				callHistory.add(callItem);
			} finally {
				callHistoryLock.unlock();
			}
		}
	}

	/**
	 * 数据查询，提供web调用查询
	 * 
	 * @param mode
	 *            查询模式，目前仅支持:
	 *            <ul>
	 *            <li>searchKeys-当前运行中的web调用
	 *            </ul>
	 * @param params
	 *            输入参数列表
	 * @return 统计分析结果对像,为Map<String,Object>类型
	 */
	public static Map stat(String mode, Map params) {
		// Only the "searchKeys" mode, in any letter case, is accepted.
		if ("searchKeys".equalsIgnoreCase(mode)) {
			return searchKeys(params);
		} else {
			throw new IllegalArgumentException("not supported");
		}
	}

	/**
	 * search
	 * @param params
	 * @return map
	 */
	@SuppressWarnings("unchecked")
	private static Map searchKeys(Map params) {
		int sort;
		int rank;
		String key;
		int userid;

		// Missing or non-numeric values fall back to defaults: sort 1, rank 100, and userid -1
		// meaning any user. A blank key means no filter.
		String value = (String) params.get("sort");
		try {
			sort = Integer.parseInt(value);
		} catch (Exception e) {
			sort = 1;
		}

		value = (String) params.get("rank");
		try {
			rank = Integer.parseInt(value);
		} catch (Exception e) {
			rank = 100;
		}

		key = (String) params.get("key");
		if (key != null) {
			key = key.trim();
			if (key.length() == 0) {
				key = null;
			}
		}

		value = (String) params.get("userid");
		try {
			userid = Integer.parseInt(value);
		} catch (Exception e) {
			userid = -1;
		}

		List<StatWebCallItem> allList = new ArrayList<StatWebCallItem>();
		// The values are copied under the lock, so sorting and filtering work on a snapshot while
		// requests keep starting and ending.
		if (!callRun.isEmpty()) {
			try {
				callRunLock.lock();
				allList.addAll(callRun.values());
			} finally {
				callRunLock.unlock();
			}
		}
		// Sort 1 puts the newest start first and sort 2 the oldest first; any other value leaves
		// map order.
		switch (sort) {
		case 1:
			Collections.sort(allList, new Comparator<StatWebCallItem>() {
				public int compare(StatWebCallItem o1, StatWebCallItem o2) {
					return (int) (o2.getBegtime() - o1.getBegtime());
				}
			});
			break;
		case 2:
			Collections.sort(allList, new Comparator<StatWebCallItem>() {
				public int compare(StatWebCallItem o1, StatWebCallItem o2) {
					return (int) (o1.getBegtime() - o2.getBegtime());
				}
			});
			break;
		default:
			break;
		}

		List<StatWebCallItem> list = new ArrayList<StatWebCallItem>();
		for (StatWebCallItem item : allList) {
			if (key != null && item.getRequri().indexOf(key) == -1) {
				continue;
			}
			if (userid == -1 || userid == item.getUserid()) {
				// For a call still running, end() sets use time to the time elapsed so far; the
				// real end later overwrites it.
				item.end();
				list.add(item);
				// Rank caps the returned items: rank 3 returns at most three matches. Rank 0 or
				// less still returns the first match, because the check comes after adding.
				rank--;
				if (rank < 1)
					break;
			}
		}

		Map map = new HashMap();
		map.put("total", allList.size());
		map.put("size", list.size());
		map.put("dataList", list);
		return map;
	}
}
