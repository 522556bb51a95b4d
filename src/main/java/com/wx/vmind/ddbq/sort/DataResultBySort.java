/*
 * Holds the state of one sorted, paged retrieval. This covers the request's position (key value,
 * current and destination page, page size), a sorted cache of Data rows, two boundary times, and
 * the final page result. checkDataListFromCache() finds the request key in the cache by binary
 * search and copies the rows after it (next page) or before it (previous page) into result.
 * isDataOK() decides whether that result is complete. Throughout, the paging direction comes from
 * comparing destPage with curPage.
 */
package com.wx.vmind.ddbq.sort;

import com.wx.common.cache.CacheCleanReportable;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.domain.data.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 排序过的数据
 */
public class DataResultBySort implements CacheCleanReportable, Serializable {
  public static final int CACHE_MAX_PAGES = 10;
  public static final int CACHE_OVER_NEXT_PAGES = 6;

  private static Log log = LogFactory.getLog(DataResultBySort.class);

  private LinkedList<Data> dataList = new LinkedList<Data>();

  /**
   * The setters copy the given time into these objects rather than replacing them, and clear()
   * resets them through DataFactory.setTimeNull.
   */
  private Timestamp timeA = new Timestamp(0);
  private Timestamp timeB = new Timestamp(0);

  //////////////////////////////////////////////////////////////////////////////
  // 以下是前端传送过来的页面的位置
  //////////////////////////////////////////////////////////////////////////////
  private BigDecimal keyValue;
  private int curPage;
  private int destPage;
  private int pageSize;

  //指定的需要操作的数据库
  private int[] dbids;
  
  private Timestamp beginTime;
  private Timestamp endTime;

  //最终的结果
  private List<Data> result = new ArrayList<Data>();

  private DataRetrieveBySortPageCacheData pageCacheData;

  public DataResultBySort() {
  }

  //////////////////////////////////////////////////////////////////////////////
  // 存取方法
  //////////////////////////////////////////////////////////////////////////////

  public Timestamp getBeginTime() {
    return beginTime;
  }

  public void setBeginTime(Timestamp beginTime) {
    this.beginTime = beginTime;
  }

  public Timestamp getEndTime() {
    return endTime;
  }

  public void setEndTime(Timestamp endTime) {
    this.endTime = endTime;
  }
  
  public Timestamp getTimeA() {
    return timeA;
  }

  public void setTimeA(Timestamp timeA) {
    this.timeA.setTime(timeA.getTime());
  }

  public Timestamp getTimeB() {
    return timeB;
  }

  public void setTimeB(Timestamp timeB) {
    this.timeB.setTime(timeB.getTime());
  }

  public BigDecimal getKeyValue() {
    return keyValue;
  }

  public int getCurPage() {
    return curPage;
  }

