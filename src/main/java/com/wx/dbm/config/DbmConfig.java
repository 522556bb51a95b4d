/*
 * Loads an XML configuration document into fields for a thread pool, a timer task, a trace,
 * text-search servers and database resources, and can write the current state back out as XML.
 * readConfig must run before the lookup and probing methods, because it fills threadPool, timeout
 * and the sorted dbResources array that they read. Reachability probes keep one ConnectRunImpl
 * runner per db id in runMap, hand it to the thread pool, then poll its finish flag in 10 ms
 * steps. A runner that stays unfinished past a limit derived from timeout is interrupted and
 * replaced by one that calls newConnect instead of connect. resetDbResources uses these probes to
 * cut dbResources down to the reachable entries of allDbResources, and getDbResource finds entries
 * by binary search on dbResources.
 */
package com.wx.dbm.config;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.util.XmlUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 通过此类从xml中读取配置，以及从线程池中取出需要执行的线程，和存放需要执行的线程
 */
public class DbmConfig {
	
	protected DbResource[] dbResources; 		// 已配置的，并且启用的dbResource
	protected TrsResource trsResource;			// trs、solr配置
	protected TrsServer[] trsServers;

	/**
	 * readDbResources points this at the same array as dbResources. resetDbResources later gives
	 * dbResources a new filtered array and leaves this one whole, so it stays the source for every
	 * later re-probe.
	 */
	protected DbResource[] allDbResources;		// 所有配置的dbResource
	protected DbmTrace DbmTrace;
	protected DbmTimerTask DbmTimerTask;
	protected ThreadPool threadPool;
	
	/**
	 * Used both as seconds and as a loop count. isConnecting treats a runner as stuck after
	 * timeout*6*1000 ms and polls up to timeout*5 times. isNewConnecting uses timeout*1000/30 ms
	 * and polls up to timeout times.
	 */
	protected int timeout;
	protected String dbDriver;
	/**
	 * Read once at the top level and copied into every DbResource by readDbResources, so it must
	 * be set before that call.
	 */
	protected int dbpoolType;
	protected boolean globalTransaction;	// 是否支持跨库事务。不支持则在之前自提交，支持则设置autocommit=false
	protected int maxBatchSize; 			// 默认批量执行的最大条数
	protected int fetchSize;
	
	protected boolean enabledOfKiller;			// 是否进行无效请求杀指定线程
	protected int detectIntervalOfKiller;		// 检查无效请求的时间间隔
	
	protected boolean enabledOfStatsql;			// 是否统计sql信息
	protected boolean storedbOfStatsql;			// 是否将统计的sql信息写入数据库
	protected int storedbidOfStatsql;			// 写入的数据库id号
	protected int storedbTimeoutOfStatsql;
	protected int storedbIntervalOfStatsql;

	/**
	 * Leaves every field at its default (null arrays, null pool), so the setters or readConfig
	 * must fill them before any lookup or probe.
	 */
	public DbmConfig(){}
	
	/**
	 * 构造函数，读取配置文件
	 * @param filename 离线配置文件位置
	 * @throws Exception
	 */
	public DbmConfig(String filename) throws Exception{
		// Passing false keeps only resources and text servers whose enable attribute is true.
		readConfig(filename,false);
	}
	
	/**
	 * 构造函数，读取配置文件
	 * @param filename 离线配置文件位置
	 * @param enable 是否需要已配置但未启用的DbResource
	 * @throws Exception
	 */
	public DbmConfig(String filename, boolean enable) throws Exception{
		readConfig(filename,enable);
	}
	
	/**
	 * 读取配置文件
	 * @param filename 离线配置文件位置
	 * @param enable 是否需要已配置但未启用的DbResource
	 * @throws Exception
	 */
	public void readConfig(String filename, boolean enable) throws Exception{
		// Steps run in a fixed order: the namespace is taken from the root first because every
		// reader below looks up children and attributes in it, and writeConfig reuses it.
		Document doc = XmlUtils.readDocument(filename);
		Element rootElement = doc.getRootElement();
		namespace = rootElement.getNamespace();
		readProperties(rootElement, namespace);
		
		// A missing element gives null text, which toInt turns into 0. Non-numeric text throws
		// NumberFormatException and aborts the whole read.
		timeout = toInt(rootElement.getChildText(TIMEOUT, namespace));
		dbDriver = rootElement.getChildText(DB_DRIVER, namespace);
		globalTransaction = toBoolean(rootElement.getChildText(GLOBAL_TRANSACTION, namespace));
		maxBatchSize = toInt(rootElement.getChildText(MAX_BATCH_SIZE, namespace));
		fetchSize = toInt(rootElement.getChildText(FETCH_SIZE, namespace));
		// Must precede readDbResources, which stamps this value onto each resource it builds.
		dbpoolType = toInt(rootElement.getChildText(DBPOOLTYPE, namespace));
		
		// These five readers call getChild and use the result without a null check, so
		// thread-pool, timer-task, trace, text-resource and db-resources elements are required in
		// the file.
		readThreadPool(rootElement,namespace);
		readTimerTask(rootElement,namespace);
		readTrace(rootElement,namespace);
		readTrsResource(rootElement,namespace,enable);
		readDbResources(rootElement,namespace,enable);	
		// killer and statsql are optional: each reader turns its feature off when the element is
		// absent.
		readKiller(rootElement,namespace);
		readStatsql(rootElement,namespace);
	}
	
