/*
 * Builds SQL text and stored-procedure calls for a tree of cities, cases, targets and clues, and
 * for the data counts under them. It runs them through the executors inherited from
 * DbmDaoTemplate, against the main database or the database ids the UserContext returns.
 * getClueArray and getCasesDistrList turn the user's business id, privileges, remote flag and
 * ObjectStat node into clue lists or child nodes. The data methods pass clue ids as an Oracle
 * array of type myTableType to cases_pkg procedures. Caller status strings always pass through
 * toStatusList before they are spliced into SQL.
 */
package com.wx.vmind.data.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.GroupBy;
import com.wx.dbm.param.OrderBy;
import com.wx.dbm.param.PageParam;
import com.wx.dbm.param.PageType;
import com.wx.dbm.param.SortType;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.CasesDataDao;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.domain.data.Data;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

public class CasesDataDaoImpl extends DbmDaoTemplate implements CasesDataDao {


	@Override
	public <T> T callDao(T t, Object... dao) {
		return null;
	}

	/**
	 * 获取线索集合
	 * 1，选择案件, 集合中包含案件下的所有线索
	 * 2，选择目标, 集合中包含目标下的所有线索
	 * 3，其余情况, 集合中包含当前用户可见案件下的所有线索
	 * */
	@Override
	public List getClueArray(UserContext uc, ObjectStat param) throws Exception {
		StringBuffer sb = new StringBuffer();
		// Business ids 3 and 20 are limited to cases linked to the user in usersCases, and 4 may
		// get a further group restriction; any other id uses the system and city filters only.
		int businessId = ConvertUtils.toInt(uc.getBusinessId());
		// For example, " 1, 2" becomes "1,2", while an empty or null string becomes "null", so
		// "status in (null)" matches no row.
		String statusStr = toStatusList(param.getStatusStr());
		sb.append("select clueId, casesId, objectsId , cityId from clue where ");
		// The visible-cases filter is used for objectId -1, for a positive objectId when
		// remoteFlag is 2, and for objectType 0. Otherwise the objectType picks a single case or
		// target, or for objectType 4 a single clue.
		if (param.getObjectId() == -1 || (param.getObjectId() > 0 && param.getRemoteFlag() == 2) || param.getObjectType() == 0) {
			//获取登录用户能看到的当前所有案件id集合
			if (businessId == 3 || businessId == 20) {
				//如果是故侦查人员, 协查人员, 那么不需要判断cityId
				sb.append(" casesId in (select distinct(d.casesId) from cases d, usersCases e ");
				// Joining usersCases on the user id keeps only cases assigned to this user, with
				// no city condition.
				sb.append(new StringBuilder(" where d.systemId = ").append(uc.getSystemId()).append(" and e.usersId=").append(uc.getUsersId()).toString());
				sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").append("  and d.casesId = e.casesId").toString());
				sb.append(")");
			} else {
				sb.append(new StringBuilder(" casesId in (select distinct(d.casesId) from cases d where d.systemId = ").append(uc.getSystemId()).toString());
				sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").toString());
				//按权限限制为用户所在组的案件
				if (businessId == 4) {
					// isValid is negated into flag and tested as !flag, so the group-membership
					// restriction is appended exactly when the user holds the
					// opcustom.approvegroupcase operation.
					int rescode = PrivilegeUtils.getRescode("userPrivate");
					int opcode = PrivilegeUtils.getOpcode(rescode, "opcustom.approvegroupcase");
					boolean flag;
					try {
						flag = PrivilegeUtils.isValid(-1, uc.getUsers().getUsersId(), rescode, -1L, opcode);
						flag = !flag;
					} catch (Exception e) {
						// A privilege-check failure becomes a DaoException, so the query is never
						// run without its group filter.
						throw new DaoException("PrivilegeUtils.isValid", e);
					}
					if (!flag) {
						sb.append(new StringBuilder(" and casesId in (select casesid from cases where groupsid in (select groupsid from groupsusers where usersid =").append(uc.getUsers().getUsersId()).append(") ) ").toString());
					}
				}
				// Power 999999 with remoteFlag 2 shows every other city and excludes the user's
				// own; anything else keeps only the user's city. Both branches end with ")", which
				// closes the casesId subquery opened at the start of this branch.
				if (uc.hasPower(999999) && param.getRemoteFlag() == 2) {
					//跨地市查看, 排除本地市
					sb.append(new StringBuilder(" and d.cityId!=").append(uc.getUsers().getCityId()).append(") ").toString());
				} else {
					sb.append(new StringBuilder(" and d.cityId = ").append(uc.getUsers().getCityId()).append(") ").toString());
				}
			}
		} else if (param.getObjectType() == 1) {
			//案件, 返回该案件下所有线索
			sb.append(new StringBuilder(" casesId = ").append(param.getObjectId()).toString());
		} else if (param.getObjectType() == 2 || param.getObjectType() == 3) {
			//目标, 返回该目标下所有线索
			sb.append(new StringBuilder(" objectsId = ").append(param.getObjectId()).toString());
		} else if (param.getObjectType() == 4) {
			sb.append(new StringBuilder(" clueId = ").append(param.getObjectId()).append(" ").toString());
		}
		// The clue's own status is filtered too, in addition to the status of its case.
		sb.append(new StringBuilder("and status in (").append(statusStr).append(")").toString());
		sb.append(" order by cityId desc, casesId desc, objectsId desc , clueId desc ");
		// Rows map to ClueEx, newest ids first within each city, case and target.
		return executeQuery(DbAppConfig.getMainDbId(), ClueEx.class, sb.toString());
	}

