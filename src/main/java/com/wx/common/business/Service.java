package com.wx.common.business;

/**
* <p>Title: 事务调用接口 </p>
* 事务调用接口,方便将事务调用和具体业务实现分开
* @description: 事务调用接口,方便将事务调用和具体业务实现分开
 *
 *
 */
public interface Service {
    /**
     * 业务调用方法
     * @param service T
     * @param args Object ...
     * @return T
     *
     */
    <T> T invokeService(T service, Object... args);
}
