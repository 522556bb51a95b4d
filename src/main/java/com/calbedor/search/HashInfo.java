package com.calbedor.search;

import com.eprobiti.trs.TRSBackGroupInfo;
import com.eprobiti.trs.TRSBackServerInfo;
import com.eprobiti.trs.TRSConnection;
import com.calbedor.webra.beans.GetTRSConn;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 内存对象读写标志
 */
public class HashInfo {
	private static String strClasspath = HashInfo.class.getName();

	private static Logger logger = Logger.getLogger("dyf." + strClasspath);

	/**
	 * Maps licenseCode to the page number being written. Entries are added only inside
	 * synchronized getWriteLocker.
	 */
	private static Hashtable<String, Integer> HASH_WRITE = new Hashtable<String, Integer>();

	/**
	 * 保存当前正在读的任务号
	 */
	public static Hashtable<String, Integer> HASH_READ = new Hashtable<String, Integer>();

	/**
	 * 每个任务的各个任务参数
	 */
	public static Hashtable<String, SearchInfo> HASH_SEARCH_INFO = new Hashtable<String, SearchInfo>();

	/**
	 * 单次数据检索最大时长
	 */
	private static int SERVER_MAX_SEARCH_TIME = 30;

	/**
	 * TRSServer列表
	 */
	public static Hashtable<String, List<TRSServerInfo>> HASH_SERVERS = new Hashtable<String, List<TRSServerInfo>>();

	static {
		try {
			SERVER_MAX_SEARCH_TIME = Integer.parseInt(TRSPropertyConfiger
					.getProperty("SERVER_MAX_SEARCH_TIME").trim());
		} catch (Exception e) {
			SERVER_MAX_SEARCH_TIME = 30;
		}
		// Clamps the limit to 10..200 seconds. A missing or bad property gives 30.
		if (SERVER_MAX_SEARCH_TIME < 10)
			SERVER_MAX_SEARCH_TIME = 10;
		else if (SERVER_MAX_SEARCH_TIME > 200)
			SERVER_MAX_SEARCH_TIME = 200;
		logger.debug("SERVER_MAX_SEARCH_TIME=" + SERVER_MAX_SEARCH_TIME);
		try {
			Enumeration<String> prefixs = GetTRSConn.getHASH_SERVERS().keys();
			while (prefixs.hasMoreElements()) {
				String prefix = prefixs.nextElement();
				com.calbedor.webra.beans.TRSServerInfo info = GetTRSConn.getServerInfo(prefix);
				if (info == null)
					continue;
				boolean isCluster = true;
				TRSConnection conn = null;
				List<TRSServerInfo> list = new ArrayList<TRSServerInfo>();
				try {
					conn = new TRSConnection();
					conn.connect(info.getServerHost(), info.getServerPort(),
							info.getUserName(), info.getPassWord());
					// An empty group list is treated like a failure so the prefix falls back to
					// its configured single server.
					TRSBackGroupInfo[] groups = conn.getBackInfos("*", 0);
					if (groups == null || groups.length == 0)
						throw new Exception("");
					for (int i = 0; i < groups.length; i++) {
						TRSBackServerInfo[] servers = groups[i]
								.getServerInfos();
						if (servers != null && servers.length > 0) {
							for (int j = 0; j < servers.length; j++) {
								// Back servers are registered with the configured user and
								// password.
								TRSServerInfo server = new TRSServerInfo(
										servers[j].AccessAddress,
										servers[j].AccessPort, info.getUserName(),
										info.getPassWord());
								list.add(server);
							}
						}
					}

					HASH_SERVERS.put(prefix, list);
					logger.debug("HashInfo.HASH_SERVERS(" + prefix + ")="
							+ list);
				} catch (Exception e) {
					// Any failure, even partway through listing, discards the partial list and
					// keeps only the configured server.
					list = new ArrayList<TRSServerInfo>();
					isCluster = false;
				} finally {
					try {
						if (conn != null)
							conn.close();
					} catch (Exception e) {
					}
				}

				if (!isCluster) {
					TRSServerInfo server = new TRSServerInfo(
							info.getServerHost(), info.getServerPort(), info
									.getUserName(), info.getPassWord());
					list.add(server);
					HASH_SERVERS.put(prefix, list);
					logger.debug("HashInfo.HASH_SERVERS(" + prefix + ")="
							+ list);
				}
			}
		} catch (Exception e) {
			logger.error("初始化出错:" + e.toString());
		}
		try {
			// Runs once in the background. A failure on one server is logged and the rest are
			// still configured.
			new Thread(new Runnable() {
				public void run() {
					Enumeration<String> prefixs = GetTRSConn.getHASH_SERVERS()
							.keys();
					while (prefixs.hasMoreElements()) {
						String prefix = prefixs.nextElement();
						List<TRSServerInfo> list = HASH_SERVERS.get(prefix);
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								TRSConnection conn = null;
								try {
									conn = list.get(i).getConn();
									conn.initConfig();
									conn.setIntConfig("MAXSEARCHTIME",
											SERVER_MAX_SEARCH_TIME);
									conn.setConfig();
								} catch (Exception e) {
									logger.error(list.get(i) + "MAXSEARCHTIME:"
											+ e.toString());
								} finally {
									try {
										if (conn != null)
											conn.close();
									} catch (Exception e1) {
									}
								}
							}
						}
					}
				}
			}).start();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns 0 for an unknown task and -1 while it is being read or written. Otherwise it
	 * reserves and returns the next page, e.g. 45 records at page size 20 give page 3. A page size
	 * of 0 throws ArithmeticException.
	 */
	public static synchronized int getWriteLocker(String licenseCode) {
		SearchInfo searchInfo = HASH_SEARCH_INFO.get(licenseCode);
		if (searchInfo == null)
			return 0;
		if (HASH_READ.containsKey(licenseCode))
			return -1;
		if (HASH_WRITE.containsKey(licenseCode))
			return -1;
		int pageSize = searchInfo.getPageSize();
		int dataCount = searchInfo.getTotalRecords();
		int curPageNo = dataCount / pageSize + 1;
		HASH_WRITE.put(licenseCode, curPageNo);
		return curPageNo;
	}

	/**
	 * Not synchronized, but a single Hashtable lookup is atomic.
	 */
	public static boolean haveWriteLocker(String licenseCode) {
		if (licenseCode != null)
			return HASH_WRITE.containsKey(licenseCode);
		return false;
	}

	public static void releaseWriteLocker(String licenseCode) {
		if (licenseCode != null)
			HASH_WRITE.remove(licenseCode);
	}
}
