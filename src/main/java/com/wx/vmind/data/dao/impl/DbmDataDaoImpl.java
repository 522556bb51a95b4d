package com.wx.vmind.data.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.cases.domain.ObjectsDeviceTypeEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.DataDao;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.data.domain.PageAlarmEx;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.data.Data;
import com.wx.vmind.domain.data.Voip;
import com.wx.vmind.system.domain.DeviceEx;
import com.wx.vmind.system.domain.DeviceTypeEx;
import com.wx.vmind.system.domain.ProtocolEx;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资料查询公共 DAO。线索、协议、设备在主库; 资料在用户可查的采集库。
 * 树中没有调用者的方法不实现(抛 UnsupportedOperationException)。
 */
public class DbmDataDaoImpl extends DbmDaoTemplate implements DataDao {

	private static final String PROTOCOLS = "select b.protocolTypeId, c.name as protocolTypeName, a.protocolId, b.name as protocolName "
			+ "from systemprotocol a, protocol b, protocoltype c "
			+ "where a.protocolId = b.protocolId and b.protocolTypeId = c.protocolTypeId and a.systemId = ? "
			+ "order by b.protocolTypeId, a.protocolId";
	private static final String CLUE_BY_CASES = "select clueId, casesId, objectsId, name from clue where casesId = ? and status != ?";
	private static final String CLUE_BY_OBJECTS = "select clueId, casesId, objectsId, name from clue where objectsId = ? and status != ?";
	private static final String CLUE_BY_ID = "select clueId, casesId, objectsId, name from clue where clueId = ? and status != ?";
	private static final String CLUE_BY_USER = "select A.clueId, A.casesId, A.objectsId, A.name from clue A, usersCases B "
			+ "where A.casesId = B.casesId and B.usersId = ? and A.systemId = ? and A.status != ? order by A.clueId";
	private static final String ALARM_CLUES = "select A.* from clue A, usersCases B "
			+ "where A.casesId = B.casesId and B.usersId = ? and A.systemId = ? and A.status = ? and A.alarmFlag = ? order by A.clueId";
	private static final String OBJECTS_DEVICE_TYPE = "select * from objectsDeviceType where objectType = ? and objectsId in ";
	private static final String TREE_BY_CLUE = "select distinct D.cityId, D.dataSourceId from device D, objectsDeviceType O "
			+ "where D.deviceTypeId = O.deviceTypeId and O.objectType = ? and O.objectsId in ";
	private static final String DEVICES = "select * from device where status = ? and cityId in ";

