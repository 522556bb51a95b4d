/*
 * Schedules clustering and hot keyword jobs on java.util.Timer threads and keeps each scheduled
 * ClusteringTimerTask in a map keyed by the task id string. startClusteringTask must run first: it
 * builds the single manager from the stored task list, and getInstance returns null until then.
 * Tasks with interval 0 run once and are scheduled only through addClusteringTask, while the
 * others repeat every interval hours until their end time. Each firing calls ClusteringDao, may
 * write a new next time back and reschedule itself through the manager, and then posts a notice to
 * the task message center.
 */
package com.wx.vmind.data.business;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.util.TimerUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.ClusteringDao;
import com.wx.vmind.data.domain.ClusteringTask;
import com.wx.vmind.system.business.TaskMsgCenterService;
import com.wx.vmind.system.domain.GlobalTaskMsg;
import com.wx.vmind.task.TaskFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聚类任务管理类（主要处理周期聚类任务）
 */
public class ClusteringTaskManager {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss");

    private Logger logger = null;

    /**
     * Maps String.valueOf(task id) to its scheduled TimerTask. Hashtable is synchronized, which
     * matters because timer threads remove and re-add entries from inside run(). A task not stored
     * here cannot be cancelled through removeClusteringTask.
     */
    private Map<String, ClusteringTimerTask> taskList = null;

    /**
     * Fallback timer that getTimer returns for ids not ending in a digit; stopClusteringTask
     * cancels it along with the five per-digit timers.
     */
    private Timer timer = TimerUtils.getDefaultTimer();
    
   
    /**
     * Singleton set by startClusteringTask. The instance methods read manager.taskList rather than
     * their own field, so they act on this instance whatever object they are called on.
     */
    private static ClusteringTaskManager manager = null;
    
    // 按任务Id尾号分配到不同的定时器
    private Timer timer001=new Timer();
    private Timer timer002=new Timer();
    private Timer timer003=new Timer();
    private Timer timer004=new Timer();
    private Timer timer005=new Timer();
    
    /**
     * Picks one of five timers by the id's last character: 0 and 5 go to timer001, 1 and 6 go to
     * timer002, and so on. For example, "125" lands on timer001 and "37" on timer003. Each Timer
     * runs its tasks one after another on a single thread, so a long clustering run delays only
     * the tasks that share its timer. Any other ending falls back to the default timer.
     */
    private Timer getTimer(String taskId){
    	 if(taskId.endsWith("0")||taskId.endsWith("5")){
         	return timer001;
         }
         else if(taskId.endsWith("1")||taskId.endsWith("6")){
         	return timer002;
         }
         else if(taskId.endsWith("2")||taskId.endsWith("7")){
         	return timer003;
         }
         else if(taskId.endsWith("3")||taskId.endsWith("8")){
         	return timer004;
         }
         else if(taskId.endsWith("4")||taskId.endsWith("9")){
         	return timer005;
         }
         else{
         	return  timer;
         }
    }