	private void readProperties(Element root,Namespace namespace){
		// The properties block is optional. Values read here are kept in the properties field and
		// later read back through the getProperty overloads.
		Element parent = root.getChild("properties",namespace);
		if(parent==null) return;
		List nodeList = parent.getChildren("property",namespace);
		int count = nodeList.size();
		for(int i=0;i<count;i++){
			Element node = (Element)nodeList.get(i);
			// A property element with no name attribute gives a null key, which Properties rejects
			// with an exception. An element with no text stores an empty value.
			String key = node.getAttributeValue("name",namespace);
			String value = node.getText();
			properties.setProperty(key, value);
		}
	}
	
	public String getProperty(String name){
		return properties.getProperty(name);
	}
	
	public String getProperty(String name,String defaultValue){
		return properties.getProperty(name,defaultValue);
	}
	
	/**
	 * Both a missing key and non-numeric text end in the catch, because Integer.parseInt throws on
	 * null. For example, "abc" or an absent name returns defaultValue.
	 */
	public int getProperty(String name,int defaultValue){
		try{
			String value = properties.getProperty(name);
			return Integer.parseInt(value);
		}catch(Exception e){
			return defaultValue;
		}
	}
	
	public long getProperty(String name,long defaultValue){
		try{
			String value = properties.getProperty(name);
			return Long.parseLong(value);
		}catch(Exception e){
			return defaultValue;
		}
	}
	
	/**
	 * Only a missing key yields the default. Any present text other than "true" in any letter case
	 * parses to false, so "yes" returns false and not defaultValue.
	 */
	public boolean getProperty(String name,boolean defaultValue){
		try{
			String value = properties.getProperty(name);
			if(value==null) return defaultValue;
			return Boolean.parseBoolean(value);
		}catch(Exception e){
			return defaultValue;
		}
	}
	
	/**
	 * 设置线程池配置
	 * @param root
	 * @param namespace
	 * @throws Exception
	 */
	protected void readThreadPool(Element root, Namespace namespace) throws Exception{
		Element threadPoolElement = root.getChild(THREAD_POOL,namespace);
		String name = threadPoolElement.getAttributeValue(NAME,namespace);
		int minSize = toInt(threadPoolElement.getAttributeValue(MIN_SIZE,namespace));
		int maxSize = toInt(threadPoolElement.getAttributeValue(MAX_SIZE,namespace));
		int idleTimeout = toInt(threadPoolElement.getAttributeValue(IDLE_TIMEOUT,namespace));
		
		// The name and the three sizes go straight into the pool. Absent size attributes arrive as
		// 0 through toInt.
		threadPool = new ThreadPool(name, minSize, maxSize, idleTimeout);
	}
	
	/**
	 * 获取计时任务的间隔设置
	 * @param root
	 * @param namespace
	 * @throws Exception
	 */
	protected void readTimerTask(Element root, Namespace namespace) throws Exception{
		Element timerTaskElement = root.getChild(TIMER_TASK,namespace);
		int delay = toInt(timerTaskElement.getAttributeValue(DELAY,namespace));
		int period = toInt(timerTaskElement.getAttributeValue(PERIOD,namespace));
		
		// Delay and period are passed through unchanged. Their units are whatever DbmTimerTask
		// expects.
		DbmTimerTask = new DbmTimerTask();
		DbmTimerTask.setDelay(delay);
		DbmTimerTask.setPeriod(period);
	}
	
	protected void readTrace(Element root, Namespace namespace){
		Element traceElement = root.getChild(TRACE,namespace);
		int level = toInt(traceElement.getAttributeValue(LEVEL,namespace));
		String path = traceElement.getAttributeValue(PATH,namespace);
		
		DbmTrace = new DbmTrace();
		DbmTrace.setLevel(level);
		DbmTrace.setPath(path);
	}
	/**
	 * With no killer element only the enabled flag is reset. detectIntervalOfKiller keeps its
	 * prior value.
	 */
	protected void readKiller(Element rootElement, Namespace namespace){
		Element root = rootElement.getChild("killer",namespace);
		if(root==null){
			enabledOfKiller = false;
			return;
		}
		enabledOfKiller = toBoolean(root.getAttributeValue("enabled",namespace));
		detectIntervalOfKiller = toInt(root.getAttributeValue("detectInterval",namespace));
	}
	
	/**
	 * With no statsql element only enabledOfStatsql is cleared. The store settings keep their
	 * prior values.
	 */
	protected void readStatsql(Element rootElement, Namespace namespace){
		Element root = rootElement.getChild("statsql",namespace);
		if(root==null){
			enabledOfStatsql = false;
			return;
		}
		enabledOfStatsql = toBoolean(root.getAttributeValue("enabled",namespace));
		storedbOfStatsql = toBoolean(root.getAttributeValue("storedb",namespace));
		storedbidOfStatsql = toInt(root.getAttributeValue("storedbid",namespace));
		storedbTimeoutOfStatsql = toInt(root.getAttributeValue("storedbTimeout",namespace));
		storedbIntervalOfStatsql = toInt(root.getAttributeValue("storedbInterval",namespace));
	}
	
