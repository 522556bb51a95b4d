/*
 * Wraps a Quartz Scheduler behind the TaskScheduler API by turning task records into JobDetail and
 * trigger pairs, then scheduling, pausing, resuming or deleting them. The constructor builds the
 * scheduler from quartz.properties and can point its pool at an application database. It also
 * records a start time that recover later hands to the DAO. Three key schemes coexist:
 * TaskDetailEx methods key jobs by task id and type id, the VistaJobExecutorType methods by user,
 * role and task id under the bean name, and the ScheduleTask methods by task, user and role id
 * under the type id. Each remove or state change must rebuild the same key its add used. Several
 * add paths also register a second trigger with an "a" suffix for the same job and report the
 * earlier of the two first fire times.
 */
package com.wx.vmind.task.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dataSource.MultiDataSourceBuilder;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.task.TaskDbLimit;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJob;
import com.wx.vmind.task.VistaJobExecutorType;
import com.wx.vmind.task.business.TaskScheduler;
import com.wx.vmind.task.dao.TaskManagerDao;
import com.wx.vmind.task.domain.ScheduleTask;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TriggerSetting;
import com.wx.vmind.task.test.QuartzJobUtil;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Every method shares the scheduler, DAO and startTime set in the constructor. Only recover, start
 * and shutdown are synchronized; the add, remove and state-change methods are not.
 */
public class QuartzTaskScheduler extends TaskScheduler {
	
	private static Log log = LogFactory.getLog(TaskScheduler.class);
	private Scheduler scheduler;
	/**
	 * Looked up from TaskFactory in the constructor. It stores execute times and flags after
	 * scheduling changes and drives recovery.
	 */
	private TaskManagerDao taskManagerDao;

	/**
	 * 固定调度策略：每天调度；
	 */
	public static final String CRON_EVERY_DAY = "0 0 0 * * ?";
	
	/**
	 * 固定调度策略：每周调度；
	 */
	public static final String CRON_EVERY_WEEK = "0 0 0 ? * MON";

	/**
	 * 固定调度策略：每月调度；
	 */
	public static final String CRON_EVERY_MONTH = "0 0 0 1 * ?";
	
	/**
	 * 固定调度策略：每年调度；
	 */
	public static final String CRON_EVERY_YEAR = "0 0 0 1 1 ?";
	
	/**
	 * Hands the live scheduler to QuartzJobUtil to create jobs; any exception is logged and
	 * swallowed.
	 */
	private void addQuartzJob4Test() {
		try {
			QuartzJobUtil jobUtil = new QuartzJobUtil();
			jobUtil.createTestJobs(scheduler);
		} catch (Exception ex) {
			log.error("fail to create jobs", ex);
		}
	}
	
	/**
	 * Any setup failure, including a missing DAO bean or a null scheduler, is logged and rethrown
	 * as a SchedulerException, so a constructed instance always holds both a scheduler and a DAO.
	 */
	public QuartzTaskScheduler() 
		throws SchedulerException {
		try {
			if (log.isInfoEnabled()) {
				log.info("Scheduler.init#begin...");
			}
			Properties prop = new Properties();
			InputStream is = getResource("WEB-INF/config/quartz.properties");
			if (log.isInfoEnabled()) {
				log.info("loading: WEB-INF/config/quartz.properties");
			}
			prop.load(is);
			
			// Only when the file names a database for the qzPoolDS pool are its connection
			// settings overwritten from the application's own BasicDataSource. Quartz then uses
			// that database's driver, URL, credentials and pool size. These edits must be in place
			// before StdSchedulerFactory is built from prop below.
			String key = "org.quartz.dataSource.qzPoolDS.dbName";
			if (prop.containsKey(key)) {
				// The database id is the first entry returned for the system type passed here; an
				// empty array throws and aborts construction.
				UserContext uc = VistaFactory.getUserContext(1, 1);
				int analysisDb = uc.getAllSystemTypeDbid(30)[0];
				String dbSourceName = MultiDataSourceBuilder.getDbResource(analysisDb);
				BasicDataSource dataSource = (BasicDataSource)
					MultiDataSourceBuilder.getSpringBeanDataSource(dbSourceName);
				prop.put("org.quartz.dataSource.qzPoolDS.driver", dataSource.getDriverClassName());
				prop.put("org.quartz.dataSource.qzPoolDS.URL", dataSource.getUrl());
				prop.put("org.quartz.dataSource.qzPoolDS.user", dataSource.getUsername());
				prop.put("org.quartz.dataSource.qzPoolDS.password", dataSource.getPassword());
				prop.put("org.quartz.dataSource.qzPoolDS.maxConnections", String.valueOf(dataSource.getMaxActive()));
				// The validation query is copied only when the pool defines one, because
				// Properties rejects null values.
				if (dataSource.getValidationQuery() != null) {
					prop.put("org.quartz.dataSource.qzPoolDS.validationQuery", dataSource.getValidationQuery());
				}
				// The dbName entry is replaced with the resolved resource name of that database.
				prop.put(key, dbSourceName);
			}
			if (log.isInfoEnabled()) {
				// 日志中隐藏数据库密码
				Properties logProp = new Properties();
				// Only the copy is masked, so the real password stays in prop, which still goes to
				// the factory.
				logProp.putAll(prop);
				if (logProp.containsKey("org.quartz.dataSource.qzPoolDS.password")) {
					logProp.put("org.quartz.dataSource.qzPoolDS.password", "******");
				}
				log.info("quartz.properties="+logProp);
			}
			SchedulerFactory sf = new StdSchedulerFactory(prop);
			this.scheduler = sf.getScheduler();
			if (this.scheduler == null) {
				throw new NullPointerException("sheduler is null");
			}
			
			this.taskManagerDao = (TaskManagerDao) TaskFactory.getBean("taskManagerDao");
			if (this.taskManagerDao == null) {
				throw new SchedulerException("taskManagerDao is null");
			}

			// 初始化数据库连接控制参数...
			TaskDbLimit.getInstance().init(prop);
			if (log.isInfoEnabled()) {
				log.info("int: TaskDbLimit.");
			}
			
			// Taken after the scheduler and DAO are ready; recover reads it back through
			// getStartTime as its reference point.
			this.startTime = new Date();
			
			if (log.isInfoEnabled()) {
				log.info("Scheduler.init#OK.id="+scheduler.getSchedulerInstanceId()+", name="+scheduler.getSchedulerName()
					+", obj="+scheduler);
			}
		} catch (Exception e) {
			log.error("sheduler creat fail", e);
			throw new SchedulerException("sheduler creat fail", e);
		} finally {
			if (log.isInfoEnabled()) {
				log.info("Scheduler.init#end.");
			}
		}
	}

