/*
 * Serves alarm data to the front end by turning per-object count rows into grouped grid entries
 * with comma-joined protocol and type lists, paging alarm data through a memory cache keyed by the
 * query, and folding per-clue alarm rows into per-case messages. Every grouping method compares
 * each row with the one before it, emits an entry when the key changes, and fills the final entry
 * from the last row, so input must arrive ordered by the grouping key. getAlarmMsg feeds
 * getCasesAlarm, which sorts by case name itself before grouping. Task messages go through the
 * alarm DAO, and the two mark-as-read methods run inside a begin, commit, end transaction
 * sequence.
 */
package com.wx.vmind.data.business.impl;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.dao.ClueDao;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.AlarmDataService;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.business.DataServiceTemplate;
import com.wx.vmind.data.dao.AlarmDataDao;
import com.wx.vmind.data.dao.DataDao;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.data.domain.PageAlarmEx;
import com.wx.vmind.system.business.TaskMsgCenterService;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.GlobalTaskMsg;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @label 业务数据服务接口
 * 
 */
public class AlarmDataServiceImpl extends DataServiceTemplate implements AlarmDataService,TaskMsgCenterService {

	/* label 报警数据信息的Dao */
	public AlarmDataDao alarmDataDao = null;
	/* label 日志Dao */
	private LogDao logDao = null;
	
