/*
 * Holds the shared settings and helpers for data queries. A static block reads the dbm thread pool
 * and the query, cache and request timeouts once, at class load, and static getters expose them;
 * the refresh and request timeouts are converted to milliseconds. execute hands work to that pool,
 * and getDataRetrieve returns one shared DataRetrieveImpl. queryNewData reads two cache entries
 * kept under related keys: the list already sent to a page and the NatureDataResult behind it. It
 * returns only the rows that appeared since the last call, trimmed to the space left on the page,
 * together with a finished flag.
 */
package com.wx.vmind.ddbq;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.cache.CacheKey;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.ThreadPool;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.ddbq.cache.DataQueryResourceManager;
import com.wx.vmind.ddbq.entity.DataCountResult;
import com.wx.vmind.ddbq.nature.NatureDataResult;
import com.wx.vmind.domain.data.Data;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 根据条件查询数据的执行入口，现根据查询的排序和分页类型进行区分
 * 然后在根据性能因素数据是否在同一DBM中等进行处理
 */
public class DataFactory {
	private static Log log = LogFactory.getLog(DataFactory.class);
	
	//数据排序比较器
	public static final DataComparator DATA_COMPARATOR = new DataComparator();

	/**
	 * This single shared instance is what getDataRetrieve hands out; it is built with the
	 * no-argument constructor, so its DAO and processor come only through its setters.
	 */
	public static DataRetrieve dataRetrieve=new DataRetrieveImpl();
	
	/**
	 * dbm线程池配置
	 */
	private static ThreadPool threadPool;
	
	/**
	 * 数据查询超时时间（秒）
	 */
	private static int dbTimeout;
	
	/**
	 * 缓存超时时间（秒）
	 */
	private static int cacheTimeout;
	
	/**
	 * 缓存刷新超时时间（初始化后为毫秒）
	 */
	private static long cacheRefreshTimeout;
	
	/**
	 * 数据查询请求中统计数据库中数据条数的超时时间（初始化后为毫秒）
	 */
	private static int dataQueryRequestTimeout;
	
	/**
	 * 数据查询请求中统计数据库中数据条数的最大并发线程数
	 */
	private static int dataQueryRequestStatMaxThreads;
	
	static
	{
		// A SQLException here is only logged, and class loading continues without a pool.
		try {
			threadPool=DbmFactory.getDbmConfig().getThreadPool();
			log.info("DataFactory.init#find dbm thread pool["+threadPool.getName()+", "+threadPool.getMinSize()+"-"+threadPool.getMaxSize()+", "+threadPool.getIdleTimeout()+"].");
		} catch (SQLException e) {
			log.fatal("DataFactory.init#find dbm thread pool failed", e);
		}
		
		//数据库查询超时时间（秒）
		dbTimeout=SystemConfig.getInt("dataquery.db.timeout", 20);
		log.info("DataFactory.init#dataquery.db.timeout(seconds)="+dbTimeout);
		
		//缓存超时时间（秒）
		cacheTimeout=SystemConfig.getInt("dataquery.cache.timeout", 3600);
		log.info("DataFactory.init#dataquery.cache.timeout(seconds)="+cacheTimeout);
		
		//缓存刷新超时时间（秒）
		long refreshTimeout=cacheTimeout-30;
		if(refreshTimeout>30)//超时时长减30秒后仍大于30秒，则提前30秒刷新
		{
			cacheRefreshTimeout=refreshTimeout;
		}else{
			if(refreshTimeout>5)//否则若大于5秒，则刷新时间取30秒
			{
				cacheRefreshTimeout=30;
			}else{//否则提前5秒刷新
				cacheRefreshTimeout=cacheTimeout-5;
			}
		}
		if(cacheRefreshTimeout<5)//如果缓存刷新超时时间小于5秒，则置为5秒
		{
			cacheRefreshTimeout=5;
		}
		log.info("DataFactory.init#dataquery.cache.refresh.timeout(seconds)="+cacheRefreshTimeout);
		cacheRefreshTimeout=cacheRefreshTimeout*1000;//转换为毫秒
		
		//数据查询请求中统计数据库中数据条数的超时时间（秒）
		dataQueryRequestTimeout=SystemConfig.getInt("dataquery.request.timeout", 60);
		log.info("DataFactory.init#dataquery.request.timeout(seconds)="+dataQueryRequestTimeout);
		dataQueryRequestTimeout=dataQueryRequestTimeout*1000;//转换为毫秒
		
		//数据查询请求中统计数据库中数据条数的最大并发线程数
		dataQueryRequestStatMaxThreads=SystemConfig.getInt("dataquery.request.stat.maxthreads", 60);
		log.info("DataFactory.init#dataquery.request.stat.maxthreads="+dataQueryRequestStatMaxThreads);
	}
	
	/**
	 * 获取数据查询请求中统计数据库中数据条数的超时时间（毫秒）
	 * @return
	 */
	public static int getDataQueryRequestTimeout()
	{
		return dataQueryRequestTimeout;
	}
	
	/**
	 * 获取数据查询请求中统计数据库中数据条数的最大并发线程数
	 * @return
	 */
	public static int getDataQueryRequestStatMaxThreads()
	{
		return dataQueryRequestStatMaxThreads;
	}

	/**
	 * Returns the database query timeout in seconds, without conversion.
	 */
	public static int getQeuryTimeout() {
		return dbTimeout;
	}

