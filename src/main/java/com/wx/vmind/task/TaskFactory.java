/*
 * Static access point for the task subsystem: it holds the Spring context and a database timeout
 * set by init, resolves job, callback and executor beans by name, and forwards scheduling calls to
 * the default TaskScheduler. init must run before any bean lookup, because every lookup
 * dereferences the stored context. filterDaoException turns data-access failures into
 * DaoException, but lets one specific SQL error code pass silently.
 */
package com.wx.vmind.task;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.business.TaskCallback;
import com.wx.vmind.task.business.TaskScheduler;
import com.wx.vmind.task.business.impl.QuartzTaskScheduler;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.SchedulerException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

public class TaskFactory {
    private static final Log log = LogFactory.getLog(TaskFactory.class);
    /**
     * Set by init and replaced by destory. It is null until init has run, so each bean lookup
     * below throws NullPointerException before that.
     */
    private static ApplicationContext CONTEXT;
    /**
     * Stays -1 until init runs; after that it holds milliseconds, not minutes.
     */
    private static int timeout = -1;

    public TaskFactory() {
        log.info("TaskFactory.new#");
    }

    public static void init(ApplicationContext context) {
        CONTEXT = context;
        log.info("TaskFactory.init#" + CONTEXT);
        
        // Configured in minutes, with a default of 720 and a floor of 5. The log below prints
        // minutes, then the value is converted to milliseconds, so the default ends as 720*60*1000
        // = 43,200,000.
        timeout = SystemConfig.getInt("task.db.timeout", 12*60);
        if (timeout < 5) {
            timeout = 5;
        }
        log.info("TaskFactory.init#task.db.timeout(minutes)=" + timeout);
        timeout = timeout * 60 * 1000;
    }
    
    public static void destory(ApplicationContext context) {
        CONTEXT = context;
        log.info("TaskFactory.destory#" + CONTEXT);
    }

    public static ApplicationContext getApplicationContext() {
        return CONTEXT;
    }
    
    public static int getTimeout() {
        return timeout;
    }

    /**
     * Fetches the bean and returns the result of its clone(). An unknown name, or a job whose
     * clone refuses, yields null rather than an exception.
     */
    public static VistaJob newJobByBeanName(String beanName) {
        try {
            VistaJob job = (VistaJob) CONTEXT.getBean(beanName);
            return (VistaJob) job.clone();
        } catch (NoSuchBeanDefinitionException e) {
            log.info("newJobByBeanName null:" + beanName);
            return null;
        } catch (CloneNotSupportedException e) {
            log.error("newJobByBeanName.clone unsupported:" + beanName);
            return null;
        }
    }

    public static VistaJob getJobByBeanName(String beanName) {
        try {
            return (VistaJob) CONTEXT.getBean(beanName);
        } catch (NoSuchBeanDefinitionException e) {
            log.info("getJobByBeanName null:" + beanName);
            return null;
        }
    }

    /**
     * Looks up the bean named beanName plus "Callback", e.g. "report" resolves "reportCallback". A
     * missing bean yields null.
     */
    public static TaskCallback getTaskCallbackByBeanName(String beanName) {
        try {
            return (TaskCallback) CONTEXT.getBean(beanName + "Callback");
        } catch (NoSuchBeanDefinitionException e) {
            log.info("getTaskCallbackByBeanName null:" + beanName);
            return null;
        }
    }

    /**
     * Unlike the lookups above, a missing bean is not caught here and propagates as
     * NoSuchBeanDefinitionException.
     */
    public static Class<? extends VistaJob> getJobClassByBeanName(String beanName) {
        VistaJob job = (VistaJob) CONTEXT.getBean(beanName);
        return job.getClass();
    }

    public static Object getBean(String beanName) {
        return CONTEXT.getBean(beanName);
    }
    
    public static Timestamp toTimestamp(Date date) {
        return new Timestamp(date.getTime());
    }

    /**
     * The two overloads differ in how the schedule is given: a numeric trigger type here, a cron
     * expression in the next one. Both return the Date that the scheduler returns.
     */
    public static Date addTask(VistaJobExecutorType taskType, UserContext uc, long taskId, Date startTime, Date endTime, int triggerType, int state) throws SchedulerException {
        TaskScheduler scheduler = QuartzTaskScheduler.getDefault();
        return scheduler.addTask(taskType, uc, taskId, startTime, endTime, triggerType, state);
    }

    public static Date addTask(VistaJobExecutorType taskType, UserContext uc, long taskId, Date startTime, Date endTime, String cronExpression, int state) throws SchedulerException {
        TaskScheduler scheduler = TaskScheduler.getDefault();
        return scheduler.addTask(taskType, uc, taskId, startTime, endTime, cronExpression, state);
    }

    public static void removeTask(VistaJobExecutorType taskType, UserContext uc, long taskId) throws SchedulerException {
        TaskScheduler scheduler = TaskScheduler.getDefault();
        scheduler.removeTask(taskType, uc, taskId);
    }

    public static Date modifyTask(VistaJobExecutorType taskType, UserContext uc, long taskId, Date startTime, Date endTime, int triggerType, int state, long oldTaskId) throws SchedulerException {
        TaskScheduler scheduler = TaskScheduler.getDefault();
        return scheduler.modifyTask(taskType, uc, taskId, startTime, endTime, triggerType, state, oldTaskId);
    }

    public static Date changeTaskState(UserContext uc, VistaJobExecutorType taskType, long taskId, int state) throws SchedulerException {
        TaskScheduler scheduler = TaskScheduler.getDefault();
        return scheduler.changeTaskState(taskType, uc, taskId, state);
    }

    /**
     * Always throws DaoException except in one case. When the exception is an SQLException with
     * error code 1403, or a DaoException wrapping one, it returns normally. A bare SQLException or
     * any other exception is wrapped, and an existing DaoException is rethrown as is.
     */
    public static void filterDaoException(Exception ex) throws DaoException {
        DaoException daoe;
        SQLException sqle = null;
        if (ex instanceof DaoException) {
            Throwable th = ex.getCause();
            if (th instanceof SQLException) {
                sqle = (SQLException) th;
            }
            daoe = (DaoException) ex;
        } else if (ex instanceof SQLException) {
            sqle = (SQLException) ex;
            daoe = new DaoException(sqle);
        } else {
            daoe = new DaoException(ex);
        }
        if (sqle == null) {
            throw daoe;
        } else if (sqle.getErrorCode() == 1403) {
            return;
        } else {
            throw daoe;
        }
    }
}
