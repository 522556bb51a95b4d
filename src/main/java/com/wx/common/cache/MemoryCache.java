package com.wx.common.cache;

/**
* <p>Title: 内存缓存 </p>
* 临时保存在内存中的数据的缓存
* @description: 内存缓存方法接口声明
 *
 *
 */

public interface MemoryCache extends Cache {

}
