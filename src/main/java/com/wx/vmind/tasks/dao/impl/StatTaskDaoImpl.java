package com.wx.vmind.tasks.dao.impl;

import com.calbedor.webra.beans.Features;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.task.dao.impl.DefaultTaskDaoImpl;
import com.wx.vmind.tasks.dao.StatTaskDao;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.stat.AnalyzeParam;
import com.wx.vmind.tasks.domain.stat.AnalyzeResult;
import com.wx.vmind.tasks.domain.stat.BaseParam;
import com.wx.vmind.tasks.domain.stat.BaseResult;
import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;
import com.wx.vmind.tasks.domain.stat.QueryMassDataParam;
import com.wx.vmind.tasks.domain.stat.StatAnalyzeItemParameter;
import com.wx.vmind.tasks.domain.stat.StatTaskEntryEx;
import com.wx.vmind.tasks.domain.stat.StatTaskResultQueryParam;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 统计分析任务Dao. 规则 basestatqueryrule, 任务 longtermStatQueryTask, 每次执行 longtermStatTaskExecute,
 * 结果 longtermStatResult(每行一条命中数据), 数据来源 statSourceData. 全部在用户的主分析库.
 */
public class StatTaskDaoImpl extends DefaultTaskDaoImpl implements StatTaskDao {
	public static final String SEP = " ∮ ";
	public static final String RESULT_TABLE = "longtermStatResult";
	private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	private static final String RULE_COLUMNS = "queryRuleName,queryRuleType,queryMode,startIp,endIp,ipOrigin,dialPhone,dialAccount,"
			+ "protocolTypeId,proxyFlag,protocolIds,toolTypeIds,regionOrigins,directConnectOrigins,systemConnectOrigins,"
			+ "protocolConditions,fullTextRetrievalQueryMode,fullTextRetrievalQueryType,fullTextRetrievalQueryClassify,"
			+ "fullTextRetrievalQueryKeywords,flag";
	private static final String TASK_COLUMNS = "taskName,begTime,endTime,executeTime,executeFrequency,baseStatQueryRules,"
			+ "statAnalyzeColumns,queryRuleValve,tableName,executeSwitchFlag,executeFlag";
	private static final String RESULT_INSERT = "insert into " + RESULT_TABLE
			+ " (taskExecuteId,baseStatQueryRuleId,dataId,protocolId,srcIp,dialPhone,dialAccount,captureTime,ip_phone_account) values (?,?,?,?,?,?,?,?,?)";

	protected int[] getDbIds(UserContext uc) throws DaoException {
		try {
			return uc.getUserMainAnalysisDbId();
		} catch (Exception e) {
			throw new DaoException("getUserMainAnalysisDbId", e);
		}
	}

	/**
	 * 取序列的下一个值
	 */
	@SuppressWarnings("unchecked")
	protected int nextId(int[] dbIds, String sequence) throws DaoException {
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setDbIds(dbIds);
		param.setSql("select " + sequence + ".nextval as NEWID from dual");
		param.setBeanClass(HashMap.class);
		List<HashMap> list = executeQueryByMap(param);
		for (Object v : list.get(0).values())
			return ConvertUtils.toInt(v);
		throw new DaoException("no value from " + sequence);
	}

	/**
	 * 结果表名和统计列名拼入 SQL 前先检查
	 */
	static String checkName(String name) throws DaoException {
		if (name == null || !NAME.matcher(name.trim()).matches())
			throw new DaoException("illegal name:" + name);
		return name.trim();
	}

	public List<StatAnalyzeItemParameter> getStatAnalyzeItems(UserContext uc, int protocolTypeId) throws DaoException {
		return executeQuery(getDbIds(uc), StatAnalyzeItemParameter.class,
				"select * from baseStatAnalyzeItemParameter where protocolTypeId=? order by protocolColumn", protocolTypeId);
	}

	public List<DataQueryRuleEx> findDataQueryRule(UserContext uc, Integer id) throws DaoException {
		if (id == null)
			return executeQuery(getDbIds(uc), DataQueryRuleEx.class,
					"select * from basestatqueryrule where usersId=? and roleId=? order by createTime desc", uc.getUsersId(),
					uc.getRoleId());
		return executeQuery(getDbIds(uc), DataQueryRuleEx.class, "select * from basestatqueryrule where basestatqueryruleid=?", id);
	}

