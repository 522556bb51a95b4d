/*
 * Serves case data queries: it counts records per protocol type and fetches pages of records
 * through CasesDataQueryDao. Each query is first filled in from the user's permitted protocols,
 * and its results are cached in the memory cache under the query's cache key. The list methods
 * take a mutable dataCountList from the caller and append the count entries to it. They also
 * mutate the DataQuery they are given, so its protocol fields after the call describe what was
 * actually queried. Count lists are grouped per protocol type by the helpers below, and
 * changeStatusAll applies a status update to the resolved protocol ids.
 */
package com.wx.vmind.data.business.impl;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.ArchiveDataService;
import com.wx.vmind.data.business.CasesDataQueryService;
import com.wx.vmind.data.business.DataServiceTemplate;
import com.wx.vmind.data.dao.CasesDataQueryDao;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.system.dao.LogDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CasesDataQueryServiceImpl extends DataServiceTemplate implements CasesDataQueryService{
    
    /**
     * Injected through its setter and null until then; every count, list and status call below
     * goes through it.
     */
    private CasesDataQueryDao casesDataQueryDao = null;
    
    private LogDao logDao = null;

    public void setCasesDataQueryDao(CasesDataQueryDao casesDataQueryDao) {
        this.casesDataQueryDao = casesDataQueryDao;
    }

    public void setLogDao(LogDao logDao) {
        this.logDao = logDao;
    }
    
    /**
     * Injected through its setter; changeStatusAll calls it before the status update, so it must
     * be set before that method is used.
     */
    private ArchiveDataService archiveDataService = null;

    public void setArchiveDataService(ArchiveDataService archiveDataService) {
        this.archiveDataService = archiveDataService;
    }

    /**
     * Returns the count list for the query, from the memory cache when the cache key is present;
     * otherwise it queries the DAO and stores the result with the factory timeout. No permission
     * filling is done here, unlike getDataDistribute.
     */
    @Override
    public List getDataDistrList(UserContext uc, DataQuery dataQuery,Page page) throws Exception {
        // The count type is set before the cache lookup and the DAO call, so both run with it set
        // to 1.
        dataQuery.setCountType(1);
        List dataCountList = null;
        Cache cache = CacheFactory.createMemoryCache();
        if (cache.exist(dataQuery.getCacheKey())){
            dataCountList = (List) cache.load(dataQuery.getCacheKey());
        } else {
            dataCountList = casesDataQueryDao.getDataCount(uc, dataQuery,page);
            cache.store(dataQuery.getCacheKey(), dataCountList, DataFactory.getCacheTimeout());
        }
        return dataCountList;
    }
    /**
     * 获取数据分布列表
     */
    @Override
    public List getDataDistribute(UserContext uc, DataQuery dataQuery)
            throws Exception {
        // An empty device id list yields null here, not PageData.DEFAULT as in the list methods,
        // so callers must handle null.
        if (StringUtils.isEmpty(dataQuery.getDeviceIds())){
            return null;
        }
        // Replaces -1 protocol type and "-1" protocol id wildcards with the user's permitted
        // protocols before counting; the result is not cached.
        setUserPowerProtocol(uc, dataQuery);
        List countList = casesDataQueryDao.getDataCount(uc, dataQuery,null);
        getDataCountList(countList, dataQuery);
        return countList;
    }
    
    /**
     * Merges runs of adjacent entries that share a protocol type into one ObjectStat with
     * comma-joined distinct protocol ids and names. Input must be ordered by type, because the
     * same type split across runs gives separate entries. Example: (type 1, id 10, A), (type 1, id
     * 11, B), (type 2, id 20, C) gives type 1 "10,11"/"A,B" and type 2 "20"/"C".
     */
    @Override
    public List getDataCountList(List dataCountList) throws Exception {
        List<ObjectStat> rtnList = new ArrayList<ObjectStat>();
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        ObjectStat stat = new ObjectStat();
        // An empty input returns an empty list; a null input throws.
        if (dataCountList.size() <= 0){
            return rtnList;
        }
        // With one entry there is no pair to compare, so its id and name are copied without any
        // comma handling.
        if (dataCountList.size() == 1){
            ObjectStat stat1 = (ObjectStat) dataCountList.get(0);            
            ids.append(stat1.getProtocolId());
            names.append(stat1.getProtocolName());
            stat.setProtocolTypeId(stat1.getProtocolTypeId());
            stat.setProtocolTypeName(stat1.getProtocolTypeName());
            stat.setProtocolIds(ids.toString());
            stat.setProtocolNames(names.toString());
            rtnList.add(stat);
            return rtnList;
        }
        // Each step compares entry i-1 with entry i. The earlier entry is added to the open group,
        // and the group is closed when the type changes. The last entry is handled separately
        // because it is never an i-1.
        for (int i=1;i<dataCountList.size();i++){
            ObjectStat stat1 = (ObjectStat) dataCountList.get(i-1);
            ObjectStat stat2 = (ObjectStat) dataCountList.get(i);
            // On a type change the earlier entry ends its group: the trailing comma is cut off,
            // the group is added, and the buffers are cleared for the next type.
            if (stat1.getProtocolTypeId() != stat2.getProtocolTypeId()) {
                if (ids.indexOf(stat1.getProtocolId() + ",")==-1){
                    ids.append(stat1.getProtocolId() + ",");
                    names.append(stat1.getProtocolName() + ",");
                }
                stat.setProtocolTypeId(stat1.getProtocolTypeId());
                stat.setProtocolTypeName(stat1.getProtocolTypeName());
                // The buffer is never empty here, since stat1 was appended just above or already
                // present, so cutting the last character only drops the trailing comma.
                stat.setProtocolIds(ids.toString().substring(0, ids.toString().length()-1));
                stat.setProtocolNames(names.toString().substring(0, names.toString().length()-1));
                rtnList.add(stat);
                stat = new ObjectStat();
                ids.setLength(0);
                names.setLength(0);
            } else {
                if (ids.indexOf(stat1.getProtocolId() + ",")==-1){
                    ids.append(stat1.getProtocolId() + ",");
                    names.append(stat1.getProtocolName() + ",");
                }
            }
            // On the last step the final entry is added and its group is closed with stat2's type.
            // For the example above, this emits type 2 with ids "20".
            if (i == dataCountList.size()-1){
                if (ids.indexOf(stat2.getProtocolId() + ",")==-1){
                    ids.append(stat2.getProtocolId() + ",");
                    names.append(stat2.getProtocolName() + ",");
                }
                stat.setProtocolTypeId(stat2.getProtocolTypeId());
                stat.setProtocolTypeName(stat2.getProtocolTypeName());
                stat.setProtocolIds(ids.toString().substring(0, ids.toString().length()-1));
                stat.setProtocolNames(names.toString().substring(0, names.toString().length()-1));
                rtnList.add(stat);
            }
        }
        return rtnList;
    }

    /**
     * Builds one count entry per protocol type. When the query names a type, it returns the
     * entries of that type unchanged; otherwise it sums the counts of adjacent entries of each
     * type. Example with no type set: (type 1, 5), (type 1, 3), (type 2, 4) gives type 1 count 8
     * and type 2 count 4.
     */
    public List getDataDistrCountList(List dataCountList, DataQuery dataQuery) throws Exception {
        List<ObjectStat> rtnList = new ArrayList<ObjectStat>();
        ObjectStat stat = new ObjectStat();
        int count = 0;
        if (dataCountList.size() <= 0) {
            return rtnList;
        }
        // A single entry is returned as is, without the type filter below.
        if (dataCountList.size() == 1) {
            ObjectStat stat1 = (ObjectStat) dataCountList.get(0);
            rtnList.add(stat1);
            return rtnList;
        }
        // When a type id is given, the matching entries are returned ungrouped and keep their own
        // counts.
        if (dataQuery.getProtocolTypeId() != -1){
            for(int i=0;i<dataCountList.size();i++){
                ObjectStat stat1 = (ObjectStat) dataCountList.get(i);
                if (stat1.getProtocolTypeId() == dataQuery.getProtocolTypeId()){
                    rtnList.add(stat1);
                }
            }
            return rtnList;
        }
        // count holds the sum for the current run. It gets stat1's count at each step, and on a
        // type change the run is emitted and count goes back to zero.
        for (int i=1;i<dataCountList.size();i++){
            ObjectStat stat1 = (ObjectStat) dataCountList.get(i-1);
            ObjectStat stat2 = (ObjectStat) dataCountList.get(i);
            if (stat1.getProtocolTypeId() != stat2.getProtocolTypeId()) {
                count += stat1.getCount();
                stat.setProtocolTypeId(stat1.getProtocolTypeId());
                stat.setProtocolTypeName(stat1.getProtocolTypeName());
                stat.setCount(count);
                rtnList.add(stat);
                stat = new ObjectStat();
                count = 0;
            }else{
                count += stat1.getCount();
            }
            // On the last step stat2's count is added and the final run is emitted under its type.
            // In the example this gives count 4 for type 2.
            if (i == dataCountList.size()-1){
                count += stat2.getCount();
                stat.setProtocolTypeId(stat2.getProtocolTypeId());
                stat.setProtocolTypeName(stat2.getProtocolTypeName());
                stat.setCount(count);
                rtnList.add(stat);
            }
        }
        return rtnList;
    }

    /**
     * Returns the count of the first entry whose count is positive, not the total, or 0 when no
     * entry is positive. The list methods read 0 as no data. Example: counts 0, 7, 3 give 7.
     */
    public int getCount(List dataCountList) throws Exception{
        int count = 0;
        if (dataCountList.size() <= 0){
            return count;
        } else {
            for (int i=0;i<dataCountList.size();i++){
                ObjectStat stat1 = (ObjectStat) dataCountList.get(i);
                if (stat1.getCount() > 0){
                    count += stat1.getCount();
                    break;
                }
            }
            return count;
        }
    }    

    /**
     * Returns one page of records and appends the count entries to dataCountList. A cache hit with
     * countCacheFlag 0 reuses the cached counts, records and query. Otherwise the counts are taken
     * from the cache (flag 1) or queried fresh, the records are queried, and the counts, records
     * and query are stored back under the cache key.
     */
    @Override
    public PageData getDataList(UserContext uc, DataQuery dataQuery,Page page, List dataCountList)
            throws Exception {
        // With no device ids there is nothing to query, so the default empty page is returned
        // before the cache is touched.
        if (StringUtils.isEmpty(dataQuery.getDeviceIds())){
            return PageData.DEFAULT;
        }
        List dataList = new ArrayList();
        Map keyMap = new HashMap();
        Cache cache = CacheFactory.createMemoryCache(); 
        // The cached map is only used when countCacheFlag is 0. With flag 1 only its count list is
        // reused, and the records are queried again.
        if (cache.exist(dataQuery.getCacheKey()) && dataQuery.getCountCacheFlag()==0){
            keyMap = (Map) cache.load(dataQuery.getCacheKey());
            if (keyMap != null){
                // The cached counts are appended to the caller's list, which is how the counts
                // reach the caller on a cache hit.
                dataCountList.addAll((List)keyMap.get("countList"));
                dataList = (List) keyMap.get("dataList");
                // The cached records are sorted again for the current query, and the cached query
                // is passed with the current one to getKeyValue. If the map has gone between the
                // exist and load calls, the page is empty.
                getSortList(uc,dataQuery,dataList);
                DataQuery cacheQuery = (DataQuery) keyMap.get("dataQuery");
                if (cacheQuery != null){
                    getKeyValue(cacheQuery,dataQuery);
                }
            }
        } else {
            boolean countChange = false;
            // Flag 1 means the counts come from the cached map while the records are queried
            // again.
            if (dataQuery.getCountCacheFlag() == 1){
                keyMap = (Map) cache.load(dataQuery.getCacheKey());
                if (keyMap != null){
                    dataCountList.addAll((List)keyMap.get("countList"));                
                }
            }else{
                // Fresh counts: the wildcards are filled from the user's permissions, the DAO
                // count list is passed to getDataCountList with the query, and the result is
                // appended to the caller's list.
                setUserPowerProtocol(uc, dataQuery);
                List countList = casesDataQueryDao.getDataCount(uc, dataQuery,page);
                getDataCountList(countList, dataQuery);
                dataCountList.addAll(countList);
                countChange = true;
            }
            // A zero return means no count entry is positive. The default page is then returned
            // and nothing is cached.
            int count = getCount(dataCountList);
            if (count == 0){
                return PageData.DEFAULT;
            }
            // After a fresh count, the query moves to the first count entry's type. The query type
            // is replaced only when it is not the -1 wildcard, which the permission filling
            // resolves next.
            if (countChange){
                ObjectStat stat = (ObjectStat) dataCountList.get(0);
                dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
                if (dataQuery.getQueryProtocolTypeId() != -1){
                    dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
                }
            }
            // Called again because the protocol type may have changed above; it only fills fields
            // still set to -1 or "-1".
            setUserPowerProtocol(uc, dataQuery);
            dataList = casesDataQueryDao.getDataList(uc, dataQuery, page);
            // get(0) below cannot fail, because getCount returned non-zero only if the count list
            // has an entry.
            if (dataList == null || dataList.size() == 0){
                ObjectStat stat = (ObjectStat) dataCountList.get(0);
                // On an empty first page, user-chosen query ids become the protocol ids. The
                // single protocol id, key value and sort field value are reset, so the retry
                // starts without a position.
                if (!Validators.isNull(dataQuery.getQueryProtocolIds()) && !"-1".equals(dataQuery.getQueryProtocolIds())){
                    dataQuery.setProtocolIds(dataQuery.getQueryProtocolIds());
                    dataQuery.setProtocolId(-1);
                    dataQuery.setKeyValue(new BigDecimal(0));
                    dataQuery.setSortFieldValue("");
                }else{
                    // With no user-chosen ids, the retry narrows to the first count entry's
                    // protocol id and type.
                    dataQuery.setProtocolIds(stat.getProtocolId() + "");
                }
                dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
                dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
                dataList = casesDataQueryDao.getDataList(uc, dataQuery,page);
            }
            // The map stores the caller's count list and the mutated query. getDataList(dataList,
            // dataQuery, uc) runs before the store, and its return value is not used.
            setKeyValue(uc, dataList, dataQuery);            
            keyMap.put("countList", dataCountList);
            getSortList(uc,dataQuery, dataList);
            getDataList(dataList, dataQuery, uc);
            keyMap.put("dataList", dataList);
            keyMap.put("dataQuery", dataQuery);
            // The store uses the cache key read after the query was mutated above.
            cache.store(dataQuery.getCacheKey(), keyMap, DataFactory.getCacheTimeout());
        }
        // The records are also put on the query, and the page numbers come from the Page argument.
        dataQuery.setDataList(dataList);        
        PageData pageData = new PageData(page.getPage(), page.getPageSize(), dataList,
                Page.getGroupPages(), page.getCurrGroup(), page.getGroup());
        return pageData;
    }
    
    /**
     * Works like getDataList, with the same cache handling, count handling and empty-result retry,
     * but reads records through the DAO's pic/http list method.
     */
    @Override
    public PageData getDataListOfPicHttp(UserContext uc, DataQuery dataQuery,
            Page page, List dataCountList) throws Exception {
        if (StringUtils.isEmpty(dataQuery.getDeviceIds())) {
            return PageData.DEFAULT;
        }
        List dataList = new ArrayList();
        Map keyMap = new HashMap();
        Cache cache = CacheFactory.createMemoryCache();
        // Cache reuse follows the same countCacheFlag rules as getDataList: flag 0 reuses the
        // whole map, flag 1 only the counts.
        if (cache.exist(dataQuery.getCacheKey())
                && dataQuery.getCountCacheFlag() == 0) {
            keyMap = (Map) cache.load(dataQuery.getCacheKey());
            if (keyMap != null) {
                dataCountList.addAll((List) keyMap.get("countList"));
                dataList = (List) keyMap.get("dataList");
                getSortList(uc, dataQuery, dataList);
                DataQuery cacheQuery = (DataQuery) keyMap.get("dataQuery");
                if (cacheQuery != null) {
                    getKeyValue(cacheQuery, dataQuery);
                }
            }
        } else {
            boolean countChange = false;
            if (dataQuery.getCountCacheFlag() == 1) {
                keyMap = (Map) cache.load(dataQuery.getCacheKey());
                if (keyMap != null) {
                    dataCountList.addAll((List) keyMap.get("countList"));
                }
            } else {
                setUserPowerProtocol(uc, dataQuery);
                List countList = casesDataQueryDao.getDataCount(uc, dataQuery,
                        page);
                getDataCountList(countList, dataQuery);
                dataCountList.addAll(countList);
                countChange = true;
            }
            int count = getCount(dataCountList);
            if (count == 0) {
                return PageData.DEFAULT;
            }
            if (countChange) {
                ObjectStat stat = (ObjectStat) dataCountList.get(0);
                dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
                if (dataQuery.getQueryProtocolTypeId() != -1) {
                    dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
                }
            }
            setUserPowerProtocol(uc, dataQuery);
            // The first query and the empty-result retry below both use the pic/http DAO method.
            dataList = casesDataQueryDao.getDataListOfPicHttp(uc, dataQuery,
                    page);
            // get(0) cannot fail here, because a zero count returned the default page above.
            if (dataList == null || dataList.size() == 0) {
                ObjectStat stat = (ObjectStat) dataCountList.get(0);
                if (!Validators.isNull(dataQuery.getQueryProtocolIds())
                        && !"-1".equals(dataQuery.getQueryProtocolIds())) {
                    dataQuery.setProtocolIds(dataQuery.getQueryProtocolIds());
                    dataQuery.setProtocolId(-1);
                    dataQuery.setKeyValue(new BigDecimal(0));
                    dataQuery.setSortFieldValue("");
                } else {
                    dataQuery.setProtocolIds(stat.getProtocolId() + "");
                }
                dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
                dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
                dataList = casesDataQueryDao.getDataListOfPicHttp(uc, dataQuery, page);
            }
            setKeyValue(uc, dataList, dataQuery);
            keyMap.put("countList", dataCountList);
            getSortList(uc, dataQuery, dataList);
            getDataList(dataList, dataQuery, uc);
            keyMap.put("dataList", dataList);
            keyMap.put("dataQuery", dataQuery);
            cache.store(dataQuery.getCacheKey(), keyMap,
                    DataFactory.getCacheTimeout());
        }
        dataQuery.setDataList(dataList);
        PageData pageData = new PageData(page.getPage(), page.getPageSize(),
                dataList, Page.getGroupPages(), page.getCurrGroup(),
                page.getGroup());
        return pageData;
    }

    /**
     * Returns one page of records using count entries the caller already supplies; this method
     * never queries counts. Each DAO read runs in its own transaction with sort set to 2. On a
     * cache hit the cached counts are not appended to dataCountList.
     */
    @Override
    public PageData getDataList2(UserContext uc, DataQuery dataQuery,
            Page page, List dataCountList) throws Exception {
        // A null or empty count list returns the default page, because the entries below are read
        // with get(0).
        if (dataCountList == null || dataCountList.isEmpty() || StringUtils.isEmpty(dataQuery.getDeviceIds())){
            return PageData.DEFAULT;
        }
        List dataList = new ArrayList();
        Map keyMap = new HashMap();
        Cache cache = CacheFactory.createMemoryCache();
        // Same reuse rule as getDataList: the whole cached map is used only when countCacheFlag is
        // 0.
        if (cache.exist(dataQuery.getCacheKey()) && dataQuery.getCountCacheFlag() == 0){
            keyMap = (Map) cache.load(dataQuery.getCacheKey());
            if (keyMap != null){
                // On a hit only the records and query are taken; the caller's count list is left
                // as passed.
                dataList = (List) keyMap.get("dataList");
                getSortList(uc,dataQuery,dataList);
                DataQuery cacheQuery = (DataQuery) keyMap.get("dataQuery");
                if (cacheQuery != null){
                    getKeyValue(cacheQuery,dataQuery);
                }
            }
        } else {
            boolean countChange = false;
            // countChange is true for any flag other than 1, so the query is moved to the first
            // count entry only when counts were not cached.
            if (dataQuery.getCountCacheFlag() != 1){
                countChange = true;
            }
            // The move happens only while the protocol type or the query type is still the -1
            // wildcard.
            if (countChange && (dataQuery.getProtocolTypeId()==-1 || dataQuery.getQueryProtocolTypeId()==-1)){
                ObjectStat stat = (ObjectStat) dataCountList.get(0);
                // A protocol id is replaced by the first entry's id only when one is already set;
                // -1 stays -1.
                if (dataQuery.getProtocolId() != -1) {
                    dataQuery.setProtocolId(stat.getProtocolId());
                }
                dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
                if (dataQuery.getQueryProtocolTypeId() != -1){
                    dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
                }
                // With endFlag 1, or all query ids wanted, wildcard protocol ids become every id
                // of the type; otherwise the query narrows to the first entry's protocol id.
                if (dataQuery.getEndFlag() == 1 || "-1".equals(dataQuery.getQueryProtocolIds())){
                    if ("-1".equals(dataQuery.getProtocolIds())){
                        dataQuery.setProtocolIds(getQueryProtocolIdsByTypeId(uc, dataQuery.getProtocolTypeId()));
                    }
                } else {
                    dataQuery.setProtocolIds(ConvertUtils.toString(stat.getProtocolId()));
                }
            }
            // Fills the wildcards again inside the transaction below, so the DAO call sees the
            // resolved ids.
            setUserPowerProtocol(uc, dataQuery);
            Dao[] daos = new Dao[]{casesDataQueryDao};
            // commitTransaction runs only if the query returns, and endTransaction runs in every
            // case. An exception still propagates after the transaction is ended.
            try {
                beginTransaction(daos);
                setUserPowerProtocol(uc, dataQuery);
                // The sort is set to 2 here and kept for the retry below, because the query object
                // is reused.
                dataQuery.setSort(2);
                dataList = casesDataQueryDao.getDataList(uc, dataQuery,page);
                this.commitTransaction(daos);
            } finally {
                this.endTransaction(daos);
            }
            // An empty page is retried in a new transaction with the first count entry's protocol
            // id and type. Unlike getDataList, user-chosen query ids are not used for the retry.
            if (dataList == null || dataList.size() == 0){
                ObjectStat stat = (ObjectStat) dataCountList.get(0);
                dataQuery.setProtocolIds(stat.getProtocolId() + "");
                dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
                dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
                try {
                    beginTransaction(daos);
                    setUserPowerProtocol(uc, dataQuery);
                    dataList = casesDataQueryDao.getDataList(uc, dataQuery,page);
                    this.commitTransaction(daos);
                } finally {
                    this.endTransaction(daos);
                }
            }
            setKeyValue(uc, dataList, dataQuery);
            getSortList(uc,dataQuery, dataList);
            keyMap.put("dataList", dataList);
            keyMap.put("dataQuery", dataQuery);
            keyMap.put("countList", dataCountList);
            cache.store(dataQuery.getCacheKey(), keyMap, DataFactory.getCacheTimeout());
        }
        // Unlike getDataList, the post-processing runs on both cache paths and after the store.
        // Its return value, not dataList, is put on the query.
        dataQuery.setDataList(getDataList(dataList, dataQuery, uc));        
        PageData pageData = new PageData(page.getPage(), page.getPageSize(), dataList,
                Page.getGroupPages(), page.getCurrGroup(), page.getGroup());
        // The Page is attached to the result as well as being passed to the PageData constructor.
        pageData.setPage(page);
        return pageData;
    }
    /**
     * 根据权限动态生成类型和分类标签
     * @param uc
     * @param dataQuery
     * @throws Exception
     */
    private void setUserPowerProtocol(UserContext uc,DataQuery dataQuery) throws Exception{
        // The user must have at least one permitted protocol, since get(0) is read whenever a type
        // is -1. Only fields still holding -1 or "-1" are changed, so repeated calls fill in just
        // those fields.
        List<DataProtocol> DataProtocolList = uc.getUserPowerProtocols();
        String protocolIds = "";
        // A -1 type defaults to the type of the first permitted protocol. The query type gets the
        // same default on its own.
        if (dataQuery.getProtocolTypeId() == -1){
            DataProtocol protocol = DataProtocolList.get(0);
            dataQuery.setProtocolTypeId(protocol.getProtocolTypeId());
        }
        if (dataQuery.getQueryProtocolTypeId() == -1){
            DataProtocol protocol = DataProtocolList.get(0);
            dataQuery.setQueryProtocolTypeId(protocol.getProtocolTypeId());
        }
        // "-1" query ids become the concatenated ids of every permitted protocol of the query
        // type, with no separator added between entries.
        if ("-1".equals(dataQuery.getQueryProtocolIds())){
            for(DataProtocol protocol:DataProtocolList){
                if (protocol.getProtocolTypeId() == dataQuery.getQueryProtocolTypeId()){
                    protocolIds += protocol.getProtocolIds();
                }
            }
            dataQuery.setQueryProtocolIds(protocolIds);
            
        }
        protocolIds = "";
        // For "-1" protocol ids, the permitted ids of the protocol type are collected first. The
        // chain below then picks the value in this order: the collected ids, a single set protocol
        // id, the collected ids again, then the query ids.
        if ("-1".equals(dataQuery.getProtocolIds())){
            //获取所有权限的ID
            for(DataProtocol protocol:DataProtocolList){
                if (protocol.getProtocolTypeId() == dataQuery.getProtocolTypeId()){
                    protocolIds += protocol.getProtocolIds();
                }
            }
            // The query ids were already filled above, so this branch is taken only when that fill
            // left them equal to "-1".
            if ("-1".equals(dataQuery.getQueryProtocolIds())){
                dataQuery.setProtocolIds(protocolIds);
            } else if (dataQuery.getProtocolId() != -1) {
                dataQuery.setProtocolIds(ConvertUtils.toString(dataQuery.getProtocolId()));
            } else if (dataQuery.getProtocolTypeId() != -1) {
                dataQuery.setProtocolIds(protocolIds);
            } else {
                dataQuery.setProtocolIds(dataQuery.getQueryProtocolIds());
            }
        }
    }
    /**
     * 案件管理查询数据
     */
    @Override
    public PageData getDataInfo(UserContext uc, DataQuery dataQuery,Page page) throws Exception {
        return null;
    }

    /**
     * Folds status rows into summaries, one per four rows. Counts for status 1, status 2 and
     * statuses 3–4 run across the whole list and are never reset. caseCount adds each status's
     * running total, not the row's count. Example: statuses 1, 2, 3, 4 with counts 2, 3, 4, 5 give
     * act 2, nact 3, point 9 and case 18.
     */
    private List getObjectStatList(List statList){
        List<ObjectStat> rtnList = new ArrayList<ObjectStat>();
        int actCount = 0;
        int nactCount = 0;
        int caseCount = 0;
        int pointCount = 0;
        ObjectStat objectStat = new ObjectStat();
        for(int i=0;i<statList.size();i++){
            ObjectStat objectStat1 = (ObjectStat) statList.get(i);
            // The fourth row of each group emits a summary holding the running totals and that
            // row's read flag. Rows after the last multiple of four produce no output, and
            // statuses other than 1 to 4 are ignored.
            if ((i+1) % 4 == 0){
                //每四条记录汇总一次，每八条记录补充对象信息
                switch(objectStat1.getStatus()){
                    case 1:
                        actCount +=  objectStat1.getCount();
                        // Adding actCount rather than the row count makes caseCount grow with the
                        // running total. In the example, case becomes 2, then 5, 9 and 18.
                        caseCount +=actCount; 
                        break;
                    case 2:
                        nactCount += objectStat1.getCount();
                        caseCount += nactCount;
                        break;
                    case 3:
                        pointCount += objectStat1.getCount();
                        caseCount += pointCount;
                        break;
                    case 4:
                        pointCount +=  objectStat1.getCount();
                        caseCount += pointCount;
                        break;
                }
                objectStat.setReadFlag(objectStat1.getReadFlag());
                objectStat.setNoCount(actCount);
                objectStat.setArCount(nactCount);
                objectStat.setDeCount(pointCount);
                objectStat.setCount(caseCount);
                // Only every eighth row copies the object fields and resets caseCount. The summary
                // at row four carries no object data, and its case total carries on into row
                // eight.
                if ((i+1) % 8 == 0){
                   objectStat.setObjectName(objectStat1.getObjectName());
                   objectStat.setObjectId(objectStat1.getObjectId());
                   objectStat.setObjectType(objectStat1.getObjectType());
                   caseCount = 0;
                }
                // A fresh ObjectStat is created after each add, so emitted summaries never share
                // an instance.
                rtnList.add(objectStat);
                objectStat = new ObjectStat();
            } else {
                switch(objectStat1.getStatus()){
                    case 1:
                        actCount += objectStat1.getCount();
                        caseCount +=actCount; 
                        break;
                    case 2:
                        nactCount += objectStat1.getCount();
                        caseCount += nactCount;
                        break;
                    case 3:
                        pointCount += objectStat1.getCount();
                        caseCount += pointCount;
                        break;
                    case 4:
                        pointCount += objectStat1.getCount();
                        caseCount += pointCount;
                        break;
                }
            }            
        }
        return rtnList;
    }    

    @Override
    public void changeStatusAll(UserContext uc, DataQuery dataQuery,int updateStatus) throws Exception {
        // The order of precedence for the ids to update is a specific protocol id, then the query
        // ids chosen by the user, then every id of a positive protocol type. If none
        // of these applies, protocolIds is left as it was.
        if (dataQuery.getProtocolId() != -1){
            dataQuery.setProtocolIds(ConvertUtils.toString(dataQuery.getProtocolId()));
        }else if (!Validators.isNull(dataQuery.getQueryProtocolIds()) && !"-1".equals(dataQuery.getQueryProtocolIds())) {
            dataQuery.setProtocolIds(dataQuery.getQueryProtocolIds());
        }else if (dataQuery.getProtocolTypeId() > 0){
            dataQuery.setProtocolIds(getQueryProtocolIdsByTypeId(uc, dataQuery.getProtocolTypeId()));
        }
        // Runs on the query with its protocol ids already chosen, and before the DAO applies
        // updateStatus.
        archiveDataService.getCategoryIdChildren(dataQuery);
        casesDataQueryDao.changeStatusAll(uc, dataQuery,updateStatus);
    }
    public void test(UserContext uc)throws Exception{
        casesDataQueryDao.test(uc); 
        System.out.println("test");
    }

    @Override
    public <T> T invokeService(T t,Object...objects){
        return null;
    }

}
