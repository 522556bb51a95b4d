/*
 * Loads TRS server groups from configuration when the class loads, keeps one current server per
 * prefix, and fails over when health probes report it down. The static block runs init. It reads
 * the prefixes and intervals, then each prefix's ServerHost/Port/UserName/PassWord entries, and
 * asks each server for its back-end servers. It then sorts each prefix's list by server number and
 * makes the first one current. For prefixes with more than one server, a daemon CheckConn per
 * server reconnects every interval, and a daemon CheckThisConn polls every 500 ms and moves the
 * current server to the first healthy one in list order.
 */
package com.calbedor.webra.beans;

import com.eprobiti.trs.TRSBackGroupInfo;
import com.eprobiti.trs.TRSBackServerInfo;
import com.eprobiti.trs.TRSConnection;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 获取TRS服务器连接信息
 * 
 */
public class GetTRSConn {
	class Mycomparator implements Comparator<TRSServerInfo> {
		public int compare(TRSServerInfo o1, TRSServerInfo o2) {
			// Numbers that don't parse stay at Integer.MAX_VALUE, so they sort after numeric ones.
			// Comparing as integers puts "2" before "10", which string order would not.
			int no1 = Integer.MAX_VALUE;
			int no2 = Integer.MAX_VALUE;
			try {
				no1 = Integer.parseInt(o1.getThisServerNo());
			} catch (Exception e) {}
			try {
				no2 = Integer.parseInt(o2.getThisServerNo());
			} catch (Exception e) {}
			if (no1 > no2) {
				return 1;
			}
			if (no1 < no2) {
				return -1;
			}
			return 0;
		}
	}
	private static String strClasspath = GetTRSConn.class.getName();
	private static Logger logger = Logger.getLogger("dyf." + strClasspath);
	/**
	 * Read once at class load, so later log-level changes don't affect the debug output written by
	 * init.
	 */
	private static boolean debug = logger.isDebugEnabled();

	/**
	 * Key parts appended to a prefix: for prefix 1, the key 1_ServerHost gives server number 0 and
	 * 1_ServerHost_2 gives server number 2, each with matching _ServerPort, _UserName and
	 * _PassWord keys.
	 */
	private static String SERVERHOST = "_ServerHost";

	private static String SERVERPORT = "_ServerPort";

	private static String USERNAME = "_UserName";

	private static String PASSWORD = "_PassWord";

	/**
	 * Seconds between probes in each CheckConn; it is also part of the freshness window in
	 * getState.
	 */
	private static int CLUSTER_MONITOR_INTERVAL = 10;// 间隔状态

	/**
	 * Seconds a connect may take before a probe counts as failed.
	 */
	private static int CLUSTER_ERROR_TIME = 20;// 真个链接访问时间

	/**
	 * Fallback prefix list used when the server_info_prefix property can't be read; a readable
	 * property replaces it with its trimmed value.
	 */
	private static String SERVER_INFO_PREFIX = "1"	+ ";" + "3" + ";" + "1_Archive" + ";" + "3_Archive";

	/**
	 * Current server per prefix; written by listSort and by the CheckThisConn thread, and read by
	 * callers.
	 */
	private static Hashtable<String, TRSServerInfo> HASH_SERVERS = new Hashtable<String, TRSServerInfo>();

	/**
	 * Probe runnables keyed prefix + "----" + server number; only prefixes with more than one
	 * server get entries.
	 */
	private static Hashtable<String, CheckConn> HASH_THREAD = new Hashtable<String, CheckConn>();

	private static String[] SERVER_INFO_PREFIX_ARR = null; // 处理所在的队列

	/**
	 * Every configured server per prefix, sorted by server number once loading is done.
	 */
	private static Hashtable<String, List<TRSServerInfo>> HASH_ALL_SERVERS = new Hashtable<String, List<TRSServerInfo>>();

	/**
	 * Back-end servers reported by each configured server, keyed prefix_serverNo_backID, for
	 * example 1_0_5.
	 */
	private static Hashtable<String, TRSServerInfo> HASH_TRSSERVER = new Hashtable<String, TRSServerInfo>();

