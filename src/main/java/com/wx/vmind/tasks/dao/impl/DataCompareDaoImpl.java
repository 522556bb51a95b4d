/*
 * Data access for cross-data comparison tasks. Each method binds values from the UserContext and
 * its arguments to a stored procedure or SQL statement, and maps the rows onto beans or HashMaps.
 * It either opens its own Dbm handle or uses helpers inherited from DefaultTaskDaoImpl. Create,
 * modify and delete read a success flag from the first returned row and raise BPException on 0;
 * create and modify also raise it on -2. Analyze, updateADSL and the rule queries use the
 * TaskFactory timeout, and the last three also pass the name of the user's first main-analysis
 * database link. The paged result read calls one procedure twice, first for a total row count and
 * then for one page of rows.
 */
package com.wx.vmind.tasks.dao.impl;

import com.calbedor.webra.beans.Features;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.param.CallableOutParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.dao.impl.DefaultTaskDaoImpl;
import com.wx.vmind.tasks.dao.DataCompareDao;
import com.wx.vmind.tasks.domain.SuccessFlag;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareTaskEx;
import com.wx.vmind.tasks.domain.compare.DataCompareAnalyzeResult;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setSQLByValues, executeQuery, executeUpdate, executeProcQuery, executeProcQueryMap and the log
 * field are all inherited, since none is declared here.
 */
public class DataCompareDaoImpl extends DefaultTaskDaoImpl implements DataCompareDao {

