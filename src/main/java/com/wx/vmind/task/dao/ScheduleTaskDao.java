/*
 * Declares the storage operations for scheduled tasks: create, modify, status update and removal,
 * plus loads by id, by type or by parent task. Every call takes the caller's UserContext. Loads
 * take a TaskUtils.TaskLoadMode that the implementation uses to decide how much of each task to
 * fill.
 */
package com.wx.vmind.task.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.TaskUtils;
import com.wx.vmind.task.domain.ScheduleTask;

import java.util.List;

public abstract interface ScheduleTaskDao extends Dao
{
    public abstract void createTask(UserContext userContext, ScheduleTask task) throws DaoException;

    public abstract void modifyTask(UserContext userContext, ScheduleTask task) throws DaoException;

    public abstract void removeTask(UserContext userContext, long taskId) throws DaoException;

    /**
     * Removal keyed by a related object id rather than a task id, returning nothing, so callers
     * cannot tell how many rows went.
     */
    public abstract void removeTasks(UserContext userContext, long relatedObjId) throws DaoException;

    public abstract ScheduleTask getTask(UserContext userContext, long taskId, TaskUtils.TaskLoadMode loadMode)
      throws DaoException;

    public abstract List<ScheduleTask> getTasksByType(UserContext userContext, int taskType, TaskUtils.TaskLoadMode loadMode)
      throws DaoException;

    public abstract List<ScheduleTask> getChildTasks(UserContext userContext, long parentTaskId, TaskUtils.TaskLoadMode loadMode)
    		  throws DaoException;
    
    public abstract void updateTaskStatus(UserContext userContext, ScheduleTask task)
      throws DaoException;

    /**
     * This and setGRelationInterface declare plain Exception rather than DaoException, so callers
     * must catch the broader type.
     */
    public abstract boolean checkTaskName(UserContext userContext, int tasktype, String taskName, String extAttrName)
    throws Exception;

    public abstract void setGRelationInterface(UserContext userContext, int groupId, int relationId, int interfaceId, int eventType)
    throws Exception;
}
