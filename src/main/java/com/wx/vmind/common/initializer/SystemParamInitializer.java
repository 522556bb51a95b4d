/*
 * Reads reference data through the commonDao bean and publishes it in SystemConstants as lists and
 * lookup maps. Clue types and clue-type protocols are grouped by system id, system parameters by
 * key and protocols by system; data sources, categories and blacklist entries are keyed by id.
 * initialize assigns commonDao first, and every helper that queries data reads that field, so the
 * helpers work only after it is set. The steps run in a fixed order, and a DaoException from any
 * step stops the rest.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.domain.StyleEx;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueTypeEx;
import com.wx.vmind.common.DataQueryConfig;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.dao.CommonDao;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.ProtocolTool;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * 系统参数初始化
 */
public class SystemParamInitializer implements SpringInitializer {
	/**
	 * Set at the start of initialize and shared by the helper methods.
	 */
	private CommonDao commonDao = null;

	public void initialize(ApplicationContext applicationContext) throws Exception{
		commonDao = (CommonDao) applicationContext.getBean("commonDao");
		//初始化线索类型
		initClueTypeList(applicationContext);
		//初始化系统参数
		initSystemParamList(applicationContext);
		
		//初始化协议大类
		initProtocolTypeList(applicationContext);
		//初始化协议
		initProtocolList(applicationContext);
		//初始化系统
		initSystemList(applicationContext);
		//初始化风格
		initStyleList(applicationContext);
		//初始化使用工具
		initProtocolToolList(applicationContext);
		
		//初始化采集源
		initDataSourceList(applicationContext);
		
		//初始化数据检索制定值
		initDataQueryConfig(applicationContext);
		
		//添加品类信息到内存
		initCategory(applicationContext);
		
		//黑名单
		initBlackList(applicationContext);
	}
	
	public void destroy(ApplicationContext applicatioContext) throws Exception
    {
	}

	protected void initClueTypeList(ApplicationContext applicationContext) throws DaoException{
    	List<ClueTypeEx> clueTypeList = commonDao.getClueType();
    	
    	Map<String, List<ClueTypeEx>> map = new HashMap<String, List<ClueTypeEx>>();
    	List<ClueTypeEx> list = new ArrayList<ClueTypeEx>();
    	if(clueTypeList !=null){
        	for (int k = 0; k < clueTypeList.size(); k++) {
        		// The filter runs only when enable.keyword.filter is true; enable.filter.limit
        		// holds a comma list of clue type ids to drop.
        		if(SystemConfig.getBoolean("enable.keyword.filter",false)){
        			// 移除配置中限制的线索类型
                	String limitType=","+SystemConfig.getValue("enable.filter.limit","")+",";
        			if(limitType!=null&&limitType.indexOf(","+clueTypeList.get(k).getClueTypeId()+",")!=-1){
        				clueTypeList.remove(k) ;
        			    // Stepping k back after a removal rechecks the element that has shifted
        			    // into position k.
        			    k--;
        			}
        		}
			}
    	}
    	
        // Groups runs of adjacent entries that share a system id, so rows are expected in system
        // id order; a system whose rows fall in two separate runs keeps only its last run. For ids
        // [1,1,2] with entries a,b,c: i=1 adds a; i=2 adds b, stores "1"→[a,b] and starts a new
        // list, then adds c and stores "2"→[c]. A list with one entry never enters the loop and
        // yields an empty map.
        for (int i =  1; i < clueTypeList.size(); i++)
        {
        	ClueTypeEx t1 = clueTypeList.get(i-1);
        	ClueTypeEx t2 = clueTypeList.get(i);
        	if (t1.getSystemId()!=t2.getSystemId())
        	{
        		list.add(t1);
        		map.put(ConvertUtils.toString(t1.getSystemId()), list);
        		list = new ArrayList<ClueTypeEx>();
        	} else
        	{
        		list.add(t1);
        	}
            if (i==clueTypeList.size()-1)
            {
        		list.add(t2);
        		map.put(ConvertUtils.toString(t2.getSystemId()), list);
            }
        }
        SystemConstants.setClueType(map);
    }
	
	protected void initSystemParamList(ApplicationContext applicationContext) throws DaoException
    { 
		List<SystemParam> paramList = commonDao.getSystemParam();
		Map<String, List<SystemParam>> map = new HashMap<String, List<SystemParam>>();
		Map<String, Map<String,String>> params = new HashMap<String,Map<String,String>>();
		List<SystemParam> list = new ArrayList<SystemParam>();
		if(paramList !=null){
	        for (int i =  0; i < paramList.size(); i++)
	        {
	        	
	        	// First map: each key to every parameter row with that key, in query order.
	        	List<SystemParam> listkey = map.get(paramList.get(i).getParamKey());
	        	if(listkey == null){
	            	listkey = new ArrayList<SystemParam>();
	        	}
	        	listkey.add(paramList.get(i));
	        	map.put(paramList.get(i).getParamKey(), listkey);
	        }
			for (int i=0;i<paramList.size();i++){
				SystemParam sp= paramList.get(i);
				String key = sp.getParamKey();
				// Second map: each key to a value-to-name lookup, where a repeated value within
				// one key keeps the last name.
				Map spGroup = params.get(key);
				if (spGroup==null){
					spGroup = new HashMap();
					params.put(key,spGroup);
				}
				spGroup.put(sp.getParamValue(),sp.getParamName());
			}
		}
        // When the query returns null, both maps are published empty.
        SystemConstants.setSystemParam(map);
        SystemConstants.setParams(params);
    }
		
