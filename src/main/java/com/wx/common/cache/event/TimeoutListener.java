package com.wx.common.cache.event;

import com.wx.common.cache.CacheKey;

import java.util.EventListener;

/**
* <p>Title: 超时监听者 </p>
* 该类仅提供一个动作方法接口
* 当缓存项超时的时候,通知源会调用这个方法
* @description :超时监听方法接口声明
 *
 *
 *
 */
public interface TimeoutListener extends EventListener {
    /**
     * doTimeout
     * @param key CacheKey
     */
    void doTimeout(CacheKey key); //trigger time out action
}
