/*
 * Implements the two query entry points across dbm databases. getDataList uses the nature-order
 * processor when the query's sort is 2 and the time-sorted processor otherwise; both read through
 * the injected DAO. getDataExist counts matching data per protocol. When a DataCountResult for the
 * query is cached, it starts asynchronous per-database counts that report into that object and
 * returns null. Otherwise it counts directly for one database, or runs one pool task per database
 * and merges their results by protocol id. Both collaborators are set through setters.
 */
package com.wx.vmind.ddbq;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.cache.DataQueryResourceManager;
import com.wx.vmind.ddbq.dao.DataRetrieveDao;
import com.wx.vmind.ddbq.entity.DataCountDbStatus;
import com.wx.vmind.ddbq.entity.DataCountProtocolTypeStatus;
import com.wx.vmind.ddbq.entity.DataCountResult;
import com.wx.vmind.ddbq.nature.DataRetrieveByNatureProcessor;
import com.wx.vmind.ddbq.sort.DataRetrieveBySortProcessor;
import com.wx.vmind.domain.data.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据查询接口实现
 * 根据排序定义具体实现逻辑
 */
public class DataRetrieveImpl implements DataRetrieve{
	private static Log log = LogFactory.getLog(DataRetrieveImpl.class);
    /**
     * 按自然顺序从dbm中获取符合查询条件的数据列表
     */
    private DataRetrieveByNatureProcessor dataRetrieveByNatureProcessor;
    /**
     * 从dbm中获取数据及统计数据条数
     */
    private DataRetrieveDao dataRetrieveDao;
    
    /**
     * Collaborators are not created here; they come from setDataRetrieveDao and
     * setDataRetrieveByNatureProcessor.
     */
    public DataRetrieveImpl() {
    }

    @Override
     public List<Data> getDataList(int[] dbids, DataQuery dataQuery, Page page) throws Exception {
        if(dataQuery.getSort()==2){
            //按库自然顺序
            dataRetrieveByNatureProcessor.setDataRetrieveDao(dataRetrieveDao);
            return dataRetrieveByNatureProcessor.getDataList(dbids, dataQuery, page);
        }else{
            //按照时间排序
            return DataRetrieveBySortProcessor.getDataList(dataRetrieveDao,dbids, dataQuery, page);
        }
            }


