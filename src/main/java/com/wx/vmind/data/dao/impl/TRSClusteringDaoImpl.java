/*
 * Stores clustering tasks and their result rows in the main database, runs clustering jobs through
 * CKMClustering, and reads back clustering and hot-keyword XML result files.
 * clustering(ClusteringTask) first inserts a result row at TASK_RUNNING, builds search conditions
 * from the task and the user's context, submits the job, then polls and writes the outcome back to
 * that same row; getClusteringTaskResult(Page,int) later re-checks rows still left running. The
 * hot-keyword path pairs ClusteringHotKeyWord, which inserts a row under task id 1 and starts a
 * SearchHotspot job, with getHotKeyWordList, which refreshes pending rows, selects rows by time
 * and parses their XML into HotKeyWord trees. Clustering XML becomes a ClusteringResultXml tree
 * through getClusteringResultXml, and getClusteringResult pages through one node's document ids.
 */
package com.wx.vmind.data.dao.impl;

import com.eprobiti.trs.TRSException;
import com.calbedor.webra.beans.CKMClustering;
import com.calbedor.webra.beans.CKMServer;
import com.calbedor.webra.beans.ClusteringParam;
import com.calbedor.webra.beans.Features;
import com.calbedor.webra.beans.IDataResultCaller;
import com.calbedor.webra.beans.ISearchHotspot;
import com.calbedor.webra.beans.KeySearchDTO;
import com.calbedor.webra.beans.RecordUnit;
import com.calbedor.webra.beans.SearchHotspot;
import com.calbedor.webra.beans.TRSResultCallerFactory;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.util.ConvertUtils;
import com.wx.util.XmlUtils;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.data.business.ClusteringTaskManager;
import com.wx.vmind.data.dao.ClusteringDao;
import com.wx.vmind.data.domain.ClusteringResultXml;
import com.wx.vmind.data.domain.ClusteringTask;
import com.wx.vmind.data.domain.ClusteringTaskResult;
import com.wx.vmind.data.domain.HotKeyWord;
import com.wx.vmind.data.domain.SearchesPageData;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Database methods here use the inherited executeQuery, getCount, getEntityList, createEntity,
 * modifyEntity and executeUpdate, and each of those calls targets DbAppConfig.getMainDbId().
 */
public class TRSClusteringDaoImpl extends DbmDaoTemplate implements ClusteringDao {

	@Override
	public void kill(String processId) throws DaoException {
		
	}
	
	/**
	 * One static formatter renders the statistics range and execution time placed in the
	 * description text of result rows by clustering and ClusteringHotKeyWord.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
    "yyyy-MM-dd HH:mm:ss");

    /**
     * Values stored in a clustering result row's status column; clustering writes them as the job
     * progresses, and the paged result query re-checks only rows still holding TASK_RUNNING.
     */
    private static int TASK_SUB_ERR = -1; //任务提交失败

    private static int TASK_RUNNING = 0; //任务提交成功，已经运行

    private static int TASK_FINISH = 1; // 运行完毕

    private static int TASK_NO_EXIST = 2;  //运行任务不存在

    private static int TASK_FAILED = 3;  //运行已经失败
    
    private static int TASK_NO_PROTOCOL = 4; //任务接收类型为空
    
    private static int TASK_NO_DATASOURCE = 5; //任务数据源为空
    
    private static int TASK_NO_RESULT = 6; //接收到的任务结果为0
    
	
    /****************************** 聚类需要 *****************************/

    @Override
	public int clustering(ClusteringParam cp, CKMServer server) {
		return 0;
	}

	@Override
	public void delClustering(String id) {
		
	}

	@Override
	public int getClusteringStatus(String id) {
		return 0;
	}

	@Override
	public String getResultFilePath(String id) {
		// A fresh CKMClustering is created for each lookup; getClusteringResultXml reads this path
		// and returns null when no file exists there.
		CKMClustering c = new CKMClustering();
		return c.getResultFilePath(id);
	}

	/**
	 * The bound parameter must be a string in the yyyy-mm-dd HH24:MI:SS form; getClusteringTask()
	 * passes the current time, so only tasks whose endTime is still ahead and whose interval is
	 * nonzero are selected.
	 */
	private static final String TASKS = "select clusteringTaskId," +
			"usersId,clusteringName,queryCondition," +
			"clusteringResultHoldDay,clusteringRecordNum," +
			"createTime,beginTime," +
			"endTime,taskType," +
			"interval,nextTime," +
			"description from clusteringTask " +
			"where  endTime > to_date( ? ,'yyyy-mm-dd HH24:MI:SS')" +
			" and interval != 0";
        

    
    /**
     * Counts tasks with a given name; getExistClusteringTask treats any nonzero count as a
     * duplicate name.
     */
    public static final String EXIST_CLUSTERINGTASK_COUNT = 
        "select count(clusteringTaskId) from clusteringTask where clusteringname = ?";
    
    /**
     * Sizes the paged task list of getClusteringTask(Page,int) before the page itself is fetched.
     */
    private static final String TASK_COUNT = 
        "select count(clusteringTaskId) from clusteringTask where usersId = ?";

    /**
     * The correlated subquery gives each task row a resultCount with the number of its result
     * rows; ordering by id keeps page boundaries stable between requests.
     */
    private static final String TASK = "select t.clusteringTaskId, t.clusteringName, " +
    		"t.queryCondition, t.createTime, t.taskType, " +
    		"t.interval, t.nextTime, t.description," +
    		"(select count(*) from clusteringTaskResult r where r.clusteringTaskId = t.clusteringTaskId) resultCount " +
    		"from clusteringTask t where t.usersId = ? order by t.clusteringTaskId asc";
    
    /**
     * Counts every result row of one task, whatever its status, to size the paged result list.
     */
    private static final String RESULT_COUNT = "select count(clusteringTaskResultId) from clusteringTaskResult where clusteringTaskId = ? ";
    
    /**
     * Same columns as the paged query but without resultCount, returned unpaged by
     * getClusteringTaskList.
     */
    private static final String TASK_LIST = "select clusteringTaskId, clusteringName, queryCondition, createTime, " +
            "taskType, interval, nextTime, description from clusteringTask where usersId = ? " +
            " order by clusteringTaskId asc";
    
    
    /**
     * Unlike the list queries, this one also reads hold days, record count, begin and end times
     * and usersId for a single task.
     */
    private static final String CLUSTERINGTASK = "select clusteringTaskId,clusteringName," +
            "queryCondition,clusteringResultHoldDay,clusteringRecordNum,createTime,beginTime,endTime," +
            "taskType,interval,nextTime,description, usersId" +
            " from clusteringTask where clusteringTaskId = ?";
    
    
    /**
     * Joins the task's name and interval onto each of its result rows, oldest result id first.
     */
    private static final String CLUSTERINGTASKRESULT = "select ct.clusteringName,ct.interval," +
            "ctr.clusteringTaskResultId," +
            "ctr.clusteringTaskId,ctr.beginTime,ctr.endTime,ctr.status,ctr.description from clusteringTask ct," +
            "clusteringTaskResult ctr where ct.clusteringTaskId = ctr.clusteringTaskId" +
            " and ctr.clusteringTaskId = ? order by ctr.clusteringTaskResultId asc";
    
    
    /**
     * Restricts the join to rows with status 0, the TASK_RUNNING value, so
     * getClusteringTaskResult(int) can return the oldest still-running result.
     */
    private static final String CLUSTERING_TASKR_ESULT = "select ct.clusteringName,ct.interval," +
            "ctr.clusteringTaskResultId," +
            "ctr.clusteringTaskId,ctr.beginTime,ctr.endTime,ctr.status,ctr.description from clusteringTask ct," +
            "clusteringTaskResult ctr where ct.clusteringTaskId = ctr.clusteringTaskId" +
            " and ctr.clusteringTaskId = ? and ctr.status=0 order by ctr.clusteringTaskResultId asc";
    
    /**
     * Counts a task's rows at status 0; it both guards the running-row query and is the value of
     * getClusteringTaskResultCount.
     */
    private static final String RUNNING_RESULT_COUNT = 
        "select count(clusteringTaskResultId) from clusteringTaskResult where clusteringTaskId = ? and status=0";
    
    /**
     * Deletes task rows only; each batch entry binds one task id.
     */
    private static final String REMOVE_TASK = "delete from clusteringTask where clusteringTaskId = ?";
    
    /**
     * Deletes every result row belonging to a task id, leaving the task row itself in place.
     */
    private static final String REMOVE_TASK_AND_RESULT = "delete from clusteringTaskResult where clusteringTaskId = ?";
    