    /**
     * 构造函数:加载所已经存在的周期性聚类任务
     * 
     * @param list
     */
    private ClusteringTaskManager(ClusteringDao clusteringDao, List list) {
        logger = LoggerFactory.getLogger(this.getClass());

        taskList = new Hashtable<String, ClusteringTimerTask>();

        // Each periodic task whose next time is still ahead is stored and scheduled. An overdue
        // task is kept only if its end time is still ahead; otherwise it is neither stored nor
        // scheduled.
        for (int i = 0; i < list.size(); i++) {
            ClusteringTask ct = (ClusteringTask) list.get(i);

            // 如果任务为立即执行，那么在添加任务时价已执行，此处不处理
            if (ct.getInterval() == 0) {
                continue;
            }
            ClusteringTimerTask tt = new ClusteringTimerTask(clusteringDao, ct);

            // Delay in milliseconds until the stored next time. A next time 90 seconds ahead gives
            // 90000, and a past next time gives a negative value.
            long time = ct.getNextTime().getTime()
                - System.currentTimeMillis();
            // An overdue task whose end time is still ahead is written back and then scheduled
            // from its new next time. Timer rejects a negative delay, so the delay is at least 0.
            if (time < 0) {
                if (ct.getEndTime().after(new Date())) {
                    ct.setInterval(ct.getInterval());
                    try {
                        clusteringDao.modifyClusteringTask(ct);
                    } catch (DaoException e) {
                        // A failed write-back is only printed, and the task is still scheduled
                        // from the next time held in memory.
                        e.printStackTrace();
                    }
                    long next = Math.max(0L, ct.getNextTime().getTime()
                        - System.currentTimeMillis());
                    taskList.put(String.valueOf(ct.getClusteringTaskId()), tt);
                    // The period is interval hours in milliseconds. The long literal keeps the
                    // product from overflowing int: 3600000 * 720 = 2,592,000,000, which exceeds
                    // Integer.MAX_VALUE.
                    getTimer(String.valueOf(ct.getClusteringTaskId())).schedule(tt,
                        next, 3600000L * ct.getInterval());
                }
            }
            else {
                taskList.put(String.valueOf(ct.getClusteringTaskId()), tt);
                getTimer(String.valueOf(ct.getClusteringTaskId())).schedule(tt,
                    time, 3600000L * ct.getInterval());
            }
        }
    }

    /**
     * Replaces the singleton with a manager built from list, whose elements must be ClusteringTask
     * objects; every later getInstance call depends on this having run.
     */
    public static void startClusteringTask(ClusteringDao clusteringDao,
        List list) {
        manager = new ClusteringTaskManager(clusteringDao, list);
    }

    public static void stopClusteringTask() {
        if (manager != null) {
            if (manager.taskList != null) {
                // Cancelling a Timer discards its pending tasks, and a cancelled Timer rejects
                // further schedule calls. Adding tasks after a stop therefore needs a new manager
                // from startClusteringTask.
                manager.timer.cancel();
                manager.timer001.cancel();
                manager.timer002.cancel();
                manager.timer003.cancel();
                manager.timer004.cancel();
                manager.timer005.cancel();
                manager.taskList.clear();
            }
        }
    }

    public static ClusteringTaskManager getInstance() {
        return manager;
    }

    /**
     * With interval 0 the task runs once after a delay; with any other interval it repeats every
     * interval hours from its next time. When the task is scheduled, the new TimerTask is stored
     * under its id and replaces any earlier entry for that id.
     */
    public void addClusteringTask(ClusteringDao clusteringDao, ClusteringTask ct) {
        ClusteringTimerTask tt = new ClusteringTimerTask(clusteringDao, ct);

        if (ct.getInterval() == 0) {
            manager.taskList.put(String.valueOf(ct.getClusteringTaskId()), tt);
            long time = ct.getNextTime().getTime()
                - System.currentTimeMillis();
            // An overdue one-shot task still runs: a next time 5 seconds in the past gives -5000,
            // which becomes a 2000 ms delay.
            if (time < 0) {
                time = 2000;
            }
            // 修改热点关键词任务
            String taskname = ct.getClusteringName();
            long taskid = ct.getClusteringTaskId();

            // The hot keyword task is recognised by id 0 together with a name equal to the bundle
            // message. It always starts after 2 seconds, whatever its next time.
            if (taskname != null
                && taskname
                    .equals(BeanMessageUtil
                        .getMessage("vmind.default.billboard.query.task.not.be.deleted"))
                && ct instanceof ClusteringTask && taskid == 0) {
            	getTimer(String.valueOf(ct.getClusteringTaskId())).schedule(tt, 2 * 1000);
            }
            else {
            	getTimer(String.valueOf(ct.getClusteringTaskId())).schedule(tt, time);
            }
        } else {
            long time = ct.getNextTime().getTime()
                - System.currentTimeMillis();
            // 已超过下次执行时间的周期任务不再调度
            if (time < 0) {
            }
            else {
                // 根据任务的间隔周期设置间隔时间
                manager.taskList
                    .put(String.valueOf(ct.getClusteringTaskId()), tt);
                getTimer(String.valueOf(ct.getClusteringTaskId())).schedule(tt, time, 3600000L * ct.getInterval());
            }
        }
    }

