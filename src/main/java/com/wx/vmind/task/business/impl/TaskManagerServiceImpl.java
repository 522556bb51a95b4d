/*
 * Manages scheduled tasks by combining the task and log DAOs, a per-type callback and the default
 * task scheduler. Each write runs in a fixed order: the type's callback acts first, then the task
 * row and a system log entry commit together in one transaction, and only then is the scheduler
 * told. A second update then stores the resulting status and next fire time. Reads turn the stored
 * data string back into job data and attach the task type, which is looked up through a memory
 * cache.
 */
package com.wx.vmind.task.business.impl;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.task.JobData;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.business.JobDataFactory;
import com.wx.vmind.task.business.TaskCallback;
import com.wx.vmind.task.business.TaskManagerService;
import com.wx.vmind.task.business.TaskScheduler;
import com.wx.vmind.task.dao.TaskManagerDao;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TaskResultEx;
import com.wx.vmind.task.domain.TaskTypeEx;
import com.wx.vmind.task.domain.TriggerSetting;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskManagerServiceImpl  extends BaseService implements TaskManagerService {
    /**
     * Logger for this class
     */
    protected Log log = LogFactory.getLog(getClass().getName());
    
    /**
     * Every scheduling call goes through this single instance, obtained once when the service
     * object is built.
     */
    private TaskScheduler scheduler = TaskScheduler.getDefault();


    protected TaskManagerDao taskDao;
    protected LogDao logDao;

	public void setTaskManagerDao(TaskManagerDao taskDao) {
        this.taskDao = taskDao;
    }
    
	@Override
	public void setLogDao(LogDao logDao) {
        this.logDao = logDao;
    }

	/**
	 * Callbacks cached by bean name; a null result is stored too, so containsKey stops the factory
	 * from being asked again for a type without a callback.
	 */
	protected Map<String,TaskCallback> taskCallbackMap=new HashMap<String,TaskCallback>();
	/**
	 * The key passed in is a task type code, so each task type shares one callback.
	 */
	protected TaskCallback getTaskCallback(String beanName) {
		if(taskCallbackMap.containsKey(beanName))
			return taskCallbackMap.get(beanName);
		TaskCallback value=TaskFactory.getTaskCallbackByBeanName(beanName);
		taskCallbackMap.put(beanName, value);
		return value;
	}
	@Override
	public void createTask(UserContext uc, TaskDetailEx task)
			throws Exception {
		// The callback runs before anything is persisted, so if it throws, no row, log entry or
		// schedule is created.
		TaskCallback callback=getTaskCallback(task.getTaskType().getCode());
		if(callback!=null)
			callback.createTask(uc,task);
		
		// Both DAOs join one transaction, so the task row and its log entry commit together;
		// endTransaction runs in finally whether or not the commit was reached.
		Dao[] daos=new Dao[]{taskDao,logDao};
		try{
			beginTransaction(daos);
			
			JobData jobData=task.getJobCondition();
			// Job data is serialized into the data field only when it asks to be stored; otherwise
			// the task is saved without it.
			if(jobData!=null&&jobData.isStore()){
				task.setData(JobDataFactory.store(jobData));
			}
			TriggerSetting ts=task.getTrigger();
			// The trigger must be set; its data string is what the scheduler comparison in
			// isChanged later reads back as the user trigger.
			task.setUserTrigger(ts.getData());
			task.setUserId(uc.getUsers().getUsersId());
			Timestamp now=new Timestamp(System.currentTimeMillis());
			task.setCreateTime(now);
			task.setModifyTime(now);
			
			taskDao.createTask(task);
			
			SystemLogEx sysLog=SystemLogEx.newLog(uc);
			StringBuffer sb=new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.create"));
			sb.append(getTaskTypeName(task.getTypeId()));
			sb.append(BeanMessageUtil.getMessage("vmind.(name"));
			sb.append(task.getName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}	
		
		// Scheduling comes after the commit so the task id assigned by createTask is available. A
		// fresh entry with only the id, status and next fire time records the result. A null fire
		// time or any scheduler exception gives status -1, and the exception is swallowed, so the
		// caller still returns normally.
		TaskDetailEx entry=new TaskDetailEx();
		entry.setTaskId(task.getTaskId());
		try{
			Date nextFireTime=scheduler.addTask(task);
			if(nextFireTime==null){
				entry.setStatus(-1);
				entry.setNextFireTime(null);
			}else{
				entry.setStatus(0);
				entry.setNextFireTime(TaskFactory.toTimestamp(nextFireTime));
			}
		}catch(Exception e){
			entry.setStatus(-1);
		}finally{
			taskDao.updateTask(entry);
		}
	}
	@Override
	public void deleteTask(UserContext uc, long taskId) throws Exception {
		// Loading through getTask attaches the type and job data that the callback and scheduler
		// need. The scheduler removal happens before the transaction, so if it throws, the row is
		// not deleted.
		TaskDetailEx task=this.getTask(taskId);
		TaskCallback callback=getTaskCallback(task.getTaskType().getCode());
		if(callback!=null)
			callback.deleteTask(uc,task);
		
		scheduler.deleteTask(task);
		
		Dao[] daos=new Dao[]{taskDao,logDao};
		try{
			beginTransaction(daos);
			taskDao.deleteTask(taskId);
			SystemLogEx sysLog=SystemLogEx.newLog(uc);
			StringBuffer sb=new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.delete"));
			// Unlike create and update, the type name comes straight from the attached type, with
			// no fallback message.
			sb.append(task.getTaskType().getName());
			sb.append(BeanMessageUtil.getMessage("vmind.(name"));
			sb.append(task.getName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
	}
	@Override
	public void updateTask(UserContext uc, TaskDetailEx task)
			throws Exception {
		TaskCallback callback=getTaskCallback(task.getTaskType().getCode());
		// 1 means the task has to be rescheduled after saving
		int code=1;
		if(callback!=null)
			code=callback.updateTask(uc,task);
		
		JobData jobData=task.getJobCondition();
		if(jobData!=null&&jobData.isStore()){
			task.setData(JobDataFactory.store(jobData));
		}
		TriggerSetting ts=task.getTrigger();
		task.setUserTrigger(ts.getData());
		Timestamp now=new Timestamp(System.currentTimeMillis());
		task.setModifyTime(now);
		// Even when the callback declines rescheduling, the stored row is compared with the new
		// values before it is overwritten. For example, a callback returning 0 with a changed end
		// time still gives code 1.
		if(code!=1){
			TaskDetailEx t=this.taskDao.getTask(task.getTaskId());
			if(this.isChanged(t, task)){
				code=1;
			}
		}
		Dao[] daos=new Dao[]{taskDao,logDao};
		try{
			beginTransaction(daos);
			taskDao.updateTask(task);
			
			SystemLogEx sysLog=SystemLogEx.newLog(uc);
			StringBuffer sb=new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.modify"));
			sb.append(getTaskTypeName(task.getTypeId()));
			sb.append(BeanMessageUtil.getMessage("vmind.(name"));
			sb.append(task.getName());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		}finally{
			endTransaction(daos);
		}
		// Without code 1, the scheduler and the stored status and next fire time are left
		// unchanged.
		if(code!=1)
			return;
		TaskDetailEx entry=new TaskDetailEx();
		entry.setTaskId(task.getTaskId());
		try{
			Date nextFireTime=scheduler.updateTask(task);
			if(nextFireTime==null){
				entry.setStatus(-1);
				entry.setNextFireTime(null);
			}else{
				entry.setStatus(0);
				entry.setNextFireTime(TaskFactory.toTimestamp(nextFireTime));
			}
		}catch(Exception e){
			entry.setStatus(-1);
		}finally{
			taskDao.updateTask(entry);
		}		
	}
	/**
	 * Any lookup failure is swallowed, and a missing type or name falls back to the generic
	 * message, so log text is always built.
	 */
	protected String getTaskTypeName(long typeId){
		String name=null;	
		try{
			TaskTypeEx type=this.getTaskType(typeId);
			if(type!=null)
				name=type.getName();
		}catch(Exception e){

		}
		if(name==null){
			name=BeanMessageUtil.getMessage("vmind.task");
		}
		return name;
	}
	@Override
	public void updateTaskStatus(TaskDetailEx task) throws Exception {
		// Status 1 maps to 1 when the scheduler returns a next fire time and to 3 when it returns
		// none. Status 0 informs the scheduler and clears the fire time. Any other status is
		// written without touching the scheduler.
		TaskDetailEx entry=new TaskDetailEx();
		entry.setTaskId(task.getTaskId());
		int status=task.getStatus();
		entry.setStatus(status);
		if(status==1) {
			// Ensures the task carries its type before the scheduler sees it.
			this.getTaskType(task);
			Date nextFireTime=scheduler.updateTaskStatus(task);
			if(nextFireTime==null){
				entry.setStatus(3);
				entry.setNextFireTime(null);
			}else{
				entry.setStatus(1);
				entry.setNextFireTime(TaskFactory.toTimestamp(nextFireTime));
			}
		}else if(status==0){
			this.getTaskType(task);
			scheduler.updateTaskStatus(task);
			entry.setNextFireTime(null);
		}
		taskDao.updateTask(entry);
		
	}
	@Override
	public void updateTaskOnly(TaskDetailEx task) throws Exception {
		taskDao.updateTask(task);
	}
	@Override
	public List<TaskTypeEx> getTaskTypes(UserContext uc)throws Exception {
		return taskDao.getTaskTypes(uc);
	}
	@Override
	public PageData getTasks(UserContext uc, Page page, long typeId) throws Exception {
		// Each listed entry gets its job data, the caller's context and its type, mirroring what
		// getTask does for one task.
		PageData pageData=taskDao.getTasks(uc, page,typeId);
		List<TaskDetailEx> datas=pageData.getList();
		if(datas.isEmpty())
			return pageData;
		for(TaskDetailEx entry:datas){
			String data=entry.getData();
			if(data!=null&&data.length()>0){
				JobData jobData=JobDataFactory.load(data);
				entry.setJobCondition(jobData);
			}
			entry.setUserContext(uc);
			TaskTypeEx taskType=this.getTaskType(entry.getTypeId());
			entry.setTaskType(taskType);
		}
		return pageData;
	}

	@Override
	public TaskTypeEx getTaskType(long typeId)throws Exception{
		// Key is "TaskType" plus the id, so type 7 is cached under "TaskType7". Later calls for
		// the same id skip the DAO.
		Cache cache=CacheFactory.createMemoryCache();
		MyCacheKey key = MyCacheKey.createCacheKey("TaskType"+typeId);
		if(cache.exist(key))
			return (TaskTypeEx)cache.load(key);
		TaskTypeEx value=taskDao.getTaskType(typeId);
		cache.store(key, value);
		return value;
	}
	@Override
	public TaskDetailEx getTask(long taskId) throws Exception{
		TaskDetailEx task=taskDao.getTask(taskId);
		// An empty or null data string leaves the job condition unset rather than loading an empty
		// one.
		String data=task.getData();
		if(data!=null&&data.length()>0){
			JobData jobData=JobDataFactory.load(data);
			task.setJobCondition(jobData);
		}
		TaskTypeEx taskType=this.getTaskType(task.getTypeId());
		task.setTaskType(taskType);
		return task;
	}
	@Override
	public void addTaskRecord(TaskResultEx record) throws Exception {
		// Same serialization rule as createTask: only job data that asks to be stored is written
		// into the record's data field.
		JobData jobData = record.getJobData();
		if (jobData != null && jobData.isStore()) {
			record.setData(JobDataFactory.store(jobData));
		}
		taskDao.addTaskRecord(record);
	}
	@Override
	public void deleteTaskRecord(long recordId) throws Exception {
		taskDao.deleteTaskRecord(recordId);
	}
	@Override
	public TaskResultEx getTaskRecord(long recordId) throws Exception {
		TaskResultEx record=taskDao.getTaskRecord(recordId);
		String data=record.getData();
		if(data!=null&&data.length()>0){
			JobData jobData=JobDataFactory.load(data);
			record.setJobData(jobData);
		}
		return record;
	}
	@Override
	public PageData getTaskRecords(Page page,long taskId) throws Exception {
		return taskDao.getTaskRecords(page, taskId);
	}
	/**
	 * An attached type is returned as is. A type id of zero or less means the id is unknown, so
	 * the full task is reloaded and its type id and type are copied onto the passed object.
	 * Otherwise the cached lookup by id is used.
	 */
	protected TaskTypeEx getTaskType(TaskDetailEx task)throws Exception{
		TaskTypeEx taskType=task.getTaskType();
		if(taskType!=null)
			return taskType;
		long typeId=task.getTypeId();
		if(typeId<=0){
			TaskDetailEx entry=this.getTask(task.getTaskId());
			if(entry==null)
				throw new NullPointerException("Task is not found:"+task);
			taskType=entry.getTaskType();
			task.setTypeId(entry.getTypeId());
			task.setTaskType(taskType);
		}else{
			taskType=this.getTaskType(typeId);
			task.setTaskType(taskType);
		}
		return taskType;
	}
	@Override
	public List<TaskDetailEx> getTasks(UserContext uc, int typeId)
			throws Exception {
		return taskDao.getTasks(uc, typeId);
	}
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	/**
	 * Only the trigger data, begin time and end time are compared, with two nulls counting as
	 * equal. For example, both begin times null and end times differing gives true, while a
	 * renamed task with the same schedule gives false.
	 */
	public boolean isChanged(TaskDetailEx t1,TaskDetailEx t2){
		if(t1==null&&t2!=null)
			return true;
		if(t1!=null&&t2==null)
			return true;
		String s1;
		String s2;
		s1 = t1.getUserTrigger();
		s2 = t2.getUserTrigger();
		if(s1 == null) {
			if(s2 != null)
				return true;
		} else if (!s1.equals(s2))
			return true;
		
		Date d1;
		Date d2;
		d1 = t1.getBeginTime();
		d2 = t2.getBeginTime();
		if(d1 == null) {
			if(d2 != null)
				return true;
		} else {
			if(d2 == null)
				return true;
			else if(!d1.equals(d2))
				return true;
		}
		
		d1 = t1.getEndTime();
		d2 = t2.getEndTime();
		if(d1 == null) {
			if(d2 != null)
				return true;
		} else {
			if(d2 == null)
				return true;
			else if(!d1.equals(d2))
				return true;
		}
		return false;
	}
	
}
