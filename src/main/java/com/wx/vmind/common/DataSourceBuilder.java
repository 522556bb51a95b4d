/*
 * Builds, for a logged-in user, a province-to-city tree of data sources chosen by a mode string,
 * and indexes every reachable data source by its connect id. It then turns a ';'-separated
 * selection from a page into a sorted list, with display text and an id string. The private
 * constructor picks where the tree comes from and calls one of the two init overloads, which fill
 * the id-keyed lookup maps. parse must run after that, and each call replaces the selected list.
 * The getProcessed methods only read what parse left behind, and the datasource: mode also
 * rebuilds the tree so it holds only matching data sources.
 */
package com.wx.vmind.common;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSourceBuilder {
    /**
     * Mode values compared by the constructor; a null mode behaves like MODE_DEFAULT, and a mode
     * starting with "datasource:" is handled separately.
     */
    public final static String MODE_DEFAULT = "0";
    public final static String MODE_1 = "1";
    public final static String MODE_TRS = "2";
    
    private static final Log log = LogFactory.getLog(DataSourceBuilder.class);

    /**
     * 页面选择的数据源串, 以';'分隔的DataSourceSettingEx.ciytSourceConnectId
     */
    private String dataSource;

    // 用户的数据源树信息
    private List<CityPolicEx> cities;

    // 用户的数据源map,key为DataSourceSettingEx.ciytSourceConnectId
    private Map<String, DataSourceSettingEx> userDSMap = new HashMap<String, DataSourceSettingEx>();
    // 用户的数据源map,key为DataSourceSettingEx.ciytSourceConnectId,显示地市->地州
    private Map<String, String> userDSViewMap = new HashMap<String, String>();
    /**
     * Selection built by parse, ordered by city id, then data source id, then connect type; the
     * three getProcessed methods read it.
     */
    private List<DataSourceSettingEx> dataSourceList = new ArrayList<DataSourceSettingEx>();

    /**
     * Set by the constructor only in the default and datasource: modes; otherwise filled lazily by
     * getDataSourceIds from the tree.
     */
    private String dataSourceIds;

    /**
     * 建构一个数据源选择的辅助方法
     * @param uc 登录用户信息
     * @param mode 显示模式,为空或者0表示用户所拥有的数据源,1表示用户所申请的数据源,2表示用户设备查询拥有的数据源, datasource:表示用DataSource.dataSourceId过滤
     * @return DataSourceBuilder 实例
     * @throws Exception 构建出错异常
     */
    public static DataSourceBuilder newDataSourceBuilder(UserContext uc, String mode) throws Exception{
        return new DataSourceBuilder(uc, mode);
    }
    
    /**
     * 建构一个数据源选择的辅助方法
     * @param uc 登录用户信息
     * @param mode 显示模式,为空或者0表示用户所拥有的数据源,1表示用户所申请的数据源,2表示用户设备查询拥有的数据源, datasource:表示用DataSource.dataSourceId过滤
     * @throws Exception 构建出错异常
     */
    private DataSourceBuilder(UserContext uc, String mode) throws Exception{
        // MODE_DEFAULT.equals(null) is false, so a null mode reaches this branch through the
        // second test and gets the user's own data sources with their precomputed id string.
        if(MODE_DEFAULT.equals(mode) || mode == null) {
            cities = uc.getUserPowerCityDataSource();
            dataSourceIds = uc.getUserPowerCityDataSourceIds();
            
            init(cities);            
        } else if(MODE_1.equals(mode)) {
            UsersService usersService = VistaFactory.getUsersService();
            // Applied-for data sources are fetched for the user's own city id as a string;
            // dataSourceIds stays null here and in MODE_TRS, so getDataSourceIds later derives it
            // from the tree.
            cities = usersService.getAppalyDataSource(uc, String.valueOf(uc.getUsers().getCityId()));
            init(cities);
        } else if(MODE_TRS.equals(mode)) {
            cities = uc.getUserDeviceDataSource();
            
            init(cities);
        } else if(mode.startsWith("datasource:")) {
            String dsids = mode.substring("datasource:".length());
            
            Set<Integer> dsSet = new HashSet<Integer>();
            // Example: "datasource:3,7" gives {3, 7}; a non-numeric token makes Integer.parseInt
            // throw NumberFormatException out of the constructor.
            StringTokenizer st = new StringTokenizer(dsids, ",");
            while(st.hasMoreTokens()) {
                int dsid = Integer.parseInt(st.nextToken());
                dsSet.add(dsid);
            }
            
            cities = uc.getUserPowerCityDataSource();
            dataSourceIds = uc.getUserPowerCityDataSourceIds();
            
            // The filtering overload replaces cities with a pruned tree, so getDataSourceTree
            // shows only matching sources, while dataSourceIds keeps the value read from the user
            // context before filtering.
            init(cities, dsSet);
        } else {
            throw new Exception(BeanMessageUtil.getMessage("vmind.not.supported.by.data.source.view.mode")+mode);
        }
    }
    
    /**
     * 返回数据源树
     * @return 数据源树
     */
    public List<CityPolicEx> getDataSourceTree(){
        return cities;
    }

    /**
     * 注意，只能用在data source flat的显示中
     * @param source 以';'分隔的数据源串
     */
    public void parse(String source) {
        log.debug("parse#"+source);
        // Clearing first makes each call replace the previous selection; a null or empty source
        // leaves the list empty, so the processed getters return null.
        dataSourceList.clear();
        dataSource = source;

        if (dataSource == null || dataSource.length() == 0) {
            return;
        }
        String[] ids = dataSource.split(";");
        for (String id : ids) {
            // Tokens shorter than five characters are skipped without lookup, and ids missing from
            // userDSMap (outside the user's tree, or filtered out in datasource: mode) are dropped
            // without notice.
            if (id.length() < 5) {
                continue;
            }
            DataSourceSettingEx ds = userDSMap.get(id);
            if (ds != null) {
                dataSourceList.add(ds);
            }
        }

        // Sorting keeps entries of one city together, which getProcessedDataSourceDisplayName
        // needs to open one bracket per city; e.g. (city 2, ds 5), (city 1, ds 9) puts city 1
        // first.
        Collections.sort(dataSourceList, new Comparator<DataSourceSettingEx>() {
            public int compare(DataSourceSettingEx o1, DataSourceSettingEx o2) {
                int value = o1.getCityId() - o2.getCityId();
                if (value != 0) {
                    return value;
                }

                value = o1.getDataSourceId() - o2.getDataSourceId();
                if (value != 0) {
                    return value;
                }

                value = o1.getConnectType() - o2.getConnectType();
                return value;
            }

        });
    }

    /**
     * 初始化
     * @param userDataSource
     */
    protected void init(List<CityPolicEx> userDataSource) {
        // A null or empty tree returns before any map is touched.
        if (userDataSource == null) {
            return;
        }
        if (userDataSource.isEmpty()) {
            return;
        }
        userDSMap.clear();
        // Walks exactly two levels, province then city; a duplicate connect id keeps the last data
        // source seen, and the view map stores "province->city" as that source's label.
        for (CityPolicEx prov : userDataSource) {
            List<CityPolicEx> children = prov.getChildren();
            for (CityPolicEx city : children) {
                List<DataSourceSettingEx> dataSourceList = city.getDataSourceList();
                for (DataSourceSettingEx ds : dataSourceList) {
                    userDSMap.put(ds.getCiytSourceConnectId(), ds);
                    userDSViewMap.put(ds.getCiytSourceConnectId(), prov.getCityName() + "->" + city.getCityName());
                }
            }
        }
    }

    /**
     * 初始化
     * @param userDataSource
     * @param datsSourceSet 源数据数据源组
     */
    protected void init(List<CityPolicEx> userDataSource, Set<Integer> datsSourceSet) {
        if (userDataSource == null) {
            return;
        }
        if (userDataSource.isEmpty()) {
            return;
        }
        
        // Assigning a new list leaves the userDataSource reference unchanged, though the
        // constructor passes the same list that cities held.
        cities = new ArrayList<CityPolicEx>();
        
        userDSMap.clear();
        for (CityPolicEx prov : userDataSource) {
            List<CityPolicEx> children = prov.getChildren();
            List<CityPolicEx> cityListNew = new ArrayList<CityPolicEx>();
            for (CityPolicEx city : children) {
                List<DataSourceSettingEx> dataSourceList = city.getDataSourceList();
                
                List<DataSourceSettingEx> dataSourceListNew = new ArrayList<DataSourceSettingEx>();
                for (DataSourceSettingEx ds : dataSourceList) {
                    // Only data sources whose dataSourceId is in the set are indexed and kept.
                    if(!datsSourceSet.contains(ds.getDataSourceId()))
                        continue;
                    
                    userDSMap.put(ds.getCiytSourceConnectId(), ds);
                    userDSViewMap.put(ds.getCiytSourceConnectId(), prov.getCityName() + "->" + city.getCityName());
                    dataSourceListNew.add(ds);
                }
                
                if(!dataSourceListNew.isEmpty()) {
                    // A city whose sources all match is reused as is, a partly matching city is
                    // cloned with the reduced list, and a city with no match is dropped; e.g.
                    // sources 3,5,7 with set {3,7} give a clone holding 3 and 7.
                    if(dataSourceListNew.size() == dataSourceList.size()) {
                        cityListNew.add(city);
                    } else {
                        CityPolicEx cityNew = city.clone();
                        cityNew.setDataSourceList(dataSourceListNew);
                        cityListNew.add(cityNew);
                    }
                }                
            }
            
            if(!cityListNew.isEmpty()) {
                // Provinces left with no city are dropped; a kept province is cloned, given the
                // new children, then has every kept data source added through addDataSource.
                CityPolicEx provNew = prov.clone();
                provNew.setChildren(cityListNew);
                for(CityPolicEx city : cityListNew) {
                    for(DataSourceSettingEx ds : city.getDataSourceList()) {
                        provNew.addDataSource(ds);
                    }
                }
                
                cities.add(provNew);
            }
        }
    }
    
    
    /**
     * 返回选择后的数据源描述
     * @return 数据源描述
     */
    public String getProcessedDataSourceDisplayName() {
        // Returns null, not an empty string, when parse selected nothing.
        if (dataSourceList.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int cityId = -1;
        for (DataSourceSettingEx ds : dataSourceList) {
            // cityId starts at -1 so the first entry opens a bracket without closing one; since
            // parse sorted by city, each city change closes the previous bracket. Example: A, B in
            // city 1 and C in city 2 give "P->X（A; B; ） P->Y（C; ） ".
            if (ds.getCityId() != cityId) {
                if (cityId != -1) {
                    sb.append("） ");
                }
                cityId = ds.getCityId();
                sb.append(userDSViewMap.get(ds.getCiytSourceConnectId()));
                sb.append("（");
            }

            sb.append(ds.getCitySourceConnectName());
            sb.append("; ");
        }
        if(sb.length() > 0)
            sb.append("） ");

        return sb.toString();
    }
    
    /**
     * 返回选择后的数据源
     * @return 数据源Id组
     */
    public String getProcessedDataSourceIds() {
        if (dataSourceList.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (DataSourceSettingEx ds : dataSourceList) {
            // Each id is prefixed with ';' and substring(1) drops the leading one, so ids a, b
            // give "a;b", the same format parse accepts.
            sb.append(";");
            sb.append(ds.getCiytSourceConnectId());
        }

        return sb.substring(1);
    }
    
    /**
     * 返回选择后的数据源
     * @return 数据源数组
     */
    public List<DataSourceSettingEx> getProcessedDataSource() {
        // Returns the internal list itself, which the next parse clears and refills.
        return dataSourceList;
    }

    /**
     * 得到数据源Id组
     * @return 数据源Id串
     */
    public String getDataSourceIds() {
        // Derived from the current tree on first use when the constructor did not set it, then
        // cached; stays null while the tree is null.
        if(dataSourceIds == null && cities != null) {
            dataSourceIds = UserContext.getDataSourceIds(cities);
        }
        return dataSourceIds;
    }
}
