/*
 * Carries the filters, sort settings and paging state of one data query, on top of HighDataQuery,
 * using plain getters and setters whose defaults are given where the fields are declared. The
 * constructor records the creation time in a context map, which setContext builds lazily and
 * getContext reads, so callers can attach extra values to the query by key. Two derived getters,
 * getDataSourceIds and getCityIds, cut a fixed character range from each semicolon-separated
 * segment of treeId and join the results with commas. They return null when treeId is null, has no
 * dash or begins with one, or when any step throws.
 */
package com.wx.vmind.data.domain;

import com.wx.vmind.common.ConvertUtilsEx;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.domain.data.Data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DataQuery extends HighDataQuery {

	/**
	 * Stores System.currentTimeMillis() under the key "startTime". Because this is the only
	 * constructor, contextMap is always created here, which getContext relies on since it does no
	 * null check.
	 */
	public DataQuery() {
		setContext("startTime", System.currentTimeMillis());
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
	}

	public Timestamp getBeginTime() {
		return beginTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setPageFlag(int pageFlag) {
		this.pageFlag = pageFlag;
	}

	public int getPageFlag() {
		return pageFlag;
	}

	public BigDecimal getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(BigDecimal keyValue) {
		this.keyValue = keyValue;
	}

	public String getSortFieldName() {
		return sortFieldName;
	}

	public void setSortFieldName(String sortFieldName) {
		this.sortFieldName = sortFieldName;
	}

	public String getCacheSortName() {
		return cacheSortName;
	}

	public void setCacheSortName(String cacheSortName) {
		this.cacheSortName = cacheSortName;
	}

	public String getSortFieldValue() {
		return sortFieldValue;
	}

	public void setSortFieldValue(String sortFieldValue) {
		this.sortFieldValue = sortFieldValue;
	}

	public void setSortFieldType(int sortFieldType) {
		this.sortFieldType = sortFieldType;
	}

	public int getSortFieldType() {
		return sortFieldType;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getCountType() {
		return countType;
	}

	public void setCountType(int countType) {
		this.countType = countType;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getProxyType() {
		return proxyType;
	}

	public void setProxyType(int proxyType) {
		this.proxyType = proxyType;
	}

	public MyCacheKey getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(MyCacheKey cacheKey) {
		this.cacheKey = cacheKey;
	}

	public MyCacheKey getAlarmCacheKey() {
		return alarmCacheKey;
	}

	public void setAlarmCacheKey(MyCacheKey alarmCacheKey) {
		this.alarmCacheKey = alarmCacheKey;
	}

	public long getMaxKeyId() {
		return maxKeyId;
	}

	public void setMaxKeyId(long maxKeyId) {
		this.maxKeyId = maxKeyId;
	}

	public long getMinKeyId() {
		return minKeyId;
	}

	public void setMinKeyId(long minKeyId) {
		this.minKeyId = minKeyId;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	public int getQueryProtocolTypeId() {
		return queryProtocolTypeId;
	}

	public void setQueryProtocolTypeId(int queryProtocolTypeId) {
		this.queryProtocolTypeId = queryProtocolTypeId;
	}

	public int getCountCacheFlag() {
		return countCacheFlag;
	}

	public void setCountCacheFlag(int countCacheFlag) {
		this.countCacheFlag = countCacheFlag;
	}

	public String getDataInfoAction() {
		return dataInfoAction;
	}

	public void setDataInfoAction(String dataInfoAction) {
		this.dataInfoAction = dataInfoAction;
	}

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}

	public String getAsc() {
		return asc;
	}

	public void setAsc(String asc) {
		this.asc = asc;
	}

	public int getSortFlag() {
		return sortFlag;
	}

	public void setSortFlag(int sortFlag) {
		this.sortFlag = sortFlag;
	}

	public String getFirstKeyValue() {
		return firstKeyValue;
	}

	public void setFirstKeyValue(String firstKeyValue) {
		this.firstKeyValue = firstKeyValue;
	}

	public String getLastKeyValue() {
		return lastKeyValue;
	}

	public void setLastKeyValue(String lastKeyValue) {
		this.lastKeyValue = lastKeyValue;
	}

	public String getFirstSortFieldValue() {
		return firstSortFieldValue;
	}

	public void setFirstSortFieldValue(String firstSortFieldValue) {
		this.firstSortFieldValue = firstSortFieldValue;
	}

	public String getLastSortFieldValue() {
		return lastSortFieldValue;
	}

	public void setLastSortFieldValue(String lastSortFieldValue) {
		this.lastSortFieldValue = lastSortFieldValue;
	}

	public int getRemoteFlag() {
		return remoteFlag;
	}

	public void setRemoteFlag(int remoteFlag) {
		this.remoteFlag = remoteFlag;
	}

	public int[] getClueIdArr() {
		return clueIdArr;
	}

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array show
	 * through getClueIdArr; setSrc_dbidArr works the same way.
	 */
	public void setClueIdArr(int[] clueIdArr) {
		this.clueIdArr = clueIdArr;
	}

	public Data getRadiusData() {
		return radiusData;
	}

	public void setRadiusData(Data radiusData) {
		this.radiusData = radiusData;
	}

	public String getQueryProtocolIds() {
		return queryProtocolIds;
	}

	public void setQueryProtocolIds(String queryProtocolIds) {
		this.queryProtocolIds = queryProtocolIds;
	}

	public String getQueryProtocolTypeIds() {
		return queryProtocolTypeIds;
	}

	public void setQueryProtocolTypeIds(String queryProtocolTypeIds) {
		this.queryProtocolTypeIds = queryProtocolTypeIds;
	}

	public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

	public String getTreeId() {
		return treeId;
	}

	public void setTreeId(String treeId) {
		this.treeId = treeId;
	}

	public String getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getDataSort() {
		return dataSort;
	}

	public void setDataSort(int dataSort) {
		this.dataSort = dataSort;
	}

	public int getEndFlag() {
		return endFlag;
	}

	public void setEndFlag(int endFlag) {
		this.endFlag = endFlag;
	}

	public String getCategoryIds() {
		return categoryIds;
	}

	public void setCategoryIds(String categoryIds) {
		this.categoryIds = categoryIds;
	}

	public int[] getSrc_dbidArr() {
		return src_dbidArr;
	}

	public void setSrc_dbidArr(int[] src_dbidArr) {
		this.src_dbidArr = src_dbidArr;
	}

	public void setNetAlarmFlag(int netAlarmFlag) {
		this.netAlarmFlag = netAlarmFlag;
	}

	public int getNetBehaviorFlag() {
		return netBehaviorFlag;
	}

	public void setNetBehaviorFlag(int netBehaviorFlag) {
		this.netBehaviorFlag = netBehaviorFlag;
	}

	public String getUserMac() {
		return userMac;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}

	/**
	 * Several int filters start at -1 (objectId, objectType, readFlag, status, protocolTypeId,
	 * protocolId, queryProtocolTypeId, locationType) while others start at 0, so the unset value
	 * differs from field to field.
	 */
	protected int objectId = -1;
	protected String objectName;
	protected int objectType = -1;
	protected int readFlag = -1;
	protected int status = -1;
	protected int protocolTypeId = -1;
	protected int protocolId = -1;
	protected Timestamp beginTime;
	protected Timestamp endTime;
	/**
	 * systemId and pageFlag start at 1, not 0.
	 */
	protected int systemId = 1;
	protected int pageFlag = 1;
	/**
	 * Starts as BigDecimal zero rather than null, so getKeyValue returns a value until a caller
	 * sets null.
	 */
	protected BigDecimal keyValue = new BigDecimal(0);
	/**
	 * sortFieldName and cacheSortName both start as "captureTime", with sortFieldType 3, but they
	 * are separate fields: setting one leaves the other unchanged.
	 */
	protected String sortFieldName = "captureTime";
	protected String sortFieldValue;
	protected int sortFieldType = 3;
	protected int sort = 0;
	protected int sessionId = 0;
	protected int countType = 0;
	protected int categoryId = 0;
	protected String categoryIds;
	protected int dataType = 0;
	protected int proxyType = 0;
	protected MyCacheKey cacheKey;
	protected MyCacheKey alarmCacheKey;
	protected long maxKeyId;
	protected long minKeyId;
	protected int updateFlag = 0;
	protected int queryProtocolTypeId = -1;
	protected int countCacheFlag = 0;
	protected String dataInfoAction = "";
	protected List dataList = null;
	protected String cacheSortName = "captureTime";
	/**
	 * Holds the text "false" rather than a boolean.
	 */
	protected String asc = "false";
	protected int isImportantantPeopleSearch = 0;
	protected String targetId = "";
	protected int targetIdType;
	protected int locationType = -1;
	protected String locationCodes = "";
	/**
	 * locationips is a long that starts at -1L, and locationCodes starts as an empty string.
	 */
	protected long locationips = -1L;
	protected int sortFlag = 0;
	protected String firstKeyValue = "";
	protected String lastKeyValue = "";
	protected String firstSortFieldValue = "";
	protected String lastSortFieldValue = "";

	protected int remoteFlag = 0;

	protected int[] clueIdArr = null;
	protected int[] src_dbidArr = null;
	protected Data radiusData = null;

	/**
	 * queryProtocolIds, queryProtocolTypeIds and objectIds default to the string "-1", matching
	 * the -1 used by the int filters, while deviceIds and treeId start as null.
	 */
	protected String queryProtocolIds = "-1";

	protected String queryProtocolTypeIds = "-1";
	protected String deviceIds;
	protected String treeId;
	protected String objectIds = "-1";

	protected String encoding = "";

	protected int dataSort = 0;
	protected int endFlag = 0;
	protected int netAlarmFlag;
	protected int netBehaviorFlag = 0;
	protected String userMac = "";
	protected int blackFilterQueryFlg = 0;
	/**
	 * picHttpFlg starts at 2, unlike the other flags, which start at 0.
	 */
	protected int picHttpFlg = 2;
	protected String eroticism = "";

	public String getReadClueFlag() {
		return readClueFlag;
	}

	public void setReadClueFlag(String readClueFlag) {
		this.readClueFlag = readClueFlag;
	}

	protected String readClueFlag;

	public String getMac_addr() {
		return mac_addr;
	}

	public void setMac_addr(String macAddr) {
		mac_addr = macAddr;
	}

	protected String mac_addr;

	public String getId_source() {
		return id_source;
	}

	public void setId_source(String idSource) {
		id_source = idSource;
	}

	protected String id_source;

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	protected String serviceCode;

	public int getBlackFilterQueryFlg() {
		return blackFilterQueryFlg;
	}

	public void setBlackFilterQueryFlg(int blackFilterQueryFlg) {
		this.blackFilterQueryFlg = blackFilterQueryFlg;
	}

	public int getNetAlarmFlag() {
		return netAlarmFlag;
	}

	public String getGrekey() {
		return Grekey;
	}

	public void setGrekey(String grekey) {
		Grekey = grekey;
	}

	public boolean isExecFinished() {
		return isExecFinished;
	}

	public void setExecFinished(boolean isExecFinished) {
		this.isExecFinished = isExecFinished;
	}

	/**
	 * Starts as true, so isExecFinished reports true until setExecFinished(false) is called.
	 */
	protected boolean isExecFinished = true;
	/**
	 * Raw HashMap shared by setContext and getContext; keys and values can be any object.
	 */
	private Map contextMap;
	protected String Grekey;

	/**
	 * Creates the map on first use; calling it again with an equal key replaces the earlier value.
	 */
	public void setContext(Object key, Object value) {
		if (contextMap == null) {
			contextMap = new HashMap();
		}
		contextMap.put(key, value);

	}

	/**
	 * Returns null for a key that was never set, which callers cannot tell apart from a key stored
	 * with a null value.
	 */
	public Object getContext(Object key) {
		return contextMap.get(key);
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getTargetIdType() {
		return targetIdType;
	}

	public void setTargetIdType(int targetIdType) {
		this.targetIdType = targetIdType;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public String getLocationCodes() {
		return locationCodes;
	}

	public void setLocationCodes(String locationCodes) {
		this.locationCodes = locationCodes;
	}

	public long getLocationips() {
		return locationips;
	}

	public void setLocationips(long locationips) {
		this.locationips = locationips;
	}

	public int getIsImportantantPeopleSearch() {
		return isImportantantPeopleSearch;
	}

	public void setIsImportantantPeopleSearch(int isImportantantPeopleSearch) {
		this.isImportantantPeopleSearch = isImportantantPeopleSearch;
	}

	public int getPicHttpFlg() {
		return picHttpFlg;
	}

	public void setPicHttpFlg(int picHttpFlg) {
		this.picHttpFlg = picHttpFlg;
	}

	public String getEroticism() {
		return eroticism;
	}

	public void setEroticism(String eroticism) {
		this.eroticism = eroticism;
	}

	/**
	 * Takes the single character at index 7 of each segment of treeId, removes duplicates with
	 * ConvertUtilsEx.toDistinctArr, and joins what remains with commas.
	 */
	public String getDataSourceIds() {
		String ids = "";
		try {
			// Checks only where the first dash falls in the whole string; a dash at index 0 gives
			// null even if later segments contain dashes.
			if (getTreeId() != null && getTreeId().indexOf("-") > 0) {
				for (String treeid : getTreeId().split(";")) {
					// For "110100-2;120100-2;120100-5" this builds ",2,2,5"; a segment shorter
					// than eight characters throws, and the catch below turns that into null.
					ids = ids + "," + treeid.substring(7, 8);
				}
				// replaceFirst removes the leading comma added on the first pass, so the split
				// yields "2", "2", "5" with no empty first element.
				String[] id_arr = ids.replaceFirst(",", "").split(",");
				String[] new_ids = ConvertUtilsEx.toDistinctArr(id_arr);
				return StringUtils.join(new_ids, ",");
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same flow as getDataSourceIds, but it takes the first six characters of each segment instead
	 * of one character.
	 */
	public String getCityIds() {
		String ids = "";
		try {
			if (getTreeId() != null && getTreeId().indexOf("-") > 0) {
				for (String treeid : getTreeId().split(";")) {
					// For "110100-2;120100-2" this builds ",110100,120100", which becomes "110100"
					// and "120100" after the leading comma is removed; a segment shorter than six
					// characters throws and the method returns null.
					ids = ids + "," + treeid.substring(0, 6);
				}
				String[] id_arr = ids.replaceFirst(",", "").split(",");
				String[] new_ids = ConvertUtilsEx.toDistinctArr(id_arr);
				ids = StringUtils.join(new_ids, ",");
				return ids;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
}
