/*
 * Adds a runtime JobData holder to the stored task result and maps result status to a localized
 * label: 0 is failure, 1 is success, and any other value is unknown.
 */
package com.wx.vmind.task.domain;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.task.JobData;

public class TaskResultEx extends TaskResult {
    private static final long serialVersionUID = 5327715855726755548L;
    public static final int STATUS_SUCCEED = 1; //成功
    public static final int STATUS_FAILED = 0; //失败

    /**
     * A plain field; setJobData does not call addProperty, unlike the inherited setters.
     */
    private JobData jobData;

    // 属性
    /**
     * 得到任务数据
     * @return JobData
     */
    public JobData getJobData() {
        return jobData;
    }

    /**
     * 设置任务数据
     * @param data JobData
     */
    public void setJobData(JobData data) {
        jobData = data;
    }
    //状态名称
    public String getStatusName() {
        return getStatusName(getStatus());
    }

    //状态名称
    public static final String getStatusName(int status) {
        // Static so that TaskDetailEx can label a task's previous-run status without a result
        // object.
        String name;
        switch (status) {
            case STATUS_FAILED :
                name = BeanMessageUtil.getMessage("vmind.failure");
                break;
            case STATUS_SUCCEED :
                name = BeanMessageUtil.getMessage("vmind.success");
                break;
            default :
                name = BeanMessageUtil.getMessage("vmind.unknown");
        }
        return name;
    }
}