	static {
		// The tables are declared above this block, so they already exist when init fills them;
		// the loop below also needs SERVER_INFO_PREFIX_ARR from init.
		init(); // 初始化
		GetTRSConn gt = new GetTRSConn();
		for (int i = 0; i < SERVER_INFO_PREFIX_ARR.length; i++) {
			String prefix = "";
			try {
				prefix = SERVER_INFO_PREFIX_ARR[i];
				List<TRSServerInfo> list = HASH_ALL_SERVERS.get(prefix);
				// A prefix with a single server gets no probe thread, so CheckThisConn never
				// switches it. A prefix with no configured servers yields a null list, which
				// throws here and is logged by the catch.
				if (list.size() > 1) {
					for (int j = 0; j < list.size(); j++) {
						CheckConn cc = gt.new CheckConn(list.get(j), prefix);
						Thread thread = new Thread(cc);
						thread.setDaemon(true);
						thread.start();
						HASH_THREAD.put(prefix + "----" + list.get(j).getThisServerNo(), cc);
					}
				}
			} catch (Exception e) {
				logger.error("static{}\t" + e);
			}
		}
		// Started last, after HASH_THREAD holds every probe, because it looks probes up by key.
		Thread checker = new Thread(gt.new CheckThisConn());
		checker.setDaemon(true);
		checker.start();
	}

