package com.wx.vmind.system.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.DbmDaoTemplateExtend;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.SystemLogEx;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日志DAO：系统日志在 systemLog 表，设备日志在 deviceLog 表，阻断日志在 blockLog 表（三表同结构），
 * 查询时带出用户的帐号、姓名、城市（SystemLogEx）。
 * 查询条件（Map，LogAction 所传）：usersIds（逗号分隔）、ip（包含）、cityId、beginTime、endTime（yyyy-MM-dd HH:mm:ss）、
 * logDesc（描述包含）；设备、阻断日志另有 deviceName、protocolName、protocolId（描述包含）。userId、account 为当前用户，不作条件。
 * 按时间的三参数查询依次为 cityId、开始时间、结束时间。
 */
public class DbmLogDaoImpl extends DbmDaoTemplateExtend implements LogDao {

	private static final String SYSTEM_LOG = "systemLog";
	private static final String DEVICE_LOG = "deviceLog";
	private static final String BLOCK_LOG = "blockLog";

	private static final String COLUMNS = "systemLogId, usersId, roleName, loginIp, loginMac, logTime, description, account, name, cityId";

	private static final String INSERT = " (usersId, roleName, loginIp, loginMac, logTime, description) values (?, ?, ?, ?, ?, ?)";

	public void createSystemLog(SystemLog log) throws DaoException {
		// SourceAction passes no log for its rule and task changes
		if (log == null) {
			return;
		}
		executeUpdate(DbAppConfig.getMainDbId(), "insert into " + SYSTEM_LOG + INSERT, values(log));
	}

	public void createSystemLog(List logList) throws DaoException {
		if (logList == null || logList.isEmpty()) {
			return;
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object o : logList) {
			rows.add(values((SystemLog) o));
		}
		try {
			executeBatch(DbAppConfig.getMainDbId(), "insert into " + SYSTEM_LOG + INSERT, rows);
		} catch (SQLException e) {
			throw new DaoException("create system log failed", e);
		}
	}

	public void removeSystemLog(List logIdList) throws DaoException {
		if (logIdList == null) {
			return;
		}
		for (Object id : logIdList) {
			executeUpdate(DbAppConfig.getMainDbId(), "delete from " + SYSTEM_LOG + " where systemLogId = ?", id);
		}
	}

	/**
	 * 删除该时间之前的日志
	 */
	public void removeSystemLog(String times) throws DaoException {
		executeUpdate(DbAppConfig.getMainDbId(), "delete from " + SYSTEM_LOG + " where logTime < ?", toTime(times));
	}

	public PageData getLog(Page page, Map<String, String> log) throws DaoException {
		return getPage(SYSTEM_LOG, page, log);
	}

	public int getLogCount(String cityId, String startTime, String endTime) throws DaoException {
		return count(SYSTEM_LOG, conditions(cityId, startTime, endTime));
	}

	public List getLogByTime(Page page, String cityId, String startTime, String endTime) throws DaoException {
		return list(SYSTEM_LOG, page, conditions(cityId, startTime, endTime));
	}

	public PageData getDeviceLog(Page page, Map<String, String> log) throws DaoException {
		return getPage(DEVICE_LOG, page, log);
	}

	public int getDeviceLogCount(String cityId, String startTime, String endTime) throws DaoException {
		return count(DEVICE_LOG, conditions(cityId, startTime, endTime));
	}

	public List getDeviceLogByTime(Page page, String cityId, String startTime, String endTime) throws DaoException {
		return list(DEVICE_LOG, page, conditions(cityId, startTime, endTime));
	}

	public PageData getBlockLog(Page page, Map<String, String> log) throws DaoException {
		return getPage(BLOCK_LOG, page, log);
	}

	public int getBlockLogCount(String cityId, String startTime, String endTime) throws DaoException {
		return count(BLOCK_LOG, conditions(cityId, startTime, endTime));
	}

	public List getBlockLogByTime(Page page, String cityId, String startTime, String endTime) throws DaoException {
		return list(BLOCK_LOG, page, conditions(cityId, startTime, endTime));
	}

	private static Object[] values(SystemLog log) {
		Timestamp time = log.getLogTime() == null ? new Timestamp(System.currentTimeMillis()) : log.getLogTime();
		return new Object[] { log.getUsersId(), log.getRoleName(), log.getLoginIp(), log.getLoginMac(), time,
				log.getDescription() };
	}

