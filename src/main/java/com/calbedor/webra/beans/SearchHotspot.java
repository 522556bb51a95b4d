/*
 * Manages hotspot jobs as directories under PATH, one per id, using marker files to record each
 * job's state. searchHotspot writes info.txt and a timestamped .del file. The MonitorHotspot
 * thread polls every minute, starts a SearchHotspotThread for each fresh info.txt that is not yet
 * running, and keeps the id in RUNNING_HOTSPOT until hotspot.ok appears. getState, getResultPath
 * and getErrorInfo read the same files back, while the DelHotspot thread deletes directories once
 * their .del timestamp has passed. The static initializer loads settings from TRSPropertyConfiger
 * and starts the background threads as soon as the class loads.
 */
package com.calbedor.webra.beans;

import com.calbedor.webra.util.ExtFileFilter;
import com.calbedor.webra.util.FileUtil;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 搜索热点服务实现类
 */
public class SearchHotspot implements ISearchHotspot
{
	private static Logger logger = Logger.getLogger("dyf." + SearchHotspot.class);// 日志类
	public static String PATH = "";// 热点计算结果目录
	public static final String OK_FILE_NAME = "hotspot.ok";// 热点计算就绪文件
	public static final String INFO_FILE_NAME = "info.txt";// 热点任务信息文件
	public static final String RESULT_FILE_NAME_1 = "rank_all.xml";// 热点排行榜（总榜）结果文件
	public static final String RESULT_FILE_NAME_2 = "rank_time.xml";// 热点排行榜（每天一个榜）结果文件
	public static final String ERROR_FILE_NAME = "error.txt";// 热点错误信息文件
	public static final String DEL_FILE_SUFFIX = ".del";// 热点删除计时文件后缀，文件名为时间戳＋.del
	private static boolean DELISRUNNING = false;// 是否启动热点文件夹自动删除进程的标识，false－未启动，true－启动
	private static int DEL_INTERVAL = 7200;// 自动删除热点进程的定时器间隔，默认2小时，单位为秒
	private static boolean MONITORISRUNNING = false;// 是否监控热点计算是否完成线程的标识，false－未启动，true－启动
	private static int MONITOR_INTERVAL = 60;// 自动监控热点计算是否完成的定时器间隔，默认1分钟，单位为秒
	/**
	 * 86400000 ms is 24 hours; the monitor ignores info.txt files older than this, and getState
	 * reports 3 for unfinished directories older than this.
	 */
	private static long OVERDUE_TIME = 86400000l;// 定义热点计算进程超时时间，默认24小时
	/**
	 * Keys and values are both the id; isRun counts an entry as running only when the stored value
	 * equals the key.
	 */
	private static Hashtable<String, String> RUNNING_HOTSPOT = new Hashtable<String, String>();// 定义正在运行的热点ID号列表
	public static int TIME_SECTION = 10;// 热点探查的时间区间，单位:分钟，默认10分钟，必须在1(含)到60(含)之间
	public static String EXCLUDE_SEARCHWORD_PATH = "";// 排除排行榜的文件所在目录
	public static Hashtable<String, String> EXCLUDE_SEARCHWORD = new Hashtable<String, String>();// 排除排行榜的检索词
	public static int MAX_IP_TIMES = 20;// 排除检索最大访问次数的IP，默认20次以上的IP剔除不计算
	public static int IP_SEARCH_TIME = 1;// 统计当前排行榜IP的最大检索次数，默认1次
	public static int WORD_MIN_LENGTH = 4;// 排行榜检索词的最小字节数，默认4字节
	public static int WORD_MAX_LENGTH = 20;// 排行榜检索词的最大字节数，默认20字节
	public static String HOTSPOT_RULES = "";// 热点探查全局参数所用的规则编码，匹配到URL的此规则编码规则里自己的解析规则
	public static String HOTSPOT_URLS = "";// 热点池支持的URL，格式：'%wwww.baidu.com%','%www.sina.com.cn%'，SQL匹配语法
	public static Map<String, String> URL_MAP = new HashMap<String, String>(); // 支持的URL与规则集的对应关系
	
