/*
 * Manages scheduled integrated-analysis tasks, passing reads and writes to DomainBbsDao while
 * keeping TaskFactory jobs in step with the stored tasks. Creating a task registers a
 * domainBbsAnalysis job under the id the DAO returns, and editing re-registers the job when that
 * id changes. Deleting removes the jobs before the rows. As a VistaJobExecutor, the same class
 * runs when such a job fires: execute loads the task by id, stamps the run time and calls
 * processDomainBbsTask.
 */
package com.wx.vmind.extend.business.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.extend.business.DomainBbsService;
import com.wx.vmind.extend.dao.DomainBbsDao;
import com.wx.vmind.extend.domain.DomainBbsEx;
import com.wx.vmind.extend.domain.DomainBbsTask;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJobExecutionContext;
import com.wx.vmind.task.VistaJobExecutionException;
import com.wx.vmind.task.VistaJobExecutor;
import com.wx.vmind.task.VistaJobExecutorType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.quartz.SchedulerException;

public class DomainBbsServiceImpl implements DomainBbsService, VistaJobExecutor{
  	/**
  	 * Stays null until setDomainBbsDao is called; every task method uses it.
  	 */
  	private DomainBbsDao domainBbsDao=null;
    public DomainBbsDao getDomainBbsDao() {
		return domainBbsDao;
	}
	public void setDomainBbsDao(DomainBbsDao domainBbsDao) {
		this.domainBbsDao = domainBbsDao;
	}
	
	@Override
	public PageData getDomainBbsTaskList(UserContext uc, int usersId,
			int roleId, Page page) {
		return this.domainBbsDao.getDomainBbsTaskList(uc, usersId, roleId, page);
	}
	
	@Override
	public List<DomainBbsEx> createDomainBbsTask(UserContext uc, DomainBbsTask dbt)
			throws ExistException, DaoException {
		// A positive id means an existing task is being saved, so the name check leaves out its
		// old name. Otherwise any task with the same name is a conflict.
		if(dbt.getDomainBbsIntegratedTaskId()>0){
			if (domainBbsDao.isExistByNameModify(uc, dbt.getTaskName(), dbt.getTaskOldName())) {
				throw new ExistException("DomainBbsTask Exists!");
	          }
		}else{
			if (domainBbsDao.isExistByName(uc, dbt.getTaskName())) {
				throw new ExistException("DomainBbsTask Exists!");
	          }
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<DomainBbsEx> list = new ArrayList<DomainBbsEx>();
		// The DAO must return at least one element, and the first one carries the id used for
		// scheduling.
		list = this.domainBbsDao.createDomainBbsTask(uc, dbt);
		DomainBbsEx dbe = list.get(0);	
		
		//向taskfactory中添加作业
		try {
			// An id of -1 from the DAO returns the list without adding any job.
			if(dbe.getDomainBbsIntegratedTaskId()==-1){
				return list;
			}
			// Both times must match yyyy-MM-dd HH:mm:ss. A parse or scheduler failure is thrown
			// after the DAO call has already returned, so that call's result is not undone here.
			TaskFactory.addTask(VistaJobExecutorType.domainBbsAnalysis, uc, dbe.getDomainBbsIntegratedTaskId(), format.parse(dbt.getBegTime()), format.parse(dbt.getEndTime()), dbt.getExecuteFrequency(), -1);
		} catch (SchedulerException e) {
			throw new IllegalStateException("DomainBbsTask could not be scheduled", e);
		} catch (ParseException e) {
			throw new IllegalArgumentException("DomainBbsTask time does not match the pattern", e);
		}
		
		return list;
	}
	
    /**
		 * 得到网聊情况综合分析任务
		 * @param uc
		 * @param dbt
		 * @return
		 */
	@Override
	public List<DomainBbsEx> getDomainBbsTask(UserContext uc, DomainBbsTask dbt) {
		return this.domainBbsDao.getDomainBbsTask(uc, dbt);
	}
	
	/**
	 * 物理删除网聊情况综合分析任务
	 * @param uc
	 * @param dbt
	 * @return
	 */
	@Override
	public List<DomainBbsEx> deleteDomainBbsTaskList(UserContext uc,DomainBbsTask dbt) {
		
		//从taskfactory中将作业删除
		String ids=dbt.getIds();
		// Ids are separated by the ∮ character and trimmed. A job that fails to be removed is only
		// printed, and the DAO deletion still runs afterwards.
		StringTokenizer st=new StringTokenizer(ids,"∮");
		while(st.hasMoreTokens()){
			String id=st.nextToken().trim();	
			try {
				TaskFactory.removeTask(VistaJobExecutorType.domainBbsAnalysis,uc,ConvertUtils.toInt(id) );
			} catch (SchedulerException e) {
				e.printStackTrace();
			}
		}	
		return this.domainBbsDao.deleteDomainBbsTaskList(uc, dbt);
	}
	/**
	 * 取得最后一次任务步骤情况
	 * @param uc
	 * @param dbt
	 * @return
	 */
	@Override
	public List<DomainBbsEx> getDomainBbsLastTaskSet(UserContext uc,DomainBbsTask dbt) {
		
		return this.domainBbsDao.getDomainBbsLastTaskSet(uc, dbt);
	}
	/**
	 * 网聊情况综合分析具体处理
	 * @param uc
	 * @param dbt
	 * @return
	 */
	@Override
	public List<DomainBbsEx> processDomainBbsTask(UserContext uc,DomainBbsTask dbt) throws Exception {
		
		return this.domainBbsDao.processDomainBbsTask(uc, dbt);
	}
		
	/**
		 * 编辑网聊情况综合分析任务
		 * @param uc
		 * @param dbt
		 * @return
		 */
	  @Override
	  public List<DomainBbsEx> modifyDomainBbsTask(UserContext uc,DomainBbsTask dbt) throws ExistException, DaoException {
		// The name check always leaves out the old name, because this path only edits an existing
		// task.
		if (domainBbsDao.isExistByNameModify(uc, dbt.getTaskName(), dbt.getTaskOldName())) {
  		throw new ExistException("DomainBbsTask Exists!");
        }   
	    List<DomainBbsEx> list =this.domainBbsDao.modifyDomainBbsTask(uc, dbt);
	    int id=list.get(0).getDomainBbsIntegratedTaskId();
	   
	    // A different id from the DAO means the scheduled job must be re-registered. The old job
	    // is removed first, then a job is added under the new id. Errors are thrown, as in
	    // createDomainBbsTask, so a task left without its job is not reported as saved.
	    if(id!=dbt.getDomainBbsIntegratedTaskId()){
	          //编辑的是定时任务，就要修改
	    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				TaskFactory.removeTask(VistaJobExecutorType.domainBbsAnalysis, uc, dbt.getDomainBbsIntegratedTaskId());
				TaskFactory.addTask(VistaJobExecutorType.domainBbsAnalysis, uc, id, format.parse(dbt.getBegTime()), format.parse(dbt.getEndTime()), dbt.getExecuteFrequency(), -1);
			} catch (SchedulerException e) {
				throw new IllegalStateException("DomainBbsTask could not be scheduled", e);
			} catch (ParseException e) {
				throw new IllegalArgumentException("DomainBbsTask time does not match the pattern", e);
			}
		}
		
		return list;
	} 
	/**
		 * 取得网聊情况综合分析结果-查询条件
		 * @param uc
		 * @param dbt
		 * @return
		 */
	@Override
	public List<DomainBbsEx> getDomainBbsResultCondition(UserContext uc,DomainBbsTask dbt) {
		
		return this.domainBbsDao.getDomainBbsResultCondition(uc, dbt);
	}

	
	/**
	 * 查看源IP行为结果列表
	 * @param uc
	 * @param dbt
	 * @param page
	 * @return
	 */
	@Override
	public PageData viewDomainBbsResultList(UserContext uc,DomainBbsTask dbt,Page page) {
      return this.domainBbsDao.viewDomainBbsResultList(uc, dbt, page);
	}
	