	/**
	 * 获取指定地市, 案件, 目标下的所有子节点
	 * */
	@Override
	public List getCasesDistrList(UserContext uc, ObjectStat param) throws Exception {
		StringBuffer sb = new StringBuffer();
		String cityWhere = "";
		String cityIdStr = String.valueOf(uc.getUsers().getCityId());
		// The first two digits of the city id stand for the province. A user city of 3201 gives
		// "32", so the remote filter matches cities like '32%' except 3201.
		String provinceFlag = cityIdStr.substring(0, 2);
		if (uc.hasPower(999999) && param.getRemoteFlag() == 2) {
			//跨地市查看, 同省的其他地市
			cityWhere = (new StringBuilder(" and d.cityId like '").append(provinceFlag).append("%' and d.cityId!=").append(uc.getUsers().getCityId()).toString());
		} else {
			cityWhere = new StringBuilder(" and d.cityId = ").append(uc.getUsers().getCityId()).toString();
		}

		int businessId = ConvertUtils.toInt(uc.getBusinessId());
		String statusStr = toStatusList(param.getStatusStr());

		int remoteFlag = param.getRemoteFlag();
		// In remote mode, objectId -1 lists the cities that have clues as objectType 0 nodes. A
		// city node (objectType 0) lists the cases that have clues in that city. Other node types
		// build nothing here.
		if (uc.hasPower(999999) && remoteFlag == 2) {
			if (param.getObjectId() == -1) {
				// Joining clue and using distinct gives one row per city that has at least one
				// clue in the requested statuses.
				sb.append("select distinct d.cityId as objectId , 0 as objectType , d.policName as objectName from citypolic d , clue e where ");
				sb.append(" d.cityId = e.cityId and ");
				sb.append(new StringBuilder(" d.cityId like '").append(provinceFlag).append("%' and d.cityId!=").append(uc.getUsers().getCityId()).toString());
				sb.append(new StringBuilder(" and e.status in (").append(statusStr).append(") ").toString());
				sb.append(" order by d.cityId");
			} else {
				if (param.getObjectType() == 0) {
					sb.append("select d.casesId as objectId , 1 as objectType , name as objectName from cases d where ");
					sb.append(new StringBuilder(" casesId in (select distinct(d.casesId) from clue d where d.systemId = ").append(uc.getSystemId()).toString());
					sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").toString());
					sb.append(new StringBuilder(" and d.cityId = ").append(param.getObjectId()).toString());
					sb.append(")");
					sb.append(" order by d.casesId desc");
				}
			}
		} else {
			// In local mode, the root (-1) or a city node lists case nodes as objectType 1.
			if (param.getObjectId() == -1 || (param.getObjectId() > 0 && param.getObjectType() == 0)) {
				//0类型时，获取当前用户下所有的案件id
				sb.append("select d.casesId as objectId , 1 as objectType , name as objectName from cases d where ");
				if (businessId == 3 || businessId == 20) {
					//如果是故侦查人员, 协查人员, 那么不需要判断cityId
					sb.append(" casesId in (select distinct(d.casesId) from cases d, usersCases e , clue f ");
					sb.append(new StringBuilder(" where d.casesid = f.casesid and d.casesid = e.casesid and d.systemId = ").append(uc.getSystemId()).append(" and e.usersId=").append(uc.getUsersId()).toString());
					sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").append("  and d.casesId = e.casesId").toString());
					sb.append(")");
				} else {
					// Case ids are drawn from the clue table, so a case appears only if it has
					// clues in the status set; cityWhere then applies the local or remote city
					// rule.
					sb.append(new StringBuilder(" casesId in (select distinct(d.casesId) from clue d where d.systemId = ").append(uc.getSystemId()).toString());
					sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").toString());
					sb.append(cityWhere);
					//按权限限制为用户所在组的案件
					if (businessId == 4) {
						int rescode = PrivilegeUtils.getRescode("userPrivate");
						int opcode = PrivilegeUtils.getOpcode(rescode, "opcustom.approvegroupcase");
						boolean flag;
						try {
							flag = PrivilegeUtils.isValid(-1, uc.getUsers().getUsersId(), rescode, -1L, opcode);
							flag = !flag;
						} catch (Exception e) {
							throw new DaoException("PrivilegeUtils.isValid", e);
						}
						if (!flag) {
							sb.append(new StringBuilder(" and casesId in (select casesid from cases where groupsid in (select groupsid from groupsusers where usersid =").append(uc.getUsers().getUsersId()).append(") ) ").toString());
						}
					}
					// Closes the casesId subquery after the optional group filter has been added
					// inside it.
					sb.append(")");
				}
				sb.append(" order by d.casesId desc");
			}
		}

		// A case node returns its targets that have clues, plus the clues attached to no target
		// (objectsId 0), tagged objectType 4 so they act as clue leaves.
		if (param.getObjectType() == 1) {
			//案件下的目标, 以及不属于任何目标的线索
			sb.append(" select distinct d.objectsId as objectId , d.objectType , d.name as objectName from objects d, clue e where ");
			sb.append(new StringBuilder(" d.objectsId = e.objectsId and d.casesId = ").append(param.getObjectId()).toString());
			sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").toString());
			sb.append(new StringBuilder(" and e.status in (").append(statusStr).append(")").toString());
			sb.append(" union all ");
			sb.append("select d.clueId as objectId , 4 as objectType , d.name as objectName from clue d where ");
			sb.append(new StringBuilder(" d.casesId = ").append(param.getObjectId()).append(" and d.objectsId = 0 ").toString());
			sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").toString());
			sb.append(" order by objectId desc ");
		} else if (param.getObjectType() == 2 || param.getObjectType() == 3) {
			//目标下的线索
			sb.append("select d.clueId as objectId , 4 as objectType , d.name as objectName from clue d where ");
			sb.append(new StringBuilder(" d.objectsId = ").append(param.getObjectId()).toString());
			sb.append(new StringBuilder(" and d.status in (").append(statusStr).append(")").toString());
			sb.append(" order by clueId desc ");
		}
		return executeQuery(DbAppConfig.getMainDbId(), ObjectStat.class, sb.toString());
	}