	/**
	 * Runs once at class load; each setting falls back to its default when its property fails to
	 * parse, and the background threads are started last, after PATH has been read.
	 */
	static
	{
		try 
		{
			// If TIME_SECTION does not parse, it falls back to 10 and HOTSPOT_RULES is still
			// read.
			try { TIME_SECTION = Integer.parseInt(TRSPropertyConfiger.getProperty("TIME_SECTION")); } catch (Exception e) { TIME_SECTION = 10; }
			HOTSPOT_RULES = TRSPropertyConfiger.getProperty("HOTSPOT_RULES");
			// 热点规则
			if (HOTSPOT_RULES == null || HOTSPOT_RULES.equals("") || HOTSPOT_RULES.equals("null"))
			{
				HOTSPOT_URLS = "'%.baidu.%','%.google.%','%.sogou.%','%.qihoo.%'";
			}
			else
			{
				try
				{
					// HOTSPOT_RULES is a semicolon list of rule codes, and each code names another
					// property holding semicolon-separated URL fragments. For rule "R1" with
					// R1="baidu.com;x", only "baidu.com" passes the length check, adding
					// "'%baidu.com%'," and mapping baidu.com to R1.
					String[] rules = HOTSPOT_RULES.split(";");
					for (String rule : rules)
					{
						String[] urls = TRSPropertyConfiger.getProperty(rule).split(";");
						for (String url : urls)
						{
							if (!"".equals(url) && url.length() >= 3)
							{
								HOTSPOT_URLS += "'%" + url + "%',";
								URL_MAP.put(url, rule);
							}
						}
						// URL关键字分割
						TRSPropertyConfiger.getProperty(rule + "_KEY_REGEX").split(";");
						// 网页语言编码分割
						TRSPropertyConfiger.getProperty(rule + "_LANG_REGEX").split(";");
					}
					// Strips the trailing comma left by the loop, giving a comma-separated list of
					// SQL LIKE patterns.
					if(HOTSPOT_URLS.endsWith(","))
					{
						HOTSPOT_URLS = HOTSPOT_URLS.substring(0,HOTSPOT_URLS.length()-1);
					}
				}
				catch(Exception e) 
				{
					// A failure partway through leaves HOTSPOT_URLS and URL_MAP holding the
					// entries added before it, and their trailing comma is not stripped.
					logger.error("Init hotspot param failed");
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			TIME_SECTION = 10;
		}
		// Clamps to 1..60 minutes, so 0 becomes 1 and 90 becomes 60.
		if (TIME_SECTION < 1) TIME_SECTION = 1;
		if (TIME_SECTION > 60) TIME_SECTION = 60;
		try 
		{
			MAX_IP_TIMES = Integer.parseInt(TRSPropertyConfiger.getProperty("MAX_IP_TIMES"));
		}
		catch (Exception e)
		{
			MAX_IP_TIMES = 20;
		}
		// Values below 1 are raised to 1 rather than reset to the default.
		if (MAX_IP_TIMES < 1) MAX_IP_TIMES = 1;
		try 
		{
			IP_SEARCH_TIME = Integer.parseInt(TRSPropertyConfiger.getProperty("IP_SEARCH_TIME"));
		}
		catch (Exception e)
		{
			IP_SEARCH_TIME = 1;
		}
		if (IP_SEARCH_TIME < 1) IP_SEARCH_TIME = 1;
		try
		{
			// Both share one try: if the minimum parses but the maximum fails, the new minimum is
			// kept and the maximum stays 20.
			WORD_MIN_LENGTH = Integer.parseInt(TRSPropertyConfiger.getProperty("WORD_MIN_LENGTH"));
			WORD_MAX_LENGTH = Integer.parseInt(TRSPropertyConfiger.getProperty("WORD_MAX_LENGTH"));
		}
		catch (Exception e)
		{
		}
		try 
		{
			PATH = TRSPropertyConfiger.getProperty("HOTSPOT_RESULT_DIR");
		}
		catch (Exception e)
		{
			logger.error("读取热点全局参数HOTSPOT_RESULT_DIR出错"+e);
		}
		try 
		{
			EXCLUDE_SEARCHWORD_PATH = TRSPropertyConfiger.getProperty("EXCLUDE_SEARCHWORD_PATH");
		}
		catch (Exception e)
		{
			logger.error("读取热点全局参数EXCLUDE_SEARCHWORD_PATH出错"+e);
		}
		try
		{
			// Started on every class load without any flag check, unlike the two threads below.
			GetExcludeSearchWord t = new GetExcludeSearchWord();
			t.start();
		}
		catch (Exception e)
		{
			logger.error("运行获取排除排行榜的检索词线程出错"+e);
		}
		// 运行自动删除热点进程
		if (!DELISRUNNING)
		{
			try
			{
				// The flag is set before start so a constructor call cannot start a second copy;
				// the thread sets it again itself and clears it when its loop exits.
				DELISRUNNING = true;
				DelHotspot t = new DelHotspot();
				t.start();
			}
			catch (Exception e)
			{
				DELISRUNNING = false;
				logger.error("运行自动删除热点结果进程出错"+e);
			}
		}
		// 运行监控热点是否计算完成进程
		if (!MONITORISRUNNING)
		{
			try
			{
				MONITORISRUNNING = true;
				MonitorHotspot t = new MonitorHotspot();
				t.start();
			}
			catch (Exception e)
			{
				MONITORISRUNNING = false;
				logger.error("运行监控热点是否运行进程出错"+e);
			}
		}
	}
	
	/**
	 * 功能：判断热点是否正在运行，即是否存在于RUNNING_HOTSPOT表中
	 * @param id 热点ID
	 * @return true－正在运行，false－未运行
	 */
	private static synchronized boolean isRun(String id)
	{
		try
		{
			// An unknown id yields null, the equals call throws, and the catch turns that into
			// false.
			String state = RUNNING_HOTSPOT.get(id);
			if (state.equals(id)) return true;
		}
		catch (Exception e)
		{
		}
		return false;
	}
	
	/**
	 * 功能：获取热点ID对应的热点目录，该目录必须位于热点计算结果目录下
	 * @param id 热点ID
	 * @return 热点目录，ID不能对应到结果目录下的子目录时返回null
	 */
	private static File hotspotDir(String id)
	{
		if (id == null) return null;
		try
		{
			// Both paths are made absolute and normalized, so the id must resolve to a direct
			// child of PATH. With PATH "/data/hs", id "abc" has parent "/data/hs" and is accepted,
			// while "../etc" or "a/b" give parents "/data" or "/data/hs/a" and return null.
			Path base = Paths.get(PATH + File.separator).toAbsolutePath().normalize();
			File dir = new File(PATH + File.separator + id);
			Path parent = dir.toPath().toAbsolutePath().normalize().getParent();
			return base.equals(parent) ? dir : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * 功能：把热点ID添加到RUNNING_HOTSPOT表中，以表示热点已运行
	 * @param id 热点ID
	 */
	public static void addRun(String id)
	{
		try
		{
			// Null or empty ids are skipped, since Hashtable rejects null keys.
			if (id != null && id.length() > 0) RUNNING_HOTSPOT.put(id, id);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * 功能：把热点ID从RUNNING_HOTSPOT表中移除，以表示热点已计算完成
	 * @param id 热点ID
	 */
	public static void delRun(String id)
	{
		try
		{
			if (id != null && id.length() > 0) RUNNING_HOTSPOT.remove(id);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * 类构造方法，主要功能：
	 * 1)主要运行自动删除过时的热点进程
	 * 2)启动监控热点文件夹进程
	 */
	public SearchHotspot()
	{
		// 运行自动删除热点进程
		if (!DELISRUNNING)
		{
			// Repeats the static start-up, so a thread whose loop has exited and cleared its flag
			// is restarted by the next instance created.
			try
			{
				DELISRUNNING = true;
				DelHotspot t = new DelHotspot();
				t.start();
			}
			catch (Exception e)
			{
				DELISRUNNING = false;
				logger.error("运行自动删除聚类结果进程出错"+e);
			}
		}
		// 运行监控热点是否计算完成进程
		if (!MONITORISRUNNING)
		{
			try
			{
				MONITORISRUNNING = true;
				MonitorHotspot t = new MonitorHotspot();
				t.start();
			}
			catch (Exception e)
			{
				MONITORISRUNNING = false;
				logger.error("运行监控热点是否运行进程出错"+e);
			}
		}
	}
	
	/**
	 * 自动监控热点是否计算完进程
	 */
	static class MonitorHotspot extends Thread
	{
		public void run()
		{
			try
			{
				MONITORISRUNNING = true;
				while (true)
				{
					// PATH is listed again on each pass, so directories created by searchHotspot
					// are picked up within one interval.
					File file = new File(PATH);
					if (file.exists() && file.isDirectory())
					{
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++)
						{
							FileInputStream fis = null;
							try
							{
								if (files[i].exists())
								{
									String id = files[i].getName();
									File ok = new File(files[i], OK_FILE_NAME);// 热点计算就绪文件
									if (ok.exists())// 如果生成了ok文件，则删除RUNNING_HOSPOT中对应记录
									{
										delRun(id);
										continue;
									}
									else
									{
										File info = new File(files[i], INFO_FILE_NAME);
										// Only directories with info.txt but no hotspot.ok are
										// candidates; the RUNNING_HOTSPOT check stops one from
										// being started twice across passes.
										if (info.exists())
										{
											// 如果不在计算中，则需要进行计算
											if (!isRun(id))
											{
												// 监控热点时判断此热点目录的时间是否在24小时之内，否则不计算，以便提升系统性能
												long now = System.currentTimeMillis(); 
												// Freshness is taken from info.txt's modification
												// time; a job older than OVERDUE_TIME is never
												// started, and getState later reports it as 3.
												long submit = info.lastModified();
												if (now - submit <= OVERDUE_TIME)
												{
													// 读热点任务信息文件
													Properties p = new Properties();
													fis = new FileInputStream(info);
													p.load(fis);
													// INTERVAL and RANKLENGTH must parse as integers; if
													// not, the exception is logged, addRun is skipped
													// and the same directory is retried on the next
													// pass.
													SearchHotspotThread t = new SearchHotspotThread(
																			id,
																			p.getProperty("URL"),
																			p.getProperty("BEGINTIME"),
																			p.getProperty("ENDTIME"),
																			Integer.parseInt(p.getProperty("INTERVAL")),
																			Integer.parseInt(p.getProperty("RANKLENGTH")),
																			p.getProperty("SERVERTYPE"),
																			p.getProperty("STATE"));
													t.start();
													// The id is recorded only after start returns, and a
													// later pass removes it once hotspot.ok appears.
													addRun(id);
												}
											}
										}
									}
								}
							}
							catch (Exception e1)
							{
								logger.error("监控热点["+files[i].getName()+"]是否计算出错，原因是："+e1);
							}
							finally
							{
								try
								{
									if (fis != null) fis.close();
								}
								catch (Exception e1)
								{
								}
							}
						}
					}
					// Waits MONITOR_INTERVAL seconds, 60 by default, between passes.
					Thread.currentThread().sleep(1000 * MONITOR_INTERVAL);
				}
			}
			catch (Exception e)
			{
				logger.error("监控热点是否计算进程出错，原因是："+e);
				MONITORISRUNNING = false;
			}
			finally
			{
				MONITORISRUNNING = false;
			}
		}
	}
	
	/**
	 * 自动删除过时的热点结果，主要功能：
	 * 	1)查询指定目录下面所有的热点结果目录
	 *  2)判断热点时间戳，如果过期，则把删除其热点结果目录（热点结果文件夹、中间结果文件夹）
	 */
	static class DelHotspot extends Thread
	{
		public void run()
		{
			try
			{
				DELISRUNNING = true;
				while (true)
				{
					File file = new File(PATH);
					if (file.exists() && file.isDirectory())
					{
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++)
						{
							try
							{
								if (files[i].exists())
								{
									// Only the first .del file found is used; the part of its name
									// before the dot is the expiry time in epoch milliseconds.
									File[] dels = files[i].listFiles(new ExtFileFilter(DEL_FILE_SUFFIX));
									if (dels != null && dels.length > 0)
									{
										// Once a job has finished, its tmp subdirectory is removed
										// on each pass even while the job itself is kept.
										File ok = new File(files[i], OK_FILE_NAME);// 热点计算就绪文件
										if (ok.exists() && ok.isFile())
										{
											File tmp = new File(files[i], "tmp");
											if (tmp.exists() && tmp.isDirectory()) FileUtil.forceDeleteDirectory(tmp);
										}
										String delName = dels[0].getName();
										// "-1.del" marks a job saved with holdDays of 0 or less
										// and is never deleted here. A file named
										// "1700000000000.del" gives deltime 1700000000000, and the
										// directory is removed on the first pass after that
										// instant.
										if (!delName.endsWith("-1" + DEL_FILE_SUFFIX))// delName=时间戳
										{
											long deltime = Long.parseLong(delName.substring(0, delName.indexOf(".")));
											Date d = new Date();
											if (d.getTime() > deltime)
											{
												FileUtil.forceDeleteDirectory(files[i]);
												logger.info("删除id为["+files[i].getName()+"]的热点成功");
											}
										}
									}
								}
							}
							catch (Exception e1)
							{
								logger.error("自动删除热点["+files[i].getName()+"]出错，原因是："+e1);
							}
						}
					}
					// Sleeps DEL_INTERVAL seconds, two hours by default, so a directory can
					// outlive its expiry by up to that long.
					Thread.currentThread().sleep(1000 * DEL_INTERVAL);
				}
			}
			catch (Exception e)
			{
				logger.error("自动删除热点进程出错，原因是："+e);
				DELISRUNNING = false;
			}
			finally
			{
				DELISRUNNING = false;
			}
		}
	}
	
	/**
	 * 功能：删除热点结果
	 */
	public void delResult(String id)
	{
		File file = hotspotDir(id);
		try
		{
			// Running jobs (1) and ids whose directory is missing or rejected (-1) are left in
			// place.
			int state = getState(id);
			// 任务完成、出错或超时，需要删除目录
			if (file != null && (state == 0 || state == 2 || state == 3))
			{
				FileUtil.forceDeleteDirectory(file);
			}
		}
		catch (Exception e) 
		{
			logger.error("删除热点["+id+"]出错，原因是："+e);
		}
	}
	
	/**
	 * 功能：获取结果文件路径
	 * @param id 热点ID
	 * @param type 结果类型，1－“rank_all.xml”，2－“rank_time.xml”
	 */
	public String getResultPath(String id, int type)
	{
		// Ids that do not resolve to a direct child of PATH return "" before any path is built;
		// the result file's existence is not checked.
		if (hotspotDir(id) == null)
		{
			return "";
		}
		if (type == 1)
		{
			return PATH + File.separator + id + File.separator + RESULT_FILE_NAME_1;
		}
		else if (type == 2)
		{
			return PATH + File.separator + id + File.separator + RESULT_FILE_NAME_2;
		}
		return "";
	}
	
	/**
	 * 功能：提交创建热点任务
	 * @param id 热点ID
	 * @param weburls 站点串，格式：http://www.site1.example,http://www.site2.example
	 * @param beginTime 开始时间
	 * @param endTime 截止时间
	 * @param interval 时间间隔
	 * @param rankLength 热点结果长度，即只打印总榜单中前N位的热点结果
	 * @param serverType 服务器切词类型，1或3
	 * @param state 热点状态，1或2
	 * @param holdDays 结果保存的天数
	 * @return 状态码，-1表示不能获取到搜索热点指定的路径，0表示创建热点成功，1表示创建热点目录失败，2表示写入热点配置信息失败
	 */
	public int searchHotspot(String id, String weburls, String beginTime, String endTime, int interval, int rankLength, String serverType, String state, int holdDays)
	{
		BufferedWriter bw = null;
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;
		try
		{
			File dir = hotspotDir(id);
			if (dir == null)
			{
				// Caught by the outer handler below, so a rejected id returns -1.
				throw new IllegalArgumentException("Invalid hotspot id");
			}
			try
			{
				// Earlier results for the same id are wiped first; a failed delete is ignored and
				// mkdirs below decides.
				FileUtil.forceDeleteDirectory(dir);// 先删除一次目录（一切新开始）
			}
			catch (Exception e)
			{
			}
			if (!dir.exists() || !dir.isDirectory())
			{
				if (!dir.mkdirs()) return 1;// 创建热点目录失败
			}
			try
			{
				// 存入配置文件
				File info = new File(dir, INFO_FILE_NAME);
				// info.txt is written as KEY=value lines that MonitorHotspot reads back with
				// Properties.load, so these keys must match the ones read there.
				fos = new FileOutputStream(info);
				osw = new OutputStreamWriter(fos, "UTF-8");
				bw = new BufferedWriter(osw);
				Date now = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				bw.write("DATE=" + sdf.format(now) + "\n");
				bw.write("ID=" + id + "\n");
				bw.write("URL=" + weburls + "\n");
				bw.write("BEGINTIME=" + beginTime + "\n");
				bw.write("ENDTIME=" + endTime + "\n");
				// Non-positive values are stored as 1.
				if (interval <= 0) interval = 1;
				bw.write("INTERVAL=" + interval + "\n");
				if (rankLength <= 0) rankLength = 1;
				bw.write("RANKLENGTH=" + rankLength + "\n");
				// A non-null serverType other than "1" becomes "3", and a non-null state other
				// than "2" becomes "1"; null is written as the text "null".
				if (serverType != null && !serverType.equals("1")) serverType = "3";
				bw.write("SERVERTYPE=" + serverType + "\n");
				if (state != null && !state.equals("2")) state = "1";
				bw.write("STATE=" + state + "\n");
				bw.write("HOLDDAYS=" + holdDays + "\n");
				// 存删除热点的定时时间戳
				File delFile = null;
				long delTime = -1l;
				if (holdDays > 0)
				{
					// Expiry is now plus holdDays days in milliseconds, so holdDays 2 adds
					// 172800000; the long constants keep the product out of int range.
					delTime = now.getTime() + holdDays * 3600000L * 24L;
				}
				// With holdDays 0 or less the name is "-1.del", which DelHotspot keeps forever.
				delFile = new File(dir, delTime + DEL_FILE_SUFFIX);
				delFile.createNewFile();
			}
			catch (Exception ee)
			{
				// Returns from inside the outer try, so the finally block still closes the
				// writers.
				return 2;// 写入热点配置信息失败
			}
		}
		catch (Exception e)
		{
			logger.error("提交热点["+id+"]出错，原因是："+e);
			return -1;// 不能获取到搜索热点指定的路径
		}
		finally
		{
			try
			{
				if (bw != null)
				{
					bw.flush();
					bw.close();
				}
				if (fos != null) fos.close();
				if (osw != null) osw.close();
			}
			catch (Exception e)
			{
			}
		}
		// With no hotspot.ok yet, getState reports 1 for this id until that file appears.
		return 0;
	}
	
	/**
	 * 功能：获取热点计算情况，即热点是否计算完成、计算中、错误
	 * @param id 热点ID
	 * @return 状态码，-1－不能获取到搜索热点指定的路径，0－完成，1－运行中，2－错误，3－不存在或超时
	 */
	public int getState(String id)
	{
		File file = hotspotDir(id);
		if (file != null && file.exists() && file.isDirectory())
		{
			// 判断计算是否完成，检查ok文件是否存在
			File fileOK = new File(file, OK_FILE_NAME);
			if (!fileOK.exists())// ok文件不存在，则热点仍在计算中
			{
				// 判断当前计算进程过了多长时间，如果超过24小时，则返回3
				long modTime = file.lastModified();
				long nowTime = System.currentTimeMillis();
				if (nowTime - modTime > OVERDUE_TIME)
				{
					return 3;
				}
				return 1;
			}
			else
			{
				// 检查结果文件是否存在
				File fileResult1 = new File(file, RESULT_FILE_NAME_1);
				File fileResult2 = new File(file, RESULT_FILE_NAME_2);
				File fileError = new File(file, ERROR_FILE_NAME);
				// error.txt is checked before the result files, so a job with both reports 2.
				if (fileError.exists())// error文件存在，则热点错误
				{
					return 2;
				}
				else
				{
					// rank_all.xml and rank_time.xml must both exist for 0; if either is missing
					// the result is 3.
					if (!fileResult1.exists() || !fileResult2.exists())
					{
						// 结果文件缺失，返回不存在
						return 3;
					}
				}
				return 0;
			}
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * 功能：获取热点错误信息
	 * @param id 热点ID
	 * @return 热点错误信息，没有则返回空字符串
	 */
	public String getErrorInfo(String id)
	{
		BufferedReader br = null;
		InputStreamReader isr = null;
		FileInputStream fis = null;
		String result = "";
		try
		{
			String file = PATH + File.separator + id + File.separator + ERROR_FILE_NAME;
			File f = new File(file);
			// The path is built before validation but is opened only once hotspotDir accepts the
			// id.
			if (hotspotDir(id) != null && f.exists() && f.isFile())
			{
				fis = new FileInputStream(f);
				isr = new InputStreamReader(fis, "UTF-8");
				br = new BufferedReader(isr);
				String line = "";
				// Lines are trimmed, blank ones dropped, and the rest joined with no separator, so
				// "a \n\n b" returns "ab".
				while ((line = br.readLine()) != null)
				{
					if (line != null)
					{
						line = line.trim();
						if (!line.equals(""))
						{
							result += line;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("获取热点["+id+"]的错误信息出错，原因是："+e);
		}
		finally
		{
			try
			{
				if (fis != null) fis.close();
				if (isr != null) isr.close();
				if (br != null) br.close();
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}
}
