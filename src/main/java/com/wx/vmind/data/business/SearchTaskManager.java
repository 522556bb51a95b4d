package com.wx.vmind.data.business;

import com.wx.vmind.data.dao.MassDataQueryDao;
import com.wx.vmind.data.dao.SearchesDao;
import com.wx.vmind.data.domain.SearchTask;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 全文检索定时任务: 每个任务每 period 分钟检索一次(自上次执行到现在), 命中数写回 searchTask.results。
 */
public class SearchTaskManager {

	private static Log log = LogFactory.getLog(SearchTaskManager.class);

	private static Timer timer = null;

	/** 需要抽取话单数据时由初始化设置(bardata.distill=1) */
	private static MassDataQueryDao massDataQueryDao = null;

	public static void setMassDataQueryDao(MassDataQueryDao dao) {
		massDataQueryDao = dao;
	}

	public static MassDataQueryDao getMassDataQueryDao() {
		return massDataQueryDao;
	}

	/**
	 * 执行一次检索并记录命中数
	 */
	static void runTask(SearchesDao searchesDao, SearchTask task) throws Exception {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("protocolTypeId", task.getProtocolTypeId());
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("beginTime", task.getLastTime());
		condition.put("endTime", now);
		List list = searchesDao.searchingAll(task.getKeyword(), map, condition, task.getMaxResults());
		SearchTask result = new SearchTask();
		result.setSearchTaskId(task.getSearchTaskId());
		result.setResults(task.getResults() + (list == null ? 0 : list.size()));
		result.setLastTime(now);
		searchesDao.modifySearchTask(result);
		task.setResults(result.getResults());
		task.setLastTime(now);
	}

	public static synchronized void startSearchTask(final SearchesDao searchesDao, List list) {
		stopSearchTask();
		timer = new Timer("SearchTaskManager", true);
		if (list == null) {
			return;
		}
		for (Object o : list) {
			final SearchTask task = (SearchTask) o;
			if (task.getPeriod() <= 0) {
				continue;
			}
			long period = task.getPeriod() * 60L * 1000L;
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						runTask(searchesDao, task);
					} catch (Exception e) {
						log.warn("search task " + task.getSearchTaskId() + " failed", e);
					}
				}
			}, period, period);
		}
	}

	public static synchronized void stopSearchTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
