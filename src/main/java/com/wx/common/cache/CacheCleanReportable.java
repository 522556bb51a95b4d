package com.wx.common.cache;

/**
* <p>Title: 缓存清洁可报告</p>
* 缓存清洁接口, 仅提供一个抽象方法
* 其具体的实现,是为了缓存清除的时候能够做一些操作
* @description: 缓存清洁可报告方法接口声明
 *
 *
 */

public abstract interface CacheCleanReportable {
    /**
     * 缓存被清除的时候的处理过程
     *
     */

    void cacheClean();
}
