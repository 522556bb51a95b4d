/*
 * Implements the task DAO over case data on the main database, using the inherited DbmDaoTemplate
 * helpers for queries, entity writes and batched updates. Single-row lookups return the first row
 * or null, and list-wide status changes build one DbmUpdateParam batch with an entry per id. The
 * paged list and tree methods pick a fixed SQL constant when no filter is given, or else build the
 * SQL by appending escaped name or status text. Active lists exclude status 60 and 0, while the
 * ended-task lists match only status 60, which is the value endTask and endClueByCases write.
 */
package com.wx.vmind.cases.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.CallableNullParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.util.PropertyUtils;
import com.wx.vmind.cases.dao.TaskDao;
import com.wx.vmind.cases.domain.CasesEx;
import com.wx.vmind.cases.domain.Category;
import com.wx.vmind.cases.domain.Task;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesDetail;
import com.wx.vmind.domain.business.UsersCases;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbmTaskDaoImpl extends DbmDaoTemplate implements TaskDao {
	/**
	 * Every statement in this class goes to the ids returned by DbAppConfig.getMainDbId(), whether
	 * it is reached through this helper or called directly.
	 */
	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}
	
	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}
	
	/**
	 * Binds, in order: usersId, parentId, two excluded statuses, systemId; the rows are ordered by
	 * level, then by newest category first.
	 */
	private static final String CATEGORY1 = 
		"select A.categoryId, A.name, A.itemType, A.levels, " +
		"A.parentId, A.status from vw_cases_tree A, usersCases B " +
		"where B.usersId = ? and A.parentId = ? and A.status != ? and " +
		"A.status != ? and A.systemId = ? and B.casesId = A.casesId " +
		"order by A.levels asc, A.categoryId desc";
	
	/**
	 * Same filter as CATEGORY1 but with no ORDER BY, because getTaskTree appends a name condition
	 * and its own ordering after the last placeholder.
	 */
	private static final String CATEGORY = 
		"select A.categoryId, A.name, A.itemType, A.levels, " +
		"A.parentId, A.status from vw_cases_tree A, usersCases B " +
		"where B.casesId = A.casesId and B.usersId = ? and A.parentId = ? and A.status != ? and " +
		"A.status != ? and A.systemId = ?";
	
	/**
	 * Binds usersId, parentId, the single matched status and systemId; used for ended tasks when
	 * no name filter is given.
	 */
	private static final String END_CATEGORY1 = 
		"select A.categoryId, A.name, A.itemType, A.levels, " +
		"A.parentId, A.status from vw_cases_tree A, usersCases B " +
		"where B.usersId = ? and A.parentId = ? and A.status = ? and " +
		"A.systemId = ? and B.casesId = A.casesId " +
		"order by A.levels asc, A.categoryId desc";
	
	/**
	 * Unordered variant of END_CATEGORY1 so getEndTaskTree can append a name filter before its
	 * ORDER BY.
	 */
	private static final String END_CATEGORY = 
		"select A.categoryId, A.name, A.itemType, A.levels, " +
		"A.parentId, A.status from vw_cases_tree A, usersCases B " +
		"where B.casesId = A.casesId and B.usersId = ? and A.parentId = ? and A.status = ? and " +
		"A.systemId = ?";
	
	/**
	 * Reads children of one category by parentId alone, with no user or system filter.
	 */
	private static final String CATEGORY_CHILD =
		"select categoryId, name, itemType, levels, parentId, status from vw_cases_tree " +
		"where vw_cases_tree.parentId = ? order by vw_cases_tree.categoryId desc";
	
	/**
	 * Takes the same four parameters in the same order as TASK_QUERY, so one argument list serves
	 * both the count and the page.
	 */
	private static final String TASK_COUNT =
		"select count(A.casesId) from cases A,usersCases B where B.usersId = ? and " +
		"A.status != ? and A.status != ? and A.systemId = ? and A.casesId = B.casesId";
	
	/**
	 * Joins casesDetail so caseNum comes back under the column label groupName.
	 */
	private static final String TASK_QUERY =
		"select A.casesId, A.name, A.status, C.caseNum groupName, A.property, A.createTime " +
		"from cases A, usersCases B, casesDetail C where B.usersId = ? and " +
		"A.status != ? and A.status != ? and A.systemId = ? and A.casesId = B.casesId " +
		" and A.casesId = C.casesId order by A.casesId desc";
	
	/**
	 * Takes the same three parameters as END_TASK_QUERY: usersId, status, systemId.
	 */
	private static final String END_TASK_COUNT =
		"select count(A.casesId) from cases A,usersCases B where B.usersId = ? and " +
		"A.status = ? and A.systemId = ? and A.casesId = B.casesId";
	
	private static final String END_TASK_QUERY =
		"select A.casesId, A.name, A.status, C.caseNum groupName, A.property, A.createTime " +
		"from cases A, usersCases B, casesDetail C where B.usersId = ? and " +
		"A.status = ? and A.systemId = ? and A.casesId = B.casesId " +
		" and A.casesId = C.casesId order by A.casesId desc";
	
	private static final String TASK_BY_NUM =
		"select * from Cases A, CasesDetail B where B.caseNum = ? and A.casesId = B.casesId";
	
	private static final String TASK =
		"select * from Cases A, CasesDetail B where A.casesId = ? and A.casesId = B.casesId";
	
	private static final String CASES_DETAIL =
		"select * from casesDetail where casesId = ?";
	
	private static final String REMOVE_USERSCASES = 
		"delete from usersCases where usersId = ? and casesId = ?";
	
	private static final String CREATE_USERSCASES =
		"insert into usersCases(usersId, casesId, powerFlag) values(?, ?, ?)";
	
	/**
	 * Marks a case as removed by setting its status and deleteTime; the row stays in place.
	 */
	private static final String REMOVE_TASK = 
		"update cases set status = ?, deleteTime = sysdate where casesId = ?";
	
	private static final String REMOVE_CLUE_BY_TASK = 
		"update clue set status = ?, deleteTime = sysdate where casesId = ?";
	
	private static final String SET_TASK_STATUS = 
		"update cases set status = ? where casesId = ?";
	
	private static final String STOP_TASK = 
		"update cases set status = ?, lastStopTime = sysdate, lastModifyTime = sysdate where casesId = ?";
	
	private static final String END_TASK =
		"update cases set status = ?, endTime = sysdate where casesId = ?";
	
	private static final String END_CLUE_BY_CASES =
		"update clue set status = ? where casesId = ?";
	
	/**
	 * Returns true when at least one case joins a detail row whose caseNum equals taskNum; a null
	 * or empty result counts as absent.
	 */
	@Override
	public boolean isExistTask(String taskNum) throws DaoException {
		List list = executeQuery(
			getDbTypeId(), 
			Task.class, 
			TASK_BY_NUM, 
			taskNum);
		if(list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first joined Cases/CasesDetail row mapped to Task, or null when nothing matches.
	 */
	@Override
	public Task getTask(int taskId) throws DaoException {
		List list = executeQuery(
			getDbTypeId(),
			Task.class,
			TASK,
			taskId);
		if(list != null && list.size() > 0) {
			return (Task)list.get(0);
		}
		return null;
	}

	@Override
	public CasesDetail getCasesDetail(int casesId) throws DaoException {
		List list = executeQuery(
  			getDbTypeId(), 
			false, 
			CasesDetail.class, 
			CASES_DETAIL, 
			casesId);
		if(list != null && list.size() > 0) {
			return (CasesDetail)list.get(0);
		}
		return null;
	}
	

	/**
	 * Writes the case first, then copies cases.getCasesId() into the user link and the detail row,
	 * so both take whatever id the case holds after createEntity.
	 */
	@Override
	public void createTask(int usersId, Cases cases,
			               CasesDetail casesDetail) throws DaoException {		
		// 创建案件
		createEntity(getDbTypeId(), cases);		
		// 案件与用户关联信息
		UsersCases uc = new UsersCases();
		uc.setCasesId(cases.getCasesId());
		uc.setUsersId(usersId);
		// Uses the same powerFlag value, 31, that createUsersCases writes.
		uc.setPowerFlag(31);		
		createEntity(getDbTypeId(), uc);
		
		//案件扩展信息
		casesDetail.setCasesId(cases.getCasesId());
		createEntity(getDbTypeId(), casesDetail);
	}
	
	/**
	 * Adds one delete entry per case id and sends the whole batch in a single executeUpdate.
	 */
	@Override
	public void removeUsersCases(int usersId, List usersCases)
			throws DaoException {
		
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERSCASES);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < usersCases.size(); i++) {
			updateParam.addBatch(usersId, usersCases.get(i));
		}
		
		executeUpdate(updateParam);
	}

	/**
	 * Links usersId to each listed case id with powerFlag 31, sent as one batch.
	 */
	@Override
	public void createUsersCases(int usersId, List usersCases)
			throws DaoException {
		
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(CREATE_USERSCASES);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < usersCases.size(); i++) {
			updateParam.addBatch(usersId, usersCases.get(i), 31);
		}
		
		executeUpdate(updateParam);
	}


	/**
	 * Updates the case through modifyEntity with a fresh lastModifyTime, then builds an UPDATE for
	 * casesDetail from every readable property except the primary-key name.
	 */
	@Override
	public void modifyTask(Cases cases, CasesDetail casesDetail) throws Exception {
		
		cases.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		modifyEntity(getDbTypeId(), cases);
		
		String primaryName = null;
		try{
			// If the static primaryName lookup fails, primaryName stays null and no key column is
			// taken out of the field set by name.
			primaryName = getStaticProperty(casesDetail.getClass(), "primaryName");
		} catch(Exception e) {}
		StringBuffer params = new StringBuffer();        
		List<Object> values = new ArrayList<Object>();        
		Set<String> fields = casesDetail.getProperties();
		fields.remove(primaryName);
		for(String name : fields) {
			Class<?> type = null;
			Object value = null;
			try {
				// A property whose type or value cannot be read is skipped, so it is left out of
				// both the SET list and the bound values.
				type = PropertyUtils.getPropertyType(casesDetail, name);				
				value = PropertyUtils.getProperty(casesDetail, name);
			} catch(Exception e) {
				continue;
			}
			
			params.append(name).append(" = ?, ");
			
			// A null Timestamp is bound as a typed SQL null through CallableNullParam; any other
			// value, including other nulls, is bound as-is.
			if(type == Timestamp.class
					&& value == null) {
				values.add(CallableNullParam.valueOf(Types.TIMESTAMP));
			} else {
				values.add(value);
			}
		}
		// Stops before issuing SQL when no property survived, which would otherwise produce "set
		// where".
		if(params.length() == 0) {
			throw new DaoException("no property specified in entity");
		}
		// Cuts the trailing ", ": for properties a and b the buffer "a = ?, b = ?, " becomes "a =
		// ?, b = ?", giving "update casesDetail set a = ?, b = ? where casesId = 5" for id 5.
		String param = params.substring(0, params.length() - ", ".length());
		String sql = new StringBuilder("update casesDetail set ").append(param)
			.append(" where casesId = ").append(casesDetail.getCasesId()).toString();
		
		executeUpdate(getDbTypeId(), sql, values.toArray());
	}
	

	/**
	 * Writes status 0 with the current deleteTime for each id, as one batch.
	 */
	@Override
	public void removeTask(List taskIds) throws Exception {
		
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_TASK);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < taskIds.size(); i++) {
			updateParam.addBatch(0, taskIds.get(i));
		}
		
		executeUpdate(updateParam);
	}
	

	/**
	 * Applies the same status 0 and deleteTime to every clue row of each listed case.
	 */
	@Override
	public void removeClueByTask(List taskIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_CLUE_BY_TASK);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < taskIds.size(); i++) {
			updateParam.addBatch(0, taskIds.get(i));
		}
		
		executeUpdate(updateParam);
	}
	
	/**
	 * Shared by startTask; writes the given status to each case id in one batch and changes no
	 * timestamps.
	 */
	private void setTaskStatus(List casesIds, int status) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_TASK_STATUS);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < casesIds.size(); i++) {
			updateParam.addBatch(status, casesIds.get(i));
		}
		
		executeUpdate(updateParam);
	}
	
	@Override
	public void startTask(List taskIds) throws DaoException {
		setTaskStatus(taskIds, 20);
	}
	

	/**
	 * Besides setting status 40, records lastStopTime and lastModifyTime from the database clock.
	 */
	@Override
	public void stopTask(List taskIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(STOP_TASK);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < taskIds.size(); i++) {
			updateParam.addBatch(40, taskIds.get(i));
		}
		
		executeUpdate(updateParam);
	}
	

	/**
	 * Sets status 60 and endTime; these rows then match the status = 60 filter in getEndTask and
	 * getEndTaskTree.
	 */
	@Override
	public void endTask(List taskIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(END_TASK);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < taskIds.size(); i++) {
			updateParam.addBatch(60, taskIds.get(i));
		}
		
		executeUpdate(updateParam);
	}



	/**
	 * Sets clue rows of each listed case to status 60, the same value endTask writes to the cases.
	 */
	@Override
	public void endClueByCases(List taskIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(END_CLUE_BY_CASES);
		
		updateParam.setDbIds(getDbTypeId());
		
		for (int i = 0; i < taskIds.size(); i++) {
			updateParam.addBatch(60, taskIds.get(i));
		}
		
		executeUpdate(updateParam);
	}



	@Override
	public void handOverTask(int usersId, int taskId) throws DaoException {
	}

	@Override
	public void impowerTask(int taskId, int usersId, int powerFlag)
			throws DaoException {
	}

	/**
	 * 任务列表分页查询
	 * @param usersId 用户Id
	 * @param sysId 系统Id
	 * 
	 * @return
	 * @throws DaoException
	 */
	@Override
	public PageData getTask(Page page, int usersId, int sysId, Map map) throws DaoException {
		int count = 0;
		List list = null;
		
		// Only an empty map takes the fixed SQL; a map holding keys with empty values goes to the
		// built SQL with no extra conditions.
		if(map.size() == 0){
			count = getCount(
				DbAppConfig.getMainDbId(),
				TASK_COUNT,
				usersId, 
				60,
				0,
				sysId);
		
			page.setRowCount(count);
			if(count == 0) {
				list = new ArrayList();
			} else {
				list = getEntityList(
					DbAppConfig.getMainDbId(), 
					CasesEx.class,
					CasesEx.getTableName(),
					CasesEx.getPrimaryName(), 
					page.getPage(), 
					page.getPageSize(), 
					page.getRowCount(), 
					TASK_QUERY, 
					usersId,
					60,
					0,
					sysId);
			}
		}else{
			StringBuffer sb = new StringBuffer(
				"select count(A.casesId) from "
			);			
			sb.append("cases A, usersCases B where B.usersId = ? and ");
			// TODO 处理ower权限
			sb.append("A.status != ? and A.status != ? and A.systemId = ? and A.casesId = B.casesId ");
			
			String casesName = (String)map.get("casesName");
			
			// The name filter is matched as a substring, with quotes doubled: casesName O'Neil
			// becomes "and A.name like '%O''Neil%'".
			if (casesName!=null && !"".equals(casesName)) {
				sb.append("and A.name like '%");
				sb.append(escapeSql(casesName));
				sb.append("%'");
			}
			
			// casesStatus is compared as quoted text, on top of the two bound status exclusions.
			String casesStatus = (String)map.get("casesStatus");
			
			if (casesStatus!=null && !"".equals(casesStatus)) {
				sb.append("and A.status = '");
				sb.append(escapeSql(casesStatus));
				sb.append("'");
			}
			
			count = getCount(
				DbAppConfig.getMainDbId(),
				sb.toString(),
				usersId, 
				60, 
				0, 
				sysId	
			);
		
			page.setRowCount(count);
			if (count == 0) {
				list=new ArrayList();
			} else {
				// The list query repeats the same conditions as the count so the page bounds agree
				// with the stored row count; it reads only cases and usersCases, with no groupName
				// column.
				StringBuffer sb1 = new StringBuffer(
					"select A.casesId, A.name, "
				);				
				sb1.append("A.status, A.property, A.createTime from ");
				sb1.append("cases A, usersCases B where ");
				// TODO 处理ower权限
				sb1.append("B.usersId = ? and A.status != ? and A.status != ? and A.systemId = ? and ");			
				sb1.append("A.casesId = B.casesId ");
			
				casesName = (String)map.get("casesName");
			
				if (casesName!=null && !"".equals(casesName)) {
					sb1.append("and A.name like '%");
					sb1.append(escapeSql(casesName));
					sb1.append("%' ");
				}
			
				casesStatus = (String)map.get("casesStatus");
			
				if (casesStatus!=null && !"".equals(casesStatus)) {
					sb1.append("and A.status = '");
					sb1.append(escapeSql(casesStatus));
					sb1.append("' ");
				}
				sb1.append("order by A.casesId desc");
				list = getEntityList(
					DbAppConfig.getMainDbId(), 
					CasesEx.class, 
					CasesEx.getTableName(), 
					CasesEx.getPrimaryName(), 
					page.getPage(), 
					page.getPageSize(), 
					page.getRowCount(), 
					sb1.toString(), 
					usersId, 
					60,
					0, 
					sysId
				);
			}
		}
		
		return new PageData(page, list);
	}
	

	/**
	 * 已结案件任务列表分页查询
	 * @param usersId 用户Id
	 * @param sysId 系统Id
	 * 
	 * @return
	 * @throws DaoException
	 */
	@Override
	public PageData getEndTask(Page page, int usersId, int sysId, Map map) throws DaoException {
		int count = 0;
		List list = null;
		if(map.size() == 0){
			count = getCount(
					DbAppConfig.getMainDbId(),
					END_TASK_COUNT,
					usersId, 
					60,
					sysId);
		
			page.setRowCount(count);
			if(count == 0) {
				list = new ArrayList();
			} else {
				list = getEntityList(
					DbAppConfig.getMainDbId(), 
					CasesEx.class,
					CasesEx.getTableName(),
					CasesEx.getPrimaryName(), 
					page.getPage(), 
					page.getPageSize(), 
					page.getRowCount(), 
					END_TASK_QUERY, 
					usersId,
					60,
					sysId);
			}
		}else{
			StringBuffer sb = new StringBuffer(
				"select count(A.casesId) from "
			);			
			sb.append("cases A, usersCases B where B.usersId = ? and ");	
			// TODO 处理ower权限
			sb.append(" A.status = ? and A.systemId = ? and A.casesId = B.casesId ");
			
			// Appended conditions change the count, so the list query built below must apply the
			// same name filter.
			String casesName = (String)map.get("casesName");
			
			if (casesName!=null && !"".equals(casesName)) {
				sb.append("and A.name like '%");
				sb.append(escapeSql(casesName));
				sb.append("%'");
			}
			
			count = getCount(
				DbAppConfig.getMainDbId(),
				sb.toString(),
				usersId, 
				60,
				sysId	
			);
		
			page.setRowCount(count);
			if (count == 0) {
				list=new ArrayList();
			} else {
				StringBuffer sb1 = new StringBuffer(
					"select A.casesId, A.name, "
				);				
				sb1.append("A.status, A.property, A.createTime from ");
				sb1.append("cases A, usersCases B where ");
				// TODO 处理ower权限
				sb1.append("B.usersId = ? and A.status = ? and A.systemId = ? and ");			
				sb1.append("A.casesId = B.casesId ");
			
				casesName = (String)map.get("casesName");
			
				if (casesName!=null && !"".equals(casesName)) {
					sb1.append("and A.name like '%");
					sb1.append(escapeSql(casesName));
					sb1.append("%' ");
				}
			
				sb1.append("order by A.casesId desc");
				list = getEntityList(
					DbAppConfig.getMainDbId(), 
					CasesEx.class, 
					CasesEx.getTableName(), 
					CasesEx.getPrimaryName(), 
					page.getPage(), 
					page.getPageSize(), 
					page.getRowCount(), 
					sb1.toString(), 
					usersId, 
					60,
					sysId
				);
			}
		}
		
		return new PageData(page, list);
	}
	

	/**
	 * 任务目录查询
	 * @param usersId
	 * @param sysId
	 * @param categoryId
	 * @return
	 * @throws DaoException
	 */
	@Override
	public List getTaskTree(int usersId, int sysId, int categoryId, String casesName) throws DaoException{
		if(-1 != categoryId && 0 != categoryId){
			return executeQuery(
				DbAppConfig.getMainDbId(), 
				false,
				Category.class, 
				CATEGORY_CHILD,
				categoryId);
		}else{
			List list;
			// With a name, the unordered CATEGORY gets the name condition and then ordering;
			// without one, CATEGORY1 already carries its own ORDER BY.
			if(casesName != null && !"".equals(casesName)){
				StringBuffer sb = new StringBuffer(CATEGORY);				
				sb.append(" and name like '%");
				sb.append(escapeSql(casesName));
				sb.append("%' order by A.levels, A.categoryId desc");
				// 顶级目录
				list = executeQuery(DbAppConfig.getMainDbId(), false, Category.class, 
					sb.toString(), usersId,
	  			    categoryId, 0,
	  			    60, sysId);
			}else{
				list = executeQuery(DbAppConfig.getMainDbId(), 
					false,
		  			Category.class, 
		  			CATEGORY1,
		  			usersId,
		  			categoryId,
		  			0,
		  			60,
		  			sysId);
			}
			return list;
		}
	}
	
	/**
	 * Mirrors getTaskTree for ended tasks: children are read the same way, but top-level rows must
	 * have status 60 instead of excluding 0 and 60.
	 */
	@Override
	public List getEndTaskTree(int usersId, int sysId, int categoryId, String casesName)
			throws DaoException {
		if(-1 != categoryId && 0 != categoryId){
			return executeQuery(
				DbAppConfig.getMainDbId(), 
				false,
				Category.class, 
				CATEGORY_CHILD,
				categoryId);
		}else{
			List list;
			if(casesName != null && !"".equals(casesName)){
				StringBuffer sb = new StringBuffer(END_CATEGORY);
				sb.append(" and name like '%");
				sb.append(escapeSql(casesName));
				sb.append("%' order by A.levels, A.categoryId desc");
				// 顶级目录
				list = executeQuery(DbAppConfig.getMainDbId(), false, Category.class, 
	  			    sb.toString(), usersId,
	  			    categoryId, 60, sysId);
			}else{
				list = executeQuery(DbAppConfig.getMainDbId(), 
					false,
		  			Category.class, 
		  			END_CATEGORY1,
		  			usersId,
		  			categoryId,
		  			60,
		  			sysId);
			}
			return list;
		}
	}
	

	@Override
	public <T> T callDao(T transform, Object... params) {
		return null;
	}


}
