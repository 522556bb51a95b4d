package com.wx.dbm;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.config.DbmConfig;
import com.wx.dbm.config.DbmTimerTask;
import com.wx.dbm.driver.DbDriver;
import com.wx.dbm.multi.MultiDbm;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.process.kill.DbmTimeoutKiller;
import com.wx.dbm.single.SingleDbm;
import com.wx.dbm.util.DbUtils;
import com.wx.dbm.util.DbmProcessUtils;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库操作工厂：读取 dbm 配置（dataSource-config.xml），创建 db-driver 指定的驱动，
 * 按配置启动超时 Killer 与定时数据源检查，并分发 SingleDbm / MultiDbm。
 */
public class DbmFactory {
	private static Log log = LogFactory.getLog(DbmFactory.class);

	private static DbmConfig dbmConfig;
	private static DbDriver dbDriver;
	private static Timer timer;
	private static boolean killerStarted = false;

	/**
	 * 初始化
	 * @param file dbm 配置文件
	 */
	public static synchronized void init(String file) throws Exception {
		DbmConfig config = new DbmConfig(file);
		// 驱动类在静态块中读取配置，所以先设置配置再创建驱动
		dbmConfig = config;
		dbDriver = (DbDriver) Class.forName(config.getDbDriver().trim()).newInstance();

		if (config.isEnabledOfKiller() && !killerStarted) {
			DbmTimeoutKiller.getInstance().start();
			killerStarted = true;
		}

		// 定时检查数据源，去掉连接不上的（秒）
		if (timer != null) {
			timer.cancel();
		}
		DbmTimerTask timerTask = config.getDbmTimerTask();
		if (timerTask.getPeriod() > 0) {
			timer = new Timer("Timer-DbmFactory", true);
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						getDbmConfig().resetDbResources();
					} catch (Exception e) {
						log.error("resetDbResources", e);
					}
				}
			}, timerTask.getDelay() * 1000L, timerTask.getPeriod() * 1000L);
		}

		// 连接池可能是 Spring 的 bean，要等 Spring 容器就绪，所以在后台线程里试连各数据源
		final DbResource[] resources = config.getDbResources();
		Thread connector = new Thread("DbmFactory-connect") {
			public void run() {
				for (DbResource resource : resources) {
					DbProcess dbProcess = null;
					try {
						dbProcess = dbDriver.getDbProcess(resource);
						dbProcess.connect();
						System.out.println("DbmFactory connected: db" + resource.getDbId() + " " + resource.getUrl());
					} catch (SQLException e) {
						System.out.println("DbmFactory cannot connect db" + resource.getDbId() + ": " + e.getMessage());
					} finally {
						try {
							if (dbProcess != null) {
								dbProcess.close();
							}
						} catch (SQLException e) {
							log.warn("close", e);
						}
					}
				}
			}
		};
		connector.setDaemon(true);
		connector.start();
	}

	public static Dbm getDbm() throws SQLException {
		return getDbm(null);
	}

	/**
	 * @param processId 数据库操作标识，可用 killDbm 中止；null 时不登记
	 */
	public static Dbm getDbm(String processId) throws SQLException {
		return getDbmConfig().isSingleDb() ? new SingleDbm(processId) : new MultiDbm(processId);
	}

	public static void killDbm(String processId) throws SQLException {
		Dbm dbm = DbmProcessUtils.getDbm(processId);
		if (dbm != null) {
			dbm.kill();
		}
	}

	public static DbmConfig getDbmConfig() throws SQLException {
		if (dbmConfig == null) {
			throw new SQLException("DbmFactory is not initialized");
		}
		return dbmConfig;
	}

	public static DbDriver getDbDriver() throws SQLException {
		if (dbDriver == null) {
			throw new SQLException("DbmFactory is not initialized");
		}
		return dbDriver;
	}

	public static DbUtils getDbUtils() throws SQLException {
		return getDbDriver().getDbUtils();
	}
}
