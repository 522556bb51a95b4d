package com.wx.vmind.ddbq;

import com.wx.vmind.common.Page;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.domain.data.Data;

import java.util.List;

/**
 * Queries the dbm instances listed in dbids. getDataList returns rows, and getDataExist returns
 * per-protocol counts.
 */
public interface DataRetrieve {

    /**
     * 通用数据查询接口
     * @param dbids 从哪些dbm进行查询
     * @param dataQuery 查询条件，例如排序方式等
     * @param page 分页信息
     * @return  数据列表
     * @throws Exception 
     */
    public List<Data> getDataList(int[] dbids, DataQuery dataQuery, Page page) throws Exception;

    /**
     * 跨dbm统计数据条数方法
     * @param dbids
     * @param dataQuery
     * @param page
     */
    public List<ObjectStat> getDataExist(int[] dbids, DataQuery dataQuery, Page page) throws Exception;
}