	/**
	 * 根据队列和服务器编号获得配置的服务器，找不到时返回null
	 */
	public static TRSServerInfo getServerInfo(String prefix, String thisSeverNo) {
		List<TRSServerInfo> list = null;
		if (prefix.equals("")) {
			return null;
		}
		// A blank number selects the unsuffixed entry, stored as 0. The match is on the exact
		// trimmed string, so "02" does not match "2".
		if (thisSeverNo == null || thisSeverNo.trim().length() <= 0) {
			thisSeverNo = "0";
		}
		list = HASH_ALL_SERVERS.get(prefix);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getThisServerNo().equals(thisSeverNo.trim())) {
					return list.get(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 根据队列和后台服务器ID获得服务器链接信息
	 */
	public static TRSServerInfo getServerInfo(String prefix, long lBaseID) {
		try {
			if (prefix.equals("")) {
				return null;
			}
			// Looks the back-end server up under the prefix's current server, so the result
			// follows failover. A prefix with no current server throws here, and the catch returns
			// null.
			String no = getServerInfo(prefix).getThisServerNo();
			return HASH_TRSSERVER.get(prefix + "_" + no + "_" + lBaseID);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 初始化配置信息
	 */
	private static void init() {
		{// 设置－前辍
			try {
				// If the property is missing, the error is logged and the default list stays in
				// place.
				SERVER_INFO_PREFIX = TRSPropertyConfiger.getProperty("server_info_prefix").trim();

			} catch (Exception e) {
				logger.error("init(SERVER_INFO_PREFIX)" + e);
			}
			StringBuffer prefixBuilder = new StringBuffer();
			try { // 去除空串
				// Empty segments are dropped, so " 1;;3 " becomes 1 and 3.
				String[] prefixes = SERVER_INFO_PREFIX.split(";");
				for (int i = 0; i < prefixes.length; i++) {
					if (prefixes[i] != null && prefixes[i].trim().length() > 0) {
						if (prefixBuilder.length() > 0) {
							prefixBuilder.append(";");
						}
						prefixBuilder.append(prefixes[i].trim());
					}
				}
				if (prefixBuilder.length() <= 0) { // 默认值
					prefixBuilder.append("1" + ";" + "3" + ";" + "1_Archive" + ";" + "3_Archive");
				}
				SERVER_INFO_PREFIX_ARR = prefixBuilder.toString().split(";");
			} catch (Exception e) {

			}

			if (debug) {
				logger.debug("SERVER_INFO_PREFIX \t" + prefixBuilder.toString());
			}
		}

		{// 设置-设置扫描间隔

			try {
				CLUSTER_MONITOR_INTERVAL = Integer.parseInt(TRSPropertyConfiger.getProperty("Cluster_Monitor_Interval").trim());
			} catch (Exception e) {
				CLUSTER_MONITOR_INTERVAL = 10;
				logger.error("init(CLUSTER_MONITOR_INTERVAL)" + e);
			}
			// Negative values fall back to the default. Zero is kept, which makes the probes loop
			// without pausing.
			if (CLUSTER_MONITOR_INTERVAL < 0) {
				CLUSTER_MONITOR_INTERVAL = 10;
			}
		}
		{// 设置-设置连接超时时间

			try {
				CLUSTER_ERROR_TIME = Integer.parseInt(TRSPropertyConfiger.getProperty("Cluster_Error_Time").trim());
			} catch (Exception e) {
				CLUSTER_ERROR_TIME = 20;
				logger.error("init(CLUSTER_ERROR_TIME)" + e);
			}
			if (CLUSTER_ERROR_TIME < 0) {
				CLUSTER_ERROR_TIME = 20;
			}
		}
		if (debug) {
			logger.debug("CLUSTER_MONITOR_INTERVAL \t" + CLUSTER_MONITOR_INTERVAL);
			logger.debug("CLUSTER_ERROR_TIME \t" + CLUSTER_ERROR_TIME);

		}
		setHashALLServers();
	}

	/**
	 * 管理--重写建立所有索引服务器列表
	 */

	private static void setHashALLServers() {
		try {
			String sHost = "";
			String sPort = "";
			String sUserName = "";
			String sPassWord = "";
			String suffix = "";
			Properties p = TRSPropertyConfiger.getM_props();
			Enumeration keys = p.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement().toString().trim();
				suffix = "";
				for (int i = 0; i < SERVER_INFO_PREFIX_ARR.length; i++) {
					String pre = SERVER_INFO_PREFIX_ARR[i];
					if (key.startsWith(pre + SERVERHOST)) {
						{
							// The bare key uses an empty suffix. Otherwise only keys with an
							// underscore and a non-blank suffix count, so 1_ServerHostX is
							// skipped.
							if (!key.equals(pre + SERVERHOST)) {
								if (!key.startsWith(pre + SERVERHOST + "_")) {
									continue;
								}
								suffix = key.substring((pre + SERVERHOST + "_").length());
								if (suffix == null || suffix.trim().length() <= 0) {// 过滤非法数据
									continue;
								}
								suffix = suffix.trim();
							}
						}// 获取参数先关信息

						String tmpSuffix = "";
						if (suffix.length() > 0) {
							tmpSuffix = "_" + suffix;
						}
						sHost = TRSPropertyConfiger.getProperty(pre + SERVERHOST + tmpSuffix);
						sPort = TRSPropertyConfiger.getProperty(pre + SERVERPORT + tmpSuffix);
						sUserName = TRSPropertyConfiger.getProperty(pre + USERNAME + tmpSuffix);
						sPassWord = TRSPropertyConfiger.getProperty(pre + PASSWORD + tmpSuffix);
						// The unsuffixed server gets number 0, matching the default used in
						// getServerInfo(prefix, thisSeverNo).
						if (suffix.length() <= 0) {
							suffix = "0";
						}

						{// 建立所有服务器的列表个数

							TRSServerInfo ts = new TRSServerInfo(sHost, sPort, sUserName, sPassWord, pre, suffix);
							{// 获取分布式信息
								TRSConnection conn = null;

								try {
									conn = new TRSConnection();
									conn.connect(ts.getServerHost(), ts.getServerPort(), ts.getUserName(), ts.getPassWord());
									// Any failure here, whether a connect error or no groups, only
									// skips the back-end map; the server is still added to the
									// list below.
									TRSBackGroupInfo[] groups = conn.getBackInfos("*", 0);
									if (groups == null || groups.length == 0) {
										throw new Exception("");
									}
									for (int m = 0; m < groups.length; m++) {
										TRSBackServerInfo[] servers = groups[m].getServerInfos();
										if (servers == null || servers.length <= 0) {
											continue;
										}
										for (int j = 0; j < servers.length; j++) {
											TRSServerInfo server = new TRSServerInfo(servers[j].AccessAddress, servers[j].AccessPort,
													ts.getUserName(), ts.getPassWord());
											// Keys use the configured server's prefix and number,
											// so getServerInfo(prefix, lBaseID) reaches them
											// through the current server.
											HASH_TRSSERVER.put(pre + "_" + suffix + "_" + servers[j].ID, server);
											logger.info(pre + "_" + suffix + "_"	+ servers[j].ID + "====" + server.getServerHost() + ":"
													+ server.getServerPort() + "==" + servers[j].Name);

										}
									}
								} catch (Exception e) {
								} finally {
									try {
										if (conn != null) {
											conn.close();
										}
									} catch (Exception e) {
									}
								}
							}
							if (null == HASH_ALL_SERVERS.get(pre)) {
								List<TRSServerInfo> list = new ArrayList<TRSServerInfo>();
								list.add(ts);
								HASH_ALL_SERVERS.put(pre, list);
							} else {
								HASH_ALL_SERVERS.get(pre).add(ts);
							}
						}
					} else {
						continue;
					}

				}
			}
			// Sorting waits until every key is read, because Properties enumerates its keys in no
			// fixed order.
			listSort();
		} catch (Exception e) {

			logger.error("setHashALLServers()" + e);
		}

	}

	private static void listSort() {
		GetTRSConn gt = new GetTRSConn();
		for (int i = 0; i < SERVER_INFO_PREFIX_ARR.length; i++) {
			String pre = SERVER_INFO_PREFIX_ARR[i];
			GetTRSConn.Mycomparator mp = gt.new Mycomparator();
			if (HASH_ALL_SERVERS.get(pre) == null) {
				continue;
			}
			Collections.sort(HASH_ALL_SERVERS.get(pre), mp);
			// The lowest server number becomes the first current server.
			HASH_SERVERS.put(pre, HASH_ALL_SERVERS.get(pre).get(0));

		}
	}

	/**
	 * 根据队列获得当前使用的服务器
	 */
	public static TRSServerInfo getServerInfo(String prefix) {
		return HASH_SERVERS.get(prefix);// 返回需要的地址
	}

	/**
	 * 用以检测链接点是否有效
	 * 
	 */
	class CheckConn implements Runnable {

		// isOk 是否可以使用 beginTime:链接时间,endtime :connection有效时间
		long beginTime, endTime;

		private TRSServerInfo serverInfo;

		private boolean isOk; // 是否成功连接trs

		public CheckConn(TRSServerInfo serverInfo, String prefix) {
			this.serverInfo = serverInfo;
		}

		// 是否可用
		public boolean getState() {
			// Healthy only if the last probe began within interval plus error time and succeeded.
			// With 10 and 20 seconds, a probe stuck in connect for over 30 s makes this false
			// before connect even returns.
			long checkThisConnTime = System.currentTimeMillis();
			if (checkThisConnTime < beginTime + CLUSTER_MONITOR_INTERVAL * 1000
					+ CLUSTER_ERROR_TIME * 1000) {
				if (isOk) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}

		}

		public TRSServerInfo getServerInfo() {
			return serverInfo;
		}

		/**
		 * Probes until interrupted and opens a fresh connection each round, so a server that
		 * recovers becomes usable again.
		 */
		public void run() {
			TRSConnection trsconn = null;
			while (true) {
				try {
					trsconn = new TRSConnection();
					// The start time is taken before connect so that getState can detect a hanging
					// connect.
					beginTime = System.currentTimeMillis();

					trsconn.connect(serverInfo.getServerHost(), serverInfo
							.getServerPort(), serverInfo.getUserName(),
							serverInfo.getPassWord());
					endTime = System.currentTimeMillis();
					// With the default of 20, a connect that succeeds but takes 20 s or more still
					// counts as down.
					if (endTime - beginTime < CLUSTER_ERROR_TIME * 1000) { // 连接耗时是否超时
						if (trsconn.isValid()) {
							isOk = true;
						} else {
							isOk = false;
						}
					} else {
						isOk = false;
					}
				} catch (Exception e) {
					isOk = false;
					logger.error("run()" + e + "\t"
							+ serverInfo.getServerHost() + "\t"
							+ serverInfo.getServerPort() + "\t"
							+ serverInfo.getUserName());
				} finally {
					try {
						if (trsconn != null) {
							trsconn.close();
							trsconn = null;
						}
					} catch (Exception e) {
					}
				}
				try {
					// An interrupt during sleep ends the thread; any other exception just
					// continues the loop.
					Thread.currentThread().sleep(CLUSTER_MONITOR_INTERVAL * 1000);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 扫描链接是否可用
	 * 
	 */
	class CheckThisConn implements Runnable {

		public void run() {
			String prefix = "";
			TRSServerInfo trs = null;
			long nowTime = 0; // 当前时间
			try {
				while (true) {
					nowTime = System.currentTimeMillis();
					for (int i = 0; i < SERVER_INFO_PREFIX_ARR.length; i++) {
						try {
							prefix = SERVER_INFO_PREFIX_ARR[i];
							// A prefix with no current server throws on the next line and is
							// logged, and the loop moves on to the next prefix.
							trs = HASH_SERVERS.get(prefix);
							// 扫描该点是否可用
							CheckConn cc = HASH_THREAD.get(prefix + "----"	+ trs.getThisServerNo());
							if (cc == null) { // 对默认给定的采集不检测连接
								continue;
							}
							// 选定下一台服务器
							TRSServerInfo trsInfo = null;
							CheckConn cc1;
							// Only a down current server triggers a switch. The list is walked in
							// sorted order and the first healthy server wins; if none is healthy,
							// the current server stays. A lower-numbered server that recovers is
							// not switched back to while the current one is healthy.
							if (!(cc.getState())) {
								List<TRSServerInfo> ccList = HASH_ALL_SERVERS.get(prefix);
								for (int j = 0; j < ccList.size(); j++) {
									trsInfo = ccList.get(j);
									cc1 = HASH_THREAD.get(prefix + "----"	+ trsInfo.getThisServerNo());
									if (cc1.getState()) {
										HASH_SERVERS.put(prefix, trsInfo);
										break;
									} else {
										continue;
									}
								}

							}
						} catch (Exception ee) {
							logger.error("CheckThisConn()" + SERVER_INFO_PREFIX_ARR[i]	+ "::" + ee);
						}
					}
					// An interrupt here leaves through the outer catch, which ends the checker.
					Thread.currentThread().sleep(500);
				}
			} catch (Exception e) {

				logger.error("CheckThisConn()" + e);
			}
		}
	}

	/**
	 * Returns the shared table itself, so changes made through it affect later lookups and the
	 * checker thread.
	 */
	public static Hashtable<String, TRSServerInfo> getHASH_SERVERS() {
		return HASH_SERVERS;
	}

	public static final boolean isIPAddress(String s) {
		if (s != null) {
			int dot1 = s.indexOf('.');
			if (dot1 <= 0) {
				return false;
			}
			try {
				// dot1++ moves past the dot so the next search and substring start after it; dot2
				// and dot3 work the same way.
				int octet = Integer.parseInt(s.substring(0, dot1++));
				if (octet < 0 || octet > 255) {
					return false;
				}
			} catch (Exception ex) {
				return false;
			}
			int dot2 = s.indexOf('.', dot1);
			if (dot2 <= 0) {
				return false;
			}
			int octet;
			try {
				octet = Integer.parseInt(s.substring(dot1, dot2++));
				if (octet < 0 || octet > 255) {
					return false;
				}
			} catch (Exception ex) {
				return false;
			}
			int dot3 = s.indexOf('.', dot2);
			if (dot3 <= 0) {
				return false;
			}
			try {
				octet = Integer.parseInt(s.substring(dot2, dot3++));
				if ((octet < 0) || (octet > 255)) {
					return false;
				}
			} catch (Exception ex) {
				return false;
			}
			try {
				octet = Integer.parseInt(s.substring(dot3));
				if ((octet < 0) || (octet > 255)) {
					return false;
				}
			} catch (Exception ex) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

}
