/*
 * Picks, for each server type listed in server_info_prefix, which configured TRS server instance
 * callers should use, and keeps that choice current. When the class loads, init reads the prefix
 * list, counts host keys per prefix and reads the probe interval and timeout. The static block
 * then loads each prefix's instances through getServerInfo, which stores the first one in
 * HASH_SERVERS as the default. When a prefix has two or more complete instances, one daemon
 * CheckConn thread per instance keeps connecting and, on a fast valid connection, writes its
 * instance into HASH_SERVERS. Callers read the current choice through getServerInfo(prefix).
 */
package com.calbedor.webra.beans;

import com.eprobiti.trs.TRSConnection;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class GetTRSConnection {
	/**
	 * 搜索使用的服务器的鉴权信息以及负载均衡配置文件的解析
	 * 配置文件格式如下：
		server_info_prefix=1;3;1_Archive;3_Archive
		1_Archive_ServerHost=203.0.113.16
		1_Archive_ServerPort=15428
		1_Archive_UserName=<username>
		1_Archive_PassWord=<password>
		1_Archive_1_ServerHost=203.0.113.8
		1_Archive_1_ServerPort=15228
		1_Archive_1_UserName=<username>
		1_Archive_1_PassWord=<password>
		3_Archive_ServerHost=203.0.113.8
		3_Archive_ServerPort=15228
		3_Archive_UserName=<username>
		3_Archive_PassWord=<password>
		Cluster_Monitor_Interval=10
		Cluster_Error_Time=20
	 */
	private static String strClasspath = GetTRSConnection.class.getName();
	private static Logger logger = Logger.getLogger("dyf." + strClasspath);
	/**
	 * Read once when the class loads, so the debug output in init follows the log level set at
	 * that moment.
	 */
	private static boolean debug = logger.isDebugEnabled();
	
	//以下是配置文件的键后缀,完整的键为 prefix + 后缀 (+ "_实例序号")
	//每一类型的服务器可能具有多个实例,例如下列情况为例,prefix为1_Archive的服务器具有2个实例
	// 1_Archive_ServerHost
	// 1_Archive_ServerPort
	// 1_Archive_UserName
	// 1_Archive_PassWord
	// 1_Archive_1_ServerHost
	// 1_Archive_1_ServerPort
	// 1_Archive_1_UserName
	// 1_Archive_1_PassWord
	private static String SERVERHOST = "_ServerHost";      //底层索引系统IP地址
	private static String SERVERPORT = "_ServerPort";      //底层索引服务器的端口号
	private static String USERNAME = "_UserName";          //底层索引系统用户名
	private static String PASSWORD = "_PassWord";          //底层索引系统密码
	private static int CLUSTER_MONITOR_INTERVAL = 10;      //两次检测服务器是否可用的间隔时间(秒),负值时使用默认值10
	private static int CLUSTER_ERROR_TIME = 20;            //某台服务器超过此时间后未响应,不再被选用,单位：秒
	private static String SERVER_INFO_PREFIX ="1;3;1_Archive;3_Archive";//服务器的标识,以分号分隔
	
	//HASH_SERVERS : prefix : 当前使用的服务器,prefix有多个实例时,由检测线程轮流更新
	private static Hashtable<String, TRSServerInfo> HASH_SERVERS = new Hashtable<String, TRSServerInfo>();
	//HASH_SERVER_COUNT : prefix : server instance count
	private static Hashtable<String, Integer> HASH_SERVER_COUNT = new Hashtable<String, Integer>();

	static{
		// init must run first: it replaces SERVER_INFO_PREFIX and fills HASH_SERVER_COUNT, and
		// both are read just below.
		init();
		String[] server_type_pre = SERVER_INFO_PREFIX.split(";");
		// The instance exists because CheckConn is an inner class and needs an enclosing object.
		GetTRSConnection gt = new GetTRSConnection();
		for(int i=0;i<server_type_pre.length;i++){
			String prefix="";
			try{
				int this_server_count = 1;
				if(server_type_pre[i].trim() != null){
					prefix = server_type_pre[i].trim();
					if(prefix.length()>0){
						try{
							// A prefix with no counted host key has no entry, so unboxing null
							// throws and the catch falls back to one instance.
							this_server_count = HASH_SERVER_COUNT.get(prefix);//当前类中server的实例个数
						}catch(Exception e){
							this_server_count = 1;
							logger.error(prefix+"\t"+e);
						}
						if(this_server_count < 0) this_server_count = 1;

						// The call also stores the first instance in HASH_SERVERS, so a prefix has
						// a server even when no thread starts.
						List<TRSServerInfo> server_list = getServerInfo(prefix,this_server_count);//当前类中使用的server的host和port
						int server_list_count = server_list.size();
						// With only one complete instance there is nothing to switch to, so no
						// probe thread starts and the first instance stays selected.
						if(server_list_count > 1){
							for(int j=0;j<server_list_count;j++){
								// Each daemon thread loops until it is interrupted. There is one per
								// complete instance, e.g. two instances give two threads on the
								// same prefix.
								Thread checker = new Thread(gt.new CheckConn(server_list.get(j),prefix));
								checker.setDaemon(true);
								checker.start();
							}						
						}
					}
				}				
			}catch(Exception e){
				logger.error(prefix+"\t"+e);
			}
		}
	}
	/**
	 * Returns the server currently chosen for a prefix, or null for a prefix that was never
	 * loaded.
	 */
	public static TRSServerInfo getServerInfo(String prefix){return HASH_SERVERS.get(prefix);}
	
	private static void init(){
		try {
			// If the lookup or the trim throws, the error is logged and the built-in list stays.
			SERVER_INFO_PREFIX = TRSPropertyConfiger.getProperty("server_info_prefix").trim();//服务器的标识
		} catch (Exception e) {
			logger.error(e);
		}	
		if(SERVER_INFO_PREFIX.length()<=0){
			SERVER_INFO_PREFIX="1;3;1_Archive;3_Archive";
		}
		
		//自动匹配每类服务器的数目
		try{
			String[] server_type_pre = SERVER_INFO_PREFIX.split(";");
			Properties p = TRSPropertyConfiger.getM_props();
			// Each key that begins with prefix + "_ServerHost" adds one to that prefix's count,
			// e.g. keys 1_ServerHost and 1_ServerHost_1 give prefix 1 a count of 2.
			Enumeration e_pre = p.keys();
			while(e_pre.hasMoreElements()){
				String key = e_pre.nextElement().toString().trim();
				int server_num = 0;
				for(int i=0;i<server_type_pre.length;i++){
					if( key.startsWith( server_type_pre[i].toString().trim()+SERVERHOST) ){
						if(HASH_SERVER_COUNT.get(server_type_pre[i])==null){
							server_num = 1;
						}
						else{
							server_num = HASH_SERVER_COUNT.get(server_type_pre[i])+1;
						}
						HASH_SERVER_COUNT.put(server_type_pre[i], server_num);
					}
				}
			}
		}catch(Exception e){
			logger.error(e+"自动匹配每类服务器数目时出错");
		}
		
		try {
			// An unparsable value leaves the default of 10, and the check below replaces only
			// negative values.
			CLUSTER_MONITOR_INTERVAL = Integer.parseInt(TRSPropertyConfiger.getProperty("Cluster_Monitor_Interval").trim());//两次检测服务器是否可用的间隔时间
		} catch (Exception e) {
			logger.error(e);
		}	
		if(CLUSTER_MONITOR_INTERVAL<0){
			CLUSTER_MONITOR_INTERVAL=10;
		}
		try {
			CLUSTER_ERROR_TIME = Integer.parseInt(TRSPropertyConfiger.getProperty("Cluster_Error_Time").trim());//某台服务器超过此时间后未响应,不再被选用
		} catch (Exception e) {
			logger.error(e);
		}	
		if(CLUSTER_ERROR_TIME<0){
			CLUSTER_ERROR_TIME=20;
		}

		if(debug){
			logger.debug("SERVER_INFO_PREFIX \t"+SERVER_INFO_PREFIX);
			logger.debug("CLUSTER_MONITOR_INTERVAL \t"+CLUSTER_MONITOR_INTERVAL);
			logger.debug("CLUSTER_ERROR_TIME \t"+CLUSTER_ERROR_TIME);
		}
	}
	
	/**
	 * 根据配置文件读取一类服务器所有实例的鉴权信息
	 * @param prefix : 描述的是一个类型的服务器,根据此值,从配置文件中读取出此类服务器的鉴权信息
	 * @param server_count : 此类服务器在配置文件中的实例个数
	 * @return 配置完整的服务器实例列表
	 */
	private static List<TRSServerInfo> getServerInfo(String prefix,int server_count){
		List<TRSServerInfo> server_list = new ArrayList<TRSServerInfo>();
		String sHost = "";
		String sPort = "";
		String sUserName = "";
		String sPassWord = "";
		// Instance 0 reads keys with no suffix and instance i reads suffix "_i", e.g. for prefix 3
		// and i=1 the host key is 3_ServerHost_1.
		for(int i=0;i<server_count;i++){
			String suffix = "";
			if(i != 0){
				suffix = "_" + i;
			}
			sHost = TRSPropertyConfiger.getProperty(prefix+SERVERHOST+suffix);
			if (sHost == null) {
				sHost = "";
			}
			sHost = sHost.trim();							
			sPort = TRSPropertyConfiger.getProperty(prefix+SERVERPORT+suffix);
			if (sPort == null) {
				sPort = "";
			}
			sPort = sPort.trim();							
			sUserName = TRSPropertyConfiger.getProperty(prefix+USERNAME+suffix);
			if (sUserName == null) {
				sUserName = "";
			}
			sUserName = sUserName.trim();							
			sPassWord = TRSPropertyConfiger.getProperty(prefix+PASSWORD+suffix);
			if (sPassWord == null) {
				sPassWord = "";
			}
			sPassWord = sPassWord.trim();
			// Instance 0 is stored as the default before the completeness check, so it may carry
			// empty fields.
			if(i==0){//第一个实例作为默认使用的服务器
				TRSServerInfo s = new TRSServerInfo(sHost,sPort,sUserName,sPassWord);
				HASH_SERVERS.put(prefix, s);
			}
			// Only instances whose four values are all non-empty go into the returned list, which
			// alone decides whether probe threads start.
			if(sHost.equals("") || sPort.equals("") || sUserName.equals("") || sPassWord.equals("") ){
				continue;
			}
			server_list.add(new TRSServerInfo(sHost,sPort,sUserName,sPassWord) );
		}
		return server_list;
	}
	
	/**
	 * Probes one server instance for one prefix in a loop, and marks that instance as current
	 * whenever it answers in time.
	 */
	class CheckConn implements Runnable{
		private TRSServerInfo serverInfo;
		private String prefix = "";
		public CheckConn(TRSServerInfo serverInfo,String prefix){
			this.serverInfo = serverInfo;
			this.prefix = prefix;
		}
			
		@Override
		public void run() {
			TRSConnection trsconn = null;
			while(!Thread.currentThread().isInterrupted()){				
				try{
					trsconn = new TRSConnection();
					long beginTime = System.currentTimeMillis();
					trsconn.connect(serverInfo.getServerHost(), serverInfo.getServerPort(), serverInfo.getUserName(), serverInfo.getPassWord());				
					long endTime = System.currentTimeMillis();
					// With Cluster_Error_Time 20, a connect that finishes under 20000 ms on a
					// valid connection makes this instance current. All threads of a prefix write
					// the same key, so the last successful probe decides which instance callers
					// get.
					if( (endTime-beginTime) < CLUSTER_ERROR_TIME*1000 
								&& trsconn.isValid() ){
						HASH_SERVERS.put(prefix, serverInfo);
					}					
				}catch(Exception e){
					logger.error(e+"run()"+"\t"+serverInfo.getServerHost()+"\t"+serverInfo.getServerPort()+"\t"+serverInfo.getUserName());
				}finally{
					// The connection is closed after every probe, whether it succeeded or not, so
					// each round opens a new one.
					try{//close the connection 
						if(trsconn!=null){trsconn.close();trsconn=null;}
					}catch(Exception e){}			
				}
				
				// An interrupt restores the flag and returns, which stops the thread; any other
				// exception from sleep is ignored and the loop goes on.
				try{
					// With the default of 10, a probe runs about every 10000 ms. An interrupt
					// ends the loop.
					Thread.currentThread().sleep(CLUSTER_MONITOR_INTERVAL*1000);
				}
				catch(InterruptedException e){Thread.currentThread().interrupt();return;}
				catch(Exception e){}
			}
		}
	}
}
