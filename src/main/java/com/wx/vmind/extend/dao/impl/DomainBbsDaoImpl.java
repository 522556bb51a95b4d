/*
 * Stores, runs and reads forum-visit integrated analysis tasks by calling stored procedures over
 * Dbm connections. Most public methods open a Dbm from DbmFactory, fill a DbmQueryParam or
 * DbmUpdateParam (target database ids, timeout, procedure SQL, parameter values, row bean class),
 * execute it and close the connection in finally. Creating and modifying a task are two-step: the
 * task row is written first, then its returned id is sent with ten sub-task flags. Running a task
 * is a fixed sequence of procedure steps on one shared connection, with one step that fetches data
 * ids from a result caller and batch-inserts them into a table named by an earlier step. Result
 * views add dotted IPv4 text derived from numeric source addresses.
 */
package com.wx.vmind.extend.dao.impl;

import com.calbedor.webra.beans.Features;
import com.calbedor.webra.beans.IDataResultCaller;
import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.TransactionException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.extend.dao.DomainBbsDao;
import com.wx.vmind.extend.domain.DomainBbsEx;
import com.wx.vmind.extend.domain.DomainBbsTask;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.task.TaskFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Extends DbmDaoTemplate for the inherited getCount, executeBatch, executeProcQuery and
 * begin/commit/end transaction calls used below.
 */
