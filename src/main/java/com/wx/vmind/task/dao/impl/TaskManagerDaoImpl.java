/*
 * Implements TaskManagerDao. Task types, task details and result records are read and written on
 * the main database via SQL constants and the template's entity helpers. Paged reads first count
 * rows, store that count in the Page, then fetch one page only when the count is non-zero.
 * Execution-state methods instead call stored procedures of advanced_integrated_analysis on the
 * user's main analysis database. recover applies to every system database of type 31.
 */
package com.wx.vmind.task.dao.impl;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.task.VistaJobExecutorType;
import com.wx.vmind.task.dao.TaskManagerDao;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TaskResultEx;
import com.wx.vmind.task.domain.TaskTypeEx;
import com.wx.vmind.task.domain.VistaTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskManagerDaoImpl extends DbmDaoTemplate implements
		TaskManagerDao {
	/**
	 * Only types with status 1 are listed, ordered by typeId.
	 */
	private static final String LOAD_TASKTYPES = "select * from tasktypes t where t.status = 1 order by typeId";
	/**
	 * Same status filter, so a type with any other status makes getTaskType return null.
	 */
	private static final String LOAD_TASKTYPE_BY_ID = "select * from tasktypes t where t.status = 1 and typeId = ?";
	private static final String LOAD_TASK_BY_ID = "select t.* from taskdetails t where t.taskId = ?";
	private static final String LOAD_TASK_RECORD_BY_ID = "select t.* from taskresults t where t.resultId = ?";
	/**
	 * Copies the newest result's id, begin time and status onto its task and adds one to
	 * resultCount; the four placeholders must stay in the order addTaskRecord supplies them.
	 */
	private static final String UPDATE_LATEST_TASK_RECORD = "update taskdetails set prevfireResultId=?,prevfireTime=?,prevfireResultStatus=?,resultCount=resultCount + 1 where taskId=? ";
	private static final String DEL_RECORDS_BY_TASKID = "delete from taskresults t where t.taskId = ?";
	private static Log log = LogFactory.getLog(TaskManagerDaoImpl.class);

	public void createTask(TaskDetailEx taskDetail) throws DaoException {
		createEntity(DbAppConfig.getMainDbId(), taskDetail);
	}

	/**
	 * Result rows are deleted before the task row, as two separate updates on the main database.
	 */
	public void deleteTask(long taskId) throws DaoException {
		executeUpdate(DbAppConfig.getMainDbId(), DEL_RECORDS_BY_TASKID,
				new Object[] { Long.valueOf(taskId) });

		TaskDetailEx entity = new TaskDetailEx();
		entity.setTaskId(taskId);
		removeEntity(DbAppConfig.getMainDbId(), entity);
	}

	public List< TaskTypeEx > getTaskTypes ( UserContext uc ) throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), TaskTypeEx.class,
				LOAD_TASKTYPES, new Object[0]);
	}

	/**
	 * A typeId of -1 lists all of the user's tasks, newest prevFireTime first; any other value
	 * goes to getTasksByType, which orders by modifyTime instead. The count is stored in page
	 * before the page query because getEntityList reads page.getRowCount(); a count of 0 skips the
	 * query and returns an empty list.
	 */
	@Override
	public PageData getTasks ( UserContext uc , Page page , long typeId ) throws DaoException {
		if(typeId!=-1){
			return getTasksByType ( uc , page , typeId ) ;
		}
		String sqlCount = "select count(*) from taskdetails t where t.userId = ?" ;
		String sqlQuery = "select * from taskdetails t where t.userId = ? order by prevFireTime desc" ;
		int count = getCount ( DbAppConfig.getMainDbId ( ) , sqlCount , uc.getUsers ( ).getUsersId ( ) ) ;
		page.setRowCount ( count ) ;
		List< ? > list = null ;

		if ( count == 0 ) {
			list = new ArrayList< TaskDetailEx >( ) ;
		} else {
			// 得到分页信息
			list = this.getEntityList ( DbAppConfig.getMainDbId ( ) , TaskDetailEx.class , TaskDetailEx.getTableName ( ) ,
					TaskDetailEx.getPrimaryName ( ) , page.getPage ( ) , page.getPageSize ( ) , page.getRowCount ( ) ,
					sqlQuery , uc.getUsers ( ).getUsersId ( ) ) ;
		}
		return new PageData ( page , list ) ;
	}
	
	public PageData getTasksByType ( UserContext uc , Page page , long typeId ) throws DaoException {
		String sqlCount = "select count(*) from taskdetails t where t.userId = ? and t.typeId=?" ;
		String sqlQuery = "select * from taskdetails t where t.userId = ? and t.typeId=? order by modifyTime desc" ;
		// Both the user id and typeId bind to the two placeholders in that order, in the count and
		// in the page query alike.
		int count = getCount ( DbAppConfig.getMainDbId ( ) , sqlCount , uc.getUsers ( ).getUsersId ( ) , typeId ) ;
		page.setRowCount ( count ) ;
		List< ? > list = null ;

		if ( count == 0 ) {
			list = new ArrayList< TaskDetailEx >( ) ;
		} else {
			// 得到分页信息
			list = this.getEntityList ( DbAppConfig.getMainDbId ( ) , TaskDetailEx.class , TaskDetailEx.getTableName ( ) ,
					TaskDetailEx.getPrimaryName ( ) , page.getPage ( ) , page.getPageSize ( ) , page.getRowCount ( ) ,
					sqlQuery , uc.getUsers ( ).getUsersId ( ) , typeId ) ;
		}
		return new PageData ( page , list ) ;
	}
	

	public void updateTask(TaskDetailEx task) throws DaoException {
		modifyEntity(DbAppConfig.getMainDbId(), task);
	}

	public TaskTypeEx getTaskType(long typeId) throws DaoException {
		List< TaskTypeEx >  list = executeQuery ( DbAppConfig.getMainDbId ( ) , TaskTypeEx.class , LOAD_TASKTYPE_BY_ID , new Object[] {typeId} ) ;
		
		// Returns the first matching row, or null when the query yields null or nothing.
		if ( list != null && !list.isEmpty ( ) ) {
			return list.get ( 0 ) ;
		}
		
		return null;
	}

	public TaskDetailEx getTask ( long taskId ) throws DaoException {
		List< TaskDetailEx >  list = executeQuery ( DbAppConfig.getMainDbId ( ) , TaskDetailEx.class , LOAD_TASK_BY_ID , new Object[] {taskId} ) ;
		if ( list != null && !list.isEmpty ( ) ) {
			return list.get ( 0 ) ;
		}
		
		return null;
	}

	/**
	 * The result row is inserted first, then its resultId, beginTime and status are written onto
	 * the parent task, so prevfireTime takes the run's begin time, not its end.
	 */
	@Override
	public void addTaskRecord(TaskResultEx taskResult) throws DaoException {
		createEntity(DbAppConfig.getMainDbId(), taskResult);

		executeUpdate(
				DbAppConfig.getMainDbId(),
				UPDATE_LATEST_TASK_RECORD,
				new Object[] { Long.valueOf(taskResult.getResultId()),
						taskResult.getBeginTime(),
						Integer.valueOf(taskResult.getStatus()),
						Long.valueOf(taskResult.getTaskId()) });
	}

	/**
	 * Removes only the result row; the parent task's resultCount and prevfire fields are left as
	 * they were.
	 */
	public void deleteTaskRecord(long resultId) throws DaoException {
		TaskResultEx entity = new TaskResultEx();
		entity.setResultId(resultId);
		removeEntity(DbAppConfig.getMainDbId(), entity);
	}
	
	public TaskResultEx getTaskRecord(long resultId) throws DaoException {
		List< TaskResultEx >  list = executeQuery ( DbAppConfig.getMainDbId ( ) , TaskResultEx.class , LOAD_TASK_RECORD_BY_ID , new Object[] {resultId} ) ;
		if ( list != null && !list.isEmpty ( ) ) {
			return list.get ( 0 ) ;
		}
		
		return null;
	}

	public PageData getTaskRecords(Page page, long taskId) throws DaoException {

		String sqlCount = "select count(*) from taskresults t where t.taskId = ?";
		// Newest records first, by descending resultId.
		String sqlQuery = "select * from taskresults t where t.taskId = ? order by t.resultId desc";
		int count = getCount(DbAppConfig.getMainDbId(), sqlCount,
				new Object[] { Long.valueOf(taskId) });

		page.setRowCount(count);
		List< ? > list = null;
		if (count == 0) {
			list = new ArrayList< TaskResultEx >();
		} else {
			list = getEntityList(DbAppConfig.getMainDbId(),
					TaskResultEx.class, TaskResultEx.getTableName(),
					TaskResultEx.getPrimaryName(), page.getPage(),
					page.getPageSize(), page.getRowCount(), sqlQuery,
					new Object[] { Long.valueOf(taskId) });
		}

		return new PageData(page, list);
	}

	/**
	 * Unpaged, so every matching task is loaded; type id binds before the user id, matching the
	 * SQL.
	 */
	public List< TaskDetailEx > getTasks ( UserContext uc , int typeId ) throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), TaskDetailEx.class,
				"select * from taskDetails t where t.typeId = ? and t.userId = ? order by modifyTime desc",
				new Object[] { Integer.valueOf(typeId),
						Integer.valueOf(uc.getUsers().getUsersId()) });
	}

	/**
	 * Calls integratedTask_executeFlagSet on the user's main analysis database with the executor's
	 * db name, task id and flag. DaoException passes through unchanged and any other exception is
	 * wrapped, so callers only ever see DaoException.
	 */
	@Override
	public void setExecuteFlag(UserContext uc, VistaJobExecutorType taskType,
			long taskId, int executeFlag) throws DaoException {
		try {
			DbmUpdateParam param = new DbmUpdateParam ( ) ;
//			计算业务分析物理表的dbid
			param.setDbIds ( uc.getUserMainAnalysisDbId ( ) ) ;
			param.setProc ( true ) ;
			param.setSqlParamValues ( taskType.getDbName ( ) , taskId , executeFlag ) ;
			// Placeholder count follows the values just set: three here.
			String spars = getProcParam ( param.getSqlParamValues ( ).length ) ;
			param.setSql ( DbmFactory.getDbUtils ( ).getProcedureSql ( "advanced_integrated_analysis.integratedTask_executeFlagSet" , spars ) ) ;

			executeUpdate ( param ) ;
		} catch ( DaoException e ) {
			throw e;
		} catch ( Exception e ) {
			throw new DaoException ( "error" , e ) ;
		}
		
	}

	/**
	 * Works under the user context from VistaFactory.getUserContext(1, 1). With no type-31
	 * databases it logs and returns without changes. Otherwise it first runs
	 * integratedTask_setFailure with the formatted lastfiretime, then marks javascheduletask rows
	 * with flag 2 as flag 3 and status -1 on the same databases. If the first step throws, the
	 * second never runs.
	 */
	@Override
	public void recover ( Date lastfiretime ) throws DaoException {
		try {
			UserContext uc = VistaFactory.getUserContext ( 1 , 1 ) ;
			// 查询类型为31的全部系统库DBID。
			int[] dbids = uc.getAllSystemTypeDbid ( 31 ) ;
			if ( dbids == null || dbids.length == 0 ) {
				log.info ( "recover AllAnalysisDbId:fail, no db need." ) ;
				return ;
			}
			String dbidstr = toString ( dbids ) ;
			log.info ( "recover AllAnalysisDbId[" + dbidstr + "]:begin" ) ;
			DbmUpdateParam param = new DbmUpdateParam ( ) ;
			param.setDbIds ( dbids ) ;
			param.setProc ( true ) ;
			param.setSqlParamValues ( DbUtil.formatFullDate ( lastfiretime ) ) ;
			String spars = getProcParam ( param.getSqlParamValues ( ).length ) ;
			param.setSql ( DbmFactory.getDbUtils ( ).getProcedureSql ( "advanced_integrated_analysis.integratedTask_setFailure" , spars ) ) ;
			executeUpdate ( param ) ;
			log.info ( "recover AllAnalysisDbId[" + dbidstr + "]vista2:OK" ) ;
			
			// A fresh param keeps the proc flag and values from the first step off this plain
			// statement, which has no placeholders.
			param = new DbmUpdateParam ( ) ;
			param.setDbIds ( dbids ) ;
			param.setProc ( false ) ;
			param.setSql ( "update javascheduletask set executeflag=3, status=-1 where executeflag=2" ) ;
			executeUpdate ( param ) ;
			log.info ( "recover AllAnalysisDbId[" + dbidstr + "]vmind:OK" ) ;
		} catch ( DaoException e ) {
			throw e;
		} catch ( Exception e ) {
			throw new DaoException ( "error" , e ) ;
		}
		
	}

	/**
	 * Leaves a trailing comma, e.g. {4,7} gives "4,7,"; only used in log text.
	 */
	private String toString ( int[] dbids ) {
		StringBuffer sb = new StringBuffer ( ) ;
		for ( int id : dbids ) {
			sb.append ( id ) .append ( "," ) ;
		}
		return sb.toString ( ) ;
	}

	/**
	 * The date is formatted with DbUtil.formatFullDate before binding, as recover does, so the
	 * procedure receives text rather than a Date.
	 */
	@Override
	public void setExecuteTime(UserContext uc, VistaJobExecutorType taskType,
			long taskId, Date lastExecuteTime) throws DaoException {
		try {
			DbmUpdateParam param = new DbmUpdateParam ( ) ;
//			计算业务分析物理表的dbid
			param.setDbIds ( uc.getUserMainAnalysisDbId ( ) ) ;
			param.setProc ( true ) ;
			param.setSqlParamValues ( taskType.getDbName ( ) , taskId , DbUtil.formatFullDate ( lastExecuteTime ) ) ;
			String spars = getProcParam ( param.getSqlParamValues ( ).length ) ;
			param.setSql ( DbmFactory.getDbUtils ( ).getProcedureSql ( "advanced_integrated_analysis.integratedTask_setExecuteTime" , spars ) ) ;

			executeUpdate ( param ) ;
		} catch ( DaoException e ) {
			throw e;
		} catch ( Exception e ) {
			throw new DaoException ( "error" , e ) ;
		}
		
	}


	/**
	 * Maps the procedure's rows into VistaTask and returns the first, or null when none come back;
	 * exceptions are handled as in setExecuteFlag.
	 */
	@Override
	public VistaTask getLastExecuteTime ( UserContext uc, VistaJobExecutorType taskType,
			long taskId) throws DaoException {
		try {
			DbmQueryParam<VistaTask> param = new DbmQueryParam<VistaTask>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setProc(true);
			param.setSqlParamValues(new Object[] { taskType.getDbName(),
					Long.valueOf(taskId) });
			String spars = getProcParam(param.getSqlParamValues().length);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.get_integrated_lastExecuteTime",
					spars));
			param.setBeanClass(VistaTask.class);
			List<VistaTask> list = executeQuery(param);
			if (list == null || list.isEmpty()) {
				return null;
			}
			return list.get(0);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException("error", e);
		}
	}

	@Override
	public < T > T callDao ( T t , Object... objects ) {
		return null ;
	}


}