	/**
	 * 设置dbResources数组
	 * @param root
	 * @param namespace
	 * @param enable=true 时，dbResources包括配置但未启用的数据源；enable=false 时，则指包括已启用的数据源。
	 */
	protected void readDbResources(Element root, Namespace namespace, boolean enable){
		// Builds into an array sized for every db-resource element, then copies the accepted
		// prefix into an exact-size array.
		Element dbResourcesElement = root.getChild(DB_RESOURCES,namespace);
		List dbResourceElementList = dbResourcesElement.getChildren(DB_RESOURCE,namespace);
		int index = 0;
		int count = dbResourceElementList.size();
		DbResource[] tempDbResources = new DbResource[count];
		for(int i=0; i<count; i++){
			Element dataResourceElement = (Element)dbResourceElementList.get(i);
			// An absent enable attribute parses to false, so such a resource is skipped unless the
			// caller passed enable=true.
			boolean dbResourceEnable = toBoolean(dataResourceElement.getAttributeValue(ENABLE,namespace));
			// With enable=true disabled resources are kept, and their own enable flag is still
			// recorded as false.
			if(enable||dbResourceEnable){
				DbResource dbResource = new DbResource();
				dbResource.setDbId(toInt(dataResourceElement.getAttributeValue(DB_ID,namespace)));
				dbResource.setEnable(dbResourceEnable);
				dbResource.setJdbcConnect(toBoolean(dataResourceElement.getAttributeValue(JDBC_CONNECT,namespace)));
				
				dbResource.setDescription(dataResourceElement.getAttributeValue(DESCRIPTION,namespace));
				
				
				dbResource.setResourceName(
						dataResourceElement.getChildText(RESOURCE_NAME,namespace)
				);
				dbResource.setDriver(
						dataResourceElement.getChildText(DRIVER,namespace)
				);
				dbResource.setUrl(
						dataResourceElement.getChildText(URL,namespace)
				);
				dbResource.setUsername(dataResourceElement.getChildText(USERNAME,namespace));
				dbResource.setPassword(dataResourceElement.getChildText(PASSWORD,namespace));
				// Every resource gets the same pool type read from the top level. There is no
				// per-resource override.
				dbResource.setDbpoolType(dbpoolType);
				
				tempDbResources[index++] = dbResource;
			}
		}
		// For example, three elements with the second disabled and enable=false leave index=2, so
		// the result has length 2 and holds the first and third.
		dbResources = new DbResource[index];
		for(int i=0; i<index; i++){
			dbResources[i] = tempDbResources[i];
		}
		// Sorting here is what lets getDbResource use Arrays.binarySearch. Any code that replaces
		// dbResources must keep this order.
		Arrays.sort(dbResources);
		allDbResources = dbResources;
	}
	
	
	
	/**
	 * Same filter-and-compact scheme as readDbResources, but the servers are not sorted, and
	 * trsResource and the trsServers field end up sharing one array.
	 */
	protected void readTrsResource(Element root, Namespace namespace, boolean enable){
		Element trsResourcesElement = root.getChild(TRS_RESOURCE,namespace);
		trsResource = new TrsResource();
		trsResource.setTrsProxy003Tpye(trsResourcesElement.getAttributeValue(PROXY_TYPE,namespace));
		List trsResourceElementList = trsResourcesElement.getChildren(TRS_SERVER,namespace);

		int index = 0;
		int count = trsResourceElementList.size();
		TrsServer[] tempTrsServers= new TrsServer[count];
		for(int i=0; i<count; i++){
			Element dataResourceElement = (Element)trsResourceElementList.get(i);
			boolean dbResourceEnable = toBoolean(dataResourceElement.getAttributeValue(ENABLE,namespace));
			if(enable||dbResourceEnable){
				TrsServer trsServer=new TrsServer();
				trsServer.setType(dataResourceElement.getAttributeValue(DB_TYPE,namespace));
				trsServer.setEnable(dbResourceEnable);
				trsServer.setId(dataResourceElement.getAttributeValue(DB_ID,namespace));
				trsServer.setUsername(dataResourceElement.getAttributeValue(USERNAME,namespace));
				trsServer.setPassword(dataResourceElement.getAttributeValue(PASSWORD,namespace));
				trsServer.setHost(dataResourceElement.getAttributeValue(DB_HOST,namespace));
				trsServer.setPort(dataResourceElement.getAttributeValue(DB_PORT,namespace));
				trsServer.setName(dataResourceElement.getAttributeValue(DB_NAME,namespace));
				tempTrsServers[index++] = trsServer;
			}
		}
		trsServers = new TrsServer[index];
		for(int i=0; i<index; i++){
			trsServers[i] = tempTrsServers[i];
		}
		trsResource.setTrsServers(trsServers);
	}
	
	/**
	 * 写配置文件
	 * @param filename
	 * @throws Exception
	 */
	public void writeConfig(String filename) throws Exception{
		// The root name comes from Dbm_CONFIG. readConfig never checks the root name, so a file
		// read under another root is written back under this one.
		Element rootElement = new Element(Dbm_CONFIG,namespace);
		
		Element timeoutElement = new Element(TIMEOUT,namespace);
		Element dbDriverElement = new Element(DB_DRIVER,namespace);
		Element globalTransactionElement = new Element(GLOBAL_TRANSACTION,namespace);
		Element maxBatchSizeElement = new Element(MAX_BATCH_SIZE,namespace);
		Element fetchSizeElement = new Element(FETCH_SIZE,namespace);
		Element dbpoolTypeElement = new Element(DBPOOLTYPE,namespace);
		
		timeoutElement.addContent(toString(timeout));
		dbDriverElement.addContent(dbDriver);
		globalTransactionElement.addContent(toString(globalTransaction));
		maxBatchSizeElement.addContent(toString(maxBatchSize));
		fetchSizeElement.addContent(toString(fetchSize));
		dbpoolTypeElement.addContent(toString(dbpoolType));
		
		// Output order is properties, the six scalar settings, thread pool, timer, trace, killer,
		// statsql, text resource, then db resources. The readers look children up by name, so this
		// order does not affect reading.
		writeProperties(rootElement, namespace);
		rootElement.addContent(timeoutElement);
		rootElement.addContent(dbDriverElement);
		rootElement.addContent(globalTransactionElement);
		rootElement.addContent(maxBatchSizeElement);
		rootElement.addContent(fetchSizeElement);
		rootElement.addContent(dbpoolTypeElement);
		
		writeThreadPool(rootElement, namespace);
		writeTimerTask(rootElement, namespace);
		writeTrace(rootElement,namespace);
		writeKiller(rootElement,namespace);
		writeStatsql(rootElement,namespace);
		writeTrsResource(rootElement,namespace);
		// Writes dbResources, not allDbResources. After resetDbResources, only resources that
		// answered the last probe reach the file, and with enable=false disabled ones are never
		// written.
		writeDbResources(rootElement, namespace);
		
		Document document = new Document(rootElement);
		
		XmlUtils.writeDocument(document,filename);
	}
	
