/*
 * Declares task management storage in three layers: task types, task details, and per-run result
 * records, with paged reads that return PageData. A second group of methods tracks execution state
 * per executor type and task id. Those methods cover the execute flag, the last execute time and a
 * bulk recovery of runs left marked as executing. TaskManagerDaoImpl serves the first group from
 * the main database and the second through stored procedures on analysis databases.
 */
package com.wx.vmind.task.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.VistaJobExecutorType;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TaskResultEx;
import com.wx.vmind.task.domain.TaskTypeEx;
import com.wx.vmind.task.domain.VistaTask;

import java.util.Date;
import java.util.List;

public abstract interface TaskManagerDao extends Dao
{

    public abstract List<TaskTypeEx> getTaskTypes(UserContext uc) throws DaoException;

    public abstract TaskTypeEx getTaskType(long typeId) throws DaoException;

    /**
     * Paged variant; in TaskManagerDaoImpl a typeId of -1 lists all of the user's tasks and any
     * other value filters by type.
     */
    public abstract PageData getTasks(UserContext uc, Page page,long typeId) throws DaoException;

    /**
     * Unpaged overload taking an int type id and returning every matching task of the user.
     */
    public abstract List<TaskDetailEx> getTasks(UserContext uc, int typeId) throws DaoException;

    public abstract TaskDetailEx getTask(long taskId) throws DaoException;

    public abstract void createTask(TaskDetailEx taskDetail) throws DaoException;

    public abstract void updateTask(TaskDetailEx taskDetail) throws DaoException;

    public abstract void deleteTask(long taskId) throws DaoException;

    public abstract PageData getTaskRecords(Page page,long taskId)
      throws DaoException;

    public abstract TaskResultEx getTaskRecord(long resultId) throws DaoException;

    /**
     * In TaskManagerDaoImpl, adding a record also updates the parent task's latest-run fields and
     * result count.
     */
    public abstract void addTaskRecord(TaskResultEx taskResult) throws DaoException;

    public abstract void deleteTaskRecord(long resultId) throws DaoException;

    /** 设置一个任务的「执行标志」 */
	public void setExecuteFlag ( UserContext uc , VistaJobExecutorType taskType , long TaskId , int executeFlag ) throws DaoException ;
	/** 设置一个任务的[最后更新时间]时间。*/
	public void setExecuteTime ( UserContext uc , VistaJobExecutorType taskType , long TaskId , Date lastExecuteTime ) throws DaoException ;
	/** 将标记为2的作业（即：此作业正在执行过程中）重新设置为 3-执行失败。*/
	public void recover ( Date lastfiretime ) throws DaoException ;
	/** 得到任务的过去最后更新时间。*/
	public VistaTask getLastExecuteTime ( UserContext uc , VistaJobExecutorType taskType , long TaskId ) throws DaoException ;

}
