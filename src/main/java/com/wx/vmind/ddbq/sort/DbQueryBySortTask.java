/*
 * Fetches the rows for one DbQueryItemBySort through the processor and reports the list back to
 * it. On any exception it reports null instead and then logs, so the processor gets a report from
 * every task that runs.
 */
package com.wx.vmind.ddbq.sort;

import com.wx.vmind.domain.data.Data;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DbQueryBySortTask implements Runnable {

  private static Log log = LogFactory.getLog(DbQueryBySortTask.class);

  private DataRetrieveBySortProcessor processor;
  private DbQueryItemBySort dbitem;

  public DbQueryBySortTask(DataRetrieveBySortProcessor processor, DbQueryItemBySort dbitem) {
    this.processor = processor;
    this.dbitem = dbitem;
  }

  public void run() {
    try {
      List<Data> list = processor.getDataList(dbitem);
      processor.reportResult(dbitem, list);
    } catch (Exception e) {
      processor.reportResult(dbitem, null);
      log.error("DbQueryBySortTask:" + this.dbitem, e);
    }
  }
}