	public void setAlarmDataDao(AlarmDataDao alarmDataDao) {
		this.alarmDataDao = alarmDataDao;
	}
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	/* label 线索 */
	private ClueDao clueDao=null;
	@Override
	public void setClueDao(ClueDao clueDao) {
		this.clueDao = clueDao;
	}
	/* label 数据 */
	private DataDao dataDao=null;
	public void setDataDao(DataDao dataDao) {
		this.dataDao = dataDao;
	}
	/**
	 * Supplies the user's alarm clues in getAlarmMsg, so it must be set through its setter before
	 * that method is called.
	 */
	private DataService dataService=null;
	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}
	
	/** 
	 * @Label 将默认的计数结果转化成vmind前台报警网格数据格式  
	 * @参数类型 @param dataCountList 数据计数结果
	 * @返回类型 @return List
	 */
    public List getDataCountList(List dataCountList) throws Exception {
    	// Groups rows by objectId, but only adjacent rows are compared, so the input must already
    	// be ordered by objectId. An empty list returns an empty list, and a one-row list is
    	// handled before the loop.
    	List<ObjectStat> rtnList = new ArrayList<ObjectStat>();
    	// The buffers hold comma-terminated values for the group being built. The membership tests
    	// wrap the search term in commas so a short value cannot match inside a longer one: with
    	// ids "10,11," the test searches ",10,11," for ",1," and finds nothing, so 1 is appended.
    	StringBuffer ids = new StringBuffer();
    	StringBuffer names = new StringBuffer();
    	StringBuffer typeIds = new StringBuffer();
    	StringBuffer typeNames = new StringBuffer();
    	ObjectStat stat = new ObjectStat();
    	// With a single row, the values are copied as they are, with no trailing comma, so no
    	// trimming is needed. The loop below starts at 1 and does not run.
    	if(dataCountList.size()==1) {
    		ObjectStat stat1 = (ObjectStat)dataCountList.get(0);
    		stat.setObjectId(stat1.getObjectId());
    		stat.setObjectName(stat1.getObjectName());
    		stat.setProtocolTypeIds(typeIds.append(stat1.getProtocolTypeId()).toString());
    		stat.setProtocolTypeNames(typeNames.append(stat1.getProtocolTypeName()).toString());
    		stat.setProtocolIds(ids.append(stat1.getProtocolId()).toString());
    		stat.setProtocolNames(names.append(stat1.getProtocolName()).toString());
    		rtnList.add(stat);
    	}
    	for(int i=1; i < dataCountList.size(); i++) {
    		ObjectStat stat1 = (ObjectStat)dataCountList.get(i-1);
    		ObjectStat stat2 = (ObjectStat)dataCountList.get(i);
    		// stat1 is the last row of the group that just ended. Its values are added only if
    		// they are not already listed, the trailing comma is cut, and the entry is emitted. A
    		// fresh stat and cleared buffers then start the next group.
    		if(stat1.getObjectId() != stat2.getObjectId()) {
    			stat.setObjectId(stat1.getObjectId());
    			stat.setObjectName(stat1.getObjectName());
    			if(("," + ids).indexOf("," + stat1.getProtocolId()+",")==-1){
    				ids.append(stat1.getProtocolId()).append(",");
    			}
    			if(("," + names).indexOf("," + stat1.getProtocolName()+",")==-1){
    				names.append(stat1.getProtocolName()).append(",");
    			}
    			if(("," + typeIds).indexOf("," + stat1.getProtocolTypeId()+",")==-1){
    				typeIds.append(stat1.getProtocolTypeId()).append(",");
    			}
    			if(("," + typeNames).indexOf("," + stat1.getProtocolTypeName()+",")==-1){
    				typeNames.append(stat1.getProtocolTypeName()).append(",");
    			}
    			// substring(0, length-1) drops the final comma. The buffer cannot be empty here,
    			// because stat1's value was either just appended or already present.
    			stat.setProtocolTypeIds(typeIds.toString().substring(0,typeIds.toString().length()-1));
    			stat.setProtocolTypeNames(typeNames.toString().substring(0,typeNames.toString().length()-1));
    			stat.setProtocolIds(ids.toString().substring(0,ids.toString().length()-1));
    			stat.setProtocolNames(names.toString().substring(0,names.toString().length()-1));
    			rtnList.add(stat);
    			stat = new ObjectStat();
    			ids.setLength(0);
    			names.setLength(0);
    			typeIds.setLength(0);
    			typeNames.setLength(0);
    		}else{
    			// While the object continues, the earlier row's values are appended with a
    			// trailing comma. The group's last row is merged either by the boundary branch or
    			// by the last-row block.
    			ids.append(stat1.getProtocolId()).append(",");
    			names.append(stat1.getProtocolName()).append(",");
    			typeIds.append(stat1.getProtocolTypeId()).append(",");
    			typeNames.append(stat1.getProtocolTypeName()).append(",");
    		}
    		// stat2 is the final row, so its values are merged into whatever group is open: the
    		// continuing one, or a new one just reset at a boundary. For rows (obj 1, p 10), (obj
    		// 1, p 11), (obj 2, p 10): i=1 gives ids "10,"; i=2 emits obj 1 with "10,11"; this
    		// block then emits obj 2 with "10".
    		if(i==dataCountList.size()-1){
    			stat.setObjectId(stat2.getObjectId());
    			stat.setObjectName(stat2.getObjectName());
    			if(("," + ids).indexOf("," + stat2.getProtocolId()+",")==-1){
    				ids.append(stat2.getProtocolId()).append(",");
    			}
    			if(("," + names).indexOf("," + stat2.getProtocolName()+",")==-1){
    				names.append(stat2.getProtocolName()).append(",");
    			}
    			if(("," + typeIds).indexOf("," + stat2.getProtocolTypeId()+",")==-1){
    				typeIds.append(stat2.getProtocolTypeId()).append(",");
    			}
    			if(("," + typeNames).indexOf("," + stat2.getProtocolTypeName()+",")==-1){
    				typeNames.append(stat2.getProtocolTypeName()).append(",");
    			}
    			stat.setProtocolTypeIds(typeIds.toString().substring(0,typeIds.toString().length()-1));
    			stat.setProtocolTypeNames(typeNames.toString().substring(0,typeNames.toString().length()-1));
    			stat.setProtocolIds(ids.toString().substring(0,ids.toString().length()-1));
    			stat.setProtocolNames(names.toString().substring(0,names.toString().length()-1));
    			rtnList.add(stat);
    		}
    	}
    	
    	return rtnList;
    }
    
    /** 
	 * @Label 将默认的计数结果转化成vmind前台报警网格数据格式  
	 * @参数类型 @param dataCountList 数据计数结果
	 * @返回类型 @return List
	 */
    @Override
    public List getDataCountProtocolList(List dataCountList) throws Exception {
    	// Same adjacent-row grouping, but keyed on the pair of objectId and protocolTypeId. Each
    	// entry carries one type id and name, and only protocol ids and names are joined.
    	List<ObjectStat> rtnList = new ArrayList<ObjectStat>();
    	StringBuffer ids = new StringBuffer();
    	StringBuffer names = new StringBuffer();
    	StringBuffer typeIds = new StringBuffer();
    	StringBuffer typeNames = new StringBuffer();
    	ObjectStat stat = new ObjectStat();
    	// For a single row, the type id and name go into the single-value setters, and the
    	// protocol id and name are copied without a comma.
    	if(dataCountList.size()==1) {
    		ObjectStat stat1 = (ObjectStat)dataCountList.get(0);
    		stat.setObjectId(stat1.getObjectId());
			stat.setObjectName(stat1.getObjectName());
			stat.setProtocolTypeId(stat1.getProtocolTypeId());
			stat.setProtocolTypeName(stat1.getProtocolTypeName());
			ids.append(stat1.getProtocolId());
			names.append(stat1.getProtocolName());
			stat.setProtocolIds(ids.toString());
			stat.setProtocolNames(names.toString());
			rtnList.add(stat);
    	}
    	
    	for(int i=1; i < dataCountList.size(); i++) {
    		ObjectStat stat1 = (ObjectStat)dataCountList.get(i-1);
    		ObjectStat stat2 = (ObjectStat)dataCountList.get(i);
    		// A new entry starts when either objectId or protocolTypeId changes between
    		// adjacent rows.
    		if(stat1.getObjectId() != stat2.getObjectId() || stat1.getProtocolTypeId()!=stat2.getProtocolTypeId()) {
    			// The type id and name are constant within a group, so they are taken straight
    			// from stat1 instead of being accumulated.
    			stat.setObjectId(stat1.getObjectId());
    			stat.setObjectName(stat1.getObjectName());
    			stat.setProtocolTypeId(stat1.getProtocolTypeId());
    			stat.setProtocolTypeName(stat1.getProtocolTypeName());
    			if(("," + ids).indexOf("," + stat1.getProtocolId()+",")==-1){
    				ids.append(stat1.getProtocolId()).append(",");
    			}
    			if(("," + names).indexOf("," + stat1.getProtocolName()+",")==-1){
    				names.append(stat1.getProtocolName()).append(",");
    			}
    			
    			stat.setProtocolIds(ids.toString().substring(0,ids.toString().length()-1));
    			stat.setProtocolNames(names.toString().substring(0,names.toString().length()-1));
    			rtnList.add(stat);
    			stat = new ObjectStat();
    			ids.setLength(0);
    			names.setLength(0);
    		}else{
    			ids.append(stat1.getProtocolId()).append(",");
    			names.append(stat1.getProtocolName()).append(",");
    		}
    		// stat2's protocol id and name are appended without the membership test before the
    		// trailing comma is cut. For (obj 1, type 2, p 5), (obj 1, type 2, p 6), (obj 1, type
    		// 3, p 5): i=1 gives "5,"; i=2 emits (1, 2) with "5,6"; this block emits (1, 3) with
    		// "5".
    		if(i==dataCountList.size()-1){
    			stat.setObjectId(stat2.getObjectId());
    			stat.setObjectName(stat2.getObjectName());
    			stat.setProtocolTypeId(stat2.getProtocolTypeId());
    			stat.setProtocolTypeName(stat2.getProtocolTypeName());
    			
    				ids.append(stat2.getProtocolId()).append(",");
    		
    			
    				names.append(stat2.getProtocolName()).append(",");
    		
    			
    			stat.setProtocolIds(ids.toString().substring(0,ids.toString().length()-1));
    			stat.setProtocolNames(names.toString().substring(0,names.toString().length()-1));
    			rtnList.add(stat);
    		}
    	}
    	
    	return rtnList;
    }
    
    /** 
	 * @Label 将默认的计数结果转化成vmind前台报警网格数据格式  
	 * @参数类型 @param dataCountList 数据计数结果
	 * @返回类型 @return List
	 */
    @Override
    public List getDataCountCasesList(List dataCountList) throws Exception {
    	// Groups by objectId alone and collects only protocol type ids and names, leaving protocol
    	// ids and names unset.
    	List<ObjectStat> rtnList = new ArrayList<ObjectStat>();
    	StringBuffer typeIds = new StringBuffer();
    	StringBuffer typeNames = new StringBuffer();
    	ObjectStat stat = new ObjectStat();
    	// One row is copied without commas. The loop is skipped, and an empty list returns an
    	// empty list.
    	if(dataCountList.size()==1){
    		 ObjectStat stat1 = (ObjectStat)dataCountList.get(0);
    		stat.setObjectId(stat1.getObjectId());
				stat.setObjectName(stat1.getObjectName());
				typeIds.append(stat1.getProtocolTypeId());
    				typeNames.append(stat1.getProtocolTypeName());
    			stat.setProtocolTypeIds(typeIds.toString());
    			stat.setProtocolTypeNames(typeNames.toString());
    			rtnList.add(stat);
    	}
    	for(int i=1; i < dataCountList.size(); i++) {
    		 ObjectStat stat1 = (ObjectStat)dataCountList.get(i-1);
    		 ObjectStat stat2 = (ObjectStat)dataCountList.get(i);
    		if(stat1.getObjectId() != stat2.getObjectId()) {
    			stat.setObjectId(stat1.getObjectId());
    			stat.setObjectName(stat1.getObjectName());
    			if(("," + typeIds).indexOf("," + stat1.getProtocolTypeId()+",")==-1){
    				typeIds.append(stat1.getProtocolTypeId()).append(",");
    			}
    			if(("," + typeNames).indexOf("," + stat1.getProtocolTypeName()+",")==-1){
    				typeNames.append(stat1.getProtocolTypeName()).append(",");
    			}
    			stat.setProtocolTypeIds(typeIds.toString().substring(0,typeIds.toString().length()-1));
    			stat.setProtocolTypeNames(typeNames.toString().substring(0,typeNames.toString().length()-1));
    			rtnList.add(stat);
    			stat = new ObjectStat();
    			typeIds.setLength(0);
    			typeNames.setLength(0);
    		}else{
    			// Unlike in getDataCountList, the continuing branch also tests membership, so each
    			// type appears once per object. For (1, t3), (1, t3), (1, t4): i=1 gives "3,"; i=2
    			// skips the repeated 3; the last-row block adds 4, and the result is "3,4".
    			if(("," + typeIds).indexOf("," + stat1.getProtocolTypeId()+",")==-1){
    				typeIds.append(stat1.getProtocolTypeId()).append(",");
    			}
    			if(("," + typeNames).indexOf("," + stat1.getProtocolTypeName()+",")==-1){
    				typeNames.append(stat1.getProtocolTypeName()).append(",");
    			}
    			    			
    		}
    		if(i==dataCountList.size()-1){
    			stat.setObjectId(stat2.getObjectId());
    			stat.setObjectName(stat2.getObjectName());
    			if(("," + typeIds).indexOf("," + stat2.getProtocolTypeId()+",")==-1){
    				typeIds.append(stat2.getProtocolTypeId()).append(",");
    			}
    			if(("," + typeNames).indexOf("," + stat2.getProtocolTypeName()+",")==-1){
    				typeNames.append(stat2.getProtocolTypeName()).append(",");
    			}
    			
    				stat.setProtocolTypeIds(typeIds.toString().substring(0,typeIds.toString().length()-1));
    		
    			
    				stat.setProtocolTypeNames(typeNames.toString().substring(0,typeNames.toString().length()-1));
    		
    			
    			rtnList.add(stat);
    		}
    	}
    	
    	return rtnList;
    }
    
    /** 
	 * @Label 定位线索数组
	 * @参数类型 @param uc
	 *                   当前用户
	 * @参数类型 @param dataCountList
	 *                   数据计数结果
	 * @返回类型 @return int[] 线索数组
	 */
    private int[] getClueArray(UserContext uc,List dataCountList) {
    	return null;
	}
    
	/** 
	 * @Label 根据条件获取数据列表  
	 * @参数类型 @param uc 当前用户
	 * @参数类型 @param dataQuery 数据查询条件
	 * @参数类型 @param page 分页
	 * @参数类型 @param dataCountList 数据计数
	 * @返回类型 @return PageData
	 */
	@Override
	public PageData getDataList(UserContext uc,DataQuery dataQuery, Page page,List dataCountList) throws Exception{
		List dataList = new ArrayList();
		
        // The memory cache from CacheFactory holds both the count rows under the alarm key and the
        // per-query result map under the query key.
        Cache cache = CacheFactory.createMemoryCache();
        dataQuery.setClueIdArr(this.getClueArray(uc,dataCountList));

		
		Map keyMap = new HashMap();
		// Everything below depends on the alarm count rows already being cached. Without them, the
		// method skips the DAO entirely and returns PageData.DEFAULT.
		if(cache.exist(dataQuery.getAlarmCacheKey())){
			List countList=(List)cache.load(dataQuery.getAlarmCacheKey());
		    // The cached count rows are appended into the caller's own list, so the caller sees
		    // them after return, and the -1 default below reads the first of them.
		    dataCountList.addAll(countList);
		    // A hit on the query key reuses the stored list, re-sorts it for this query through
		    // the inherited getSortList, and copies key values from the cached query into the
		    // current one with getKeyValue.
		    if(cache.exist(dataQuery.getCacheKey())) {
				
			keyMap = (Map)cache.load(dataQuery.getCacheKey());
			if(keyMap!=null){
				dataList =(List)keyMap.get("dataList");
				getSortList(uc,dataQuery,dataList);
				DataQuery cacheQuery=(DataQuery)keyMap.get("dataQuery");
				if(cacheQuery!=null){
					getKeyValue(cacheQuery, dataQuery);
				}
				
			}
		}else{
			// An objectId of -1 means no object was chosen, so the query defaults to the first
			// count row's object, type, protocol and key id range. This needs a non-empty count
			// list; get(0) on an empty one throws IndexOutOfBoundsException.
			if(dataQuery.getObjectId()==-1){
				ObjectStat  stat= (ObjectStat)dataCountList.get(0); 
				dataQuery.setObjectId(stat.getObjectId());
				dataQuery.setObjectType(stat.getObjectType());
				dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
				dataQuery.setProtocolId(stat.getProtocolId());
				dataQuery.setMaxKeyId(stat.getMaxKeyId());
				dataQuery.setMinKeyId(stat.getMinKeyId());
			}
			// On a miss, the DAO result and the query are stored together under the query key, so
			// a later call with the same key can skip the DAO.
			dataList = alarmDataDao.getDataList(uc, dataQuery, page);
			setKeyValue(uc, dataList, dataQuery);
			keyMap.put("dataList", dataList);
			keyMap.put("dataQuery", dataQuery);
			cache.store(dataQuery.getCacheKey(), keyMap);
		}
		    // Both branches meet here. The inherited getDataList(list, query, uc) result is
		    // attached to the query, and the page wraps the full dataList with group pages taken
		    // from Page.getGroupPages().
		    dataQuery.setDataList(getDataList(dataList, dataQuery,uc));
		    PageData pageData = new PageData(page.getPage(), page.getPageSize(),
				dataList, Page.getGroupPages(), page.getCurrGroup(), page
						.getGroup());
		    return pageData;
		}
		return PageData.DEFAULT;
	}
	
	/** 
	 * @Label 根据条件获取数据列表的内容信息 
	 * @参数类型 @param uc 当前用户
	 * @参数类型 @param dataQuery 数据的查询形象
	 * @参数类型 @param page 分页
	 * @参数类型 @return 内容信息的列表
	 * @参数类型 @throws Exception 
	 * @返回类型 @return PageData
	 */
	@Override
	public PageData getDataInfo(UserContext uc,DataQuery dataQuery, Page page) throws Exception{
		// The page is built with 0 as the group-page count, where getDataList uses
		// Page.getGroupPages().
		List dataList = alarmDataDao.getDataInfo(uc, dataQuery, page);
		PageData pageData = new PageData(page.getPage(), page.getPageSize(),
				dataList, 0, page.getCurrGroup(), page
						.getGroup());
		       return pageData;
	}
	
	/** 
	 * @Label 批量修改数据状态
	 * @参数类型 @param uc
	 * @参数类型 @param dataQuery
	 * @参数类型 @param updateStatus
	 * @返回类型 @return void
	 */
	@Override
	public void changeStatusAll(UserContext uc,DataQuery dataQuery,int updateStatus) throws Exception{
		// The bulk status change goes straight to the DAO without the transaction wrapping used by
		// readGlobalTaskMsg.
		alarmDataDao.changeStatusAll(uc, dataQuery, updateStatus);
	}
	
   /** 
    * @Label 获取所有报警窗口统计数据 
    * @参数类型 @param uc 当前用户
    * @参数类型 @return String
    */
	@Override
	public String getAlarmBar(UserContext uc,MyCacheKey cacheKey) throws Exception {
		// The DAO is called with a null query, so the bar lists whatever that call returns for the
		// user.
		List<PageAlarmEx> alarmList = alarmDataDao.getAlarmBar(uc,null);
		String alarmBar = "";
		if(alarmList==null||alarmList.size()<=0) return alarmBar;
		// Each row becomes "name(count) " with a trailing space kept on the last one. Rows A with
		// 3 and B with 1 give "A(3) B(1) ". A null or empty result returns "".
		for(int i=0;i<alarmList.size();i++){
			PageAlarmEx pageAlarmEx = alarmList.get(i);
			alarmBar=alarmBar+pageAlarmEx.getObjectName()+"("+pageAlarmEx.getCount()+")"+" ";
		}
		return alarmBar;
	}
	
	
	/** 
	 * @Label 获取当前报警提示消息
	 * @参数类型 @param uc
	 * @返回类型 @return List 按案件汇总的报警消息
	 * @throws DaoException 
	 */
	@Override
	public List<PageAlarmEx> getAlarmMsg(UserContext uc) throws DaoException, Exception {
		//得到所有的对象
		DataQuery dataQuery = new DataQuery();
		// Sets -1, the same sentinel getDataList treats as no object chosen.
		dataQuery.setObjectId(-1);
		List<ClueEx> clueList = dataService.getUserAlarmCluesList(uc,dataQuery);
		String clueIds  = "";
		// The id array and the comma-joined string are built in one pass. The string keeps its
		// trailing comma and is only printed to the console.
		int[] clueIdArr = new int[clueList.size()];
		for(int i=0;i<clueList.size();i++){
			clueIdArr[i]=clueList.get(i).getClueId();
			clueIds=clueIds+clueIdArr[i]+",";
		}
		dataQuery.setClueIdArr(clueIdArr);
		// Writes to standard output with a prefix looked up through BeanMessageUtil.
		System.out.println(BeanMessageUtil.getMessage("vmind.alarm.cues.id.is")+clueIds);
		// Uses the same DAO method as getAlarmBar, now restricted by the clue id array. The
		// grouping below needs these rows ordered by clue id.
		List<PageAlarmEx> clueAlarmList = alarmDataDao.getAlarmBar(uc,dataQuery);
		int count = 0;
		List <PageAlarmEx>alarmList = new ArrayList<PageAlarmEx>();
		if(clueAlarmList!=null&&clueAlarmList.size()>0){
			// For a single row, the DAO object itself is reused and given the case name and case
			// id of the matching clue. Its count and captureTime are kept.
			if(clueAlarmList.size()==1){
				PageAlarmEx tempAlarm = clueAlarmList.get(0);
				   for(ClueEx clue:clueList){
					if(clue.getClueId()==tempAlarm.getClueId()){
						tempAlarm.setObjectName(clue.getCasesName());//对象的名称
						tempAlarm.setClueId(tempAlarm.getClueId());
						tempAlarm.setObjectId(clue.getCasesId());
						tempAlarm.setCount(tempAlarm.getCount());
						break;
					}
				}
				alarmList.add(tempAlarm);
			}else{
				for(int i=1;i<clueAlarmList.size();i++){
					PageAlarmEx clueAlarm1 = clueAlarmList.get(i-1);					
					PageAlarmEx clueAlarm2 = clueAlarmList.get(i);
					PageAlarmEx tempAlarm =null;
					// At a clue boundary, count holds the running total of the finished group. The
					// entry takes the case name, the case id, and the capture time of that group's
					// last row. If no clue matches, the new PageAlarmEx is still added with only
					// default field values.
					if(clueAlarm1.getClueId()!=clueAlarm2.getClueId()){
						tempAlarm = new PageAlarmEx();
						count = count + clueAlarm1.getCount();
						for(ClueEx clue:clueList){
							if(clue.getClueId()==clueAlarm1.getClueId()){
								tempAlarm.setObjectName(clue.getCasesName());
								tempAlarm.setClueId(clueAlarm1.getClueId());
								tempAlarm.setObjectId(clue.getCasesId());
								tempAlarm.setCaptureTime(clueAlarm1.getCaptureTime());
								tempAlarm.setCount(count);
								break;
							}
						}
						alarmList.add(tempAlarm);
						count = 0;
					}else{
						count = count + clueAlarm1.getCount();
					}
					// For rows (clue 5, 2), (clue 5, 3), (clue 7, 1): i=1 gives count 2; i=2 emits
					// clue 5 with 5 and resets; this block emits clue 7 with 1.
					if(i==clueAlarmList.size()-1){//如果最后一行，则需要将最后的显示出来。
						count = count + clueAlarm2.getCount();
						tempAlarm = new PageAlarmEx();
						for(ClueEx clue:clueList){
							if(clue.getClueId()==clueAlarm2.getClueId()){
								tempAlarm.setClueId(clueAlarm2.getClueId());
								tempAlarm.setObjectId(clue.getCasesId());
								tempAlarm.setCaptureTime(clueAlarm2.getCaptureTime());
								tempAlarm.setCount(count);
								tempAlarm.setObjectName(clue.getCasesName());
								break;
							}
						}
						alarmList.add(tempAlarm);
					}
				}
			}
		}
		
		return this.getCasesAlarm(alarmList);
	}
	
	/**
	 * @Label 根据案件汇总线索报警的消息
	 * @参数类型 @param alarmList
	 * @返回类型 @return List
	 */
	private List getCasesAlarm(List alarmList){
		// Sorting by objectName reorders the caller's list in place and puts all rows of one case
		// next to each other. The groups are keyed on name rather than on case id.
		int count =0;
		Collections.sort(alarmList,new FieldComparator("objectName")); 
		List<PageAlarmEx> rtnList = new ArrayList<PageAlarmEx>();
		String clueIds = "";
		// One message passes through with its clue id as the whole id string. An empty list skips
		// the loop and returns an empty list.
		if(alarmList.size()==1){//只有一条消息
			PageAlarmEx tempAlarm = new PageAlarmEx();
			PageAlarmEx clueAlarm1 = (PageAlarmEx)alarmList.get(0);
			clueIds = clueIds + clueAlarm1.getClueId();//线索ID
			tempAlarm.setClueIds(clueIds);//设置当前的线索IDs
			tempAlarm.setObjectName(clueAlarm1.getObjectName());
			tempAlarm.setClueId(clueAlarm1.getObjectId());
			tempAlarm.setCount(clueAlarm1.getCount());
			tempAlarm.setCaptureTime(clueAlarm1.getCaptureTime());
			tempAlarm.setObjectId(clueAlarm1.getObjectId());
			rtnList.add(tempAlarm);
			return rtnList;
		}
    	for(int i=1; i < alarmList.size(); i++) {
    		PageAlarmEx clueAlarm1 = (PageAlarmEx)alarmList.get(i-1);
    		PageAlarmEx clueAlarm2 = (PageAlarmEx)alarmList.get(i);
    		// For the sorted rows (A, clue 1, 2), (A, clue 3, 1), (B, clue 4, 5): i=1 gives count
    		// 2 and ids "1,"; i=2 emits A with count 3 and ids "1,3"; the last-row block emits B
    		// with 5 and "4".
    		if(!clueAlarm1.getObjectName().equals(clueAlarm2.getObjectName())) {
    			PageAlarmEx tempAlarm = new PageAlarmEx();
    			count = count + clueAlarm1.getCount();
    			clueIds=clueIds+clueAlarm1.getClueId()+",";
    			if(clueIds.endsWith(",")){
    				clueIds = clueIds.substring(0,clueIds.length()-1);//去除最后的逗号
    			}
    			tempAlarm.setClueIds(clueIds);//设置当前的线索IDs
    			tempAlarm.setObjectName(clueAlarm1.getObjectName());//设置案件名称
    			tempAlarm.setClueId(clueAlarm1.getObjectId());//设置当前显示的线索
    			tempAlarm.setCaptureTime(clueAlarm1.getCaptureTime());
    			tempAlarm.setObjectId(clueAlarm1.getObjectId());
    			
    			tempAlarm.setCount(count);
    			rtnList.add(tempAlarm);
    			count =0;
    			clueIds = "";
    		}else{
    			count = count + clueAlarm1.getCount();
    			clueIds=clueIds+clueAlarm1.getClueId()+",";
    		}
    		if(i==alarmList.size()-1){
    			PageAlarmEx tempAlarm = new PageAlarmEx();
    			count = count + clueAlarm2.getCount();
    			clueIds=clueIds+clueAlarm2.getClueId()+",";
    			if(clueIds.endsWith(",")){
    				clueIds = clueIds.substring(0,clueIds.length()-1);//去除最后的逗号
    			}
    			tempAlarm.setClueIds(clueIds);//设置当前的线索IDs
    			tempAlarm.setObjectName(clueAlarm2.getObjectName());
    			tempAlarm.setClueId(clueAlarm2.getObjectId());
    			tempAlarm.setCount(count);
    			tempAlarm.setCaptureTime(clueAlarm2.getCaptureTime());
    			tempAlarm.setObjectId(clueAlarm2.getObjectId());
    			rtnList.add(tempAlarm);
    		}
    	}
    	return rtnList;
	}
	
	
	/**
	 * @Label 获取有权限的对象的未看报警消息的条数
	 * @参数类型 @param uc
	 * @参数类型 @throws Exception
	 * @返回类型 @return List
	 */
	@Override
	public List<ObjectStat> getDataCount(UserContext uc) throws Exception{
		
		// An empty ObjectStat is passed as the filter, so the DAO works only from the user
		// context.
		ObjectStat objectStat = new ObjectStat();
		return alarmDataDao.getDataCount(uc,objectStat);
	}
	
	@Override
	public void addTaskMessage(UserContext uc,GlobalTaskMsg task)   throws Exception{
		// A missing task or user returns silently without writing anything.
		if(task==null || uc == null){
			return;
		}
		// The insert time, user id and role id are always overwritten from the clock and the user
		// context, whatever the caller set. The ids pass through ConvertUtils.toInt.
		task.setInsTime(new Timestamp(new Date().getTime()));
		task.setUsersId(ConvertUtils.toInt(uc.getUsersId()));
		task.setRoleId(ConvertUtils.toInt(uc.getRoleId()));
		alarmDataDao.addTaskMessage(uc,task);
	}
	@Override
	public  List<GlobalTaskMsg>  getTaskMessage(UserContext uc) throws Exception{
		return alarmDataDao.getTaskMessage(uc);
	}
	
	@Override
	public List<GlobalTaskMsg> getAllTaskMessage(UserContext uc)
			throws Exception {
		return alarmDataDao.getAllTaskMessage(uc);
	}
	
	@Override
	public List<GlobalTaskMsg> getTaskMessageByIds(UserContext uc,String ...msgId) throws Exception {
		return alarmDataDao.getTaskMessageByIds(uc, msgId);
	}
	
	@Override
	public void readGlobalTaskMsg(UserContext uc, long msgId) throws Exception {
		// Begin, commit, then end in finally. If the DAO throws, the commit is skipped,
		// endTransaction still runs, and the exception propagates to the caller.
		beginTransaction(alarmDataDao);
		try{
			alarmDataDao.readGlobalTaskMsg(uc, msgId);
			commitTransaction(alarmDataDao);
		}finally{
			endTransaction(alarmDataDao);
		}
	}
	
	@Override
	public void readGlobalTaskMsg(UserContext uc, Global.TASKTYPE taskType, long taskId)
			throws Exception {
		// Same transaction sequence as the id-based overload, with the message selected by task
		// type and task id.
		beginTransaction(alarmDataDao);
		try{
			alarmDataDao.readGlobalTaskMsg(uc, taskType, taskId);
			commitTransaction(alarmDataDao);
		}finally{
			endTransaction(alarmDataDao);
		}
	}
	
	@Override
	public  List<GlobalTaskMsg>  getTaskMessageByTypes(Global.TASKTYPE ...taskType) throws Exception{
		// Passes a null user context, so the lookup is driven only by the given task types.
		return alarmDataDao.getTaskMessageByTypes(null,taskType);
	}
	
	@Override
	public  List<GlobalTaskMsg>  getTaskMessageByType(UserContext uc,String taskType) throws Exception{
		return alarmDataDao.getTaskMessageByType(uc,taskType);
	}
	
	public static void main(String[] args) {
		
	}
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