    /**
     * Deletes a single result row by its own id.
     */
    private static final String REMOVE_TASKRESULT = "delete from clusteringTaskResult where clusteringTaskResultId = ?";
    
    
    /**
     * 提交聚类统计任务并等待其完成
     * @param task
     * @throws Exception 
     */
    public int clustering(ClusteringTask task) throws Exception{  
    	
    		// The result row object is filled before anything can fail so that every early exit
    		// below records its outcome on a row that already exists in the database.
    		ClusteringTaskResult ctr = new ClusteringTaskResult();
    		ctr.setClusteringTaskId(task.getClusteringTaskId() + "");
    		
    		// The begin time and TASK_RUNNING status go into the row at insertion, so a job that
    		// is never followed to its end still shows as running to the paged result query.
    		ctr.setBeginTime(new Timestamp(System.currentTimeMillis()));
    		ctr.setStatus(TASK_RUNNING);
    		
			this.getLogger().debug(
					"--------------------------begin building UserContext,usersId:" + task.getUsersId());
			// usersId is parsed as an int here; a non-numeric value throws NumberFormatException
			// before any result row has been inserted.
			UserContext uc = VistaFactory
					.getUserContext(Integer.parseInt(task.getUsersId()), 8);
			
    		//获取开始统计时间
			Timestamp statBegin = getFixStartTime(task.getInterval(),
					"".equals(task.getBeginInterval())?"1":task.getBeginInterval());
    		//获取结束统计时间
			Timestamp statEnd = getFixEndTime(task.getInterval(),
					"".equals(task.getEndInterval())?"0":task.getEndInterval());
			// An empty beginInterval defaults to 1 and an empty endInterval to 0 before the range
			// is computed; the description then lists range, keyword, protocol names and category,
			// using the same filtered protocol ids that the search later receives.
			String des = BeanMessageUtil.getMessage("vmind.clustering.conditions.(statistical.range") + DATE_FORMAT.format(statBegin) 
			+ " － " + DATE_FORMAT.format(statEnd) +
			BeanMessageUtil.getMessage("vmind.;.keywords") + task.getKeyWord() + BeanMessageUtil.getMessage("vmind.;.protocol") + 
			this.getProtocolZName( uc.getFilteredUserProtocolIds( task.getProtocolTypeId() ) ) + 
			BeanMessageUtil.getMessage("vmind.;.classification.categories") + task.getCategory() + ")";
			// Over 500 characters the description is cut to its first 400 plus an ellipsis, so a
			// 620-character text is stored as 403 characters.
			if(des.length()>500)
				des = des.substring(0, 400) + "...";
    		ctr.setDescription(des);
    		
			// Inserting the row returns its generated id, and that id becomes the clustering job
			// id: every later CKMClustering status, error and path call is keyed by it.
			int id = this.createClusteringTaskResult(ctr);
			CKMClustering c = new CKMClustering();
			ClusteringParam cp = new ClusteringParam();
			cp.setId(id+"");
			cp.setBusiness("3");
			// The task's record number caps how many records the clustering job takes in.
			cp.setMaxcount(task.getClusteringRecordNum());
			
			// The template built from the user context carries the device ids that decide below
			// whether any data source exists.
			KeySearchDTO ks = VistaFactory.getKeySearchDTO(uc, "-1");
			// Protocol ids become semicolon-joined uppercase DATA_ names; an empty string here
			// means none of the task's protocols survived the user's filter.
			ks.setPrototype( this.getProtocolEName( uc.getFilteredUserProtocolIds( task.getProtocolTypeId() ) ) );
			
			// The search receives the range at day precision, so the hours and minutes of
			// statBegin and statEnd shown in the description are dropped from the actual query.
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
			String dc1 = format.format(statBegin);
			String dc2 = format.format(statEnd);
			ks.setDc1(dc1);
			ks.setDc2(dc2);
			ks.setCategory(task.getCategory());
			//test
			System.out.print(dc1 + "-" + dc2);
			//test
			ks.setState("1");
			// The task keyword is applied as the search filter, and the hold days tell the
			// clustering service how long to keep the result.
			ks.setFilter_keyWord(task.getKeyWord());
			cp.setKeepDay(task.getClusteringResultHoldDay());
			
//			无接收协议
			if ("".equals(ks.getPrototype())) {
				// Both precondition stops update the already inserted row and return 0, the same
				// value a finished job returns, so only the row's status tells a caller which
				// happened.
				ctr.setStatus( TASK_NO_PROTOCOL );
				this.modifyClusteringTaskResult(ctr);
				this.getLogger().debug("no protocol ! clustering("+ id + ") stopped!");
				return 0;
			}
//			 无数据源
			if ("-1".equals(ks.getDeviceIds())) {
				// A device id string of -1 is the value checked for a missing data source; the job
				// is never submitted in that case.
				ctr.setStatus( TASK_NO_DATASOURCE );
				this.modifyClusteringTaskResult(ctr);
				this.getLogger().debug("no dataSource ! clustering("+ id + ") stopped!");
				return 0;
			}
			
			this.getLogger().debug("waiting for CKMClustering.clustering:" + cp);
			// Submission returns 0 on acceptance; any other value marks the row TASK_SUB_ERR and
			// throws with the service's error text, leaving endTime empty.
			int result = c.clustering(cp,ks);
			this.getLogger().debug("CKMClustering.clustering back:" + result);
			
			if(result !=0){
				ctr.setStatus(TASK_SUB_ERR);//任务提交失败
				this.modifyClusteringTaskResult(ctr);
				this.getLogger().debug("CKMClustering.clustering submit error" + c.getClusteringError(id + ""));
				throw new Exception("clustering submit error(" + c.getClusteringError(id + "") + ")！" + result);
			}
			if(result==0){
				try {
					// min counts completed one-minute sleeps and rises only while the service
					// reports the job as running.
					int min = 0;
					// Polls once a minute. 0 marks the result finished. -1 marks it missing and
					// throws. -3 marks it failed or empty. -2 keeps waiting, but only up to 30
					// minutes; after that it returns 0 and leaves the row at TASK_RUNNING. The
					// paged result query later moves that row on. Any other code marks it failed.
					while(true){
						c.getResultFilePath(id+"");
						int s = c.getClusteringStatus(id+"");
						if(s==0){
							this.getLogger().debug("clustering (" + id + ") complete！cost "
									+ min + " minutes");
							ctr.setStatus(TASK_FINISH);//完成
							ctr.setEndTime(new Timestamp(System.currentTimeMillis()));
							this.modifyClusteringTaskResult(ctr);
							// s is 0 on this branch, so a completed job returns 0 like every other
							// non-throwing exit.
							return s;
						}else if(s==-1){
							ctr.setStatus(TASK_NO_EXIST);//任务不存在
							ctr.setEndTime(new Timestamp(System.currentTimeMillis()));
							this.modifyClusteringTaskResult(ctr);
							this.getLogger().debug("clustering error，can not find clustering("
											+ id + "): " + c.getClusteringError(id + ""));
							// TRSException leaves the method, because only InterruptedException is
							// caught around the loop.
							throw new TRSException("clustering not found！");
						}else if(s==-2){
							if (min == 0)
								this.getLogger().debug("clustering "+ id +" running!please wait...");
							// With min starting at 0 and rising after each sleep, this check is
							// met after 30 sleeps, about half an hour of waiting.
							if (min == 30) {
								/* 分析时间过长后 则不处理 直到分析完成后 返回 0 */
								this.getLogger().debug("clustering too long to wait! jump out there will result when finished...");
								return 0;
							}
							min++;
							Thread.sleep(60*1000);
						}else if(s==-3){
							// indexOf greater than 0 needs the marker to appear after the first
							// character of the error text; a text that starts with it falls to
							// TASK_FAILED instead of TASK_NO_RESULT.
							if(c.getClusteringError(id + "").indexOf("RESULT_NO_DATA") > 0
									|| c.getClusteringError(id + "").indexOf(BeanMessageUtil.getMessage("vmind.take.the.number.of.records.is.0")) > 0) {
								ctr.setStatus( TASK_NO_RESULT );//接收到的任务结果为0
							} else{
								ctr.setStatus(TASK_FAILED);//运行失败
							}
							ctr.setEndTime(new Timestamp(System.currentTimeMillis()));
							this.modifyClusteringTaskResult(ctr);
							this.getLogger().debug("clustering("
											+ id + ") complete，but failed:" + c.getClusteringError(id + "") + "！");
							return 0;
						}else{
							ctr.setStatus(TASK_FAILED);//运行失败
							ctr.setEndTime(new Timestamp(System.currentTimeMillis()));
							this.modifyClusteringTaskResult(ctr);
							this.getLogger().debug("clustering error ,return error: "
											+ c.getClusteringError(id + ""));
							return 0;
						}
					}
				} catch (InterruptedException e) {
					// An interrupted sleep prints the trace and falls through to return 0, with
					// the row still at TASK_RUNNING for the paged query to settle later.
					e.printStackTrace();
				}
			}
					
			return 0;		
    }
    
    /**
     * 取得所有任务
     * 
     * @throws DaoException
     */
    public List getClusteringTask()
            throws DaoException {
		// The current time is formatted to match the to_date pattern in TASKS, making it the
		// cutoff for tasks whose endTime has already passed.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime = format.format(new java.util.Date());
    	List list = this.executeQuery(
                DbAppConfig.getMainDbId(), 
                ClusteringTask.class, 
                TASKS, nowTime );
    	// 填充非数据库表中定义完查询条件QueryCondition
    	if(list != null &&list.size()>0){
			// Each task's stored queryCondition text is expanded into its search fields by
			// setSearchDTO, since those fields are not columns of the table.
			for(int i=0;i<list.size();i++){
				ClusteringTask ct = (ClusteringTask)list.get(i);
				String queryCondition = ct.getQueryCondition();
				ct.setSearchDTO(queryCondition);
			}
			
    		// Both branches return the same reference, so a null or empty query result reaches the
    		// caller unchanged.
    		return list;
    	}else{
    		return list;
    	}
    	
    }
    
