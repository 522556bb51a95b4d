package com.wx.vmind.newRelation.spiderclient.task;

/**
 * 任务内容（一级目录）
 * 
 *
 */
public class Task extends AssociateObject{
    
//  associate_task_id      int not null primary key generated always as identity(start with 1, increment by 1),
    private int associateTaskId;
//  users_id               int not null,   -- 用户Id
    private int usersId;
//  role_id                int not null,   -- 角色Id
    private int roleId;
//  task_name              varchar(255) not null,    -- 任务名称
    private String taskName;
//  create_time            timestamp not null default current_timestamp,    -- 任务创建时间
    private String createTime;
//  task_flag              int not null    -- 标:1,未标0
    private int taskFlag;
    
    public Task() {
        super();
    }

    public void setAssociateTaskId(int id) {
        associateTaskId = id;
    }
    
    public int getAssociateTaskId() {
        return associateTaskId;
    }
    
    public void setUsersId(int id) {
        usersId = id;
    }
    
    public int getUsersId() {
        return usersId;
    }
   
    public void setRoleId(int id) {
        roleId = id;
    }
    
    public int getRoleId() {
        return roleId;
    }
    
    public void setTaskName(String name) {
        taskName = name;
    }
    
    public String getTaskName() {
        return taskName;
    }
    
    /**
     * Held as a String although the column is a timestamp, so the format is whatever the caller
     * supplies.
     */
    public void setCreateTime(String time) {
        createTime = time;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    /**
     * Per the column comment, 1 means flagged and 0 unflagged, so an unset Task reads as
     * unflagged.
     */
    public void setTaskFlag(int flag) {
        taskFlag = flag;
    }
    
    public int getTaskFlag() {
        return taskFlag;
    }

    /**
     * Type code for a first-level task node; callers compare this value instead of using
     * instanceof.
     */
    @Override
    public int getSelfType() {
        return Associate_Task;
    }

}
