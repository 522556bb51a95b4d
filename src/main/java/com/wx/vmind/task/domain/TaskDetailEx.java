/*
 * Extends the stored task record with objects attached at runtime (task type, job data, trigger
 * settings and user context) and turns the numeric task status into a localized label. Unlike the
 * inherited setters, the setters here only assign the field and do not call addProperty. The
 * previous-run label uses the result status codes from TaskResultEx, not the task codes.
 */
package com.wx.vmind.task.domain;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.JobData;

/**
 * 作业任务信息。
 */
public class TaskDetailEx extends TaskDetail {
    public static final String DEFAULT_KEY = "taskDetail";

    /**
     * These are the values of the inherited status field, and getStatusName recognizes only these
     * four.
     */
    public static final int STATUS_ENABLE = 1; //已启用
    public static final int STATUS_DISABLE = 0; //已禁用
    public static final int STATUS_RUNNING = 2; //执行中
    public static final int STATUS_END = 3; //已结束

    protected TaskTypeEx taskType;
    protected JobData jobData;
    protected TriggerSetting trigger;
    protected UserContext userContext;

    // 属性
    public TriggerSetting getTrigger() {
        return trigger;
    }

    public void setTrigger(TriggerSetting trigger) {
        this.trigger = trigger;
    }

    public JobData getJobCondition() {
        return jobData;
    }

    /**
     * Exposes the jobData field under the name JobCondition.
     */
    public void setJobCondition(JobData data) {
        this.jobData = data;
    }

    public TaskTypeEx getTaskType() {
        return this.taskType;
    }

    public void setTaskType(TaskTypeEx taskType) {
        this.taskType = taskType;
    }

    //状态名称
    public String getStatusName() {
        return getStatusName(getStatus());
    }

    public String getPrevFireResultStatusName() {
        // Uses result codes, where 0 is failure and 1 is success, not the STATUS_ values above.
        return TaskResultEx.getStatusName(getPrevFireResultStatus());
    }

    /**
     * 获得用户描述
     * @return UserContext 用户描述
     */
    public UserContext getUserContext() {
        return userContext;
    }

    public void setUserContext(UserContext userContext) {
        this.userContext = userContext;
    }

    // 静态操作

    /**
     * 状态名称
     * @param status int
     * @return String
     */
    public static final String getStatusName(int status) {
        String name;
        // Example: status 2 looks up "vmind.operation", and any value outside 0 to 3 gets
        // "vmind.unknown".
        switch (status) {
            case STATUS_DISABLE :
                name = BeanMessageUtil.getMessage("vmind.disable");
                break;
            case STATUS_ENABLE :
                name = BeanMessageUtil.getMessage("vmind.enabled");
                break;
            case STATUS_RUNNING :
                name = BeanMessageUtil.getMessage("vmind.operation");
                break;
            case STATUS_END :
                name = BeanMessageUtil.getMessage("vmind.complete");
                break;
            default :
                name = BeanMessageUtil.getMessage("vmind.unknown");
        }
        return name;
    }
}
