/*
 * Declares the clustering operations. It creates, modifies, fetches and removes clustering tasks,
 * pages and counts their results, reads individual clustering records and their details, and
 * builds or reads the hot keyword ranking. Task ids are int for tasks but String for result
 * records, so callers convert between the two.
 */
package com.wx.vmind.data.business;

import com.calbedor.webra.beans.Features;
import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.data.domain.ClusteringResultXml;
import com.wx.vmind.data.domain.ClusteringTask;
import com.wx.vmind.data.domain.ClusteringTaskResult;

import java.util.List;

/**
 * 聚类service
 */
public interface ClusteringService extends Service {
    public void createClusteringTask(ClusteringTask clusteringTask)
        throws Exception;

    public void modifyClusteringTask(ClusteringTask clusteringTask)
        throws Exception;

    /**
     * Returns one task by id; the overload taking a Page and a user id returns a page of tasks
     * instead.
     */
    public ClusteringTask getClusteringTask(int clusteringtaskId)
        throws Exception;

    /**
     * 获取聚类任务结果集
     * 
     * @param clusteringTaskId
     */
    public ClusteringTaskResult getClusteringTaskResult(int clusteringTaskId)
        throws Exception;

    /**
     * The tasks to remove come as a raw List, so the element type is not fixed by the signature.
     */
    public void removeClusteringTask(List clusteringTasks) throws Exception;

    public PageData getClusteringTask(Page page, int userId) throws Exception;

    /**
     * 获取聚类任务结果列表(分页查询)
     * 
     * @param page
     * @param clusteringTaskId
     */
    public PageData getClusteringTaskResult(Page page, int clusteringTaskId)
        throws Exception;

    /**
     * 获取聚类任务结果数量
     * 
     * @param clusteringTaskId
     */
    public int getClusteringTaskResultCount(int clusteringTaskId)
        throws Exception;

    public List getClusteringTaskList(int user_id) throws Exception;

    /**
     * The result ids to remove also come as a raw List.
     */
    public void removeClusteringTaskResult(List clusteringTasksResultId)
        throws Exception;

    /**
     * Unlike the int task ids above, this result id is a String.
     */
    public List getClusteringResultList(String clusteringTaskResultId)
        throws Exception;

    /**
     * 获取聚类记录列表
     * 
     * @param clusteringTaskId
     *            记录id
     * @param page
     *            分页组件
     */
    public PageData getClusteringResult(String clusteringTaskId, Page page,
        ClusteringResultXml resultXml) throws Exception;

    /**
     * 根据聚类记录id，聚类任务结果Id获取聚类记录详情
     * 
     * @param id
     * @param clusteringTaskResultId
     * @param entityId
     */
    public Features getDetail(String id, String configCode,
        String clusteringTaskResultId, String status, String entityId)
        throws Exception;

    /* 获取热点关键词排行榜 */
    public PageData getHotKeyWordList(String source, String topNumber,
        String siteAlias) throws Exception;

    /* 计算生成热点关键词排行榜 */
    public void doHotKeyWord(String siteAlias, String dbTableName,
        String databaseName) throws Exception;

    /**
     * 判断对应的聚类任务是否已经存在
     * 
     * @param clusteringTask
     * @return 是否已经存在
     */
    public boolean getExistClusteringTask(ClusteringTask clusteringTask);
}