	protected void writeThreadPool(Element rootElement, Namespace namespace){
		Element threadPoolElement = new Element(THREAD_POOL,namespace);
		threadPoolElement.setAttribute(NAME,threadPool.getName());
		threadPoolElement.setAttribute(MIN_SIZE,toString(threadPool.getMinSize()));
		threadPoolElement.setAttribute(MAX_SIZE,toString(threadPool.getMaxSize()));
		threadPoolElement.setAttribute(IDLE_TIMEOUT,toString(threadPool.getIdleTimeout()));
		
		rootElement.addContent(threadPoolElement);
	}
	
	protected void writeTimerTask(Element rootElement, Namespace namespace){
		Element timerTaskElement = new Element(TIMER_TASK,namespace);
		timerTaskElement.setAttribute(DELAY,toString(DbmTimerTask.getDelay()));
		timerTaskElement.setAttribute(PERIOD,toString(DbmTimerTask.getPeriod()));
		
		rootElement.addContent(timerTaskElement);
	}
	
	protected void writeTrace(Element rootElement, Namespace namespace){
		Element traceElement = new Element(TRACE,namespace);
		traceElement.setAttribute(LEVEL,toString(DbmTrace.getLevel()));
		traceElement.setAttribute(PATH,DbmTrace.getPath());

		rootElement.addContent(traceElement);
	}
	
	protected void writeProperties(Element rootElement, Namespace namespace){
		Element propertiesElement = new Element("properties",namespace);
		// stringPropertyNames returns a set, so the order of property elements in the output is
		// not fixed.
		for(String key:properties.stringPropertyNames()){
			Element propertyElement = new Element("property",namespace);
			propertyElement.setAttribute("name",key);
			propertyElement.addContent(properties.getProperty(key));
			propertiesElement.addContent(propertyElement);
		}
		
		rootElement.addContent(propertiesElement);
	}
	
	/**
	 * Always emits a killer element, even when the file read had none, so a re-read restores the
	 * current flag and interval.
	 */
	protected void writeKiller(Element rootElement, Namespace namespace){
		Element killerElement = new Element("killer",namespace);
		killerElement.setAttribute("enabled",toString(enabledOfKiller));
		killerElement.setAttribute("detectInterval",toString(detectIntervalOfKiller));
		
		rootElement.addContent(killerElement);
	}
	
	protected void writeStatsql(Element rootElement, Namespace namespace){
		Element statsqlElement = new Element("statsql",namespace);
		statsqlElement.setAttribute("enabled",toString(enabledOfStatsql));
		statsqlElement.setAttribute("storedb",toString(storedbOfStatsql));
		statsqlElement.setAttribute("storedbid",toString(storedbidOfStatsql));
		statsqlElement.setAttribute("storedbTimeout",toString(storedbTimeoutOfStatsql));
		statsqlElement.setAttribute("storedbInterval",toString(storedbIntervalOfStatsql));
		
		rootElement.addContent(statsqlElement);
	}
	
	protected void writeTrsResource(Element rootElement, Namespace namespace){
		Element trsResourceElement = new Element(TRS_RESOURCE,namespace);
		trsResourceElement.setAttribute(PROXY_TYPE,trsResource.getTrsProxy003Tpye());
		// Iterates the servers held by trsResource, which can differ from the trsServers field
		// once either setter has replaced one of them.
		for(TrsServer trsServer:trsResource.getTrsServers()){
			Element trsServerElement = new Element(TRS_SERVER,namespace);
			trsServerElement.setAttribute(DB_TYPE,trsServer.getType());
			trsServerElement.setAttribute(ENABLE,toString(trsServer.getEnable()));
			trsServerElement.setAttribute(DB_ID,trsServer.getId());
			trsServerElement.setAttribute(USERNAME,trsServer.getUsername());
			trsServerElement.setAttribute(PASSWORD,trsServer.getPassword());
			trsServerElement.setAttribute(DB_HOST,trsServer.getHost());
			trsServerElement.setAttribute(DB_PORT,trsServer.getPort());
			trsServerElement.setAttribute(DB_NAME,trsServer.getName());
			trsResourceElement.addContent(trsServerElement);
		}
		
		rootElement.addContent(trsResourceElement);
	}
		