	/**
	 * 调用存储过程统计各节点下的数据量
	 * */
	@Override
	public List getCasesDistrCountList(UserContext uc, ObjectStat param) throws DaoException, Exception {
		int[] dbId = uc.getAllUserSystemByProtocol(-1);
		// Nothing is counted without device ids, or when the user has an empty database-id array.
		if ((Validators.isNull(param.getDeviceIds())) || (dbId != null && dbId.length == 0)) {
			return new ArrayList();
		}
		GroupBy[] groups = new GroupBy[1];
		OrderBy[] orders = new OrderBy[3];
		try {
			// "count" is the group-by column handed to executeProcQueryByGroup.
			groups[0] = GroupBy.valueOf("count");
			// Clue nodes (type 4) sort ascending by id and all other nodes descending; readFlag
			// and status then order the rows within each node.
			if (param.getObjectType() == 4) {
				orders[0] = OrderBy.valueOf("objectId", SortType.ASC);
			} else {
				orders[0] = OrderBy.valueOf("objectId", SortType.DESC);
			}
			orders[1] = OrderBy.valueOf("readFlag", SortType.ASC);
			orders[2] = OrderBy.valueOf("status", SortType.ASC);
		} catch (SQLException e) {
			throw new DaoException(e);
		}

		String procName = "cases_pkg.stat_cases_data ";
		// The positional arguments must follow the parameter order of cases_pkg.stat_cases_data.
		return executeProcQueryByGroup(dbId, ObjectStat.class, procName, groups, orders,
				uc.getSystemId(), new CallableOracleArrayParam("myTableType", param.getClueIdArr()),
				param.getDeviceIds(), param.getObjectType());
	}