	private static Map<String, String> conditions(String cityId, String startTime, String endTime) {
		Map<String, String> map = new java.util.HashMap<String, String>();
		map.put("cityId", cityId);
		map.put("beginTime", startTime);
		map.put("endTime", endTime);
		return map;
	}

	private PageData getPage(String table, Page page, Map<String, String> conditions) throws DaoException {
		if (page.getRowCount() <= 0) {
			page.setRowCount(count(table, conditions));
		}
		return new PageData(page, list(table, page, conditions));
	}

	private int count(String table, Map<String, String> conditions) throws DaoException {
		List<Object> params = new ArrayList<Object>();
		String sql = "select count(*) from " + from(table) + where(conditions, params);
		return getCount(DbAppConfig.getMainDbId(), sql, params.toArray());
	}

	/**
	 * 按时间倒序取 page 的一页
	 */
	private List list(String table, Page page, Map<String, String> conditions) throws DaoException {
		List<Object> params = new ArrayList<Object>();
		String sql = "select a.systemLogId, a.usersId, a.roleName, a.loginIp, a.loginMac, a.logTime, a.description,"
				+ " b.account, b.name, b.cityId from " + from(table) + where(conditions, params)
				+ " order by a.logTime desc, a.systemLogId desc";
		int pageNo = Math.max(page.getPage(), 1);
		int size = page.getPageSize() > 0 ? page.getPageSize() : Integer.MAX_VALUE / 2;
		params.add(pageNo * size);
		params.add((pageNo - 1) * size);
		sql = "select " + COLUMNS + " from (select t.*, rownum rn from (" + sql + ") t where rownum <= ?) where rn > ?";
		return executeQuery(DbAppConfig.getMainDbId(), SystemLogEx.class, sql, params.toArray());
	}

	private static String from(String table) {
		return table + " a left join users b on a.usersId = b.usersId";
	}

	private static String where(Map<String, String> c, List<Object> params) throws DaoException {
		StringBuilder sb = new StringBuilder(" where 1 = 1");
		if (c == null) {
			return sb.toString();
		}
		String usersIds = c.get("usersIds");
		if (notEmpty(usersIds)) {
			StringBuilder in = new StringBuilder();
			for (String id : usersIds.split(",")) {
				if (notEmpty(id)) {
					in.append(in.length() > 0 ? ", ?" : "?");
					params.add(Integer.valueOf(id.trim()));
				}
			}
			if (in.length() > 0) {
				sb.append(" and a.usersId in (").append(in).append(")");
			}
		}
		if (notEmpty(c.get("ip"))) {
			sb.append(" and a.loginIp like ?");
			params.add("%" + c.get("ip").trim() + "%");
		}
		String cityId = c.get("cityId");
		if (notEmpty(cityId) && !"0".equals(cityId.trim()) && !"-1".equals(cityId.trim())) {
			sb.append(" and b.cityId = ?");
			params.add(Integer.valueOf(cityId.trim()));
		}
		if (notEmpty(c.get("beginTime"))) {
			sb.append(" and a.logTime >= ?");
			params.add(toTime(c.get("beginTime")));
		}
		if (notEmpty(c.get("endTime"))) {
			sb.append(" and a.logTime <= ?");
			params.add(toTime(c.get("endTime")));
		}
		// 设备、阻断日志表无设备/协议列，设备名、协议名、协议编号按描述包含查
		for (String key : new String[] { "logDesc", "deviceName", "protocolName", "protocolId" }) {
			if (notEmpty(c.get(key))) {
				sb.append(" and a.description like ?");
				params.add("%" + c.get(key).trim() + "%");
			}
		}
		return sb.toString();
	}

	private static boolean notEmpty(String s) {
		return s != null && s.trim().length() > 0 && !"null".equals(s.trim());
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
	 */
	private static Timestamp toTime(String s) throws DaoException {
		String v = s == null ? "" : s.trim();
		try {
			String pattern = v.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
			return new Timestamp(new SimpleDateFormat(pattern).parse(v).getTime());
		} catch (ParseException e) {
			throw new DaoException("bad time: " + s, e);
		}
	}
}
