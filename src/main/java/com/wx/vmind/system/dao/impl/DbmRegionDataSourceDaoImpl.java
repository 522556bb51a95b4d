/*
 * Manages regional configuration in the main database: cityPolic entries, their dataSourceSetting
 * rows, dbManage entries, per-user userDataSource grants, dbLinkManage links, deviceType rows and
 * region rows. Reads go through the inherited getCount, getEntityList and executeQuery helpers.
 * Writes go through executeUpdate, mostly with a DbmUpdateParam that carries the SQL, the target
 * db ids and one or more batched parameter rows. Paged lists first count the rows, store the count
 * on the Page, and only then fetch one page. Deleting or rewriting settings is followed by pruning
 * or re-granting userDataSource rows, and checkDbLink rebuilds the distributed link tables on
 * every configured database from the current settings. City ids are grouped by their first two
 * digits throughout, for example 370100 belongs to group 37.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.domain.RegionEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContextInfo;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbLinkManage;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.domain.business.UserDataSource;
import com.wx.vmind.system.dao.RegionDataSourceDao;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.system.domain.DeviceTypeEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * Every statement here targets DbAppConfig.getMainDbId(), except the table clears and stored
 * procedure calls in checkDbLink, which are sent to each setting's own dbId.
 */
public class DbmRegionDataSourceDaoImpl extends DbmDaoTemplate implements RegionDataSourceDao{
	
	/**
	 * Base count query; getCityPolicList appends the same where clause it uses for the list query.
	 */
	private static final String CITYPOLICCOUNT = "select count(cp.cityId) from cityPolic cp";
	
	/**
	 * For each cityPolic row, dataSourceNum is the number of distinct (cityId, dataSourceId) pairs
	 * in dataSourceSetting for that city. getCityPolicList cuts this string at the correlated
	 * condition and appends its own tail.
	 */
	private static final String CITYSOURCECOUNT = "select cp.cityId,cp.cityName,cp.policName,cp.cityLevel,cp.isShare,"
		+ "(select count(t.cityId) from (select distinct p.cityId,p.dataSourceId from dataSourceSetting p) t "
		+ "where cp.cityId=t.cityId) dataSourceNum from cityPolic cp";
	
	/**
	 * Picks the filter from the numeric cityId. 0 hands off to the grouped list. Values below 100
	 * are prefix matches and larger values are exact matches. A non-numeric cityId throws
	 * NumberFormatException from parseInt.
	 */
	public PageData getCityPolicList(Page page, String cityId)
			throws DaoException {
		int id = Integer.parseInt(cityId);
		String where = "";
		String param = "cp.cityId=t.cityId) dataSourceNum from cityPolic cp";
		// Position of the correlated condition. substring(0, index) keeps everything up to the
		// subquery's "where ", so param can supply the rest. For non-zero ids param equals the
		// original tail, so the SQL is CITYSOURCECOUNT plus the outer where.
		int index = CITYSOURCECOUNT.indexOf("cp.cityId=t.cityId");
		// The single bind value: an Integer for the exact match, or replaced below by a String
		// pattern for the prefix match.
		Object obj = id;
		//如果cityId为0，查询所有的省级数据
		if (id == 0) {
			where += " where cp.cityLevel = ?";
			param = "substr(cp.cityId, 1,2)=substr(t.cityId, 1,2)) dataSourceNum from cityPolic cp";
			// Level 0 returns the grouped list directly; getProvicePolicList does its own count
			// and paging.
			return this.getProvicePolicList(page);
		}else if(id<100){
		//如果cityId<100,查询省级下面所有的 市级/地市
			where += " where cp.cityId like ?";
			// For example, cityId "37" gives the bind value "37%", which matches every cityId
			// starting with 37.
			String subId = cityId+"%";
			obj = subId;
		}else{
		//如果cityId>100,查询市级下面所有的地市
			where += " where cp.cityId = ?";
		}
		// The count must be stored on the page before getEntityList runs, because getEntityList
		// receives page.getRowCount() as the total.
		int count = getCount(DbAppConfig.getMainDbId(), 
				CITYPOLICCOUNT+where, obj);
		page.setRowCount(count);
		List<CityPolicEx> list = null;
		// A zero count skips the list query, so the caller gets an empty list with rowCount 0.
		if (count == 0) {
			list = new ArrayList<CityPolicEx>();
		} else {
			// The same bind value serves the outer where clause; the correlated subquery has no
			// parameters.
			list = getEntityList(DbAppConfig.getMainDbId(), CityPolicEx.class,
					CityPolicEx.getTableName(),
					CityPolicEx.getPrimaryName(), page.getPage(), page
							.getPageSize(), page.getRowCount(), CITYSOURCECOUNT.substring(0, index)
							+ param + where, obj);
		}
		return new PageData(page, list);
	}
	
	/**
	 * Counts the distinct two-digit prefixes in cityPolic, then lists one grouped row per prefix.
	 * Each row is built by joining cityPolic ids ending in 00 with region numbers ending in 0000
	 * on the same prefix.
	 */
	private PageData getProvicePolicList(Page page) throws DaoException {
		String proviceCount = "select count(c.cityId)" +
				" from (select distinct substr(cityId, 1,2) cityId from Citypolic) c";
		int count = getCount(DbAppConfig.getMainDbId(),proviceCount);
		page.setRowCount(count);
		List<CityPolicEx> list = null;
		if (count == 0) {
			list = new ArrayList<CityPolicEx>();
		} else {
			// cityId is the region number divided by 10000 (370000 gives 37), and cityLevel is the
			// constant 2. dataSourceNum counts the distinct dataSourceIds across every setting
			// whose cityId shares the prefix.
			String prvociePolicList = "select distinct p.cityId/10000 cityId,p.cityName,2 cityLevel," +
					"(select count(distinct t.datasourceId) from Datasourcesetting t where substr(t.cityId, 1,2) = substr(p.cityId, 1,2) ) dataSourceNum" +
					" from (select * from cityPolic where cityId like '%00' order by cityId) c,(select RegionNum cityId,RegionName cityName from Region where RegionNum like '%0000') p " +
					" where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)"+
					" order by cityId";
			list = getEntityList(DbAppConfig.getMainDbId(), CityPolicEx.class,
					CityPolicEx.getTableName(),
					CityPolicEx.getPrimaryName(), page.getPage(), page
							.getPageSize(), page.getRowCount(),
							prvociePolicList);
		}
		return new PageData(page, list);
	}
	
