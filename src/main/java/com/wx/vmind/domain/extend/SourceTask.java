/*
 * Carries one task record with a user id and a role id, a name, a creation time and an int flag,
 * on top of BaseEntity. Setters assign and then register the field name through addProperty;
 * getters return the field. The static methods name the sourceTask table, the key sourceTaskId and
 * the sequence seq_sourceTask.
 */
package com.wx.vmind.domain.extend;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
  * SourceTask 的工作描述。
  */
public class SourceTask extends BaseEntity{
    static final long serialVersionUID = 6269491100221634560L;
    protected long sourceTaskId;
    /**
     * usersId and roleId are int while sourceTaskId is long, so the task key has a wider range
     * than these two ids.
     */
    protected int usersId;
    protected int roleId;
    protected String taskName;
    protected Timestamp createTime;
    /**
     * An unset taskFlag reads as 0, since int fields default to zero.
     */
    protected int taskFlag;
    public static String getTableName() {
        return "sourceTask";
    }
    public static String getPrimaryName() { //返回主键的名称
        return "sourceTaskId";
    }
    public static String getSequenceName() { //返回获取主键的sequence名称
        return "seq_sourceTask";
    }

    public long getSourceTaskId() {
        return sourceTaskId;
    }
    public void setSourceTaskId(long sourceTaskId) {
        this.sourceTaskId = sourceTaskId;
        addProperty("sourceTaskId");
    }
    public int getUsersId() {
        return usersId;
    }
    public void setUsersId(int usersId) {
        this.usersId = usersId;
        addProperty("usersId");
    }
    public int getRoleId() {
        return roleId;
    }
    public void setRoleId(int roleId) {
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
    public Timestamp getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
        addProperty("createTime");
    }
    public int getTaskFlag() {
        return taskFlag;
    }
    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
        addProperty("taskFlag");
    }
    /**
     * Prints all six fields, one "name = value ; " line each, ending in CRLF.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("sourceTaskId = ").append(sourceTaskId).append(" ; \r\n");
        sb.append("usersId = ").append(usersId).append(" ; \r\n");
        sb.append("roleId = ").append(roleId).append(" ; \r\n");
        sb.append("taskName = ").append(taskName).append(" ; \r\n");
        sb.append("createTime = ").append(createTime).append(" ; \r\n");
        sb.append("taskFlag = ").append(taskFlag).append(" ; \r\n");
        return sb.toString();
    }
}
