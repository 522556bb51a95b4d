/*
 * Memory cache that wraps each value with its timeout in milliseconds and an absolute expiry time,
 * kept in one Hashtable. Both store and load push the expiry a full timeout past the current time.
 * A timer task started in the constructor scans every two minutes and removes expired entries, so
 * an entry can outlive its timeout by up to one scan interval. The stat method answers only
 * searchKeys queries, which filter, sort and cap a snapshot of the entries.
 */
package com.wx.common.cache.mycache;

import com.wx.common.cache.CacheCleanReportable;
import com.wx.common.cache.CacheKey;
import com.wx.common.cache.CacheStat;
import com.wx.common.cache.CacheValue;
import com.wx.common.cache.MemoryCache;
import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
* <p>Title: 内存服务运行缓存存储的实现类</p>
* 该类简单实现了一个本地内存的存储的缓存功能
*  MyCacheValue 是本地内存的包装对象,存有过期时刻expiredTime,有效时间timeout,自身Key,和真实的值对象Value
* @description: 内存简单存储缓存的实现类
 *
 *
 */
public class RunMemoryCache implements MemoryCache, CacheStat {
    private static Logger log = LoggerFactory.getLogger(RunMemoryCache.class);

    /**
     * constructor
     * 启动过期扫描任务
     */
    public RunMemoryCache() {
        // Field initializers, including timer and containter declared further down, run after
        // super() and before the schedule call, so timer is not null there. The first scan comes
        // 120000 ms after construction and then every 120000 ms.
        super();
        //RunMemoryCache's timer name is Timer-RunMemoryCache

        timer.schedule(new RunMemoryCacheCleanerTask(), 1000 * 60 * 2,
                       1000 * 60 * 2); //每2分钟扫描一次

        log.info("RunMemoryCache#init:");

    }

    /**
     * 缓存项的包装对象
     */
    private class MyCacheValue {
        CacheKey key;
        Object value;
        long timeout;
        /**
         * Absolute time in epoch milliseconds. The cleaner removes the entry once the current time
         * is greater than this.
         */
        long expiredTime; //过期时间毫秒

        /**
         * 更新过期时间,在store和load的时候调用,这样有效时间就延长了
         */
        public void visited() {
            // Example: with timeout 600000 and current time 1000, expiredTime becomes 601001.
            this.expiredTime = System.currentTimeMillis() + this.timeout + 1;
        }
    }

    private Map<CacheKey, MyCacheValue> containter = new
        Hashtable<CacheKey, MyCacheValue>();

    private Timer timer = new Timer("Timer-RunMemoryCache");

    /**
     * 定时扫描容器,清除过期的缓存项
     */
    private class RunMemoryCacheCleanerTask extends TimerTask {
        //多次扫描复用同一个集合
        List<MyCacheValue> dataList = new ArrayList();

        public RunMemoryCacheCleanerTask() {
            super();
        }

        /**
         * 扫描容器中所有缓存项的过期时刻,清除已过期的
         *
         */
        public void run() {

            try {
                long beginTime = System.currentTimeMillis();
                // Scans a snapshot copy, so clear can remove entries from containter while the
                // loop runs.
                dataList.addAll(containter.values());

                int totalSize = dataList.size();
                int expiredSize = 0;
                if (!dataList.isEmpty()) {
                    for (MyCacheValue cv : dataList) {
                        if (System.currentTimeMillis() > cv.expiredTime) { //已超过过期时刻
                            // Goes through the synchronized clear, so expired CacheCleanReportable
                            // values still get cacheClean.
                            RunMemoryCache.this.clear(cv.key);
                            expiredSize++;
                        }
                    }
                    dataList.clear();
                }
                // Logs total/expired counts and elapsed milliseconds, for example
                // "RunMemoryCache#CleanerTask:120/3 used time=5".
                log.info(new StringBuilder(
                    "RunMemoryCache#CleanerTask:").append(totalSize).append(
                    "/").append(expiredSize).append(" used time=").append(
                    System.currentTimeMillis() - beginTime).toString());
            } catch (Throwable e) {
                // An exception that escapes a TimerTask ends the Timer thread and every later
                // scan, so all Throwables are caught and logged here.
                log.error("RunMemoryCache#CleanerTask:", e);
            } finally {
                // Empties the reused list even after a failure, so the next scan does not see
                // stale wrappers.
                dataList.clear();
            }
        }
    }

    /**
     * 清除指定的缓存数据
     */
    public synchronized void clear(CacheKey cacheKey) {
        MyCacheValue cv = containter.remove(cacheKey);
        if (cv != null) {
            if (cv.value instanceof CacheCleanReportable) {
                ((CacheCleanReportable) cv.value).cacheClean();
            }
            cv.key = null;
            cv.value = null;
            cv = null;
        }
    }

    /**
     * 清除缓存里的所有数据
     */
    public synchronized void clear() {
        // Unlike clear(key), this does not call cacheClean on the values. The cleaner timer keeps
        // running.
        containter.clear();
    }

