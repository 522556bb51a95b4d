/*
 * Declares the central data-access contract for collected data records, clues, devices and alarm
 * counts. Most methods receive a UserContext with a DataQuery filter; the search, status and alarm
 * operations combine these with arrays, a SystemLog or an ObjectStat. Device and clue lookups take
 * int or String id arrays without user context. Several methods return raw List or Map, so element
 * and key types are fixed only by the implementation.
 */
package com.wx.vmind.data.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.cases.domain.ObjectsDeviceTypeEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.data.domain.PageAlarmEx;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.data.Data;
import com.wx.vmind.domain.data.Voip;
import com.wx.vmind.system.domain.DeviceEx;
import com.wx.vmind.system.domain.DeviceTypeEx;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public interface DataDao extends Dao {
	/**
	 * Filters protocols by both a service type and a protocol type, unlike the single-argument
	 * versions in the other DAOs.
	 */
	public List getDataProtocolList(int serviceType, int protocolType)
			throws DaoException;

	/**
	 * Takes a String array of user types and a Timestamp array of end times together with an
	 * operation type and a status sign.
	 */
	public void changeStatus(UserContext userContext, DataQuery dataQuery, String[] userType, Timestamp[] endTime,
			int optType, int statusSign) throws DaoException, Exception;

	public List getSearchDataInfo(UserContext userContext, DataQuery dataQuery) throws DaoException, Exception;
	/**
	 * The two four-argument search methods add a tid string and a Map from String to PageData next
	 * to the basic search inputs.
	 */
	public List getSearchDataInfo(UserContext userContext, DataQuery dataQuery, String tid, Map<String, PageData> resultData) throws DaoException, Exception;
	public List getSynSearchDataInfo(UserContext userContext, DataQuery dataQuery, String tid, Map<String, PageData> resultData) throws DaoException, Exception;
	public void clearAll(UserContext userContext, ObjectStat objectStat) throws DaoException, Exception;

	public void changeReadStatus(UserContext userContext, DataQuery dataQuery, BigDecimal dataId) throws DaoException,
			Exception;

	/**
	 * Takes a SystemLog as its first argument and a raw List of statuses with an int type.
	 */
	public void changeSearchStatus(SystemLog systemLog, UserContext userContext, List statusList, int type)
			throws DaoException, Exception;

	public List getClueList(UserContext userContext, DataQuery dataQuery, ObjectStat objectStat) throws DaoException;

	public List getAlarmCluesList(UserContext userContext, DataQuery dataQuery) throws DaoException;

	public List getRadiusBehindRelate(UserContext userContext, DataQuery dataQuery, Data data) throws DaoException,
			Exception;

	/**
	 * Takes only a String clueId without user context and returns typed PageAlarmEx entries.
	 */
	public List<PageAlarmEx> getAlarmObjectList(String clueId) throws DaoException;

	/**
	 * City and data source ids arrive as String arrays here, but as int arrays in
	 * getDeviceIdBycityIdAndDataSourceId.
	 */
	public List getDeviceIds(String[] cityIds, String[] dataSourceIds) throws DaoException;

	public List getPopCasesTree(UserContext userContext, QueryClue queryClue, int[] moids) throws DaoException;

	public List<DeviceEx> getCityDataSource(UserContext userContext, DataQuery dataQuery) throws DaoException;
	/**
	 * Clue ids come as an int array, the same form used by getObjectsDeviceTypeByClueId.
	 */
	public List<DeviceTypeEx> getTreeIdsByClueId(int[] clueIds) throws DaoException;

	/**
	 * Takes a single String named cityId despite the method name mentioning cases ids.
	 */
	public List<ClueEx> getClueListByCasesIds(String cityId) throws DaoException;

	public void resetAlarmCount(UserContext userContext, DataQuery dataQuery) throws DaoException, Exception;

	public List<Device> getDeviceIdBycityIdAndDataSourceId(int[] deviceIntegers, int[] dataSourceIds) throws Exception;
	
	public List<DeviceEx> getCityDataSourceLn(UserContext userContext, DataQuery dataQuery) throws Exception;
	
	public List<ObjectsDeviceTypeEx> getObjectsDeviceTypeByClueId(int[] clueIds) throws Exception;
	
	/**
	 * Returns a raw Map keyed by the clue code lookup; callers must know the key and value types.
	 */
	public Map getServiceNameByCode(UserContext userContext,String clueCode) throws Exception;
	
	public Map getLocationAndAreaName(UserContext userContext,String clueCode) throws Exception;

	/**
	 * Takes a plain int userId and flag instead of a UserContext.
	 */
	public List userRoleFlag(int userId, int flag) throws DaoException;

	/**
	 * Shares parameters with getCasesListBySid below; both return Voip lists for a String sid.
	 */
	public List<Voip> getMassListBySid(UserContext userContext, String sid, DataQuery dataQuery) throws Exception;

	public List<Voip> getCasesListBySid(UserContext userContext, String sid, DataQuery dataQuery) throws Exception;
	
	/**
	 * Declared to throw only DaoException, unlike getRadiusBehindRelate, which also takes a Data
	 * record and declares Exception.
	 */
	public List relateLongMsg(UserContext userContext,DataQuery dataQuery, Data data) throws DaoException;
}
