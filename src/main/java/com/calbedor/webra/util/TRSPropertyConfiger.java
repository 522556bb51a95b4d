/*
 * Loads TRSConfig.properties from a directory into one static Properties table, then overlays
 * host, port and related entries read from the dbm server configuration, so later getProperty
 * calls see both. Init must run before getProperty or getHspProtoMapTRSDB, because both read the
 * shared table directly. A reload happens only on the first call, on a changed directory, or when
 * the file has a newer timestamp; prepath, bTrs and lastmodifiedtime_trs record the last good
 * load. After each Init, a true START_CONFIG_CENTER value starts a maintenance task by reflection.
 */
package com.calbedor.webra.util;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.TrsResource;
import com.wx.dbm.config.TrsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

public class TRSPropertyConfiger {
	private static Logger logger = Logger.getLogger("dyf.com.trs.webra.util.config");
	/**
	 * Replaced wholesale on each reload, so a failed read can leave it empty or partly filled.
	 */
	private static Properties m_props = null; 
	private static Properties m_propsproto2feture = null;
	private static String prepath = "";
	private static boolean bTrs = false;
	private static long lastmodifiedtime_trs = 0L;
	
	private TRSPropertyConfiger(){
	}
	
	public static Properties getM_props() {
		return m_props;
	}
	
	public static void Init(String configPath) {
		File trsprops = new File(configPath + "TRSConfig.properties");
		if (!trsprops.exists()) {
			logger.error("指定的TRS属性文件不存在:(" + configPath+ "TRSConfig.properties" + ")");
			return;
		}
		// 仅在首次加载、路径变化或文件被修改时重新读取
		if (!bTrs || !configPath.equalsIgnoreCase(prepath) || trsprops.lastModified()>lastmodifiedtime_trs) {

			try {
				m_props = new Properties();			
				m_props.load(new FileInputStream(configPath + "TRSConfig.properties"));
				//dbm-reset-
				resetProps();

				// These are set only after load and resetProps return, so a failed read keeps bTrs
				// and the timestamp unchanged and the next call tries again.
				bTrs = true;
				prepath = configPath;
				lastmodifiedtime_trs = trsprops.lastModified();
				
			} catch (FileNotFoundException e) {
				logger.error("指定的TRS属性文件不存在:(" + configPath + "TRSConfig.properties" + ")");
			} catch (IOException e) {
				logger.error("初始化TRS属性文件错误:(" + configPath + "TRSConfig.properties" + ")" + e);
			}

		}
		
		// 启动配置中心日常维护线程
		try{
			// Runs on every Init call, reload or not; an absent key yields "", and any exception
			// from the lookup just leaves the flag false.
			boolean START_CONFIG_CENTER = false;
			try {
				if ( "true".equals(getProperty("START_CONFIG_CENTER").toLowerCase()) ) {
					START_CONFIG_CENTER = true;
				}
			} catch (Exception e) {
			}
			if( START_CONFIG_CENTER ){
				Class taskClass = Class.forName("com.calbedor.run.task.Impl.TaskStart"); //启动配置中心日常维护线程
				if (taskClass != null) {
					Method taskStart = taskClass.getMethod("taskStart", null);
					if( taskStart!=null ){
						taskStart.invoke(null, null);
					}
				}else{
					throw new Exception("未找到运行配置中心需要的类com.trs.run.task.Impl.TaskStart");
				}
			}
		}catch (Exception e) {
			logger.error("启动配置中心日常维护线程时发生异常！"+e.toString());
		}
	}
	
