/*
 * Per-run view of a Quartz job. The constructor decodes user, role and task ids from the job name,
 * the trigger type and time window from the description, and the executor bean name from the
 * group. VistaFlexiableJob calls validateExecuteTime to decide whether to run and to fix
 * executeTime, and it sets the main analysis database. After execution it posts any notice an
 * executor set through setTaskNotice. The logger, user context and task type are resolved lazily
 * and then cached.
 */
package com.wx.vmind.task;

import com.wx.util.ConvertUtils;
import com.wx.vmind.common.DbUtil;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.system.domain.GlobalTaskMsg;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

public class VistaJobExecutionContext implements Serializable {

    private static final long serialVersionUID = -8938110371549958711L;
    public static final String TASK_PACKAGE = "com.wx.vmind.job.";

    protected Log log;
    protected JobExecutionContext context;
    protected Date executeTime;
    protected UserContext uc;

    protected int taskId;
    protected int userId;
    protected int roleId;
    protected String taskTypeBeanName;
    protected int triggerType;
    protected Date begTime;
    protected Date endTime;
    protected VistaJobExecutorType taskType;

    protected int mainAnalysisDbId = 0;

    protected GlobalTaskMsg taskNotice;

    protected Set<Integer> timeSet;

    public static String getFullName(JobExecutionContext context) {
        return context.getJobDetail().getFullName();
    }

    public VistaJobExecutionContext(JobExecutionContext context) {
        this.context = context;
        // Provisional value; validateExecuteTime overwrites it with the time the run covers.
        executeTime = new Date();
        JobDetail jobDetail = context.getJobDetail();

        // The job name has the form userId∮roleId∮taskId, e.g. "7∮2∮105" gives user 7, role 2,
        // task 105. Fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] name = jobDetail.getName().split("∮");
        userId = ConvertUtils.toInt(name[0]);
        roleId = ConvertUtils.toInt(name[1]);
        taskId = ConvertUtils.toInt(name[2]);

        // The description needs at least four ∮-separated parts. Index 0 is unused here, index 1
        // is the trigger type, and indexes 2 and 3 hold the begin and end time or the literal
        // "null".
        String[] desc = jobDetail.getDescription().split("∮");
        triggerType = ConvertUtils.toInt(desc[1]);
        if (!desc[2].equals("null")) {
            begTime = DbUtil.parseFullDate(desc[2]);
        }
        if (!desc[3].equals("null")) {
            endTime = DbUtil.parseFullDate(desc[3]);
        }
        taskTypeBeanName = context.getJobDetail().getGroup();
    }

    public Log getLog() {
        if (null == log) {
            // The logger name is the task package prefix plus the job's full name, which gives
            // each job its own log category.
            log = LogFactory.getLog(TASK_PACKAGE + getFullName());
        }
        return log;
    }

    public Date getExecuteTime() {
        return executeTime;
    }

    public Timestamp getNowTime() {
        return new Timestamp(System.currentTimeMillis());
    }
    
    public Date getNowDate() {
    	return new Date();
    }

    public String getFullName() {
        return context.getJobDetail().getFullName();
    }

    public int getTaskId() {
        return taskId;
    }

    public int getUserId() {
        return userId;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getTaskTypeBean() {
        return taskTypeBeanName;
    }

    public VistaJobExecutorType getTaskType() {
        if (null == taskType) {
            taskType = VistaJobExecutorType.getTypeByBeanName(getTaskTypeBean());
        }
        return taskType;
    }

    public int getMainAnalysisDbId() {
        return mainAnalysisDbId;
    }

    protected void setMainAnalysisDbId(int dbid) {
        mainAnalysisDbId = dbid;
    }

    /**
     * Built from userId and roleId on the first call and reused after that.
     */
    public UserContext getUserContext() throws Exception {
        if (null == uc) {
            uc = VistaFactory.getUserContext(userId, roleId);
        }
        return uc;
    }

    public void setTaskNotice(String taskName, String action) {
        setTaskNotice(taskName, action, -1);
    }

    /**
     * Creates the notice on the first call and updates it on later calls. The type keeps the one
     * already on the notice if that maps to a known TASKTYPE; otherwise it uses this job's bean
     * name. If neither maps, the type is left unchanged. A taskId of -1 leaves the notice's id as
     * it is.
     */
    public void setTaskNotice(String taskName, String action, long taskId) {
        if (null == taskNotice) {
            taskNotice = new GlobalTaskMsg();
        }
        Global.TASKTYPE taskType = Global.TASKTYPE.getTasktypeByJobtype(taskNotice.getTaskType());
        if (null == taskType) {
            taskType = Global.TASKTYPE.getTasktypeByJobtype(taskTypeBeanName);
        }
        taskNotice.setTaskName(taskName);
        taskNotice.setTaskStatus(1);
        taskNotice.setAction(action);
        if (null != taskType) {
            taskNotice.setTaskType(taskType.name());
        }
        if (taskId != -1) {
            taskNotice.setTaskId(taskId);
        }
    }

    public GlobalTaskMsg getTaskNotice() {
        return taskNotice;
    }

    public boolean validateExecuteTime(Date now, Date lastExecuteTime) {
        if (triggerType < VistaJobExecuteType.ONCE || triggerType > VistaJobExecuteType.EVERY_MONTH) { // trigger types outside ONCE..EVERY_MONTH always run
            executeTime = now;
            return true;
        } else {
            // Example: for EVERY_DAY before endTime, executeTime becomes
            // DateUtils.getLastDay(now). At or after endTime it is clamped to endTime, so a run
            // after the window passes only if the last run came before the end.
            if (endTime == null || now.before(endTime)) {
                if (triggerType == VistaJobExecuteType.EVERY_DAY) {
                    executeTime = DateUtils.getLastDay(now);
                } else if (triggerType == VistaJobExecuteType.EVERY_WEEK) {
                    executeTime = DateUtils.getLastWeek(now);
                } else if (triggerType == VistaJobExecuteType.EVERY_MONTH) {
                    executeTime = DateUtils.getLastMonth(now);
                } else {
                    executeTime = now;
                }
            } else {
                executeTime = endTime;
            }
            // Runs when there is no prior run, or the prior run came before executeTime. Equal
            // times skip the run.
            if (lastExecuteTime == null || lastExecuteTime.before(executeTime)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only trigger type -1 is restricted by hours; every other type never expires. The trigger
     * description lists inclusive hour ranges, e.g. "8-12,14-18" yields hours 8..12 and 14..18, so
     * at 13:00 this returns true. The set is parsed once and cached.
     */
    public boolean isTimeExpired() {
        if (triggerType != -1) {
            return false;
        }
        Calendar cdar = Calendar.getInstance();
        int hour = cdar.get(Calendar.HOUR_OF_DAY);
        if (null == timeSet) {
            timeSet = new HashSet<Integer>();
            String desc = context.getTrigger().getDescription();
            String[] segs = desc.split(",");
            for (String seg : segs) {
                String[] g = seg.split("-");
                int b = Integer.parseInt(g[0]);
                int e = Integer.parseInt(g[1]);
                for (int i = b; i <= e; i++) {
                    timeSet.add(i);
                }
            }
        }
        if (timeSet.contains(hour)) {
            return false;
        }
        return true;
    }
}
