/*
 * Declares access to mass data: counts, paged lists, status changes, details, distribution
 * statistics and bar-chart data. Most methods take a UserContext with a DataQuery and a Page,
 * while the bar methods take no UserContext. The status change receives parallel inputs as a
 * BigDecimal id array with a Timestamp start-time array.
 */
package com.wx.vmind.data.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.Column;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.domain.data.Data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List and count methods share the signature UserContext, DataQuery, Page, so one query object can
 * serve both.
 */
public interface MassDataQueryDao extends Dao
{

  //获取查询的数据列表
  public List getDataCount(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;

  //获取查询的数据列表
  public List getDataList(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;

  //批量修改数据的变化
  public void changeStatus(UserContext userContext,DataQuery dataQuery, int status ,BigDecimal[] id,Timestamp[] startTime)throws DaoException,Exception;

  //获取数据详细的信息
  public List getDataInfo(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException;

  /**
   * Driven by an ObjectStat statistics condition rather than a DataQuery.
   */
  public List getMassDataQueryDistrList(UserContext userContext,ObjectStat objectStat) throws DaoException,Exception;
  
  /**
   * Looks up Data rows by a String msId and a String-keyed parameter map.
   */
  public List<Data> getMassDataList(UserContext userContext,String msId,Map<String, Object> params) throws DaoException,Exception;

  /**
   * Shares the getDataList signature, so the same DataQuery and Page inputs apply.
   */
  public List getDataListNetAlarm(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException,Exception;
  
  /**
   * Takes several msids as a String array in one call.
   */
  public List getMsidArray(UserContext userContext,String[] msids)throws Exception;
  
  //监控与预警获取Bar数据
  public List getBarDataList(DataQuery dataQuery, Page page) throws Exception;

  /**
   * Returns an int count from the DataQuery alone, as a companion to the paged getBarDataList.
   */
  public int getBarCount(DataQuery dataQuery) throws Exception;
  
  //保存列表隐藏信息
  public boolean saveColumn(List<Column> column) throws Exception;
  
  //实时数据-神器
  public List getChatDetails(UserContext userContext , HashMap<String , String> params) throws Exception;
}