    /**
     * Builds the single built-in hot-keyword task with id 0, the only id ClusteringHotKeyWord will
     * run; any exception while building it is swallowed and the list is left without it.
     */
    private void getHotTask(List list) {
    	try {
	    	ClusteringTask hotKey = new ClusteringTask();
	    	hotKey.setClusteringTaskId(0);
	    	// With interval 0, begin 3 and end 0 make the range run from three days before the
	    	// current minute to the current minute; run at 10:15:42 it spans 10:15:00 three days
	    	// earlier to 10:15:00 today.
	    	hotKey.setBeginInterval("3");
	    	hotKey.setEndInterval("0");
	    	hotKey.setBeginTime(new Timestamp(System.currentTimeMillis()));
	    	// Only the last factor carries the L suffix; the product before it, 315,360,000, still
	    	// fits in int, and the final multiplication by 1000L is done in long.
	    	hotKey.setEndTime(new Timestamp(System.currentTimeMillis()+10*365*24*60*60*1000L));
			//test
	    	this.getLogger().debug(BeanMessageUtil.getMessage("vmind.retrieve.the.default.task.list") + hotKey.getBeginTime() 
					+ " - " + hotKey.getEndTime());
			//test
	    	hotKey.setClusteringName(BeanMessageUtil.getMessage("vmind.default.billboard.query.task.not.be.deleted"));
	    	hotKey.setInterval(0);
	    	hotKey.setTaskType(1);
			// Record count and hold days come from configuration, defaulting to 100 and 60 when
			// the property is missing or empty; a non-numeric value throws into the empty catch
			// and no task is added.
			String top = TRSPropertyConfiger.getProperty( "HOTSPOT_RESULT_MAXTOP" );
			if (top == null || "".equals(top)) {
				top = "100";
			}
			String saveDay = TRSPropertyConfiger
					.getProperty("HOTSPOT_RESULT_MAXDAY");
			if (saveDay == null || "".equals(saveDay)) {
				saveDay = "60";
			}
			hotKey.setClusteringResultHoldDay(Integer.parseInt(saveDay));
			hotKey.setClusteringRecordNum(Integer.parseInt(top));
			hotKey.setQueryCondition("","","","3","0");
			list.add(hotKey);
    	} catch (Exception ex) {}
	}
    
	/**
	 * Each built-in task is handed, together with this DAO, to the ClusteringTaskManager
	 * singleton; if getHotTask failed, the list is empty and nothing is scheduled.
	 */
	public void executeHostTask() {
		System.out.println("Hot search programm is starting to run............................");

		List list = new ArrayList();
		this.getHotTask(list);
		if (list.size() > 0) {
			for(int i=0;i<list.size();i++){
				ClusteringTask ct = (ClusteringTask)list.get(i);
				
				ClusteringTaskManager.getInstance().addClusteringTask(this,ct);
			}	
		}
	}
	
    public long createClusteringTask(ClusteringTask ct)
    throws DaoException {
    	// The id returned is the one ct holds after createEntity; the search fields are rebuilt
    	// from queryCondition so the caller's object matches what was stored.
    	this.createEntity( DbAppConfig.getMainDbId(), ct );
    	ct.setSearchDTO(ct.getQueryCondition());

    	return ct.getClusteringTaskId();
    }
    
    
    /**
     * Any nonzero name count means a duplicate; a database error is printed and reported as false,
     * the same answer as no duplicate.
     */
    public boolean getExistClusteringTask(ClusteringTask ct){
    	int count = 0;
    	try {
			count = this.getCount(DbAppConfig.getMainDbId(),
					EXIST_CLUSTERINGTASK_COUNT, ct
							.getClusteringName());
			if (count != 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
    /**
     * clustering and ClusteringHotKeyWord both use the id returned here as the job id for the
     * external service.
     */
    public int createClusteringTaskResult(ClusteringTaskResult ctr)
			throws DaoException {
		this.createEntity( DbAppConfig.getMainDbId(), ctr );
		this.getLogger().debug("clusteringTaskResult created resultId is: "
						+ ctr.getClusteringTaskResultId());
		return ctr.getClusteringTaskResultId();
	}
    
    

	public PageData getClusteringTask(Page page, int usersId) throws DaoException {
		List list;
		// Counting first sets the page total and lets a zero count skip the paged query entirely.
		int rowCount = this.getCount( DbAppConfig.getMainDbId(), TASK_COUNT, usersId );
		page.setRowCount(rowCount);
		if ( rowCount == 0 ) {
            list = new ArrayList();
        }
		else{
			list = this.getEntityList( DbAppConfig.getMainDbId(), ClusteringTask.class,
					ClusteringTask.getTableName(), ClusteringTask.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(), TASK, usersId );
		}
		// The loop stops at the first task whose queryCondition is empty, so tasks after it on the
		// page keep their search fields unset.
		for(int i=0;i<list.size();i++){
			ClusteringTask ct = (ClusteringTask)list.get(i);
			String queryCondition = ct.getQueryCondition();
			if("".equals(queryCondition)||queryCondition==null)
				break;
			ct.setSearchDTO(queryCondition);	
		}
		return new PageData(page, list);
	}
	
	/**
	 * Unlike the other task readers, this one does not expand queryCondition into search fields.
	 */
	public List getClusteringTaskList(int usersId) throws DaoException{
		return this.executeQuery(DbAppConfig.getMainDbId(),
				ClusteringTask.class, TASK_LIST, usersId);
	}
	
	public ClusteringTask getClusteringTask(int id) throws DaoException{
		List list = this.executeQuery(DbAppConfig.getMainDbId(),
				ClusteringTask.class, CLUSTERINGTASK, id);
		// Returns null when no task has this id; otherwise the first row, with its search fields
		// filled.
		if(list!=null&&list.size()>0){
			ClusteringTask ct = (ClusteringTask)list.get(0);
			String queryCondition = ct.getQueryCondition();
			ct.setSearchDTO(queryCondition);	
			return ct;
		}else{		
			return null;
		}
	}
    
    public PageData getClusteringTaskResult(Page page, int id)
		throws DaoException {
		List list;
		
		// The task id is bound as a string for the count and the page query alike.
		int rowCount = this.getCount( DbAppConfig.getMainDbId(),
										RESULT_COUNT, id + "");
		page.setRowCount(rowCount);
		if ( rowCount == 0 ){
			list = new ArrayList();    
        }
		else
		{
			list = this.getEntityList(DbAppConfig.getMainDbId(), ClusteringTaskResult.class,
					ClusteringTaskResult.getTableName(),
					ClusteringTaskResult.getPrimaryName(), page.getPage(),
					page.getPageSize(), page.getRowCount(),
					CLUSTERINGTASKRESULT, id + "" );
			// The CKMClustering instance is created only if the page holds a running row, and is
			// then reused for the remaining rows.
			CKMClustering c = null;
			for(ClusteringTaskResult result:(List<ClusteringTaskResult>)list){	
				// Only rows still at TASK_RUNNING are re-checked, which is how a job that
				// clustering stopped waiting for after 30 minutes eventually gets its final
				// status.
				if(result.getStatus()==TASK_RUNNING){
					if(c==null)
						c = new CKMClustering();
					c.getResultFilePath(id+"");
					// Status is looked up by the result id, the same id that was given to
					// CKMClustering when the job was submitted.
					int s = c.getClusteringStatus(result.getClusteringTaskResultId()+"");
					if(s==0){
						result.setStatus(TASK_FINISH);
						result.setEndTime(new Timestamp(System.currentTimeMillis()));
						this.modifyClusteringTaskResult(result);
						this.getLogger().debug("clustering finished");
					}else if(s==-1){
						result.setStatus(TASK_NO_EXIST);
						result.setEndTime(new Timestamp(System.currentTimeMillis()));
						this.modifyClusteringTaskResult(result);
						this.getLogger().debug("clustering error，can not find clustering("
										+ result.getClusteringTaskResultId() + "): " + c.getClusteringError(result.getClusteringTaskResultId()+""));
					}else if(s==-2){
					}else if(s==-3){
						// A status of -2 leaves the row untouched for a later check; -3 is split
						// into TASK_NO_RESULT or TASK_FAILED by the same error-text test that
						// clustering uses.
						if(c.getClusteringError(result.getClusteringTaskResultId()+"").indexOf("RESULT_NO_DATA") > 0
								|| c.getClusteringError(result.getClusteringTaskResultId()+"").indexOf(BeanMessageUtil.getMessage("vmind.take.the.number.of.records.is.0")) > 0) {
							result.setStatus( TASK_NO_RESULT );//接收到的任务结果为0
						} else{
							result.setStatus( TASK_FAILED );//运行失败
						}
						result.setEndTime(new Timestamp(System.currentTimeMillis()));
						this.modifyClusteringTaskResult(result);
						this.getLogger().debug("clustering complete，but failed:"
										+ c.getClusteringError(result.getClusteringTaskResultId()+"") + "！"+ result.getClusteringTaskResultId());
					}else{
						result.setStatus( TASK_FAILED );//运行失败
						result.setEndTime(new Timestamp(System.currentTimeMillis()));
						this.modifyClusteringTaskResult(result);
						this.getLogger().debug("clustering error ,return error: "+
										c.getClusteringError(result.getClusteringTaskResultId()+""));
					}
				}
			}
			c = null;
		}
		// The list holds the same objects that were updated, so the page shows each re-checked row
		// with its new status and end time.
		return new PageData(page, list);
	}
    
    public ClusteringTaskResult getClusteringTaskResult(int id)
    throws DaoException {
    	List<ClusteringTaskResult> list;
    	
    	// Counts running rows first and skips the query when there are none; otherwise the first
    	// running row in id order, the oldest, is returned, and null when there is none.
    	int rowCount = this.getCount( DbAppConfig.getMainDbId(),
				RUNNING_RESULT_COUNT, id + "");
    	ClusteringTaskResult taskResult = null;
    	if ( rowCount == 0 ){
    		list = new ArrayList();    
    	}else{
    		list = this.executeQuery(DbAppConfig.getMainDbId(), ClusteringTaskResult.class,
    				CLUSTERING_TASKR_ESULT, id);		
    	}
    	if(list!=null&&list.size()>0){
			taskResult = list.get(0);
		}
    	return taskResult;
    }
    
    
    public int getClusteringTaskResultCount(int id)
    throws DaoException {
    	int rowCount = this.getCount( DbAppConfig.getMainDbId(),
				RUNNING_RESULT_COUNT, id + "");
    	return rowCount;
    }
    
    public void removeClusteringTask(List taskList)
			throws DaoException {
		// All ids go into one batch of REMOVE_TASK; the task's result rows are deleted only by the
		// separate REMOVE_TASK_AND_RESULT batch.
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_TASK);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for(int i = 0; i < taskList.size(); i ++)
		{
			updateParam.addBatch(taskList.get(i));
		}
		
		this.executeUpdate(updateParam);
	}
    
    public void removeClusteringTaskAndResult(List taskList) throws DaoException {
		// Deletes only the result rows of each listed task id; the task rows are removed through
		// removeClusteringTask.
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_TASK_AND_RESULT);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for(int i = 0; i < taskList.size(); i ++)
		{
			updateParam.addBatch(taskList.get(i));
		}
		
		this.executeUpdate(updateParam);
	}
    
    public void removeClusteringTaskResult(List taskresultList)
		throws DaoException {
		// Each element of the list is bound as one clusteringTaskResultId in a single batch.
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_TASKRESULT);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for(int i = 0; i < taskresultList.size(); i ++)
		{
			updateParam.addBatch(taskresultList.get(i));
		}
		
		this.executeUpdate(updateParam);
	}
    
