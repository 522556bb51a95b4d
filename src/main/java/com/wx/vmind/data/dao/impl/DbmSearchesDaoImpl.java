package com.wx.vmind.data.dao.impl;

import com.calbedor.webra.beans.Features;
import com.calbedor.webra.beans.IDataResultCaller;
import com.calbedor.webra.beans.RecordMark;
import com.calbedor.webra.beans.TRSResultCallerFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.SearchesDao;
import com.wx.vmind.data.domain.SearchTask;
import com.wx.vmind.data.domain.SearchesPageData;
import com.wx.vmind.system.domain.ProtocolEx;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 全文检索: 定时检索任务在主库 searchTask 表; 检索经 TRS 客户端(IDataResultCaller)。
 * 树中没有调用者的方法不实现(抛 UnsupportedOperationException)。
 */
public class DbmSearchesDaoImpl extends DbmDaoTemplate implements SearchesDao {

	/** 全文检索中全部资料的表 */
	public static final String ALL_TABLES = "DATA_ALL";

	private static final String TASKS = "select * from searchTask where status = ? order by searchTaskId";
	private static final String TASK = "select * from searchTask where searchTaskId = ?";
	private static final String USER_TASKS = "select * from searchTask where usersId = ? and status = ? order by searchTaskId";
	private static final String TASK_COUNT = "select count(searchTaskId) from searchTask where status = ?";
	private static final String REMOVE_TASK = "delete from searchTask where searchTaskId = ?";

	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}

	/**
	 * 协议类型下各协议的全文检索表("DATA_" + 协议名), 分号分隔; 未给类型时为全部资料
	 */
	static String getTables(Object protocolTypeId) {
		if (protocolTypeId == null || "".equals(protocolTypeId.toString()) || "-1".equals(protocolTypeId.toString())) {
			return ALL_TABLES;
		}
		StringBuilder sb = new StringBuilder();
		for (ProtocolEx protocol : SystemConstants.getProtocolByTypeId(Integer.parseInt(protocolTypeId.toString()))) {
			sb.append(sb.length() > 0 ? ";" : "").append("DATA_").append(protocol.getName().toUpperCase());
		}
		return sb.length() == 0 ? ALL_TABLES : sb.toString();
	}

	private static String timeValue(Object time) {
		if (time instanceof Date) {
			return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format((Date) time);
		}
		return time.toString().trim().replace('-', '.');
	}

	/**
	 * 按关键词检索, map 中 protocolTypeId 定检索表, condition 中 beginTime/endTime 定时间范围(未给起始时间时为结束时间当天,
	 * 未给结束时间时至今), 最多取 num 条
	 */
	public List searchingAll(String keyword, Map map, Map condition, int num) throws DaoException {
		try {
			IDataResultCaller caller = TRSResultCallerFactory.getTRSResultCaller("1");
			Object end = condition == null || condition.get("endTime") == null ? new Date() : condition.get("endTime");
			Object begin = condition == null || condition.get("beginTime") == null ? timeValue(end).substring(0, 10)
					: condition.get("beginTime");
			return caller.outLine(keyword, getTables(map == null ? null : map.get("protocolTypeId")), timeValue(begin),
					timeValue(end), "", "", "", "", "", "", "", "-capturetime", "", 0, num, "", "", "", "");
		} catch (Exception e) {
			throw new DaoException("searchingAll " + keyword, e);
		}
	}

	public List getSearchesTask() throws DaoException {
		return executeQuery(getDbTypeId(), SearchTask.class, TASKS, 1);
	}

	/**
	 * 用户启用中的检索任务(参数为用户编号)
	 */
	public List getSearchesTaskResult(int taskId) throws DaoException {
		return executeQuery(getDbTypeId(), SearchTask.class, USER_TASKS, taskId, 1);
	}

	public void createSearchTask(SearchTask task) throws DaoException {
		createEntity(getDbTypeId(), task);
	}

	public void modifySearchTask(SearchTask task) throws DaoException {
		modifyEntity(getDbTypeId(), task);
	}

	public void removeSearchTask(List list) throws DaoException {
		if (list == null || list.isEmpty()) {
			return;
		}
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_TASK);
		updateParam.setDbIds(getDbTypeId());
		for (Object id : list) {
			updateParam.addBatch(Integer.valueOf(id.toString()));
		}
		executeUpdate(updateParam);
	}

	public PageData getSearchesTask(Page page, int status) throws DaoException {
		int count = getCount(getDbTypeId(), TASK_COUNT, status);
		page.setRowCount(count);
		List list = count == 0 ? new ArrayList() : getEntityList(getDbTypeId(), SearchTask.class, SearchTask
				.getTableName(), SearchTask.getPrimaryName(), page.getPage(), page.getPageSize(), count, TASKS, status);
		return new PageData(page, list);
	}

	public SearchTask getSearchTask(int taskId) throws DaoException {
		List<SearchTask> list = executeQuery(getDbTypeId(), SearchTask.class, TASK, taskId);
		return list.isEmpty() ? null : list.get(0);
	}

	private static UnsupportedOperationException noCaller() {
		return new UnsupportedOperationException("no caller in the tree");
	}

	public SearchesPageData searching(String keyword, Map map, Page page) throws DaoException {
		throw noCaller();
	}

	public List searchingAllNew(OutputStream out, String keyword, Map map, Map condition, int num) throws DaoException {
		throw noCaller();
	}

	public Features getDetail(String id, String keyword, String startTime, String endTime, String sourceType,
			String channel, String limit, String orderby) throws DaoException {
		throw noCaller();
	}

	public void archive(int parseInt, ArrayList<RecordMark> markList) throws DaoException {
		throw noCaller();
	}

	public List<Object> getTxtDataList(UserContext userContext, Map<String, Object> param) throws Exception {
		throw noCaller();
	}

	public void exportresultAll() throws DaoException {
		throw noCaller();
	}

	public List dataCompareJobSearch(Map<String, Object> params, UserContext userContext, int beginPosition,
			int pagesize) {
		throw noCaller();
	}

	public SearchesPageData searchingByProtocol(String keyword, Map map, Page page) throws DaoException {
		throw noCaller();
	}

	public Features getDetail4SMTP(String id, String keyword, String startTime, String endTime, String sourceType,
			String channel, String limit, String orderby) throws DaoException {
		throw noCaller();
	}

	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
