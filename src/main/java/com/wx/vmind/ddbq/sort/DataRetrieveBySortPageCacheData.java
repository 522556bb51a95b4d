/*
 * Keeps the bounds of the last sorted page in the page parameter "page.cacheData" as
 * "idA;timeA;idB;timeB", with times in epoch milliseconds. parse() reads the string into ids and
 * capture times. update() writes new bounds from a DataResultBySort: A comes from the last row
 * shown and B from the first. With no data, the ids reset to 0 and the times to null.
 */
package com.wx.vmind.ddbq.sort;

import com.wx.common.cache.CacheKey;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.ddbq.cache.DataQueryResourceManager;
import com.wx.vmind.domain.data.Data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * B/S结构的分页模式
 */
public class DataRetrieveBySortPageCacheData {

  private MyCacheKey cacheKey = new MyCacheKey();
  private String data;
  private BigDecimal dataIdA;
  private Timestamp dataTimeA;
  private BigDecimal dataIdB;
  private Timestamp dataTimeB;
  private Page page;

  public DataRetrieveBySortPageCacheData(Page page, MyCacheKey cacheKey) {
    this.cacheKey.setKey(DataQueryResourceManager.getSubDataCacheKey(cacheKey.
        getKey()));

    this.page = page;
    this.data = (String) page.getParam("page.cacheData");
    parse(data);
  }

  public CacheKey getCacheKey() {
    return this.cacheKey;
  }

  public boolean isDataNull() {
    if (data == null || data.length() == 0) {
      return true;
    }
    else {
      return false;
    }
  }

  public void setDataNull() {
    this.data = null;
    parse(null);
  }

  /**
   * The test for no data checks the field, not the argument, so the field must be set first, as
   * the constructor and setDataNull() do.
   */
  public void parse(String data) {
    if (isDataNull()) {
      dataIdA = new BigDecimal(0);
      dataTimeA = null;
      dataIdB = new BigDecimal(0);
      dataTimeB = null;
    }
    else {
      String[] arr = data.split(";");

      int i = 0;

      dataIdA = ConvertUtils.toBigDecimal(arr[i++]);
      dataTimeA = new Timestamp(Long.parseLong(arr[i++]));
      dataIdB = ConvertUtils.toBigDecimal(arr[i++]);
      dataTimeB = new Timestamp(Long.parseLong(arr[i++]));
    }
  }

  /**
   * An empty list writes "-1;-1;-1;-1". That string is not empty, so the next parse reads ids of
   * -1 and timestamps at -1 ms.
   */
  public void update(DataResultBySort dataResult) {
    StringBuffer sb = new StringBuffer();
    List<Data> list = dataResult.getResult();

  if (list.isEmpty()) {
    sb.append("-1").append(";").append("-1").append(";").append("-1").append(";").
        append("-1");
  }
  else {
    int size = list.size();
    if (size > dataResult.getPageSize()) {
      size = dataResult.getPageSize();
    }

    // The extra look-ahead row is not recorded. For example, with pageSize 20 and 21 rows, size is
    // capped at 20, so A is row 19 and B is row 0.
    Data dataA = list.get(size - 1);
    Data dataB = list.get(0);

    sb.append(dataA.getDataId()).append(";").
        append(dataA.getCaptureTime().getTime()).append(";").
        append(dataB.getDataId()).append(";").
        append(dataB.getCaptureTime().getTime());
  }

  page.setParam("page.cacheData", sb.toString());
}

public String getData() {
  return data;
}

public void setData(String data) {
  this.data = data;
}

public BigDecimal getDataIdA() {
  return dataIdA;
}

public void setDataIdA(BigDecimal dataIdA) {
  this.dataIdA = dataIdA;
}

public Timestamp getDataTimeA() {
  return dataTimeA;
}

public void setDataTimeA(Timestamp dataTimeA) {
  this.dataTimeA = dataTimeA;
}

public BigDecimal getDataIdB() {
  return dataIdB;
}

public void setDataIdB(BigDecimal dataIdB) {
  this.dataIdB = dataIdB;
}

public Timestamp getDataTimeB() {
  return dataTimeB;
}

public void setDataTimeB(Timestamp dataTimeB) {
  this.dataTimeB = dataTimeB;
}
}