	@Override
	public void deleteTask(UserContext uc, Integer taskId) throws DaoException {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DataAcrossCompareTaskEx> param = new DbmQueryParam<DataAcrossCompareTaskEx>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setProc(true);
			param.setSqlParamValues(Integer.parseInt(uc.getUsersId()), Integer
					.parseInt(uc.getRoleId()), taskId);
			setSQLByValues(param, "advanced_integrated_analysis.delete_dataAcross_task");
			param.setBeanClass(DataAcrossCompareTaskEx.class);
			List<DataAcrossCompareTaskEx> list = dbm
					.executeQuery(param);

			// Only the first row is read. An empty result throws IndexOutOfBoundsException, which
			// is wrapped below.
			DataAcrossCompareTaskEx result = list.get(0);
			// Flag 0 means the procedure refused the delete. The user, role and task ids are
			// joined with commas as the exception's second argument.
			if (result.getSuccessFlag() == 0) {
				throw new BPException(BeanMessageUtil.getMessage("vmind.delete.task.fails,.the"
						+ ".task.may.be.running,.please.refresh.and.try.again."), uc.getUsersId()
						+ "," + uc.getRoleId() + "," + taskId);
			}
		} catch (DaoException e) {
			// A DaoException is rethrown as is so it is not wrapped twice. A BPException reaches
			// the next catch and is wrapped unless it is itself a DaoException.
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		} finally {
			// Close runs on every path. An SQLException from close is only logged, so it does not
			// replace the result or the exception already in flight.
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	@Override
	public List<DataAcrossCompareTaskEx> getTask(UserContext uc, Integer taskId) throws DaoException {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DataAcrossCompareTaskEx> param = new DbmQueryParam<DataAcrossCompareTaskEx>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setProc(true);
			param.setSqlParamValues(Integer.parseInt(uc.getUsersId()), Integer
					.parseInt(uc.getRoleId()), taskId);
			setSQLByValues(param, "advanced_integrated_analysis.get_dataAcross_task");
			param.setBeanClass(DataAcrossCompareTaskEx.class);
			return dbm.executeQuery(param);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	@Override
	public void createTask(UserContext uc, DataAcrossCompareTaskEx entry) throws DaoException {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DataAcrossCompareTaskEx> param = new DbmQueryParam<DataAcrossCompareTaskEx>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setProc(true);

			// The order must match the add procedure: user id, role id, name, the three times
			// formatted by DbUtil.formatFullDate, frequency, compare count, getQueryRuleValve,
			// origin types, origin ids and exists flags.
			param.setSqlParamValues(Integer.parseInt(uc.getUsersId()), Integer
					.parseInt(uc.getRoleId()), entry.getTaskName(), DbUtil.formatFullDate(entry
					.getBegTime()), DbUtil.formatFullDate(entry.getEndTime()), DbUtil
					.formatFullDate(entry.getExecuteTime()), entry.getExecuteFrequency(), entry
					.getCompareCount(), entry.getQueryRuleValve(), entry.getDataOriginTypes(), entry
					.getDataAcrossCompareOriginIds(), entry.getExistsFlags());
			setSQLByValues(param, "advanced_integrated_analysis.add_dataAcrossCompare_task");
			param.setBeanClass(DataAcrossCompareTaskEx.class);
			List<DataAcrossCompareTaskEx> list = dbm
					.executeQuery(param);
			DataAcrossCompareTaskEx result = list.get(0);
			// Flag 0 is a general failure. Flag -2 is a repeated task name and also carries -2 as
			// the exception's code. Any other value counts as success.
			if (result.getSuccessFlag() == 0) {
				throw new BPException(BeanMessageUtil.getMessage("vmind.add.task.failed!"));
			} else if (result.getSuccessFlag() == -2) {
				throw new BPException(BeanMessageUtil.getMessage("vmind.repeat.the.task.name!"),
						-2);
			} else {
				// On success the procedure's task id and flag are written back into the caller's
				// entry, which is how the caller gets the new id.
				entry.setDataAcrossCompareTaskId(result.getDataAcrossCompareTaskId());
				entry.setSuccessFlag(result.getSuccessFlag());
			}
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	@Override
	public void modifyTask(UserContext uc, DataAcrossCompareTaskEx entry) throws DaoException {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DataAcrossCompareTaskEx> param = new DbmQueryParam<DataAcrossCompareTaskEx>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setProc(true);
			param.setSqlParamValues(entry.getTaskName(), DbUtil
					.formatFullDate(entry.getBegTime()), DbUtil.formatFullDate(entry.getEndTime()),
					DbUtil.formatFullDate(entry.getExecuteTime()), entry.getExecuteFrequency(),
					entry.getCompareCount(), entry.getQueryRuleValve(), entry.getDataOriginTypes(),
					entry.getDataAcrossCompareOriginIds(), entry.getExistsFlags(), entry
							.getDataAcrossCompareTaskId());

			setSQLByValues(param, "advanced_integrated_analysis.modify_dataAcrossCompare_task");
			param.setBeanClass(DataAcrossCompareTaskEx.class);

			List<DataAcrossCompareTaskEx> list = dbm
					.executeQuery(param);
			DataAcrossCompareTaskEx result = list.get(0);
			if (result.getSuccessFlag() == 0) {
				throw new BPException(BeanMessageUtil.getMessage("vmind.modify.the.mission.failed!"));
			} else if (result.getSuccessFlag() == -2) {
				throw new BPException(BeanMessageUtil.getMessage("vmind.repeat.the.task.name!"),
						-2);
			} else {
				// The id returned by the procedure overwrites the one that was sent.
				entry.setDataAcrossCompareTaskId(result.getDataAcrossCompareTaskId());
				entry.setSuccessFlag(result.getSuccessFlag());
			}
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	@Override
	public DataCompareAnalyzeResult analyze(UserContext uc, String executeTime, int taskId,
			int stepMode) throws DaoException {

		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DataCompareAnalyzeResult> param = new DbmQueryParam<DataCompareAnalyzeResult>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSqlParamValues(executeTime, taskId, stepMode);
			setSQLByValues(param, "advanced_integrated_analysis.dataAcrossCompare_task");
			param.setBeanClass(DataCompareAnalyzeResult.class);

			List<DataCompareAnalyzeResult> list = dbm
					.executeQuery(param);
			return list.get(0);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}

	}

	@Override
	public List<SuccessFlag> updateADSL(UserContext uc, String executeTime, int taskId)
			throws DaoException {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<SuccessFlag> dbParam = new DbmQueryParam<SuccessFlag>();
			// Runs against the database ids returned by uc.getAllSystemTypeDbid(31), not the main
			// analysis database used by the other task calls.
			dbParam.setDbIds(uc.getAllSystemTypeDbid(31));
			dbParam.setTimeout(TaskFactory.getTimeout());
			dbParam.setProc(true);
			// Takes the name of the first main-analysis link. An empty link list throws
			// IndexOutOfBoundsException, which is wrapped as DaoException.
			dbParam.setSqlParamValues(uc.getUserMainAnalysisDbLink().get(0).getDbLinkName(),
					executeTime, taskId);
			setSQLByValues(dbParam, "advanced_integrated_analysis.dataAcrossCompare_updateADSL");
			dbParam.setBeanClass(SuccessFlag.class);

			return dbm.executeQuery(dbParam);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	@Override
	public void execRuleQuery(UserContext uc, String executeTime, int taskId, int ruleId,
			int[] dbids) throws DaoException {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmUpdateParam dbParam = new DbmUpdateParam();
			dbParam.setDbIds(dbids);
			dbParam.setTimeout(TaskFactory.getTimeout());
			dbParam.setProc(true);
			dbParam.setSqlParamValues(uc.getUserMainAnalysisDbLink().get(0).getDbLinkName(),
					executeTime, ruleId, taskId);
			setSQLByValues(dbParam, "advanced_analysis_single.dataAcrossTask_ruleQuery");
			dbm.executeUpdate(dbParam);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				log.error("dbm.close", e);
			}
		}
	}

	@Override
	public Map<String, Object> execRuleQueryGetUrlCondition(UserContext uc, String executeTime,
			int taskId, int ruleId, int[] dbids) throws DaoException {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			DbmUpdateParam dbParam = new DbmUpdateParam();

			CallableOutParam out1_step1 = new CallableOutParam(Types.INTEGER);
			CallableOutParam out1_step2 = new CallableOutParam(Types.TIMESTAMP);
			CallableOutParam out1_step3 = new CallableOutParam(Types.TIMESTAMP);
			CallableOutParam out1_step4 = new CallableOutParam(Types.INTEGER);
			CallableOutParam out1_step5 = new CallableOutParam(Types.VARCHAR);
			
			dbParam.setDbIds(dbids);
			dbParam.setTimeout(TaskFactory.getTimeout());
			dbParam.setProc(true);
			// The nine placeholders are the four inputs followed by the five OUT parameters, in
			// the same order as the values bound below.
			dbParam.setSql(DbmFactory.getDbUtils().getProcedureSql("advanced_analysis_single.dataAcrossTask_ruleQuery" ,
            		"?,?,?,?,?,?,?,?,?"));
			dbParam.setSqlParamValues(uc.getUserMainAnalysisDbLink().get(0).getDbLinkName(),
					executeTime, ruleId, taskId,out1_step1,out1_step2,out1_step3,out1_step4 ,out1_step5);
			executeUpdate(dbParam);
			// Each OUT parameter holds one value per database id. The break keeps the map to one
			// database's values, and if every first output is null the map stays empty.
			for (int dbid : dbids) {
				if (out1_step1.getOutValue(dbid) != null) {
					map.put("v_taskExecuteId", out1_step1.getOutValue(dbid));
					map.put("v_begTime", out1_step2.getOutValue(dbid));
					map.put("v_endTime", out1_step3.getOutValue(dbid));
					map.put("v_valve", out1_step4.getOutValue(dbid));
					map.put("v_tableNameData", out1_step5.getOutValue(dbid));
					break;
				}
			}
			

		} catch (Exception e) {
			// Any failure is printed and the map filled so far is returned, so callers get a map
			// rather than an exception.
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public List<TaskExecuteTime> getTaskExecuteTimes(UserContext uc, int taskId, String executeTime)
			throws DaoException {
		try {
			// Passes taskId before executeTime, the reverse of the order the getTaskResult
			// procedure calls use.
			return executeProcQuery(uc.getUserMainAnalysisDbId(), TaskExecuteTime.class,
					"advanced_integrated_analysis.get_dataAcrossCompare_times", taskId, executeTime);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		}
	}

	@Override
	public List<HashMap> getTaskResult(UserContext uc, int taskId, String executeTime)
			throws DaoException {
		try {
			// Calls the result procedure with only execution time and task id, and returns each
			// row as a HashMap.
			return executeProcQueryMap(uc.getUserMainAnalysisDbId(), HashMap.class,
					"advanced_integrated_analysis.get_dataAcrossCompare_result", executeTime,
					taskId);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		}
	}

	@Override
	public List<HashMap> getTaskResult(UserContext uc, int taskId, String executeTime, Page page)
			throws DaoException {
		try {
			// The total is fetched only when the page number is below 2. The call passes trailing
			// arguments 1, 0, 0, and the total is read from column ROWCON of the first row. Later
			// pages reuse the count already stored in page.
			if (page.getPage() < 2) {
				List<HashMap> countMap = executeProcQueryMap(uc.getUserMainAnalysisDbId(),
						HashMap.class,
						"advanced_integrated_analysis.get_dataAcrossCompare_result", executeTime,
						taskId, 1, 0, 0);
				int count = 0;
				if (!countMap.isEmpty()) {
					// ROWCON must come back as a BigDecimal or the cast fails. An empty result
					// leaves the count at 0.
					count = ((BigDecimal) countMap.get(0).get("ROWCON")).intValue();
				}
				page.setRowCount(count);
			}
			// With no rows this returns null rather than an empty list. For example, page 1 with
			// ROWCON 0 sets rowCount to 0 and returns null without a second call.
			if (page.getRowCount() < 1) {
				return null;
			} else {
				// The data call passes 0, then the page number and page size, for example 0, 3, 20
				// for the third page of twenty rows.
				return executeProcQueryMap(uc.getUserMainAnalysisDbId(), HashMap.class,
						"advanced_integrated_analysis.get_dataAcrossCompare_result", executeTime,
						taskId, 0, page.getPage(), page.getPageSize());
			}
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		}
	}

	@Override
	public List getConditions(UserContext uc, int ruleId) throws DaoException {

		List conditonslist = new ArrayList();
		try {
			int[] dbids = uc.getUserAllAnalysisDbId();
			String sql = "select queryMode,startIp,endIp,ipOrigin,dialPhone,"
					+ "dialAccount,protocolTypeId,proxyFlag,protocolIds,toolTypeIds,"
					+ "protocolConditions from vmind.dataAcrossCompareRule "
					+ "where dataAcrossCompareRuleId = ?";
			DbmQueryParam queryParam = new DbmQueryParam();
			queryParam.setDbIds(dbids);
			queryParam.setSql(sql);
			queryParam.setBeanClass(HashMap.class);
			queryParam.setSqlParamValues(ruleId);
			conditonslist = executeQuery(queryParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conditonslist;
	}

	private Object[] getObjArr(Map map, String key, String tableType, int size) {
		Object[] objArr = null;
		if (map.get(key) != null) {
			objArr = (Object[]) map.get(key);
		}
		if (objArr == null) {
			if (tableType.toLowerCase().equals("varchar2tabletype")) {
				objArr = new String[size];
			} else if (tableType.toLowerCase().equals("mytabletype")) {
				objArr = new Integer[size];
			} else if (tableType.toLowerCase().equals("captimes")) {
				objArr = new Timestamp[size];
			}
		}
		return objArr;
	}

	@Override
	public void insertValueToTaskTable(UserContext uc, List<Features> dataList, int taskid,
			int ruleid, String tablename) throws DaoException {
		String insertsql = "";
		try {
			String txtsql;
			if (dataList.size() > 0) {
				for (Features dataEntity : dataList) {
						txtsql = new StringBuilder("insert into ").append(
								tablename)
								.append(" (taskExecuteId,dataAcrossCompareRuleId,")
								.append(	"dataId,protocolId,srcIp,dialPhone,dialAccount,captureTime) ")
								.append(	"values (?,?,?,?,?,?,?,?)").toString();
					// Bound in column order: taskid, ruleid, the data id as BigDecimal, protocolId
					// fixed at 1, srcIp converted by IPv4.longValue, the phone number, an empty
					// dialAccount, and captureTime. Timestamp.valueOf needs the yyyy-[m]m-[d]d
					// hh:mm:ss[.f...] form or it throws IllegalArgumentException.
					executeUpdate(uc.getUserMainAnalysisDbId(), txtsql, taskid, ruleid,
							ConvertUtils.toBigDecimal(dataEntity.getDataid()), 1, IPv4
									.longValue(dataEntity.getSrcip()), dataEntity.getPhonenumber(),
							"", Timestamp.valueOf(dataEntity.getCapturetime()));
				}
			}
		} catch (Exception ex) {
			// Any failure, including a bad capture time, is printed and rethrown as DaoException.
			// This method does nothing to remove rows inserted before the failure.
			ex.printStackTrace();
			throw new DaoException("error", ex);
		}
	}
}
