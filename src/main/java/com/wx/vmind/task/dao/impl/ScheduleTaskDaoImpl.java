/*
 * Stores and loads scheduled tasks (javaScheduleTask) and their per-column extended attributes
 * (javaScheduleTaskExtend), always against the database ids returned by
 * uc.getUserMainAnalysisDbId(). Create, modify and delete call stored procedures in
 * vIdentity_analysis3 that return a single row; a value of -1 in its id or success column is
 * turned into a BPException. Attribute values are written afterwards with batched UPDATE
 * statements keyed by task id, group id and column name. Reads map rows onto ScheduleTask and
 * ScheduleTaskExtend beans, then, depending on the TaskLoadMode, run a second attribute query and
 * attach each attribute to its task through a map keyed by task id.
 */
package com.wx.vmind.task.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.newRelation.spiderclient.data.AppletDaoImpl;
import com.wx.vmind.task.TaskUtils.TaskLoadMode;
import com.wx.vmind.task.dao.ScheduleTaskDao;
import com.wx.vmind.task.domain.ScheduleTask;
import com.wx.vmind.task.domain.ScheduleTaskExtend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Uses the query, update and count helpers of DbmDaoTemplate; apart from the logger and SQL
 * constants it keeps no fields, so each call is independent.
 */
public class ScheduleTaskDaoImpl extends DbmDaoTemplate implements
        ScheduleTaskDao {
    protected static Log log = LogFactory.getLog(ScheduleTaskDaoImpl.class);

    /**
     * Placeholder order is value, task id, group id, column name; every addBatch call in this
     * class passes its arguments in that order. An UPDATE only changes existing rows and inserts
     * none.
     */
    private static final String SQL_TAST_EXTEND_UPDATE = "update javaScheduleTaskExtend set columnValue=? where javaScheduleTaskId=? and groupId=? and columnName=?";

    /**
     * Read by modifyTask to get the stored attribute values it compares against the incoming ones.
     */
    private static final String SQL_TAST_EXTEND_SELECT = "select javaScheduleTaskId as taskId, groupId, columnName, columnType, columnValue from javaScheduleTaskExtend where javaScheduleTaskId=?";

    /**
     * The aliases map executeflag onto the bean's status and the status column onto
     * lastExecuteStatus; updateTaskStatus writes them back with the same swap. Rows with
     * executeflag -9 are excluded here and in every other task query in this class.
     */
    private static final String SQL_TAST_LOAD = "select t.javascheduletaskid as taskId, t.parenttaskid, t.usersid as userId, t.roleid, t.taskname,t.begtime,t.endtime,t.lastexecutetime,t.executetime,t.executefrequency,t.executeflag as status,t.createtime,t.status as lastExecuteStatus,t.tasktype,t.remark,t.extend1,t.extend2,t.extend3,t.extend4 from javaScheduleTask t where t.executeflag!=-9 and t.javascheduletaskid=?";
    /**
     * Returns the task plus its direct children only (one level), ordered by id; getTask relies on
     * that order when linking children to parents.
     */
    private static final String SQL_TAST_LOAD2 = "select t.javascheduletaskid as taskId, t.parenttaskid, t.usersid as userId, t.roleid, t.taskname,t.begtime,t.endtime,t.lastexecutetime,t.executetime,t.executefrequency,t.executeflag as status,t.createtime,t.status as lastExecuteStatus,t.tasktype,t.remark,t.extend1,t.extend2,t.extend3,t.extend4 from javaScheduleTask t where t.executeflag!=-9 and (t.javascheduletaskid=? or t.parenttaskid=?) order by t.javascheduletaskid";

    private static final String SQL_TAST_EXTEND_LOAD = "select t.javascheduletaskid as taskId,t.tasktype,t.groupid,t.columnname,t.columntype,t.columnvalue from javaScheduleTaskExtend t where t.javaScheduleTaskId = ?";
    /**
     * The literal text "in(?)" must stay exactly as written, because getTask replaces it with one
     * placeholder per loaded id.
     */
    private static final String SQL_TAST_EXTEND_LOAD2 = "select t.javascheduletaskid as taskId,t.tasktype,t.groupid,t.columnname,t.columntype,t.columnvalue from javaScheduleTaskExtend t where t.javaScheduleTaskId in(?)";

    /**
     * Only top-level tasks (parenttaskid=0) of the given user, role and type, newest first.
     */
    private static final String SQL_TAST_QUERY_BY_TYPE = "select t.javascheduletaskid as taskId, t.parenttaskid, t.usersid as userId, t.roleid, t.taskname,t.begtime,t.endtime,t.lastexecutetime,t.executetime,t.executefrequency,t.executeflag as status,t.createtime,t.status as lastExecuteStatus,t.tasktype,t.remark,t.extend1,t.extend2,t.extend3,t.extend4 from javaScheduleTask t where t.parenttaskid=0 and t.executeflag!=-9 and t.usersid=? and roleid=? and t.tasktype=? order by t.createtime desc";
    /**
     * The subquery uses the same filters as SQL_TAST_QUERY_BY_TYPE, so each attribute row belongs
     * to a task that query returns; rows are sorted by task id.
     */
    private static final String SQL_TAST_EXTEND_QUERY_BY_TYPE = "select t.javascheduletaskid as taskId,t.tasktype,t.groupid,t.columnname,t.columntype,t.columnvalue from javaScheduleTaskExtend t where t.javaScheduleTaskId in (select distinct t2.javascheduletaskid from javaScheduleTask t2 where t2.parenttaskid=0 and t2.executeflag!=-9 and t2.usersid=? and t2.roleid=? and t2.tasktype=?) order by t.javascheduletaskid";

    private static final String SQL_TAST_CHILDREN_QUERY = "select t.javascheduletaskid as taskId, t.parenttaskid, t.usersid as userId, t.roleid, t.taskname,t.begtime,t.endtime,t.lastexecutetime,t.executetime,t.executefrequency,t.executeflag as status,t.createtime,t.status as lastExecuteStatus,t.tasktype,t.remark,t.extend1,t.extend2,t.extend3,t.extend4 from javaScheduleTask t where t.executeflag!=-9 and t.usersid=? and roleid=? and t.parenttaskid=?";
    /**
     * Mirrors SQL_TAST_CHILDREN_QUERY in its subquery, so attributes line up with the child tasks
     * it loads.
     */
    private static final String SQL_TAST_CHILDREN_EXTEND_QUERY = "select t.javascheduletaskid as taskId,t.tasktype,t.groupid,t.columnname,t.columntype,t.columnvalue from javaScheduleTaskExtend t where t.javaScheduleTaskId in (select distinct t2.javascheduletaskid from javaScheduleTask t2 where t2.executeflag!=-9 and t2.usersid=? and t2.roleid=? and t2.parenttaskid=?) order by t.javascheduletaskid";

    private static final String SQL_TASK_STATUS_UPDATE = "update javaScheduleTask set executetime=?,executeflag=?,lastexecutetime=?,status=? where javascheduletaskid=?";

    @Override
    public void createTask(UserContext uc, ScheduleTask task) throws DaoException {
        try {
            int[] dbids = uc.getUserMainAnalysisDbId();
            DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
            param.setDbIds(dbids);
            param.setProc(true);
            // The value order must match the procedure's parameter list; the null fills the
            // seventh slot. Integer.parseInt throws NumberFormatException for a non-numeric user
            // or role id, which ends up wrapped.
            param.setSqlParamValues(task.getParentTaskId(), Integer.parseInt(uc
                            .getUsersId()), Integer.parseInt(uc.getRoleId()),
                    task.getTaskName(), task.getBegTime(), task.getEndTime(),
                    null,
                    task.getExecuteFrequency(), task.getTaskType(), task
                    .getRemark());
            // Called after the parameter values are set, the same order used by every procedure
            // call in this class.
            DbUtil.setSQLByValues(param,
                    "vIdentity_analysis3.add_javaScheduleTask");
            param.setBeanClass(HashMap.class);

            List<HashMap> list = executeQueryByMap(param);

            // The procedure is expected to return at least one row; an empty list throws
            // IndexOutOfBoundsException, which the catch below wraps.
            HashMap map = list.get(0);

            // Numeric columns come back as BigDecimal under the upper-case column name, so the
            // cast and the key spelling must match what the procedure returns.
            long taskId = ((BigDecimal) map.get("JAVASCHEDULETASKID"))
                    .longValue();

            if (taskId == -1) {
                throw new BPException((String) map.get("ERRORTEXT"));
            }

            // The id is set on the caller's object before the attribute update, so the caller
            // still sees it if that update fails.
            task.setTaskId(taskId);

            Map<String, ScheduleTaskExtend> attrMap = task
                    .getExtendAttributes();
            // Without attributes no batch is built, avoiding an empty executeUpdate call.
            if(attrMap == null || attrMap.isEmpty()){
                return;
            }
            DbmUpdateParam updateParam = new DbmUpdateParam();
            updateParam.setDbIds(dbids);
            updateParam.setSql(SQL_TAST_EXTEND_UPDATE);

            for (ScheduleTaskExtend attr : attrMap.values()) {
                updateParam.addBatch(attr.getColumnValue(), taskId, attr
                        .getGroupId(), attr.getColumnName());
            }
            executeUpdate(updateParam);
        } catch (DaoException e) {
            throw e;
        } catch (Exception e) {
            throw new DaoException("createTask", e);
        }
    }

    @Override
    public void modifyTask(UserContext uc, ScheduleTask task) throws DaoException {
        int[] dbids = null;
        try {
            dbids = uc.getUserMainAnalysisDbId();
            long oldTaskId = task.getTaskId();
            //更新属性
            List<ScheduleTaskExtend> changedAttrList = new ArrayList<ScheduleTaskExtend>();
            Map<String, ScheduleTaskExtend> attrMap = task.getExtendAttributes();
            if (attrMap != null && !attrMap.isEmpty()) {
                DbmQueryParam<ScheduleTaskExtend> qparam = new DbmQueryParam<ScheduleTaskExtend>();
                qparam.setDbIds(dbids);
                qparam.setSql(SQL_TAST_EXTEND_SELECT);
                qparam.setSqlParamValues(task.getTaskId());
                qparam.setBeanClass(ScheduleTaskExtend.class);
                List<ScheduleTaskExtend> attrList = executeQuery(qparam);

                ScheduleTaskExtend oattr;
                String key;
                String v1, v2;
                for (ScheduleTaskExtend attr : attrList) {
                    // Map keys are column name followed by group id, e.g. column "color" in group
                    // 3 gives "color3"; attrMap must be keyed the same way or no attribute is ever
                    // found.
                    key = attr.getColumnName() + attr.getGroupId();
                    oattr = attrMap.get(key);
                    // Only attributes present both in the database and in the incoming map are
                    // compared; incoming ones with no stored row are skipped here.
                    if (oattr != null && !oattr.equals(attr)) {
                        v1 = oattr.getColumnValue();
                        v2 = attr.getColumnValue();
                        // Null-aware comparison: null against null counts as unchanged, null
                        // against "x" or "x" against null as changed, and "x" against "y" as
                        // changed.
                        if (v1 == null) {
                            if (v2 != null) {
                                changedAttrList.add(oattr);
                            }
                        } else {
                            if (!v1.equals(v2)) {
                                changedAttrList.add(oattr);
                            }
                        }
                    }
                }
            }

            DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
            param.setDbIds(dbids);
            param.setProc(true);
            // The final argument is 0 when no attribute changed and 1 otherwise.
            param.setSqlParamValues(task.getTaskId(), task.getTaskName(), task
                    .getBegTime(), task.getEndTime(), null,
                    task.getExecuteFrequency(), task.getRemark(), changedAttrList
                    .isEmpty() ? 0 : 1);

            DbUtil.setSQLByValues(param,
                    "vIdentity_analysis3.modify_javaScheduleTask");
            param.setBeanClass(HashMap.class);

            List<HashMap> list = executeQueryByMap(param);

            HashMap map = list.get(0);

            long taskId = ((BigDecimal) map.get("JAVASCHEDULETASKID"))
                    .longValue();
            // A returned id of -1 signals failure, with the reason in ERRORTEXT.
            if (taskId == -1) {
                throw new BPException((String) map.get("ERRORTEXT"));
            }
            task.setTaskId(taskId);
            // When the procedure keeps the same id, only changed attributes are written; when it
            // returns a different id, every incoming attribute is written to the new id, because
            // the comparison above was made against the old task's stored values.
            if (oldTaskId == taskId) {
                if (changedAttrList == null || changedAttrList.isEmpty()) {
                    return;
                }
                DbmUpdateParam updateParam = new DbmUpdateParam();
                updateParam.setDbIds(dbids);
                updateParam.setSql(SQL_TAST_EXTEND_UPDATE);

                for (ScheduleTaskExtend attr : changedAttrList) {
                    updateParam.addBatch(attr.getColumnValue(), taskId, attr
                            .getGroupId(), attr.getColumnName());
                }
                executeUpdate(updateParam);
            } else {
                // Unlike the branch above, an empty map still reaches executeUpdate here; only
                // null skips it.
                if (task.getExtendAttributes() != null) {
                    DbmUpdateParam updateParam = new DbmUpdateParam();
                    updateParam.setDbIds(dbids);
                    updateParam.setSql(SQL_TAST_EXTEND_UPDATE);

                    for (ScheduleTaskExtend attr : task.getExtendAttributes()
                            .values()) {
                        updateParam.addBatch(attr.getColumnValue(), taskId,
                                attr.getGroupId(), attr.getColumnName());
                    }
                    executeUpdate(updateParam);
                }
            }
        } catch (DaoException e) {
            throw e;
        } catch (Exception e) {
            throw new DaoException("modifyTask", e);
        }
    }

    @Override
    public void removeTask(UserContext uc, long taskId) throws DaoException {
        try {
            int[] dbids = uc.getUserMainAnalysisDbId();
            DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
            param.setDbIds(dbids);
            param.setProc(true);
            param.setSqlParamValues(taskId);
            DbUtil.setSQLByValues(param,
                    "vIdentity_analysis3.delete_javaScheduleTask");
            param.setBeanClass(HashMap.class);

            List<HashMap> list = executeQueryByMap(param);

            HashMap map = list.get(0);

            int flag = ((BigDecimal) map.get("SUCCESSFLAG")).intValue();
            if (flag == -1) {
                throw new BPException(BeanMessageUtil
                        .getMessage("vmind.delete.task.failed!"));
            }
        } catch (DaoException e) {
            throw e;
        } catch (Exception e) {
            throw new DaoException("removeTask", e);
        }
    }

    @Override
    public ScheduleTask getTask(UserContext uc, long taskId, TaskLoadMode loadMode) throws DaoException {
        try {
            int[] dbids = uc.getUserMainAnalysisDbId();
            if (loadMode == TaskLoadMode.task
                    || loadMode == TaskLoadMode.taskExtend) {
                DbmQueryParam<ScheduleTask> qparam = new DbmQueryParam<ScheduleTask>();
                qparam.setDbIds(dbids);
                qparam.setSql(SQL_TAST_LOAD);
                qparam.setSqlParamValues(taskId);
                qparam.setBeanClass(ScheduleTask.class);
                List<ScheduleTask> result = executeQuery(qparam);
                // A missing or deleted (executeflag -9) task gives null, not an exception.
                if (result.isEmpty()) {
                    return null;
                }
                ScheduleTask task = result.get(0);
                if (loadMode == TaskLoadMode.taskExtend) {
                    DbmQueryParam<ScheduleTaskExtend> qparam2 = new DbmQueryParam<ScheduleTaskExtend>();
                    qparam2.setDbIds(dbids);
                    qparam2.setSql(SQL_TAST_EXTEND_LOAD);
                    qparam2.setSqlParamValues(taskId);
                    qparam2.setBeanClass(ScheduleTaskExtend.class);
                    List<ScheduleTaskExtend> attrList = executeQuery(qparam2);
                    // Replaces the task's attributes with the loaded list, which may be empty.
                    task.setExtendAttributes(attrList);
                }
                return task;
            }

            DbmQueryParam<ScheduleTask> qparam = new DbmQueryParam<ScheduleTask>();
            qparam.setDbIds(dbids);
            qparam.setSql(SQL_TAST_LOAD2);
            qparam.setSqlParamValues(taskId, taskId);
            qparam.setBeanClass(ScheduleTask.class);
            List<ScheduleTask> result = executeQuery(qparam);
            if (result.isEmpty()) {
                return null;
            }
            // Rows are ordered by id, so the first row is the smallest id among the task and its
            // children; this is the task itself only when its id is below every child's id.
            ScheduleTask rootTask = result.get(0);
            Map<Long, ScheduleTask> taskMap = new HashMap<Long, ScheduleTask>();
            // Builds one ",?" per id; substring(1) drops the leading comma of the placeholders. The
            // result is non-empty here, so there is always at least one id.
            StringBuffer marks = new StringBuffer();
            List<Object> idList = new ArrayList<Object>();

            // Each row is put into taskMap before linking, so a child is attached only when its
            // parent appeared earlier in the id order; with a parent id of 0 there is nothing to
            // attach to.
            for (ScheduleTask task : result) {
                taskMap.put(task.getTaskId(), task);
                marks.append(",?");
                idList.add(task.getTaskId());
                if(task.getParentTaskId() == 0){
                    continue ;
                }
                ScheduleTask taskp = taskMap.get(task.getParentTaskId());
                if(taskp != null)
                    taskp.addChildTask(task);
            }
            if (loadMode == TaskLoadMode.taskTreeExtend) {
                DbmQueryParam<ScheduleTaskExtend> qparam2 = new DbmQueryParam<ScheduleTaskExtend>();
                qparam2.setDbIds(dbids);
                // Expands the IN list to match the id count, e.g. three rows give ",?,?,?",
                // substring(1) turns it into "?,?,?", and the SQL becomes "in(?,?,?)"; idList
                // supplies the values in the same order.
                qparam2.setSql(SQL_TAST_EXTEND_LOAD2.replace("in(?)", "in(" + marks.substring(1) + ")"));
                qparam2.setSqlParamValues(idList.toArray());
                qparam2.setBeanClass(ScheduleTaskExtend.class);
                List<ScheduleTaskExtend> attrList = executeQuery(qparam2);
                ScheduleTask task;
                for(ScheduleTaskExtend attr : attrList){
                    // Each attribute's task id came from the ids bound above, so it is looked up
                    // among the tasks just loaded.
                    task = taskMap.get(attr.getTaskId());
                    task.setExtendAttribute(attr);
                }
                return rootTask;
            }
            return rootTask;
        } catch (Exception e) {
            throw new BPException(BeanMessageUtil.getMessage("vmind.load.task.failed!"),e);
        }
    }

    @Override
    public List<ScheduleTask> getTasksByType(UserContext uc, int taskType,
                                             TaskLoadMode loadMode) throws DaoException {
        try {
            int[] dbids = uc.getUserMainAnalysisDbId();
            if (loadMode != TaskLoadMode.task
                    && loadMode != TaskLoadMode.taskExtend) {
                throw new BPException(BeanMessageUtil.getMessage("vmind.load.mode.does.not.support.this.task!"));
            }
            DbmQueryParam<ScheduleTask> qparam = new DbmQueryParam<ScheduleTask>();
            qparam.setDbIds(dbids);
            qparam.setSql(SQL_TAST_QUERY_BY_TYPE);
            qparam.setBeanClass(ScheduleTask.class);
            qparam.setSqlParamValues(Integer.parseInt(uc.getUsersId()), Integer
                    .parseInt(uc.getRoleId()), taskType);
            List<ScheduleTask> result = executeQuery(qparam);
            if (result.isEmpty()) {
                return result;
            }

            if (loadMode == TaskLoadMode.taskExtend) {
                // Indexes the loaded tasks by id so each attribute row can find its owner in
                // constant time.
                Map<Long, ScheduleTask> taskMap = new HashMap<Long, ScheduleTask>();
                for(ScheduleTask task : result){
                    taskMap.put(task.getTaskId(), task);
                }
                DbmQueryParam<ScheduleTaskExtend> qparam2 = new DbmQueryParam<ScheduleTaskExtend>();
                qparam2.setDbIds(dbids);
                qparam2.setSql(SQL_TAST_EXTEND_QUERY_BY_TYPE);
                qparam2.setSqlParamValues(Integer.parseInt(uc.getUsersId()),
                        Integer.parseInt(uc.getRoleId()), taskType);
                qparam2.setBeanClass(ScheduleTaskExtend.class);
                List<ScheduleTaskExtend> attrList = executeQuery(qparam2);

                long lastTaskId = 0;
                ScheduleTask task;
                // Attributes arrive sorted by task id; lastTaskId follows the current row's id, so
                // each attribute is attached to the task whose id it carries.
                for (ScheduleTaskExtend attr : attrList) {
                    if (attr.getTaskId() != lastTaskId) {
                        lastTaskId = attr.getTaskId();
                    }
                    task = taskMap.get(lastTaskId);
                    task.setExtendAttribute(attr);
                }
                return result;
            }
            return result;
        } catch (Exception e) {
            throw new BPException(BeanMessageUtil.getMessage("vmind.load.task.failed!"),e);
        }
    }

    @Override
    public void updateTaskStatus(UserContext uc, ScheduleTask task) throws DaoException {
        try {
            int[] dbids = uc.getUserMainAnalysisDbId();
            executeUpdate(dbids,SQL_TASK_STATUS_UPDATE, task.getExecuteTime(),
                    task.getStatus(), task.getLastExecuteTime(), task
                    .getLastExecuteStatus(), task.getTaskId());
        } catch (Exception e) {
            throw new DaoException("updateTaskStatus:" + task.getTaskId(), e);
        }
    }

    @Override
    public void removeTasks(UserContext uc, long taskId) throws DaoException {
        try {
            int[] dbids = uc.getUserMainAnalysisDbId();

            DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
            param.setDbIds(dbids);
            param.setProc(true);
            param.setSqlParamValues(taskId);
            DbUtil.setSQLByValues(param,
                    "vIdentity_analysis3.delete_javaScheduleTask_child");
            param.setBeanClass(HashMap.class);

            List<HashMap> list = executeQueryByMap(param);

            HashMap map = list.get(0);

            // Same success check as removeTask: -1 means the procedure reported failure.
            int flag = ((BigDecimal) map.get("SUCCESSFLAG")).intValue();
            if (flag == -1) {
                throw new BPException(BeanMessageUtil
                        .getMessage("vmind.delete.task.failed!"));
            }
        } catch (BPException e) {
            throw e;
        } catch (Exception e) {
            throw new BPException(BeanMessageUtil
                    .getMessage("vmind.delete.task.failed!"));
        }

    }

    @Override
    public List<ScheduleTask> getChildTasks(UserContext uc, long taskId, TaskLoadMode loadMode) throws DaoException {
        try {
            int[] dbids = uc.getUserMainAnalysisDbId();
            if (loadMode != TaskLoadMode.task
                    && loadMode != TaskLoadMode.taskExtend) {
                throw new BPException(BeanMessageUtil.getMessage("vmind.load.mode.does.not.support.this.task!"));
            }
            DbmQueryParam<ScheduleTask> qparam = new DbmQueryParam<ScheduleTask>();
            qparam.setDbIds(dbids);
            qparam.setSql(SQL_TAST_CHILDREN_QUERY);
            qparam.setBeanClass(ScheduleTask.class);
            qparam.setSqlParamValues(Integer.parseInt(uc.getUsersId()), Integer.parseInt(uc.getRoleId()), taskId);
            List<ScheduleTask> result = executeQuery(qparam);
            if (result.isEmpty()) {
                return result;
            }

            if (loadMode == TaskLoadMode.taskExtend) {
                Map<Long, ScheduleTask> taskMap = new HashMap<Long, ScheduleTask>();
                for (ScheduleTask task : result) {
                    taskMap.put(task.getTaskId(), task);
                }
                DbmQueryParam<ScheduleTaskExtend> qparam2 = new DbmQueryParam<ScheduleTaskExtend>();
                qparam2.setDbIds(dbids);
                qparam2.setSql(SQL_TAST_CHILDREN_EXTEND_QUERY);
                qparam2.setSqlParamValues(Integer.parseInt(uc.getUsersId()),
                        Integer.parseInt(uc.getRoleId()), taskId);
                qparam2.setBeanClass(ScheduleTaskExtend.class);
                List<ScheduleTaskExtend> attrList = executeQuery(qparam2);

                long lastTaskId = 0;
                ScheduleTask task;
                for (ScheduleTaskExtend attr : attrList) {
                    if (attr.getTaskId() != lastTaskId) {
                        lastTaskId = attr.getTaskId();
                    }
                    task = taskMap.get(lastTaskId);
                    task.setExtendAttribute(attr);
                }

                return result;
            }
            return result;
        } catch (BPException e) {
            throw e;
        } catch (Exception e) {
            throw new BPException(BeanMessageUtil.getMessage("vmind.load.task.failed!"), e);
        }
    }

    @Override
    public boolean checkTaskName(UserContext uc, int taskType, String taskName, String taskId) throws Exception {
        String sql = "select count(*)  from vmind.javaScheduleTask where usersId = ? and roleId = ?   and tasktype = ? and taskName = ? and executeFlag <> -9 ";
        Object[] params;
        if (!"".equals(taskId)) {
            // exclude the task being edited; bound as a parameter rather than concatenated
            sql += " and javascheduletaskid<>?";
            params = new Object[]{uc.getUsersId(), uc.getRoleId(), taskType, taskName, taskId};
        } else {
            params = new Object[]{uc.getUsersId(), uc.getRoleId(), taskType, taskName};
        }
        // getCount runs the count query on the user's databases; any exception propagates to the
        // caller unwrapped.
        int count = getCount(uc.getUserMainAnalysisDbId(), sql, params);
        if(count > 0){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void setGRelationInterface(UserContext uc, int taskId, int objId, int resultId, int flag)
            throws Exception {
        DbmUpdateParam param = new DbmUpdateParam();
        param.setDbIds(uc.getUserMainAnalysisDbId());
        param.setTimeout(1000000);
        param.setProc(true);
        // The SQL comes from DbmFactory's procedure helper, with five placeholders matching the
        // five values bound on the next line.
        param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.set_interface", "?,?,?,?,?"));
        param.setSqlParamValues(taskId, objId, resultId, flag, uc.getSystemId());
        executeUpdate(param);
        // Sets AppletDaoImpl.call to 2 only after executeUpdate returns without throwing.
        AppletDaoImpl.call = 2;
    }

    @Override
    public <T> T callDao(T t, Object... objects) {
        return null;
    }
}