	/**
	 * 自动恢复任务
	 */
	@Override
	public synchronized void recover() {
		// Passes the construction time to the DAO. A failure is only logged, so callers cannot
		// tell whether recovery ran.
		try {
			if(log.isInfoEnabled()){
				log.info("recover#begin...");
			}
			Date date = getStartTime();
			log.info("*****Task recover begin at:"+date);
			this.taskManagerDao.recover(date);
			if(log.isInfoEnabled()){
				log.info("recover#OK.");
			}
		} catch (Exception e) {
			log.error("recover#fail.", e);
		} finally {
			if(log.isInfoEnabled()){
				log.info("recover#end.");
			}
		}
	}
	
	/**
	 * 启动调度器
	 *
	 * @throws SchedulerException
	 */
	@Override
	public synchronized void start() throws SchedulerException {
		try {
			if(log.isInfoEnabled()){
				log.info("start#begin...");
			}
			// A start on an already running scheduler is skipped and only logged; failures are
			// logged and rethrown unchanged.
			if (scheduler.isStarted()) {
				if(log.isInfoEnabled()){
					log.info("Scheduler has already started.");
				}
			} else {
				if(log.isInfoEnabled()){
					log.info("Scheduler start...");
				}
				scheduler.start();
			}
			if(log.isInfoEnabled()){
				log.info("start#OK.");
			}
		} catch (SchedulerException e) {
			log.error("start#fail.", e);
			throw e;
		} finally {
			if(log.isInfoEnabled()){
				log.info("start#end.");
			}
		}
	}
	
	@Override
	public synchronized void shutdown() throws SchedulerException {
		try {
			if(log.isInfoEnabled()){
				log.info("shutdown#begin...");
			}
			
			// Returns quietly when no scheduler exists; otherwise it delegates to Quartz shutdown.
			if (scheduler == null) {
				if(log.isInfoEnabled()){
					log.info("Scheduler has not exist.");
				}
				return;
			}
			
			scheduler.shutdown();
			if(log.isInfoEnabled()){
				log.info("shutdown#OK.");
			}
		} catch (SchedulerException e) {
			log.error("shutdown#fail.", e);
			throw e;
		} finally {
			if(log.isInfoEnabled()){
				log.info("shutdown#end.");
			}
		}
	}

	/**
	 * @return JobName.
	 */
	public String getJobName ( TaskDetailEx task ) {
		// The job name and the trigger name are both the task id, and both use the type id as
		// group, so one key identifies the job and its trigger. For example, task 42 of type 3
		// becomes 3.42 for both.
		return String.valueOf(task.getTaskId());
	}
	/**
	 * @return JobGroup.
	 */
	public String getJobGroup ( TaskDetailEx task ) {
		return String.valueOf(task.getTypeId());
	}
	/**
	 * @return TriggerName.
	 */
	public String getTriggerName ( TaskDetailEx task ) {
		return String.valueOf(task.getTaskId());
	}
	/**
	 * @return TriggerGroup.
	 */
	public String getTriggerGroup ( TaskDetailEx task ) {
		return String.valueOf(task.getTypeId());
	}
	
