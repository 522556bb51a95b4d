/*
 * Runs one page query as a set of asynchronous per-database tasks and blocks until they report
 * back. execute() opens a latch on the shared NatureDataResult, then calls the subclass's
 * prepare(), which builds DbQueryItem objects and hands them to addTask(), and then waits on the
 * latch. Each task runs on the DataFactory executor, fetches rows through the injected
 * DataRetrieveDao, and hands its outcome to the subclass's addResult() with a flag. dataQuery,
 * dataResult and the DAO must all be set before execute() is called.
 */
package com.wx.vmind.ddbq.nature;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.ddbq.DbQueryItem;
import com.wx.vmind.ddbq.cache.DataQueryResourceManager;
import com.wx.vmind.ddbq.dao.DataRetrieveDao;
import com.wx.vmind.ddbq.entity.DataCountResult;
import com.wx.vmind.domain.data.Data;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库查询的任务描述
 */
abstract public class NaturePageAssistant {

  private static Log log = LogFactory.getLog(NaturePageAssistant.class);

  abstract public void prepare();

  /**
   * The flag is 1 when rows were fetched, -1 when the database failed with error code 1013, and 0
   * for any other failure.
   */
  abstract public void addResult(DbQueryItem dbe, int flag);

  /**
   * 页面查询的请求条件
   */
  protected DataQuery dataQuery;
  /**
   * 页面处理的结果
   */
  protected NatureDataResult dataResult;

  public NaturePageAssistant() {
  }

  public DataQuery getDataQuery() {
    return dataQuery;
  }

  public void setDataQuery(DataQuery dataQuery) {
    this.dataQuery = dataQuery;
  }

  public NatureDataResult getDataResult() {
    return dataResult;
  }

  public void setDataResult(NatureDataResult dataResult) {
    this.dataResult = dataResult;
  }

  /**
   * The request's begin time comes from a DataCountResult held in the memory cache under the
   * sub-count key derived from the query's cache key. If the elapsed time is over the timeout, the
   * result is marked canceled and nothing is submitted. For example, with a 30000 ms timeout and a
   * start 31000 ms ago, the task is dropped. A timeout of 0 or less skips this check.
   */
  protected void addTask(final DbQueryItem dbe) {
    //执行超时判断
    long timeout = DataFactory.getDataQueryRequestTimeout();

    if (timeout > 0) {
      try {
        MyCacheKey cacheKey = new MyCacheKey();
        cacheKey.setKey(DataQueryResourceManager.getSubCountCacheKey(dataQuery.
            getCacheKey()));

        Cache cache = CacheFactory.createMemoryCache();

        DataCountResult dcr = null;
        if (cache.load(cacheKey) instanceof DataCountResult) {
          dcr = (DataCountResult) cache.load(cacheKey);
        }

        //当前时间minus给定的基准时间
        if (dcr != null
            && (System.currentTimeMillis() - dcr.getBeginTime() > timeout)) {
          this.dataResult.setCanceled(true);
          return;
        }
      }
      catch (Exception e) {
        // Cache errors are only printed, so the task still goes on to the cancel check and
        // submission.
        e.printStackTrace();
      }
    }

    // This catches a cancellation that was already set earlier, not only the one set just above.
    if (dataResult.isCanceled()) {
      return;
    }

    DataFactory.execute(new Runnable() {
      public void run() {
        int flag = 0;
        try {
          List<Data> list = dataRetrieveDao.getDataList(dbe, dataQuery);
          dbe.setResult(list);
          flag = 1;
        }
        catch (DaoException e) {
        	log.debug("dbquery.mass", e);
          Throwable th = e.getCause();
          //1013: 数据库查询超时的错误码
          if (th != null && th instanceof SQLException &&
              1013 == ( (SQLException) th).
              getErrorCode()) {
            flag = -1;
          }
        }
        finally {
          // Because this runs in finally, a task that throws an unchecked exception still reports,
          // with flag 0.
          addResult(dbe, flag);
        }
      }
    });
  }

  public void execute() {
    try {
      dataResult.initLatch();

      prepare();

      // If prepare() throws, the catch releases the latch so nothing stays blocked on it.
      dataResult.waitLatch();
    }
    catch (Exception e) {
      log.error("execute", e);
      dataResult.releaseLatch();
    }
  }

  // 通过 set方法实现注入 -------------------
  private DataRetrieveDao dataRetrieveDao;

  /**
   * Worker threads read this field when they run, so it must be set before execute().
   */
  public void setDataRetrieveDao(DataRetrieveDao dataRetrieveDao) {
    this.dataRetrieveDao = dataRetrieveDao;
  }
}