    public void modifyClusteringTask(ClusteringTask task) throws DaoException {
		this.modifyEntity( DbAppConfig.getMainDbId(), task );
		// As in createClusteringTask, the search fields are rebuilt from queryCondition after the
		// update so the object matches the stored row.
		task.setSearchDTO(task.getQueryCondition());
	}
    
    public void modifyClusteringTaskResult(ClusteringTaskResult ctr) throws DaoException {
		this.modifyEntity( DbAppConfig.getMainDbId(), ctr );
	}
    
    /**
     * 根据协议Ids转换成中文字符串
     * @param protocolIds
     * @return
     */
    private String getProtocolZName(String protocolIds) {
    	// Empty, -1 or null ids yield the localized no-protocol text; the equals calls on literals
    	// return false for null, so the null test at the end is reached without an exception.
    	if ("".equals(protocolIds) || "-1".equals(protocolIds) || protocolIds == null) {
    		return BeanMessageUtil.getMessage("vmind.no.agreement.on.access");
    	}
    	StringBuffer sb = new StringBuffer("");
    	//　获取所有协议的中文名称
    	SystemConstants.getDescriptionByProtocol(UserContext.SYSTEM_MASS_DBID);
    	StringTokenizer st = new StringTokenizer(protocolIds, ",");
    	while(st != null && st.hasMoreTokens()){
    		String id = st.nextToken();
    		// Each comma-separated id is parsed as an int and looked up; unknown ids are skipped,
    		// a non-numeric id throws NumberFormatException, and every name found is followed by a
    		// semicolon.
    		Object cc = SystemConstants.getDescByProtocolId(UserContext.SYSTEM_MASS_DBID, Integer.parseInt(id));
    		if(cc != null){
    			String pp = cc + "";
    			sb.append(pp);
    			sb.append(";");
    		}
    	}
    	// Text over 1000 characters is cut to its first 900, so 1200 characters become 900.
    	return sb.toString().length()>1000 ? sb.toString().substring(0, 900) : sb.toString();
    }
    /**
     * 根据协议Ids转换成英文字符串
     * @param protocolIds
     * @return
     */
    private String getProtocolEName(String protocolIds) {
    	// Empty, -1 or null ids give an empty string, which clustering treats as having no
    	// protocol to search.
    	if ("".equals(protocolIds) || "-1".equals(protocolIds) || protocolIds == null) {
    		return "";
    	}
    	StringBuffer sb = new StringBuffer("");
    	//　获取所有协议的英文名
    	Map protocolMap = SystemConstants.getNamesByProtocol(UserContext.SYSTEM_MASS_DBID);
    	StringTokenizer st = new StringTokenizer(protocolIds, ",");
    	while(st != null && st.hasMoreTokens()){
    		String id = st.nextToken();
    		Object oo = protocolMap.get(id);
    		if(oo != null){
    			String pp = "data_" + oo;
    			sb.append(pp.toUpperCase());
    			sb.append(";");
    		}
    	}
    	return sb.toString();
    }

    /**
     * 根据统计频率获取统计起始或结束时间,int型字段interval:0为时，24为日，168为周，720为月
     * @param interval
     * @return
     */
    private Timestamp getStatTime(int interval,String statInterval) {
    	// For every interval, truncated or not, the day offset from statInterval is applied at the
    	// end, so interval 24 with 2 gives midnight two days ago; an interval outside the switch
    	// keeps the exact current time before the offset.
    	Calendar c = Calendar.getInstance();
    	int t = Integer.parseInt(statInterval);
    	// t - 2*t equals -t, so 3 becomes -3 and the calendar moves backwards.
    	t = t - 2*t;
    	switch(interval) {
    	case 0: //时
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
    		break;
    	case 24: //日
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		break;
    	case 168: //周
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		break;
    	case 720: //月
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		break;
    	}
    	c.add(Calendar.DAY_OF_MONTH, t);
    	return new Timestamp(c.getTimeInMillis());
    }
    /**
     * 根据统计频率获取统计起始时间,int型字段interval:0为时，24为日，168为周，720为月
     * @param interval
     * @return
     */
    private Timestamp getFixStartTime(int interval,String statInterval) {
    	// Only interval 0 uses statInterval; 24, 168 and 720 step back a fixed day, week or month
    	// from today's midnight, and any other interval returns the current time. parseInt still
    	// runs first, so a non-numeric statInterval throws even where it is unused.
    	Calendar c = Calendar.getInstance();
    	int t = Integer.parseInt(statInterval);
    	t = t - 2*t;
    	switch(interval) {
    	case 0: //时
    		//当前时间取整到分钟后按天数前推
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
    		// With statInterval 1, a call at 14:37:20 returns 14:37:00 one day earlier.
    		c.add(Calendar.DAY_OF_MONTH, t);
    		break;
    	case 24: //日
    		//当天00:00:00向前推一天
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		c.add(Calendar.DAY_OF_MONTH, -1);
    		break;
    	case 168: //周
    		//使当天时间00:00:00为第一天的结束时间算起向前推一个星期
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		c.add(Calendar.DAY_OF_MONTH, -7);
    		break;
    	case 720: //月
    		//当天00:00:00向前推一个月
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		c.add(Calendar.MONTH, -1);
    		break;
    	}
    	return new Timestamp(c.getTimeInMillis());
    }
    /**
     * 根据统计频率获取统计结束时间,int型字段interval:0为时，24为日，168为周，720为月
     * @param interval
     * @return
     */
    private Timestamp getFixEndTime(int interval,String statInterval) {
    	// Intervals 24, 168 and 720 all end at today's midnight, so the current day is never
    	// counted; with interval 24 run at 09:00, the range from getFixStartTime is midnight
    	// yesterday to midnight today.
    	Calendar c = Calendar.getInstance();
    	int t = Integer.parseInt(statInterval);
    	t = t - 2*t;
    	switch(interval) {
    	case 0: //时
    		//当前时间取整到分钟后按天数前推
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
    		c.add(Calendar.DAY_OF_MONTH, t);
    		break;
    	case 24: //日
    		//系统时间当天的00:00:00为结束时间
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		break;
    	case 168: //周
    		//系统时间当天的00:00:00
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		break;
    	case 720: //月
    		//使当天时间00:00:00为第一月的结束时间
    		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    		break;
    	}
    	return new Timestamp(c.getTimeInMillis());
    }

	@Override
	public <T> T callDao(T param, Object... objects) {
		return null;
	}
	
