/*
 * Fetches one page of data for a by-nature query, reusing a NatureDataResult kept in the memory
 * cache between page requests. The first page of the first group clears the cached entry and
 * starts fresh. Other pages reload the entry and build a new result when nothing is cached. If the
 * result cannot serve the page from what it holds, a next-page or previous-page assistant fills it
 * from the DAO, chosen by the paging direction. The result is stored back with the configured
 * timeout before the page rows are read, and a null page comes back as an empty list.
 */
package com.wx.vmind.ddbq.nature;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.cache.CacheKey;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.ddbq.cache.DataQueryResourceManager;
import com.wx.vmind.ddbq.dao.DataRetrieveDao;
import com.wx.vmind.domain.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataRetrieveByNatureProcessor {
    private static Log log = LogFactory.getLog(DataRetrieveByNatureProcessor.class);
    private DataRetrieveDao dataRetrieveDao;

    public List<Data> getDataList(int[] dbids, DataQuery dataQuery, Page page) throws Exception {
        CacheKey cacheKey = new MyCacheKey();
        // The sub-data key is derived from the query's own cache key, so each query keeps its own
        // paging state.
        cacheKey.setKey(DataQueryResourceManager.getSubDataCacheKey(dataQuery.getCacheKey().getKey()));
        Cache cache = CacheFactory.createMemoryCache();
        NatureDataResult dataResult = null;
        if (page.getCurrGroup() == 1 && page.getGroup() == 1) {
            cache.clear(cacheKey);
        } else {
            dataResult = (NatureDataResult) cache.load(cacheKey);
        }
        if (dataResult == null) {
            dataResult = new NatureDataResult();
            dataResult.setBeginTime(dataQuery.getBeginTime());
            dataResult.setEndTime(dataQuery.getEndTime());
            dataResult.setDataQuery(dataQuery);
        }
        // Page and db ids are set on every call, so a reloaded result carries the current
        // request's page and databases before checkCache runs.
        dataResult.setPage(page);
        dataResult.setDbids(dbids);
        if (dataResult.checkCache()) {
            log.debug("DataRetrieveByNature#cacheKey=" + cacheKey + "; get data list from cache.");
        } else {
            NaturePageAssistant pageAssistant;
            if (dataResult.isPageNext()) {
                pageAssistant = new NatureNextPageAssistant();
            } else {
                pageAssistant = new NaturePrevPageAssistant();
            }
            pageAssistant.setDataRetrieveDao(this.dataRetrieveDao);
            pageAssistant.setDataResult(dataResult);
            pageAssistant.setDataQuery(dataQuery);
            pageAssistant.execute();
            log.debug("DataRetrieveByNature#cacheKey=" + cacheKey + "; get data list from db.");
        }
        // Stored on both the cache and database paths, so the state after this page is what the
        // next page request reloads.
        cache.store(cacheKey, dataResult, DataFactory.getCacheTimeout());

        List<Data> list = dataResult.getResultData(dataQuery);
        if (list == null) {
            list = new ArrayList<Data>();
        }
        return list;
    }
    public void setDataRetrieveDao(DataRetrieveDao dataRetrieveDao) {
        this.dataRetrieveDao = dataRetrieveDao;
    }
}
