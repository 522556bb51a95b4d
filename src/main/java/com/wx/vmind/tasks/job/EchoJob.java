package com.wx.vmind.tasks.job;

import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VetoException;
import com.wx.vmind.task.VistaJob;
import com.wx.vmind.task.VistaJobStatus;
import com.wx.vmind.task.business.TaskManagerService;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TaskResultEx;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Echo任务: 任务管理(taskDetails)的作业, 每次触发把任务说明作为执行记录写入 taskResults.
 * Spring 中的 bean 名即任务类型代码(echoTask), 调度时由 SpringJobFactory 克隆.
 */
public class EchoJob implements VistaJob, Cloneable {
    private static final Log log = LogFactory.getLog(EchoJob.class);
    private int state = VistaJobStatus.ENABLE;

    public void setState(int state) throws VetoException {
        if (state != VistaJobStatus.ENABLE && state != VistaJobStatus.WAIT && state != VistaJobStatus.DISABLE
                && state != VistaJobStatus.RUNNING && state != VistaJobStatus.COMPLETE)
            throw new VetoException("unsupported state:" + state);
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 作业名为任务 id
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        long taskId = Long.parseLong(context.getJobDetail().getName());
        TaskResultEx record = new TaskResultEx();
        record.setTaskId(taskId);
        record.setBeginTime(new Timestamp(System.currentTimeMillis()));
        try {
            TaskManagerService service = (TaskManagerService) TaskFactory.getBean("taskManagerService");
            TaskDetailEx task = service.getTask(taskId);
            record.setDescription(task == null ? "" : task.getDescription());
            record.setStatus(task == null ? TaskResultEx.STATUS_FAILED : TaskResultEx.STATUS_SUCCEED);
            record.setEndTime(new Timestamp(System.currentTimeMillis()));
            service.addTaskRecord(record);
            log.info("echo#" + context.getJobDetail().getFullName() + ":" + record.getDescription());
        } catch (Exception e) {
            throw new JobExecutionException(context.getJobDetail().getFullName(), e);
        }
    }
}
