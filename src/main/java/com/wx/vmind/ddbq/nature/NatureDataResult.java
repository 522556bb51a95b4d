/*
 * Caches rows returned by several per-database queries for one grouped query and serves one page
 * of them, paging forward or backward. checkCache first tries to fill result from the cached
 * dataList, using the pageLastKey or pageFirstKey anchors kept in the DataQuery context. If the
 * page is still short, initDbState prepares a NatureDbState per database id and sets resultLen
 * (rows the page still needs) and cacheLen (rows still to cache). Query callbacks then feed rows
 * through addPageNextResult or addPagePrevResult, which fill both lists, trim dataList to
 * getCacheSize and, through checkLatch, wake a caller blocked in waitLatch. The ReentrantLock
 * guards result, dataList and the context updates shared by the requesting thread and these
 * callbacks.
 */
package com.wx.vmind.ddbq.nature;

import com.wx.common.cache.CacheCleanReportable;
import com.wx.dbm.process.kill.DbmProcessor;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.ddbq.DbQueryItem;
import com.wx.vmind.domain.data.Data;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据查询结果缓存（分组查询）
 */
public class NatureDataResult implements CacheCleanReportable, Serializable {

    private static final long serialVersionUID = -673262999207857072L;
    /**
     * Number of pages kept in dataList; with getCacheSize = CACHE_MAX_PAGES * pageSize + 1, the
     * default 10 and a page size of 20 allow 201 cached rows.
     */
    public static final int CACHE_MAX_PAGES = SystemConfig.getInt("dataquery.CACHE_MAX_PAGES", 10);
    /**
     * On a forward page cacheLen starts at this many pages plus one row; on a backward page the
     * remaining CACHE_MAX_PAGES - CACHE_OVER_NEXT_PAGES pages are used.
     */
    public static final int CACHE_OVER_NEXT_PAGES = SystemConfig.getInt("dataquery.CACHE_OVER_NEXT_PAGES", 6);
    private static Log log = LogFactory.getLog(NatureDataResult.class);
    // 数据队列
    private List<NatureCacheData> dataList = new ArrayList<NatureCacheData>();
    // 数据数据库状态
    private Map<Integer, NatureDbState> dbStateMap = new HashMap<Integer, NatureDbState>();
    /**
     * Reentrant, so setExecFinished and clear can take it again when checkCache calls them while
     * already holding it.
     */
    private Lock lock = new ReentrantLock();
    // 缓存数据KEY ID
    private long keyId = 0;

    /**
     * Keys count up from 1 and tie each cached row to a position that getDataIndex can find later;
     * this synchronizes on the instance, not on lock.
     */
    public synchronized long generateKeyId() {
        keyId++;
        if (keyId > Long.MAX_VALUE) {// 若KEY大于上限，重新设置
            keyId = 1;
        }
        return keyId;
    }

    /**
     * Seconds waitLatch waits once some rows exist; a value of zero or less also stops initLatch
     * from creating a latch for a partial page.
     */
    private static final long dataqueryFirstTimeout = SystemConfig.getInt("dataquery.first.timeout", 5);

    // 查询结果初始化时已返回的数据量
    private int resultInitCount;
    // 查询数据库ID
    private int[] dbids;
    // 开始时间戳
    private Timestamp beginTime;
    // 结束时间戳
    private Timestamp endTime;
    // 查询条件
    private DataQuery dataQuery;

    public DataQuery getDataQuery() {
        return dataQuery;
    }

    public void setDataQuery(DataQuery dataQuery) {
        this.dataQuery = dataQuery;
    }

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