	/** objectsDeviceType 中线索的对象类型 */
	private static final int CLUE_OBJECT_TYPE = 4;

	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}

	/**
	 * "(?,?,...)" 并把值追加到 params
	 */
	private static String in(List<Object> params, Object[] values) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < values.length; i++) {
			sb.append(i > 0 ? ",?" : "?");
			params.add(values[i]);
		}
		return sb.append(")").toString();
	}

	private static Object[] box(int[] values) {
		Object[] result = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i];
		}
		return result;
	}

	public List getDataProtocolList(int serviceType, int protocolType) throws DaoException {
		return executeQuery(getDbTypeId(), DataProtocol.class, PROTOCOLS, serviceType);
	}

	/**
	 * 按查询对象取线索: objectType 1 案件, 2/3 对象, 4 线索, 其他为用户全部案件
	 */
	public List getClueList(UserContext userContext, DataQuery dataQuery, ObjectStat objectStat) throws DaoException {
		switch (dataQuery.getObjectType()) {
		case 1:
			return executeQuery(getDbTypeId(), ClueEx.class, CLUE_BY_CASES, dataQuery.getObjectId(), 0);
		case 2:
		case 3:
			return executeQuery(getDbTypeId(), ClueEx.class, CLUE_BY_OBJECTS, dataQuery.getObjectId(), 0);
		case 4:
			return executeQuery(getDbTypeId(), ClueEx.class, CLUE_BY_ID, dataQuery.getObjectId(), 0);
		default:
			return executeQuery(getDbTypeId(), ClueEx.class, CLUE_BY_USER, userContext.getUsers().getUsersId(),
					userContext.getSystemId(), 0);
		}
	}

	public List<ClueEx> getClueListByCasesIds(String casesIds) throws DaoException {
		List<Object> params = new ArrayList<Object>();
		params.add(0);
		String sql = "select clueId, casesId, objectsId, name from clue where status != ? and casesId in "
				+ in(params, casesIds.split(",")) + " order by clueId";
		return executeQuery(getDbTypeId(), ClueEx.class, sql, params.toArray());
	}

	/**
	 * 用户案件下在控(20)且告警(alarmFlag 1)的线索
	 */
	public List getAlarmCluesList(UserContext userContext, DataQuery dataQuery) throws DaoException {
		return executeQuery(getDbTypeId(), ClueEx.class, ALARM_CLUES, userContext.getUsers().getUsersId(),
				userContext.getSystemId(), 20, 1);
	}

	public List<ObjectsDeviceTypeEx> getObjectsDeviceTypeByClueId(int[] clueIds) throws Exception {
		List<Object> params = new ArrayList<Object>();
		params.add(CLUE_OBJECT_TYPE);
		return executeQuery(getDbTypeId(), ObjectsDeviceTypeEx.class, OBJECTS_DEVICE_TYPE + in(params, box(clueIds)),
				params.toArray());
	}

	public List<DeviceTypeEx> getTreeIdsByClueId(int[] clueIds) throws DaoException {
		List<Object> params = new ArrayList<Object>();
		params.add(CLUE_OBJECT_TYPE);
		return executeQuery(getDbTypeId(), DeviceTypeEx.class, TREE_BY_CLUE + in(params, box(clueIds)), params.toArray());
	}

	/**
	 * 这些地市、数据源下的在用设备
	 */
	public List getDeviceIds(String[] cityIds, String[] dataSourceIds) throws DaoException {
		List<Object> params = new ArrayList<Object>();
		params.add(1);
		String sql = DEVICES + in(params, cityIds) + " and dataSourceId in " + in(params, dataSourceIds);
		return executeQuery(getDbTypeId(), Device.class, sql, params.toArray());
	}

	/**
	 * 按资料编号在该协议的资料表(status 1 告警、2 归档的资料在 "1AR" 表)中取一条资料
	 */
	public List getSearchDataInfo(UserContext userContext, DataQuery dataQuery) throws DaoException, Exception {
		String[] protocolIds = String.valueOf(dataQuery.getProtocolIds()).split(",");
		ProtocolEx protocol = SystemConstants.getProtocolById(Integer.parseInt(protocolIds[0].trim()));
		if (protocol == null) {
			return new ArrayList();
		}
		String table = protocol.getProtocolTable() + (dataQuery.getStatus() == 1 || dataQuery.getStatus() == 2 ? "1AR" : "");
		Class beanClass = Data.getClassByBeanName(Data.getBeanName(dataQuery.getProtocolTypeId()));
		return executeQuery(userContext.getAllUserSystemByProtocol(dataQuery.getProtocolTypeId()), beanClass,
				"select * from " + table + " where dataId = ?", dataQuery.getKeyValue());
	}

	private static UnsupportedOperationException noCaller() {
		return new UnsupportedOperationException("no caller in the tree");
	}

	public void changeStatus(UserContext userContext, DataQuery dataQuery, String[] userType, Timestamp[] endTime,
			int optType, int statusSign) throws DaoException, Exception {
		throw noCaller();
	}

	public List getSearchDataInfo(UserContext userContext, DataQuery dataQuery, String tid,
			Map<String, PageData> resultData) throws DaoException, Exception {
		throw noCaller();
	}

	public List getSynSearchDataInfo(UserContext userContext, DataQuery dataQuery, String tid,
			Map<String, PageData> resultData) throws DaoException, Exception {
		throw noCaller();
	}

	public void clearAll(UserContext userContext, ObjectStat objectStat) throws DaoException, Exception {
		throw noCaller();
	}

	public void changeReadStatus(UserContext userContext, DataQuery dataQuery, BigDecimal dataId)
			throws DaoException, Exception {
		throw noCaller();
	}

	public void changeSearchStatus(SystemLog systemLog, UserContext userContext, List statusList, int type)
			throws DaoException, Exception {
		throw noCaller();
	}

	public List getRadiusBehindRelate(UserContext userContext, DataQuery dataQuery, Data data) throws DaoException,
			Exception {
		throw noCaller();
	}

	public List<PageAlarmEx> getAlarmObjectList(String clueId) throws DaoException {
		throw noCaller();
	}

	public List getPopCasesTree(UserContext userContext, QueryClue queryClue, int[] moids) throws DaoException {
		throw noCaller();
	}

	public List<DeviceEx> getCityDataSource(UserContext userContext, DataQuery dataQuery) throws DaoException {
		throw noCaller();
	}

	public void resetAlarmCount(UserContext userContext, DataQuery dataQuery) throws DaoException, Exception {
		throw noCaller();
	}

	public List<Device> getDeviceIdBycityIdAndDataSourceId(int[] deviceIntegers, int[] dataSourceIds) throws Exception {
		throw noCaller();
	}

	public List<DeviceEx> getCityDataSourceLn(UserContext userContext, DataQuery dataQuery) throws Exception {
		throw noCaller();
	}

	public Map getServiceNameByCode(UserContext userContext, String clueCode) throws Exception {
		throw noCaller();
	}

	public Map getLocationAndAreaName(UserContext userContext, String clueCode) throws Exception {
		throw noCaller();
	}

	public List userRoleFlag(int userId, int flag) throws DaoException {
		throw noCaller();
	}

	public List<Voip> getMassListBySid(UserContext userContext, String sid, DataQuery dataQuery) throws Exception {
		throw noCaller();
	}

	public List<Voip> getCasesListBySid(UserContext userContext, String sid, DataQuery dataQuery) throws Exception {
		throw noCaller();
	}

	public List relateLongMsg(UserContext userContext, DataQuery dataQuery, Data data) throws DaoException {
		throw noCaller();
	}

	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
