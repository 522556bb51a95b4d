package com.wx.vmind.task.domain;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 计划任务(javaScheduleTask)
 */
public class ScheduleTask extends BaseEntity {
    private static final long serialVersionUID = 1L;
    protected long taskId;
    protected long parentTaskId;
    protected long userId;
    protected long roleId;
    protected String taskName;
    protected Timestamp begTime;
    protected Timestamp endTime;
    protected Timestamp lastExecuteTime;
    protected Timestamp executeTime;
    protected int executeFrequency;
    protected int status;
    protected Timestamp createTime;
    protected int lastExecuteStatus;
    protected int taskType;
    protected String remark;
    protected String extend1;
    protected String extend2;
    protected String extend3;
    protected String extend4;
    private Map<Long, ScheduleTask> childTasks;
    private Map<String, ScheduleTaskExtend> extendAttributes;

    public static String getTableName() {
        return "javaScheduleTask";
    }

    public static String getPrimaryName() {
        return "taskId";
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
        addProperty("taskId");
    }

    public long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(long parentTaskId) {
        this.parentTaskId = parentTaskId;
        addProperty("parentTaskId");
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        addProperty("userId");
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
        addProperty("roleId");
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
        addProperty("taskName");
    }

    public Timestamp getBegTime() {
        return begTime;
    }

    public void setBegTime(Timestamp begTime) {
        this.begTime = begTime;
        addProperty("begTime");
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
        addProperty("endTime");
    }

    public Timestamp getLastExecuteTime() {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(Timestamp lastExecuteTime) {
        this.lastExecuteTime = lastExecuteTime;
        addProperty("lastExecuteTime");
    }

    public Timestamp getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Timestamp executeTime) {
        this.executeTime = executeTime;
        addProperty("executeTime");
    }

    public int getExecuteFrequency() {
        return executeFrequency;
    }

    public void setExecuteFrequency(int executeFrequency) {
        this.executeFrequency = executeFrequency;
        addProperty("executeFrequency");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        addProperty("status");
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
        addProperty("createTime");
    }

    public int getLastExecuteStatus() {
        return lastExecuteStatus;
    }

    public void setLastExecuteStatus(int lastExecuteStatus) {
        this.lastExecuteStatus = lastExecuteStatus;
        addProperty("lastExecuteStatus");
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
        addProperty("taskType");
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        addProperty("remark");
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
        addProperty("extend1");
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
        addProperty("extend2");
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
        addProperty("extend3");
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
        addProperty("extend4");
    }

    /**
     * 子任务,按任务id
     */
    public Map<Long, ScheduleTask> getChildTasks() {
        return childTasks;
    }

    public void addChildTask(ScheduleTask task) {
        if (childTasks == null)
            childTasks = new LinkedHashMap<Long, ScheduleTask>();
        // 新子任务还没有编号, 先用负数占位, 以免互相覆盖
        childTasks.put(task.getTaskId() > 0 ? task.getTaskId() : -(long) (childTasks.size() + 1), task);
    }

    /**
     * 扩展属性,键为 columnName + groupId
     */
    public Map<String, ScheduleTaskExtend> getExtendAttributes() {
        return extendAttributes;
    }

    public void setExtendAttributes(List<ScheduleTaskExtend> list) {
        extendAttributes = null;
        if (list != null) {
            for (ScheduleTaskExtend attr : list)
                setExtendAttribute(attr);
        }
    }

    public void setExtendAttribute(ScheduleTaskExtend attr) {
        if (extendAttributes == null)
            extendAttributes = new LinkedHashMap<String, ScheduleTaskExtend>();
        extendAttributes.put(attr.getColumnName() + attr.getGroupId(), attr);
    }

    /**
     * 设置第0组的扩展属性
     */
    public void setExtendAttribute(String columnName, String columnValue) {
        ScheduleTaskExtend attr = new ScheduleTaskExtend();
        attr.setTaskId(taskId);
        attr.setTaskType(taskType);
        attr.setGroupId(0);
        attr.setColumnName(columnName);
        attr.setColumnValue(columnValue);
        setExtendAttribute(attr);
    }

    public String getExtendAttributeValue(int groupId, String columnName) {
        if (extendAttributes == null)
            return null;
        ScheduleTaskExtend attr = extendAttributes.get(columnName + groupId);
        return attr == null ? null : attr.getColumnValue();
    }

}
