/*
 * Reads and updates alarm data and per-user task messages for the current user. The alarm methods
 * call stored procedures in the cases_pkg package through the inherited DbmDaoTemplate helpers.
 * Each procedure call runs on the database ids that UserContext gives for the user's systems, and
 * the helpers merge, group or order the rows. The task-message methods run SQL with bound
 * parameters on the main database. They always filter by the user id and role id taken from
 * UserContext. The class has no fields, so every call depends only on its arguments.
 */
package com.wx.vmind.data.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.param.FunctionType;
import com.wx.dbm.param.GroupBy;
import com.wx.dbm.param.OrderBy;
import com.wx.dbm.param.PageParam;
import com.wx.dbm.param.PageType;
import com.wx.dbm.param.SortType;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.AlarmDataDao;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.data.domain.PageAlarmEx;
import com.wx.vmind.domain.data.Data;
import com.wx.vmind.system.domain.GlobalTaskMsg;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class AlarmDataDaoImpl extends DbmDaoTemplate implements AlarmDataDao {
	
	@Override
	public List getDataList(UserContext uc, DataQuery dataQuery, Page page) throws DaoException, Exception {
		// An empty list comes back without touching any database when the user has no systems for
		// this protocol type, whether the lookup gives null or an empty array.
		int[] dbId = uc.getAllUserSystemByProtocol(dataQuery.getProtocolTypeId());
		if (dbId == null || dbId != null && dbId.length == 0){
			return new ArrayList();
		}
		String beanName = Data.getBeanName(dataQuery.getProtocolTypeId());
		int objectFlag = 1;
		if (ConvertUtils.toInt(uc.getBusinessId()) == 6){
			objectFlag = 0;
		}
		PageType pageType = PageType.PRIOR;
		int groupPageSize = page.getGroupPageSize();
		// Paging example: with groupPageSize 50, group 3 and currGroup 2, the request becomes NEXT
		// with 51 rows. With group 1 and currGroup 2 it stays PRIOR with 50 rows. The same
		// adjusted size is passed to the procedure as well as to PageParam.
		if (page.getGroup() >= page.getCurrGroup()){
			groupPageSize += 1;
			pageType = PageType.NEXT;
		}
		OrderBy[] orders = null;
		try {
			// OrderBy.valueOf declares SQLException, so it is wrapped in DaoException to keep the
			// method's exception contract.
			orders = new OrderBy[] {OrderBy.valueOf("dataId", SortType.DESC)};
		} catch (SQLException e) {
			throw new DaoException(e);
		}
		PageParam param = PageParam.valueOf(pageType, groupPageSize);

		String procName = "cases_pkg.get_alarm_data ";
		Class clazz = Data.getClassByBeanName(beanName);

		// The argument order must match the parameter list of cases_pkg.get_alarm_data. The clue
		// ids go in as an Oracle array bound under the type name clueArray, not as a scalar.
		return executeProcQueryByOrder(dbId, clazz, procName, orders, param, uc.getSystemId(), 
				dataQuery.getProtocolTypeId(), dataQuery.getProtocolId(), page.getCurrGroup(), page.getGroup(), groupPageSize, 
				new CallableOracleArrayParam("clueArray", dataQuery.getClueIdArr()), 
				dataQuery.getStatus(), dataQuery.getReadFlag(), dataQuery.getKeyValue(),dataQuery.getPageFlag(), 
				dataQuery.getSort(), dataQuery.getSortFieldName(), dataQuery.getSortFieldValue(), 
				dataQuery.getSortFieldType(), dataQuery.getMaxKeyId(), dataQuery.getMinKeyId(), dataQuery.getUpdateFlag(),dataQuery.getSessionId());
	}
	
	@Override
	public List<ObjectStat> getDataCount(UserContext uc, ObjectStat objectStat)
			throws DaoException, Exception {

		GroupBy[] groups = null;
		try {
			// Rows from every database are reduced to the smallest minKeyId and the largest
			// maxKeyId. They are then sorted by protocol type and protocol, both ascending.
			groups = new GroupBy[] { GroupBy.valueOf("minKeyId", FunctionType.MIN),
					GroupBy.valueOf("maxKeyId", FunctionType.MAX)};
		} catch (SQLException e) {
			throw new DaoException(e);
		}
		OrderBy[] orders = null;
		try {
			orders = new OrderBy[] { OrderBy.valueOf("protocolTypeId", SortType.ASC),
					OrderBy.valueOf("protocolId", SortType.ASC)};
		} catch (SQLException e) {
			throw new DaoException(e);
		}

		String procName = "cases_pkg.get_alarm_minmax ";
		// The database ids come from getAllUserSystemByProtocol(-1) rather than from a specific
		// protocol type. The clue ids are bound as an Oracle array named clueArray.
		return executeProcQueryByGroup(uc.getAllUserSystemByProtocol(-1), ObjectStat.class, procName, groups, orders, new Object[] {
				uc.getSystemId(),
				new CallableOracleArrayParam("clueArray", objectStat.getClueIdArr()) });
	}

	@Override
	public List getDataInfo(UserContext uc, DataQuery dataQuery, Page page) throws DaoException {

		String beanName = Data.getBeanName(dataQuery.getProtocolTypeId());
		int objectFlag = 1;
		if (ConvertUtils.toInt(uc.getBusinessId()) == 6){
			objectFlag = 0;
		}
		GroupBy[] groups = null;
		try {
			groups = new GroupBy[] { GroupBy.valueOf("count")};
		} catch (SQLException e) {
			throw new DaoException(e);
		}
		String procName = "cases_pkg.get_alarm_data ";
		Class clazz = Data.getClassByBeanName(beanName);

		return null;
	}
	
	@Override
	public List getDataProtocolList(int systemId) throws DaoException {
		
		// systemId is an int, so concatenating it cannot add anything but digits to the SQL. Rows
		// are ordered by protocol type, then protocol id.
		String sql = "select b.protocolTypeId, c.name as protocolTypeName," +
				" a.protocolid , b.name as protocolName from systemprotocol a, " +
				" protocol b , protocoltype c where a.protocolid = b.protocolid " +
				"and b.protocolTypeId = c.protocolTypeId and a.systemId=" + systemId +" "
				+ "order by b.protocolTypeId, a.protocolid";
		return executeQuery(DbAppConfig.getMainDbId(), DataProtocol.class, sql);
	}

	@Override
	public void changeStatusAll(UserContext uc, DataQuery dataQuery,
			int status) throws DaoException, Exception {
		
		String beanName = Data.getBeanName(dataQuery.getProtocolTypeId());
		int objectFlag = 1;
		// objectFlag is passed to the procedure: 0 when the business id converts to 6, and 1 for
		// every other value, including one that converts to something else.
		if (ConvertUtils.toInt(uc.getBusinessId()) == 6){
			objectFlag = 0;
		}
		String procName = "cases_pkg.process_data ";
		
		// Runs cases_pkg.process_data on each database for the user's systems of this protocol
		// type. The new status is followed by the query's current status, read flag and time range
		// as filters.
		executeProcUpdate(uc.getAllUserSystemByProtocol(dataQuery.getProtocolTypeId()), procName, uc.getSystemId(), dataQuery.getProtocolTypeId(), dataQuery.getProtocolId(), status
				, dataQuery.getObjectId(), dataQuery.getObjectType(), objectFlag, dataQuery.getStatus(), dataQuery.getReadFlag(), dataQuery.getBeginTime(), dataQuery.getEndTime(),dataQuery.getCategoryId());
	}
	@Override
	public List<PageAlarmEx> getAlarmBar(UserContext uc, DataQuery dataQuery)
			throws DaoException, Exception {
		int[] clueIds = dataQuery.getClueIdArr();
		// The database ids are looked up by system type 11 rather than by protocol. Either an
		// empty database list or an empty clue list short-circuits to an empty list.
		int[] dbId = uc.getAllSystemTypeDbid(11);
		if (dbId == null || dbId != null && dbId.length == 0){
			return new ArrayList();
		}
		if(clueIds.length == 0){
			return new ArrayList();
		}
		GroupBy[] groups = null;
		try {
			groups = new GroupBy[] { GroupBy.valueOf("count")};
		} catch (SQLException e) {
			throw new DaoException(e);
		}
		String procName = "cases_pkg.get_alarm_count ";
		// Per-database counts are summed by the count group. The clue ids are bound as an Oracle
		// array of type myTableType.
		return executeProcQueryByGroup(dbId, PageAlarmEx.class, procName, groups, uc.getSystemId(),
		new CallableOracleArrayParam("myTableType", clueIds));
	}
	@Override
	public void addTaskMessage(UserContext uc, GlobalTaskMsg task)
			throws Exception {
		// The insert time is stamped only on a non-null task, but createEntity is called either
		// way.
		if(task != null){
			task.setInsTime(new Timestamp(new java.util.Date().getTime()));
		}
		createEntity(DbAppConfig.getMainDbId(), task);
	}
	@Override
	public void changeTaskMessageName(UserContext uc,Global.TASKTYPE type,String newName,long taskId)  throws Exception {
		// With a null type nothing is updated. Only the row matching the task id, user, role and
		// type name is renamed.
		if(type == null) return;
		String sql = " update "+ GlobalTaskMsg.getTableName() +" t set t.taskName= ? where t.taskId = ? and t.usersId=? and t.roleId=? and t.TASKTYPE=? ";
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		param.setSqlParamValues(newName,taskId,ConvertUtils.toInt(uc.getUsersId()),ConvertUtils.toInt(uc.getRoleId()),type.name());
		this.executeUpdate(param);
	}
	@Override
	public List<GlobalTaskMsg> getTaskMessage(UserContext uc) throws Exception {
		// Returns only unread messages (readFlag=0), newest first.
		String sql = " select * from "+ GlobalTaskMsg.getTableName()+" t where t.usersId=? and t.roleId=? and t.readFlag=0 order by t.insTime desc ";
		DbmQueryParam<GlobalTaskMsg> param = new DbmQueryParam<GlobalTaskMsg>();
		param.setBeanClass(GlobalTaskMsg.class);
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		param.setSqlParamValues(ConvertUtils.toInt(uc.getUsersId()),ConvertUtils.toInt(uc.getRoleId()));
		return this.executeQuery(param);
	}
	@Override
	public List<GlobalTaskMsg> getAllTaskMessage(UserContext uc)
			throws Exception {
		// The inner query puts unread messages first and newest first within each group. rownum is
		// applied to the sorted result, so at most 99 rows come back.
		String sql = "select * from (select * from "+ GlobalTaskMsg.getTableName()+" t where t.usersId=? and t.roleId=? order by t.readflag asc,t.insTime desc ) where rownum < 100";
		DbmQueryParam<GlobalTaskMsg> param = new DbmQueryParam<GlobalTaskMsg>();
		param.setBeanClass(GlobalTaskMsg.class);
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		param.setSqlParamValues(ConvertUtils.toInt(uc.getUsersId()),ConvertUtils.toInt(uc.getRoleId()));
		return this.executeQuery(param);
	}
	@Override
	public List<GlobalTaskMsg> getTaskMessageByIds(UserContext uc, String... msgId)  throws Exception {
		String ids= "";
		String[] use = null;
		// When no id survives filtering, the IN clause is left out, and the query returns every
		// unread message for the user and role. For example, {"","3","x","5"} becomes " and
		// globalTaskMsgId in(3,5) ".
		use = splitEmpty(msgId);
		if(use != null && use.length > 0) {
			ids = " and globalTaskMsgId in("+StringUtils.join(use, ',')+") ";
		}
		String sql = " select * from "+ GlobalTaskMsg.getTableName()+" t where t.usersId=? and t.roleId=? and t.readFlag=0 "+ids+" order by t.insTime desc ";
		DbmQueryParam<GlobalTaskMsg> param = new DbmQueryParam<GlobalTaskMsg>();
		param.setBeanClass(GlobalTaskMsg.class);
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		param.setSqlParamValues(ConvertUtils.toInt(uc.getUsersId()),ConvertUtils.toInt(uc.getRoleId()));
		return this.executeQuery(param);
	}
	@Override
	public void readGlobalTaskMsg(UserContext uc, long msgId) throws Exception {
		// Marks one message as read and sets readTime to the database time, but only for the
		// current user and role. msgId is narrowed to int before binding.
		if(!Validators.isNull(msgId)) {
			String sql = " update "+ GlobalTaskMsg.getTableName()+" t set t.readFlag=1,t.readTime=sysdate where t.usersId=? and t.roleId=? and t.globalTaskMsgId=?  ";
			DbmUpdateParam param = new DbmUpdateParam();;
			param.setDbIds(DbAppConfig.getMainDbId());
			param.setSql(sql);
			param.setSqlParamValues(ConvertUtils.toInt(uc.getUsersId()),ConvertUtils.toInt(uc.getRoleId()),ConvertUtils.toInt(msgId));
			this.executeUpdate(param);
		}
	}
	@Override
	public void readGlobalTaskMsg(UserContext uc, Global.TASKTYPE taskType, long taskId) throws Exception {
		// Same as the id-based overload, but it matches by task type name and task id. taskType
		// must not be null, because taskType.name() is called once the check passes.
		if(!Validators.isNull(taskId)) {
			String sql = " update "+ GlobalTaskMsg.getTableName()+" t set t.readFlag=1,t.readTime=sysdate where t.usersId=? and t.roleId=? and t.TASKTYPE=? and t.TASKID=?  ";
			DbmUpdateParam param = new DbmUpdateParam();;
			param.setDbIds(DbAppConfig.getMainDbId());
			param.setSql(sql);
			param.setSqlParamValues(ConvertUtils.toInt(uc.getUsersId()),ConvertUtils.toInt(uc.getRoleId()),taskType.name(),taskId);
			this.executeUpdate(param);
		}
	}


	/**
	 * 清除空值、非数字及小于等于0的值
	 */
	private static   String[] splitEmpty(String[] target) {
		// A null or empty input returns null, not an empty array.
		if(target == null || target.length == 0) return null;
		// Walking backwards lets ArrayUtils.remove shift only elements that have already been
		// checked. ArrayUtils.remove returns a new array, so the caller's array is left as it was.
		// Example: {"","3","","5"} becomes {"3","5"}.
		for(int i = target.length-1; i>=0; --i) {
			String tmp = target[i];
			if(!Validators.isNull(tmp) && Validators.isNumber(tmp)) {
				int num = ConvertUtils.toInt(tmp);
				if(num <=0) {
					target = (String[]) ArrayUtils.remove(target, i);
				}
			}else {
				target = (String[]) ArrayUtils.remove(target, i);
			}
		}
		return target;
	}
	@Override
	public List<GlobalTaskMsg> getTaskMessageByTypes(UserContext uc,Global.TASKTYPE... taskType) throws Exception {
		List<GlobalTaskMsg> result = null;
		StringBuilder sb = new StringBuilder("");
		List<Object> values = new ArrayList<Object>();
		if(taskType != null && taskType.length > 0) {
			boolean frist = true;
			// The types are visited last to first and nulls are skipped. For {A, null, B} the
			// clause becomes "?,?" and values become [B, A], so each placeholder lines up with its
			// value.
			for (int i = taskType.length - 1; i >= 0; --i) {
				Global.TASKTYPE tmp = taskType[i];
				if (tmp != null) {
					if (!frist) {
						sb.append(",");
					}
					// one placeholder per task type
					sb.append("?");
					values.add(tmp.name());
					frist = false;
				}
			}
			// User and role values are appended after the type names because their placeholders
			// come after the IN list in the SQL. If no non-null type was given, the method returns
			// null instead of running a query.
			if(!"".equals(sb.toString())) {
				String sql = " select * from  "+ GlobalTaskMsg.getTableName()+" t where t.taskType in("+sb.toString()+") and t.usersId=? and t.roleId=? and t.readFlag=0 order by t.insTime desc ";
				values.add(ConvertUtils.toInt(uc.getUsersId()));
				values.add(ConvertUtils.toInt(uc.getRoleId()));
				DbmQueryParam<GlobalTaskMsg> param = new DbmQueryParam<GlobalTaskMsg>();
				param.setBeanClass(GlobalTaskMsg.class);
				param.setDbIds(DbAppConfig.getMainDbId());
				param.setSql(sql);
				param.setSqlParamValues(values.toArray());
				result = this.executeQuery(param);
			}
		}
		return result;
	}
	@Override
	public List<GlobalTaskMsg> getTaskMessageByType(UserContext uc, String taskType) throws Exception {
		List<GlobalTaskMsg> result = null;
		if(!Validators.isNull(taskType)) {
			// Because the match uses LIKE, the caller's taskType may contain SQL wildcards. A
			// value that Validators.isNull rejects returns null.
			String sql = " select * from  "+ GlobalTaskMsg.getTableName()+" t where t.taskType like ? and t.usersId=? and t.roleId=? and t.readFlag=0 order by t.insTime desc ";
			DbmQueryParam<GlobalTaskMsg> param = new DbmQueryParam<GlobalTaskMsg>();
			param.setDbIds(DbAppConfig.getMainDbId());
			param.setSql(sql);
			param.setBeanClass(GlobalTaskMsg.class);
			param.setSqlParamValues(taskType, ConvertUtils.toInt(uc.getUsersId()), ConvertUtils.toInt(uc.getRoleId()));
			result = this.executeQuery(param);
		}
		return result;
	}

	
	public  static void main(String[] args) {
		// The filtered array that splitEmpty returns is discarded, and x is not changed, since
		// removal builds new arrays.
		String[] x = {"","3","","5"};
		splitEmpty(x);
		System.out.println("ttt");
				
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
