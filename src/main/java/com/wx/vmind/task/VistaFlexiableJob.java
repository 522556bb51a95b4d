/*
 * Quartz entry point that guards and runs one scheduled task. It checks that the task record still
 * exists and unschedules the task if it does not, then asks the context whether this period is
 * due. Next it picks the user's first main analysis database and takes a per-database permit from
 * TaskDbLimit. It then runs the executor bean named by the job group, records the failure flag and
 * next fire time, and posts any notice the executor left. The permit is released only if one was
 * taken.
 */
package com.wx.vmind.task;

import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.business.TaskMsgCenterService;
import com.wx.vmind.system.domain.GlobalTaskMsg;
import com.wx.vmind.task.dao.TaskManagerDao;
import com.wx.vmind.task.domain.VistaTask;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;

public class VistaFlexiableJob implements FlexibleJob {
    private static Log log = LogFactory.getLog(VistaFlexiableJob.class);

    public void execute(JobExecutionContext context) throws JobExecutionException {
        long tb = System.currentTimeMillis();
        String msg = "executeJob[" + VistaJobExecutionContext.getFullName(context) + "]:begin#";
        log.info(msg + context.getTrigger());
        boolean isPermit = false;
        VistaJobExecutionContext vc = null;
        try {
            vc = new VistaJobExecutionContext(context);
            vc.getLog().debug(msg);

            TaskManagerDao taskManagerDao = (TaskManagerDao) TaskFactory.getBean("taskManagerDao");
            // A null result means the task record is gone, so the Quartz schedule is removed as
            // well.
            VistaTask task = taskManagerDao.getLastExecuteTime(vc.getUserContext(), vc.getTaskType(), vc.getTaskId());
            if (null == task) {
                log.info("executeJob[" + VistaJobExecutionContext.getFullName(context) + "]:stop#task not found.");
                try {
                    TaskFactory.removeTask(vc.getTaskType(), vc.getUserContext(), vc.getTaskId());
                } catch (SchedulerException e1) {
                    vc.getLog().error("removeTask:" + vc.getFullName(), e1);
                }
                return;
            }

            Date lastExecuteTime = task.getLastExecuteTime();
            Date now = new Date();
            // This early return and the ones below skip setExecuteTime, so the stored next time is
            // left unchanged.
            if (!vc.validateExecuteTime(now, lastExecuteTime)) {
                log.info("executeJob[" + VistaJobExecutionContext.getFullName(context) + "]:stop#ExecuteTime=" + DbUtil.formatFullDate(vc.getExecuteTime()) + ", lastExecuteTime="
                        + DbUtil.formatFullDate(lastExecuteTime));
                return;
            }
            msg = "executeJob[" + VistaJobExecutionContext.getFullName(context) + "]:OK#ExecuteTime=" + DbUtil.formatFullDate(vc.getExecuteTime()) + ", lastExecuteTime="
                    + DbUtil.formatFullDate(lastExecuteTime);
            log.info(msg);
            vc.getLog().debug(msg);

            UserContext uc = vc.getUserContext();
            // Only the first database id counts. An empty array, or an id below 1, stops the run.
            int[] dbids = uc.getUserMainAnalysisDbId();
            int dbid = 0;
            if (dbids.length > 0) {
                dbid = dbids[0];
            }
            if (dbid < 1) {
                log.info("executeJob[" + vc.getFullName() + "]:stop#user don't own MainAnalysisDb.");
                return;
            }
            vc.setMainAnalysisDbId(dbid);

            // The outer finally releases the permit based on isPermit, so it is released once, and
            // only if it was acquired.
            isPermit = TaskDbLimit.getInstance().tryAcquire(dbid, vc.getTaskType());
            if (!isPermit) {
                // Quartz treats the true flag as a request to refire the job immediately. The
                // catch below rethrows this exception unchanged.
                throw new JobExecutionException("tryAcquire:not permit", true);
            }

            // Starts true so that every failure path marks the task. It is cleared on success or
            // when the task was deleted.
            boolean isSetExecuteFlag = true;
            try {
                VistaJobExecutor executor = (VistaJobExecutor) TaskFactory.getBean(vc.getTaskTypeBean());
                executor.execute(vc);
                isSetExecuteFlag = false;
            } catch (VistaJobExecutionException e) {
                vc.getLog().error("execFail:" + vc.getFullName(), e);
                // ERR_JOB_DELETED means the task is gone, so the code unschedules it and skips the
                // failure flag.
                if (e.getErrorCode() == VistaJobExecutionException.ERR_JOB_DELETED) {
                    try {
                        TaskFactory.removeTask(vc.getTaskType(), vc.getUserContext(), vc.getTaskId());
                    } catch (SchedulerException e1) {
                        vc.getLog().error("removeTask:" + vc.getFullName(), e1);
                    }
                    isSetExecuteFlag = false; // record deleted.
                }
            } catch (Exception e) {
                vc.getLog().error("execFail:unexpected-" + vc.getFullName(), e);
            } finally {
                if (isSetExecuteFlag) {
                    try {
                        // Flag -2 is written for failed runs.
                        taskManagerDao.setExecuteFlag(vc.getUserContext(), vc.getTaskType(), vc.getTaskId(), -2);
                    }  catch (Exception ex) {
                        vc.getLog().error("setExecuteFlag:" + vc.getFullName(), ex);
                    }
                }
                try {
                    // Stores Quartz's next fire time whether the run succeeded or failed. Errors
                    // here are logged, not thrown.
                    taskManagerDao.setExecuteTime(vc.getUserContext(), vc.getTaskType(), vc.getTaskId(), context.getNextFireTime());
                } catch (Exception e) {
                    vc.getLog().error("setExecuteTime#" + vc.getFullName(), e);
                }

                // flag is true when the run succeeded or the task was deleted.
                msg = "executeJob[" + VistaJobExecutionContext.getFullName(context) + "]:end#flag=" + (!isSetExecuteFlag) + ",usedTime="
                        + DateUtils.getTimeDiff(tb);
                vc.getLog().debug(msg);
                log.info(msg);
            }

            // Reached only when the finally block ends normally. Before the notice is stored, it
            // is given this job's task id.
            GlobalTaskMsg taskNotice = vc.getTaskNotice();
            if (null != taskNotice) {
                try {
                    TaskMsgCenterService taskMsgCenterService = (TaskMsgCenterService) TaskFactory.getBean("taskMsgCenterService");
                    taskNotice.setTaskId(vc.getTaskId());
                    taskMsgCenterService.addTaskMessage(vc.getUserContext(), taskNotice);
                } catch (Exception e) {
                    vc.getLog().error("taskNoticeFail:" + vc.getFullName(), e);
                }
            }
        } catch (JobExecutionException e) {
            log.info("executeJob[" + VistaJobExecutionContext.getFullName(context) + "]:stop this#" + e.getMessage());
            throw e;
        } catch (Exception e) {
            log.error("executeJob[" + VistaJobExecutionContext.getFullName(context) + "]:fail#unexpected", e);
            // Any other failure is wrapped, so Quartz sees a JobExecutionException that carries
            // the cause.
            throw new JobExecutionException(VistaJobExecutionContext.getFullName(context) + "stop.fail#unexpected", e);
        } finally {
            // vc may still be null if its constructor threw, but isPermit is then false, so vc is
            // not dereferenced.
            if (isPermit) {
                TaskDbLimit.getInstance().release(vc.getMainAnalysisDbId(), vc.getTaskType());
            }
        }
    }

}