	/**
	 * Runs outside the server: initialises TRS configuration from a directory, loads today's
	 * hot-keyword time slices with type 2, and pivots them into one row per rank with one child
	 * per slice.
	 */
	public static void main(String[]args) throws Exception {
		TRSClusteringDaoImpl trsDao = new TRSClusteringDaoImpl();
		TRSPropertyConfiger
		.Init("e:/update/trs/");
		SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat(
        "yyyy-MM-dd");
		String today = DATE_FORMAT_DAY.format(new Date());
		String lastday = DATE_FORMAT_DAY.format(new Date());
		List subTimeList = new ArrayList();
		// Both bounds are the same date string, formatted without any time part.
		PageData pd = trsDao.getHotKeyWordList(lastday, today, "2");
		List<HotKeyWord> changeList = new ArrayList();
		Map map = new HashMap();
		// The first slice's topNum holds the largest word count of any slice, as set by
		// readHotKeyDocument and sumList.
		int maxTopNum = ((HotKeyWord)pd.getList().get(0)).getTopNum();
		for(int i=0;i<pd.getList().size();i++) {
			HotKeyWord subHot = (HotKeyWord)pd.getList().get(i);
			subTimeList.add(subHot.getBeginTime()+"-"+subHot.getEndTime());
			int topNum = subHot.getTimeHot().size();
			// map holds one pivot row per rank index j, and each slice appends its j-th word as a
			// child of that row.
			for(int j=0;j<topNum;j++){
				if(map.get(j)==null){
					HotKeyWord newHot = new HotKeyWord();
					newHot.setIndex(j+1);
					newHot.addChild((HotKeyWord)subHot.getTimeHot().get(j));
					changeList.add(newHot);
					map.put(new Integer(j), newHot);
				}else{
					HotKeyWord newHot = (HotKeyWord)map.get(j);
					newHot.addChild((HotKeyWord)subHot.getTimeHot().get(j));
				}
				//如果一天中有些时间有热关，有些时间无热关
				if(topNum<maxTopNum) {
					if(j==topNum-1) {
						for(int k=topNum;k<maxTopNum;k++){
							if(map.get(k)==null){
								HotKeyWord newHot = new HotKeyWord();
								newHot.setIndex(k+1);
								newHot.addChild(new HotKeyWord());
								changeList.add(newHot);
								map.put(new Integer(k), newHot);
							}else{
								HotKeyWord newHot = (HotKeyWord)map.get(k);
								newHot.addChild(new HotKeyWord());
							}
						}
					}
				}
			}
		}
		pd=new PageData(1,1000, changeList);
	}
    /****************************** 聚类统计结果需要 *****************************/

	//根据结果路径生成结果解析Map对象
	public List getClusteringResultXml(String resultId) throws Exception {
		// Returns null when the result file is missing; otherwise the list holds a single map
		// carrying the keys list and map.
		String localPath = this.getResultFilePath(resultId);
		File file = new File(localPath);
		if (file == null || !file.exists()) {
			return null;
		} else {
			Document document = XmlUtils.readDocument(localPath);
			List list = readDocument(document);
			return list;
		}
	}
	
	private List readDocument(Document document) {
		//保存Xml表语义的所有类别对象属性
		List<ClusteringResultXml> resultXmlList = new ArrayList();
		//保存所有类别对象<id,entity>
		Map<String,ClusteringResultXml> allEntityMap = new HashMap();
		// The namespace is replaced by the root's own so that child lookups match whatever
		// namespace the file declares.
		Namespace namespace = Namespace.getNamespace("");
		Element rootElement = document.getRootElement();//输出根节点
		namespace = rootElement.getNamespace();
		// Only cluscls elements directly under the root become level-one nodes; deeper ones are
		// reached through getChildElement.
		List clusclsList = rootElement.getChildren("cluscls", namespace);
		//遍历一级类别
		int count = clusclsList.size();
		for(int i=0;i<count;i++) {
			Element cluscls = (Element)clusclsList.get(i);
			//解析标签值
			ClusteringResultXml cEntity = new ClusteringResultXml();

			String index = cluscls.getChildText("index", namespace);
			//对索引值后移两位，与0进行区分
			index = String.valueOf(Integer.parseInt(index) + 2);
			// allEntityMap is keyed by this shifted index, and children store the same shifted
			// value as their parentIndex, so lookups by parent work through the map.
			cEntity.setIndex(index);
			
			String theme = cluscls.getChildText("theme", namespace);
			//根据协议标识返回对应协议的中文名称
			if (theme!=null && theme.startsWith("DATA_")) {
				// replaceAll removes every DATA_ occurrence and trim strips spaces before the
				// protocol description lookup; this translation is applied only to level-one
				// themes.
				theme = theme.replaceAll("DATA_", "").trim();
				cEntity.setTheme(SystemConstants.getDescriptionByProtocolName(theme));
			} else {
				cEntity.setTheme(cluscls.getChildText("theme", namespace));
			}
			
			cEntity.setLevelX(cluscls.getChildText("x", namespace));
			cEntity.setVerticalY(cluscls.getChildText("y", namespace));
			String centerId = cluscls.getChildText("center", namespace);
			//对聚类中心词id后移两位，与0进行区分
			centerId = String.valueOf(Integer.parseInt(centerId) + 2);
			cEntity.setCenterId(centerId);
			// Each cluscls must carry item and doclist children, which are dereferenced directly,
			// and item's value attribute supplies the document count.
			cEntity.setDocNum(ConvertUtils.toInt(cluscls.getChild("item", namespace).getAttributeValue("value", namespace)));
			//父级id为-1
			cEntity.setParentIndex("-1");
			//等级为1
			cEntity.setLevel("1");
			//获取docId数组值
			cEntity.setDocList(this.getDocListArr(cluscls.getChild("doclist", namespace),namespace));
			//指父子关系的id、父级都入缓存map<String,ClusteringResultXml>
			allEntityMap.put(cEntity.getIndex() + "", cEntity);
			//所有一级类别对象加入list
			resultXmlList.add(cEntity);
			// getChildren() with no name counts any child element, so this holds for every cluscls
			// with index or theme children; getChildElement simply returns when there is no
			// childcls.
			if(cluscls.getChildren().size()>0){
				getChildElement(cluscls,cEntity,cEntity.getIndex(),"1",namespace,allEntityMap);
			}
		}
		// The two views share the same objects: the list holds level-one nodes with children
		// attached through addChild, while the map reaches every node at any depth by shifted
		// index.
		Map resultMap = new HashMap();
		//resultMap多个返回，一个为树形展现List，一个为各id为key的map。<id,ClusteringResultXml>
		resultMap.put("list", resultXmlList);
		resultMap.put("map", allEntityMap);
		List resultList = new ArrayList();
		resultList.add(resultMap);
		return resultList;
	}
	
	/** 从doclist节点获取List<String[]>：第一个“-”前的部分、两个“-”之间的部分、由前13位换算的时间 */
	private List<String[]> getDocListArr(Element doclistElement,Namespace namespace) {
		//获取docId的列表对象
		List docIdList = doclistElement.getChildren("docID", namespace);
		List<String[]> list = new ArrayList();
		//根据doclist去读docId子节点
		if(docIdList != null) {
			// Only docID texts longer than 13 characters are kept; shorter ones are dropped, which
			// lowers the size of the returned list below the XML count.
			int count = docIdList.size();
			for(int i=0;i<count;i++){
				String[] s = new String[3];
				String docId = ((Element)docIdList.get(i)).getText();
				//docId前13位为毫秒时间
				if(docId != null && docId.length()>13){
					// The first 13 characters are read as epoch milliseconds and formatted as a
					// date-time in the default time zone.
					s[2] = docId.substring(0, 13);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
					long l= Long.parseLong(s[2]);
					s[2] = format.format(new Timestamp(l));
					// The id needs at least two hyphens: s[0] is the text before the first, s[1]
					// the text between the first and the last, so 1300000000000-ab-7 gives
					// 1300000000000 and ab.
					s[0] = docId.substring(0, docId.indexOf("-"));
					s[1] = docId.substring(docId.indexOf("-")+1, docId.lastIndexOf("-"));
					list.add(s);
				}
			}
			return list;
		}else{
			return list;
		}
	}
	/**
	 * Walks childcls/cluscls below element, attaching each node to fatherEntity and registering it
	 * in allEntityMap; level rises by one per depth, so children of a level-1 node get level 2.
	 */
	private void getChildElement(Element element,ClusteringResultXml fatherEntity,String parentIndex
			,String level,Namespace namespace, Map<String,ClusteringResultXml> allEntityMap) {
		Element rootElement = element.getChild("childcls", namespace);//输出根节点
		if(rootElement != null){
			List childList = rootElement.getChildren("cluscls", namespace);
			int count = childList.size();
			//下级元素等级
			String nextLevel = (Integer.parseInt(level)+1)+"";
			for(int i=0;i<count;i++) {
				Element cluscls = (Element)childList.get(i);
				//解析标签值
				ClusteringResultXml cEntity = new ClusteringResultXml();
				
				String index = cluscls.getChildText("index", namespace);
				//对索引值后移两位，与0进行区分
				index = String.valueOf(Integer.parseInt(index) + 2);
				cEntity.setIndex(index);
				
				// Child themes are stored as read, without the DATA_ translation applied at level
				// one.
				cEntity.setTheme(cluscls.getChildText("theme", namespace));
				cEntity.setLevelX(cluscls.getChildText("x", namespace));
				cEntity.setVerticalY(cluscls.getChildText("y", namespace));
				String centerId = cluscls.getChildText("center", namespace);
				//对聚类中心词id后移两位，与0进行区分
				centerId = String.valueOf(Integer.parseInt(centerId) + 2);
				cEntity.setCenterId(centerId);
				
				cEntity.setDocNum(ConvertUtils.toInt(cluscls.getChild("item", namespace).getAttributeValue("value", namespace)));
				cEntity.setParentIndex(parentIndex);
				cEntity.setLevel(nextLevel);
				cEntity.setDocList(this.getDocListArr(cluscls.getChild("doclist", namespace),namespace));
				// When the item count disagrees with the parsed doclist, the doclist size wins;
				// only child nodes get this correction, level-one nodes keep the item count.
				if(cEntity.getDocList() != null && cEntity.getDocNum() != cEntity.getDocList().size()){
					System.out.println("wrong number!");
					cEntity.setDocNum(cEntity.getDocList().size());
				}
				//指父子关系的id、父级都入缓存map<String,ClusteringResultXml>
				allEntityMap.put(cEntity.getIndex()+"",cEntity);
				//当前元素加入父元素的子列表中
				fatherEntity.addChild(cEntity);
				//检测是否有子节点
				if(cluscls.getChildren().size()>0)
					getChildElement(cluscls,cEntity,cEntity.getIndex(),nextLevel,namespace,allEntityMap);
			}
		}
	}
	
