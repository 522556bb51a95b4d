package com.wx.vmind.task.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * Task row. Each setter passes its field's own name to addProperty, so renaming a field means
 * changing that string too.
 */
public class TaskDetail extends BaseEntity {
    /**
     * Changing this makes instances serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 2657874777536421500L;
    protected long   taskId;
    protected long   typeId;
    protected long   userId;
    protected String name;
    protected String description;
    protected java.sql.Timestamp createTime;
    protected java.sql.Timestamp modifyTime;
    protected java.sql.Timestamp beginTime;
    protected java.sql.Timestamp endTime;
    protected String userTrigger;
    protected String data;

    /**
     * Holds one of the STATUS_ codes declared in TaskDetailEx.
     */
    protected int    status;
    protected java.sql.Timestamp nextFireTime;
    protected java.sql.Timestamp prevFireTime;
    /**
     * Holds a TaskResultEx status code, since getPrevFireResultStatusName in TaskDetailEx reads it
     * that way.
     */
    protected int    prevFireResultStatus;
    protected long   prevFireResultId;

    protected long   resultCount;//执行次数

    /**
     * These three static names give the table, key and sequence for this entity. getPrimaryName
     * returns the name of the taskId field.
     */
    public static String getTableName() {
        return "taskDetails";
    }

    public static String getPrimaryName() {
        return "taskId";
    }

    public static String getSequenceName() {
        return "seq_taskDetails";
    }

    /**
     * Constructor
     */
    public TaskDetail() {
    }

    // 属性

    /**
     * 返回 _beginTime。
     * @return Timestamp
     */
    public Timestamp getBeginTime() {
        return beginTime;
    }

    /**
     * 设置 _beginTime 的值。
     * @param beginTime _beginTime 要设置的值
     */
    public void setBeginTime(Timestamp beginTime) {
        this.beginTime = beginTime;
        addProperty("beginTime");
    }

    /**
     * 返回 _createTime。
     * @return Timestamp
     */
    public Timestamp getCreateTime() {
        return createTime;
    }

    /**
     * 设置 _createTime 的值。
     * @param createTime _createTime 要设置的值
     */
    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
        addProperty("createTime");
    }

    /**
     * 返回 _data。
     * @return String
     */
    public String getData() {
        return data;
    }

    /**
     * 设置 _data 的值。
     * @param data _data 要设置的值
     */
    public void setData(String data) {
        this.data = data;
        addProperty("data");
    }

    /**
     * 返回 _description。
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置 _description 的值。
     * @param description _description 要设置的值
     */
    public void setDescription(String description) {
        this.description = description;
        addProperty("description");
    }

    /**
     * 返回 _endTime。
     * @return Timestamp
     */
    public Timestamp getEndTime() {
        return endTime;
    }

    /**
     * 设置 _endTime 的值。
     * @param endTime _endTime 要设置的值
     */
    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
        addProperty("endTime");
    }

    /**
     * 返回 _modifyTime。
     * @return Timestamp
     */
    public Timestamp getModifyTime() {
        return modifyTime;
    }

    /**
     * 设置 _modifyTime 的值。
     * @param modifyTime _modifyTime 要设置的值
     */
    public void setModifyTime(Timestamp modifyTime) {
        this.modifyTime = modifyTime;
        addProperty("modifyTime");
    }

    /**
     * 返回 name。
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * 设置 name 的值。
     * @param name name 要设置的值
     */
    public void setName(String name) {
        this.name = name;
        addProperty("name");
    }

    /**
     * 返回 _nextFireTime。
     * @return Timestamp
     */
    public Timestamp getNextFireTime() {
        return nextFireTime;
    }

    /**
     * 设置 _nextFireTime 的值。
     * @param nextFireTime _nextFireTime 要设置的值
     */
    public void setNextFireTime(Timestamp nextFireTime) {
        this.nextFireTime = nextFireTime;
        addProperty("nextFireTime");
    }

    /**
     * 返回 _prevFireResultId。
     * @return long
     */
    public long getPrevFireResultId() {
        return prevFireResultId;
    }

    /**
     * 设置 _prevFireResultId 的值。
     * @param prevFireResultId _prevFireResultId 要设置的值
     */
    public void setPrevFireResultId(long prevFireResultId) {
        this.prevFireResultId = prevFireResultId;
        addProperty("prevFireResultId");
    }

    /**
     * 返回 _status。
     * @return int
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置 _status 的值。
     * @param status _status 要设置的值
     */
    public void setStatus(int status) {
        this.status = status;
        addProperty("status");
    }

    /**
     * 返回 _taskId。
     * @return long
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * 设置 _taskId 的值。
     * @param taskId _taskId 要设置的值
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
        addProperty("taskId");
    }

    /**
     * 返回 _typeId。
     * @return long
     */
    public long getTypeId() {
        return typeId;
    }

    /**
     * 设置 _typeId 的值。
     * @param typeId _typeId 要设置的值
     */
    public void setTypeId(long typeId) {
        this.typeId = typeId;
        addProperty("typeId");
    }

    /**
     * 返回 _userId。
     * @return long
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 设置 _userId 的值。
     * @param userId _userId 要设置的值
     */
    public void setUserId(long userId) {
        this.userId = userId;
        addProperty("userId");
    }

    /**
     * 返回 userTrigger。
     * @return String
     */
    public String getUserTrigger() {
        return userTrigger;
    }

    /**
     * 设置 userTrigger 的值。
     * @param userTrigger userTrigger 要设置的值
     */
    public void setUserTrigger(String userTrigger) {
        this.userTrigger = userTrigger;
        addProperty("userTrigger");
    }

    /**
     * These setters follow the same rule as the ones above: assign the field, then call
     * addProperty with the field's name.
     */
    public Timestamp getPrevFireTime() {
        return prevFireTime;
    }

    public void setPrevFireTime(Timestamp prevFireTime) {
        this.prevFireTime = prevFireTime;
        addProperty("prevFireTime");
    }

    public long getResultCount() {
        return resultCount;
    }

    public void setResultCount(long resultCount) {
        this.resultCount = resultCount;
        addProperty("resultCount");
    }

    public int getPrevFireResultStatus() {
        return prevFireResultStatus;
    }

    public void setPrevFireResultStatus(int prevFireResultStatus) {
        this.prevFireResultStatus = prevFireResultStatus;
        addProperty("prevFireResultStatus");
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {

        // Only the ids, name and status are printed; times, description and data are left out.
        StringBuffer buf = new StringBuffer("TaskDetail[");
        buf.append("taskId=");
        buf.append(this.taskId);
        buf.append("; typeId=");
        buf.append(this.typeId);
        buf.append("; userId=");
        buf.append(this.userId);
        buf.append("; name=");
        buf.append(this.name);
        buf.append("; status=");
        buf.append(this.status);
        buf.append("]");

        return buf.toString();
    }
}
