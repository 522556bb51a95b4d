/*
 * Builds the previous-page step. For each database not already in state 1 that reports it can page
 * back, it creates a one-page DbQueryItem at the offset its state computes, registers the item,
 * marks the database and submits it. Results come back through addPagePrevResult.
 */
package com.wx.vmind.ddbq.nature;

import com.wx.vmind.ddbq.DbQueryItem;

import java.util.Map;

/**
 * 上一页数据
 */
public class NaturePrevPageAssistant
    extends NaturePageAssistant {
  public void prepare() {

    int len = dataResult.getPageSize();

    //查询数据库
    Map<Integer, NatureDbState> dbStateMap = dataResult.getDbStateMap();
    for (NatureDbState ndbs : dbStateMap.values()) {
      if (ndbs.getState() == 1) {
        continue;
      }

      if (!ndbs.isPagePrevOK()) {
        continue;
      }

      DbQueryItem dbe = new DbQueryItem();

      dbe.setDbid(ndbs.getDbid());
      dbe.setLen(len);
      dbe.setOffset(ndbs.getPagePrevOffset(len));

      dataResult.setDbQueryItem(dbe);
      // Marking state 1 before submitting keeps a later pass over the map from querying the same
      // database again.
      ndbs.setState(1);

      addTask(dbe);
    }
  }

  public void addResult(DbQueryItem dbe, int flag) {
    dataResult.addPagePrevResult(dbe, flag);
  }
}
