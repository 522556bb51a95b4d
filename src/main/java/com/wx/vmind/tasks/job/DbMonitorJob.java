/*
 * Checks database hosts over SSH. execute reads the host list from dbhosts.xml under the
 * application directory, deletes the copied rows (flag '1') from sys_monitor in the main database,
 * and then runs one DbMonitorTask per host with a positive db-id on a fixed thread pool. Each task
 * makes sure the monitor script exists remotely, uploading it if needed, and runs it as oracle. It
 * then copies that database's flag-'0' sys_monitor rows into the main database with flag '1'; on
 * an SSH or exec failure it writes one failure row instead. A shared CountDownLatch sized to the
 * host count is counted down once per host, and execute waits for it before shutting the pool down
 * and sending alerts through errordao.
 */
package com.wx.vmind.tasks.job;

import com.wx.common.net.CommandContext;
import com.wx.common.net.config.HostConfig;
import com.wx.common.net.ssh.SSHSession;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.error.dao.IErrorSuperviserDao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库实例监控
 * 
 */
public class DbMonitorJob extends DbmDaoTemplate {
    private static final Log log = LogFactory.getLog(DbMonitorJob.class);

    /**
     * Size of the fixed thread pool, which caps how many hosts are checked at the same time.
     */
    private int maxThreads = 10;
    /**
     * Resolved against Global.APP_DIR when execute loads the config.
     */
    private String hostsConfig = "/WEB-INF/config/dbhosts.xml";
    /**
     * Concatenated directly with fileName, so it must end with "/".
     */
    private String remoteDir = "/home/run/";
    /**
     * Joined to Global.APP_DIR to form localDir, and also concatenated with fileName, so it needs
     * the trailing "/".
     */
    private String localSubDir = "/WEB-INF/template/scripts/";
    private String fileName = "dbmonitor.sh";
    /**
     * Per-host config key whose value must be a positive integer database id; other hosts are
     * skipped.
     */
    private String keyDbId = "db-id";
    // 本地脚本目录
    private String localDir;
    private String md5File;
    private String rmFile;

    private IErrorSuperviserDao errordao;

    /**
     * Created anew for each run and shared with every task. execute sets it back to null after
     * waiting.
     */
    private CountDownLatch cdLatch;

    public IErrorSuperviserDao getErrordao() {
        return errordao;
    }

    public void setErrordao(IErrorSuperviserDao errordao) {
        this.errordao = errordao;
    }

    protected int getMaxThreads() {
        return maxThreads;
    }

    protected void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    protected String getHostsConfig() {
        return hostsConfig;
    }

    protected void setHostsConfig(String hostsConfig) {
        this.hostsConfig = hostsConfig;
    }

    protected String getRemoteDir() {
        return remoteDir;
    }

    protected void setRemoteDir(String remoteDir) {
        this.remoteDir = remoteDir;
    }

    public void execute() {
        String logPrefix = "[DbMonitorJob]# ";
        ExecutorService es = null;
        try {
            log.info(logPrefix + "begin." + (new java.util.Date()));

            // 准备主机配置
            HostConfig hostConfig = new HostConfig();
            hostConfig.loadConfig(Global.APP_DIR + hostsConfig);
            List<String> hostsList = hostConfig.getHosts();
            // Returns without creating a latch or pool, but the finally block still sends alerts
            // and logs the end.
            if (hostsList.isEmpty()) {
                return;
            }
            // Registers the loaded host config with SSHSession before any task opens a session.
            SSHSession.initHostConfig(hostConfig);

            localDir = Global.APP_DIR + localSubDir;
            // Removes the previous run's copies before tasks insert new flag-'1' rows. Doing it
            // later could delete rows this run just copied.
            init();

            // 创建线程池
            es = Executors.newFixedThreadPool(maxThreads);
            cdLatch = new CountDownLatch(hostsList.size());
            for (String host : hostsList) {
                // A missing or non-numeric db-id becomes -1. With three hosts and one lacking
                // db-id, the latch starts at 3, this loop counts it down once and the two tasks
                // count it down the remaining times.
                int dbid = ConvertUtils.toInt(hostConfig.getHostConfigValue(host, keyDbId), -1);
                if (dbid < 1) {
                    cdLatch.countDown();
                    continue;
                }
                es.execute(new DbMonitorTask(host, dbid));
            }
        } catch (Exception e) {
            log.error(logPrefix + "execute failed", e);
        } finally {
            if (cdLatch != null) {
                try {
                    // Waits for every host before shutdownNow, which would otherwise interrupt
                    // tasks that are still running.
                    cdLatch.await();
                } catch (InterruptedException e) {
                    log.error(logPrefix + "Interrupted", e);
                }
                cdLatch = null;
            }
            if (es != null) {
                es.shutdownNow();
            }
            // 短信预警
            try {
                // Runs even if the run failed. Errors from sending alerts are logged at info level
                // and not rethrown.
                errordao.sendToMessage();
            } catch (Exception ex) {
                log.info(BeanMessageUtil.getMessage("vmind.database.abnormal.alarm") + new java.util.Date());
            }
            log.info(logPrefix + "end." + (new java.util.Date()));
        }
    }

    private void init() throws DaoException {
        String sql = "delete from sys_monitor where flag='1'";
        executeUpdate(DbAppConfig.getMainDbId(), sql);
    }

