package com.wx.vmind.task.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 计划任务扩展属性(javaScheduleTaskExtend)
 */
public class ScheduleTaskExtend extends BaseEntity {
    private static final long serialVersionUID = 1L;
    protected long taskId;
    protected int taskType;
    protected int groupId;
    protected String columnName;
    protected String columnType;
    protected String columnValue;

    public static String getTableName() {
        return "javaScheduleTaskExtend";
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
        addProperty("taskId");
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
        addProperty("taskType");
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
        addProperty("groupId");
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
        addProperty("columnName");
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
        addProperty("columnType");
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
        addProperty("columnValue");
    }

    public boolean equals(Object o) {
        if (!(o instanceof ScheduleTaskExtend))
            return false;
        ScheduleTaskExtend a = (ScheduleTaskExtend) o;
        return taskId == a.taskId && groupId == a.groupId && eq(columnName, a.columnName)
                && eq(columnValue, a.columnValue);
    }

    public int hashCode() {
        return (int) taskId * 31 + groupId + (columnName == null ? 0 : columnName.hashCode());
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

}