public class DomainBbsDaoImpl extends DbmDaoTemplate implements DomainBbsDao{
	/**
	 * 判断taskName是否已经存在
	 */
	private static final String GET_DOMAINBBSTASK_BY_NAME = "select count(DOMAINBBSINTEGRATEDTASKID) from domainBbsIntegratedTask where taskName = ? and usersid =? and roleid =?";
	/**
	 * Same count query as the one above; isExistByNameModify uses this copy.
	 */
	private static final String GET_DOMAINBBSMODIFYTASK_BY_NAME = "select count(DOMAINBBSINTEGRATEDTASKID) from domainBbsIntegratedTask where taskName = ? and usersid =? and roleid =?";
	/**
	 * Separator padded by one space on each side; replaceAll with it only matches the symbol when
	 * it is padded that way, so unpadded separators stay in place.
	 */
	private static final String DB_DIVISION = " ∮ ";
	/**
	 * Bare separator, used to detect multi-value strings and as the StringTokenizer delimiter in
	 * processIP.
	 */
	private static final String BUSINESS_DIVISION = "∮";
	/**
	 * 论坛访问综合任务列表
	 */
	public PageData getDomainBbsTaskList(UserContext uc, int usersId, int roleId,
			Page page) {
		int count = 0;
		Dbm dbm = null;
		List<DomainBbsEx> list = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
			
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.get_domainBbsIntegrated_task", 
					"?,?,?"));			
			// Same procedure that getDomainBbsTask and InsertSusceptivityInitData call, but with a
			// null third argument where they pass a task id.
			param.setSqlParamValues(usersId,roleId,null);
			param.setBeanClass(DomainBbsEx.class);
			list = dbm.executeQuery(param);			
			// The whole result size becomes the row count; the list itself is not sliced to the
			// page here.
			count = list.size();
		}
		catch (SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		// If the query failed, count is still 0 and list still null, so the caller gets a PageData
		// holding a null list.
		page.setRowCount(count);
		return new PageData(page, list);
	}
	/**
	 * 创建论坛访问综合任务
	 */
	public List<DomainBbsEx> createDomainBbsTask(UserContext uc, DomainBbsTask dbt) {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.add_domainBbsIntegrated_task", 
					"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));	
			// Seventeen values in the order of the seventeen placeholders; user and role come from
			// the task object, not from the context.
			param.setSqlParamValues(dbt.getUsersId(),dbt.getRoleId(),dbt.getTaskName(),dbt.getBegTime(),dbt.getEndTime(),
					dbt.getExecuteTime(),dbt.getExecuteFrequency(),dbt.getHighFrequencyVisitorCount(),
					dbt.getOrderVisitorRuleDayStart(),dbt.getOrderVisitorRuleDayEnd(),dbt.getOrderVisitorRuleWeek(),
					dbt.getHotspotTopicFindCount(),dbt.getSusceptivityTopicName(),dbt.getObjectMultiAccountValve(),
					dbt.getQueryQueryValve(),dbt.getIpAddress(),dbt.getDomain());//新增17个参数
			param.setBeanClass(DomainBbsEx.class);
			List<DomainBbsEx> ret = dbm.executeQuery(param);
			// The first returned row carries the new task id; an empty result throws, is caught
			// below, and the method returns null without running the sub-task step.
			int domainBbsIntegratedTaskId=ret.get(0).getDomainBbsIntegratedTaskId();
			//处理子任务
			String[] subTask=dbt.getSubTask();
			// Each flag slot j-1 holds 1 if the string "j" was selected, else -1. Example: subTask
			// {"2","5","5","12"} gives 1 at indexes 1 and 4 and -1 in the other eight; the
			// duplicate "5" collapses in the set and "12" is outside 1..10.
			int[] tempArray=new int[10];
			Set<String>tempSet=new HashSet<String>();
			// A null sub-task array throws here; it is caught below and null is returned even
			// though the task row was already added.
			for(int i=0;i<subTask.length;i++){
				tempSet.add(subTask[i]);
			}
			for(int j=1;j<=10;j++){
				if(tempSet.contains(j+"")){
					tempArray[j-1]=1;
				}else{
					tempArray[j-1]=-1;
				}
			}			
			DbmUpdateParam param2 = new DbmUpdateParam();
			param2.setDbIds(uc.getUserMainAnalysisDbId());
			param2.setTimeout(TaskFactory.getTimeout());
			param2.setProc(true);
			param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_taskSet", 
					"?,?,?,?,?,?,?,?,?,?,?"));	
			// Task id first, then the ten flags in sub-task order 1 to 10, matching the eleven
			// placeholders.
			param2.setSqlParamValues(domainBbsIntegratedTaskId,tempArray[0],tempArray[1],tempArray[2],tempArray[3],tempArray[4],
					tempArray[5],tempArray[6],tempArray[7],tempArray[8],tempArray[9]);
			dbm.executeUpdate(param2);						
			// The finally block still closes the connection before this list reaches the caller.
			return ret;
		}
		catch (SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		return null;	
	}
	/**
	 * 获取论坛访问综合任务
	 */
	public List<DomainBbsEx> getDomainBbsTask(UserContext uc, DomainBbsTask dbt) {
		Dbm dbm = null;
		List<DomainBbsEx> list = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();			
			// Reads from every database id returned for system type 30, not from the user's main
			// analysis database.
			param.setDbIds(uc.getAllSystemTypeDbid(30));
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.get_domainBbsIntegrated_task", 
					"?,?,?"));			
			// User and role come from the context; the role id is passed as the string getRoleId
			// returns, while isExistByName parses it to an int.
			param.setSqlParamValues(uc.getUsers().getUsersId(),uc.getRoleId(),dbt.getDomainBbsIntegratedTaskId());
			param.setBeanClass(DomainBbsEx.class);
			list = dbm.executeQuery(param);			
		}
		catch (SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		return list;
	}	
	/**
	 * 判断taskName是否在数据库中存在
	 */
	public boolean isExistByName(UserContext uc, String taskName) throws DaoException {
		int count = 0;
		try {
			// A role id that is not numeric makes parseInt throw; the catch leaves count at 0, so
			// the answer is false.
			count = this.getCount(uc.getUserMainAnalysisDbId(), GET_DOMAINBBSTASK_BY_NAME, taskName, uc.getUsers().getUsersId(),Integer.parseInt(uc.getRoleId()));
		}catch(Exception e) {
			e.printStackTrace(System.out);
		}		
		if(count > 0)
			return true;
		return false;
	}		
	/**
	 * 删除论坛访问综合任务列表
	 */
	public List<DomainBbsEx> deleteDomainBbsTaskList(UserContext uc, DomainBbsTask dbt) {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
			
			param.setDbIds(uc.getAllSystemTypeDbid(30));
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.delete_domainBbsInte_multiTask", 
					"?,?,?"));			
			// All selected ids travel as the single third parameter.
			param.setSqlParamValues(dbt.getUsersId(),dbt.getRoleId(),dbt.getIds());
			param.setBeanClass(DomainBbsEx.class);
			return dbm.executeQuery(param);
		}
		catch (SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		return null;	
	}
	/**
	 * 获取任务最近一次的任务设置
	 */
	public List<DomainBbsEx> getDomainBbsLastTaskSet(UserContext uc, DomainBbsTask dbt) {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.get_domainBbsInteg_lastTaskSet", 
					"?"));			
			// Only the task id is needed to look up its latest settings.
			param.setSqlParamValues(dbt.getDomainBbsIntegratedTaskId());
			param.setBeanClass(DomainBbsEx.class);
			return dbm.executeQuery(param);
		}
		catch (SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		return null;
	}		
	/**
	 * Renaming a task to its current name is never a clash, so the count is skipped. A null
	 * taskName throws here, before the try, and reaches the caller.
	 */
	public boolean isExistByNameModify(UserContext uc, String taskName, String taskOldName) throws DaoException {
		if(taskName.equals(taskOldName))
			return false;
		int count = 0;
		try {
			count = this.getCount(uc.getUserMainAnalysisDbId(), GET_DOMAINBBSMODIFYTASK_BY_NAME, taskName, uc.getUsers().getUsersId(),Integer.parseInt(uc.getRoleId()));
			if(count > 0)
				return true;
			return false;
		}catch(Exception e) {
			e.printStackTrace(System.out);
			// When getCount threw, count was never assigned and is still 0, so this yields false.
			if(count > 0)
				return true;
			return false;			
		}						
	}
	/**
	 * 运行综合任务
	 */
	public List<DomainBbsEx> processDomainBbsTask(UserContext uc, DomainBbsTask dbt) throws Exception {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
			//设置系统权限列表库
			param.setDbIds(uc.getAllSystemTypeDbid(30));
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 
					"?,?,?"));
			// The third argument is a step code. Over the run the codes go 0, 1, 7, 2, 3, 4, 5, 6,
			// 8 through 13, interleaved with the data-get calls, the insert of matching data ids
			// and the ADSL update; all use the same execute time and task id.
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),0);				
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
			
			DbmUpdateParam param2 = new DbmUpdateParam();
			uc.getAllUserSystemPowerDbid();
			// The data-get steps run on the user's system power databases, while the task steps
			// run on system type 30 databases.
			param2.setDbIds(uc.getAllUserSystemPowerDbid());
			param2.setTimeout(TaskFactory.getTimeout());
			param2.setProc(true);	
			// Only the first link of the main analysis database is used; an empty link list
			// throws, and since this method has no catch the exception reaches the caller.
			String dbLinkName = uc.getUserMainAnalysisDbLink().get(0).getDbLinkName();
			param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_analysis_single.domainBbsIntegra_dataGet",
					"?,?,?,?"));
			param2.setSqlParamValues(dbLinkName,dbt.getDomainBbsIntegratedTaskId(),dbt.getExecuteTime(),0);
			dbm.executeUpdate(param2);			
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),1);				
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
						
			param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_analysis_single.domainBbsIntegra_dataGet",
					"?,?,?,?,?"));
			// This data-get variant takes a fifth value from getUserProtocolStr(0), so the SQL is
			// rebuilt with five placeholders and rebuilt again with four afterwards.
			param2.setSqlParamValues(dbLinkName,dbt.getDomainBbsIntegratedTaskId(),dbt.getExecuteTime(),1,uc.getUserProtocolStr(0));
			dbm.executeUpdate(param2);			
						
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),7);
			param.setBeanClass(DomainBbsEx.class);
			List<DomainBbsEx> list2 = dbm.executeQuery(param);			
			// Step 7 returns the table name and execute id that the following insert needs, so it
			// must run before InsertSusceptivityInitData.
			String tempTable = list2.get(0).getSusceptivityTopicTRSTableName();
			int taskExexuteId = list2.get(0).getTaskExecuteId();
			// This helper catches its own exceptions, so a failure there does not end the run; on
			// failure it closes the shared dbm itself.
			this.InsertSusceptivityInitData(uc,dbm,tempTable,dbt,taskExexuteId);
			
			param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_analysis_single.domainBbsIntegra_dataGet",
					"?,?,?,?"));
			param2.setSqlParamValues(dbLinkName,dbt.getDomainBbsIntegratedTaskId(),dbt.getExecuteTime(),2);
			dbm.executeUpdate(param2);
			
			//电信ADSL用户更新
			DbmQueryParam<DomainBbsEx> param3= new DbmQueryParam<DomainBbsEx>();	
			// The ADSL update targets system type 31 databases, reusing the db link name and
			// execute time from above.
			param3.setDbIds(uc.getAllSystemTypeDbid(31));
			param3.setTimeout(TaskFactory.getTimeout());
			param3.setProc(true);
			param3.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_updateADSL", 
					"?,?,?"));
			param3.setSqlParamValues(dbLinkName,dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId());
			param3.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param3);
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),2);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);			
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),3);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
						
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),4);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
						
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),5);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
						
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),6);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
			
									
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),8);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),9);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),10);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),11);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),12);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
			
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_task", 	
					"?,?,?"));
			param.setSqlParamValues(dbt.getExecuteTime(),dbt.getDomainBbsIntegratedTaskId(),13);					
			param.setBeanClass(DomainBbsEx.class);
			dbm.executeQuery(param);
		}
		finally {
			try {
				// Runs on success and on any exception; with no catch block, procedure errors
				// propagate to the caller after the connection is closed.
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		// A completed run returns null.
		return null;		
	}
	/**
	 * Reloads the task's settings, asks the result caller for data ids of "DATA_WEBBBS" records
	 * matching the task's addresses, domains, time range and topic names, and writes them to
	 * tempTable under taskExexuteId.
	 */
	private void InsertSusceptivityInitData(UserContext uc,Dbm dbm,String tempTable,
			DomainBbsTask dbt,int taskExexuteId) {
		List<DomainBbsEx > list = null;
		DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
		try{
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.get_domainBbsIntegrated_task", 
					"?,?,?"));			
			// The role id is parsed to an int here, unlike getDomainBbsTask, which passes the
			// string.
			param.setSqlParamValues(uc.getUsers().getUsersId(),Integer.parseInt(uc.getRoleId()),dbt.getDomainBbsIntegratedTaskId());
			param.setBeanClass(DomainBbsEx.class);
			list = dbm.executeQuery(param);
			
			String ipAddress=list.get(0).getIpAddress();
			String domain=list.get(0).getDomain();
			// processIP always returns two entries: index 0 holds the converted addresses joined
			// with ";", index 1 holds the domain list.
			List<String> ipList=this.processIP(ipAddress,domain);
			IDataResultCaller iCaller = VistaFactory.getTRSResultCaller(uc, "-1");
			String protocolType="DATA_WEBBBS";
			String keyword="";
			String srcip="";
			String dstip=ipList.get(0);
			String strsynonym="0";
			String strhomophonous="0";
			String strb2g="0";
			String sort="1";			
			String begintime=ConvertUtils.toString(list.get(0).getBegTime());
			String endtime=ConvertUtils.toString(list.get(0).getEndTime());
			// The domain variable is replaced by its processed form before it is passed to
			// getDataIds.
			domain=ipList.get(1);
			String name=list.get(0).getSusceptivityTopicNames();
			String category="";
			// Only a name containing the separator is rewritten, turning each space-padded
			// separator into ";". Any other name, including null or one already using ";", passes
			// through unchanged.
			if( name != null && name.length() > 0 && name.indexOf(BUSINESS_DIVISION) != -1)
				category = name.replaceAll(DB_DIVISION, ";");
			else if( name != null && name.length() > 0 && name.indexOf(";") != -1)
				category = name;
			else
				category = name;
			String state = "1";
			String net_account = "";
			String phonenumber = "";
			int rsSize = -1;
			List<Features> dataidList=new ArrayList<Features>();
			// If the lookup throws, dataidList stays the empty list created above, so insertData
			// inserts nothing but still commits.
			try {
				dataidList = iCaller.getDataIds(protocolType, keyword, srcip, dstip, strsynonym, strhomophonous, strb2g, sort, begintime, endtime, domain, rsSize, category, state, net_account, phonenumber);
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}
			this.insertData(uc,tempTable,taskExexuteId,dataidList);
		}catch(SQLException e) {
			e.printStackTrace(System.out);
			try {
				dbm.close();
			} catch (SQLException e1) {
				e1.printStackTrace(System.out);
			}
		}catch(Exception e) {
			e.printStackTrace(System.out);
			try {
				dbm.close();
			} catch (SQLException e1) {
				e1.printStackTrace(System.out);
			}
		}
	}		
	/**
	 * Writes through the template's own transaction and executeBatch on the main analysis database
	 * ids, not through the caller's dbm.
	 */
	private void insertData(UserContext uc, String tempTable, int taskExexuteId, List<Features> ippList){
		try {
			// A failed begin is only printed; the inserts and commit are still attempted.
			this.begin();
		} catch (TransactionException e) {
			e.printStackTrace(System.out);
		}
		List<Object[]> objList = new ArrayList<Object[]>();
		try {
			for(int i=0; i<ippList.size(); i++){
				Features f = ippList.get(i);
				Object[] obj = new Object[3];
				obj[0] = taskExexuteId;
				obj[1] = f.getDataid();
				// An empty category is stored as "-1"; a null category stays null, because
				// "".equals(null) is false.
				obj[2] = "".equals(f.getCategory())?"-1":f.getCategory();
				objList.add(obj);
			}
			
			// The table name comes from step 7's result and is concatenated into the SQL, since a
			// table name cannot be a bind parameter.
			String sql="insert into "+tempTable+" (taskExecuteId,dataId,susceptivityTopic) values(?,?,?)";
			// objList is never null here; an empty list skips the batch entirely.
			if( objList!=null && objList.size()>0){
				try {
					this.executeBatch(uc.getUserMainAnalysisDbId(), sql, objList);
				} catch (SQLException e) {
					e.printStackTrace(System.out);
				}
			}
			// Reached even when the batch threw SQLException, because that exception is caught
			// just above.
			this.commit();
			
		} catch(Exception e) {
			e.printStackTrace(System.out);
		} finally{
			try {
				// end runs whether commit succeeded or not.
				this.end();
			} catch (TransactionException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 将以∮分隔的数值型ip地址转换成点分格式，并把域名中的分隔符替换为分号
	 * */
	private List<String> processIP(String ipAddress,String domain){
		// Always returns exactly two strings, so InsertSusceptivityInitData can read index 0 and 1
		// without a size check.
		List<String> resultList=new ArrayList<String>();

		StringBuffer addressBf=new StringBuffer();
		if(ipAddress!=null){
			if(ipAddress.indexOf(BUSINESS_DIVISION)!=-1){
				// StringTokenizer treats the delimiter as a set of characters; with the
				// one-character separator, "a∮b" gives tokens "a" and "b", and trim removes the
				// padding spaces.
				StringTokenizer st=new StringTokenizer(ipAddress,BUSINESS_DIVISION);
				while(st.hasMoreTokens()){
					String ip=st.nextToken().trim();
					// Each address gets a trailing ";", so "a∮b" becomes getIpv4(a) + ";" +
					// getIpv4(b) + ";" and a single address still ends with ";".
					addressBf.append(this.getIpv4(ip)).append(";");
				}
			}else{
				addressBf.append(this.getIpv4(ipAddress.trim())).append(";");
			}			
			resultList.add(addressBf.toString());
		}else
			resultList.add("");
				
		if(domain!=null){
			if(domain.indexOf(BUSINESS_DIVISION)!=-1)
				domain=domain.replaceAll(DB_DIVISION,";");
			resultList.add(domain);
		}else
			resultList.add("");
		
		return resultList;
	}
	/**
	 * 将数值类型的ip地址转换成原始ip地址
	 */
	private String getIpv4(String ip){
		// The string must hold a decimal integer; anything else makes parseLong throw
		// NumberFormatException to the caller.
		long ipLong = Long.parseLong(ip);
		IPv4 ipv4 = new IPv4(ipLong);
		return ipv4.toString();		
	}
	/**
	 * 修改论坛综合任务
	 */
	public List<DomainBbsEx> modifyDomainBbsTask(UserContext uc, DomainBbsTask dbt) {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
			
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.modify_domainBbsIntegrate_task", 
					"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));	
			// Sixteen values with the task id last; user and role are not sent, unlike the
			// seventeen-value create call.
			param.setSqlParamValues(dbt.getTaskName(),dbt.getBegTime(),dbt.getEndTime(),
					dbt.getExecuteTime(),dbt.getExecuteFrequency(),dbt.getHighFrequencyVisitorCount(),
					dbt.getOrderVisitorRuleDayStart(),dbt.getOrderVisitorRuleDayEnd(),dbt.getOrderVisitorRuleWeek(),
					dbt.getHotspotTopicFindCount(),dbt.getSusceptivityTopicName(),dbt.getObjectMultiAccountValve(),
					dbt.getQueryQueryValve(),dbt.getIpAddress(),dbt.getDomain(),dbt.getDomainBbsIntegratedTaskId());//新增16个参数
			param.setBeanClass(DomainBbsEx.class);
			List<DomainBbsEx> ret = dbm.executeQuery(param);
			// The id used for the flag update is the one the procedure returns, not the one read
			// from dbt.
			int domainBbsIntegratedTaskId=ret.get(0).getDomainBbsIntegratedTaskId();
			//处理子任务
			String[] subTask=dbt.getSubTask();
			// Same "1" to "10" to plus-or-minus-one mapping as createDomainBbsTask; the flag
			// procedure expects the same ten positions in both.
			int[] tempArray=new int[10];
			Set<String>tempSet=new HashSet<String>();
			for(int i=0;i<subTask.length;i++){
				tempSet.add(subTask[i]);
			}
			for(int j=1;j<=10;j++){
				if(tempSet.contains(j+"")){
					tempArray[j-1]=1;
				}else{
					tempArray[j-1]=-1;
				}
			}			
			DbmUpdateParam param2 = new DbmUpdateParam();
			param2.setDbIds(uc.getUserMainAnalysisDbId());
			param2.setTimeout(TaskFactory.getTimeout());
			param2.setProc(true);
			param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.domainBbsIntegrated_taskSet", 
					"?,?,?,?,?,?,?,?,?,?,?"));
			param2.setSqlParamValues(domainBbsIntegratedTaskId,tempArray[0],tempArray[1],tempArray[2],tempArray[3],tempArray[4],
					tempArray[5],tempArray[6],tempArray[7],tempArray[8],tempArray[9]);
			dbm.executeUpdate(param2);
			
			return ret;
		}
		catch (SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		return null;	
	}
	/**
	 * 查询任务结果的执行时间
	 */
	public List<DomainBbsEx> getDomainBbsResultCondition(UserContext uc, DomainBbsTask dbt) {
		Dbm dbm = null;
		List<DomainBbsEx> list = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<DomainBbsEx> param= new DbmQueryParam<DomainBbsEx>();
			
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.get_domainBbsIntegrated_times", 
					"?,?"));			
			// Second argument is passed as null.
			param.setSqlParamValues(dbt.getDomainBbsIntegratedTaskId(),null);
			param.setBeanClass(DomainBbsEx.class);
			// If executeQuery returned a List that is not an ArrayList, the cast throws, the catch
			// below handles it, and null is returned.
			list = (ArrayList) dbm.executeQuery(param);			
		}
		catch (SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		return list;		
	}	
	public PageData viewDomainBbsResultList(UserContext uc, DomainBbsTask dbt,Page page) {
		int count = 0;
		Dbm dbm = null;
		// Starts as an empty list, so a failed query returns an empty page rather than a null
		// list.
		List<HashMap> list =new ArrayList<HashMap>();
		DbmQueryParam param = new DbmQueryParam();
		try {
			dbm = DbmFactory.getDbm();
			
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(TaskFactory.getTimeout());
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"advanced_integrated_analysis.get_domainBbsIntegrated_result", 
					"?,?,?,?,?"));	
			// An empty execute time selects by begin and end time with a null execute time;
			// otherwise by execute time with null range bounds. A null execute time throws and the
			// catch returns an empty page.
			if(dbt.getExecuteTime().equals(""))				
				param.setSqlParamValues(null,dbt.getBegTime(),dbt.getEndTime(),dbt.getDomainBbsIntegratedTaskId(),Integer.parseInt(dbt.getSelectSubTask()));
			else
				param.setSqlParamValues(dbt.getExecuteTime(),null,null,dbt.getDomainBbsIntegratedTaskId(),Integer.parseInt(dbt.getSelectSubTask()));
			param.setBeanClass(HashMap.class);
			list = dbm.executeQuery(param);
			// For every sub-task except "5", each row with a non-null SRCIP gets an extra IPSTR
			// entry converted by getIpv4.
			if(!dbt.getSelectSubTask().equals("5")){
				for(HashMap map:list){
					if(map.get("SRCIP")!=null)
						map.put("IPSTR",this.getIpv4(map.get("SRCIP")+""));
				}
			}
			// One address that is not a decimal integer aborts the loop; count stays 0 while list
			// keeps the rows already fetched.
			count = list.size();
		}
		catch(SQLException e) {
			e.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			try {
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace(System.out);
			}
		}
		page.setRowCount(count);
		return new PageData(page,list);
	}
	/**
	 * 获取详细
	 */
	public PageData getAreaDataDetailResult(UserContext uc, Page page, String taskId, String subtaskId, String srcIp) throws Exception {
		
		// Rows come from all system type 30 databases through the inherited executeProcQuery.
		int[] dbid  = uc.getAllSystemTypeDbid(30);
		List<HashMap> list = executeProcQuery(dbid, HashMap.class, "advanced_integrated_analysis.get_domainBbsInteg_UserInfo", taskId,1,srcIp);
		// Sorted in memory after the fetch, so the newest capture time comes first.
		Collections.sort(list, new SortDataComparator());
		page.setRowCount(list.size());
		// The page carries the full sorted list with its page number and size; no slicing is done
		// here.
		return new PageData(page.getPage(), page.getPageSize(), list);
	}	
	
	/**
	 * 按抓取时间倒序排列
	 */
	class SortDataComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			// A missing CAPTURETIME becomes the string "null" before conversion.
			Date a1 = ConvertUtils.toDate(((Map)o1).get("CAPTURETIME") + "");
			Date a2 = ConvertUtils.toDate(((Map)o2).get("CAPTURETIME") + "");
			// Comparing a2 to a1, reversed from natural order, puts later times first.
			return a2.compareTo(a1);
		}
	}
	/**
	 * Returns null for any arguments.
	 */
	public <T> T callDao(T t, Object... objects) {
		return null;
	}	
}
