package com.wx.vmind.ddbq.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.DbQueryItem;
import com.wx.vmind.domain.data.Data;

import java.util.List;

/**
 * Two queries over the same DataQuery: one page of rows, and the matching totals.
 */
public interface DataRetrieveDao extends Dao {
    List<Data> getDataList(DbQueryItem dbitem, DataQuery dataQuery) throws DaoException;

    List<ObjectStat> getDataCount(int[] dbids, DataQuery dataQuery, Page page) throws DaoException;
}