	public PageData getClusteringResult(String sysId, Page page,
			ClusteringResultXml resultXml) throws DaoException {
		// The node's docNum, not its doclist length, sets the page total.
		int rowCount = resultXml.getDocNum();
		page.setRowCount(rowCount);
		//如果docCount为零返回空list
		List<Features> list = new ArrayList();
		// A node with no documents returns an empty page without calling the search service.
		if (rowCount == 0) {
            list = new ArrayList();
            return new PageData(page, list);
        }
		int pageNum = page.getPage();
		int pageSize = page.getPageSize();
		IDataResultCaller caller = TRSResultCallerFactory.getTRSResultCaller("3");
		//获取List<String[]>：编号、中段、发布时间
		List<String[]> docList = resultXml.getDocList();
		try {
			//遍历结果集得到docId,docLink，获取每个docId所对应的docLink
			List<RecordUnit> recordList = new ArrayList();
			//获取页面所需doc的docid
			for(int row = (pageNum - 1) * pageSize;row < pageNum * pageSize && row < rowCount && row < docList.size();row ++) {
				String[] docId = docList.get(row);
				RecordUnit ru = new RecordUnit();
				// docId[0] is the text before the first hyphen and docId[2] the formatted publish
				// time from getDocListArr.
				ru.setDataid(docId[0]);
				//doc的发布时间
				ru.setBegintime(docId[2]);
				recordList.add(ru);
			}
			//根据发布时间排序
			Collections.sort(recordList, new FieldComparator("begintime"));
			//获取排序后的起始时间、截止时间
			String begTime = recordList.get(0).getBegintime();
			String endTime = recordList.get(recordList.size() -1).getBegintime();
			//list为条件docId和docLink的实体对象
			list = caller.outLine4Dataid(recordList, "DATA_ALL", begTime, endTime, 1, pageSize);
		} catch (Exception e) {
			System.out.print(e);
			e.printStackTrace();
			throw new DaoException(BeanMessageUtil.getMessage("vmind.error.for.more.information") + e );
		}
		//根据md5对list排序
		Collections.sort(list, new FieldComparator("md5"));
		// When the total fits in one page, it is replaced by the number of records actually
		// returned.
		if (rowCount < page.getPageSize()) {
			rowCount = list.size();
        }
		page.setRowCount(rowCount);
		SearchesPageData pd = new SearchesPageData(page, list);
		// Ceiling division: 23 rows at 10 per page give 2 plus 1, so 3 pages.
		int totalPage = rowCount / pageSize;
		if (rowCount % pageSize > 0) {
			totalPage++;
        }
	    pd.setTotalPage(totalPage);
		return pd;
	}
	
	/**
	 * 获取文档详细
	 */
    public Features getDetail(String sysid, String id, String dbid, String time,
            String isArchieve) throws DaoException {
        // The caller is chosen by sysid and receives the other arguments with an empty string in
        // fourth place; any failure, including from the factory, becomes a DaoException.
        try {
			//根据sysid获取检索接口
            IDataResultCaller caller = TRSResultCallerFactory.getTRSResultCaller(sysid);
            return caller.detail(id, dbid, time, "", isArchieve);
        } catch (Exception ex) {
            throw new DaoException("TRS Detail: ", ex);
        }
    }
    
    /**
     * Runs only for the built-in task with id 0 and returns 0 otherwise; the result row is filed
     * under task id 1, the id that updateHotStatus and getHotKeyWordList query.
     */
    public int ClusteringHotKeyWord(ClusteringTask task) throws Exception {
    	if(task.getClusteringTaskId()==0){
	    	ClusteringTaskResult ctr = new ClusteringTaskResult();
	    	ctr.setClusteringTaskId("1");
	    	ctr.setClusteringName(task.getClusteringName());
	    	//运行状态为正在运行
	    	ctr.setStatus(1);
	    	// beginInterval and endInterval go to parseInt here without the empty-string defaults
	    	// that clustering applies.
	    	Timestamp beginTime = getFixStartTime(task.getInterval(),task.getBeginInterval());
			Timestamp endTime = getFixEndTime(task.getInterval(),task.getEndInterval());
	    	// Task type 0 replaces the computed range with the task's own begin and end times and
	    	// fixes hold days at 30.
	    	if(task.getTaskType()==0){
				//直接使用任务设置的起止时间
	    		beginTime = task.getBeginTime();
				endTime = task.getEndTime();
				task.setClusteringResultHoldDay(30);
			}
			ctr.setBeginTime(beginTime);
			ctr.setEndTime(endTime);
			//根据起止时间的间隔设定统计粒度
			if(endTime.after(beginTime)){
				long time = endTime.getTime() - beginTime.getTime();
				long oneDay = 24*60*60*1000L;
				if(time<=oneDay){
					task.setInterval(4);
				}else if(time>oneDay && time<2L*oneDay){
					task.setInterval(8);
				}else
					task.setInterval(24);
			}
			String des = BeanMessageUtil.getMessage("vmind.search.list.(execution.time") + DATE_FORMAT.format(new Date()) + BeanMessageUtil.getMessage("vmind.;.statistics.range") + DATE_FORMAT.format(beginTime) 
			+ " － " + DATE_FORMAT.format(endTime) + ")";
			ctr.setDescription(des);
			this.getLogger().debug(des);
			// The row is inserted before the job starts so its generated id can name the hotspot
			// job.
			String id = this.createClusteringTaskResult(ctr) + "";
			
			ISearchHotspot hotspot = new SearchHotspot();
			// Times go to searchHotspot at hour precision, with the interval, record count and
			// hold days; its return value becomes this method's result.
			SimpleDateFormat formatHot = new SimpleDateFormat("yyyyMMddHH");
			
			this.getLogger().debug("hotspot taskId: " + id + " begTime :" + beginTime + " endTime " + endTime + " interval"
					+task.getInterval() + ",50,3,1,20");
			//test
			System.out.println("hotKeyWord  task :" + id + " begTime :" + beginTime + " endTime " + endTime );
			//test
			return hotspot.searchHotspot(id,"",formatHot.format(beginTime),formatHot.format(endTime),task.getInterval(),
					task.getClusteringRecordNum(),"3","1",task.getClusteringResultHoldDay());
    	}
    	return 0;
    }
    
    /**
     * 根据开始时间和结束时间搜索存储过的聚类统计结果
     * type 取出时间点为1，取出时间段为2
     * @param begin
     * @param end
     * @param type
     * @return
     * @throws Exception
     */
    public PageData getHotKeyWordList(String begin,String end,String type) throws Exception {
    	Page page = new Page();
    	List<HotKeyWord> list = new ArrayList();
    	// Pending rows are refreshed from the service first, so the statuses read below are
    	// current.
    	SearchHotspot hotspot = new SearchHotspot();
    	//先到服务器上去获取最新的期状态
    	this.updateHotStatus(hotspot);
    	//起始时间时间段内的聚类结果
    	List<ClusteringTaskResult> hotResultList = null;
    	//取具体时间点
    	if("1".equals(type)){
    		 // Type 1 reads rows lying strictly inside the range, newest id first; type 2 reads
    		 // rows overlapping it, latest end first.
    		 hotResultList = this.getHotTaskResult(begin,end,1);
    	//取时间段
    	}else if("2".equals(type)){
    		 hotResultList = this.getSumHotTaskResult(begin,end,1);
    	}
    	
    	// count tracks how many type 1 rows produced words; latestBegin starts at end and is
    	// narrowed by sumList as type 2 files are merged.
    	int count = 0;
    	String ms = "";
    	String latestBegin=end;
    	for(ClusteringTaskResult ctr : hotResultList){
    		String hotId = ctr.getClusteringTaskResultId() + "";
    		int status = ctr.getStatus();
    		// Rows that are calculating, failed, aborted or missing add a localized line to ms,
    		// returned as the page appendix, and contribute no words.
    		if (status==1){
    			ms += BeanMessageUtil.getMessage("vmind.ranking.tasks") + ctr.getBeginTime() + "-" + ctr.getEndTime() + BeanMessageUtil.getMessage("vmind.Is.calculated") +" ;\n";
    			continue;
    		}else if(status==2){
    			ms += BeanMessageUtil.getMessage("vmind.ranking.tasks") + ctr.getBeginTime() + "-" + ctr.getEndTime() + BeanMessageUtil.getMessage("vmind.calculate.error") + " ;\n";
    			continue;
    		}else if(status==3){
    			ms += BeanMessageUtil.getMessage("vmind.ranking.tasks") + ctr.getBeginTime() + "-" + ctr.getEndTime() + BeanMessageUtil.getMessage("vmind.Abort") +" ;\n";
    			continue;
    		}else if(status==-1){
    			ms += BeanMessageUtil.getMessage("vmind.ranking.tasks") + ctr.getBeginTime() + "-" + ctr.getEndTime() + BeanMessageUtil.getMessage("vmind.Does.not.exist.or.has.expired") + " ;\n";
    			continue;
    		}
			//取最后时间点的热关时若已能取到跳出
			if ("1".equals(type) && count > 0)
				continue;
			// For type 1 only the first row that yields words is used, the newest by id given the
			// query order; later rows are skipped before their files are read.
			String localPath = hotspot.getResultPath(hotId,Integer.parseInt(type));
			File file = new File(localPath);
			this.getLogger().debug("get hotKeyWordList path: " + localPath);
	    	if (file != null && file.exists()) {
	    		
		    	Document document=null;
		    	try {
					document = XmlUtils.readDocument(localPath);
				} catch (Exception e) {
					e.printStackTrace();
					// An unreadable file ends the whole call with an empty page, discarding words
					// already gathered and the status messages.
					return new PageData(1,100,new ArrayList());
				}
				List<HotKeyWord> subList = this.readHotKeyDocument(document);
				if("1".equals(type) && subList.size()>0){
					list.addAll(subList); 
					count++;
				}else if ("2".equals(type)){
					// sumList's returned begin time becomes the end bound for the next file, so
					// that file's slices starting at or after the last added begin are skipped.
					latestBegin = this.sumList(list,subList,begin,latestBegin);
				}
				this.getLogger().debug("get hotKeyWordList back: " +list);
	    	}
    	}
    	this.sortHotKeyList(list,type);
    	// All results go in one page of up to 1000 entries, with the status messages attached as
    	// its appendix.
    	PageData pd = new PageData(1,1000, list);
    	pd.setAppendix(ms);
		return pd;
    }
    