	private List<CityPolicEx> getProviceLit() throws DaoException{
		String sql = "select c.cityId,c.cityName,p.retionName proviceName from cityPolic c," +
		"(select RegionNum cityId,RegionName cityName from Region where RegionNum like '%0000') p";
		
		return executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class, sql);
	}
	
	private final String CITYPOLICBYCITYID = "select cityId,cityName,policName,cityLevel ,isShare from cityPolic where cityid = ?";
	
	/**
	 * Returns the first matching row, or null when there is none. cityId is parsed to int before
	 * binding.
	 */
	public CityPolicEx getCityPolic(String cityId) throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class,
				CITYPOLICBYCITYID, Integer.parseInt(cityId));
		if (list == null || list.size() <= 0) {
			return null;
		}
		return (CityPolicEx) list.get(0);
	}
	
	private final String CITYPOLICS = "select cityId,cityName,policName,cityLevel,isShare from cityPolic ";

	/**
	 * Ids of one or two characters are prefix matches: "37" binds "37%", and an empty string binds
	 * "%", which matches all rows. Longer ids are exact matches. A null id throws on length().
	 */
	public List<CityPolicEx> getCityPolics(String cityId) throws DaoException {
		String where = "where cityId = ?";
		Object param = cityId;
		if (cityId.length() <= 2) {
			where = "where cityId like ?";
			param = cityId + "%";
		}
		
		where += " order by cityId";
		
		return executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class,
				CITYPOLICS + where, param);
	}

	private final String DBMANAGEBYDBID = "select d.* from dbManage d,dataSourceSetting s where d.dbId = s.dbId and s.dataSourceSettingId = ?";

	/**
	 * Resolves the dbManage row behind one setting through the setting's dbId. Returns null when
	 * the setting or its dbManage row is absent.
	 */
	public DbManage getDbManage(String dataSourceSettingId)
			throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), DbManageEx.class,
				DBMANAGEBYDBID, Integer.parseInt(dataSourceSettingId));
		if (list == null || list.size() <= 0) {
			return null;
		}
		return (DbManageEx) list.get(0);
	}

	private final String DATASOURCESETTINGBYID = "select d.*,c.cityName from dataSourceSetting d,cityPolic c where d.cityId = c.cityId and d.dataSourceSettingId = ?";

	/**
	 * The inner join with cityPolic means a setting whose city has no cityPolic row comes back as
	 * null, as if it did not exist.
	 */
	public DataSourceSetting getDataSourceSetting(String dataSourceSettingId)
			throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(),
				DataSourceSettingEx.class, DATASOURCESETTINGBYID,
				Integer.parseInt(dataSourceSettingId));
		if (list == null || list.size() <= 0) {
			return null;
		}
		return (DataSourceSettingEx) list.get(0);
	}

	private final String DATASOURCESETTINGBYDBID = "select d.*,c.cityName from dataSourceSetting d,cityPolic c where d.cityId = c.cityId and d.dbId = ?";

	/**
	 * A systemId of -1 means no system filter. Any other value is appended to the SQL as a literal
	 * int, while dbId stays a bind parameter.
	 */
	public List<DataSourceSettingEx> getDataSourceSettingByDbid(int dbId, int systemId)
			throws DaoException {
		String bySystem = "";
		if (systemId != -1) {
			bySystem = " and d.systemId = " + systemId;
		}
	    return executeQuery(DbAppConfig.getMainDbId(),
				DataSourceSettingEx.class, DATASOURCESETTINGBYDBID + bySystem,
				dbId);
	    
	}

	private final String CITYDATASOURCECOUNT = "select count(*) from dataSourceSetting t where t.cityid = ?";
	
	private final String CITYDATASOURCE = "select c.cityName,t.cityId,t.datasourceId,t.dbidNum,d.name from (select cityId,datasourceId,count(*) dbidNum from datasourcesetting group by cityid,datasourceid order by cityId,datasourceid) t," +
			"datasource d,cityPolic c where t.datasourceid = d.datasourceid and c.cityId = t.cityId and t.cityId = ?";
	
	/**
	 * Ordered by dataSourceId, then systemId, then dbid, so rows sharing a (dataSourceId,
	 * systemId) pair are adjacent. The merge loop in getCityDataSourceList depends on this.
	 */
	private final String CITYDATASOURCESTR = "select c.cityName,c.cityId,t.datasourceId,t.systemId,d.name,t.dbId from cityPolic c,dataSourceSetting t,dataSource d where t.dataSourceId = d.dataSourceId and c.cityId = t.cityId and t.cityid = ? order by dataSourceId,systemId,dbid";
	
	private final String DBIDSTR = "select dbid from dataSourceSetting where cityId = ? and dataSourceId = ?";
	
	/**
	 * Fetches every setting of the city as one page (the page size is set to the total), then
	 * merges runs of rows with equal dataSourceId and systemId into one entry. The result uses the
	 * caller's original page size. The passed Page keeps pageSize equal to the raw count and
	 * rowCount equal to the merged count. Example: rows (1,1,db5), (1,1,db7), (1,3,db5) give two
	 * entries. The first has dbidStr built from 5 and 7 and dbidNum 2; the second has dbidNum 1.
	 */
	public PageData getCityDataSourceList(Page page, String cityId)
			throws DaoException {
		int id = Integer.parseInt(cityId);
		int count = getCount(DbAppConfig.getMainDbId(), CITYDATASOURCECOUNT,
				id);
		int pageSize = page.getPageSize();
		page.setRowCount(count);
		//一次取出全部记录，合并后再按原页大小返回
		page.setPageSize(count);		
		List list = null;
		List<DataSourceSettingEx> distinctList = new ArrayList<DataSourceSettingEx>();
		if (count == 0) {
			list = new ArrayList<DataSourceSetting>();
		} else {
			list = getEntityList(DbAppConfig.getMainDbId(),
					DataSourceSettingEx.class,
					DataSourceSettingEx.getTableName(),
					DataSourceSettingEx.getPrimaryName(), page.getPage(), page
							.getPageSize(), page.getRowCount(),
					CITYDATASOURCESTR, id);
			
			// -1 stands for "no previous group", so the first row starts a new entry.
			int datasourceId = -1;
			int systemId = -1;
			Map<String, DataSourceSettingEx> tempMap = new HashMap<String, DataSourceSettingEx>();
			for(int i = 0; i < list.size(); i++){
				DataSourceSettingEx ds = (DataSourceSettingEx)list.get(i);
				// Map key of the current group's head row, used to reach it while later rows of
				// the same run are folded in.
				String key = ds.getDataSourceId() + "" + ds.getSystemId();
				// Compares only with the previous row, which is why the query's ordering is
				// required. Equal pairs that are not adjacent would become separate entries.
				if(ds.getDataSourceId() == datasourceId  //datasourceid相同
						&& ds.getSystemId() == systemId){//systemid相同
					
					//把dbid合并到已有的记录中
					tempMap.get(key).addDbidStr(ds.getDbId()+"");
					tempMap.get(key).addDbidNum();
				}else{
					// The first row of a run represents the group; its counters restart at one
					// dbId.
					distinctList.add(ds);
					ds.setDbidNum(1);
					ds.setDbidStr(ds.getDbId()+"");
					tempMap.put(key,ds);
										
					datasourceId = ds.getDataSourceId();
					systemId = ds.getSystemId();
				}
			}
			
			// Row count now reflects merged entries, not raw settings.
			page.setRowCount(distinctList.size());
			new PageData(page.getCurrPage(),pageSize,distinctList);
		}
		return new PageData(page.getPage(), pageSize, distinctList);
	}
	
	private final String DATASOURCESETTINGCOUNT = "select count(*) from dataSourceSetting where cityId = ? and dataSourceId = ?";
	
	private final String DATASOURCESETTINGLIST = "select s.dataSourceSettingId,s.cityId,s.dataSourceId,s.systemId,s.dbId,"
		+ "s.connectType,d.dbIp,d.type,d.protocolTypeIds,d.status,d.description,ds.name,c.cityName from "
		+ "dataSourceSetting s,dbManage d,dataSource ds,cityPolic c where s.cityId = c.cityId and ds.dataSourceId = s.dataSourceId and "
		+ "s.dbId = d.dbId and s.cityId = ? and s.dataSourceId = ?";

	/**
	 * cityDataSourceId is a six-character cityId followed by the dataSourceId, for example
	 * "3701002" gives city 370100 and data source 2. Input shorter than six characters throws from
	 * substring.
	 */
	public PageData getDataSourceSettingList(Page page,
			String cityDataSourceId) throws DaoException {
		int cityId = Integer.parseInt(cityDataSourceId.substring(0, 6));
		int dataSourceId = Integer.parseInt(cityDataSourceId.substring(6));
		int count = getCount(DbAppConfig.getMainDbId(), DATASOURCESETTINGCOUNT,
				cityId, dataSourceId);
		page.setRowCount(count);
		List list = null;
		if (count == 0) {
			list = new ArrayList<DbManage>();
		} else {
			list = this.getEntityList(DbAppConfig.getMainDbId(),
					DbManageEx.class, DbManageEx.getTableName(),
					DbManageEx.getPrimaryName(), page.getPage(), page
							.getPageSize(), page.getRowCount(),
					DATASOURCESETTINGLIST, cityId, dataSourceId);
		}
		return new PageData(page, list);
	}

	/**
	 * Pairs each cityPolic id ending in 00 with the region ending in 0000 that has the same first
	 * two digits. parentId is that region's number and proviceName is its name.
	 */
	private static final String CITYPOLICTREELIST = "select c.cityId,c.cityName,p.cityId parentId,p.cityName proviceName,c.cityLevel from" +
    " (select * from cityPolic where cityId like '%00' order by cityId) c," +
    "(select RegionNum cityId,RegionName cityName from Region where RegionNum like '%0000') p" +
    " where substr(c.cityId, 1,2) = substr(p.cityId, 1,2)";
	
	/**
	 * The distinct data sources configured for one city, used as leaf lists in
	 * getCityPolicTreeList.
	 */
	private static final String DATASOURCESETTING = "select distinct d.cityId,d.dataSourceId,s.name from dataSourceSetting d," +
			"dataSource s where d.dataSourceId = s.dataSourceId and d.cityId = ? order by d.cityId,d.dataSourceId";
	
	/**
	 * Builds a two-level tree. Each row's first two digits pick its group node: 370100 goes to
	 * node 37. The first row of a group creates the node with parentId -1 and the name taken from
	 * proviceName. Every row is added as that node's child and gets its own data source list from
	 * a separate query, one query per row. Nodes keep first-seen order. A null query result is
	 * returned as null.
	 */
	public List getCityPolicTreeList() throws DaoException {
		List provCityList = executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class,
				CITYPOLICTREELIST);
		List cityDataSourceList = null;
		Map map = new HashMap();
		if(provCityList != null){
			List proviceList = new ArrayList();
			for(int i = 0;i < provCityList.size();i++){
				CityPolicEx cp = (CityPolicEx)provCityList.get(i);
				int key = Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2));
				
				if(map.get(key) == null){
					// The node comes from cp.create(); its cityId, parentId and name are then set
					// here, with the name read from the node's proviceName.
					CityPolicEx provice = cp.create();
					provice.setCityId(Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2)));
					provice.setParentId(-1);
					provice.setCityName(provice.getProviceName());
					proviceList.add(provice);
					
					provice.addChildren(cp);
					// Keyed by the node's two-digit cityId, which equals key, so map.get(key) with
					// the autoboxed int finds the node for later rows.
					map.put(provice.getCityId(), provice);
				}else{
					((CityPolicEx)map.get(key)).addChildren(cp);
				}
				
				cp.setDataSourceList(executeQuery(DbAppConfig.getMainDbId(), DataSourceSettingEx.class,
						DATASOURCESETTING,cp.getCityId()));
			}
			provCityList = proviceList;
		}
		return provCityList;
	}

	/**
	 * Active (status 1) deviceType rows per city, used in place of dataSourceSetting for the data
	 * source tree.
	 */
	private static final String DATASOURCE = "select distinct d.cityid,d.datasourceid,s.name from devicetype d," +
			"dataSource s where d.datasourceid = s.datasourceid and d.status=1 and d.cityid = ? order by d.cityId,d.dataSourceId";
	
	/**
	 * Same grouping as getCityPolicTreeList; only the per-city data source lists differ, coming
	 * from active deviceType rows.
	 */
	public List getDataSourceTree() throws DaoException{
		
		//cityid/name/子节点地市们（省/直辖市）
		List provCityList = executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class,
				CITYPOLICTREELIST);
		List cityDataSourceList = null;
		Map map = new HashMap();
		if(provCityList != null){
			//整理所有省节点（以及它们的孩子：地市）
			List proviceList = new ArrayList();
			for(int i = 0;i < provCityList.size();i++){
				CityPolicEx cp = (CityPolicEx)provCityList.get(i);
				int key = Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2));
				
				if(map.get(key) == null){
					CityPolicEx provice = cp.create();
					provice.setCityId(Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2)));
					provice.setParentId(-1);
					provice.setCityName(provice.getProviceName());
					
					//把省加入到省list中
					proviceList.add(provice);
					
					//把地市加入到省的children list中
					provice.addChildren(cp);
					//(省id,省)
					map.put(provice.getCityId(), provice);
				}else{
					//把地市加入到省的children list中
					((CityPolicEx)map.get(key)).addChildren(cp);
				}
				
				//设置地市节点的datasourcelist
				cp.setDataSourceList(executeQuery(DbAppConfig.getMainDbId(), DataSourceSettingEx.class,
						DATASOURCE,cp.getCityId()));
			}
			provCityList = proviceList;
		}
		return provCityList;
	}

	/**
	 * c takes region numbers ending in 00 minus a fixed exclusion list, and p takes those ending
	 * in 0000. A number ending in 0000 also ends in 00, so each group's own region appears as one
	 * of its rows. getRegion detects that row with endsWith("0000").
	 */
	private final String RegionPROVICE = "select c.Regionnum,c.Regionname,p.Regionnum/10000 parentId"+
		" from (select * from Region where Regionnum like '%00' and Regionnum not in(110100,110200,120100,120200,310100,310200,500100,500200,500300)) c,(select * from Region where Regionnum like '%0000') p"+
		" where substr(c.RegionNum, 1,2) = substr(p.RegionNum, 1,2)";
	
	private final String PROVICECOUNT = "select count(*) from cityPolic where cityId = ?";

	/**
	 * cityId "0" lists all regions. Any other value limits rows to parents starting with cityId.
	 * It also drops child regions already present in cityPolic under that prefix with a cityLevel
	 * other than 0.
	 */
	public List<RegionEx> getRegion(String cityId) throws DaoException {
		String where = "";
		List<Object> params = new ArrayList<Object>();
		// The same prefix is bound twice: once for the parent filter and once inside the cityPolic
		// exclusion.
		if (!"0".equals(cityId)) {
			where += " and p.Regionnum like ? and c.Regionnum not in (select cityId from cityPolic where cityId like ? and cityLevel != 0)";
			params.add(cityId + "%");
			params.add(cityId + "%");
		}
		
		where += " order by p.Regionnum asc,c.Regionnum asc";
		
		// When cityId is "0" the parameter array is empty, matching the SQL, which then has no
		// placeholders.
		List<RegionEx> list = executeQuery(DbAppConfig.getMainDbId(), RegionEx.class,
				RegionPROVICE + where, params.toArray());

        //省级记录先生成一个省节点，再按条件保留原记录
        List<RegionEx> regionList = new ArrayList<RegionEx>();
        for(RegionEx region : list){
            // A row ending in 0000 is the group's own region. It yields a synthetic node, 370000
            // becoming 37 with parentId -1, placed ahead of the row itself.
            if(String.valueOf(region.getRegionNum()).endsWith("0000")){
                RegionEx provice = new RegionEx(); 
                provice.setRegionNum(region.getRegionNum()/10000);
                provice.setRegionName(region.getRegionName());
                provice.setParentId(-1);
                
                regionList.add(provice);                
            
					// With a filter, the group's own region row is kept only while no cityPolic
					// row has that number. This costs one count query per such row.
					if ("0".equals(cityId) || getCount(DbAppConfig.getMainDbId(),PROVICECOUNT,region.getRegionNum()) <= 0) {
						region.setRegionName(region.getRegionName());
                        regionList.add(region);
                    }
            }else{
            	regionList.add(region);
            }
        
        }

        return regionList;
	}

	/**
	 * Builds entries from DbmFactory's configured database resources, not from the dbManage table;
	 * only dbId, dbIp and description are filled. A SQLException is printed to standard output and
	 * whatever was collected so far, possibly nothing, is returned.
	 */
	public List<DbManageEx> getAllDbid() throws DaoException {
		DbResource[] dr = null;
		List<DbManageEx> list = new ArrayList<DbManageEx>();
		try {
			dr = DbmFactory.getDbmConfig().getAllDbResources();
			for (int i = 0; i < dr.length; i++) {
				DbManageEx dbm = new DbManageEx();
				dbm.setDbId(dr[i].getDbId());
				dbm.setDbIp(dr[i].getDbIp());
				dbm.setDescription(dr[i].getDescription());
				list.add(dbm);
			}
		} catch (SQLException e) {
			e.printStackTrace(System.out);
		}
		return list;
	}
	
	private final String DATASOURCELIST = "select dataSourceId,name from dataSource order by dataSourceId asc";
	
	/**
	 * All data sources ordered by id; getDataSourceMap builds its id-to-name map from this list.
	 */
	public List<DataSource> getDataSourceList() throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), DataSource.class,
				DATASOURCELIST);
	}

	public static void main(String[] args) throws DaoException {
	}

	/**
	 * Counts existing rows that clash on either the id or the name.
	 */
	private final String CITYPOLIC_COUNT = "select count(*) from cityPolic where cityId = ? or cityName = ?";
	
	/**
	 * Rows that clash on cityId or cityName go to the returned list; the others are inserted one
	 * at a time. Two input rows with the same id or name: the first is inserted and the second is
	 * then counted as a clash.
	 */
	public List createCityPolic(List<CityPolicEx> cityPolicList) throws DaoException {
		List<CityPolicEx> badList = new ArrayList<CityPolicEx>();
		
		for (int i = 0; i < cityPolicList.size(); i++) {
			CityPolicEx cp = cityPolicList.get(i);
			int count = getCount(DbAppConfig.getMainDbId(), CITYPOLIC_COUNT,
					cp.getCityId(), cp.getCityName());
			if (count > 0) {
				badList.add(cp);
			} else {
				createEntity(DbAppConfig.getMainDbId(), cp);
			}
		}
		
		return badList;
	}
	
	//取消共享后，其他地市用户仍拥有的这些地市的数据源授权
	private final String NEED_UPDATE_SHARE="select ud.* " +
			"from userdatasource ud,datasourcesetting d,users u where d.cityid in (select c.cityId from cityPolic c where c.cityId in (cityIds) and c.isshare = ?) " +
			"and ud.datasourcesettingid = d.datasourcesettingid and u.usersid = ud.usersid and ud.status = 1" +
			" and u.cityid not like '%0000'" +
			" and u.cityid != d.cityid";
	/**
	 * Removes cross-city grants on the listed cities. isshare is bound to 1 and this runs before
	 * the cityPolic update in modifyCityPolics, so it matches cities that are still stored as
	 * shared and are being switched to 0. Each affected user is recorded through
	 * UserContextInfo.addModifyedUser with code 3.
	 */
	private void removeOldShareedDatasource(String cityIds)throws DaoException{
		String sql=NEED_UPDATE_SHARE.replace("cityIds", cityIds);
		
		List<UserDataSource> list = executeQuery(
				DbAppConfig.getMainDbId(), UserDataSource.class,
				sql,1);
		// One batched delete row per (usersId, dataSourceSettingId) pair found above.
		String deleteSql = "delete from userdatasource where usersId = ? and datasourcesettingid = ?";
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(deleteSql);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		for(UserDataSource ud : list){
			updateParam.addBatch(ud.getUsersId(), ud.getDataSourceSettingId());
			UserContextInfo.addModifyedUser(ud.getUsersId(), 3);
			this.getLogger().debug("update user("+ud.getUsersId()+")'s dataSource power");
		}
		
		// The delete is issued only when at least one grant was found.
		if(list != null && list.size()>0){
		    executeUpdate(updateParam);
		}
		
	}
	
	/**
	 * A name clash is a row with the same name but a different id, so a row may keep its own name.
	 */
	private final String MODIFY_CITYPOLIC_COUNT = "select count(*) from cityPolic where cityId != ? and cityName = ?";
	/**
	 * Updates name, policName and isShare in one batch and returns the rows whose new name is
	 * already used by another city. Ids switched to isShare 0 are collected as ",370100,370200",
	 * and replaceFirst turns that into "370100,370200".
	 */
	public List modifyCityPolics(List<CityPolicEx> cityPolicList) throws DaoException {
		List<CityPolicEx> badList = new ArrayList<CityPolicEx>();
		
		DbmUpdateParam updateParam = new DbmUpdateParam();
		// MODIFYCITYPOLIC is declared further down, but instance fields are initialised before any
		// method runs, so it is set here.
		updateParam.setSql(MODIFYCITYPOLIC);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		String cityIds="";
		for (int i = 0; i < cityPolicList.size(); i++) {
			CityPolicEx cp = cityPolicList.get(i);
			int count = getCount(DbAppConfig.getMainDbId(), MODIFY_CITYPOLIC_COUNT,
					cp.getCityId(), cp.getCityName());
			if (count > 0) {
				badList.add(cp);
			} else {
				if(cp.getIsShare()==0){
					cityIds=cityIds+","+cp.getCityId();
				}
				updateParam.addBatch(cp.getCityName(), cp.getPolicName(), cp.getIsShare(), cp.getCityId());
			}
		}
		
		// True once any id was appended, since each append starts with a comma. It runs before the
		// update so the stored isshare still holds the old value.
		if(cityIds.indexOf(",")>= 0){
			removeOldShareedDatasource(cityIds.replaceFirst(",", ""));
		}
		if(updateParam.isBatch()){
			executeUpdate(updateParam);
		}
		
		return badList;
	}

	/**
	 * modifyCityPolic applies one update with no name clash check, unlike modifyCityPolics.
	 */
	private final String MODIFYCITYPOLIC = "update cityPolic set cityName = ?,policname = ?,isShare = ? where cityId = ?";
	public void modifyCityPolic(CityPolicEx cityPolic) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(MODIFYCITYPOLIC);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(cityPolic.getCityName(), cityPolic.getPolicName(), cityPolic.getIsShare(), cityPolic.getCityId());
		
		executeUpdate(updateParam);
	}
	
	private final String MODIFYDATASOURCESETTING = "update dataSourceSetting set cityId = ?,dataSourceId = ?,systemId = ?,connectType = ? where dataSourceSettingId = ?";
	/**
	 * A setting counts as duplicate when cityId, dataSourceId, systemId, connectType and dbId all
	 * match.
	 */
	private final String CDSC_COUNT = "select count(*) from dataSourceSetting where cityId = ? and dataSourceId = ? and systemId = ? and connectType = ? and dbId = ?";
	/**
	 * Rejects the change when another setting (its own id excluded) already has the same five
	 * values, throwing a DaoException whose message names the dbId. The update leaves dbId
	 * unchanged, and the setting's user grants are then rebuilt.
	 */
	public void modifyDataSourceSetting(DataSourceSettingEx ds) throws DaoException {
		//修改DataSourceSetting信息
		String and = " and datasourceSettingId != ?";
		int count = getCount(DbAppConfig.getMainDbId(),CDSC_COUNT+and,ds.getCityId(),ds.getDataSourceId(),ds.getSystemId(),ds.getConnectType(),ds.getDbId(),ds.getDataSourceSettingId());
		if(count > 0){
			String ms = "DBID"+ds.getDbId()+BeanMessageUtil.getMessage("vmind.has.been.configured.to.city")+
					ds.getCitySourceConnectName()+BeanMessageUtil.getMessage("vmind.data.");
			// The message is built from localized texts and re-encoded through ConvertUtils before
			// being thrown.
			throw new DaoException(ConvertUtils.convertCharset(ms, "UTF-8", "ISO8859-1"));
		}
		
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(MODIFYDATASOURCESETTING);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(ds.getCityId(),ds.getDataSourceId(),ds.getSystemId(),ds.getConnectType(),ds.getDataSourceSettingId());
		
		executeUpdate(updateParam);
		
		// Grants are taken from users holding settings whose connectType differs from this value:
		// connectType 1 maps to 2, and every other value maps to 1.
		int connectType = 1;
		if(ds.getConnectType() == 1){
			connectType = 2;
		}
		updateUserDataSource(ds.getCityId(),ds.getDataSourceId(),connectType,ds.getDataSourceSettingId());
	}
	
	private final String DELETEFROMUSER = "delete from userDataSource where dataSourceSettingId = ?";
	/**
	 * <pre>Desc:update user dataSource
	 * first:delete user dataSource power of the given dataSourceSettingIds;
	 * second:grant each dataSourceSettingId to the users who hold a setting with the same
	 * cityId and dataSourceId whose connect type is not connectType</pre>
	 * @param dataSourceSettingId
	 * @throws DaoException
	 */
	private void updateUserDataSource(int cityId,int dataSourceId,int connectType,int ... dataSourceSettingId) throws DaoException{
		// One parameter object, first used for the batched delete and then passed nowhere else;
		// the inserts go through insertInToUserDataSource.
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		//delete user dataSource power(userDataSource table)
		updateParam.setSql(DELETEFROMUSER);
		// Deleting every grant on these ids first means the re-grant below cannot leave a user
		// with two rows for the same setting.
		for(int id : dataSourceSettingId){
			updateParam.addBatch(id);
		}
		
		executeUpdate(updateParam);
		
		//insert into new data source according connectType
		for(int id : dataSourceSettingId){
			insertInToUserDataSource(cityId,dataSourceId,connectType,id);
		}
	}
	
	private final String MODIFYCITYDATASOURCE = "update dataSourceSetting set systemId = ? ,dataSourceId = ? where cityId = ? and systemId = ? and dataSourceId = ?";

	/**
	 * csd holds a six-character cityId, one character for the old dataSourceId and the rest for
	 * the old systemId; "37010023" gives city 370100, data source 2, system 3. The affected
	 * setting ids are read before the update changes their system and data source, then each has
	 * its grants rebuilt using connectType 3.
	 */
	public void modifyCityDataSource(DataSourceSettingEx ds, String csd)
			throws DaoException {
		//获取要修改的信息，为删除userDataSource表中的数据做辅助
		String querySql = "select dataSourceSettingId from dataSourceSetting where cityId = ? and systemId = ? and dataSourceId = ? ";
		// Rows are mapped onto UserDataSource only to read dataSourceSettingId. Binds follow the
		// placeholder order: city, system (from index 7), data source (index 6).
		List<UserDataSource> udsList = executeQuery(
				DbAppConfig.getMainDbId(), UserDataSource.class,
				querySql,csd.substring(0, 6),csd.substring(7),csd.substring(6, 7));
		
		//修改dataSourceSetting数据
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(MODIFYCITYDATASOURCE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		// New systemId and dataSourceId first, then the old key: city, old system, old data
		// source.
		updateParam.addBatch(ds.getSystemId(), ds.getDataSourceId(), csd
				.substring(0, 6), csd.substring(7), csd.substring(6, 7));
		executeUpdate(updateParam);
		
		for(UserDataSource uds : udsList){
			// Grants are rebuilt with the new dataSourceId, matching the setting after the update
			// above.
			updateUserDataSource(Integer.parseInt(csd.substring(0, 6)),ds.getDataSourceId(),3,uds.getDataSourceSettingId());
		}
	}

	private final String MODIFYDBMANAGE = "update dbManage set dbIp = ?,type = ?,protocolTypeIds = ?,description = ? where dbId = ?";
	
	public void modifyDbManage(DbManage db) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(MODIFYDBMANAGE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(db.getDbIp(), db.getType(), db.getProtocolTypeIds(), db.getDescription(), db.getDbId());
		
		executeUpdate(updateParam);
	}
	
	/**
	 * A match means the stored row has a type other than 2.
	 */
	private final String ANALYSISDBID = "select count(*) from dbManage where dbId = ? and type != ?";

	/**
	 * Compares the stored type with db's new type. Stored not 2 and new 2 deletes the city's link.
	 * Stored not 2 and new not 2 rewrites the link. Stored 2 (or no row) and new not 2 creates a
	 * link. Both 2 does nothing. Because it reads the stored type, it only sees the old value if
	 * called before modifyDbManage saves the new one.
	 */
	public void updateDblink(DbManage db, int cityId, String cityName)
			throws DaoException {
		int count = getCount(DbAppConfig.getMainDbId(),ANALYSISDBID,db.getDbId(),2);
		if(count > 0){
			if(db.getType() == 2){
				//如果原来是分析库并且之后修改成主库，则删除分析库
				this.deleteDblink(cityId);
			}else{
			//如果原来是分析库,之后还是分析库,修改DbLink表；
				DbLinkManage dbLink = new DbLinkManage();
				dbLink.setCityid(cityId);
				// The link name is "dbLink" plus the IP with every dot replaced by an underscore.
				dbLink.setDbLinkName("dbLink"+db.getDbIp().replace(".", "_"));
				dbLink.setIp(db.getDbIp());
				dbLink.setDescription(cityName+BeanMessageUtil.getMessage("vmind.analysis.database"));
				this.modifyDbLink(dbLink);
			}
		}else{
			if(db.getType() != 2){
				//如果原来是主库并且之后修改成分析库，则添加到分析库
				DbLinkManage dbLink = new DbLinkManage();
				dbLink.setCityid(cityId);
				dbLink.setDbLinkName("dbLink"+db.getDbIp().replace(".", "_"));
				dbLink.setIp(db.getDbIp());
				dbLink.setDescription(cityName+BeanMessageUtil.getMessage("vmind.analysis.database"));
				this.createDbLink(dbLink);
			}
		}
	}
	
	private final String DELETEDBLINK = "delete from dbLinkManage where cityId = ?";
	private void deleteDblink(int cityId) throws DaoException{
		executeUpdate(DbAppConfig.getMainDbId(),DELETEDBLINK, cityId);
	}
	
	private final String REMOVE_CITYPOLIC = "delete from cityPolic";
	/**
	 * The mode is chosen from the first id only. If it has at most two characters, every id is
	 * treated as a prefix, so "37" becomes "37%". Groups are deleted immediately per id, while the
	 * cityPolic deletes run as one batch afterwards. An empty list throws on get(0).
	 */
	public void removeCityPolic(List cityIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		String where = " where cityId = ?";
		boolean province = false;
		if(((String) cityIds.get(0)).length() <= 2){
			where = " where cityId like ?";
			province = true;
		}
		updateParam.setSql(REMOVE_CITYPOLIC + where);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		for(int i = 0; i < cityIds.size(); i++){
			String cityId = (String) cityIds.get(i);
			// Runs before the pattern is applied, so it receives the plain id.
			this.beforeDelete(cityId);
			if(province){
				cityId = cityId + "%";
			}
			updateParam.addBatch(cityId);
		}
		executeUpdate(updateParam);
	}
	/**
	 * Ids longer than two characters are cut to four, so 370100 removes groups of every city
	 * starting with 3701; such ids need at least four characters. groupsUsers rows are deleted
	 * before their group row.
	 */
	private void beforeDelete(String cityId) throws DaoException{
		String id = cityId.length() > 2 ? cityId.substring(0, 4) : cityId;
		//删除该地市下的组及groupsUsers表中的组成员
		List<Groups> list = executeQuery(DbAppConfig.getMainDbId(),Groups.class, "select groupsId from groups where cityId like ?", id + "%");
		for(Groups group : list){
			executeUpdate(DbAppConfig.getMainDbId(),"delete from groupsUsers where groupsId = ?", group.getGroupsId());
			executeUpdate(DbAppConfig.getMainDbId(),"delete from groups where groupsId = ?", group.getGroupsId());
		}
	}

	private final String REMOVE_CITYDATASOURCE = "delete from dataSourceSetting where cityId = ? and dataSourceId = ? and systemId = ?";
	/**
	 * Each entry holds cityId (characters 0 to 5), dataSourceId (character 6) and systemId (the
	 * rest), the same layout removeDbManageByCD reads. After the deletes, grants pointing at
	 * removed settings are pruned.
	 */
	public void removeCityDataSource(List cityDataSourceId) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_CITYDATASOURCE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		for(int i = 0; i < cityDataSourceId.size(); i++){
			String cityId = String.valueOf(cityDataSourceId.get(i)).substring(0, 6);
			String dataSourceId = String.valueOf(cityDataSourceId.get(i)).substring(6, 7);
			String systemId = String.valueOf(cityDataSourceId.get(i)).substring(7);
			updateParam.addBatch(cityId, dataSourceId, systemId);
		}
		executeUpdate(updateParam);
		//删除userDataSource已经删除了dataSourceSetting中的dataSourceSettingId
		updateUserDataSource();
	}
	
	private final String UPDATEUSERDATASOURCE = "delete from userDataSource where dataSourceSettingId not in (select dataSourceSettingId from dataSourceSetting)";
	/**
	 * Deletes every grant whose setting no longer exists; it is run after each setting delete in
	 * this class.
	 */
	private void updateUserDataSource() throws DaoException{
		
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(UPDATEUSERDATASOURCE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		executeUpdate(updateParam);
	}

	private final String REMOVE_DATASOURCESETTING = "delete from dataSourceSetting where dataSourceSettingId = ?";
	/**
	 * Batched deletes by id, followed by the grant prune so no grant keeps a removed setting id.
	 */
	public void removeDataSourceSetting(List dataSourceSettingIds)
			throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_DATASOURCESETTING);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		for(int i = 0; i < dataSourceSettingIds.size(); i++){
			updateParam.addBatch(dataSourceSettingIds.get(i));
		}
		executeUpdate(updateParam);
		//删除userDataSource已经删除了dataSourceSetting中的dataSourceSettingId
		updateUserDataSource();
	}

	private final String REMOVE_DBMANAGE = "delete from dbManage where dbId = (select dbId from dataSourceSetting where dataSourceSettingId = ?)";
	private final String DBIDNUM_INDATASOURCESETTING = "select count(*) from dataSourceSetting where dataSourceSettingId = ?";
	/**
	 * Only ids that have no dataSourceSetting row are added to the batch. The delete resolves the
	 * dbId through a subquery on dataSourceSetting by the same id.
	 */
	public void removeDbManage(List dataSourceSettingIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_DBMANAGE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for(int i = 0; i < dataSourceSettingIds.size(); i++){
			int count = getCount(DbAppConfig.getMainDbId(),DBIDNUM_INDATASOURCESETTING,dataSourceSettingIds.get(i));
			if(count < 1){
				updateParam.addBatch(dataSourceSettingIds.get(i));
			}
		}
		
		executeUpdate(updateParam);
	}

	private final String REMOVE_DBMANAGE_ONFK = "delete from dbManage where dbId not in (select distinct dbId from dataSourceSetting )";
	/**
	 * Deletes every dbManage row not referenced by a setting. By SQL NOT IN rules, a null dbId in
	 * dataSourceSetting makes the subquery match nothing, and no row is deleted.
	 */
	public void removeDbManage() throws DaoException {
		executeUpdate(DbAppConfig.getMainDbId(),REMOVE_DBMANAGE_ONFK);
	}

	private final String REMOVEDBMANAGE_BYCITYDATASOURCEID = "delete from dbManage " +
	"where dbId in (select dbId from dataSourceSetting where cityId = ? and dataSourceId = ? and systemId = ?)";
	/**
	 * Uses the same id layout as removeCityDataSource. Its subquery reads the settings, so it has
	 * effect only while they still exist, before removeCityDataSource deletes them.
	 */
	public void removeDbManageByCD(List cityDataSourceId) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVEDBMANAGE_BYCITYDATASOURCEID);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		for(int i = 0; i < cityDataSourceId.size(); i++){
			String cityId = String.valueOf(cityDataSourceId.get(i)).substring(0, 6);
			String dataSourceId = String.valueOf(cityDataSourceId.get(i)).substring(6, 7);
			String systemId = String.valueOf(cityDataSourceId.get(i)).substring(7);
			updateParam.addBatch(cityId, dataSourceId, systemId);
		}
		executeUpdate(updateParam);
	}

	private final String REMOVEDBMANAGE_BYCITYDS = "delete from dbManage " +
	"where dbId in (select dbId from dataSourceSetting";
	/**
	 * Unlike removeCityPolic, prefix mode is chosen when the first id ends in 0000, and the
	 * pattern is built from the first two characters: 370000 becomes "37%". The where strings
	 * close the subquery's parenthesis.
	 */
	public void removeDbManageByc(List cityIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		String where = " where cityId = ?)";
		boolean province = false;
		if(((String) cityIds.get(0)).endsWith("0000")){
			where = " where cityId like ? )";
			province = true;
		}
		
		updateParam.setSql(REMOVEDBMANAGE_BYCITYDS + where);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		for(int i = 0; i < cityIds.size(); i++){
			String cityId = (String) cityIds.get(i);
			if(province){
				cityId = cityId.substring(0,2) + "%";
			}
			updateParam.addBatch(cityId);
		}
		
		executeUpdate(updateParam);
	}

	private final String REMOVEDATASOURCESETTING_BYCITYDS = "delete from dataSourceSetting";
	/**
	 * Same prefix rule as removeCityPolic (first id of at most two characters gives "id%"), then
	 * the grant prune for the deleted settings.
	 */
	public void removeDataSourceSettingByC(List cityIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		String where = " where cityId = ?";
		boolean province = false;
		if(((String) cityIds.get(0)).length() <= 2){
			where = " where cityId like ?";
			province = true;
		}
		
		updateParam.setSql(this.REMOVEDATASOURCESETTING_BYCITYDS+where);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		
		for(int i = 0; i < cityIds.size(); i++){
			String cityId = (String) cityIds.get(i);
			
			if(province){
				cityId = cityId + "%";
			}
			updateParam.addBatch(cityId);
		}
		
		executeUpdate(updateParam);
		
		//删除userDataSource已经删除了dataSourceSetting中的dataSourceSettingId
		updateUserDataSource();
	}

	/**
	 * Starts from the configured database resources and overlays the table data. For each setting
	 * row with the same dbId, it copies ip, description and type, sets status 1, and appends
	 * "name, " to cityName, systemName and dataSourceName. Example: dbId 5 used by cities A and B
	 * ends with cityName "A, B, ". Setting rows whose dbId is not configured are reported on
	 * standard output. The configured list is returned.
	 */
	public List getDbIdtree() throws DaoException{
		List<DbManageEx> allList = getAllDbid();
		List<DbManageEx> usedList = getDbManageList();
		Map<Integer,List<DbManageEx>> map = new HashMap<Integer,List<DbManageEx>>();
		Map<Integer,DbManageEx> map_all = new HashMap<Integer,DbManageEx>();
		
		if(allList!=null && allList.size()>0){
			for(DbManageEx dbId : allList){
				map_all.put(dbId.getDbId(), dbId);
			}
			StringBuffer sb = new StringBuffer();
			for(DbManageEx dbId : usedList){
				DbManageEx db = map_all.get(dbId.getDbId());
				if(db == null){
					System.out.println(BeanMessageUtil.getMessage("vmind.configuration.files.exist.in.the.database.is.inconsistent.with.the.dbid")+dbId.getDbId());
				}else{
					db.setDbIp(dbId.getDbIp());
					db.setDescription(dbId.getDescription());
					db.setStatus(1);
					db.setType(dbId.getType());
					// A null accumulated name starts as an empty string, so the first append does
					// not produce the text "null".
					sb.append((db.getCityName()==null)?"":db.getCityName());
					sb.append(dbId.getCityName());
					sb.append(", ");
					db.setCityName(sb.toString());
					
					sb = new StringBuffer();
					sb.append((db.getSystemName()==null)?"":db.getSystemName());
					sb.append(dbId.getSystemName());
					sb.append(", ");
					db.setSystemName(sb.toString());

					sb = new StringBuffer();
					sb.append((db.getDataSourceName()==null)?"":db.getDataSourceName());
					// Each data source name is followed by the configured entry's connectTypeName
					// in parentheses.
					sb.append(dbId.getDataSourceName()+"("+db.getConnectTypeName()+")");
					sb.append(", ");
					db.setDataSourceName(sb.toString());
					sb = new StringBuffer();
				}
			}
			
			return allList;
		}
		return allList;
	}
	
	/**
	 * One row per setting, joined with its database, city and data source, ordered by dbid.
	 * getDbIdtree folds these rows per dbId.
	 */
	private final String DBMANAGELIST = "select d.dbId,d.dbIp,d.type,d.description,s.cityId,s.datasourceid,s.connectType,s.systemid," +
		"c.cityName,e.name dataSourceName" +
		" from dbmanage d,datasourcesetting s,citypolic c,datasource e where d.dbid = s.dbid and c.cityId = s.cityId and s.datasourceid = e.datasourceid order by d.dbid ";
	public List<DbManageEx> getDbManageList() throws DaoException{
		return executeQuery(DbAppConfig.getMainDbId(),DbManageEx.class, DBMANAGELIST);
	}
	
	/**
	 * dbIds is a comma-separated list placed directly inside the IN clause.
	 */
	public List<DbManageEx> getDbManageList(String dbIds) throws DaoException{
		String DBMANAGELISTBYDBIDS = "select * from dbManage where dbId in ("+dbIds+") ";
		
		return executeQuery(DbAppConfig.getMainDbId(),DbManageEx.class,DBMANAGELISTBYDBIDS);
	}

	/**
	 * Rejects a setting whose five key values already exist, inserts it, then grants it to users
	 * of the matching counterpart settings. Uses the same connectType inversion as
	 * modifyDataSourceSetting: 1 becomes 2, anything else becomes 1.
	 */
	public void createDataSourceSetting(DataSourceSettingEx ds)
			throws DaoException {
		int count = getCount(DbAppConfig.getMainDbId(),CDSC_COUNT,ds.getCityId(),ds.getDataSourceId(),ds.getSystemId(),ds.getConnectType(),ds.getDbId());
		if(count > 0){
			String ms = "DBID"+ds.getDbId()+BeanMessageUtil.getMessage("vmind.has.been.configured.to.city")+
				ds.getCitySourceConnectName()+BeanMessageUtil.getMessage("vmind.data.");
			throw new DaoException(ConvertUtils.convertCharset(ms, "UTF-8", "ISO8859-1"));
		}
		createEntity(DbAppConfig.getMainDbId(), ds);
		
		int connectType = 1;
		if(ds.getConnectType() == 1){
			connectType = 2;
		}
		insertInToUserDataSource(ds.getCityId(),ds.getDataSourceId(),connectType,ds.getDataSourceSettingId());
	}

	private final String DBMANAGE_LIST = "select * from dbManage"; 
	public List<DbManageEx> getAllDbManageList() throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(),DbManageEx.class,DBMANAGE_LIST);
	}
	
	/**
	 * Finds users holding grants on settings of the same city and data source whose connectType
	 * differs from the argument. Each result row already carries the new setting id, type 1 and
	 * the user's existing status, so it is inserted as is and the user is recorded as modified.
	 * DISTINCT covers user and status, so a user with grants in two statuses gets two rows.
	 */
	private void insertInToUserDataSource(int cityId,int dataSourceId,int connectType,int dataSourceSettingId)throws DaoException{
		//如果是新建的主源/备源,更新用户端拥有其相同版本及省情况的用户拥有其主源/备源权限；
		//如果存在其备源/主源，更新用户端拥有其版本及省情况的用户拥有其备源/主源权限；
		String sql = "select distinct u.usersid,? dataSourceSettingId,1 type,status from userdatasource u,datasourcesetting s " +
				" where u.datasourcesettingid = s.datasourcesettingId " +
				"and s.cityId = ? and s.dataSourceId = ? and s.connectType != ?";
		List<UserDataSource> udsList = executeQuery(DbAppConfig.getMainDbId(),UserDataSource.class,sql,dataSourceSettingId,cityId,dataSourceId,connectType);
		if(udsList != null){
			for(UserDataSource uds : udsList){
				//插入备源到userDataSource表所有拥有该主源的用户下
				createEntity(DbAppConfig.getMainDbId(), uds);
				UserContextInfo.addModifyedUser(uds.getUsersId(), 3);
			}
		}
	}

	private final String DBIDCOUNT = "select count(*) from dbManage where dbId = ?";
	/**
	 * Upsert by dbId: an existing row is updated through modifyDbManage, otherwise a new row is
	 * inserted.
	 */
	public void createDbManage(DbManage dbManage) throws DaoException {
		int count = getCount(DbAppConfig.getMainDbId(),
				DBIDCOUNT, dbManage.getDbId());
		if(count > 0){
			this.modifyDbManage(dbManage);
		}else{
			createEntity(DbAppConfig.getMainDbId(), dbManage);
		}
	}

	/**
	 * Deleting by cityId first leaves the city with only the link inserted here.
	 */
	public void createDbLink(DbLinkManage dbLink) throws DaoException {
		//先删除相同cityId的原分析库，再新增分析库
		this.deleteDblink(dbLink.getCityid());
		
		createEntity(DbAppConfig.getMainDbId(),dbLink);
	}

	private final String MODIFYDBLINK = "update dbLinkManage set dbLinkName = ?,ip = ?,description = ? where cityId = ?";
	/**
	 * Updates the link by cityId, so every link row of that city is rewritten.
	 */
	public void modifyDbLink(DbLinkManage dbLink) throws DaoException {
		
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(MODIFYDBLINK);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(dbLink.getDbLinkName(), dbLink.getIp(), dbLink.getDescription(),
				dbLink.getCityid());
		executeUpdate(updateParam);
	}

	private final String COUNTDBMANAGEBYTYPE = "select count(*) from dbManage d,dataSourceSetting s " +
	"where (d.type = 1 or d.type = 3) and s.cityId = ? and d.dbid = s.dbid and d.dbid != ? ";
	/**
	 * Counts the city's settings on databases of type 1 or 3, leaving out the given dbId.
	 */
	public int getDbIdCountbyType(int cityId,int dbId) throws DaoException {
		return getCount(DbAppConfig.getMainDbId(),COUNTDBMANAGEBYTYPE,cityId,dbId);
	}
	
	/**
	 * Stored procedure run on each database by refresh.
	 */
	private final String LOCALFORMULA = "create_distribution_final";
    
    @SuppressWarnings("rawtypes")
    public void checkDbLink() throws Exception {
    	List<DataSourceSettingEx> list = executeQuery(DbAppConfig.getMainDbId(),DataSourceSettingEx.class,
    			"select ds.*,db.type dataType,db.dbip from dataSourceSetting ds,dbManage db where ds.dbid = db.dbid");
    	Map<Integer,List<DataSourceSettingEx>> map = new HashMap<Integer,List<DataSourceSettingEx>>();
    	
    	Map<Integer,List<DataSourceSettingEx>> cityMap = new HashMap<Integer,List<DataSourceSettingEx>>();
    	
    	//删除DistributedDBFinal和DistributedDBInfo表中的所有数据
		deleteDBLink(list);
    	
    	for (DataSourceSettingEx ds : list) {
    		if(map.containsKey(ds.getDbId())){
    			map.get(ds.getDbId()).add(ds);
    		}else{
    			List<DataSourceSettingEx> dsList = new ArrayList<DataSourceSettingEx>();
    			dsList.add(ds);
    			map.put(ds.getDbId(), dsList);
    		}
    		
    		if(cityMap.containsKey(ds.getCityId())){
    			cityMap.get(ds.getCityId()).add(ds);
    		}else{
    			List<DataSourceSettingEx> dsList = new ArrayList<DataSourceSettingEx>();
    			dsList.add(ds);
    			cityMap.put(ds.getCityId(), dsList);
    		}
    	}

    	// IP of the first setting on the first configured main db id. If no setting uses that
    	// dbId, map.get returns null and this throws.
    	Object mainDb = map.get(DbAppConfig.getMainDbId()[0]).get(0).getDbIp();
        for(DataSourceSettingEx dbm : list){
        	
    		List<DataSourceSettingEx> dsList = map.get(dbm.getDbId());
        	
        	Object localIP = dbm.getDbIp();
        	Object subAnalysis = null;
    		
        	Object localDataType = dbm.getDataType();
        	Object systemId = dbm.getSystemId();
        	// The procedure runs on the local setting's own database.
        	int[] dbid = new int[]{ dbm.getDbId() };

        	for(Map.Entry<Integer, List<DataSourceSettingEx>> entry : cityMap.entrySet()){
        		Object mainAnalysis = null;
	    		// The group's analysis IP is the first setting of type 1 or 3 in query order, or
	    		// null when the city has none.
	    		for(DataSourceSettingEx ds : entry.getValue()){
	        		if(ds.getDataType() == 1 ||
	        				ds.getDataType() == 3){
	        			mainAnalysis = ds.getDbIp();
	        			break;
	        		}
	        	}
	    		
	        	for(DataSourceSettingEx ds : entry.getValue()){
	        		//参数：1.主分析库 2.主库 3.分库 4.本数据库地址 5.数据库类型 6.version 7.目标数据库ip 8.link类型
	        		Object[] param = new Object[8];
	        		Object linkType = null;
	        		//目标主库 
	        		if(ds.getDbIp().equals(mainDb+"")){
	        			if(systemId.toString().equals("3") && localDataType.toString().equals("2")){
	        				linkType = "31";
	        			}else if(systemId.toString().equals("3") && (localDataType.toString().equals("1") || localDataType.toString().equals("3"))){
	        				linkType = "41";
	        			}else if(systemId.toString().equals("1") && (localDataType.toString().equals("2") || localDataType.toString().equals("3")) 
	        					&& localIP.equals(mainDb+"")){
	        				linkType = "11";
	        			}else{
	        				linkType = "21";
	        			}
	        			
	        			param[0] = mainAnalysis;
	        			param[1] = mainDb;
	        			param[2] = null;
	        			param[3] = localIP;
	        			param[4] = localDataType;
	        			param[5] = systemId;
	        			param[6] = ds.getDbIp();
	        			param[7] = linkType;
	        			this.refresh(dbid, param);
	        		//目标分析库
	        		}else if(ds.getSystemId() == 3 && 
	        				(ds.getDataType() == 1 || 
	        				 ds.getDataType() == 3)){
	        			//本库即主分析库
	        			if(localIP.toString().equals(mainAnalysis)){
	        				linkType = "44";
	        			}else if(systemId.toString().equals("1") && localIP.toString().equals(mainDb.toString())){
	        				linkType = "14";
	        			}else if(systemId.toString().equals("1") && localDataType.toString().equals("2")){
	        				linkType = "24";
	        			}else if(systemId.toString().equals("3") && (localDataType.toString().equals("1") || localDataType.toString().equals("3"))){
	        				linkType = "44";
	        			}else{
	        				linkType = "34";
	        			}	
	        			
	        			param[0] = mainAnalysis;
	        			param[1] = mainDb;
	        			param[2] = null;
	        			param[3] = localIP;
	        			param[4] = localDataType;
	        			param[5] = systemId;
	        			param[6] = ds.getDbIp();
	        			param[7] = linkType;
	        			this.refresh(dbid, param);
	        		}
	        	}
        	}

        }
        this.getLogger().info("autoCheckDbLink--------End");
    }
    /**
     * 清空各库的distributeddbfinal和distributeddbinfo表
     * @param list
     * @throws DaoException
     */
    private void deleteDBLink(List<DataSourceSettingEx> list) throws DaoException{
    	int[] deldbid = new int[list.size()];
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				deldbid[i] = list.get(i).getDbId();
			}
		}
		if(deldbid.length>0){
			deldbid = this.singleDbid(deldbid);
			for(int j =0 ;j<deldbid.length;j++){
    			DbmUpdateParam param = new DbmUpdateParam();
    			param.setDbIds(deldbid[j]);
    			param.setSql("delete from distributeddbfinal");
				executeUpdate(param);
				
				param.setSql("delete from distributeddbinfo");
                executeUpdate(param);
			}
		}	
    }
    /**
     * 数组去重
     * @param deldbid
     * @return
     */
	private int[] singleDbid(int[] deldbid) {
		int[] result = null;
		List<Integer> list = new ArrayList<Integer>();
		if (deldbid.length != 0) {
			for (int i = 0; i < deldbid.length; i++) {
				if (!list.contains(deldbid[i])) {
					list.add(deldbid[i]);
				}
			}
			if (list.size() > 0) {
				result = new int[list.size()];
				for (int j = 0; j < list.size(); j++) {
					result[j] = list.get(j);
				}
			}
		}else{
			result = new int[0];
		}
		if (result == null) {
			result = new int[0];
		}
		return result;
	}
    
    /**
     * Any exception from the procedure call is printed and swallowed, so one failing database does
     * not stop the rest of checkDbLink.
     */
    private void refresh(int[] dbid,Object[] param){
    	this.getLogger().info("create :"+ArrayUtils.toString(dbid)+"--"+ArrayUtils.toString(param));
    	try {
			this.executeProcUpdate(dbid, LOCALFORMULA,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same pairing as RegionPROVICE, restricted to regions that also appear as cityPolic ids.
     */
    private String getCityIdTree = "select c.Regionnum,c.Regionname,p.Regionnum/10000 parentId "+
	" from (select * from Region where Regionnum like '%00' and Regionnum not in(110100,110200,120100,120200,310100,310200,500100,500200,500300)) c,"+
	"(select * from Region where Regionnum like '%0000') p, "+
	" Citypolic t where substr(c.RegionNum, 1,2) = substr(p.RegionNum, 1,2) and t.cityid =c.Regionnum ";
    
	private static final String DEVICETYPE_DETAIL = "select A.deviceTypeId, A.name, A.cityId, A.dataSourceId, A.description, C.cityName, D.name dataSourceName"
		+ " from deviceType A, cityPolic C, dataSource D where A.cityid= ? and A.datasourceid=?"
		+ " and A.cityId = C.cityId and A.dataSourceId = D.dataSourceId";
    
    /**
     * dbm 获取地市树
     */
	public List<RegionEx> getCityIdTree(String cityId) throws DaoException {
		// Builds the region list like getRegion without a filter: each region ending in 0000
		// yields a synthetic node (number divided by 10000, parentId -1) followed by the region
		// itself. The region's name gets the "vmind.hall" text appended unless its number appears
		// in the fixed list string.
		String where = "";

		where += " order by p.Regionnum asc,c.Regionnum asc";
		List<RegionEx> list = executeQuery(DbAppConfig.getMainDbId(), RegionEx.class,
				getCityIdTree + where);

		List<RegionEx> regionList = new ArrayList<RegionEx>();
		for (RegionEx Region : list) {
			if (String.valueOf(Region.getRegionNum()).endsWith("0000")) {
				RegionEx provice = new RegionEx();
				provice.setRegionNum(Region.getRegionNum() / 10000);
				provice.setRegionName(Region.getRegionName());
				provice.setParentId(-1);

				regionList.add(provice);
				if("110100,110200,120100,120200,310100,310200,500100,500200,500300".indexOf(Region.getRegionNum()+"")!=-1){
					regionList.add(Region);
				}else{
					Region.setRegionName(Region.getRegionName()+ BeanMessageUtil.getMessage("vmind.hall"));
					regionList.add(Region);
				}
			} else {
				regionList.add(Region);
			}

		}
		return regionList;
	}

	
	/**
	 * 获取网络主库信息
	 */
	public List<DataSourceSettingEx> getgetDataSourceSettingByCityIds(String ... cityids)throws Exception{
		List<DataSourceSettingEx> list = null;
		if(cityids != null && cityids.length>0){
			String sql = "select *  from datasourcesetting where rowid in " +
					 "(select distinct first_value(rowid) over(partition by cityid order by connecttype desc) rid from datasourcesetting t where systemid = 3";
			for(int i=0;i<cityids.length;i++){
				if(i==0){
					sql+=" and cityid in (?";
				}else
					sql+=",?";
			}
			sql+="))";
			
			list = executeQuery(DbAppConfig.getMainDbId(), DataSourceSettingEx.class,sql,(Object[]) cityids);
			if(list == null){
				list = new ArrayList<DataSourceSettingEx>();
			}
		}
		return list;
	}
	
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
	/**
	 * 创建或更新中心信息
	 */

	public void createManagerCenter(CityPolicEx cpe) throws DaoException {
		String regionSql = "";
		String citySql = "";
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		//创建region区域数据
		if(!isRegionExisted(cpe.getCityId()+"0000")){
			regionSql = "insert into region values(?,?)";
			param.setSql(regionSql);
			param.setSqlParamValues(cpe.getCityId()+"0000",cpe.getProviceName());
			executeUpdate(param);
		}else{
			regionSql = "update region r set r.regionname= ? where r.regionnum=?";
			param.setSql(regionSql);
			param.setSqlParamValues(cpe.getProviceName(),cpe.getCityId()+"0000");
			executeUpdate(param);
		}
		String[] details = new String[0];
		String subCenter = cpe.getCityName();
		// Names are paired with entries by index, so fewer names than entries throws
		// ArrayIndexOutOfBoundsException.
		String[] subCentersNames = cpe.getPolicName().split("\\;");
		String[] subCenters = subCenter.split("\\;");
		//插入或更新分中心数据
		for(int i=0;i<subCenters.length;i++){
			details = subCenters[i].split("\\:");
			/**
			 * (1)判断数据库中中心cityId是否为空，为空则创建
			 * (2)插入分中心数据和区域数据
			 * (3)删除多余配置
			 */
			String cityId = "";
			if(details[0].indexOf("0000")>-1){
				cityId = details[0];
				if(!isSubCenterExisted(cityId)){
					// Positional insert of five values: id, name, name, "0", isShare. It depends
					// on the table's column order.
					citySql = "insert into citypolic values(?,?,?,?,?)";
					param.setSql(citySql);
					param.setSqlParamValues(cityId, subCentersNames[i], subCentersNames[i], "0", details[1]);
					executeUpdate(param);
				}else{
					citySql = "update citypolic c set c.cityname=?,c.policname=?,c.isshare=? where c.cityid=?";
					param.setSql(citySql);
					param.setSqlParamValues(subCentersNames[i],subCentersNames[i],details[1],cityId);
					executeUpdate(param);
				}
				
			}else{
				cityId = cpe.getCityId()+details[0]+"00";
				// Inserts only when neither the cityPolic row nor the region row exists. Otherwise
				// both tables get updates, which change only the rows that are present.
				if(!isSubCenterExisted(cityId)&&!isRegionExisted(cityId)){
					citySql = "insert into citypolic values(?,?,?,?,?)";
					param.setSql(citySql);
					param.setSqlParamValues(cityId, subCentersNames[i], subCentersNames[i], "0", details[1]);
					executeUpdate(param);
					
					regionSql = "insert into region values(?,?)";
					param.setSql(regionSql);
					param.setSqlParamValues(cityId,subCentersNames[i]);
					executeUpdate(param);
				}else{
					citySql = "update citypolic c set c.cityname=?,c.policname=?,c.isshare=? where c.cityid=?";
					param.setSql(citySql);
					param.setSqlParamValues(subCentersNames[i], subCentersNames[i], details[1], cityId);
					executeUpdate(param);
					
					regionSql = "update region r set r.regionname= ? where r.regionnum=?";
					param.setSql(regionSql);
					param.setSqlParamValues(subCentersNames[i],cityId);
					executeUpdate(param);
				}
			}
			insertDevice(cityId,details[2]);
			deleteDatasourceSetting(cityId,details[2]);
		}
	}
	
	/**
	 * Deletes the city's settings whose dataSourceId is not in the comma list. "2, 3" becomes "not
	 * in (?,?)" bound to the trimmed values "2" and "3".
	 */
	private void deleteDatasourceSetting(String cityId,String datasource)throws DaoException{
		String[] datasources = datasource.split(",");
		List<Object> values = new ArrayList<Object>();
		values.add(cityId);
		StringBuffer placeholders = new StringBuffer();
		for (int i = 0; i < datasources.length; i++) {
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			values.add(datasources[i].trim());
		}
		String sql = "delete from datasourcesetting d where d.cityid=? and d.datasourceid not in ("
			+ placeholders + ")";
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		param.setSqlParamValues(values.toArray());
		executeUpdate(param);
	}
	/**
	 * For each requested data source, inserts a deviceType row named from the data source map (the
	 * name is null when the id is unknown) or sets an existing row to status 1. Rows of the city
	 * that were not requested are set to status 0, and finally every device outside the city's
	 * two-digit group is disabled. The ids are not trimmed here, so "2, 3" throws in
	 * Integer.valueOf.
	 */
	private void insertDevice(String cityId,String datasource)throws DaoException{
		String sql = "insert into devicetype(name,cityid,datasourceid) values(?,?,?)";
		String[] datasources = datasource.split(",");
		Map<Integer,String> dsMap = getDataSourceMap();
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		// Existing data source ids of the city, read before any insert, so only rows that existed
		// beforehand can be set to status 0 below.
		List<String> dataSourceList = getSubCenterDeviceList(cityId);
		//启用触发器
		executeUpdate(DbAppConfig.getMainDbId(),"alter table devicetype enable all triggers");
		for(int i=0;i<datasources.length;i++){
			if(!isSubCenterDeviceExisted(cityId,datasources[i])){
				param.setSqlParamValues(dsMap.get(Integer.valueOf(datasources[i])), cityId, datasources[i]);
				executeUpdate(param);
			}else{
				enableDevice(cityId,datasources[i]);
			}
			//判断是否已经存在并移除
			if(dataSourceList.contains(datasources[i])){
				// A String argument selects List.remove(Object), which removes the first equal
				// element rather than an index.
				dataSourceList.remove(datasources[i]);
			}
		}
		
		if(dataSourceList!=null&&dataSourceList.size()>0){
			for(int i=0;i<dataSourceList.size();i++){
				sql = "update devicetype d set d.status=0 where d.cityid=? and d.datasourceid=?";
				param.setSql(sql);
				param.setSqlParamValues(cityId,dataSourceList.get(i));
				executeUpdate(param);
			}
		}
		//将非主库所属的省的设备全部禁用
		disableDevice(cityId);
	}
	
	/**
	 * Sets status 0 on every device whose cityid does not share the first two characters of
	 * cityId: "370100" keeps "37%" active and disables the rest.
	 */
	public void disableDevice(String cityId)throws DaoException {
		String sql = "update devicetype d set d.status=0 where d.cityid not like ?";
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		param.setSqlParamValues(cityId.substring(0,2) + "%");
		executeUpdate(param);
	}
	
	/**
	 * Maps dataSourceId to name; a null list gives an empty map.
	 */
	public Map<Integer, String> getDataSourceMap() throws DaoException {
		Map<Integer, String> map = new HashMap<Integer, String>();
		List<DataSource> dataSourceList = getDataSourceList();
		if (dataSourceList == null) {
			dataSourceList = new ArrayList<DataSource>();
		}
		for (DataSource ds : dataSourceList) {
			map.put(ds.getDataSourceId(), ds.getName());
		}
		return map;
	}
	
	/**
	 * 判断此区域数据是否存在
	 * 
	 * @param regionNum
	 * @return
	 * @throws DaoException
	 */
	public boolean isRegionExisted(String regionNum) throws DaoException {
		String sql = "select count(*) from region r where r.regionnum = ?";
		int count = this.getCount(DbAppConfig.getMainDbId(), sql, regionNum);
		return (count > 0);
	}
	public boolean isSubCenterExisted(String cityid) throws DaoException {
		String sql = "select count(*) from citypolic c where c.cityid = ?";
		int count = this.getCount(DbAppConfig.getMainDbId(), sql, cityid);
		return (count > 0);
	}
	
	
	public boolean isSubCenterDeviceExisted(String cityid,String datasource) throws DaoException {
		String sql = "select count(*) from devicetype d where d.cityid =? and d.datasourceid=?";
		int count = this.getCount(DbAppConfig.getMainDbId(), sql, cityid, datasource);
		return (count > 0);
	}
	
	/**
	 * Returns the ids as strings so insertInDevice can compare them with the split input text.
	 */
	public List<String> getSubCenterDeviceList(String cityid) throws DaoException {
		List<String> dataSourceList = new ArrayList<String>();
		String sql = "select d.datasourceid from devicetype d where d.cityid =?";
		List<DeviceTypeEx> deviceList = executeQuery(DbAppConfig.getMainDbId(), DeviceTypeEx.class, sql, cityid);
		if(deviceList==null){
			deviceList = new ArrayList<DeviceTypeEx>();
		}
		for(DeviceTypeEx dte : deviceList){
			dataSourceList.add(String.valueOf(dte.getDataSourceId()));
		}
		return dataSourceList;
	}
	
	/**
	 * Regions whose number ends in 0000.
	 */
	public List<Region> getCenterList() throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), Region.class,"select * from region r where r.regionnum like '%0000'");
	}
	
	/**
	 * One row per active device, so a city appears once for each of its active data sources.
	 */
	public List<CityPolicEx> getSubCenterList() throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class,"select c.*, t.datasourceid datasource from citypolic c, devicetype t where c.cityid = t.cityid and t.status = 1");
	}
	
	public void enableDevice(String cityid,String datasources)throws DaoException{
		String sql = "update devicetype d set d.status=1 where d.cityid=? and d.datasourceid=?";
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(sql);
		param.setSqlParamValues(cityid,datasources);
		executeUpdate(param);
	}
	
	/**
	 * @param cityId
	 * @param datasourceId
	 * @return
	 * @throws DaoException
	 */
	public List<DbManageEx> getsubCenterDbid(String cityId,String datasourceId)throws DaoException{
		List<DbManageEx> subCenterDbidList = getsubCenterDbidList(cityId, datasourceId);
		return subCenterDbidList==null?new ArrayList<DbManageEx>():subCenterDbidList;
	}

	/**
	 * @param cityId
	 * @param datasourceId
	 * @return
	 * @throws DaoException
	 */
	public List<DbManageEx> getsubCenterDbidList(String cityId,String datasourceId)
			throws DaoException {
		String sql=" select d.dbId, d.dbIp, d.type, d.protocoltypeids, s.connecttype, s.cityId, s.systemid, s.mainAnalysis"
				+ " from dbmanage d, datasourcesetting s "
				+ " where d.dbid = s.dbid and s.cityid=? and s.datasourceid = ?"
				+ " order by d.dbid";
		return executeQuery(DbAppConfig.getMainDbId(),DbManageEx.class,sql,cityId,datasourceId);
	}
	
	/**
	 * 
	 * <pre>分中心修改网络主库
	 * <pre>
	 */
	public List subCenterDataSourceSetting(List<DataSourceSettingEx> dataSourceSettingList, List<DbManage> dbManageList)throws Exception{
		

		String sql = "";
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		List<String> newSystemIdList = new ArrayList<String>();
		List<String> newDbidList = new ArrayList<String>();
		String dbids = "";
		String mainAnalysis = "";
		String cityid = "";
		String datasourceId = "";
		//首先处理dataSourceSetting信息
		for(DataSourceSettingEx dsse:dataSourceSettingList){
			/**
			 * (1)判断数据源配置表datasourcesetting中是否存在同网络，同数据源的配置，
			 * 		不存在则插入，存在则更新；
			 * (2)删除数据源配置表datasourcesetting中的多余配置
			 */
			cityid = dsse.getCityId()+"";
			datasourceId = dsse.getDataSourceId()+"";
			// Both lists are read before this entry's upsert, so a row inserted now is never among
			// the ones deleted below.
			List<String> systemIdList = getDsSettingSystemList(dsse.getCityId(),dsse.getDataSourceId(),dsse.getDbId());
			List<String> DbidList = getDsDbidList(dsse.getCityId(),dsse.getDataSourceId());
			if(!isDatasourceSettingExisted(dsse.getCityId(),dsse.getDataSourceId(),dsse.getSystemId(),dsse.getDbId())){
				 sql = "insert into datasourcesetting(connecttype,mainAnalysis,cityid,datasourceid,systemid,dbid) values(?,?,?,?,?,?)";
			}else{
				 sql = "update datasourcesetting d set d.connecttype=?,d.mainAnalysis=? where d.cityid=? and d.datasourceid=? and d.systemid=? and d.dbid=?";
			}
			param.setSql(sql);
			param.setSqlParamValues("1",dsse.getMainAnalysis(),dsse.getCityId(),dsse.getDataSourceId(),dsse.getSystemId(),dsse.getDbId());
			executeUpdate(param);
			
			newSystemIdList.add(dsse.getSystemId()+"");
			newDbidList.add(dsse.getDbId()+"");
			// Builds parallel comma lists: dbIds 5 and 7 with mainAnalysis 1 and 0 give "5,7" and
			// "1,0", which updateDatasourceSettingByDbid pairs by index.
			if("".equals(dbids)){
				dbids = dsse.getDbId()+"";
				mainAnalysis = dsse.getMainAnalysis()+"";
			}else{
				dbids+=","+dsse.getDbId();
				mainAnalysis+=","+dsse.getMainAnalysis();
			}

			if(newSystemIdList.size()>0){
				for(int i=0;i<newSystemIdList.size();i++){
					if(systemIdList.contains(newSystemIdList.get(i))){
						systemIdList.remove(newSystemIdList.get(i));
					}
				}
			}
			
			if(systemIdList!= null&&systemIdList.size()>0){
				for(int j= 0;j<systemIdList.size();j++){
					sql = "delete from datasourcesetting d where d.cityid=? and d.datasourceid=? and d.systemid=? and d.dbid=?";
					param.setSql(sql);
					param.setSqlParamValues(dsse.getCityId(),dsse.getDataSourceId(),systemIdList.get(j),dsse.getDbId());
					executeUpdate(param);
				}
			}
			
			if(newDbidList.size()>0){
				for(int i=0;i<newDbidList.size();i++){
					if(DbidList.contains(newDbidList.get(i))){
						DbidList.remove(newDbidList.get(i));
					}
				}
			}
			
			if(DbidList!= null&&DbidList.size()>0){
				for(int j= 0;j<DbidList.size();j++){
					sql = "delete from datasourcesetting d where d.cityid=? and d.datasourceid=? and d.dbid=?";
					param.setSql(sql);
					param.setSqlParamValues(dsse.getCityId(),dsse.getDataSourceId(),DbidList.get(j));
					executeUpdate(param);
				}
			}
		}
		
		// Uses the cityid and datasourceId of the last processed entry, so all entries are
		// expected to belong to one city and data source.
		updateDatasourceSettingByDbid(cityid, dbids, mainAnalysis);
		
		//分中心配置修改网络主库，修改dbid的时候需要将原来的dbid的datasourcesetting的mainanalysis更新
		updateDatasourceSettingNotInDbid(cityid,dbids);
		//修改dbid的时候将系统中不存在的datasourcesetting删除
		removeDatasourceSettingByDbid(cityid,datasourceId,dbids);
		
		//最后处理dbmanage信息
		for(DbManage dm : dbManageList){
			if(!isDbmanageExisted(dm.getDbId())){
				sql = "insert into dbmanage(dbip,type,protocoltypeids,dbid) values(?,?,?,?)";
			}else{
				sql = "update dbmanage d set d.dbip=?,d.type=?,d.protocoltypeids=? where d.dbid=?";
			}
			param.setSql(sql);
			param.setSqlParamValues(dm.getDbIp(),dm.getType(),dm.getProtocolTypeIds(),dm.getDbId());
			executeUpdate(param);
		}
		
		this.checkDbLink();
		
		return null;
	}

	/**
	 * @param cityid
	 * @param dbid
	 * @param mainAnalysis
	 * @throws DaoException
	 */
	private void updateDatasourceSettingByDbid(String cityid, String dbid,
			String mainAnalysis) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql("update datasourcesetting d set d.mainAnalysis=? where d.cityid=? and d.dbid=?");
		if(dbid.length()>0){
			String[] dbids = dbid.split(",");
			String[] mainAnalysises = mainAnalysis.split(",");
			for(int i=0;i<dbids.length;i++){
				param.setSqlParamValues(mainAnalysises[i],cityid, dbids[i]);
				executeUpdate(param);
			}
		}
	}


	/**
	 * Sets mainAnalysis to 0 for the city's rows on databases outside the list; dbid is inserted
	 * into the SQL as text.
	 */
	private void updateDatasourceSettingNotInDbid(String cityid, String dbid) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql("update datasourcesetting d set d.mainAnalysis=0 where d.cityid=? and d.dbid not in ("+dbid+")");
		param.setSqlParamValues(cityid);
		executeUpdate(param);
	}
	
	/**
	 * Deletes the city and data source's settings on databases outside the list; all three values
	 * are concatenated into the SQL.
	 */
	private void removeDatasourceSettingByDbid(String cityid,String datasourceId, String ids)throws DaoException{
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql("delete from datasourcesetting where cityid = "+cityid+" and datasourceid = "+datasourceId+" and dbid not in (" + ids +")");
		executeUpdate(param);
	}
	
	/**
	 * Distinct dbIds as strings, compared with newDbidList in subCenterDataSourceSetting.
	 */
	private List<String> getDsDbidList(int cityId,int datasourceId)throws DaoException{
		List<String> dbidList = new ArrayList<String>();
		String sql = "select distinct d.dbid from datasourcesetting d where d.cityid=? and d.datasourceid=? ";
		List<DataSourceSettingEx> datasourceSettingList = executeQuery(DbAppConfig.getMainDbId(),DataSourceSettingEx.class,sql,cityId,datasourceId);
		if(datasourceSettingList==null){
			datasourceSettingList = new ArrayList<DataSourceSettingEx>();
		}
		for(DataSourceSettingEx dsse : datasourceSettingList){
			dbidList.add(String.valueOf(dsse.getDbId()));
		}
		return dbidList;
	}
	
	
	public boolean isDatasourceSettingExisted(int cityId,int datasourceId,int systemId,int dbid)throws DaoException{
		String sql = "select count(*) from datasourcesetting d where d.cityid=? and d.datasourceid=? and d.systemid=? and d.dbid=?";
		int count = getCount(DbAppConfig.getMainDbId(), sql, cityId,datasourceId,systemId,dbid);
		return (count>0);
	}
	
	public boolean isDbmanageExisted(int dbid)throws DaoException{
		String sql = "select count(*) from dbmanage d where d.dbid=?";
		int count = getCount(DbAppConfig.getMainDbId(), sql, dbid);
		return (count>0);
	}
	
	/**
	 * systemIds as strings for the same kind of string comparison.
	 */
	public List<String> getDsSettingSystemList(int cityId,int datasourceId,int dbid)throws DaoException{
		List<String> systemIdList = new ArrayList<String>();
		String sql = "select d.systemid from datasourcesetting d where d.cityid=? and d.datasourceid=? and d.dbid=?";
		List<DataSourceSettingEx> datasourceSettingList = executeQuery(DbAppConfig.getMainDbId(),DataSourceSettingEx.class,sql,cityId,datasourceId,dbid);
		if(datasourceSettingList==null){
			datasourceSettingList = new ArrayList<DataSourceSettingEx>();
		}
		for(DataSourceSettingEx dsse : datasourceSettingList){
			systemIdList.add(String.valueOf(dsse.getSystemId()));
		}
		return systemIdList;
	}

	
	/**
	 * Returns an empty DeviceType instead of null when no device matches.
	 */
	public DeviceType getDeviceGroup(String cityId, String dataSourceId) throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), DeviceTypeEx.class,
				DEVICETYPE_DETAIL, cityId,dataSourceId);

		if (list == null || list.size() <= 0) {
			return new DeviceType();
		}
		return (DeviceTypeEx) list.get(0);
	}

	/**
	 * Same check as isSubCenterExisted: a cityPolic row with this id exists.
	 */
	public boolean isManageCenterExisted(String centerNO)
			throws DaoException {
		String sql = "select count(*) from citypolic c where c.cityid = ?";
		int count = this.getCount(DbAppConfig.getMainDbId(), sql, centerNO);
		return (count > 0);
	}

	/**
	 * cityId may be a comma-separated list; it is placed directly inside the IN clause.
	 */
	public void removeRegion(String cityId) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql("delete from region where regionnum in ("+cityId+")");
		executeUpdate(param);
	}
}
