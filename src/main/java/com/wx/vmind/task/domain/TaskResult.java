package com.wx.vmind.task.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * 作业执行结果。
 */
public class TaskResult extends BaseEntity {
    /**
     * Changing this makes instances serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 5381100133956140671L;
    /**
     * Holds one execution of a task and carries the taskId of the task it belongs to.
     */
    protected long   resultId;
    protected long   taskId;
    protected String description;

    /**
     * Holds a TaskResultEx code: 1 for succeeded, 0 for failed.
     */
    protected int    status;
    protected java.sql.Timestamp beginTime;
    protected java.sql.Timestamp endTime;
    protected String data;

    public static String getTableName() {
        return "taskResults";
    }

    /**
     * Returns the name of the resultId field; it pairs with getTableName and getSequenceName the
     * same way as in TaskDetail.
     */
    public static String getPrimaryName() {
        return "resultId";
    }

    public static String getSequenceName() {
        return "seq_taskResults";
    }

    /**
     * Constructor for TaskResult.
     */
    public TaskResult() {
        super();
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
        // Every setter passes its field's own name to addProperty, so keep the string in step with
        // the field.
        addProperty("beginTime");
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
     * 返回 endTime。
     * @return Timestamp
     */
    public Timestamp getEndTime() {
        return endTime;
    }

    /**
     * 设置 endTime 的值。
     * @param endTime endTime 要设置的值
     */
    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
        addProperty("endTime");
    }

    /**
     * 返回 resultId.
     * @return long
     */
    public long getResultId() {
        return resultId;
    }

    /**
     * 设置 resultId 的值。
     * @param result resultId 要设置的值
     */
    public void setResultId(long result) {
        // The parameter is named result but sets resultId; the property recorded is "resultId".
        this.resultId = result;
        addProperty("resultId");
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

    // 辅助
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {

        // Prints the ids and status only.
        StringBuffer buf = new StringBuffer("TaskResult[");
        buf.append("resultId=");
        buf.append(this.resultId);
        buf.append("; taskId=");
        buf.append(this.taskId);
        buf.append("; status=");
        buf.append(this.status);
        buf.append("]");

        return buf.toString();
    }

}
