package com.wx.common.cache;

import com.wx.common.cache.mycache.RunMemoryCache;

/**
* <p>Title: 缓存创建工厂 </p>
* 创建缓存的工厂类
* 默认提供基于Hashtable实现的内存缓存
* @description: Cache的公共的创建方法
 *
 *
 *
 */
public class CacheFactory {

    /**
     * Created once when the class loads; every createMemoryCache call returns this same shared
     * instance.
     */
    private static Cache cache = new RunMemoryCache();

    /**
     * 返回共享的内存缓存Cache
     * @return Cache
     * @throws Exception
     *         Exception
     *
     */

    public static Cache createMemoryCache() throws Exception {
        return cache;
    }

    public CacheFactory() {

    }
}