    /**
     * 根据类型标记热点词的上升、持续上升及新出现状态
     * @param list
     * @param type
     */
    private void sortHotKeyList(List<HotKeyWord> list,String type) {
    	// For type 2, adjacent slices in list order are compared: a word ranked higher than in the
    	// next slice is marked up, and keepUp if that next entry is itself up; a word absent from
    	// the next slice is marked new with 2.
    	if("2".equals(type)){
    		int length = list.size();
    		// Walking from the end means each next slice's up flags are already set when the slice
    		// before it is checked, which the keepUp test relies on; the last slice is never
    		// marked.
    		for (int i = length - 1; i>0 ; i--) {
    			List<HotKeyWord> firstHotList = list.get(i-1).getTimeHot();
    			List<HotKeyWord> nextHotList = list.get(i).getTimeHot();
    			//定义一个Map存储下一个时间段的热关与id的关系，以values为查找参考
    			Map<String, HotKeyWord> nextKeyMap = new HashMap<String, HotKeyWord>();
    			for(HotKeyWord nextHot : nextHotList){
    				nextKeyMap.put(nextHot.getKeyWord(), nextHot);
    			}
    			for(HotKeyWord firstHot : firstHotList){
    				if(nextKeyMap.get(firstHot.getKeyWord())!=null){
	    				if(firstHot.getIndex() < nextKeyMap.get(firstHot.getKeyWord()).getIndex()){
	    					firstHot.setUp(1);
	    					if(nextKeyMap.get(firstHot.getKeyWord()).isUp())
	    						firstHot.setKeepUp(1);
	    				}
    				}else{
    					firstHot.setNew(2);
    				}
    			}
    		}
    	}else if("1".equals(type)){
    		// For type 1, within each word's time list an entry is marked new with 2 when a tenth
    		// of its amount, by integer division, still exceeds the next entry's, so 250 against
    		// 20 gives 25 > 20.
    		int count = 0;
    		for(HotKeyWord hotspot:list){
    			count++;
    			int length = hotspot.getTimeHot().size();
	    		for(int i=length - 1;i>0;i--){
	    			if(((HotKeyWord) hotspot.getTimeHot().get(i-1)).getAmount()/10
		    				> ((HotKeyWord) hotspot.getTimeHot().get(i)).getAmount()){
		    			((HotKeyWord) hotspot.getTimeHot().get(i-1)).setNew(2);
		    		}
    			}
	    	}
    	}
    	
    }
    
    private String joinList(List<HotKeyWord> mainList,List<HotKeyWord> subList,String begin,String end) {
    	if(mainList.size()==0){
    		mainList.addAll(subList);
    		return end;
    	}else{
    		Timestamp beginTime = Timestamp.valueOf(begin);
    		Timestamp endTime = Timestamp.valueOf(end);
    		String latestBeginTime = end;
    		int i = 0;
    		for(HotKeyWord subHot:subList){
    			if((Timestamp.valueOf(subHot.getEndTimeStr()).after(endTime)&&
    					(Timestamp.valueOf(subHot.getBeginTimeStr()).after(endTime)
    					|| Timestamp.valueOf(subHot.getBeginTimeStr()).equals(endTime)))
    		 || !beginTime.after(Timestamp.valueOf(subHot.getBeginTimeStr()))
    		 || beginTime.after(Timestamp.valueOf(subHot.getEndTimeStr()))
    		 || beginTime.equals(Timestamp.valueOf(subHot.getEndTimeStr()))
    		 ){
    			}
    		}
    		return end;
    	}
    }
    
    /**
     * 将与所选时间段相关的热点时间段加入主list，并记录最大的TopNum
     * @param mainList
     * @param subList
     * @param begin
     * @param end
     * @return 最后加入的时间段的开始时间
     */
    private String sumList(List<HotKeyWord> mainList,List<HotKeyWord> subList,String begin,String end) {
    	// maxTop starts from the topNum stored on mainList's first element, which holds the
    	// largest slice size across files merged so far.
    	int maxTop = 0;
    	if(mainList.size() != 0) {
    		//确保主list（最终list）的topNum为最大值
    		maxTop = mainList.get(0).getTopNum();
    	}
		// begin and end, and every slice's begin and end strings, must be in Timestamp.valueOf
		// form, yyyy-mm-dd hh:mm:ss.
		Timestamp beginTime = Timestamp.valueOf(begin);
		Timestamp endTime = Timestamp.valueOf(end);
		String latestBeginTime = end;
		int i = 0;
    	for(HotKeyWord subHot:subList){
    		//跳过与所选时间段不相关的时间段
    		if((Timestamp.valueOf(subHot.getEndTimeStr()).after(endTime)&&
    				(Timestamp.valueOf(subHot.getBeginTimeStr()).after(endTime)
    				|| Timestamp.valueOf(subHot.getBeginTimeStr()).equals(endTime)))
    	 || (beginTime.after(Timestamp.valueOf(subHot.getBeginTimeStr()))
    			&& (beginTime.after(Timestamp.valueOf(subHot.getEndTimeStr()))
    			 || beginTime.equals(Timestamp.valueOf(subHot.getEndTimeStr())))) 
    	 ){
    			// A slice is skipped when it lies wholly at or after end, or wholly at or before
    			// begin; with 10:00 to 12:00, slices 12:00-13:00 and 09:00-10:00 are skipped while
    			// 11:00-13:00 is kept.
    			continue;
    		}
			//若无条件跳出则添加到主list
    		mainList.add(subHot);
			// The begin of the last kept slice is returned, or end when nothing was kept.
			latestBeginTime = subHot.getBeginTimeStr();
			//重新设定最大TopNum的序数
			if(subHot.getTimeHot().size()>maxTop){
				maxTop = subHot.getTimeHot().size();
				// The new maximum goes onto mainList's first element, which is subHot itself when
				// mainList started empty.
				mainList.get(0).setTopNum(maxTop);
			}
		}
		return latestBeginTime;
    }
    
    
    /**
     * 未使用，始终返回null
     * 
     * @param begin
     * @param end
     * @param taskId
     * @return
     * @throws DaoException
     */
    private List<ClusteringTaskResult> getTypeHotTaskResult(String begin, String end, int taskId)
    throws DaoException {
    	return null;
    }
    
    /**
     * 取在之间的时间段聚类统计结果
     * @param begin
     * @param end
     * @return
     * @throws DaoException
     */
    private List<ClusteringTaskResult> getSumHotTaskResult(String begin, String end, int taskId)
    throws DaoException {
    	// The nine parameters must follow this order: the first two clauses catch rows spanning
    	// begin or end, the third rows strictly inside, the fourth rows spanning the whole range;
    	// rows touching a bound exactly are not selected.
    	String sql = "select ct.clusteringTaskResultId,ct.clusteringTaskId,ct.beginTime,ct.endTime," +
    		    "ct.status,ct.description from clusteringtaskresult ct where " +
    		    "ct.clusteringtaskid = ? and (" +
    		    "(ct.begintime < to_date(? ,'yyyy-mm-dd HH24:MI:SS') and ct.endtime > to_date(? ,'yyyy-mm-dd HH24:MI:SS')) " +
    		    "or(ct.begintime < to_date(? ,'yyyy-mm-dd HH24:MI:SS') and ct.endtime > to_date(? ,'yyyy-mm-dd HH24:MI:SS')) " +
    		    "or(ct.begintime > to_date(? ,'yyyy-mm-dd HH24:MI:SS') and ct.endtime < to_date(? ,'yyyy-mm-dd HH24:MI:SS')) " +
    		    "or(ct.begintime < to_date(? ,'yyyy-mm-dd HH24:MI:SS') and ct.endtime > to_date(? ,'yyyy-mm-dd HH24:MI:SS')) " +
    		    " )order by ct.endtime desc" ;
    	List<ClusteringTaskResult> list = this.executeQuery(DbAppConfig.getMainDbId(), ClusteringTaskResult.class,
		sql, taskId+"",begin,begin,end,end,begin,end,begin,end);    	
    	return list;
    }
    