	protected void writeDbResources(Element rootElement, Namespace namespace){
		Element dbResourcesElement = new Element(DB_RESOURCES,namespace);
		for(int i=0; i<dbResources.length; i++){
			Element dbResourceElement = new Element(DB_RESOURCE,namespace);
			dbResourceElement.setAttribute(DB_ID,toString(dbResources[i].getDbId()));
			dbResourceElement.setAttribute(ENABLE,toString(dbResources[i].getEnable()));
			dbResourceElement.setAttribute(JDBC_CONNECT,toString(dbResources[i].getJdbcConnect()));
			
			dbResourceElement.setAttribute(DESCRIPTION,dbResources[i].getDescription());
			
			Element resourceNameElement = new Element(RESOURCE_NAME,namespace);
			Element driverElement = new Element(DRIVER,namespace);
			Element urlElement = new Element(URL,namespace);
			Element usernameElement = new Element(USERNAME,namespace);
			Element passwordElement = new Element(PASSWORD,namespace);
			
			resourceNameElement.addContent(dbResources[i].getResourceName());
			driverElement.addContent(dbResources[i].getDriver());
			urlElement.addContent(dbResources[i].getUrl());
			usernameElement.addContent(dbResources[i].getUsername());
			passwordElement.addContent(dbResources[i].getPassword());
			
			dbResourceElement.addContent(resourceNameElement);
			dbResourceElement.addContent(driverElement);
			dbResourceElement.addContent(urlElement);
			dbResourceElement.addContent(usernameElement);
			dbResourceElement.addContent(passwordElement);
			
			dbResourcesElement.addContent(dbResourceElement);
		}
		
		rootElement.addContent(dbResourcesElement);
	}
	
	/**
	 * Probes every entry of allDbResources one after another on the calling thread, keeping those
	 * that report connected in their original order. The call can take roughly the sum of each
	 * probe's polling time.
	 */
	public void resetDbResources(){
		DbResource[] tempResources = new DbResource[allDbResources.length];
		int index = 0;
		for(DbResource resource:allDbResources){
			// Each call may block, may start or replace a background runner, and may fall back to
			// isNewConnecting.
			if(isConnecting(resource)){
				tempResources[index++] =resource;
			}
		}
		DbResource[] resources = new DbResource[index];
		for(int i=0; i<index; i++){
			resources[i] = tempResources[i];
		}
		dbResources = resources;
	}
	
	/**
	 * Returns true only when the runner for this db id finishes within the polling window and has
	 * recorded a successful connect. Any exception during the check yields false.
	 */
	public boolean isConnecting(DbResource dbResource){
		// runMap keeps one runner per db id across calls, so a later probe reuses or replaces the
		// runner left by an earlier one.
		ConnectRunImpl conn = runMap.get(dbResource.getDbId());
		if(conn==null){
			conn = new ConnectRunImpl(dbResource); 
			conn.setConnectName("ConnectRunImpl");
			runMap.put(dbResource.getDbId(), conn);
		}
		try{
			// The flag is cleared before submission so that the polling loop below cannot see the
			// previous attempt's true value and return its stale result.
			if(conn.isFinish()){
				conn.setFinish(false);
				threadPool.run(conn);
			}
			else if(!conn.isFinish()){
				long time = System.currentTimeMillis()-conn.lastConnectTime;
				// For example, timeout=15 gives 15*6*1000 = 90000 ms, so only a runner busy for
				// over 90 s since its last start or end is treated as stuck.
				if(time>timeout*6*1000){
					// 清除超时连池的
					conn.removeAbandoned(true);
					
					// 退出当前连接线程
					conn.interrupt();
					// 退出后创建新的连接
					conn = new ConnectRunImpl(dbResource); 
					// This name makes run() call newConnect. The replacement stays in runMap, so
					// every later probe of this db id, from either method, uses newConnect.
					conn.setConnectName("NewConnectRunImpl");
					runMap.put(dbResource.getDbId(), conn);
					conn.setFinish(false);
					threadPool.run(conn);
				}else{
					// Below the limit the running attempt is left alone, and the loop below waits
					// on it.
					System.out.println("--connectDebug--Dbm"+dbResource.getDbId()+" still connecting, used time "+time);
				}
			}
			// Each pass sleeps 10 ms. For example, timeout=15 allows 75 passes, about 750 ms.
			// timeout=0 skips waiting and goes straight to the timeout handling.
			int wait = 0;
			while(wait<timeout*5){
				wait++;
				if(conn.isFinish()){
					// isConnect is the value the runner set before it marked itself finished.
					return conn.isConnect;
				}else{
					Thread.sleep(10);
				}
			}
			
			// 清除超时连池的
			conn.removeAbandoned(true);
			// Stores the elapsed time on the resource before the second attempt, so the error
			// remains even if the fallback later succeeds.
			dbResource.setInfo("connectErr", "timeout for "+(System.currentTimeMillis()-conn.lastConnectTime)+"ms");
			System.out.println("---connectDebug-Dbm"+dbResource.getDbId()+" connnect timeout, used time "+(System.currentTimeMillis()-conn.lastConnectTime));
			// The fallback reads the same runMap entry. Polling here lasts about timeout*50 ms,
			// longer than isNewConnecting's timeout*1000/30 ms limit, so a runner that was already
			// running when polling began is replaced there.
			return isNewConnecting(dbResource);
		}catch(Exception e){
			// Includes InterruptedException from the sleep. The caller gets false and no
			// connectErr is recorded on this path.
			return false;
		}
	}
	
