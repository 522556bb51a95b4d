package com.wx.vmind.stat.dao.impl;

import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.stat.dao.StatDao;
import com.wx.vmind.stat.domain.Stat;
import com.wx.vmind.stat.domain.StatDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 协议统计Dao: 按小时统计表 stat_protocol_hour 汇总
 */
public class DbmStatDaoImpl extends DbmDaoTemplate implements StatDao {

	/**
	 * 菜单 1,2,11,12 按小时, 31 按月, 其余按天
	 */
	static String getTimeFormat(int menuId) {
		if (menuId == 1 || menuId == 2 || menuId == 11 || menuId == 12)
			return "yyyy-mm-dd hh24";
		if (menuId == 31)
			return "yyyy-mm";
		return "yyyy-mm-dd";
	}

	static String getChartColumn(int menuId) {
		if (menuId == 1 || menuId == 2 || menuId == 11 || menuId == 12)
			return "chartHourTime";
		if (menuId == 31)
			return "chartMonthTime";
		return "chartDayTime";
	}

	/**
	 * 条件: 系统、对象、协议类型、时间段; 设备和协议为逗号分隔的串, 为空时不限
	 */
	private String where(List<Object> params, String deviceIds, int systemId, int objTypeId, int objId,
			int protocolTypeId, String protocolIds, Object beginTime, Object endTime) {
		StringBuilder sb = new StringBuilder(" from stat_protocol_hour t where t.systemId=? and t.statTime>=? and t.statTime<=?");
		params.add(systemId);
		params.add(beginTime);
		params.add(endTime);
		if (objTypeId > 0) {
			sb.append(" and t.objTypeId=? and t.objId=?");
			params.add(objTypeId);
			params.add(objId);
		}
		if (protocolTypeId > 0) {
			sb.append(" and t.protocolTypeId=?");
			params.add(protocolTypeId);
		}
		if (deviceIds != null && deviceIds.trim().length() > 0) {
			sb.append(" and instr(?, ',' || t.deviceId || ',')>0");
			params.add("," + deviceIds.trim() + ",");
		}
		if (protocolIds != null && protocolIds.trim().length() > 0) {
			sb.append(" and instr(?, ',' || t.protocolId || ',')>0");
			params.add("," + protocolIds.trim() + ",");
		}
		return sb.toString();
	}

	public List<Stat> getStatistics(String deviceIds, int systemId, int objTypeId, int objId, int protocolTypeId,
			String protocolIds, Timestamp beginTime, Timestamp endTime, int menuId, UserContext uc) throws Exception {
		List<Object> params = new ArrayList<Object>();
		String fmt = getTimeFormat(menuId);
		String sql = "select t.protocolId, sum(t.statCount) as count, to_char(t.statTime,'" + fmt + "') as "
				+ getChartColumn(menuId)
				+ ", to_char(min(t.statTime),'yyyy-mm-dd hh24:mi:ss') as beginTime, to_char(max(t.statTime),'yyyy-mm-dd hh24:mi:ss') as endTime"
				+ where(params, deviceIds, systemId, objTypeId, objId, protocolTypeId, protocolIds, beginTime, endTime)
				+ " group by t.protocolId, to_char(t.statTime,'" + fmt + "') order by t.protocolId, 3";
		return executeQuery(uc.getAllUserSystemPowerDbid(), Stat.class, sql, params.toArray());
	}

	public List<StatDetail> getDetail(int systemId, int objTypeId, int objId, int protocolTypeId, String protocolId,
			String beginTime, String endTime, int rank, UserContext uc) throws Exception {
		List<Object> params = new ArrayList<Object>();
		String sql = "select t.protocolChara, sum(t.statCount) as count"
				+ where(params, null, systemId, objTypeId, objId, protocolTypeId, protocolId,
						Timestamp.valueOf(full(beginTime, " 00:00:00")), Timestamp.valueOf(full(endTime, " 23:59:59")))
				+ " group by t.protocolChara order by 2 desc";
		return executeQuery(uc.getAllUserSystemPowerDbid(), StatDetail.class, sql, params.toArray());
	}

	/**
	 * 只有日期的时间补足时分秒
	 */
	static String full(String time, String tail) {
		time = time.trim();
		if (time.length() == 10)
			return time + tail;
		if (time.length() == 13)
			return time + ":00:00";
		if (time.length() == 16)
			return time + ":00";
		return time;
	}

	@Override
	public <T> T callDao(T t, Object... params) {
		return null;
	}
}