	@Override
	public List getProtocolDistrList(UserContext uc, ObjectStat param) throws DaoException, Exception {
		int[] dbId = uc.getAllUserSystemByProtocol(-1);
		if (dbId == null || (dbId != null && dbId.length == 0)) {
			System.out.println("dbId is null");
			return new ArrayList();
		}
		// Gives per protocol-type counts for one clue, split by readFlag and status. The join with
		// clue limits it to the current system, and objectType -1 marks protocol-type nodes.
		String sql = new StringBuilder("select a.protocolTypeId as objectId, -1 as objectType, a.name as objectName, a.readFlag, a.status, a.count ").append("from protocoltype_stat a, clue b where a.clueId = b.clueId and a.clueId = ").append(param.getObjectId()).append(" and b.systemId = ").append(uc.getSystemId()).append(" ").append("order by a.protocolTypeId desc, a.readFlag, a.status").toString();
		return executeQuery(dbId, ObjectStat.class, sql);
	}

	@Override
	public List getDataList(UserContext uc, DataQuery param, Page page) throws DaoException, Exception {
		if (Validators.isNull(param.getDeviceIds())) {
			return new ArrayList();
		}
		String beanName = Data.getBeanName(param.getProtocolTypeId());

		// For example, group 3, currGroup 2 and groupPageSize 100 give a NEXT fetch of 101 rows.
		// When group is less than currGroup, 100 rows are fetched as PRIOR.
		PageType pageType = PageType.PRIOR;
		int groupPageSize = page.getGroupPageSize();
		if (page.getGroup() >= page.getCurrGroup()) {
			groupPageSize += 1;
			pageType = PageType.NEXT;
		}

		OrderBy[] orders = new OrderBy[1];
		try {
			orders[0] = OrderBy.valueOf("dataId", SortType.DESC);
		} catch (SQLException e1) {
			throw new DaoException(e1);
		}
		PageParam pageParam = PageParam.valueOf(pageType, groupPageSize);
		String procName = "cases_pkg.get_page_data ";
		// The row class is chosen from the protocol type through its bean name, so each protocol
		// type maps into its own Data subclass.
		Class clazz = Data.getClassByBeanName(beanName);
		// Database ids are looked up per protocol type here, unlike the -1 lookup used for
		// counting.
		int[] dbId = uc.getAllUserSystemByProtocol(param.getProtocolTypeId());
		if (dbId == null || (dbId != null && dbId.length == 0)) {
			System.out.println("dbId is null treeId is , datalist dbid is null");
			return new ArrayList();
		}
		// The last argument passes objectIds only when no clue array is given and readClueFlag is
		// empty; otherwise the procedure gets null.
		return executeProcQueryByOrder(dbId, clazz, procName, orders, pageParam,
				uc.getSystemId(), ConvertUtils.toString(param.getProtocolTypeId()),
				param.getProtocolIds(), page.getCurrGroup(), page.getGroup(), groupPageSize,
				new CallableOracleArrayParam("myTableType", param.getClueIdArr()),
				param.getDeviceIds(), param.getStatus(), param.getReadFlag(), param.getBeginTime(), param.getEndTime(),
				param.getKeyValue(), param.getSort(), param.getSortFieldValue(),
				param.getClueIdArr() == null && !StringUtils.isNotEmpty(param.getReadClueFlag()) ? param.getObjectIds() : null
																																														);
	}

