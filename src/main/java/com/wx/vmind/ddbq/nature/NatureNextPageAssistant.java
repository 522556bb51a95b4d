/*
 * For forward paging, issues one query per database state that is idle and can still page forward,
 * each asking for one page plus one row starting just after that database's last offset on the
 * current page. Replies go back to NatureDataResult.addPageNextResult.
 */
package com.wx.vmind.ddbq.nature;

import com.wx.vmind.ddbq.DbQueryItem;

import java.util.Map;

/**
 * 数据查询向后翻页时，向前缓存数据
 */
public class NatureNextPageAssistant extends NaturePageAssistant {

    @Override
    public void prepare() {
        // 数据行数 +1 用于标识是否还有新的数据能够查询
        int len = dataResult.getPageSize() + 1;
        Map<Integer, NatureDbState> dbStateMap = dataResult.getDbStateMap();
        for (NatureDbState ndbs : dbStateMap.values()) {
            if (ndbs.getState() != NatureDbState.STATE_RUNNING
                    && ndbs.isPageNextOK()) {// 是否可以继续翻页

                DbQueryItem dbe = new DbQueryItem();
                dbe.setDbid(ndbs.getDbid());
                dbe.setLen(len);
                dbe.setOffset(ndbs.getPageNextOffset(len));
                dataResult.setDbQueryItem(dbe);
                // Marking the state running keeps a second prepare from sending another query for
                // the same database.
                ndbs.setState(NatureDbState.STATE_RUNNING);
                addTask(dbe);
            }
        }
    }

    @Override
    public void addResult(DbQueryItem dbe, int flag) {
        dataResult.addPageNextResult(dbe, flag);
    }

}
