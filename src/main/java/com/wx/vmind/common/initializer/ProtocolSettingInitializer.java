/*
 * Spring startup hook that snapshots the system protocol settings once and schedules an hourly
 * timer task that pushes that snapshot to the non-main databases. initialize reads the settings
 * through protocolDao, copies each into a nine-slot Object array, and hands the list to a
 * ProtocolSettingTask run by a Timer. At the configured hour the task starts one
 * ProtocolSettingThread per target database id, and each thread calls updateProtocolSetting with
 * the shared list. destroy cancels the timer if one was created.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.system.dao.ProtocolDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.context.ApplicationContext;

/**
 * 协议设定的初始化
 * 
 */
public class ProtocolSettingInitializer implements SpringInitializer {

    /**
     * Stays null when no settings are found, so no task is scheduled and destroy has nothing to
     * cancel.
     */
    private Timer timer;

    /**
     * 初始化获取 协议列表
     * 
     * @param applicationContext
     */
    public void initialize(ApplicationContext applicationContext)
            throws Exception {
        ProtocolSettingTask protocolSettingTask = new ProtocolSettingTask();
        ProtocolDao protocolDao = (ProtocolDao) applicationContext
                .getBean("protocolDao");
        protocolSettingTask.setProtocolDao(protocolDao);
        // Settings are read only here; every later timer run reuses this snapshot rather than
        // querying again.
        List<SystemProtocolSetting> systemProtocolSettings = protocolDao
                .getSystemProtocolSetting();
        // A null or empty result skips scheduling entirely.
        if (systemProtocolSettings != null
                && systemProtocolSettings.size() > 0) {
            List<Object[]> systemProtocolSettingList = new ArrayList<Object[]>();
            for (int i = 0; i < systemProtocolSettings.size(); i++) {
                SystemProtocolSetting sps = systemProtocolSettings
                        .get(i);
                // Slot order is fixed: 0 systemId, 1 protocolId, 2 name, 3 key, 4 value, 5 flag, 6
                // viewType, 7 description, 8 descAbbr; updateProtocolSetting receives rows in this
                // layout.
                Object[] obj = new Object[9];
                obj[0] = sps.getSystemId();
                obj[1] = sps.getProtocolId();
                obj[2] = sps.getProtocolName();
                obj[3] = sps.getProtocolKey();
                obj[4] = sps.getProtocolValue();
                obj[5] = sps.getFlag();
                obj[6] = sps.getViewType();
                obj[7] = sps.getDescription();
                obj[8] = sps.getDescAbbr();
                systemProtocolSettingList.add(obj);
            }
            protocolSettingTask
                    .setSystemProtocolSettingList(systemProtocolSettingList);
            // A Timer made with the no-argument constructor runs on a non-daemon thread, so
            // destroy must cancel it for that thread to end. schedule uses fixed-delay timing: the
            // first run comes after 150000 ms (150 s), and later runs follow 3600000 ms (one hour)
            // apart.
            timer = new Timer();
            // 延迟150秒,每间隔1个小时检查一次.
            timer.schedule(protocolSettingTask, 150000, 3600000);
        }
    }

    /**
     * 全局协议参数更新
     * 
     */
    class ProtocolSettingTask extends TimerTask {
        /**
         * Both fields are set by initialize before scheduling and are read by run on the timer
         * thread.
         */
        private ProtocolDao protocolDao = null;
        private List<Object[]> systemProtocolSettingList;

        public ProtocolDao getProtocolDao() {
            return protocolDao;
        }

        public void setProtocolDao(ProtocolDao protocolDao) {
            this.protocolDao = protocolDao;
        }

        public List<Object[]> getSystemProtocolSettingList() {
            return systemProtocolSettingList;
        }

        public void setSystemProtocolSettingList(
                List<Object[]> systemProtocolSettingList) {
            this.systemProtocolSettingList = systemProtocolSettingList;
        }

        /**
         * 调用protocolDao,进行协议设定任务
         * 
         */
        public void run() {
            Date today = new Date();
            // The task wakes hourly but acts only when the current hour equals
            // protocolSettingTime, which defaults to 22.
            if (today.getHours() == SystemConfig
                    .getInt("protocolSettingTime", 22)) {
                System.out.println(BeanMessageUtil
                        .getMessage("vmind.agreement.set.the.timer.task.to.start......."));
                DbResource[] dbResources;
                // If the database configuration can't be read, the stack trace is printed and this
                // run ends while the timer keeps firing.
                try {
                    dbResources = DbmFactory.getDbmConfig().getDbResources();
                } catch (SQLException e) {
                    e.printStackTrace();
                    return;
                }
                // Collects the id of every configured database resource.
                int[] dbIds = new int[dbResources.length];
                for (int i = 0; i < dbResources.length; i++) {
                    dbIds[i] = dbResources[i].getDbId();
                }
                int[] mainDbIds = DbAppConfig.getMainDbId();
                // 排除数据库 主表所在id
                for (int i = 0; i < dbIds.length; i++) {
                    // Each database id is compared with each main id, and a thread starts for
                    // every pair that differs, e.g. dbIds {1,2,3} with main ids {1} start threads
                    // for 2 and 3.
                    for (int j = 0; j < mainDbIds.length; j++) {
                        if (dbIds[i] != mainDbIds[j]) {
                            // Each thread gets its own one-element id array but shares the same
                            // DAO and settings list.
                            int[] dbId = new int[1];
                            dbId[0] = dbIds[i];
                            ProtocolSettingThread protocolSettingThread = new ProtocolSettingThread();
                            protocolSettingThread
                                    .setProtocolDao(getProtocolDao());
                            protocolSettingThread.setDbIds(dbId);
                            protocolSettingThread
                                    .setSystemProtocolSettingList(systemProtocolSettingList);
                            // run does not wait for the threads, so they finish independently of
                            // the timer.
                            protocolSettingThread.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * 进行协议设定任务 线程类
     * 
     */
    class ProtocolSettingThread extends Thread {
        /**
         * All three fields are set through the setters before start, and run reads all of them.
         */
        private ProtocolDao protocolDao;
        private int[] dbIds;
        private List<Object[]> systemProtocolSettingList;

        public ProtocolDao getProtocolDao() {
            return protocolDao;
        }

        public void setProtocolDao(ProtocolDao protocolDao) {
            this.protocolDao = protocolDao;
        }

        public int[] getDbIds() {
            return dbIds;
        }

        public void setDbIds(int[] dbIds) {
            this.dbIds = dbIds;
        }

        public List<Object[]> getSystemProtocolSettingList() {
            return systemProtocolSettingList;
        }

        public void setSystemProtocolSettingList(
                List<Object[]> systemProtocolSettingList) {
            this.systemProtocolSettingList = systemProtocolSettingList;
        }

        public void run() {
            // Failures are caught per thread, so one failed database update does not affect the
            // others; the log line names dbIds[0].
            try {
                // 同步协议设定
                getProtocolDao().updateProtocolSetting(getDbIds(),
                        getSystemProtocolSettingList());
            } catch (Exception e) {
                System.out.println("更新记录失败！  DbId == " + this.getDbIds()[0]);
                e.printStackTrace();
            }
        }
    }

	public void destroy(ApplicationContext applicatioContext) throws Exception {
		// Timer.cancel stops future runs, but threads already started keep going.
		if (timer != null) {
			timer.cancel();
		}
	}

}