    /**
     * 是否存在指定的缓存数据
     * @param cacheKey CacheKey
     * @return boolean
     */
    public boolean exist(CacheKey cacheKey) {
        // An expired entry that the cleaner has not yet removed still reports true.
        return containter.containsKey(cacheKey);
    }

    /**
     * 加载指定的缓存数据,并更新其过期时间
     * @param cacheKey CacheKey
     * @return Object
     */
    public synchronized Object load(CacheKey cacheKey) {
        MyCacheValue cv = containter.get(cacheKey);
        // A stored null value also comes back as null, so it cannot be told apart from a missing
        // key.
        if (cv == null) {
            return null;
        }
        cv.visited();
        return cv.value;
    }

    /**
     * 存储缓存,使用默认的超时时间
     * @param cacheKey CacheKey
     * @param value Object
     */
    public synchronized void store(CacheKey cacheKey, Object value) {
        this.store(cacheKey, value, TIMEOUT);
    }

    /**
     * 存入缓存，设置超时时间，单位是秒
     * @param cacheKey CacheKey
     * @param value Object
     * @param timeout long
     */
    public synchronized void store(CacheKey cacheKey, Object value,
                                   long timeout) {
        //已存在时复用原有的包装对象
        MyCacheValue cv = containter.remove(cacheKey);
        // Replacing a value reuses the old wrapper, and the old value gets no cacheClean call.
        if (cv == null) {
            cv = new MyCacheValue();
        }
        cv.key = cacheKey;
        cv.value = value;
        // Seconds become milliseconds: 30 becomes 30000, and the default TIMEOUT of 600 becomes
        // 600000.
        cv.timeout = timeout * 1000;
        cv.visited();
        containter.put(cacheKey, cv);
    }

    /**
     * 实现CacheStat的接口
     * @param messageType String
     * @param params Map
     * @return Map
     */
    public Map stat(String messageType, Map params) {
        // The match ignores case. Any other type, including null, throws IllegalArgumentException.
        if ("searchKeys".equalsIgnoreCase(messageType)) {
            return searchKeys(params);
        } else {
            throw new IllegalArgumentException("not supported");
        }
    }

    /**
     * 基本上的查询
     * @param params Map
     * @return Map
     */
    private Map searchKeys(Map params) {
        String key = (String) params.get("key");
        boolean isAll = false;
        // A missing or blank key selects every entry.
        if (key == null || key.trim().length() == 0) {
            isAll = true;
        }
        String value = (String) params.get("rank");
        int rank = 0;
        try {
            // parseInt throws on null or non-numeric text, so rank then defaults to 100.
            rank = Integer.parseInt(value);
        } catch (Exception e) {
            rank = 100;
        }
        value = (String) params.get("sort");
        int sort = 0;
        try {
            sort = Integer.parseInt(value);
        } catch (Exception e) {
            sort = 0;
        }

        List<MyCacheValue> allList = new ArrayList<MyCacheValue>();
        allList.addAll(containter.values());

        // Sort 0 orders by last store or load time (expiredTime minus timeout), newest first. Sort
        // 1 orders by latest expiry first. Sort 2 orders by longest timeout first. Any other value
        // keeps Hashtable order.
        switch (sort) {
        case 0:
            Collections.sort(allList, new Comparator<MyCacheValue>() {
                public int compare(MyCacheValue o1, MyCacheValue o2) {
                    return (int) ( (o2.expiredTime - o2.timeout) - (o1.expiredTime -
                        o1.timeout));
                }
            });
            break;
        case 1:
            Collections.sort(allList, new Comparator<MyCacheValue>() {
                public int compare(MyCacheValue o1, MyCacheValue o2) {
                    return (int) (o2.expiredTime - o1.expiredTime);
                }
            });
            break;
        case 2:
            Collections.sort(allList, new Comparator<MyCacheValue>() {
                public int compare(MyCacheValue o1, MyCacheValue o2) {
                    return (int) (o2.timeout - o1.timeout);
                }
            });
            break;
        }

        List<CacheValue> list = new ArrayList<CacheValue>();
        boolean hasEnd = false;
        for (MyCacheValue mcv : allList) {
            // The filter is a case-sensitive substring test on the CacheKey's key string.
            if (isAll || mcv.key.getKey().indexOf(key) != -1) {
                CacheValue cv = new CacheValue();
                cv.setKey(mcv.key);
                cv.setTimeout(mcv.timeout);
                cv.setExpiredTime(mcv.expiredTime);

                list.add(cv);
                // Each match uses up one rank. With rank 3 the loop stops after the third match,
                // and with rank 0 or less it still returns one match, since --0 is -1.
                hasEnd = --rank < 1;
                if (hasEnd) {
                    break;
                }
            }
        }
        Map map = new HashMap();
        // total counts every cached entry, not only the matches. size counts the entries actually
        // returned.
        map.put("total", allList.size());
        map.put("size", list.size());
        map.put("dataList", list);

        return map;
    }
}
