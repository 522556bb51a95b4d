package com.wx.vmind.ddbq.sort;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.vmind.common.Page;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.ddbq.DateRangeSpliter;
import com.wx.vmind.ddbq.dao.DataRetrieveDao;
import com.wx.vmind.domain.data.Data;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 按捕获时间排序的跨库分页: 时间区间按 PageNext/PrevDateRangeSpliter 切段, 每段在各库并行查询(DbQueryBySortTask),
 * 合并后放入 DataResultBySort 缓存, 直到本页取满。翻页位置(本页首尾两条)记在 Page 的 "page.cacheData" 中。
 * 页码: Page.currGroup 为当前页, Page.group 为目标页。
 */
public class DataRetrieveBySortProcessor {

	private static Log log = LogFactory.getLog(DataRetrieveBySortProcessor.class);

	private final DataRetrieveDao dataRetrieveDao;
	private final DataQuery dataQuery;
	private CountDownLatch latch;
	private final Set<DbQueryItemBySort> pending = Collections
			.newSetFromMap(new IdentityHashMap<DbQueryItemBySort, Boolean>());

	public DataRetrieveBySortProcessor(DataRetrieveDao dataRetrieveDao, DataQuery dataQuery) {
		this.dataRetrieveDao = dataRetrieveDao;
		this.dataQuery = dataQuery;
	}

	public static List<Data> getDataList(DataRetrieveDao dataRetrieveDao, int[] dbids, DataQuery dataQuery, Page page)
			throws Exception {
		return new DataRetrieveBySortProcessor(dataRetrieveDao, dataQuery).retrieve(dbids, page);
	}

	private List<Data> retrieve(int[] dbids, Page page) throws Exception {
		DataRetrieveBySortPageCacheData pageCacheData = new DataRetrieveBySortPageCacheData(page, dataQuery
				.getCacheKey());
		Cache cache = CacheFactory.createMemoryCache();
		DataResultBySort dataResult = (DataResultBySort) cache.load(pageCacheData.getCacheKey());
		if (dataResult == null || pageCacheData.isDataNull()) {
			dataResult = new DataResultBySort();
		}
		dataResult.setPageCacheData(pageCacheData);
		dataResult.setDbids(dbids);
		dataResult.setBeginTime(dataQuery.getBeginTime());
		dataResult.setEndTime(dataQuery.getEndTime());
		dataResult.setPage(page.getCurrGroup(), page.getGroup(), page.getPageSize());
		// 向后翻页从本页最后一条接着取, 向前翻页从本页第一条往前取
		dataResult.setKeyValue(dataResult.isPageNext() ? pageCacheData.getDataIdA() : pageCacheData.getDataIdB());
		dataResult.checkDataListFromCache();

		if (!dataResult.isDataOK()) {
			query(dataResult, dbids);
		}
		cache.store(pageCacheData.getCacheKey(), dataResult, DataFactory.getCacheTimeout());
		pageCacheData.update(dataResult);

		List<Data> result = dataResult.getResult();
		if (!dataResult.isPageNext() || result.size() <= page.getPageSize()) {
			return new ArrayList<Data>(result);
		}
		// 多取的一条只用来判断是否还有下一页
		return new ArrayList<Data>(result.subList(0, page.getPageSize()));
	}

	/**
	 * 在缓存未覆盖的时间区间里分段查询各库
	 */
	private void query(DataResultBySort dataResult, int[] dbids) throws Exception {
		DateRangeSpliter spliter;
		boolean cacheEmpty = dataResult.getCache().isEmpty();
		if (dataResult.isPageNext()) {
			spliter = new PageNextDateRangeSpliter();
			spliter.setTimeA(dataResult.getBeginTime());
			spliter.setTimeB(cacheEmpty || DataFactory.isTimeNull(dataResult.getTimeA()) ? dataResult.getEndTime()
					: new Timestamp(dataResult.getTimeA().getTime()));
		} else {
			spliter = new PagePrevDateRangeSpliter();
			spliter.setTimeA(cacheEmpty || DataFactory.isTimeNull(dataResult.getTimeB()) ? dataResult.getBeginTime()
					: new Timestamp(dataResult.getTimeB().getTime()));
			spliter.setTimeB(dataResult.getEndTime());
		}
		spliter.init(dataResult);

		List<DbQueryItemBySort> items = new ArrayList<DbQueryItemBySort>();
		for (int dbid : dbids) {
			items.add(newItem(dataResult, dbid, cacheEmpty));
		}

		while (spliter.next() && !dataResult.isCanceled()) {
			synchronized (pending) {
				latch = new CountDownLatch(items.size());
				pending.clear();
				pending.addAll(items);
			}
			for (DbQueryItemBySort item : items) {
				spliter.setDbItem(item);
				DataFactory.execute(new DbQueryBySortTask(this, item));
			}
			if (!latch.await(DataFactory.getDataQueryRequestTimeout(), TimeUnit.SECONDS)) {
				log.warn("DataRetrieveBySort: query timeout, " + latch.getCount() + " db(s) unanswered");
				synchronized (pending) {
					for (int i = 0; i < items.size(); i++) {
						if (pending.remove(items.get(i))) {
							items.set(i, newItem(dataResult, dbids[i], cacheEmpty));
						}
					}
				}
			}
			spliter.updateCache(items);
			if (dataResult.isDataOK()) {
				break;
			}
		}
		spliter.adjustCache();
	}

	private DbQueryItemBySort newItem(DataResultBySort dataResult, int dbid, boolean cacheEmpty) {
		DbQueryItemBySort item = new DbQueryItemBySort();
		item.setDbid(dbid);
		item.setCurPage(dataResult.getCurPage());
		item.setDestPage(dataResult.getDestPage());
		item.setKeyValue(cacheEmpty ? null : dataResult.getKeyValue());
		item.setNetAlarmFlag(dataQuery.getNetAlarmFlag());
		return item;
	}

	/**
	 * 一个库一段时间内的查询(在线程池中执行)
	 */
	public List<Data> getDataList(DbQueryItemBySort dbitem) throws Exception {
		return dataRetrieveDao.getDataList(dbitem, dataQuery);
	}

	/**
	 * 查询任务结束; list 为 null 表示该库查询失败
	 */
	public void reportResult(DbQueryItemBySort dbitem, List<Data> list) {
		synchronized (pending) {
			if (!pending.remove(dbitem)) {
				return;
			}
			dbitem.setResult(list);
			latch.countDown();
		}
	}
}