    public void setDbids(int[] dbids) {
        this.dbids = dbids;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Returns the live list itself, so callers see rows that callbacks add afterwards.
     */
    public List<NatureCacheData> getResult() {
        return result;
    }

    /**
     * 获取返回结果
     * 
     * @return 结果
     * @param dataQuery
     */
    public List<Data> getResultData(DataQuery dataQuery) {
        // Stays null rather than empty when result has no rows; the rows are copied under lock so
        // callbacks cannot change result mid-copy.
        List<Data> dataList = null;
        try {
            lock.lock();
            if (!result.isEmpty()) {
                dataList = new ArrayList<Data>();
                for (NatureCacheData ncd : result) {
                    dataList.add(ncd.getData());
                }
            }
            // The caller's query gets the finished flag, and pageUID as well when it is a
            // different object from the cached query.
            dataQuery.setExecFinished((Boolean) this.dataQuery
                    .getContext("isExecFinished"));
            if (dataQuery != this.dataQuery) {
                dataQuery.setContext("pageUID", this.dataQuery
                        .getContext("pageUID"));
            }
        } finally {
            lock.unlock();
        }

        return dataList;
    }

    /**
     * 获取页面大小（一次显示的数量）
     * 
     * @return 页面大小
     */
    public int getPageSize() {
        return page.getGroupPageSize();
    }

    /**
     * Group is the target page and currGroup the current one; equal values count as forward, so
     * reloading the current page takes the forward path.
     */
    public boolean isPageNext() {
        if (page.getGroup() >= page.getCurrGroup())
            return true;
        return false;
    }

    /**
     * 获取缓存（一次缓存的数量）
     * 
     * @return 缓存大小
     */
    public int getCacheSize() {
        // Example: 10 pages of 20 rows give 201.
        return CACHE_MAX_PAGES * getPageSize() + 1;
    }

    /**
     * Marking the query finished also records the page anchors, so the next checkCache can find
     * this page in dataList.
     */
    public void setExecFinished(boolean isFinished) {
        try {
            lock.lock();
            dataQuery.setContext("isExecFinished", isFinished);
            if (isFinished) {
                refreshPagePosition();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 检查缓存是否命中
     * 
     * @return 是否命中
     */
    public boolean checkCache() {
        // The page is rebuilt from scratch: result emptied, pageUID set to the target group, and
        // the finished flag reset before any lookup.
        result.clear();
        dataQuery.setContext("pageUID", String.valueOf(page.getGroup()));
        setExecFinished(false);
        int pageSizeX;
        try {
            lock.lock();
            pageSizeX = getPageSize();
            if (isPageNext()) {
                // Forward pages seek one row more than the page, matching the pageSize + 1 length
                // the forward assistant queries with.
                pageSizeX = pageSizeX + 1;
                int index;
                Object obj = dataQuery.getContext("pageLastKey");
                // No pageLastKey yet, as on a first query, so nothing is taken from the cache.
                if (obj == null) {
                    index = -1;
                } else {
                    long key = (Long) dataQuery.getContext("pageLastKey");
                    index = getDataIndex(key);
                    // The anchor row has been trimmed out of dataList, so all cached rows and
                    // database states are dropped and the page is fetched again.
                    if (index < 0) {
                        clear();
                    }
                }
                // Copies the rows after the previous page's last row; e.g. anchor at 19, 50 cached
                // rows and pageSizeX 21 give fromIndex 20 and toIndex 41.
                if (index > 0) {
                    int size = dataList.size();
                    int fromIndex = ++index;
                    if (fromIndex < size) {
                        int toIndex = index + pageSizeX;
                        if (toIndex > size) {
                            toIndex = size;
                        }
                        result.addAll(dataList.subList(fromIndex, toIndex));
                    }
                }
            } else {
                // Backward paging reads pageFirstKey without a null check, so it expects a page to
                // have been completed before; the anchor position is raised to at least group *
                // groupPageSize.
                long indexFirst = page.getGroup() * page.getGroupPageSize();
                long key = (Long) dataQuery.getContext("pageFirstKey");
                int index = getDataIndex(key);
                if (index < 0) {
                    clear();
                } else {
                    int index1 = ConvertUtils
                            .toInt(Long.valueOf(index < indexFirst ? indexFirst
                                    : index));
                    // The page ends at index1; e.g. anchor 30, group 1, page size 20: indexFirst
                    // 20, index1 30, rows 10 to 30 copied.
                    if (index1 > 0) {
                        int fromIndex = index1 - getPageSize();
                        if (fromIndex < 0)
                            fromIndex = 0;
                        if (fromIndex <= dataList.size()) {
                            result.addAll(dataList
                                    .subList(fromIndex,
                                            (index1 > dataList.size() ? dataList
                                                    .size() : index1)));
                        }
                    }
                }
            }
            // A full forward page came from the cache: no database work is needed, and returning
            // true tells the caller the result is ready.
            if (result.size() >= pageSizeX) {
                if (isPageNext()) {
                    resultLen = 0;// 尚需返回的结果数量
                    setExecFinished(true);
                    return true;
                }
            }
            // When no database can move in the wanted direction the partial result is final;
            // otherwise resultLen is what callbacks must still add, e.g. pageSizeX 21 with 8
            // cached rows leaves 13.
            if (!isPageNext()) {
                boolean isOK = initDbState();
                if (!isOK) {
                    resultLen = 0;// 尚需返回的结果数量
                    setExecFinished(true);
                    return true;
                }
                resultLen = pageSizeX - result.size();// 尚需返回的结果数量
            } else {
                boolean isOK = initDbState();
                if (!isOK) {
                    resultLen = 0;// 尚需返回的结果数量
                    setExecFinished(true);
                    return true;
                }
                resultLen = pageSizeX - result.size();// 尚需返回的结果数量
            }
        } finally {
            lock.unlock();
        }
        // False means database queries must run to complete the page.
        return false;
    }

    /**
     * 刷新页面数据定位
     */
    private void refreshPagePosition() {
        // Only the first getPageSize rows define the page, so the extra forward row is excluded
        // from pageLastKey.
        if (result.isEmpty())
            return;

        long pageFirstKey = result.get(0).getKey();
        dataQuery.setContext("pageFirstKey", pageFirstKey);

        int pageSize = getPageSize();

        int size = result.size();
        if (size > pageSize)
            size = pageSize;
        long pageLastKey = result.get(size - 1).getKey();
        dataQuery.setContext("pageLastKey", pageLastKey);
        // Walks runs of consecutive rows from one database and stores each run's first and last
        // offsets in that database's state; a state must already exist for every dbid in result,
        // and a later run for the same database overwrites an earlier one.
        int curDbid = -1, curDbFirst = -1, curDbLast = -1;
        for (int i = 0; i < size; i++) {
            NatureCacheData data = result.get(i);
            if (data.getDbid() != curDbid) {// 遇到新的数据库了
                NatureDbState ndbs;
                if (curDbid != -1) {
                    ndbs = dbStateMap.get(curDbid);
                    ndbs.setPageFirstOffset(curDbFirst);
                    ndbs.setPageLastOffset(curDbLast);
                }
                curDbid = data.getDbid();
                curDbFirst = data.getOffset();
                curDbLast = data.getOffset();
            } else {// 与上一个相同的数据库
                curDbLast = data.getOffset();
            }
        }
        // Writes the offsets of the final run, which the loop leaves open.
        if (curDbid != -1) {
            NatureDbState ndbs = dbStateMap.get(curDbid);
            ndbs.setPageFirstOffset(curDbFirst);
            ndbs.setPageLastOffset(curDbLast);
        }
    }

    /**
     * 初始化数据库状态 为查询数据做准备
     * 
     * @return 是否有任务需要执行
     */
    private boolean initDbState() {
        int pageDirection = NatureDbState.PAGE_DIRECTION_PREV;
        boolean isPageNext = isPageNext();
        if (isPageNext)
            pageDirection = NatureDbState.PAGE_DIRECTION_NEXT;
        // A state is reused when idle or already running in the same direction; otherwise it is
        // cancelled and replaced by a new one that keeps its count, count state and page offsets
        // but takes the new direction.
        for (int dbid : dbids) {
            NatureDbState ndbs = dbStateMap.get(dbid);
            if (ndbs == null) {
                ndbs = new NatureDbState();
                ndbs.setDbid(dbid);
                ndbs.setPageDirection(pageDirection);
                dbStateMap.put(ndbs.getDbid(), ndbs);
            } else if (ndbs.getState() == NatureDbState.STATE_NORMAL
                    || (ndbs.getState() == NatureDbState.STATE_RUNNING && ndbs
                            .getPageDirection() == pageDirection)) {
                // 状态可继续使用，无需重建
            } else {// 查询数据库条件发生变化
                ndbs.cancel();
                dbStateMap.remove(ndbs.getDbid());
                NatureDbState ndbs2 = new NatureDbState();
                ndbs2.setDbid(dbid);
                ndbs2.setCount(ndbs.getCount());
                ndbs2.setCountState(ndbs.getCountState());
                ndbs2.setPageFirstOffset(ndbs.getPageFirstOffset());
                ndbs2.setPageLastOffset(ndbs.getPageLastOffset());
                ndbs2.setPageDirection(pageDirection);
                dbStateMap.put(ndbs2.getDbid(), ndbs2);
            }
        }
        // Offsets are refreshed from the rows found in the cache before isPageNextOK or
        // isPagePrevOK test them.
        refreshPagePosition();
        boolean isDbQuery = false;
        // The first database able to page sets cacheLen to the larger of its target and the free
        // cache room; e.g. defaults, page 20, 150 cached rows, 5 result rows: free room 51, target
        // 121 - 5 = 116, so 116.
        if (isPageNext) {
            for (NatureDbState ndbs : dbStateMap.values()) {
                if (ndbs.isPageNextOK()) {
                    isDbQuery = true;
                    int leftLen = getCacheSize() - dataList.size();
                    cacheLen = CACHE_OVER_NEXT_PAGES * getPageSize() + 1;
                    cacheLen -= result.size();
                    if (cacheLen < leftLen)
                        cacheLen = leftLen;
                    break;
                }
            }
        } else {
            // Backward target: (CACHE_MAX_PAGES - CACHE_OVER_NEXT_PAGES) * pageSize minus rows
            // already found, 80 - 5 = 75 with the numbers above.
            for (NatureDbState ndbs : dbStateMap.values()) {// 向前翻页，只要有一个库可前翻就可以进行操作
                if (ndbs.isPagePrevOK()) {
                    isDbQuery = true;
                    int leftLen = getCacheSize() - dataList.size();
                    cacheLen = (CACHE_MAX_PAGES - CACHE_OVER_NEXT_PAGES)
                            * getPageSize();
                    cacheLen -= result.size();
                    if (cacheLen < leftLen)
                        cacheLen = leftLen;
                    break;
                }
            }
        }
        // False when no database state can move in the wanted direction.
        return isDbQuery;
    }

    /**
     * 根据KEY尝试取数据在缓存中的位置
     * 
     * @param key
     *            位置key
     * @return 在缓存列表中的位置
     */
    private int getDataIndex(long key) {
        // Scans from the tail and returns the matching position, or -1 when the key is absent.
        int size = dataList.size();
        for (int p = size - 1; p >= 0; p--) {
            NatureCacheData ncd = dataList.get(p);
            if (ncd.getKey() == key)
                return p;
        }
        return -1;
    }

    /**
     * Cancels running states, then drops all states and cached rows; result is left as it is.
     */
    private void clear() {
        log.debug("clear cache.");
        try {
            lock.lock();
            for (NatureDbState ndb : dbStateMap.values()) {
                ndb.cancel();
            }
            dbStateMap.clear();
            dataList.clear();
        } finally {
            lock.unlock();
        }
    }

    public Map<Integer, NatureDbState> getDbStateMap() {
        return dbStateMap;
    }

    /** 当前缓存数据页码 */
    public int getCurPage() {
        return page.getCurrGroup();
    }

    /** 目标缓存数据页码 */
    public int getDestPage() {
        return page.getGroup();
    }

    /** Page 要查询page */
    private Page page;

    /** 结果数据 */
    private List<NatureCacheData> result = new ArrayList<NatureCacheData>();

    private CountDownLatch latch;
    /** 结果数量 */
    private int resultLen;// 尚需返回的结果数量
    /** 缓存数量 */
    private int cacheLen;// 缓存数据数量

    private boolean isCanceled = false;

    /**
     * 初始化CountDownLatch
     */
    public void initLatch() {
        // Counts down any previous latch so an earlier waiter returns, and resets resultInitCount
        // to the rows found in the cache.
        try {
            lock.lock();
            if (latch != null && latch.getCount() > 0)
                latch.countDown();
            latch = null;
            resultInitCount = result.size();
            // && binds before ||: a latch is made when result is empty, or when the timeout is
            // positive and result holds less than a page; e.g. 5 rows, page 20, timeout 5 makes
            // one.
            if (resultInitCount == 0 || dataqueryFirstTimeout > 0
                    && resultInitCount < page.getPageSize()) {
                latch = new CountDownLatch(1);
            }
            // The previous process id is cancelled and a new one registered, which setDbQueryItem
            // then stamps on each query.
            DbmProcessor.cancel(processId);
            processId = DbmProcessor.generateProcessId();
            DbmProcessor.begin(processId);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 等待线程执行完，或者超时
     * 
     * @throws InterruptedException
     */
    public void waitLatch() throws InterruptedException {// 等待有结果
        // Runs without lock: an empty result waits with no limit until checkLatch or releaseLatch
        // counts down, a partial one waits at most dataqueryFirstTimeout seconds.
        if (latch != null) {
            if (result.isEmpty()) {
                latch.await();
            } else if (dataqueryFirstTimeout > 0) {
                latch.await(dataqueryFirstTimeout, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 释放 CountDownLatch
     */
    public void releaseLatch() {
        try {
            lock.lock();
            if (latch != null && latch.getCount() > 0)
                latch.countDown();// 让latch.await()返回 (前面可能会等待)
            // Resetting to -1 marks that no process is registered any more.
            if (processId > 0) {
                DbmProcessor.cancel(processId);
                processId = -1;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Delay passed to DbmProcessor.cancel once the page has been filled, default 30.
     */
    private int cancelDelay = SystemConfig.getInt("dataquery.db.cancel.delay",
            30);

    /**
     * 检查是否需要立即结束所有任务
     * 
     * @param isOK
     *            是否已经满足返回结果
     */
    private void checkLatch(boolean isOK) {
        // isOK means the page is full; otherwise work is finished only when every database state
        // is back to STATE_NORMAL.
        boolean isAllDbFinish = true;
        if (!isOK) {
            for (NatureDbState ndbs : dbStateMap.values()) {
                if (ndbs.getState() != NatureDbState.STATE_NORMAL) {
                    isAllDbFinish = false;
                    break;
                }
            }
            if (isAllDbFinish) {
                setExecFinished(true);
                DbmProcessor.cancel(processId);
            }
        } else {
            DbmProcessor.cancel(processId, cancelDelay);
            setExecFinished(true);
        }
        // The waiter is woken once new rows arrived beyond those found in the cache, or when all
        // work ended; with isOK true isAllDbFinish stays true, so it is always woken.
        if (latch != null && (result.size() > resultInitCount || isAllDbFinish))
            latch.countDown();
    }

    /**
     * -1 means no process is registered.
     */
    private int processId = -1;

    /**
     * 添加查询结果
     * 
     * @param dbe
     *            数据库查询结果
     */
    public void addPageNextResult(DbQueryItem dbe, boolean isSucceed) {
        // Set by cacheClean, so callbacks arriving after the cache was cleaned change nothing.
        if (isCanceled)
            return;
        int dbid = dbe.getDbid();
        // Expects a state for this database, as initDbState creates one for every id in dbids.
        NatureDbState ndbs = dbStateMap.get(dbid);
        if (ndbs.getState() == NatureDbState.STATE_CANCEL)
            return;
        List<Data> list = dbe.getResult();
        boolean flag = false;
        if (isSucceed && !list.isEmpty()) {
            int offset = dbe.getOffset();
            int size = list.size();
            // Fewer rows than requested means the database has no more, so its total becomes
            // final.
            if (size < dbe.getLen()) {
                ndbs.setCountState(NatureDbState.COUNT_OK);
            }
            // Count is the last offset seen: offset 41 with 10 rows gives 50.
            int count = offset + size - 1;
            if (count > ndbs.getCount()) {
                ndbs.setCount(count);
            }
            // Rows fill the page while resultLen lasts and go to dataList until cacheLen runs out;
            // flag becomes true when this batch completes the page.
            if (cacheLen > 0) {
                try {
                    lock.lock();
                    for (Data data : list) {
                        NatureCacheData cacheData = new NatureCacheData();
                        cacheData.setData(data);
                        cacheData.setDbid(dbid);
                        cacheData.setKey(generateKeyId());
                        cacheData.setOffset(offset++);
                        if (resultLen > 0) {
                            result.add(cacheData);
                            resultLen--;
                            if (resultLen == 0)
                                flag = true;
                        }

                        dataList.add(cacheData);
                        cacheLen--;
                        if (cacheLen == 0)
                            break;
                    }
                    // Drops the oldest rows from the head when dataList exceeds getCacheSize.
                    adjustCacheForPageNext();
                } finally {
                    lock.unlock();
                }
            }
        } else {
            // A failed or empty reply also makes the total final.
            ndbs.setCountState(NatureDbState.COUNT_OK);
        }
        // Set before checkLatch so its all-finished test counts this database as done.
        ndbs.setState(NatureDbState.STATE_NORMAL);
        checkLatch(flag);
    }

    /**
     * 添加查询结果
     * 
     * @param dbe
     *            数据库查询结果
     * @param flag
     *            结果标识(1成功，得到新记录 ；0正常，无新记录 ；-1发生异常)
     */
    public void addPageNextResult(DbQueryItem dbe, int flag) {
        if (isCanceled)
            return;
        int dbid = dbe.getDbid();
        NatureDbState ndbs = dbStateMap.get(dbid);
        if (ndbs.getState() == NatureDbState.STATE_CANCEL)
            return;
        // An error only frees the state and skips checkLatch, so a waiter is woken only by another
        // callback or releaseLatch.
        if (flag == -1) {
            ndbs.setState(NatureDbState.STATE_NORMAL);
            return;
        }
        List<Data> list = dbe.getResult();
        boolean isOK = false;
        // Any non-zero flag adds rows, otherwise this works like the boolean variant.
        if (flag != 0 && !list.isEmpty()) {
            int offset = dbe.getOffset();
            int size = list.size();
            if (size < dbe.getLen()) {
                ndbs.setCountState(NatureDbState.COUNT_OK);
            }
            int count = offset + size - 1;
            if (count > ndbs.getCount()) {
                ndbs.setCount(count);
            }
            if (cacheLen > 0) {
                try {
                    lock.lock();
                    for (Data data : list) {
                        NatureCacheData cacheData = new NatureCacheData();
                        cacheData.setData(data);
                        cacheData.setDbid(dbid);
                        cacheData.setKey(generateKeyId());
                        cacheData.setOffset(offset++);
                        if (resultLen > 0) {
                            result.add(cacheData);
                            resultLen--;
                            if (resultLen == 0)
                                isOK = true;
                        }

                        dataList.add(cacheData);
                        cacheLen--;
                        if (cacheLen == 0)
                            break;
                    }
                    adjustCacheForPageNext();
                } finally {
                    lock.unlock();
                }
            }
        } else {
            ndbs.setCountState(NatureDbState.COUNT_OK);
        }
        ndbs.setState(NatureDbState.STATE_NORMAL);
        checkLatch(isOK);
    }

    /**
     * 调整 向后翻页 缓存大小
     */
    private void adjustCacheForPageNext() {
        int max = getCacheSize();
        int lent = dataList.size();
        if (lent > max) {
            // Removes rows from the head; e.g. 230 rows with max 201 drop the first 29.
            dataList.subList(0, lent - max).clear();
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("pagenext.adjustCache.resize#size1=")
                        .append(lent).append("; max=").append(max)
                        .append("; size2=").append(dataList.size()).toString());
            }
        }
    }

    /**
     * 调整 向前翻页 缓存大小
     */
    private void adjustCacheForPagePrev() {
        int max = getCacheSize();
        int lent = dataList.size();
        if (lent > max) {
            // Removes rows from the tail, past max, since backward pages add at the head.
            dataList.subList(max, lent).clear();
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("pageprev.adjustCache.resize#size1=")
                        .append(lent).append("; max=").append(max)
                        .append("; size2=").append(dataList.size()).toString());
            }
        }
    }

    /**
     * 添加查询结果
     * 
     * @param dbe
     *            数据库查询结果
     */
    public void addPagePrevResult(DbQueryItem dbe, boolean isSucceed) {
        if (isCanceled)
            return;
        int dbid = dbe.getDbid();
        NatureDbState ndbs = dbStateMap.get(dbid);
        if (ndbs.getState() == NatureDbState.STATE_CANCEL)
            return;
        List<Data> list = dbe.getResult();
        boolean flag = false;
        // Walks the batch from last to first and inserts each row at position 0, so rows keep
        // their order; offsets count down, e.g. offset 21 with 10 rows gives 30 down to 21. Counts
        // are not updated here.
        if (isSucceed && !list.isEmpty()) {
            if (cacheLen > 0) {
                try {
                    lock.lock();
                    int size = list.size();
                    int offset = dbe.getOffset() + size - 1;
                    for (int i = size - 1; i >= 0; i--) {
                        Data data = list.get(i);
                        NatureCacheData cacheData = new NatureCacheData();
                        cacheData.setData(data);
                        cacheData.setDbid(dbid);
                        cacheData.setKey(generateKeyId());
                        cacheData.setOffset(offset--);
                        if (resultLen > 0) {
                            result.add(0, cacheData);
                            resultLen--;
                            if (resultLen == 0)
                                flag = true;
                        }
                        dataList.add(0, cacheData);
                        cacheLen--;
                        if (cacheLen == 0)
                            break;
                    }
                    adjustCacheForPagePrev();
                } finally {
                    lock.unlock();
                }
            }
        }
        ndbs.setState(NatureDbState.STATE_NORMAL);
        checkLatch(flag);
    }

    /**
     * 添加查询结果
     * 
     * @param dbe
     *            数据库查询结果
     * @param flag
     *            结果标识(1成功，得到新记录 ；0正常，无新记录 ；-1发生异常)
     */
    public void addPagePrevResult(DbQueryItem dbe, int flag) {
        if (isCanceled)
            return;
        int dbid = dbe.getDbid();
        NatureDbState ndbs = dbStateMap.get(dbid);
        if (ndbs.getState() == NatureDbState.STATE_CANCEL)
            return;
        // An error only frees the state and skips checkLatch, as in the forward variant.
        if (flag == -1) {
            ndbs.setState(NatureDbState.STATE_NORMAL);
            return;
        }
        List<Data> list = dbe.getResult();
        boolean isOK = false;
        // Unlike the forward variant, only a flag of exactly 1 adds rows.
        if (flag == 1 && !list.isEmpty()) {
            if (cacheLen > 0) {
                try {
                    lock.lock();
                    int size = list.size();
                    int offset = dbe.getOffset() + size - 1;
                    for (int i = size - 1; i >= 0; i--) {
                        Data data = list.get(i);
                        NatureCacheData cacheData = new NatureCacheData();
                        cacheData.setData(data);
                        cacheData.setDbid(dbid);
                        cacheData.setKey(generateKeyId());
                        cacheData.setOffset(offset--);
                        if (resultLen > 0) {
                            result.add(0, cacheData);
                            resultLen--;
                            if (resultLen == 0)
                                isOK = true;
                        }
                        dataList.add(0, cacheData);
                        cacheLen--;
                        if (cacheLen == 0)
                            break;
                    }
                    adjustCacheForPagePrev();
                } finally {
                    lock.unlock();
                }
            }
        }
        ndbs.setState(NatureDbState.STATE_NORMAL);
        checkLatch(isOK);
    }

    @Override
    public void cacheClean() {
        // Later callbacks are then ignored, and the current process is cancelled.
        isCanceled = true;
        DbmProcessor.cancel(processId);
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setDbQueryItem(DbQueryItem dbe) {
        // Stamps the query with the pages, time range and the processId from the latest initLatch.
        dbe.setCurPage(getCurPage());
        dbe.setDestPage(getDestPage());
        dbe.setBegTime(getBeginTime());
        dbe.setEndTime(getEndTime());
        dbe.setProcessId(processId);
    }
}
