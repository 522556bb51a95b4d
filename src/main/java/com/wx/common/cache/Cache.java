package com.wx.common.cache;

/**
* <p>Title:缓存 </p>
* 缓存接口, 仅提供抽象方法, 不做限制抽象方法的实现
* 以某种容器的数据结构来保存一些东西, 这些东西有存活的一个时间, 并按键索引
* @description:
 *
 *
 */
public interface Cache {
    /**
     * Lifetime in seconds: 10 * 60 = 600. The memory caches multiply by 1000 before use, giving
     * 600000 ms.
     */
    int TIMEOUT = 10 * 60; //默认的超时时间10分钟, 时间单位: 秒

    /**
     * 存入缓存
     * 使用默认的超时时间10分钟
     * @param cacheKey
     * CacheKey
     * @param value
     *        Object
     */
    void store(CacheKey cacheKey, Object value);

    /**
     * 存入缓存，设置超时时间，单位是秒
     * @param cacheKey CacheKey
     * @param value Object
     * @param timeout long
     */
    void store(CacheKey cacheKey, Object value, long timeout);

    /**
     * 清除指定的缓存数据
     * @param cacheKey
     *        CacheKey
     */
    void clear(CacheKey cacheKey);

    /**
     * 清除缓存里的所有数据
     */
    void clear();

    /**
     * 加载指定的缓存数据
     * @param cacheKey
     *        CacheKey
     * @return Object
     */
    Object load(CacheKey cacheKey);

    /**
     * 是否存在指定的缓存数据
     * @param cacheKey
     *        CacheKey
     * @return boolean
     */

    boolean exist(CacheKey cacheKey);
}
