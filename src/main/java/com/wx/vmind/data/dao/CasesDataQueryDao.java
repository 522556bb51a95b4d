/*
 * Declares the query-side data access for case data: counts, paged lists, detail lookups and batch
 * status changes. List queries take a UserContext, a DataQuery filter and a Page;
 * getDataProtocolList needs only an int protocol type.
 */
package com.wx.vmind.data.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;

import java.util.List;

public interface CasesDataQueryDao extends Dao
{

  //获取查询的数据列表
  public List getDataCount(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;

  //获得数据的协议
  public List getDataProtocolList(int protocolType) throws DaoException;

  //获取数据详细的信息
  public List getDataInfo(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException;

  //批量修改数据的变化
  public void changeStatusAll(UserContext userContext,DataQuery dataQuery, int status)throws DaoException,Exception;
  
  //获取查询的数据列表
  public List getDataList(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;

  /**
   * Takes only a UserContext and returns a raw List.
   */
  public List test(UserContext userContext) throws DaoException,Exception;

  /**
   * Has the same parameters as getDataList, so the same DataQuery and Page can be reused for it.
   */
  public List getDataListOfPicHttp(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException,Exception;
}