	/**
	 * Must run after m_props is created; dbm entries overwrite file values that have the same key.
	 * Any exception stops the loop and keeps the entries already set.
	 */
	public static void resetProps(){
		try{
			TrsResource trsResource = DbmFactory.getDbmConfig().getTrsResource(); // dbm start
			// 是否使用PROXY 003库
			if(trsResource!=null){
				m_props.put("PROXY_003_TYPE", trsResource.getTrsProxy003Tpye());
			}
			//查询dbm服务连接实例
			TrsServer[] trsServers = DbmFactory.getDbmConfig().getTrsServers(); // dbm start
			String s_host = "";
			String s_port = "";
			for (TrsServer trsServer : trsServers) {
				if ("ServerHost".equals(trsServer.getName())) {
					// Id "0" gives the unsuffixed key: type DB with id 0 gives DB_ServerHost and
					// DB_ServerPort, while id 2 gives DB_ServerHost_2 and DB_ServerPort_2.
					if("0".equals(trsServer.getId())){
						s_host = trsServer.getType() + "_" + "ServerHost";
						s_port = trsServer.getType() + "_" + "ServerPort";
					}else{
						s_host = trsServer.getType() + "_" + "ServerHost"+"_"+trsServer.getId();
						s_port = trsServer.getType() + "_" + "ServerPort"+"_"+trsServer.getId();
					}
					m_props.setProperty(s_host, trsServer.getHost());
					m_props.setProperty(s_port, trsServer.getPort());
				}else if ("Archive_ServerHost".equals(trsServer.getName())) {
					s_host = trsServer.getType() + "_" + "Archive_ServerHost";
					s_port = trsServer.getType() + "_" + "Archive_ServerPort";
					m_props.setProperty(s_host, trsServer.getHost());
					m_props.setProperty(s_port, trsServer.getPort());
				}
				else if ("Ckm".equals(trsServer.getName())) {
					s_host = "CkmHost";
					m_props.setProperty(s_host, trsServer.getHost());
				}				
				else if ("CLUSTERING_CKM".equals(trsServer.getName())) {
					s_host = "CLUSTERING_CKM_HOST";
					m_props.setProperty(s_host, trsServer.getHost());
				}
				else if ("Gather_Server_List".equals(trsServer.getName())) {
					s_host = "Gather_Server_List";
					m_props.setProperty(s_host, trsServer.getHost());
				}
				else if ("m_ServerHost".equals(trsServer.getName())) {
					s_host = "m_ServerHost";
					s_port = "m_ServerPort";
					m_props.setProperty(s_host, trsServer.getHost());
					m_props.setProperty(s_port, trsServer.getPort());
				}
				else if ("Gather_Server_List001".equals(trsServer.getName())) {
					s_host = "Gather_Server_List001";
					m_props.setProperty(s_host, trsServer.getHost());
				}
				else if ("PROXY_003_URL".equals(trsServer.getName())) {
					s_host = "PROXY_003_URL";
					m_props.setProperty(s_host, trsServer.getHost());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 按协议关键字取出所对应的数据库名(ECF/HCF/TCF)
	 * 								ECF/HCF 通过;来分割
	 */
	public static Hashtable<String,String[]> getHspProtoMapTRSDB() {
		// Each ';'-separated entry and each whole list maps to its group; for example, ECF=a;b
		// gives the keys a, b and a;b, each mapped to {ECF}. HCF is put after ECF, so a key in
		// both lists ends as HCF, and an absent property adds the key "".
		Hashtable<String,String[]> hashtable = new Hashtable<String,String[]>();
		String[] prototocls = null; 
		prototocls = getProperty("ECF").split(";");
		for(int i = 0; i < prototocls.length; i ++) {			// 切出多个ECF的连接协议关键字
			hashtable.put(prototocls[i], new String[]{"ECF"});
		}
		hashtable.put(getProperty("ECF"), new String[]{"ECF"});

		prototocls = getProperty("HCF").split(";");
		for(int i = 0; i < prototocls.length; i ++) {			// 切出多个HCF的连接协议关键字
			hashtable.put(prototocls[i], new String[]{"HCF"});
		}
		hashtable.put(getProperty("HCF"), new String[]{"HCF"});
		// DATA_ALL maps to all three groups, including TCF, which gets no keys of its own here.
		hashtable.put("DATA_ALL", new String[]{"ECF", "HCF", "TCF"});
		
		return hashtable;
	}
	
	/**
	 * Returns the trimmed value, or "" when the key is absent, so callers never get null; it
	 * throws if Init has not yet created the table.
	 */
	public static String getProperty(String key) {
		if(m_props.get(key) == null)
			return "";
		else
			return ((String)m_props.get(key)).trim();
	}
}