	protected void initProtocolList(ApplicationContext applicationContext) throws DaoException
    {
		List<ProtocolEx> protList = commonDao.getProtocol();
		List<ProtocolEx> clueTypeProtList = commonDao.getClueTypeProtocol();
		List<ProtocolEx> protocolList = commonDao.getProtocolList();
		Map<String, List<ProtocolEx>> map = new HashMap<String, List<ProtocolEx>>();
        List<ProtocolEx> list = new ArrayList<ProtocolEx>();
        if(protList != null){
	        for (int i = 0; i < protList.size(); i++)
	        {
	        	ProtocolEx t1 = protList.get(i);
	        	// Unlike the clue type grouping, this uses containsKey, so all protocols of one
	        	// system are gathered into one list whatever the row order.
	        	if (map.containsKey(ConvertUtils.toString(t1.getSystemId())))
	        	{
	        		list = map.get(ConvertUtils.toString(t1.getSystemId()));
		    		list.add(t1);
	        	}else
	        	{
		    		list=new ArrayList<ProtocolEx>();
		    		list.add(t1);
		    		map.put(ConvertUtils.toString(t1.getSystemId()), list);
	        	}
	        }
        }
        Map<String, List<ProtocolEx>> map1 = new HashMap<String, List<ProtocolEx>>();
        List<ProtocolEx> list1 = new ArrayList<ProtocolEx>();
        if(clueTypeProtList != null){
	        // Uses the same adjacent-run grouping as initClueTypeList: input should be ordered by
	        // system id, and a single row leaves map1 empty.
	        for (int i = 1; i < clueTypeProtList.size(); i++)
	        {
	        	ProtocolEx t1 = clueTypeProtList.get(i-1);
	        	ProtocolEx t2 = clueTypeProtList.get(i);
	        	if (t1.getSystemId()!=t2.getSystemId())
	        	{
	        		list1.add(t1);
	        		map1.put(ConvertUtils.toString(t1.getSystemId()), list1);
	        		list1 = new ArrayList<ProtocolEx>();
	        	} else
	        	{
	        		list1.add(t1);
	        	}
	            if (i==clueTypeProtList.size()-1)
	            {
	        		list1.add(t2);
	        		map1.put(ConvertUtils.toString(t2.getSystemId()), list1);
	            }
	        }
        }
        SystemConstants.setProtocol(map);
        // The full protocol list is stored unchanged next to the grouped maps.
        SystemConstants.setProtocolList(protocolList);
        SystemConstants.setClueTypeProtocol(map1);
    }
	
	protected void initSystemList(ApplicationContext applicationContext) throws DaoException
    {
		List<com.wx.vmind.domain.business.System> systemList = commonDao.getSystemList();
        SystemConstants.setSystemList(systemList);
    }
	
	protected void initStyleList(ApplicationContext applicationContext) throws DaoException
    {
		List<StyleEx> styleList = commonDao.getStyleList();
        SystemConstants.setStyleList(styleList);
    }
	
	protected void initProtocolTypeList(ApplicationContext applicationContext) throws DaoException
    {
		List<ProtocolType> protocolTypeList = commonDao.getProtocolTypeList();
        SystemConstants.setProtocolTypeList(protocolTypeList);
    }
	
	protected void initProtocolToolList(ApplicationContext applicationContext) throws DaoException
    {
		List<ProtocolTool> protocolToolList = commonDao.getProtocolToolList();
        SystemConstants.setProtocolToolList(protocolToolList);
    }
	
	private void initDataSourceList(ApplicationContext applicationContext) throws DaoException{
		Map<Integer, DataSource> dataSourceMap = new HashMap<Integer, DataSource>();
		for (DataSource ds : commonDao.getDataSourceList()) {
			// Keyed by data source id, so a duplicate id keeps the later row.
			dataSourceMap.put(ds.getDataSourceId(), ds);
		}
		
		SystemConstants.setDataSourceMap(dataSourceMap);
	}
	
	/**
	 * 根据配置重新初始化数据检索配置
	 * @param applicationContext
	 * @throws DaoException
	 */
	private void initDataQueryConfig(ApplicationContext applicationContext) throws DaoException{
		// Delegates entirely to DataQueryConfig.reInit, and neither the context nor commonDao is
		// passed to it.
		DataQueryConfig.reInit();
	}
	
	private void initCategory(ApplicationContext applicationContext) throws DaoException{
		Map<Integer, Category> categoryMap = new HashMap<Integer, Category>();
		for (Category cate : commonDao.getCategoryList()) {
			// Keyed by category id, so a duplicate id keeps the later row.
			categoryMap.put(cate.getCategoryId(), cate);
		}
		SystemConstants.setCategoryMap(categoryMap);
	}
	
	private void initBlackList(ApplicationContext applicationContext) throws DaoException{
		Map<Integer, ClueContentEx> clueContentMap = new HashMap<Integer, ClueContentEx>();
		for (ClueContentEx be : commonDao.getBlackList()) {
			// Blacklist entries are keyed by clue id, and a repeated clue id keeps the last entry.
			clueContentMap.put(be.getClueId(), be);
		}
		SystemConstants.setClueContentMap(clueContentMap);
	}
}