	/**
	 * A synchronous probe in the caller's thread: it opens a connection, calls
	 * removeAbandoned(false), and closes the process in finally. It returns true only when no
	 * SQLException occurs.
	 */
	public boolean isOldConnecting(DbResource dbResource){
		DbProcess dbProcess = null;
		try{
			dbProcess = DbmFactory.getDbDriver().getDbProcess(dbResource).getDbProcess();
			System.out.println("dbProcess "+dbResource.getDbId()+"------connecting------"+new Date());
			dbResource.setInfo("connectBegin",System.currentTimeMillis());
			dbProcess.connect();						// 打开一条新连接，并搁置一边
			dbProcess.removeAbandoned(false);
			dbResource.setInfo("connectEnd",System.currentTimeMillis());
			System.out.println("dbProcess "+dbResource.getDbId()+"--success--connected--"+new Date());
		}
		catch(SQLException e){
			// An error text containing "pool exhausted" triggers removeAbandoned(true) before the
			// failure is recorded.
			if(e.toString()!=null&&e.toString().indexOf("pool exhausted")>-1){
				
				dbProcess.removeAbandoned(true);
			}
	    	System.out.println("dbProcess "+dbResource.getDbId()+"--connect ----failed--"+new Date()+"---:"+e);
			dbResource.setInfo("connectErr", e.toString());
			return false;
		}finally{
	    	// Closing runs on success and on failure. A close error is only logged and does not
	    	// change the result.
	    	if(dbProcess!=null){
	    		try{
	    			dbProcess.close();
				} catch (SQLException e) {
			    	System.out.println("dbProcess "+dbResource.getDbId()+"---close----failed--"+new Date()+"---:"+e);
				}
	    	}
		}
		
		return true;
	}
	