	@Override
	public List getDataCount(UserContext uc, DataQuery param, Page page) throws DaoException, Exception {
		// All four filters are required; if any is missing, the result is an empty list.
		if (Validators.isNull(param.getDeviceIds()) || Validators.isNull(param.getQueryProtocolTypeIds()) || Validators.isNull(param.getQueryProtocolIds()) || Validators.isNull(param.getClueIdArr())) {
			return new ArrayList();
		}
		// Database ids come from getAllSystemTypeDbid, not from the per-protocol lookup that the
		// other methods use.
		int[] dbId = uc.getAllSystemTypeDbid(11);
		if (dbId == null || (dbId != null && dbId.length == 0)) {
			System.out.println("dbId is null");
			return new ArrayList();
		}
		int objectFlag = 1;
		if (ConvertUtils.toInt(uc.getBusinessId()) == 6) {
			objectFlag = 0;
		}
		GroupBy[] groups = new GroupBy[1];
		try {
			groups[0] = GroupBy.valueOf("count");
		} catch (SQLException e) {
			throw new DaoException(e);
		}
		String procName = "cases_pkg.get_page_data_count ";
		// The arguments must match the parameter order of cases_pkg.get_page_data_count. Rows are
		// grouped on count as in getCasesDistrCountList.
		return executeProcQueryByGroup(dbId, ObjectStat.class, procName, groups,
				uc.getSystemId(), param.getQueryProtocolTypeIds(),
				param.getQueryProtocolIds(),
				new CallableOracleArrayParam("myTableType", param.getClueIdArr()),
				param.getDeviceIds(), param.getStatus(), param.getReadFlag(),
				param.getBeginTime(), param.getEndTime()
																										);
	}

	@Override
	public List getDataInfo(UserContext uc, DataQuery param, Page page) throws DaoException {
		String beanName = Data.getBeanName(param.getProtocolTypeId());
		int objectFlag = 1;
		if (ConvertUtils.toInt(uc.getBusinessId()) == 6) {
			objectFlag = 0;
		}
		String procName = "get_page_data ";
		Data.getClassByBeanName(beanName);
		return null;
	}

	@Override
	public List getDataProtocolList(int systemId) throws DaoException {
		// Lists each protocol enabled for the system with its protocol-type name, ordered by type
		// and then protocol id, from the main database.
		String sql = new StringBuilder("select b.protocolTypeId, c.name as protocolTypeName, a.protocolid , b.name as protocolName").append(" from systemprotocol a, ").append(" protocol b ,").append(" protocoltype c").append(" where a.protocolid = b.protocolid and b.protocolTypeId = c.protocolTypeId and a.systemId=").append(systemId).append(" ").append("order by b.protocolTypeId, a.protocolid").toString();
		return executeQuery(DbAppConfig.getMainDbId(), DataProtocol.class, sql);
	}