	/**
	 * Resolves the job class from the task type's code through TaskFactory and stores that code as
	 * the description. Its key comes from getJobName and getJobGroup, so it matches the trigger
	 * from createTrigger.
	 */
	public JobDetail createJob ( TaskDetailEx task ) {
		String beanName = task.getTaskType().getCode();
		JobDetail jobDetail = new JobDetail(getJobName(task), getJobGroup(task),
				TaskFactory.getJobClassByBeanName(beanName));
		jobDetail.setDescription(beanName);
		return jobDetail;
	}
	/**
	 * Chooses the trigger kind from the task's TriggerSetting mode, then applies the task's begin
	 * and end times when they are present.
	 */
	public Trigger createTrigger(TaskDetailEx task) throws Exception{
		String name = getTriggerName(task);
		String group = getTriggerGroup(task);
		TriggerSetting triggerSetting = task.getTrigger();
		int mode = triggerSetting.getMode();
		Trigger trigger = null;
		// MODE_ONCE fires a single time, at the begin time applied below when one is set.
		if(mode == TriggerSetting.MODE_ONCE) {
			SimpleTrigger simp = new SimpleTrigger(name, group);
			simp.setRepeatCount(0);
			trigger = simp;
		} else if(mode == TriggerSetting.MODE_REPEATE) {
			long interval = -1;
			int type = triggerSetting.getIntervalType();
			int num = triggerSetting.getInterval();
			
			if(type == TriggerSetting.MODE_MINUTE) {
				// Type 5 counts minutes. The 60L forces long arithmetic, so num = 90 gives
				// 5,400,000 ms without int overflow. REPEAT_INDEFINITELY repeats without limit.
				interval = num * 60L * 1000;
				SimpleTrigger simp = new SimpleTrigger(name, group);
				simp.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
				simp.setRepeatInterval(interval);
				trigger = simp;
			}else if(type == TriggerSetting.MODE_HOUR) {
				// Hours: num = 3 gives 3 * 3,600,000 = 10,800,000 ms between fires.
				interval = num * 60L * 60 * 1000;
				SimpleTrigger simp = new SimpleTrigger(name, group);
				simp.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
				simp.setRepeatInterval(interval);
				trigger = simp;
			}else if(type == TriggerSetting.MODE_DAY) {
				// A one-day interval uses the midnight cron, so it fires at 00:00 daily. Larger
				// intervals count whole days from the start time; num = 2 repeats every
				// 172,800,000 ms.
				if(num == 1) {
					CronTrigger ct = new CronTrigger(name, group);
					ct.setCronExpression("0 0 0 * * ?");
					trigger = ct;
				}else{
					interval = num * 24L * 60 * 60 * 1000;
					SimpleTrigger simp = new SimpleTrigger(name, group);
					simp.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
					simp.setRepeatInterval(interval);
					trigger = simp;
				}
			}else if(type == TriggerSetting.MODE_WEEK) {
				// The same rule applies to weeks. One week means every Monday at midnight, while
				// num = 2 repeats every 2 * 7 * 86,400,000 = 1,209,600,000 ms.
				if(num == 1) {
					CronTrigger ct = new CronTrigger(name, group);
					ct.setCronExpression("0 0 0 ? * MON");
					trigger = ct;
				}else{
					interval = num * 24L * 60 * 60 * 1000 *7;
					SimpleTrigger simp = new SimpleTrigger(name, group);
					simp.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
					simp.setRepeatInterval(interval);
					trigger = simp;
				}
			}else {
				// Any other interval type aborts with a localized message, which addTask wraps in
				// a SchedulerException.
				throw new Exception(BeanMessageUtil.getMessage("vmind.the.interval.type.is.not.supported"));
			}
		} else if(mode == TriggerSetting.MODE_MONTH){
			// Monthly mode fires at midnight on the first of each month.
			CronTrigger ct = new CronTrigger(name, group);
			ct.setCronExpression("0 0 0 1 * ?");
			trigger = ct;
		}else{
			// Every other mode value falls through to the yearly expression, midnight on January
			// 1.
			CronTrigger ct = new CronTrigger(name, group);
			ct.setCronExpression("0 0 0 1 1 ?");
			trigger = ct;
		}
		
		// Begin and end are only overridden when set; otherwise the trigger keeps its own
		// defaults.
		Date date = task.getBeginTime();
		if(date != null){
			trigger.setStartTime(date);
		}
		
		date = task.getEndTime();
		if(date != null){
			trigger.setEndTime(date);
		}
		
		return trigger;
	}
	
	/**
	 * Scans the contexts this scheduler is executing now. It returns the instance of the first one
	 * whose name and group both match, or null when the job is not running.
	 */
	protected Job getCurrentlyExecutingJob(String jobName, String groupName)
			throws SchedulerException{
		List<JobExecutionContext> jobs = scheduler.getCurrentlyExecutingJobs();
		JobDetail jobDetail = null;
		String tmpJobName = null, tmpGroupName = null;
		for(JobExecutionContext jec : jobs){
			jobDetail = jec.getJobDetail();
			tmpJobName = jobDetail.getName();
			tmpGroupName = jobDetail.getGroup();
			if(jobName.equals(tmpJobName) && groupName.equals(tmpGroupName)){
				return jec.getJobInstance();
			}
		}
		return null;
	}
	