	/**
	 * Shorter second attempt that shares runMap with isConnecting. It never falls back further and
	 * records no connectErr of its own.
	 */
	public boolean isNewConnecting(DbResource dbResource){
		// A fresh entry is named NewConnectRunImpl at once, so it calls newConnect from its first
		// run.
		ConnectRunImpl conn = runMap.get(dbResource.getDbId());
		if(conn==null){
			conn = new ConnectRunImpl(dbResource); 
			conn.setConnectName("NewConnectRunImpl");
			runMap.put(dbResource.getDbId(), conn);
		}
		try{
			if(conn.isFinish()){
				conn.setFinish(false);
				threadPool.run(conn);
			}
			else if(!conn.isFinish()){
				long time = System.currentTimeMillis()-conn.lastConnectTime;
				// For example, timeout=90 gives 90*1000/30 = 3000 ms, and timeout=15 gives 500 ms.
				if(time>timeout*1000/30){
					// 清除超时连池的
					conn.removeAbandoned(true);
					
					// 退出当前连接线程
					conn.interrupt();
					// 退出后创建新的连接
					conn = new ConnectRunImpl(dbResource); 
					conn.setConnectName("NewConnectRunImpl");
					runMap.put(dbResource.getDbId(), conn);
					conn.setFinish(false);
					threadPool.run(conn);
				}else{
					System.out.println("--connectDebug--Dbm"+dbResource.getDbId()+" still connecting, used time "+time);
				}
			}
			// Waits at most timeout passes of 10 ms. For example, timeout=15 gives about 150 ms,
			// and timeout=0 returns false at once.
			int wait = 0;
			while(wait<timeout){
				wait++;
				if(conn.isFinish()){
					return conn.isConnect;
				}else{
					Thread.sleep(10);
				}
			}
			
			System.out.println("---connectDebug-Dbm"+dbResource.getDbId()+" connnect timeout, used time "+(System.currentTimeMillis()-conn.lastConnectTime));
			// 清除超时连池的
			conn.removeAbandoned(true);
			// The runner keeps going in the background. A later probe finds it unfinished and
			// compares its elapsed time against the limits again.
			return false;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * 连接池中的连接是否可以使用（已配置数据源中是否含有dbId为dbid的）
	 * @param dbId
	 * @return
	 */
	public DbResource getDbResource(int dbId){
		// Relies on dbResources being in the order Arrays.sort gave it. A negative index means the
		// id is absent, and null is returned.
		int index = Arrays.binarySearch(dbResources, dbId);
		if(index<0)
			return null;
		else
			return dbResources[index];
	}
	
	/**
	 * 判断从连接池中放入连接组（连接池中）中的连接是否可以使用（已配置的数据源中是否都存在）
	 * @param dbIds 放入连接组中的连接
	 * @return
	 */
	public DbResource[] getDbResources(int[] dbIds){
		// Unknown ids are dropped. Known ids keep the input order, duplicates included, and the
		// result is trimmed to the number found.
		DbResource[] tempResources = new DbResource[dbIds.length];
		int index = 0;
		for(int dbId:dbIds){
			DbResource dbResource = getDbResource(dbId);
			if(dbResource!=null){
				tempResources[index++] =dbResource;
			}
		}
		DbResource[] resources = new DbResource[index];
		for(int i=0; i<index; i++){
			resources[i] = tempResources[i];
		}
		return resources;
	}
	
	
	/**
	 * Counts ids that resolve, duplicates included. For example, {3,3} with 3 configured counts 2
	 * and returns false, and {3,99} with only 3 configured returns true.
	 */
	public boolean isSingleDb(int[] dbIds){
		int count = 0;
		for(int dbId:dbIds){
			DbResource dbResource = getDbResource(dbId);
			if(dbResource!=null){
				count++;
			}
		}
		if(count==1)
			return true;
		else
			return false;
	}
	
	/**
	 * An empty dbResources also counts as single.
	 */
	public boolean isSingleDb(){
		if(dbResources.length>1)
			return false;
		else
			return true;
	}
	
	public DbResource[] getAllDbResources() {
		return allDbResources;
	}

	public void setAllDbResources(DbResource[] allDbResources) {
		this.allDbResources = allDbResources;
	}

	public DbResource[] getDbResources() {
		return dbResources;
	}

	public void setDbResources(DbResource[] dbResources) {
		// Arrays.sort reorders the caller's array in place before storing it, which keeps
		// getDbResource's binary search valid.
		Arrays.sort(dbResources);
		this.dbResources = dbResources;
	}

	public ThreadPool getThreadPool() {
		return threadPool;
	}

	public void setThreadPool(ThreadPool threadPool) {
		this.threadPool = threadPool;
	}
	
	public DbmTrace getDbmTrace() {
		return DbmTrace;
	}

	public void setDbmTrace(DbmTrace DbmTrace) {
		this.DbmTrace = DbmTrace;
	}

	public DbmTimerTask getDbmTimerTask() {
		return DbmTimerTask;
	}

	public void setDbmTimerTask(DbmTimerTask DbmTimerTask) {
		this.DbmTimerTask = DbmTimerTask;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}
	
	public boolean getGlobalTransaction() {
		return globalTransaction;
	}
	
	public boolean isGlobalTransaction() {
		return globalTransaction;
	}

	public void setGlobalTransaction(boolean globalTransaction) {
		this.globalTransaction = globalTransaction;
	}

	public int getMaxBatchSize() {
		return maxBatchSize;
	}

	public void setMaxBatchSize(int maxBatchSize) {
		this.maxBatchSize = maxBatchSize;
	}
	
	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}
	public boolean isEnabledOfKiller() {
		return enabledOfKiller;
	}

	public void setEnabledOfKiller(boolean enabledOfKiller) {
		this.enabledOfKiller = enabledOfKiller;
	}

	public int getDetectIntervalOfKiller() {
		return detectIntervalOfKiller;
	}

	public void setDetectIntervalOfKiller(int detectIntervalOfKiller) {
		this.detectIntervalOfKiller = detectIntervalOfKiller;
	}
	 
	/**
	 * 数据类型转换，自定义函数
	 * @param value
	 * @return
	 */
	public static boolean toBoolean(String value){
		// Boolean.parseBoolean returns false for null and for any text other than "true" in any
		// letter case.
		return Boolean.parseBoolean(value);
	}

	/**
	 * Null maps to 0. Empty or non-numeric text throws NumberFormatException to the caller.
	 */
	public static int toInt(String value){
		if(value==null) return 0;
		return Integer.parseInt(value);
	}

	public static String toString(boolean value){
		return String.valueOf(value);
	}

	public static String toString(int value){
		return String.valueOf(value);
	}
	
	public static String toString(long value){
		return String.valueOf(value);
	}

	public TrsResource getTrsResource() {
		return trsResource;
	}

	public void setTrsResource(TrsResource trsResource) {
		this.trsResource = trsResource;
	}

	public TrsServer[] getTrsServers() {
		return trsServers;
	}

	public void setTrsServers(TrsServer[] trsServers) {
		this.trsServers = trsServers;
	}

	/**
	 * Filled by readProperties and written back by writeProperties. It starts empty, so the
	 * getProperty overloads return defaults before a read.
	 */
	protected Properties properties = new Properties();
	
	/**
	 * The empty-URI namespace applies until readConfig replaces it with the root element's own
	 * namespace.
	 */
	protected Namespace namespace = Namespace.getNamespace("");
	
	/**
	 * Only writeConfig uses this root name.
	 */
	protected static final String Dbm_CONFIG			= "Dbm-config";

	// DbmConfig
	protected static final String TIMEOUT				= "timeout";
	
	// ThreadPool
	protected static final String THREAD_POOL			= "thread-pool";
	protected static final String NAME				= "pool-name";
	protected static final String MIN_SIZE			= "min-size";
	protected static final String MAX_SIZE			= "max-size";
	protected static final String IDLE_TIMEOUT		= "idle-timeout";
	
	// TimerTask
	protected static final String TIMER_TASK			= "timer-task";
	protected static final String DELAY				= "delay";
	protected static final String PERIOD				= "period";
	
	protected static final String DB_DRIVER			= "db-driver";
	protected static final String GLOBAL_TRANSACTION	= "global-transaction";
	protected static final String MAX_BATCH_SIZE		= "max-batch-size";
	protected static final String FETCH_SIZE			= "fetch-size";
	
	// Trace
	protected static final String TRACE				= "trace";
	protected static final String LEVEL				= "level";
	protected static final String PATH				= "path";
	
	// DbResource
	protected static final String DB_RESOURCES		= "db-resources";	
	protected static final String DB_RESOURCE			= "db-resource";
	/**
	 * Shared by db-resource elements, where it is parsed as an int, and text-server elements,
	 * where it is kept as a string.
	 */
	protected static final String DB_ID				= "db-id";
	protected static final String ENABLE				= "enable";
	protected static final String JDBC_CONNECT			= "jdbc-connect";
	protected static final String DESCRIPTION			= "description";
	protected static final String RESOURCE_NAME		= "resource-name";
	protected static final String DRIVER				= "driver";
	protected static final String URL					= "url";
	protected static final String USERNAME			= "username";
	protected static final String PASSWORD			= "password";
	protected static final String DBPOOLTYPE			= "dbpoolType";

	//TrsResource
	protected static final String TRS_RESOURCE		= "text-resource";
	protected static final String TRS_SERVER			= "text-server";
	protected static final String DB_TYPE				= "type";
	protected static final String DB_PORT				= "port";
	protected static final String DB_HOST				= "host";	
	protected static final String DB_NAME				= "name";
	protected static final String PROXY_TYPE			= "proxy-type";

	public boolean isEnabledOfStatsql() {
		return enabledOfStatsql;
	}

	public void setEnabledOfStatsql(boolean enabledOfStatsql) {
		this.enabledOfStatsql = enabledOfStatsql;
	}

	public boolean isStoredbOfStatsql() {
		return storedbOfStatsql;
	}

	public void setStoredbOfStatsql(boolean storedbOfStatsql) {
		this.storedbOfStatsql = storedbOfStatsql;
	}

	public int getStoredbTimeoutOfStatsql() {
		return storedbTimeoutOfStatsql;
	}

	public void setStoredbTimeoutOfStatsql(int storedbTimeoutOfStatsql) {
		this.storedbTimeoutOfStatsql = storedbTimeoutOfStatsql;
	}

	public int getStoredbIntervalOfStatsql() {
		return storedbIntervalOfStatsql;
	}

	public void setStoredbIntervalOfStatsql(int storedbIntervalOfStatsql) {
		this.storedbIntervalOfStatsql = storedbIntervalOfStatsql;
	}

	public int getStoredbidOfStatsql() {
		return storedbidOfStatsql;
	}

	public void setStoredbidOfStatsql(int storedbidOfStatsql) {
		this.storedbidOfStatsql = storedbidOfStatsql;
	}

	/**
	 * Keyed by db id. Entries are only added or overwritten, never removed.
	 */
	public Map<Integer, ConnectRunImpl> runMap = new HashMap<Integer, ConnectRunImpl>();
	/**
	 * One connection attempt per run: it records timing and outcome on the DbResource and exposes
	 * finish and isConnect for the outer polling loops.
	 */
	class ConnectRunImpl implements Runnable {
		/**
		 * Starts true so that a new runner takes the submit branch in isConnecting and
		 * isNewConnecting.
		 */
		private boolean finish = true;
		DbResource dbResource = null;
		/**
		 * Kept after close so that removeAbandoned can still reach the process after the attempt,
		 * or while it is in progress.
		 */
		DbProcess dbProcess = null;
		/**
		 * Set at both the start and the end of run. The stuck-runner checks measure elapsed time
		 * from it.
		 */
		long lastConnectTime;
		String connectName = "ConnectRunImpl";
		/**
		 * Captured inside run so that interrupt targets the pool thread executing this attempt. It
		 * is null until run starts.
		 */
		Thread runner;
		public boolean isAlive(){ return runner!=null && runner.isAlive(); }
		public void interrupt(){ if(runner!=null) runner.interrupt(); }
		public boolean interrupted(){ return runner!=null && runner.isInterrupted(); }
		/**
		 * Returns false when no DbProcess has been obtained yet, for example before the first run.
		 */
		public boolean removeAbandoned(boolean flag){ 
			if(this.dbProcess!=null){
				this.dbProcess.removeAbandoned(flag);return true;
			}
			return false;
		}
		private boolean isConnect = false;
		
		public ConnectRunImpl(DbResource dbResource){
			this.dbResource = dbResource;
		}
		public void run() {
			// Recorded first so that an interrupt from a probing thread reaches this attempt.
			runner = Thread.currentThread();
			finish = false;
			lastConnectTime = System.currentTimeMillis();
			try{
				dbProcess =  DbmFactory.getDbDriver().getDbProcess(this.dbResource).getDbProcess();
				System.out.println(connectName+this.dbResource.getDbId()+"------connecting------"+new Date());
				this.dbResource.setInfo("connectBegin",System.currentTimeMillis());
				// Only the name prefix chooses the call, so setConnectName must run before the
				// runner is submitted.
				if(connectName.startsWith("NewConnectRunImpl")){
					dbProcess.newConnect();
				}else{
					dbProcess.connect();						// 打开一条新连接，并搁置一边
				}
				// Runs only after a successful connect.
				dbProcess.removeAbandoned(false);
				this.dbResource.setInfo("connectEnd",System.currentTimeMillis());
				System.out.println(connectName+this.dbResource.getDbId()+"--success--connected--"+new Date());
				this.isConnect = true;
		    }
			catch(SQLException e){
				// Same handling as isOldConnecting: "pool exhausted" in the error text triggers
				// removeAbandoned(true).
				if(e.toString()!=null&&e.toString().indexOf("pool exhausted")>-1){
					dbProcess.removeAbandoned(true);
				}
		    	System.out.println(connectName+this.dbResource.getDbId()+"--connect ----failed--"+new Date()+"---:"+e);
				this.dbResource.setInfo("connectErr", e.toString());
				this.isConnect = false;
			}finally{
		    	// The process is closed whether or not connect succeeded. A close failure turns a
		    	// success into isConnect=false.
		    	if(dbProcess!=null){
		    		try{
		    			dbProcess.close();
					} catch (SQLException e) {
				    	System.out.println(connectName+this.dbResource.getDbId()+"---close----failed--"+new Date()+"---:"+e);
				    	this.isConnect = false;
					}
		    	}
		    	// Set after isConnect in every path, so a poller that sees finish reads this
		    	// attempt's outcome. lastConnectTime then marks the end of the attempt.
		    	finish = true;
		    	lastConnectTime = System.currentTimeMillis();
		    }
		}
		
		
		/**
		 * The outer methods use these accessors, while run writes the field directly.
		 */
		public synchronized boolean isFinish() {
			return finish;
		}
		public synchronized void setFinish(boolean finish) {
			this.finish = finish;
		}

		public String getConnectName() {
			return connectName;
		}
		public void setConnectName(String connectName) {
			this.connectName = connectName;
		}
	}
}