    @Override
     public List<ObjectStat> getDataExist(int[] dbids, DataQuery dataQuery, Page page) throws Exception {
        //根据查询条件获取统计结果，首先从缓存中获取，拿不到就直接由多线程跨dbm查询
        MyCacheKey cacheKey = new MyCacheKey();
        cacheKey.setKey(DataQueryResourceManager.getSubCountCacheKey(dataQuery.getCacheKey()));
        Cache cache = CacheFactory.createMemoryCache();
        // The count cache key is derived from the query's own cache key, the same key
        // DataFactory.queryNewData reads to check the request timeout.
        DataCountResult dcr = (DataCountResult)cache.load(cacheKey);
        if (dcr != null) {
            return getDataExistAsyn(dcr, dbids, dataQuery, page);
        } else if(dbids.length < 2) {
            return dataRetrieveDao.getDataCount(dbids, dataQuery, page);
        } else {
            String protocolIds = dataQuery.getProtocolIds();
            //每个dbm查出来的结果按协议ID存到一个同步的Map中，协议个数收集满了就不再等待
            final Map<Integer,ObjectStat> map = Collections.synchronizedMap(new HashMap<Integer,ObjectStat>());
            // Number of comma-separated protocol ids, e.g. "3,7,9" gives 3; once the map holds
            // that many distinct protocols, the wait ends early.
            int maxCount = protocolIds.split(",").length;
            //等待所有dbm查询完成
            final CountDownLatch latch = new CountDownLatch(dbids.length);
            for (final int dbid : dbids) {

                DataFactory.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each task counts one database; a DaoException is logged at debug
                            // level and that database adds nothing.
                            List<ObjectStat> list = dataRetrieveDao.getDataCount(new int[]{dbid}, dataQuery, page);
                            if (!list.isEmpty()) {
                                for(ObjectStat stat : list) {
                                    // The first database to report a protocol id wins, and later
                                    // stats for the same id are ignored.
                                    if (!map.containsKey(stat.getProtocolId())) {
                                        map.put(stat.getProtocolId(), stat);
                                    }
                                }
                            }
                        } catch (DaoException daoEx) {
                      log.debug("getDataExist failed:" + dbid, daoEx);
                        } finally {
                        //每个dbm查询结束，计数器减1，当所有的都结束了，阻塞解除，向客户端返回结果
                        latch.countDown();
                // Draining the latch releases the waiting caller as soon as every protocol is
                // covered; tasks still running are not awaited.
                if (map.size() >= maxCount) {//当会话的协议个数已获取完成，则不再进行查询
                                    while(latch.getCount() > 0) {
                                        latch.countDown();
                                    }
                                }
                        }
                    }
                });
            }
            //等待所有的查询都结束了才组装成listObjectStat
            latch.await();
            // A copy of the map values is returned, in no guaranteed order.
            return new ArrayList<ObjectStat>(map.values());
        }
    }

	/**
	 * 暂停时间内统计数据条数
	 * @param dcr
	 * @return
	 */
	private List<ObjectStat> getDataExistAsyn(final DataCountResult dcr, int[] dbids, final DataQuery dataQuery, final Page page) throws Exception {
		// Per-protocol-type status inside the cached count result; if it is absent, an exception
		// is thrown rather than falling back to a direct count.
		DataCountProtocolTypeStatus dcpts=dcr.getDataCountProtocolTypeStatus(dataQuery.getProtocolTypeId());
		if(dcpts==null)//没有设置
		{
			throw new Exception("getDataExistAsyn error: cache not found.");
		}
		// Only with a single database and fewer than two protocol types is the count done
		// synchronously and returned.
		if(dbids.length<2 && dcr.getProtocolTypeCount()<2)//只有1个dbm，直接返回
		{
			return dataRetrieveDao.getDataCount(dbids, dataQuery, page);
		}
		//本次查询的协议ID
		dcpts.setSyn(false);
		dcpts.setQueryProtocolIds(dataQuery.getProtocolIds());
		
		//初始化
		DataCountDbStatus dcdbs;
		// One DataCountDbStatus is registered per requested database before any task is submitted.
		for (final int dbid : dbids) {
			dcdbs=new DataCountDbStatus();
			dcdbs.setDbid(dbid);
			dcpts.setDataCountDbStatus(dcdbs);
		}
		
		// With no registered database, the status is marked done at once and a null result is
		// reported.
		if(dcpts.getDataCountDbStatusMap()==null)//没有dbm，则本次任务已完成
		{
			dcpts.setDone(true);
			dcr.addResult(dcpts, null);
			return null;
		}
		
		for (final DataCountDbStatus dcdbs2 : dcpts.getDataCountDbStatusMap().values()) {
			// Tasks run on the count result's own executor, not on DataFactory's pool.
			dcr.execute(new Runnable(){
				@Override
				public void run() {
					int dbid=dcdbs2.getDbid();
					try {
						// Skips the database if the status is already marked done.
						if (dcpts.isDone()) { //已完成
							return;
						}
						
						List<ObjectStat> list = dataRetrieveDao.getDataCount(new int[]{dbid}, dataQuery, page);
						for (int i = 0; i < list.size(); i++) {
							ObjectStat os = list.get(i);
							// Each stat is stamped with the query's protocol ids before it is
							// added to the shared result.
							os.setProtocolIds(dataQuery.getProtocolIds());
						}
						dcdbs2.setCount(list.size());
						dcr.addResult(dcpts, list);
					} catch (DaoException e) {
						e.printStackTrace();
					      log.debug("getDataExistAsyn failed:" + dbid, e);
						
						// A DaoException still produces a report for this database, with count 0
						// and a null list.
						dcdbs2.setCount(0);
						dcr.addResult(dcpts, null);
					}
				}
			});
		}
		
		// Results arrive through dcr.addResult, not the return value, so callers get null on this
		// path.
		return null;
	}

    public void setDataRetrieveDao(DataRetrieveDao dataRetrieveDao) {
        this.dataRetrieveDao = dataRetrieveDao;
    }

    public void setDataRetrieveByNatureProcessor(DataRetrieveByNatureProcessor dataRetrieveByNatureProcessor) {
        this.dataRetrieveByNatureProcessor = dataRetrieveByNatureProcessor;
    }
}