  public int getDestPage() {
    return destPage;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int[] getDbids() {
    return this.dbids;
  }

  public void setDbids(int[] dbids) {
    this.dbids = dbids;
  }

  public void setPage(int curPage, int destPage, int pageSize) {
    this.curPage = curPage;
    this.destPage = destPage;
    this.pageSize = pageSize;
  }

  public void setKeyValue(BigDecimal keyValue) {
    this.keyValue = keyValue;
  }

  public void setPageCacheData(DataRetrieveBySortPageCacheData cacheData) {
    this.pageCacheData = cacheData;
  }

  public DataRetrieveBySortPageCacheData getPageCacheData() {
    return this.pageCacheData;
  }

  /**
   * Returns -1 for an empty cache. A key that is not found also empties the page cache data and
   * the row list, so the next fetch starts over. The binary search is only valid while dataList
   * stays sorted by DataFactory.DATA_COMPARATOR.
   */
  private int getKeyValueIndex() throws Exception {
    if (dataList.isEmpty()) {
      return -1;
    }

    Data pos = new Data();
    pos.setDataId(keyValue);
    int index = Collections.binarySearch(dataList, pos,
                                         DataFactory.DATA_COMPARATOR);

    if (index < 0) {
      //本次请求的key已经不存在,需要清除cache中的内容,重新组织
      pageCacheData.setDataNull();
      //清空当前的结构
      clear();
      return -1;
    }
    else {
      return index;
    }
  }

  private void clear() {
    log.debug("DataResultBySort.clear#");
    dataList.clear();
    DataFactory.setTimeNull(timeA);
    DataFactory.setTimeNull(timeB);
  }

  /**
   * Next-page reads take one extra row: with pageSize 20, this returns 21 for the next page and 20
   * for the previous page.
   */
  public int getPageSizeX() {
    if (isPageNext()) {
      return pageSize + 1;
    }
    else {
      return pageSize;
    }
  }

  public int getCachePageSize() {
    return pageSize + 1;
  }

  /**
   * Example (next page): key at index 4, 30 cached rows, pageSize 20. The copy runs from 5 to 26,
   * which is 21 rows. Example (previous page): key at index 10. fromIndex is max(0, 10 - 20) = 0,
   * so rows 0 to 9 are copied. The key row itself is never included.
   */
  public void checkDataListFromCache() throws Exception {
    result.clear();

    // Without page cache data the cached rows cannot be matched to the request. Clearing them
    // makes the key lookup return -1 and leaves result empty.
    if (pageCacheData.isDataNull()) {
      clear();
    }

    //寻找key的index
    int index = getKeyValueIndex();
    if (index < 0) {
      return;
    }

    int pageSizeX = getPageSizeX();

    if (isPageNext()) {
      int size = dataList.size();

      //如果index已经是最后一条就不再继续处理了
      index++;

      // index was advanced past the key row. If the key is the last cached row, fromIndex equals
      // size and nothing is added.
      int fromIndex = index;
      if (fromIndex < size) {
        int toIndex = fromIndex + pageSizeX;

        //修改覆盖范围
        if (toIndex > size) {
          toIndex = size;
        }
        //添加记录
        result.addAll(dataList.subList(fromIndex, toIndex));
      }
    }
    else {
      int toIndex = index;
      if (toIndex > 0) {
        int fromIndex = toIndex - pageSizeX;
        if (fromIndex < 0) {
          fromIndex = 0;
        }

        result.addAll(dataList.subList(fromIndex, toIndex));
      }
    }

    return;
  }

  /**
   * A destination equal to the current page counts as paging forward.
   */
  public boolean isPageNext() {
    if (destPage >= curPage) {
      return true;
    }
    else {
      return false;
    }
  }

  public List<Data> getResult() {
    return result;
  }

  public LinkedList<Data> getCache() {
    return dataList;
  }

  /**
   * 判断是否可以发送数据
   * @return boolean
   */
  public boolean isDataOK() {
    ////////////////////////////////////////////////////////////////////////////
    // 已经获得了当前页的结果
    ////////////////////////////////////////////////////////////////////////////
    if (result.size() >= getPageSizeX()) {
      return true;
    }

    // Short of a full page, the result is still complete once a boundary time has passed the
    // range. For the next page, that is timeA at or before beginTime; for the previous page, timeB
    // at or after endTime. beginTime and endTime must be set whenever these times are.
    if (isPageNext()) {
    //////////////////////////////////////////////////////////////////////////////
    // 任何一边查询过后的最后一条记录时间已经小于指定比较的时间,
    // 可以保证以后的数据都是无用的,
    //////////////////////////////////////////////////////////////////////////////
      if ((!DataFactory.isTimeNull(timeA)) &&
          (timeA.getTime() <= beginTime.getTime())) {
        return true;
      }
    } else {
    //////////////////////////////////////////////////////////////////////////////
    // 任何一边查询过后的最后一条记录时间已经大于等于需要的要求的时间
    //////////////////////////////////////////////////////////////////////////////
      if ((!DataFactory.isTimeNull(timeB)) &&
          (timeB.getTime() >= endTime.getTime())) {
        return true;
      }
    }

    return false;
  }

  /**
   * cacheClean() only sets this flag; readers check it through isCanceled().
   */
  private boolean isCanceled = false;

  public void cacheClean() {
    this.isCanceled = true;
  }

  public boolean isCanceled() {
    return isCanceled;
  }

  public void setCanceled(boolean isCanceled) {
    this.isCanceled = isCanceled;
  }

}
