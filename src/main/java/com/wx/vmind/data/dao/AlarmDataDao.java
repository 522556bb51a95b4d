/*
 * Declares the data-access contract for alarm data and global task messages, extending the shared
 * Dao type. Every method except getDataProtocolList takes a UserContext as its first argument, so
 * implementations get the caller's context on each call. The two list queries pair a DataQuery
 * filter with a Page, while the task-message methods declare only Exception, so callers must catch
 * checked exceptions broadly.
 */
package com.wx.vmind.data.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.data.domain.PageAlarmEx;
import com.wx.vmind.system.domain.GlobalTaskMsg;

import java.util.List;

public interface AlarmDataDao extends Dao
{

  //获取查询的数据列表
  public List getDataList(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;

  //获取数据详细的信息
  public List getDataInfo(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException;
  
  //获得数据的协议
  public List getDataProtocolList(int protocolType) throws DaoException;
  
  //批量修改数据的变化
  public void changeStatusAll(UserContext userContext,DataQuery dataQuery, int status)throws DaoException,Exception;

  /**
   * 获取警中数量排名-Start
   * @param userContext
   * @param dataQuery
   * @return
   * @throws DaoException
   * @throws Exception
   */
  public List<PageAlarmEx> getAlarmBar(UserContext userContext,DataQuery dataQuery) throws DaoException,Exception;
  /**
   * End     
   */
  

 /**
   * 获取警中数量统计-Start
   * @param userContext
   * @param objectStat 统计查询条件
   * @return
   * @throws DaoException
   * @throws Exception
   */
  public List<ObjectStat> getDataCount(UserContext userContext,ObjectStat objectStat) throws DaoException,Exception;

  /**
   * Stores a GlobalTaskMsg for the given user context; the read and rename methods below address
   * messages by a long msgId.
   */
  public void addTaskMessage(UserContext userContext, GlobalTaskMsg taskMsg) throws Exception;
  public List<GlobalTaskMsg> getTaskMessage(UserContext userContext) throws Exception;
  public void readGlobalTaskMsg(UserContext userContext,long msgId) throws Exception;
  /**
   * Takes message ids as String varargs, so a caller can pass none, one or several ids in one
   * call.
   */
  public List<GlobalTaskMsg> getTaskMessageByIds(UserContext userContext,String... ids) throws Exception;
  /**
   * Takes Global.TASKTYPE varargs, letting one call filter by several task types at once.
   */
  public List<GlobalTaskMsg> getTaskMessageByTypes(UserContext userContext,Global.TASKTYPE... taskType) throws Exception;
  public List<GlobalTaskMsg> getTaskMessageByType(UserContext userContext, String name) throws Exception;
  /**
   * Overloads the single-argument readGlobalTaskMsg by also taking a Global.TASKTYPE alongside the
   * msgId.
   */
  public void readGlobalTaskMsg(UserContext userContext,Global.TASKTYPE taskType,long msgId) throws Exception;
  /**
   * Renames a message, addressed by both its task type and its msgId.
   */
  public void changeTaskMessageName(UserContext userContext,Global.TASKTYPE taskType,String name,long msgId) throws Exception;
  public List<GlobalTaskMsg> getAllTaskMessage(UserContext userContext) throws Exception;
}
