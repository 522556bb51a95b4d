package com.wx.common.cache;

/**
* <p>Title: 磁盘缓存 </p>
* @description: 磁盘(硬盘)缓存方法接口声明
 *
 *
 */
public interface DiskCache extends Cache {

}