    public void modifyClusteringTask(ClusteringDao clusteringDao,
        ClusteringTask ct) {
        // A cancelled TimerTask cannot be scheduled again, so the old one is cancelled and
        // addClusteringTask builds a fresh task from ct. When that task is scheduled, its put
        // overwrites the old map entry.
        ClusteringTimerTask tt = manager.taskList.get(String.valueOf(ct
            .getClusteringTaskId()));
        if (tt != null) {
            tt.cancel();
        }
        addClusteringTask(clusteringDao, ct);
    }

    public void removeClusteringTask(String id) {
        // cancel stops future runs, but a run already in progress finishes. run() calls this on
        // its own task to end a periodic schedule.
        ClusteringTimerTask tt = manager.taskList.remove(id);
        if (tt != null) {
            tt.cancel();
        }
    }

    /**
     * 内部类：ClusteringTimerTask
     */
    private class ClusteringTimerTask extends TimerTask {
        private ClusteringDao clusteringDao = null;

        private ClusteringTask task;

        public ClusteringTimerTask(ClusteringDao clusteringDao,
            ClusteringTask task) {
            this.clusteringDao = clusteringDao;
            this.task = task;
        }

        /**
         * Each firing runs the clustering or hot keyword DAO call, adjusts the schedule and then
         * posts a notice. Exceptions are caught inside run, because an exception escaping run
         * would end the Timer's thread and cancel every task sharing that timer.
         */
        public void run() {
            try {

                // 如果任务为立即执行，那么只执行一次
                if (task.getInterval() == 0) {
                    // Id 0 selects the hot keyword computation; any other id selects the normal
                    // clustering.
                    if (task.getClusteringTaskId() == 0) {
                        logger
                            .debug("one-off hotKeyWord taskId("
                                + task.getClusteringTaskId()
                                + ") fired at "
                                + new Date()
                                + "");
                        clusteringDao.ClusteringHotKeyWord(task);
                    }

                    else {
                        logger.debug("one-off clustering taskId("
                            + task.getClusteringTaskId() + ") fired at "
                            + new Date() + "");
                        clusteringDao.clustering(task);
                        logger.debug("one-off clustering taskId("
                            + task.getClusteringTaskId() + ") ended at "
                            + new Date() + "");
                    }

                }
                else {
                    // 如何结束时间在当前系统时间之后
                    if (task.getEndTime().after(new Date())) {
                        // This branch is reached only while the end time is strictly after now,
                        // and an end time equal to now matches neither branch, so that firing does
                        // nothing. count holds the DAO's return value: only 0 leads to the next
                        // time being written back below, while a nonzero count leaves the
                        // fixed-period schedule unchanged.
                        int count = 0;
                        // 执行任务
                        if (task.getClusteringTaskId() == 0) {
                            logger
                                .debug("periodic hotKeyWord taskId("
                                    + task.getClusteringTaskId()
                                    + ") fired at "
                                    + new Date()
                                    + "");
                            count = clusteringDao.ClusteringHotKeyWord(task);
                        }
                        else {
                            logger.debug("periodic clustering taskId("
                                + task.getClusteringTaskId() + ") fired at "
                                + new Date() + "");
                            count = clusteringDao.clustering(task);
                            logger.debug("periodic clustering taskId("
                                + task.getClusteringTaskId() + ") ended at "
                                + new Date() + "");
                        }

                        // 如有小时聚类失败，当interval!=0时，接着修改下次执行时间
                        if (count == 0 && task.getInterval() != 0) {

                            // The next time is written back only while it is still before the end
                            // time; otherwise the task removes itself from the manager.
                            task.setInterval(task.getInterval());
                            if (task.getEndTime().after(task.getNextTime())) {
                                logger.debug("----------set next fireTime:"
                                    + task.getNextTime() + "");
                                clusteringDao.modifyClusteringTask(task);

                                // A monthly task is torn down and re-added because the timer
                                // period is a fixed 720 hours. addClusteringTask creates a new
                                // TimerTask whose first run comes from the next time just written.
                                if (task.getInterval() == 720) {
                                    // 如果是每月聚类任务,修改完下次开始时间，就
                                    // 删除并添加一个周期任务
                                    ClusteringTaskManager.getInstance()
                                        .removeClusteringTask(
                                            task.getClusteringTaskId() + "");
                                    ClusteringTaskManager.getInstance()
                                        .addClusteringTask(clusteringDao, task);
                                }
                            }
                            else {
                                ClusteringTaskManager.getInstance()
                                    .removeClusteringTask(
                                        task.getClusteringTaskId() + "");
                                logger
                                    .debug("--------next fireTime has overdue,remove task:"
                                        + task.getClusteringTaskId() + "");
                            }
                        }
                    }
                    else if (task.getEndTime().before(new Date())) {
                        // 删除任务
                        ClusteringTaskManager.getInstance().removeClusteringTask(
                            task.getClusteringTaskId() + "");
                        logger
                            .debug("----------task has overdue,remove task:"
                                + task.getClusteringTaskId() + "");
                    }
                }
            }
            catch (Exception ex) {
                logger.error("ClusteringTimerTask eror!", ex);
                // On failure, a one-shot task, or one past its end time, is dropped. A periodic
                // task still within its end time gets the same next-time write-back and monthly
                // re-adding as a zero count above.
                if (task.getInterval() == 0
                    || !task.getEndTime().after(new Date())) {
                    ClusteringTaskManager.getInstance().removeClusteringTask(
                        task.getClusteringTaskId() + "");
                    logger.debug("next fireTime has overdue,remove task:"
                        + task.getClusteringTaskId() + "");
                }
                else {
                    task.setInterval(task.getInterval());
                    if (task.getEndTime().after(task.getNextTime())) {
                        try {
                            // If the write-back itself fails, the error is only logged and the
                            // task keeps its current schedule.
                            clusteringDao.modifyClusteringTask(task);
                            if (task.getInterval() == 720) {
                                // 如果是每月聚类任务,修改完下次开始时间，就
                                // 删除并添加一个周期任务
                                ClusteringTaskManager.getInstance()
                                    .removeClusteringTask(
                                        task.getClusteringTaskId() + "");
                                ClusteringTaskManager.getInstance()
                                    .addClusteringTask(clusteringDao, task);
                            }
                            logger.debug("----------clustering ("
                                + task.getClusteringTaskId()
                                + ") failed this time, set next fire time at:"
                                + task.getNextTime() + "");
                        }
                        catch (Exception e) {
                            logger.error("ClusteringTimerTask " +
                                    "modifyClusteringTask err!",e);
                        }
                    }
                }
            }

            // 至此，执行任务结束
            // 新建一个任务信息通知并插入数据库，这里处理应该保证任务管理器处理此任务信息错误后，
            // 不影响当前逻辑处理，将会捕获所有异常并丢弃不再处理，这样做的目的是为了
            // 尽量不要因为处理任务管理信息而影响任务主流程
            GlobalTaskMsg taskNotice = new GlobalTaskMsg();
            // The notice is posted after every firing, whether the run succeeded, failed or
            // removed the task, and always with status 1 and read flag 0.
            UserContext uc = task.getUserContext();
            try {
                // The message center service is looked up by bean name on each firing, and the
                // notice links to the result list for this task id.
                TaskMsgCenterService taskMsgCenterService = 
                    (TaskMsgCenterService) TaskFactory
                    .getBean("taskMsgCenterService");
                taskNotice.setTaskType("HOT_SPOT_AGGREGATION_TASK");
                taskNotice.setTaskId(task.getClusteringTaskId());
                taskNotice.setTaskName(task.getClusteringName());
                taskNotice.setTaskStatus(1);
                taskNotice
                    .setAction("getClusteringTaskResultList.do?clusteringTaskId=" + task.getClusteringTaskId());
                taskNotice.setReadFlag(0);
                taskMsgCenterService.addTaskMessage(uc, taskNotice);
            }
            catch (Exception e) {
                logger.error(
                    "taskNoticeFail:" + taskNotice.getTaskName(), e);
            }
        }
    }
}