	public PageData findDataQueryRuleByFlag(Page page, UserContext uc, int flag) throws DaoException {
		int[] dbIds = getDbIds(uc);
		String where = " from basestatqueryrule where usersId=? and roleId=? and flag=?";
		page.setRowCount(getCount(dbIds, "select count(*) as count" + where, uc.getUsersId(), uc.getRoleId(), flag));
		List<DataQueryRuleEx> list = getEntityList(dbIds, DataQueryRuleEx.class, DataQueryRuleEx.getTableName(),
				DataQueryRuleEx.getPrimaryName(), page.getPage(), page.getPageSize(), page.getRowCount(),
				"select *" + where + " order by createTime desc", uc.getUsersId(), uc.getRoleId(), flag);
		return new PageData(page, list);
	}

	private Object[] ruleValues(DataQueryRuleEx r) {
		return new Object[] { r.getQueryRuleName(), r.getQueryRuleType(), r.getQueryMode(), r.getStartIp(), r.getEndIp(),
				r.getIpOrigin(), r.getDialPhone(), r.getDialAccount(), r.getProtocolTypeId(), r.getProxyFlag(),
				r.getProtocolIds(), r.getToolTypeIds(), r.getRegionOrigins(), r.getDirectConnectOrigins(),
				r.getSystemConnectOrigins(), r.getProtocolConditions(), r.getFullTextRetrievalQueryMode(),
				r.getFullTextRetrievalQueryType(), r.getFullTextRetrievalQueryClassify(),
				r.getFullTextRetrievalQueryKeywords(), r.getFlag() };
	}

	/**
	 * id 大于 0 时修改该规则, 否则新建; 返回保存后的规则
	 */
	public List saveDataQueryRule(UserContext uc, DataQueryRuleEx rule) throws DaoException {
		int[] dbIds = getDbIds(uc);
		List<Object> values = new ArrayList<Object>();
		for (Object v : ruleValues(rule))
			values.add(v);
		if (rule.getBaseStatQueryRuleId() > 0) {
			values.add(rule.getBaseStatQueryRuleId());
			values.add(uc.getUsersId());
			values.add(uc.getRoleId());
			String sql = "update basestatqueryrule set " + RULE_COLUMNS.replace(",", "=?,")
					+ "=? where basestatqueryruleid=? and usersId=? and roleId=?";
			executeUpdate(dbIds, sql, values.toArray());
		} else {
			int id = nextId(dbIds, "seq_basestatqueryrule");
			values.add(0, id);
			values.add(uc.getUsersId());
			values.add(uc.getRoleId());
			values.add(new Timestamp(System.currentTimeMillis()));
			executeUpdate(dbIds, "insert into basestatqueryrule (basestatqueryruleid," + RULE_COLUMNS
					+ ",usersId,roleId,createTime) values (?" + repeat(",?", values.size() - 1) + ")", values.toArray());
			rule.setBaseStatQueryRuleId(id);
		}
		List<DataQueryRuleEx> list = new ArrayList<DataQueryRuleEx>();
		list.add(rule);
		return list;
	}

