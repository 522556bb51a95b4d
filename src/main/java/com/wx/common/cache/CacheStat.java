package com.wx.common.cache;

import java.util.Map;

/**
* <p>Title: cache统计</p>
* 统计Cache中内容的接口
* messageType标识请求的类型
* params为请求的参数
* 返回值约定:
* 返回Map格式为:
* key=total ,数据总量
* key=size ,当前返回数量
* key=dataList , 数据多个对象,类型为: CacheValue
*
*
*
* @description: cache统计方法接口声明
 *
 */
public interface CacheStat {
    /**
     *
     * @param messageType
     *        String
     * @param params
     *        Map
     * @return Map
     */
    Map stat(String messageType, Map params);
}
