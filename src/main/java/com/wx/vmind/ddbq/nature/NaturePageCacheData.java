/*
 * Holds the position state that is carried between page requests in the page parameter
 * "page.cacheData". The constructor reads that string, and parse() turns it into the current
 * page's first and last keys plus one NatureDbState per database id. update() builds the string
 * again from a NatureDataResult and stores it back. The format is
 * "first;last;dbid,countState,count,firstOffset,lastOffset", with one group per database and "/"
 * between groups.
 */
package com.wx.vmind.ddbq.nature;

import com.wx.common.cache.CacheKey;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.ddbq.cache.DataQueryResourceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaturePageCacheData {
  private MyCacheKey cacheKey;
  private Page page;
  private String data;

  /**
   * Both keys are -1 when no cached data is present.
   */
  private long pageFirstKey;  //当前页的第一条记录
  private long pageLastKey;   //当前页的最后一条记录
  private Map<Integer, NatureDbState> dbstatMap = new HashMap<Integer,
      NatureDbState>();

  public NaturePageCacheData(Page page, MyCacheKey cacheKey) {
    this.cacheKey = new MyCacheKey();
    this.cacheKey.setKey(DataQueryResourceManager.getSubDataCacheKey(cacheKey.
        getKey()));
    this.page = page;
    this.data = (String) page.getParam("page.cacheData");
    parse();
  }

  public Page getPage() {
    return page;
  }

  public String getData() {
    return data;
  }

  public long getPageFirstKey() {
    return pageFirstKey;
  }

  public void setPageFirstKey(long pageFirstKey) {
    this.pageFirstKey = pageFirstKey;
  }

  public long getPageLastKey() {
    return pageLastKey;
  }

  public void setPageLastKey(long pageLastKey) {
    this.pageLastKey = pageLastKey;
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
    parse();
  }

  /**
   * For example, "100;120;1,2,50,0,19/2,2,30,0,9" gives keys 100 and 120 and two states: db 1 with
   * count 50 and offsets 0 to 19, and db 2. A group with fewer than five numbers throws. Resetting
   * to no data only sets the keys to -1; dbstatMap keeps any entries already parsed.
   */
  private void parse() {
    if (isDataNull()) {
      pageFirstKey = -1;
      pageLastKey = -1;
    }
    else {
      String[] arr = data.split(";");

      int i = 0;

      pageFirstKey = ConvertUtils.toLong(arr[i++]);
      pageLastKey = ConvertUtils.toLong(arr[i++]);

      String[] dbarr = arr[i++].split("/");
      for (String dbs : dbarr) {
        String[] dbp = dbs.split(",");

        NatureDbState ndbs = new NatureDbState();

        // i is reused as the field index inside each group. This is harmless because the outer
        // array is not read again after its third element.
        i = 0;
        ndbs.setDbid(Integer.parseInt(dbp[i++]));
        ndbs.setCountState(Integer.parseInt(dbp[i++]));
        ndbs.setCount(Integer.parseInt(dbp[i++]));
        ndbs.setPageFirstOffset(Integer.parseInt(dbp[i++]));
        ndbs.setPageLastOffset(Integer.parseInt(dbp[i++]));

        // If a dbid appears twice, the later group replaces the earlier one.
        dbstatMap.put(ndbs.getDbid(), ndbs);
      }
    }
  }

  public NatureDbState getDbState(int dbid) {
    return dbstatMap.get( (dbid));
  }

/**
 * An empty result writes an empty string, so the next parse sets both keys to -1. Otherwise the
 * query context must hold Long values for both keys, or the unboxing throws.
 */
public void update(NatureDataResult dataResult) {
  List<NatureCacheData> result = dataResult.getResult();

  //更新cachedata
  if (result.isEmpty()) {
    page.setParam("page.cacheData", "");
    return;
  }

  //更新当前的页面的临界值
  // The keys that NatureDataResult.refreshPagePosition left in the query's context.
  DataQuery query = dataResult.getDataQuery();
  long pageFirstKey = ( (Long) query.getContext("pageFirstKey")).longValue();
  long pageLastKey = ( (Long) query.getContext("pageLastKey")).longValue();
  StringBuffer sb = new StringBuffer();
  sb.append(pageFirstKey).append(";").append(pageLastKey).append(";");

  //更新dbstatMap的内容
  boolean needSep = false;
  Map<Integer, NatureDbState> dbMap = dataResult.getDbStateMap();
  // needSep puts "/" only between groups, never before the first one.
  for (NatureDbState ndbs : dbMap.values()) {
    if (needSep) {
      sb.append("/");
    }

    sb.append(ndbs.getDbid()).append(",").append(ndbs.getCountState()).append(",").
        append(ndbs.getCount())
        .append(",")
        .append(ndbs.getPageFirstOffset()).append(",").append(ndbs.
        getPageLastOffset());

    needSep = true;

  }

  page.setParam("page.cacheData", sb.toString());
}
}