	static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(s);
		return sb.toString();
	}

	public void deleteDataQueryRule(UserContext uc, Integer id) throws DaoException {
		executeUpdate(getDbIds(uc), "delete from basestatqueryrule where basestatqueryruleid=? and usersId=? and roleId=?", id,
				uc.getUsersId(), uc.getRoleId());
	}

	public List<StatTaskEntryEx> findStatTask(UserContext uc, Integer id) throws DaoException {
		if (id == null)
			return executeQuery(getDbIds(uc), StatTaskEntryEx.class,
					"select * from longtermStatQueryTask where usersId=? and roleId=? order by createTime desc", uc.getUsersId(),
					uc.getRoleId());
		return executeQuery(getDbIds(uc), StatTaskEntryEx.class,
				"select * from longtermStatQueryTask where longtermStatQueryTaskId=? and usersId=? and roleId=?", id,
				uc.getUsersId(), uc.getRoleId());
	}

	/**
	 * 新任务写入 longtermStatQueryTask, 结果表为 longtermStatResult
	 */
	public void createTask(UserContext uc, StatTaskEntryEx task) throws DaoException {
		int[] dbIds = getDbIds(uc);
		if (getCount(dbIds, "select count(*) as count from longtermStatQueryTask where taskName=? and usersId=? and roleId=?",
				task.getTaskName(), uc.getUsersId(), uc.getRoleId()) > 0)
			throw new BPException(BeanMessageUtil.getMessage("vmind.repeat.the.task.name!"), -2);
		int id = nextId(dbIds, "seq_longtermStatQueryTask");
		task.setTableName(RESULT_TABLE);
		executeUpdate(dbIds, "insert into longtermStatQueryTask (longtermStatQueryTaskId,usersId,roleId,createTime," + TASK_COLUMNS
				+ ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", id, uc.getUsersId(), uc.getRoleId(),
				new Timestamp(System.currentTimeMillis()), task.getTaskName(), task.getBegTime(), task.getEndTime(),
				task.getExecuteTime(), task.getExecuteFrequency(), task.getBaseStatQueryRules(), task.getStatAnalyzeColumns(),
				task.getQueryRuleValve(), task.getTableName(), task.getExecuteSwitchFlag(), 0);
		task.setLongtermStatQueryTaskId(id);
		task.setSuccessFlag(1);
	}

	/**
	 * 修改生成新的任务 id(旧任务连同调度一并替换), 执行中的任务不能修改
	 */
	public void modifyTask(UserContext uc, StatTaskEntryEx task) throws DaoException {
		int oldId = task.getLongtermStatQueryTaskId();
		int[] dbIds = getDbIds(uc);
		checkNotRunning(dbIds, oldId, "vmind.modify.the.mission.failed!");
		executeUpdate(dbIds, "update longtermStatQueryTask set taskName=taskName || '#' || longtermStatQueryTaskId where longtermStatQueryTaskId=?", oldId);
		createTask(uc, task);
		executeUpdate(dbIds, "delete from longtermStatQueryTask where longtermStatQueryTaskId=? and usersId=? and roleId=?", oldId,
				uc.getUsersId(), uc.getRoleId());
	}

	private void checkNotRunning(int[] dbIds, int taskId, String message) throws DaoException {
		if (getCount(dbIds, "select count(*) as count from longtermStatQueryTask where longtermStatQueryTaskId=? and executeFlag=2", taskId) > 0)
			throw new BPException(BeanMessageUtil.getMessage(message), taskId);
	}

	public void deleteTask(UserContext uc, Integer id) throws DaoException {
		int[] dbIds = getDbIds(uc);
		checkNotRunning(dbIds, id, "vmind.delete.task.failed!");
		String own = "(select longtermStatQueryTaskId from longtermStatQueryTask where longtermStatQueryTaskId=? and usersId=? and roleId=?)";
		executeUpdate(dbIds, "delete from " + RESULT_TABLE
				+ " where taskExecuteId in (select taskExecuteId from longtermStatTaskExecute where longtermStatQueryTaskId in " + own + ")",
				id, uc.getUsersId(), uc.getRoleId());
		executeUpdate(dbIds, "delete from longtermStatTaskExecute where longtermStatQueryTaskId in " + own, id, uc.getUsersId(),
				uc.getRoleId());
		executeUpdate(dbIds, "delete from longtermStatQueryTask where longtermStatQueryTaskId=? and usersId=? and roleId=?", id,
				uc.getUsersId(), uc.getRoleId());
	}

	public List<HashMap> getTaskResult(UserContext uc, StatTaskResultQueryParam param) throws DaoException {
		return getTaskResult(uc, param, null);
	}

	/**
	 * 按任务的统计列分组, 每次执行为一列: 列名大写, STATBEGTIME 为执行时间, ROWCON 为条数. page 按统计列的组分页
	 */
	@SuppressWarnings("unchecked")
	public List<HashMap> getTaskResult(UserContext uc, StatTaskResultQueryParam param, Page page) throws DaoException {
		return queryResult(uc, param, page, null);
	}

	@SuppressWarnings("unchecked")
	private List<HashMap> queryResult(UserContext uc, StatTaskResultQueryParam param, Page page, String filter)
			throws DaoException {
		List<StatTaskEntryEx> tasks = findStatTask(uc, param.getTaskId());
		if (tasks.isEmpty())
			return new ArrayList<HashMap>();
		StringBuilder cols = new StringBuilder();
		for (String c : tasks.get(0).getStatAnalyzeColumns().split(SEP)) {
			c = checkName(c).toUpperCase();
			cols.append("r.").append(c).append(" as ").append(c).append(",");
		}
		List<Object> values = new ArrayList<Object>();
		values.add(param.getTaskId());
		String sql = "select " + cols + "e.executeTime as STATBEGTIME, cast(count(*) as decimal(20)) as ROWCON from " + RESULT_TABLE
				+ " r join longtermStatTaskExecute e on e.taskExecuteId=r.taskExecuteId where e.longtermStatQueryTaskId=?";
		if (param.getExecuteTime() != null && param.getExecuteTime().length() > 0) {
			sql += " and e.executeTime=?";
			values.add(Timestamp.valueOf(param.getExecuteTime()));
		}
		if (filter != null)
			sql += filter;
		String group = cols.substring(0, cols.length() - 1).replaceAll(" as [A-Z_0-9]+", "");
		sql += " group by " + group + ", e.executeTime order by " + group + ", e.executeTime";
		DbmQueryParam<HashMap> qp = new DbmQueryParam<HashMap>();
		qp.setDbIds(getDbIds(uc));
		qp.setSql(sql);
		qp.setSqlParamValues(values.toArray());
		qp.setBeanClass(HashMap.class);
		List<HashMap> rows = executeQueryByMap(qp);
		return page == null ? rows : pageByGroup(rows, tasks.get(0).getStatAnalyzeColumns().toUpperCase().split(SEP), page);
	}

	/**
	 * 相邻且统计列取值相同的行是一组(结果表的一行), 分页按组计
	 */
	static List<HashMap> pageByGroup(List<HashMap> rows, String[] items, Page page) {
		List<HashMap> out = new ArrayList<HashMap>();
		String last = null;
		int group = -1;
		int from = (Math.max(page.getPage(), 1) - 1) * page.getPageSize();
		for (HashMap row : rows) {
			StringBuilder sb = new StringBuilder();
			for (String item : items)
				sb.append(row.get(item.trim())).append(SEP);
			if (!sb.toString().equals(last)) {
				last = sb.toString();
				group++;
			}
			if (group >= from && group < from + page.getPageSize())
				out.add(row);
		}
		page.setRowCount(group + 1);
		return out;
	}

	public List<TaskExecuteTime> getStatTaskTimes(UserContext uc, int statTaskId, String executeTime) throws DaoException {
		if (executeTime == null || executeTime.length() == 0)
			return executeQuery(getDbIds(uc), TaskExecuteTime.class,
					"select longtermStatQueryTaskId as taskId, executeTime from longtermStatTaskExecute where longtermStatQueryTaskId=? order by executeTime desc",
					statTaskId);
		return executeQuery(getDbIds(uc), TaskExecuteTime.class,
				"select longtermStatQueryTaskId as taskId, executeTime from longtermStatTaskExecute where longtermStatQueryTaskId=? and executeTime=?",
				statTaskId, Timestamp.valueOf(executeTime));
	}

	/**
	 * 开始一次执行: 时间段从上次执行(或任务开始)到本次执行时间, 分出结构化(类型0)和全文(类型1)规则
	 */
	public AnalyzeResult analyze(UserContext uc, AnalyzeParam param) throws DaoException {
		int[] dbIds = getDbIds(uc);
		List<StatTaskEntryEx> tasks = executeQuery(dbIds, StatTaskEntryEx.class,
				"select * from longtermStatQueryTask where longtermStatQueryTaskId=?", param.getTaskId());
		AnalyzeResult result = new AnalyzeResult();
		if (tasks.isEmpty()) {
			result.setSuccessFlag(0);
			return result;
		}
		StatTaskEntryEx task = tasks.get(0);
		Timestamp end = Timestamp.valueOf(param.getExecuteTime());
		Timestamp beg = task.getLastExecuteTime() != null ? task.getLastExecuteTime() : task.getBegTime();
		// 重跑同一执行时间时先清掉旧结果
		executeUpdate(dbIds, "delete from " + RESULT_TABLE
				+ " where taskExecuteId in (select taskExecuteId from longtermStatTaskExecute where longtermStatQueryTaskId=? and executeTime=?)",
				task.getLongtermStatQueryTaskId(), end);
		executeUpdate(dbIds, "delete from longtermStatTaskExecute where longtermStatQueryTaskId=? and executeTime=?",
				task.getLongtermStatQueryTaskId(), end);
		int id = nextId(dbIds, "seq_longtermStatTaskExecute");
		executeUpdate(dbIds,
				"insert into longtermStatTaskExecute (taskExecuteId,longtermStatQueryTaskId,executeTime,begTime,endTime) values (?,?,?,?,?)",
				id, task.getLongtermStatQueryTaskId(), end, beg, end);
		StringBuilder structIds = new StringBuilder();
		StringBuilder trsIds = new StringBuilder();
		for (int ruleId : ConvertUtils.toIntArr(task.getBaseStatQueryRules().split(SEP))) {
			List<DataQueryRuleEx> rules = executeQuery(dbIds, DataQueryRuleEx.class,
					"select * from basestatqueryrule where basestatqueryruleid=?", ruleId);
			if (rules.isEmpty())
				continue;
			StringBuilder sb = rules.get(0).getQueryRuleType() == 1 ? trsIds : structIds;
			sb.append(sb.length() > 0 ? SEP : "").append(ruleId);
		}
		result.setTaskExecuteId(id);
		result.setBegTime(beg);
		result.setEndTime(end);
		result.setBaseStatQueryRuleIds(structIds.toString());
		result.setTRSQueryRuleIds(trsIds.toString());
		result.setTrsResultTableName(RESULT_TABLE);
		result.setSuccessFlag(1);
		return result;
	}

	/**
	 * 结构化规则: 把时间段内符合规则的来源数据写入本次执行的结果
	 */
	public boolean queryMassData(UserContext uc, QueryMassDataParam param) throws DaoException {
		DataQueryRuleEx rule = param.getRule();
		if (rule == null)
			return false;
		int[] dbIds = getDbIds(uc);
		List<Object> values = new ArrayList<Object>();
		values.add(param.getRuleId());
		values.add(param.getTaskId());
		values.add(Timestamp.valueOf(param.getExecuteTime()));
		StringBuilder sql = new StringBuilder("insert into " + RESULT_TABLE
				+ " (taskExecuteId,baseStatQueryRuleId,dataId,protocolId,srcIp,dialPhone,dialAccount,captureTime,ip_phone_account)"
				+ " select e.taskExecuteId, ?, d.dataId, d.protocolId, d.srcIp, d.dialPhone, d.dialAccount, d.captureTime,"
				+ " case when d.dialAccount is not null then 'ADSL_' || d.dialAccount when d.dialPhone is not null then 'PHONE_' || d.dialPhone else 'IP_' || d.srcIp end"
				+ " from statSourceData d, longtermStatTaskExecute e where e.longtermStatQueryTaskId=? and e.executeTime=?"
				+ " and d.captureTime>=e.begTime and d.captureTime<e.endTime");
		if (rule.getProtocolTypeId() > 0) {
			sql.append(" and d.protocolTypeId=?");
			values.add(rule.getProtocolTypeId());
		}
		if (notEmpty(rule.getStartIp())) {
			sql.append(" and d.srcIp>=?");
			values.add(IPv4.longValue(rule.getStartIp()));
		}
		if (notEmpty(rule.getEndIp())) {
			sql.append(" and d.srcIp<=?");
			values.add(IPv4.longValue(rule.getEndIp()));
		}
		if (notEmpty(rule.getDialAccount())) {
			sql.append(" and d.dialAccount=?");
			values.add(rule.getDialAccount());
		}
		if (notEmpty(rule.getDialPhone())) {
			sql.append(" and d.dialPhone=?");
			values.add(rule.getDialPhone());
		}
		if (notEmpty(rule.getProtocolIds())) {
			sql.append(" and instr(?, '∮' || d.protocolId || '∮')>0");
			values.add("∮" + rule.getProtocolIds().replace(" ", "").replace(",", "∮") + "∮");
		}
		return executeUpdate(dbIds, sql.toString(), values.toArray());
	}

	static boolean notEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * 本次执行中缺拨号账号/电话的结果行, 按同一源 IP 的其他命中补齐
	 */
	public List<BaseResult> updateADSL(UserContext uc, BaseParam param) throws DaoException {
		int[] dbIds = getDbIds(uc);
		String run = "(select taskExecuteId from longtermStatTaskExecute where longtermStatQueryTaskId=? and executeTime=?)";
		Timestamp time = Timestamp.valueOf(param.getExecuteTime());
		executeUpdate(dbIds, "update " + RESULT_TABLE + " r set r.dialAccount=nvl(r.dialAccount, (select max(x.dialAccount) from "
				+ RESULT_TABLE + " x where x.taskExecuteId=r.taskExecuteId and x.srcIp=r.srcIp)),"
				+ " r.dialPhone=nvl(r.dialPhone, (select max(x.dialPhone) from " + RESULT_TABLE
				+ " x where x.taskExecuteId=r.taskExecuteId and x.srcIp=r.srcIp))"
				+ " where r.taskExecuteId in " + run + " and (r.dialAccount is null or r.dialPhone is null)", param.getTaskId(), time);
		BaseResult result = new BaseResult();
		result.setSuccessFlag(1);
		List<BaseResult> list = new ArrayList<BaseResult>();
		list.add(result);
		return list;
	}

	/**
	 * 全文检索命中写入表 dbname(每条: 数据类型, 数据 id, 源 IP, 电话, 时间), 最多 maxCount 条
	 */
	public void addTrsQueryData(UserContext uc, String dbname, int maxCount, int dataType, List<Features> items)
			throws DaoException {
		String sql = "insert into " + checkName(dbname) + " (dataType,dataId,srcIp,dialPhone,captureTime) values (?,?,?,?,?)";
		int[] dbIds = getDbIds(uc);
		int n = 0;
		for (Features f : items) {
			if (maxCount > 0 && n++ >= maxCount)
				break;
			executeUpdate(dbIds, sql, dataType, ConvertUtils.toBigDecimal(f.getDataid()), IPv4.longValue(f.getSrcip()),
					f.getPhonenumber(), Timestamp.valueOf(f.getCapturetime()));
		}
	}

	/**
	 * 取下拉/翻页时的名称: 按 id 字段取 tableName 中的行
	 */
	public List getRuleProtocolType(UserContext uc, Class c, String lxStr, String tableName, String oIDField, String ctrlField,
			int id, int loader_choice, int loader_type, int sysid, String controlCodeStr, String controlCodeHId) throws Exception {
		DbmQueryParam<HashMap> qp = new DbmQueryParam<HashMap>();
		qp.setDbIds(getDbIds(uc));
		qp.setSql("select * from " + checkName(tableName) + " where " + checkName(oIDField) + "=?");
		qp.setSqlParamValues(id);
		qp.setBeanClass(HashMap.class);
		return executeQueryByMap(qp);
	}

	/**
	 * 垃圾邮件白名单(规则类型9)的比对结果: 只看类型9规则的命中
	 */
	public List<HashMap> getTaskResultRubbishMail(UserContext uc, StatTaskResultQueryParam param, Page page) throws DaoException {
		return queryResult(uc, param, page,
				" and r.baseStatQueryRuleId in (select basestatqueryruleid from basestatqueryrule where queryRuleType=9)");
	}

	/**
	 * 本次执行已写入的条数和时间段
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getUpdateDataInfo(UserContext uc, QueryMassDataParam param) throws DaoException {
		DbmQueryParam<HashMap> qp = new DbmQueryParam<HashMap>();
		qp.setDbIds(getDbIds(uc));
		qp.setSql("select count(r.dataId) as DATACOUNT, max(e.begTime) as BEGTIME, max(e.endTime) as ENDTIME from longtermStatTaskExecute e left join "
				+ RESULT_TABLE + " r on r.taskExecuteId=e.taskExecuteId and r.baseStatQueryRuleId=? where e.longtermStatQueryTaskId=? and e.executeTime=?");
		qp.setSqlParamValues(param.getRuleId(), param.getTaskId(), Timestamp.valueOf(param.getExecuteTime()));
		qp.setBeanClass(HashMap.class);
		List<HashMap> list = executeQueryByMap(qp);
		return list.isEmpty() ? new HashMap<String, Object>() : list.get(0);
	}

	public List getConditions(UserContext uc, int id) throws DaoException {
		DbmQueryParam<HashMap> qp = new DbmQueryParam<HashMap>();
		qp.setDbIds(getDbIds(uc));
		qp.setSql("select queryMode,startIp,endIp,ipOrigin,dialPhone,dialAccount,protocolTypeId,proxyFlag,protocolIds,toolTypeIds,"
				+ "protocolConditions from basestatqueryrule where basestatqueryruleid=?");
		qp.setSqlParamValues(id);
		qp.setBeanClass(HashMap.class);
		return executeQueryByMap(qp);
	}

	/**
	 * 全文检索命中写入执行 taskExecuteId 的结果(规则 ruleId)
	 */
	public void insertValueToTaskTable(UserContext uc, List<Features> items, int taskExecuteId, int ruleId, String tablename)
			throws DaoException {
		String sql = RESULT_INSERT.replace(RESULT_TABLE, checkName(tablename));
		int[] dbIds = getDbIds(uc);
		for (Features f : items) {
			long ip = IPv4.longValue(f.getSrcip());
			String phone = f.getPhonenumber();
			executeUpdate(dbIds, sql, taskExecuteId, ruleId, ConvertUtils.toBigDecimal(f.getDataid()), 1, ip, phone, null,
					Timestamp.valueOf(f.getCapturetime()), notEmpty(phone) ? "PHONE_" + phone : "IP_" + ip);
		}
	}
}