    /**
     * 取在之间的时间点上的统计结果
     * @param begin
     * @param end
     * @return
     * @throws DaoException
     */
    private List<ClusteringTaskResult> getHotTaskResult(String begin, String end, int taskId)
    throws DaoException {
    	// Selects rows lying strictly inside the range, newest result id first, so
    	// getHotKeyWordList meets the latest row before older ones.
    	String sql = "select ct.clusteringTaskResultId,ct.clusteringTaskId,ct.beginTime,ct.endTime," +
    		    "ct.status,ct.description from clusteringtaskresult ct where " +
    		    "ct.clusteringtaskid = ? and ct.begintime > to_date(? ,'yyyy-mm-dd HH24:MI:SS') and " +
    		    "ct.endtime < to_date(? ,'yyyy-mm-dd HH24:MI:SS') order by ct.clusteringtaskresultid desc";
    	List<ClusteringTaskResult> list = this.executeQuery(DbAppConfig.getMainDbId(), ClusteringTaskResult.class,
		sql, taskId+"",begin,end);    	
    	return list;
    }
    
    /**
     * Reads every column of a task's result rows at one status; updateHotStatus binds task 1 and
     * status 1.
     */
    public final String UPDATE_HOTSTATUS = 
    			"select * from  clusteringtaskresult ct " +
	    		"where ct.clusteringtaskid = ? and ct.status = ?";
    
    /**
     * 获取进行中的统计结果，使处于进行中的状态更新到当前（否者不能转变为已完成）
     * @param hotspot
     * @throws DaoException
     */
    private void updateHotStatus(SearchHotspot hotspot ) 
    throws DaoException {
    	// Each row of task 1 at status 1 takes whatever state SearchHotspot reports for its id and
    	// is written back, even when that state is unchanged.
    	List<ClusteringTaskResult> hotResultList = this.executeQuery(DbAppConfig.getMainDbId(), ClusteringTaskResult.class,
    			UPDATE_HOTSTATUS, "1",1);
    	for(ClusteringTaskResult ctr : hotResultList){
    		String hotId = ctr.getClusteringTaskResultId() + "";
			int status = hotspot.getState(hotId);
			ctr.setStatus(status);
			this.modifyClusteringTaskResult(ctr);
    	}
    }
    
    
    /**
     * 解析hotKeyWord生成的统计结果XML文件
     * @param document
     * @return
     */
    private List<HotKeyWord> readHotKeyDocument(Document document) {
		//保存Xml表语义(HotKeyWord父类对象表示的含义如：总的统计数值-搜索词，及此HotKeyWordXml实体表示的前or后排名变化)的所有类别对象属性
		List<HotKeyWord> hotKeyWordXmlList = new ArrayList();
		Map<String,ClusteringResultXml> allEntityMap = new HashMap();
		Namespace ns = Namespace.getNamespace("");
		
		Element rootElement = document.getRootElement();//输出根节点
		ns = rootElement.getNamespace();
		// Two layouts are accepted: hotspot children at the root give one entry per word with its
		// per-slice amounts, and subsection children give one entry per time slice with its words;
		// a root with neither yields an empty list.
		if(rootElement.getChildren("hotspot",ns)!=null && rootElement.getChildren("hotspot",ns).size()>0) {
		//取所有hotKeyWord的list
		List<Element> totalTopList = rootElement.getChildren("hotspot",ns);
		int topNum = totalTopList.size();
			for(int i=0;i < topNum;i++) {
				Element topHot = totalTopList.get(i);
				HotKeyWord hotKeyWord = new HotKeyWord();
				hotKeyWord.setEntityName(BeanMessageUtil.getMessage("vmind.Retrieve.the.total.ranking.and.search.terms.on.the.distribution.list.in.time"));
				hotKeyWord.setIndex(i+1);
				hotKeyWord.setKeyWord(ConvertUtils.toJsFormat(topHot.getChildText("word", ns)));
				//封装的总时间的所有时间内的全部数
				String total = topHot.getChild("count",ns).getChildText("total",ns);
				hotKeyWord.setTotal(Integer.parseInt(total));
				//取Top关键词的时间列表
				if(topHot.getChild("count",ns)!=null) {
					List<Element> timeHotList = topHot.getChild("count",ns).getChildren("subsection",ns);
					this.getTimeHot(timeHotList,hotKeyWord,ns);
				}
				//保存此HotKeyWord类对象属性
				hotKeyWordXmlList.add(hotKeyWord);
			}
			return hotKeyWordXmlList;
		}else if(rootElement.getChildren("subsection",ns)!=null && rootElement.getChildren("subsection",ns).size()>0) {
			List<Element> subTimeHotList = rootElement.getChildren("subsection",ns);
			//统计的Xml内的最大结果数
			int timeIndex = subTimeHotList.size();
			//topNum的最大值
			int topNum = 0;
			// Slices are read from last to first, so the list runs in reverse document order.
			for(int i = timeIndex - 1;i>=0;i--) {
				HotKeyWord hotKeyWord = new HotKeyWord();
				Element timeHot = subTimeHotList.get(i);
				hotKeyWord.setEntityName(BeanMessageUtil.getMessage("vmind.Time.of.the.search.word.rankings.statistics.and.search.terms"));
				hotKeyWord.setBeginTime(timeHot.getChildText("begin", ns));
				hotKeyWord.setEndTime(timeHot.getChildText("end", ns));
				//表示等级为统计时间点第一级列
				hotKeyWord.setLevel(1);
				if(timeHot.getChild("hotspot",ns)!=null){
					List<Element> timeHotList = timeHot.getChildren("hotspot",ns);
					//记录每个时间点的列表总数中的最大值
					if(timeHotList!=null && timeHotList.size()>topNum)
						topNum = timeHotList.size();
					this.getTimeKeyHot(timeHotList,hotKeyWord,ns);
				}else{//如果此时间点无搜索词列表则加一个“此时间点无关键词”
					// A slice without words still gets one placeholder child with an empty word
					// and amount 0, keeping its place in the list without raising topNum.
					HotKeyWord keyWordHot = new HotKeyWord();
					keyWordHot.setKeyWord("");
					keyWordHot.setAmount(0);
					keyWordHot.setLevel(2);
					keyWordHot.setEntityName(BeanMessageUtil.getMessage("vmind.period.of.time.with.no.search.terms"));
					keyWordHot.setIndex(1);
					hotKeyWord.addChild(keyWordHot);
				}
				//保存此HotKeyWord类对象属性
				hotKeyWordXmlList.add(hotKeyWord);
			}
			//hotKeyWordXmlList的第一个对象的TopNum表示各时间点中最多的热点数
			if(hotKeyWordXmlList.size()>0){
				// Only the first entry carries topNum, the largest word count in any slice;
				// sumList and main read it from element 0.
				hotKeyWordXmlList.get(0).setTopNum(topNum);
			}
			return hotKeyWordXmlList;
		}else{
			return hotKeyWordXmlList;
		}
	}

	/**
     * 从hostspot节点获取该热关下的时间列表中的每一时间位置的值
     * @param timeHotList
     * @param hotKeyWord
     * @param ns
     */
    private void getTimeHot(List<Element> timeHotList,HotKeyWord hotKeyWord,Namespace ns) {
    	// Slices are added as children in reverse document order; up is set when the last amount
    	// exceeds the one before, keepUp when that one also exceeds its predecessor, so 5, 8, 12
    	// sets both while 9, 8, 12 sets only up.
    	if(timeHotList!=null){
    		int timeNum = timeHotList.size();
    		for(int i=timeNum-1;i>=0;i--){
				HotKeyWord subTimeHot = new HotKeyWord();
    			subTimeHot.setBeginTime(timeHotList.get(i).getChildText("begin", ns));
				subTimeHot.setEndTime(timeHotList.get(i).getChildText("end", ns));
				subTimeHot.setAmount(Integer.parseInt(timeHotList.get(i).getChildText("amount", ns)));
				subTimeHot.setLevel(2);
				subTimeHot.setEntityName(BeanMessageUtil.getMessage("vmind.main.search.terms.in.a.time.period.to.retrieve.the.number.of"));
				hotKeyWord.addChild(subTimeHot);
			}
    		//状态检测,后１个向上,至少有2个值
    		if(timeNum>=2 && Integer.parseInt(timeHotList.get(timeNum-1).getChildText("amount", ns))>
    			Integer.parseInt(timeHotList.get(timeNum-2).getChildText("amount", ns))){
    				hotKeyWord.setUp(1);
    				if(timeNum>=3 && Integer.parseInt(timeHotList.get(timeNum-2).getChildText("amount", ns))>
    			Integer.parseInt(timeHotList.get(timeNum-3).getChildText("amount", ns))){
    				hotKeyWord.setKeepUp(1);
    			}
    		}
		}
	}
    
    /**
     * 将时间段内的热点搜索词作为子项加入该时间段
     * @param timeHotList
     * @param hotKeyWord
     * @param ns
     */
    private void getTimeKeyHot(List<Element> timeHotList,HotKeyWord hotKeyWord,Namespace ns){
    	// Words keep document order, and each gets index i+1 as its rank, which sortHotKeyList
    	// compares across slices.
    	if(timeHotList!=null){
    		for(int i = 0; i<timeHotList.size() ; i++){
    			//把keyWord做为HotKeyWord的子类
				HotKeyWord keyWordHot = new HotKeyWord();
				keyWordHot.setKeyWord(timeHotList.get(i).getChildText("word", ns));
				keyWordHot.setAmount(Integer.parseInt(timeHotList.get(i).getChildText("count", ns)));
				keyWordHot.setLevel(2);
				keyWordHot.setEntityName(BeanMessageUtil.getMessage("vmind.top.search.terms.period.of.time"));
				keyWordHot.setIndex(i+1);
				hotKeyWord.addChild(keyWordHot);
    		}
		}
    }
    
    
}
