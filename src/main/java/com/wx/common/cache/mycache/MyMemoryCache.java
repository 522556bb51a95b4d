package com.wx.common.cache.mycache;

import com.wx.common.cache.CacheCleanReportable;
import com.wx.common.cache.CacheKey;
import com.wx.common.cache.MemoryCache;
import com.wx.common.cache.TimeoutTask;
import com.wx.common.cache.event.TimeoutListener;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

/**
* <p>Title: 内存简单存储缓存的实现类</p>
* 该类简单实现了一个本地内存的存储缓存功能
* 使用了三个Map分别存储对象、访问时间记录和超时任务
* 每个缓存项都有一个TimeoutTask, 由一个Timer调度来检查超时
* @description: 内存简单存储缓存的实现类
 *
 *
 */
public class MyMemoryCache implements MemoryCache, TimeoutListener {

    //container for object
    private Map<CacheKey, Object> containter = new Hashtable();
    private Map<CacheKey, Long> visited = new Hashtable(); // visiting record, 用Hashtable 主要是线程安全
    private Map<CacheKey, TimeoutTask> tasks = new Hashtable(); //清除时可顺带清掉这个任务
    private Timer timer = new Timer();//定时触发检测的时钟

    /**
     * 存入缓存
     * 这里采用一个公共的默认缓存时间 TIMEOUT
     * @param cacheKey CacheKey
     * @param value Object
     */
    public void store(CacheKey cacheKey, Object value) {
        // TIMEOUT is in seconds; the three-argument store converts it.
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
        //已存在时先取消原有任务并清除原有数据
        TimeoutTask tt = tasks.get(cacheKey);
        // Replacing a key cancels its old task first, so that task cannot fire later and clear the
        // new value; the old value also gets cacheClean.
        if (tt != null) {
            tt.cancel();
            clear(cacheKey);
        }
        containter.put(cacheKey, value);
        visited.put(cacheKey, System.currentTimeMillis());

        // Seconds to milliseconds, e.g. 600 gives 600000, used both as the first delay and as the
        // period.
        long delay = timeout * 1000;
        tt = new TimeoutTask(cacheKey, delay);

        // The cache listens to its own tasks, and doTimeout clears the entry.
        tt.addTimeoutListener(this);
        //在timeout时间后,每隔timeout间隔检测一次
        timer.schedule(tt, delay, delay);
        tasks.put(cacheKey, tt);

    }

    /**
     * 清除指定的缓存数据
     * 实现了CacheCleanReportable的数据对象会收到清除通知
     * @param cacheKey CacheKey
     */
    public synchronized void clear(CacheKey cacheKey) {
        Object obj = containter.remove(cacheKey);
        if (obj != null) {
            if (obj instanceof CacheCleanReportable) {
                ((CacheCleanReportable) obj).cacheClean();
            }
            obj = null;
        }
        // visited and tasks are removed even when no value was stored.
        obj = visited.remove(cacheKey);
        if (obj != null) {
            obj = null;
        }
        obj = tasks.remove(cacheKey);
        if (obj != null) {
            ((TimeoutTask) obj).cancel();
            obj = null;
        }
    }

    /**
     * 清除缓存存储容器里的所有数据并重置时钟
     */
    public synchronized void clear() {
        containter.clear();
        visited.clear();
        tasks.clear();
        timer.cancel();
        timer = new Timer();
    }

    /**
     * 加载指定的缓存数据
     * @param cacheKey CacheKey
     * @return Object
     */

    public synchronized Object load(CacheKey cacheKey) {
        // The access time is written even when the key is absent.
        visited.put(cacheKey, System.currentTimeMillis());
        return containter.get(cacheKey);
    }

    /**
     * 是否存在指定的缓存数据
     * @param cacheKey CacheKey
     * @return boolean
     */

    public boolean exist(CacheKey cacheKey) {
        // Not synchronized; relies on Hashtable's own locking.
        return containter.containsKey(cacheKey);
    }

    /**
     * 超时后清除该缓存项
     * @param key CacheKey
     */
    public void doTimeout(CacheKey key) {
        // Runs on the Timer thread; clear is synchronized, so it waits for any store or load in
        // progress.
        clear(key);
    }
}