    /**
     * Batch-inserts failure rows into the main database. The finally block counts the latch down
     * exactly once per call, even on the early return for an empty list; each task calls one
     * addResult exactly once.
     */
    private void addResult(List<DbMonitorLog> dataList) {
        try {
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            String sql = "insert into sys_monitor(CAPTURETIME,DB_ID,IP,CHECK_TYPE,STATUS,ETYPE,DETAIL,FLAG) values(?,?,?,?,?,?,?,?)";
            DbmUpdateParam updateParam = new DbmUpdateParam();
            updateParam.setSql(sql);
            updateParam.setDbIds(DbAppConfig.getMainDbId());
            for (DbMonitorLog e : dataList) {
                updateParam.addBatch(e.getCapturetime(), e.getDbid(), e.getIp(), e.getCheckType(), e.getStatus(), e.getEtype(), e.getDetail(), e.getFlag());
            }
            executeUpdate(updateParam);
        } catch (DaoException e) {
            e.printStackTrace();
            log.error("addResult#mainDbid", e);
        } finally {
            // 无论异常成功处理均需要释放线程
            cdLatch.countDown();
        }
    }

    /**
     * Queries flag-'0' rows from database dbid and inserts them into the main database with flag
     * '1', replacing DB_ID with dbid. Null columns become empty strings; a present CAPTURETIME
     * must be a Timestamp.
     */
    private void addResult(int dbid) {
        try {
            DbmQueryParam query = new DbmQueryParam();
            query.setSql("select * from sys_monitor where flag='0'");
            query.setDbIds(dbid);
            query.setBeanClass(HashMap.class);
            List<HashMap<String, Object>> dataList = (List<HashMap<String, Object>>) DbMonitorJob.this
                    .executeQuery(query);
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            String sql = "insert into sys_monitor(CAPTURETIME,DB_ID,IP,CHECK_TYPE,STATUS,ETYPE,DETAIL,FLAG) values(?,?,?,?,?,?,?,?)";
            DbmUpdateParam updateParam = new DbmUpdateParam();
            updateParam.setSql(sql);
            updateParam.setDbIds(DbAppConfig.getMainDbId());
            for (HashMap e : dataList) {
                updateParam.addBatch(e.get("CAPTURETIME") == null ? "" : (Timestamp) e.get("CAPTURETIME"), dbid, e.get("IP") == null ? "" : e.get("IP").toString(), e
                        .get("CHECK_TYPE") == null ? "" : e.get("CHECK_TYPE").toString(), e.get("STATUS") == null ? "" : e.get("STATUS").toString(), e.get("ETYPE") == null ? ""
                        : e.get("ETYPE").toString(), e.get("DETAIL") == null ? "" : e.get("DETAIL").toString(), "1");
            }
            executeUpdate(updateParam);
        } catch (DaoException e) {
            log.error("addResult#" + dbid, e);
        } finally {
            // 无论异常成功处理均需要释放线程
            cdLatch.countDown();
        }
    }

    /**
     * Runs on a pool thread for one host and ends by calling one of the addResult overloads, which
     * releases that host's latch count.
     */
    class DbMonitorTask implements Runnable {
        private String host;
        private int dbid;

        public DbMonitorTask(String host, int dbid) {
            this.host = host;
            this.dbid = dbid;
        }

        @Override
        public void run() {
            SSHSession session = null;
            // If connecting fails, the task records one failure row with status "1" and returns
            // before any command is run.
            try {
                session = new SSHSession(host);
                session.connect();
            } catch (Exception ex) {
                log.error("connect failed:" + host, ex);
                List<DbMonitorLog> dataList = new ArrayList<DbMonitorLog>();
                DbMonitorLog event = new DbMonitorLog();
                event.setCapturetime(new java.sql.Timestamp(System.currentTimeMillis()));
                event.setDbid(dbid);
                event.setIp(host);
                event.setCheckType("db");
                event.setEtype("exec");
                event.setStatus("1");
                event.setDetail("ssh connect failed");
                event.setFlag("0");
                dataList.add(event);
                addResult(dataList);
                return;
            }

            CommandContext cc = null;
            try {
                cc = session.exec("ls -l " + remoteDir + fileName);
                // 检测脚本文件,失败则创建目录并上传脚本
                if (cc.getExitStatus() != 0) {
                    cc = session.exec("mkdir -p " + remoteDir);
                    cc = session.exec("rm -rf " + rmFile);
                    session.sftpPut(localDir + fileName, remoteDir + fileName);
                }
                cc = session.exec("su - oracle -c \"sh " + remoteDir + fileName + "\"");
            } catch (Exception ex) {
                log.error("exec failed:" + host, ex);
                List<DbMonitorLog> dataList = new ArrayList<DbMonitorLog>();
                DbMonitorLog event = new DbMonitorLog();
                event.setCapturetime(new Timestamp(System.currentTimeMillis()));
                event.setDbid(dbid);
                event.setIp(host);
                event.setStatus("1");
                event.setCheckType("db");
                event.setEtype("exec");
                event.setDetail("shell execute failed!");
                // Holds the last command that completed before the exception. When its exit status
                // is non-zero, the detail records the exit code, command and output.
                if (cc != null && cc.getExitStatus() != 0) {
                    event.setDetail("shell exec failed: exit=" + cc.getExitStatus() + "; cmd=" + cc.getCommand()
                            + "; result=" + cc.getResult());
                } else {
                    event.setDetail("shell exec failed:");
                }
                event.setFlag("0");
                dataList.add(event);
                addResult(dataList);
                return;
            } finally {
                // Disconnects on both the success and failure paths, before the results are copied
                // from the database.
                if (session != null) {
                    session.disconnect();
                }
            }
            // Reached only when no command threw an exception, so the script has run before its
            // rows are copied.
            addResult(dbid);
        }
    }

    /**
     * Always returns null and ignores its arguments; nothing in this job calls it.
     */
    @Override
    public <T> T callDao(T t, Object... objects) {
        // 因为继承DbmDaoTemplate,所以必须Override
        return null;
    }
}
