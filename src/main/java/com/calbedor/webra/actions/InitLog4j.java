package com.calbedor.webra.actions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 全局的log4j 日志对象
 *
 */
public class InitLog4j {

	private static Logger logger = Logger.getLogger("dyf.com.trs.webra.util.config");

	private static Properties m_props;

	private static String prepath = "";

	private static boolean bLog4j = false;

	private static boolean bTrs = false;

	private static long lastmodifiedtime_log4j = 0;

	private static long lastmodifiedtime_trs = 0;

	private InitLog4j() {
	}

	/**
	 * 初始化log4j配置文件 测试
	 */
	public static void Init(String configPath) {
		// configPath is concatenated as is, so it must end with a separator; "d:/" gives
		// "d:/log4j.properties".
		File log4j = new File(configPath + "log4j.properties");
		File trsprops = new File(configPath + "TRSConfig.properties");
		if (!log4j.exists()) {
			System.out.println("指定的log4j配置文件不存在:(" + configPath + "log4j.properties)");
			logger.error("指定的log4j配置文件不存在:(" + configPath + "log4j.properties)");
			return;
		} // end if
		// TRSConfig.properties is loaded into m_props. If it is missing, log4j is not
		// reconfigured even when log4j.properties exists.
		if (!trsprops.exists()) {
			logger.error("指定的TRS属性文件不存在:(" + configPath + "TRSConfig.properties)");
			return;
		} // end if
		if (!bTrs || !configPath.equalsIgnoreCase(prepath)
				|| (trsprops.lastModified() > lastmodifiedtime_trs)) {
			Properties props = new Properties();
			FileInputStream in = null;
			try {
				in = new FileInputStream(trsprops);
				props.load(in);
				m_props = props;
				bTrs = true;
				lastmodifiedtime_trs = trsprops.lastModified();
			} catch (IOException e) {
				logger.error("读取TRS属性文件失败:(" + configPath + "TRSConfig.properties)", e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// Reconfigures on the first call, for a different path (compared ignoring case), or when
		// the file changed since the last load. Otherwise log4j is not reconfigured again.
		if (!bLog4j || !configPath.equalsIgnoreCase(prepath)
				|| (log4j.lastModified() > lastmodifiedtime_log4j)) {
			PropertyConfigurator.configure(configPath + "log4j.properties");
			bLog4j = true;
			prepath = configPath;
			lastmodifiedtime_log4j = log4j.lastModified();
		}
	}

	/**
	 * 根据String类型的key，返回properties文件中的对应值
	 * 
	 * @param key
	 *            键
	 */
	public static String getProperty(String key) {
		return (String) m_props.get(key);
	}

	/**
	 * 从TRSConf.properties文件中读取每个协议对应数据库的说明，
	 * 并将其转换为HspProtoMapTRSDB所维护的哈希表形式
	 * 
	 * @return 返回HspProtoMapTRSDB所维护的哈希表
	 */
	public static Hashtable getHspProtoMapTRSDB() {
		Hashtable hashtable = new Hashtable();
		String protocols[];
		// Every ';'-separated entry maps to a one-element array naming its group, and the raw
		// value is also a key. ECF="a;b" gives keys "a", "b" and "a;b". HCF is put later, so an
		// entry listed under both maps to HCF.
		protocols = getProperty("ECF").split(";");
		for (int i = 0; i < protocols.length; i++)
			hashtable.put(protocols[i], new String[] { "ECF" });

		hashtable.put(getProperty("ECF"), new String[] { "ECF" });
		protocols = getProperty("HCF").split(";");
		for (int i = 0; i < protocols.length; i++)
			hashtable.put(protocols[i], new String[] { "HCF" });

		hashtable.put(getProperty("HCF"), new String[] { "HCF" });
		hashtable.put("DATA_ALL", new String[] { "ECF", "HCF", "TCF" });
		return hashtable;
	}

}
