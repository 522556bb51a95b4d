package com.wx.common.business;

/**
 * <p>Title: 依据一个数据访问层的连接任务Id，kill这个任务方法接口声明 </p>
 * @description: kill这个任务方法接口声明
 *
 */
public interface Killable {
    /**
     * 依据一个数据访问层的连接任务Id，kill这个任务方法
     * @param taskId 数据访问层的连接任务Id
     * @throws Exception
     *         Exception
     *
     */

    void kill(String taskId) throws Exception;
}
