/*
 * Declares data access for case data: counts, paged lists, details, distribution statistics and
 * batch status changes. Most methods take a UserContext first, with DataQuery and Page driving
 * list queries and ObjectStat driving the distribution queries. The two amount queries take the
 * raw HttpServletRequest, which ties them to the servlet API.
 */
package com.wx.vmind.data.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface CasesDataDao extends Dao
{

  //获取查询的数据列表
  public List getDataCount(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;
  /**
   * Shares its parameters with getDataCount above, so one DataQuery and Page can feed both the
   * count and the list.
   */
  public List getDataList(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;

  //获取数据详细的信息
  public List getDataInfo(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException;
  /**
   * The three distribution queries take an ObjectStat as their statistics condition instead of a
   * DataQuery.
   */
  public List getCasesDistrCountList(UserContext userContext,ObjectStat objectStat) throws DaoException,Exception;
  public List getCasesDistrList(UserContext userContext,ObjectStat objectStat) throws DaoException,Exception;
  public List getProtocolDistrList(UserContext userContext,ObjectStat objectStat) throws DaoException,Exception;
  //获得数据的协议
  public List getDataProtocolList(int protocolType) throws DaoException;
  //批量修改数据的变化
  public void changeStatusAll(UserContext userContext,DataQuery dataQuery, int status)throws DaoException,Exception;
  //激战详单查询将会池中数据按照案件分组
  public List getClueArray(UserContext userContext,ObjectStat objectStat)throws Exception;
  /**
   * Takes the HttpServletRequest in place of a UserContext, so it is callable only from
   * servlet-request handling code.
   */
  public List getAllCasesAmount(HttpServletRequest request) throws DaoException;
  public List getAllCluesAmount(HttpServletRequest request) throws DaoException;
}