	@Override
	public Date addTask(TaskDetailEx task)
			throws SchedulerException {
		try {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.addTask#" + task);
			}
			// Job and trigger share name and group, so one scheduleJob call binds them and returns
			// the first fire time.
			JobDetail detail = createJob(task);
			Trigger trigger = createTrigger(task);
			Date date = scheduler.scheduleJob(detail, trigger);
			if (log.isInfoEnabled()) {
				log.info("scheduler.addTask#" + detail.getFullName()
						+ ", trigger=" + trigger);
			}
			return date;
		} catch (SchedulerException e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.addTask#" + task.getTaskId(), e);
			}
			throw e;
		} catch (Exception e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.addTask#" + task.getTaskId(), e);
			}
			throw new SchedulerException("addTask fail", e);
		}
	}

	@Override
	public void deleteTask(TaskDetailEx task) throws SchedulerException {
		try {
			String name = getJobName(task);
			String group = getJobGroup(task);
			// Deleting the job in Quartz also removes its triggers, so no separate trigger cleanup
			// is needed.
			scheduler.deleteJob(name, group);
			log.info("scheduler.deleteTask#" +group + "." + name);
		} catch (SchedulerException e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.deleteTask#" + task.getTaskId(), e);
			}
			throw e;
		} catch (Exception e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.deleteTask#" + task.getTaskId(), e);
			}
			throw new SchedulerException("deleteTask fail", e);
		}
	}	
	@Override
	public Date updateTask(TaskDetailEx task) throws SchedulerException{
		try {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.updateTask#" + task);
			}
			// The old job is deleted first because scheduleJob rejects a key that already exists.
			// If addTask then fails, the task is left with no job under this key.
			deleteTask(task);
			return addTask(task);
		} catch (SchedulerException e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.updateTask#" + task.getTaskId(), e);
			}
			throw e;
		} catch (Exception e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.updateTask#" + task.getTaskId(), e);
			}
			throw new SchedulerException("updateTask fail", e);
		}
	}
	@Override
	public Date updateTaskStatus(TaskDetailEx task)
			throws SchedulerException {
		try {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.updateTaskStatus#" + task);
			}
			String name = getJobName(task);
			String group = getJobGroup(task);
			int status = task.getStatus();
			Date date = null;
			
			// A running VistaJob instance receives the new status while it runs; pause and resume
			// below act on its future fires.
			Job job = getCurrentlyExecutingJob(name, group);
			if(job instanceof VistaJob) {
				((VistaJob)job).setState(status);
			}
			
			// Here 1 resumes and 0 pauses; other values change nothing and leave the returned date
			// null. The next fire time is read from the trigger that shares the job's name and
			// group.
			if (status == 1) {
				scheduler.resumeJob(name, group);
				Trigger trigger = scheduler.getTrigger(name, group);
				if(trigger != null) {
					date = trigger.getNextFireTime();
				}
			} else if (status == 0) {
				scheduler.pauseJob(name, group);
			} else {
				if(log.isDebugEnabled()) {
					log.debug("scheduler.Unsupported:" + status);
				}
			}
			if (log.isInfoEnabled()) {
				log.info("scheduler.updateTaskStatus#" + group + "." + name
						+ ", state:" + status + ", nextFiredTime:"
						+ ConvertUtils.toString(date, "yyyy-MM-dd HH:mm:ss.SSS"));
			}
			return date;
		} catch (SchedulerException e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.updateTaskStatus#" + task.getTaskId(), e);
			}
			throw e;
		} catch (Exception e) {
			if(log.isDebugEnabled()) {
				log.debug("scheduler.updateTaskStatus#" + task.getTaskId(), e);
			}
			throw new SchedulerException("updateTaskStatus fail", e);
		}
	}
	
	/**
	 * Builds a cron string for midnight of the day after the given date. The passed Calendar is
	 * reused and stays set to that next day.
	 */
	public static String getNextDayTrigger(Calendar cdar, Date date) {
		return getCronString(cdar, getNextDay(cdar, date));
	}
	
	/**
	 * Writes zero seconds, minutes and hours, then the day and the month (+ 1 because Calendar
	 * months start at 0), a ? for weekday and the year, so only one midnight matches. For
	 * 2011-12-01 this gives "0 0 0 1 12 ? 2011".
	 */
	public static String getCronString(Calendar cdar, Date date) {
		cdar.setTime(date);
		StringBuffer cron = new StringBuffer("0 0 0");
		cron.append(" ").append(cdar.get(Calendar.DAY_OF_MONTH));
		cron.append(" ").append(cdar.get(Calendar.MONTH) + 1);
		cron.append(" ?");
		cron.append(" ").append(cdar.get(Calendar.YEAR));
		return cron.toString();
	}
	
	/**
	 * Adds one calendar day and rolls month and year as needed: 2011-11-30 20:09:10 becomes
	 * 2011-12-01 20:09:10. The passed Calendar is changed.
	 */
	public static Date getNextDay(Calendar cdar, Date date) {
		cdar.setTime(date);
		cdar.add(Calendar.DAY_OF_MONTH, 1);
		return cdar.getTime();
	}

	/**
	 * Prints a sample date, its next day and the matching cron string, "0 0 0 1 12 ? 2011" for the
	 * date below.
	 */
	public static void main(String[] args) {
		Calendar cdar = Calendar.getInstance();
		
		Date date = DbUtil.parseFullDate("2011-11-30 20:09:10");
		System.out.println("date="+DbUtil.formatFullDate(date));
		System.out.println("next day="+DbUtil.formatFullDate(getNextDay(cdar, date)));
		System.out.println("next day trigger="+getNextDayTrigger(cdar, date));
	}
	
	/**
	 * Null passes through as null. Otherwise the milliseconds are zeroed through the caller's
	 * Calendar, which keeps that value afterwards.
	 */
	public static Date trimDateMillis(Calendar cdar, Date date) {
		if(date == null) {
			return null;
		}
		cdar.setTime(date);
		cdar.set(Calendar.MILLISECOND, 0);
		return cdar.getTime();
	}
	
	@Override
	public Date addTask(VistaJobExecutorType taskType, UserContext uc, long taskId, Date startTime, 
			Date endTime, int triggerType, int state) throws SchedulerException {
		// The name joins user id, role id and task id with the separator character, and the group
		// is the executor's bean name. For user 5, role 2 and task 100 the name is 5∮2∮100.
		// changeTaskState and removeTask rebuild exactly this key.
		StringBuffer sb = new StringBuffer();
		
		sb.append(uc.getUsersId());
		sb.append('∮'); //0x222E = ∮
		sb.append(uc.getRoleId());
		sb.append('∮');
		sb.append(taskId);
		String name = sb.toString();
		String group = taskType.getBeanName();
		try {
			JobDetail detail = new JobDetail(name, group, taskType.getJobClass());
			sb.setLength(0);
			// The description holds the marker V1, the trigger type and the formatted start and
			// end times, split by the same separator.
			sb.append("V1∮");
			sb.append(triggerType);
			sb.append('∮');
			sb.append(DbUtil.formatFullDate(startTime));
			sb.append('∮');
			sb.append(DbUtil.formatFullDate(endTime));
			String desc = sb.toString();
			detail.setDescription(desc);
			// Asks Quartz to rerun the job if the scheduler stops abruptly while it is executing.
			detail.setRequestsRecovery(true);
			
			Calendar cdar = Calendar.getInstance();
			
			long now = System.currentTimeMillis()+30000; // 往后推移30秒的时间
			startTime = trimDateMillis(cdar, startTime);
			endTime = trimDateMillis(cdar, endTime);
			
			// A start earlier than the shifted now is moved up to it, so a start 10 seconds in the
			// past becomes 30 seconds from now. Later starts are kept.
			Date bTime = startTime;
			if(startTime.getTime() < now) {
				bTime = new Date(now);
			}
			
			//递归触发器任务的最后一天的单次任务...
			Trigger trigger2 = null;
			Trigger trigger = null;
			// Type 0 fires once: at the end time when that lies after bTime, otherwise at bTime.
			if(triggerType == 0) {
				SimpleTrigger sctrig = new SimpleTrigger(name, group);
				sctrig.setRepeatCount(0);
				if(endTime != null && endTime.after(bTime)) {
					sctrig.setStartTime(endTime);
				} else {
					sctrig.setStartTime(bTime);
				}
				sctrig.setEndTime(null);
				trigger = sctrig;
			} else {
				// Types 1 to 3 select the daily, Monday-weekly or first-of-month midnight
				// expressions. Any other type throws, and the catch below turns that into a -1
				// execute flag and a null result.
				CronTrigger crontrig = new CronTrigger(name, group);
				if(triggerType == 1) {
					crontrig.setCronExpression(CRON_EVERY_DAY);
				} else if(triggerType == 2) {
					crontrig.setCronExpression(CRON_EVERY_WEEK);
				} else if(triggerType == 3) {
					crontrig.setCronExpression(CRON_EVERY_MONTH);
				} else {
					throw new SchedulerException("Unsupported trigger type:"+triggerType);
				}
				crontrig.setStartTime(bTime);
				// The first fire at or after bTime decides the window case. If it already falls
				// after the end time, the expression is replaced by a one-shot fire at midnight
				// starting tomorrow, with no end.
				Date time = crontrig.computeFirstFireTime(null);
				if(log.isDebugEnabled()) {
					log.debug("computeFirstFireTime#"+DbUtil.formatFullDate(time));
				}
				if (endTime != null && time.after(endTime)) {
					crontrig.setCronExpression(getNextDayTrigger(cdar, new Date()));
					crontrig.setEndTime(null);
				} else if (endTime != null) {
					if(triggerType == 1) {
						// 结束时间为当天00:00:00 => +1天，保证最后一天也执行
						cdar.setTime(endTime);
						// With an end of 2011-12-01 00:00:00 the window now closes at 2011-12-02
						// 00:00:00.
						cdar.add(Calendar.DAY_OF_MONTH, 1);
						crontrig.setEndTime(cdar.getTime());						
					} else {
						crontrig.setEndTime(endTime);
						//在结束的那天增加一个单次任务...
						CronTrigger crontrig2 = new
							CronTrigger(name+"a", group);
						// Weekly and monthly windows end at the end time. An extra trigger with an
						// "a" suffix, bound to the same job, fires once at midnight after the end
						// date; an end on 2011-11-30 gives "0 0 0 1 12 ? 2011".
						crontrig2.setJobName(name);
						crontrig2.setJobGroup(group);
						crontrig2.setCronExpression(getNextDayTrigger(cdar, endTime));
						crontrig2.setStartTime(endTime);
						crontrig2.setEndTime(null);
						trigger2 = crontrig2;
					}
				}
				trigger = crontrig;
			}
			
			// The job is stored with its main trigger first, because the extra trigger names a job
			// that must already exist.
			Date date = scheduler.scheduleJob(detail, trigger);
			Date date2 = null;
			if(trigger2 != null) {
				date2 = scheduler.scheduleJob(trigger2);
			}
			// The reported time is the earlier of the two first fire times, or whichever one
			// exists.
			if(date == null) {
				date = date2;
			}
			if(date2 != null && date.after(date2)) {
				date = date2;
			}
			// State 4 pauses the new job at once. changeTaskState returns null for a pause, so the
			// stored execute time becomes null.
			if(state == 4) {
				date = changeTaskState(taskType, uc, taskId, 4);
			}
			// A failure to store the execute time is only logged at debug level and does not undo
			// the scheduling.
			try {
				this.taskManagerDao.setExecuteTime(uc, taskType, taskId, date);
			} catch(Exception e) {
				log.debug("scheduler2.addTask#" + group + "." + name
						+ ";setNextFiredTime fail", e);
			}
			
			log.info("scheduler2.addTask#" + group + "." + name
					+ ", desc:" + desc
					+ ", trigger:" + trigger
					+ ", date=" + date);
			
			return date;
		} catch (Exception e) {
			log.debug("scheduler2.addTask#" + group + "." + name, e);
			e.printStackTrace();
			try {
				this.taskManagerDao.setExecuteFlag(uc, taskType, taskId, -1);
			}catch(DaoException e1){
				throw new SchedulerException("setExecuteFlag:"+group + "." + name, e1);
			}
			return null;
		}

	}
	@Override
	public Date changeTaskState(VistaJobExecutorType taskType, UserContext uc, long taskId, int state)
			throws SchedulerException {
		StringBuffer sb = new StringBuffer();
		
		sb.append(uc.getUsersId());
		sb.append('∮');
		sb.append(uc.getRoleId());
		sb.append('∮');
		sb.append(taskId);
		String name = sb.toString();
		String group = taskType.getBeanName();
		Date date = null;
		
		// Here 0 resumes and 4 pauses, unlike updateTaskStatus. After a resume the next fire time
		// comes from the main trigger, not the "a" trigger. Any other state throws before the flag
		// is written.
		switch(state) {
		case 0:
			scheduler.resumeJob(name, group);
			Trigger trigger = scheduler.getTrigger(name, group);
			if(trigger != null) {
				date = trigger.getNextFireTime();
			}
			break;
		case 4:
			scheduler.pauseJob(name, group);
			break;
		default:
			throw new SchedulerException("Unsupported state:"+state);
		}
		
		try {
			// The state is stored as the execute flag only after Quartz has accepted the change.
			this.taskManagerDao.setExecuteFlag(uc, taskType, taskId, state);
		}catch(DaoException e1){
			throw new SchedulerException("setExecuteFlag:"+group + "." + name, e1);
		}
		log.info("scheduler2.changeTaskState#" + group + "." + name
				+ ", state:" + state
				+ ", nextFiredTime:"
				+ ConvertUtils.toString(date, "yyyy-MM-dd HH:mm:ss.SSS"));
		return date;
		
	}
	
	@Override
	public void removeTask(VistaJobExecutorType taskType, UserContext uc, long taskId) throws SchedulerException {
		StringBuffer sb = new StringBuffer();
		
		sb.append(uc.getUsersId());
		sb.append('∮');
		sb.append(uc.getRoleId());
		sb.append('∮');
		sb.append(taskId);
		String name = sb.toString();
		String group = taskType.getBeanName();
		
		// Deletes the job under the V1 addTask key, along with every trigger bound to it,
		// including an "a" trigger.
		scheduler.deleteJob(name, group);
		
		log.info("scheduler2.removeTask#" + group + "." + name);
	}
	
	/**
	 * 按每日20:00的固定时段调度任务；
	 */
	@Override
	public Date addTask(VistaJobExecutorType taskType, UserContext uc,
			long taskId, Date startTime, Date endTime,
			String cronExpression, int state) throws SchedulerException {
		// Uses the same key as the V1 addTask and writes -1 as the trigger type in the
		// description.
		StringBuffer sb = new StringBuffer();
		sb.append(uc.getUsersId());
		sb.append('∮');
		sb.append(uc.getRoleId());
		sb.append('∮');
		sb.append(taskId);
		String name = sb.toString();
		String group = taskType.getBeanName();
		try {
			JobDetail detail = new JobDetail(name, group, taskType.getJobClass());
			sb.setLength(0);
			sb.append("V1∮");
			sb.append(-1);
			sb.append('∮');
			sb.append(DbUtil.formatFullDate(startTime));
			sb.append('∮');
			sb.append(DbUtil.formatFullDate(endTime));
			String desc = sb.toString();
			detail.setDescription(desc);
			detail.setRequestsRecovery(true);
			
			Calendar cdar = Calendar.getInstance();
			// Truncates the Calendar to today's midnight, so now means the start of the current
			// day.
			cdar.set(Calendar.MILLISECOND, 0);
			cdar.set(Calendar.SECOND, 0);
			cdar.set(Calendar.MINUTE, 0);
			cdar.set(Calendar.HOUR_OF_DAY, 0);
			
			Date now = cdar.getTime();
			CronTrigger trigger2 = null, trigger = null;
			// A start before today's midnight gets one trigger firing daily at 20:00 from today
			// until endTime.
			if(startTime.before(now)) {
				trigger = new CronTrigger(name, group);
				trigger.setCronExpression("0 0 20 * * ?");
				trigger.setDescription("20-23,0-6");
				trigger.setStartTime(now);
				trigger.setEndTime(endTime);
			} else {
				// Otherwise the 20:00 trigger starts at tomorrow's midnight, and an "a" trigger
				// fires once at that same midnight. For example, getCronString gives "0 0 0 1 12 ?
				// 2011" when tomorrow is 2011-12-01.
				Date nextDay = getNextDay(cdar, now);
				trigger = new CronTrigger(name, group);
				trigger.setCronExpression("0 0 20 * * ?");
				trigger.setDescription("20-23,0-6");
				trigger.setStartTime(nextDay);
				trigger.setEndTime(endTime);
				trigger2 = new CronTrigger(name+"a", group);
				trigger2.setCronExpression(getCronString(cdar, nextDay));
				trigger2.setDescription("0-6");
				trigger2.setStartTime(nextDay);
				trigger2.setEndTime(endTime);
				trigger2.setJobName(name);
				trigger2.setJobGroup(group);
			}
			
			Date date = scheduler.scheduleJob(detail, trigger);
			Date date2 = null;
			if(trigger2 != null) {
				date2 = scheduler.scheduleJob(trigger2);
			}
			
			// 取两个触发器中较早的执行时间
			if(date == null) {
				date = date2;
			}
			if(date2 != null && date.after(date2)) {
				date = date2;
			}
			
			// As in the other addTask, state 4 pauses the job and makes the result null.
			if(state == 4) {
				date = changeTaskState(taskType, uc, taskId, 4);
			}

			log.info("scheduler2.addTaskA#" + group + "." + name
					+ ", trigger:" + trigger
					+ ", date=" + date);
			
			return date;
		} catch (Exception e) {
			// Failures set the execute flag to -1 and return null. Unlike the V1 addTask, no
			// execute time is written on success.
			log.debug("scheduler2.addTaskA#" + group + "." + name, e);
			try {
				this.taskManagerDao.setExecuteFlag(uc, taskType, taskId, -1);
			}catch(DaoException e1){
				throw new SchedulerException("setExecuteFlag:"+group + "." + name, e1);
			}
			return null;
		}
	}
	
	@Override
	public Date modifyTask(VistaJobExecutorType taskType, UserContext uc, long taskId, Date startTime, 
			Date endTime, int triggerType, int state, long oldTaskId) throws SchedulerException {
		// The old id's job is removed before the new id is scheduled, so the two ids may differ.
		// If adding then fails, the new id is flagged -1 while the old job stays removed.
		removeTask(taskType, uc, oldTaskId); 
		return addTask(taskType, uc, taskId, startTime, endTime, triggerType, state);
	}
	/**
	 * 功能：添加计划任务（含子任务）；
	 */
	@Override
	public void addTask(UserContext uc, ScheduleTask task) throws SchedulerException {
		try {
			// A task without children becomes one job. With children, only the children get jobs
			// and the parent just records their state.
			Map<Long, ScheduleTask> subtasks = task.getChildTasks();
			if(subtasks == null || subtasks.isEmpty()) {
				addJob(uc, task);
				return;
			}
			
			// 子任务的处理...
			Date lastTime = null, nextTime;
			// The parent's execute time becomes the latest first fire among its children; children
			// firing at 08:00 and 09:00 give 09:00.
			for(ScheduleTask stask : subtasks.values()) {
				nextTime = addJob(uc, stask);
				if(lastTime == null || lastTime.before(nextTime)){
					lastTime = nextTime;
				}
			}
			task.setLastExecuteStatus(0);
			task.setLastExecuteTime(null);
			task.setExecuteTime(new Timestamp(lastTime.getTime()));
			task.setStatus(0);
		} catch (SchedulerException e) {
			throw e;
		} catch (Exception e) {
			// Other exceptions are wrapped with the task id and name for the message.
			throw new SchedulerException(
					"scheduler.addTask#"
					+ task.getTaskId()
					+ "/"
					+ task.getTaskName()
					, e);
		}
	}

	/**
	 * 功能：绑定实际的任务执行实例，执行对应的表达式，绑定相应的执行策略；
	 */
	private Date addJob(UserContext uc, ScheduleTask task) throws Exception {
		// Keys the job by task id, user id and role id in that order, under the numeric task type
		// id as group, unlike the V1 key. removeTask(uc, task) rebuilds this exact form.
		long taskId = task.getTaskId();
		
		VistaJobExecutorType taskType = VistaJobExecutorType.getTypeById(task.getTaskType());
		int triggerType = task.getExecuteFrequency();
		Date startTime = task.getBegTime(); 
		Date endTime = task.getEndTime();
		StringBuffer sb = new StringBuffer();
		sb.append(taskId);
		sb.append('∮');
		sb.append(uc.getUsersId());
		sb.append('∮');
		sb.append(uc.getRoleId());
		String name = sb.toString();
		String group = String.valueOf(taskType.getTaskTypeId());
		JobDetail detail = new JobDetail(name, group, taskType.getJobClass());
		sb.setLength(0);
		// The V3 description also carries the task name and the parent task id after the trigger
		// type and times.
		sb.append("V3∮");
		sb.append(triggerType);
		sb.append('∮');
		sb.append(DbUtil.formatFullDate(startTime));
		sb.append('∮');
		sb.append(DbUtil.formatFullDate(endTime));
		sb.append('∮');
		sb.append(task.getTaskName());
		sb.append('∮');
		sb.append(task.getParentTaskId());
		String desc = sb.toString();
		detail.setDescription(desc);
		detail.setRequestsRecovery(true);
		
		Calendar cdar = Calendar.getInstance();
		long now = System.currentTimeMillis()+30000; // 往后推移30秒的时间
		// A missing start becomes the shifted now minus one second, i.e. 29 seconds from the
		// current time, and is then raised to bTime below.
		if(startTime == null) {
			startTime = new Date(now-1000);
		}
		startTime = trimDateMillis(cdar, startTime);
		endTime = trimDateMillis(cdar, endTime);
		
		Date bTime = startTime;
		if(startTime.getTime() < now) {
			bTime = new Date(now);
		}
		
		Trigger trigger2 = null;
		Trigger trigger = null;
		// The trigger choice follows the same rules as the V1 addTask, including the "a" trigger
		// for weekly and monthly end dates.
		if(triggerType == 0) {
			SimpleTrigger sctrig = new SimpleTrigger(name, group);
			sctrig.setRepeatCount(0);
			if(endTime != null && endTime.after(bTime)) {
				sctrig.setStartTime(endTime);
			} else {
				sctrig.setStartTime(bTime);
			}
			sctrig.setEndTime(null);
			trigger = sctrig;
		} else {
			CronTrigger crontrig = new CronTrigger(name, group);
			if(triggerType == 1) {
				crontrig.setCronExpression(CRON_EVERY_DAY);
			} else if(triggerType == 2) {
				crontrig.setCronExpression(CRON_EVERY_WEEK);
			} else if(triggerType == 3) {
				crontrig.setCronExpression(CRON_EVERY_MONTH);
			} else {
				throw new SchedulerException("Unsupported trigger type:"+triggerType);
			}
			crontrig.setStartTime(bTime);
			Date time = crontrig.computeFirstFireTime(null);
			if (endTime != null && time.after(endTime)) {
				crontrig.setCronExpression(getNextDayTrigger(cdar, new Date()));
				crontrig.setEndTime(null);
			} else if (endTime != null) {
				if(triggerType == 1) {
					// 结束时间为当天00:00:00 => +1天，保证最后一天也执行
					cdar.setTime(endTime);
					cdar.add(Calendar.DAY_OF_MONTH, 1);
					crontrig.setEndTime(cdar.getTime());						
				} else {
					//在结束的那天增加一个单次任务...
					crontrig.setEndTime(endTime);
					CronTrigger crontrig2 = new
						CronTrigger(name+"a", group);
					crontrig2.setJobName(name);
					crontrig2.setJobGroup(group);
					crontrig2.setCronExpression(getNextDayTrigger(cdar, endTime));
					crontrig2.setStartTime(endTime);
					crontrig2.setEndTime(null);
					trigger2 = crontrig2;
				}
			}
			trigger = crontrig;
		}
		
		// The earlier first fire time is chosen as in addTask. It is written into the task object
		// together with reset status and last-execute fields; nothing is stored through the DAO
		// here.
		Date date = scheduler.scheduleJob(detail, trigger);
		Date date2 = null;
		if(trigger2 != null) {
			date2 = scheduler.scheduleJob(trigger2);
		}
		if(date == null) {
			date = date2;
		}
		if(date2 != null && date.after(date2)) {
			date = date2;
		}
		
		task.setLastExecuteStatus(0);
		task.setLastExecuteTime(null);
		task.setExecuteTime(new Timestamp(date.getTime()));
		task.setStatus(0);
		
		if(log.isInfoEnabled()) {
			log.info("scheduler.addScheduleTask#"
					+"job="+detail.getFullName()
					+", desc="+detail.getDescription()
					+", trigger="+trigger
					+", date="+date);
		}
		return date;
	}

	/**
	 * 功能：计划任务移除操作；
	 */
	@Override
	public void removeTask(UserContext uc, ScheduleTask task)
			throws SchedulerException {
		// With children, every child job is deleted. The parent's key is rebuilt only for the log
		// line, matching addTask, which schedules only the children.
		Map<Long, ScheduleTask> subtasks = task.getChildTasks();
		if (subtasks != null && !subtasks.isEmpty()) {
			VistaJobExecutorType taskType;
			StringBuffer sb = new StringBuffer();
			StringBuffer sbNames = new StringBuffer("[");
			String name, group;
			// The summary reads "[3=7,8,9]" for children 7, 8 and 9; the trailing comma is dropped
			// before the bracket closes.
			sbNames.append(subtasks.size()).append("=");
			for (ScheduleTask stask : subtasks.values()) {
				taskType = VistaJobExecutorType.getTypeById(stask.getTaskType());
				sb.setLength(0);
				sb.append(stask.getTaskId());
				sb.append('∮');
				sb.append(uc.getUsersId());
				sb.append('∮');
				sb.append(uc.getRoleId());
				name = sb.toString();
				group = String.valueOf(taskType.getTaskTypeId());
				
				scheduler.deleteJob(name, group);
				sbNames.append(stask.getTaskId()).append(",");
			}
			sbNames.deleteCharAt(sbNames.length() - 1).append("]");
			if (log.isInfoEnabled()) {
				taskType = VistaJobExecutorType
				.getTypeById(task.getTaskType());
				sb.setLength(0);
				sb.append(task.getTaskId());
				sb.append('∮');
				sb.append(uc.getUsersId());
				sb.append('∮');
				sb.append(uc.getRoleId());
				name = sb.toString();
				group = String.valueOf(taskType.getTaskTypeId());
				log.info("scheduler.removeScheduleTask#" + group + "." + name
						+ "; subtasks=" + sbNames.toString());
			}
			return;
		}
		// A task without children is deleted under the task, user and role key and the type id
		// group that addJob used.
		VistaJobExecutorType taskType = VistaJobExecutorType
				.getTypeById(task.getTaskType());
		StringBuffer sb = new StringBuffer();
		sb.append(task.getTaskId());
		sb.append('∮');
		sb.append(uc.getUsersId());
		sb.append('∮');
		sb.append(uc.getRoleId());
		String name = sb.toString();
		String group = String.valueOf(taskType.getTaskTypeId());
		
		scheduler.deleteJob(name, group);
		log.info("scheduler.removeScheduleTask#" + group + "." + name);
	}
}