	/**
	 * 为计划任务转换计划执行时间
	 * @param mil
	 * @return
	 */
	private String getExecuteTime(long mil) {
		// Formats the instant in the default time zone as year-month-day-hour-minute-second joined
		// by dashes, with no zero padding. Calendar's month index is zero-based, so index 2 prints
		// as 3, and minute 5 prints as 5, not 05.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mil);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		return year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-"
				+ second;
	}

	/**
	 * 计划任务执行：处理网聊情况综合分析任务
	 */
	@Override
	public void execute(VistaJobExecutionContext context)
			throws VistaJobExecutionException {
		try{
			// Only the task id is set on dbt before the lookup. The first DAO row supplies the
			// task name for the notice, so a missing task fails before any processing.
			int taskId = context.getTaskId();	
			Date date = context.getExecuteTime();
			DomainBbsTask dbt=new DomainBbsTask();
			dbt.setDomainBbsIntegratedTaskId(taskId);
			UserContext uc=context.getUserContext();
			context.getLog().debug("execute#" + context.getFullName());
			List<DomainBbsEx> list = domainBbsDao.getDomainBbsTask(uc, dbt);
			DomainBbsEx task = list.get(0);
			// The run time comes from the scheduler context, not from the clock, and is passed on
			// in the dash format built by getExecuteTime.
			dbt.setExecuteTime(getExecuteTime(date.getTime()));
			this.processDomainBbsTask(uc, dbt);
            // The notice links to the result view for this task id.
            context.setTaskNotice(task.getTaskName(), "viewDomainBbsTaskResult.do?domainBbsIntegratedTaskId=" + taskId);
		}catch(Exception e){
			// Any failure, including a missing task, is wrapped with the job's full name.
			throw new VistaJobExecutionException(context.getFullName(), e);
		}
	}
	
	/**
	 * 取得领域分析综合情况统计 -地区IP使用情况
	 * @param uc
	 * @param page
	 * @return
	 */
	@Override
	public PageData getAreaDataDetailResult(UserContext uc, Page page	,  String taskId, String subtaskId, String srcIp)
			throws Exception {
		return domainBbsDao.getAreaDataDetailResult(uc, page , taskId, subtaskId, srcIp);
	}

	/**
	 * Always returns null.
	 */
	@Override
	public <T> T invokeService(T t, Object... objects) {

		return null;
	}

}