	@Override
	public void changeStatusAll(UserContext uc, DataQuery param, int newStatus)
	throws DaoException, Exception {
		String procName = "cases_pkg.process_data ";
		// newStatus is sent to cases_pkg.process_data. It goes with the same protocol, clue,
		// device, status, read-flag and time filters that getDataList takes, plus categoryId.
		executeProcUpdate(uc.getAllUserSystemByProtocol(-1), procName,
				uc.getSystemId(), param.getProtocolTypeId(),
				param.getProtocolIds(), newStatus,
				new CallableOracleArrayParam("myTableType", param.getClueIdArr()),
				param.getDeviceIds(), param.getStatus(), param.getReadFlag(), param.getBeginTime(), param.getEndTime(),
				param.getCategoryId());
	}

	/**
	 * Splits on commas, and StringTokenizer skips empty tokens, so "1,,2" yields ["1","2"]. A null
	 * input throws inside the try and is swallowed, giving an empty list.
	 */
	protected List<String> convertIdsToList(String ids) {
		List<String> list = new ArrayList<String>();
		try {
			StringTokenizer st = new StringTokenizer(ids, ",");
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
		} catch (Exception e) {
			//do not handle exception
		}
		return list;
	}

	private String toStatusList(String statusStr) {
		StringBuilder sb = new StringBuilder();
		for (String s : convertIdsToList(statusStr)) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			// Each token is trimmed and parsed as a long, so a non-numeric token throws
			// NumberFormatException to the caller instead of reaching the SQL.
			sb.append(Long.parseLong(s.trim()));
		}
		return sb.length() > 0 ? sb.toString() : "null";
	}

	@Override
	public List getAllCasesAmount(HttpServletRequest request) throws DaoException {
		// getSession(true) creates a session if none exists; the UserContext must already be
		// stored under "UserContext".
		HttpSession session = request.getSession(true);
		UserContext uc = (UserContext) session.getAttribute("UserContext");
		// Counts the cases in the user's city per status and group, with the group name taken from
		// a scalar subquery. Statuses 0, 60 and 70 are left out.
		String sql = new StringBuilder("select (select name from groups where groups.cityid=").append(uc.getUsers().getCityId()).append(" and groups.groupsid = cases.groupsid) name,groupsid, status,count(*) casescount from cases where cityid=").append(uc.getUsers().getCityId()).append(" and status <> 0 and status <> 60 and status <> 70 group by status, groupsid").toString();
		DbmQueryParam queryParam = new DbmQueryParam();
		queryParam.setProc(false);
		queryParam.setDbIds(DbAppConfig.getMainDbId());
		queryParam.setSql(sql);
		// Rows come back as HashMaps rather than a domain bean.
		queryParam.setBeanClass(HashMap.class);
		return executeQuery(queryParam);
	}

	@Override
	public List getAllCluesAmount(HttpServletRequest request) throws DaoException {
		HttpSession session = request.getSession(true);
		UserContext uc = (UserContext) session.getAttribute("UserContext");
		// Counts clues per status and case, excluding casesid 0 and statuses 0, 60 and 70. The
		// group name and id are looked up through each clue's case, with the user's city applied
		// in those subqueries.
		String sql = new StringBuilder("select (select groups.name   from groups, cases where cases.cityid=").append(uc.getUsers().getCityId()).append(" and groups.groupsid = cases.groupsid  and cases.casesid = clue.casesid) name,(select groups.groupsid   from groups, cases where groups.cityid=").append(uc.getUsers().getCityId()).append(" and groups.groupsid = cases.groupsid  and cases.casesid = clue.casesid) groupsid, count(*) cluecount, status from clue where clue.casesid <> 0  and clue.status <> 0 and clue.status <> 60 and clue.status <>70 group by status, casesid").toString();
		DbmQueryParam queryParam = new DbmQueryParam();
		queryParam.setProc(false);
		queryParam.setDbIds(DbAppConfig.getMainDbId());
		queryParam.setSql(sql);
		queryParam.setBeanClass(HashMap.class);
		return executeQuery(queryParam);
	}
}
