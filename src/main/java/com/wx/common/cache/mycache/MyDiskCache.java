/*
 * Every method of this DiskCache does nothing: stored values are dropped, load always returns null
 * and exist always returns false, so callers see a permanent cache miss.
 */
package com.wx.common.cache.mycache;

import com.wx.common.cache.CacheKey;
import com.wx.common.cache.DiskCache;

/**
* <p>Title: 磁盘缓存的空实现</p>
* @description:
 *
 */
public class MyDiskCache implements DiskCache {

    public MyDiskCache() {
        super();
    }

    public void store(CacheKey cacheKey, Object value) {

    }

    public void store(CacheKey cacheKey, Object value, long timeout) {

    }

    public void clear(CacheKey cacheKey) {

    }

    public void clear() {

    }

    public Object load(CacheKey cacheKey) {
        return null;
    }

    public boolean exist(CacheKey cacheKey) {
        return false;
    }
}