	/**
	 * 获取缓存超时时长（秒）
	 * @return
	 */
	public static int getCacheTimeout() {
		return cacheTimeout;
	}

	/**
	 * 获取缓存刷新时长（毫秒）
	 * @return
	 */
	public static long getCacheRefreshTimeout() {
		return cacheRefreshTimeout;
	}

	public static void execute(Runnable command) {
		threadPool.run(command);
	}

    public static DataRetrieve getDataRetrieve()
    {
        return dataRetrieve;
    }

	/**
	 * Treats both null and the epoch value 0 as no time set; setTimeNull marks a timestamp this
	 * way in place.
	 */
	public static boolean isTimeNull(Timestamp time) {
		if (time == null || time.getTime() == 0L) {
			return true;
		} else {
			return false;
		}
	}

	public static void setTimeNull(Timestamp time) {
		if (time != null) {
			time.setTime(0L);
		}
	}
	
	/**
	 * 获取指定数据查询请求关键字在缓存中上一次返回之后新增的数据列表
	 * @param pageLeft
	 * @return map["newList"]: List<Data> newList
	 * map["newStartIndex"]: Integer newStartIndex
	 * map["pageLeft"]: Integer pageLeft
	 * map["rowCount"]: Integer rowCount
	 * map["isExecFinished"]: Boolean isExecFinished
	 * @throws Exception 
	 */
	public static Map queryNewData(String cacheKey, String pageUID, int pageLeft) throws Exception
	{
		Cache cache = CacheFactory.createMemoryCache();
		
		CacheKey key=new MyCacheKey();
        key.setKey(cacheKey);
		// Any missing or wrongly typed cache entry makes the method return null instead of a map.
		Object obj=cache.load(key);
		if(obj==null || !(obj instanceof Map))
		{
			//数据出错
			log.info("DataFactory.queryNewData#null or not keyMap");
			return null;
		}
		Map keyMap=(Map)obj;
		
		//获取上一次返回的数据列表
		List<Data> dataList=(List<Data>)keyMap.get("dataList");
		if(dataList==null)
		{
			log.info("DataFactory.queryNewData#dataList null");
			return null;
		}
		//NatureDataResult对象
		key.setKey(DataQueryResourceManager.getSubDataCacheKey(cacheKey));
		// The key object is reused; its key was switched to the sub-data key just above, so this
		// reads the NatureDataResult stored alongside the keyMap.
		obj=cache.load(key);
		if(obj==null || !(obj instanceof NatureDataResult))
		{
			//数据出错
			log.info("DataFactory.queryNewData#null or not NatureDataResult");
			return null;
		}
		
		NatureDataResult dataResult=(NatureDataResult)obj;
		DataQuery dataQuery=dataResult.getDataQuery();
		// The query's context must carry the same pageUID as the caller; otherwise null is
		// returned.
		if(!pageUID.equals(dataQuery.getContext("pageUID")))//数据查询请求关联的分页操作信息不同，不再返回数据
		{
			return null;
		}
		
		//获取最新的结果数据列表
		List<Data> result=dataResult.getResultData(dataQuery);
		
		Map map=new HashMap();
		//本次新数据的起始位置
		int newStartIndex=dataList.size();
		if(result!=null && newStartIndex<result.size())
		{
			List<Data> newList=new ArrayList<Data>();
			newList.addAll(result.subList(newStartIndex, result.size()));
			// The cached dataList grows by every new row, even rows cut off by pageLeft below, so
			// the next call starts after them.
			dataList.addAll(newList);
			
			// Example: 10 rows sent, 25 in the result, pageLeft 8: newList holds 15 rows, 8 are
			// returned, pageLeft becomes 0, newStartIndex is 10 and rowCount is 25. If pageLeft is
			// 0 or negative, neither newList nor pageLeft is put in the map.
			if (pageLeft >= newList.size()) {//剩余分页大小不小于新数据条数，则新数据全部返回
				map.put("newList", newList);
				map.put("pageLeft", pageLeft-newList.size());
			} else if (pageLeft > 0) {//剩余分页大小比新数据条数小，则只返回部分数据
				map.put("newList", newList.subList(0, pageLeft));
				map.put("pageLeft", 0);
			}
			
			map.put("newStartIndex", newStartIndex);
            map.put("rowCount", dataList.size());//总记录数
		}else{
			map.put("rowCount", 0);//总记录数
			log.info("DataFactory.queryNewData#no new data");
		}
		
		//设置数据执行完成标志
		long timeout=getDataQueryRequestTimeout();
		if(timeout>0)//不为0，则判断超时
		{
			try {
				//统计数据条数
				MyCacheKey dcrKey = new MyCacheKey();
				dcrKey.setKey(DataQueryResourceManager.getSubCountCacheKey(dataQuery.getCacheKey()));
				//统计数据条数结果对象
				DataCountResult dcr=null;
				Object dcrObj = cache.load(dcrKey);
		        if(dcrObj instanceof DataCountResult)
		        {
		        	dcr=(DataCountResult) dcrObj; 
		        }
		        if(dcr!=null && (System.currentTimeMillis()-dcr.getBeginTime())>timeout)//超时检测没通过，本次为最后一次发送数据，设置为执行完成
		        {
		        	dataQuery.setExecFinished(true);
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		map.put("isExecFinished", dataQuery.isExecFinished());
		return map;
	}

}
