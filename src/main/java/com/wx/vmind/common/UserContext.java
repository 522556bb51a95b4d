/*
 * Holds one logged-in user's session state and derives from it the databases, data sources,
 * protocols and cities that user may query. A UsersEx and a list of UsersRole rows arrive through
 * the constructor. Setters then load the full data-source settings, the per-business and per-role
 * settings, the city tree, the database links and the protocol grants. The query methods only read
 * that state, so each list they loop over must be set before it is used. Which settings list
 * applies depends on shared state: user id 1 uses settingList, systemId 0 uses userSettingList,
 * and any other systemId uses userRoleSettingList. Most results pass through transformListToInts,
 * which removes duplicate database ids. resetUserOperation switches the role settings and, when
 * the menu's system changes, the system and city tree.
 */
package com.wx.vmind.common;

import com.wx.common.servlet.SessionBean;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.data.domain.Column;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.domain.business.UsersRole;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.UserDataSourceEx;
import com.wx.vmind.users.domain.UsersEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.ArrayUtils;

/**
 * Cloning goes through Object.clone, so a clone gets a field-by-field copy: it shares the same
 * maps, lists and user object with the original.
 */
public class UserContext implements SessionBean, Cloneable {
    private static final long serialVersionUID    = 5072493837838843571L;

    /**
     * Role id text mapped to the role name from SystemConstants, as filled by createRoleMap;
     * getRoleMap hands out this same map.
     */
    private Map<String, String> roleMap    = new HashMap<String, String>();
   
    private UsersEx users         = null;
    /**
     * Kept as text and compared with each UsersRole id turned into text; getSubSysName parses it
     * back to an int.
     */
    private String roleId                  = null;
    /**
     * Starts at -1. A value of 0 makes several lookups use userSettingList, and any other value
     * makes them use userRoleSettingList.
     */
    private int systemId                   = -1;
    /**
     * Compared with "4" by getSettingIdByTreeIdNoLimit and overwritten by resetUserOperation.
     */
    private String businessId      = "1";
    
    /**
     * Copied from the active UsersRole. revisePowerFlag(int, int, boolean) sets it to 3 when a
     * role is granted and to 1 when it is withdrawn.
     */
    private int powerFlag                  = -1;
    boolean addCasesFlag = false;

    /**
     * Copied from the active UsersRole together with powerFlag; it is reset to 0 when a grant is
     * withdrawn.
     */
    private int refUsersId                 = -1;

    private String alarmResourceName    = "";
    private String alarmResourceContent = "";

    /**
     * Copied from the active role's default page whenever the active role is looked up again.
     */
    private String welcomePage             = null;

    private String loginIp                 = "";

    private String loginMac                = "";
    
    /**
     * Raw list whose elements are cast to UsersRole. Only the three-argument constructor fills it,
     * and setRoleId, both revisePowerFlag methods and setWelcomePage(int, String) loop over it, so
     * it must be non-null before any of them run.
     */
    private List roleList                  = null;
    private Map<Long, List<Column>> columnList=null;
    
    
    public Map<Long, List<Column>> getColumnList() {
		return columnList;
	}

	public void setColumnList(Map<Long, List<Column>> columnList) {
		this.columnList = columnList;
	}

    /**
     * Group id text mapped to the membership row. It stays null until setMyGroups runs, and
     * getGroupsUsers reads it directly.
     */
    private Map<String, GroupsUsers> myGroups   = null;

    private int defaultRoleId                = 0;

    
    /**
     * Builds the context for a login from the user, that user's UsersRole rows and the role to
     * start in.
     */
    public UserContext(UsersEx users, List roleList, int roleId) {
        super();
        this.users = users;
        this.roleList = roleList;
        this.defaultRoleId = roleId;
        // roleList must be assigned before this call, because setRoleId scans it to copy
        // powerFlag, refUsersId and welcomePage from the role that matches; role 5, for example,
        // is stored as "5".
        setRoleId(roleId + "");

        revisePowerFlag();
    }

    public UserContext() {
        super();
    }

    /**
     * Fills roleMap with one entry per role, keyed by the role id as text. A role id that appears
     * twice ends with one entry.
     */
    private void createRoleMap() {
        for (int i = 0; i < roleList.size(); i++) {
            UsersRole ur = (UsersRole) roleList.get(i);
            roleMap.put(ur.getRoleId() + "", SystemConstants.getRolesName(ur
                    .getRoleId()));

        }
    }

    /**
     * Finds the first role row whose id equals roleId and either grants it (powerFlag 3,
     * refUsersId set to refId) or withdraws it (powerFlag 1, refUsersId 0). The row's values are
     * then copied into this context's own fields, whether or not roleId is the current role. When
     * no row matches, nothing changes.
     */
    public void revisePowerFlag(int roleId, int refId, boolean isImpower) {
        for (int i = 0; i < roleList.size(); i++) {
            UsersRole ur = (UsersRole) roleList.get(i);
            if (roleId == ur.getRoleId()) {
                if (isImpower) {
                    ur.setPowerFlag(3);
                    ur.setRefUsersId(refId);
                } else {
                    ur.setPowerFlag(1);
                    ur.setRefUsersId(0);
                }
                powerFlag = ur.getPowerFlag();
                refUsersId = ur.getRefUsersId();
                welcomePage = ur.getDefaultPage();
                break;
            }
        }
    }

    /**
     * Copies the flags and default page of the role whose id text equals roleId. When no role
     * matches, the fields keep their earlier values; roleId must be non-null.
     */
    private void revisePowerFlag() {
        for (int i = 0; i < roleList.size(); i++) {
            UsersRole ur = (UsersRole) roleList.get(i);
            if (roleId.equals(ur.getRoleId() + "")) {
                powerFlag = ur.getPowerFlag();
                refUsersId = ur.getRefUsersId();
                welcomePage = ur.getDefaultPage();
                break;
            }
        }
    }

    public String getWelcomePage() {
        return welcomePage;
    }

    /**
     * Sets only the session's current page; no role row is touched.
     */
    public void setWelcomPage(String welcome) {
        this.welcomePage = welcome;

    }
    /**
     * Sets the current page and also stores it as the default page of the matching role row. A
     * later setRoleId on that role therefore restores the same page.
     */
    public void setWelcomePage(int roleId, String welcome) {
        this.setWelcomPage(welcome);
        for (int i = 0; i < roleList.size(); i++) {
            UsersRole ur = (UsersRole) roleList.get(i);
            if (roleId == ur.getRoleId()) {
                ur.setDefaultPage(welcome);
                break;
            }
        }
    	
        
    }

    public int getDefaultRoleId() {
        return defaultRoleId;
    }

    public void setDefaultRoleId(int roleId) {
        this.defaultRoleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }
    
    /**
     * Parses roleId as an int, so non-numeric text throws NumberFormatException; a name of null
     * from SystemConstants becomes an empty string.
     */
    public String getSubSysName(){
    	return SystemConstants.getRolesName(Integer.parseInt(getRoleId()))==null?"": SystemConstants.getRolesName(Integer.parseInt(getRoleId()));
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
    
    /**
     * Setting the role also refreshes powerFlag, refUsersId and welcomePage from roleList, so
     * roleList has to be present first.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
        revisePowerFlag();
    }

    @Deprecated
    public Map getRoleMap() {
        return roleMap;
    }

    
    public UsersEx getUsers() {
        return users;
    }

    
    /**
     * Reads through users, which must already be set; user 1 comes back as "1", the form that
     * getSettingIdByTreeId compares against.
     */
    public String getUsersId() {
        return users.getUsersId() + "";
    }

    
    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    
    public int getSystemId() {
        return systemId;
    }
    
    public void setPowerFlag(int powerFlag) {
        this.powerFlag = powerFlag;
    }

    
    public int getPowerFlag() {
        return powerFlag;
    }

    public int getRefUsersId() {
        return refUsersId;
    }

    public void setRefUsersId(int refUsersId) {
        this.refUsersId = refUsersId;
    }

    
    public void setAlarmResourceName(String alarmResourceName) {
        this.alarmResourceName = alarmResourceName;
    }
    
    
    public String getAlarmResourceName() {
        return alarmResourceName;
    }

    
    public void setAlarmResourceContent(String alarmResourceContent) {
        this.alarmResourceContent = alarmResourceContent;
    }

    
    public String getAlarmResourceContent() {
        return alarmResourceContent;
    }

    
    public void setAddCasesFlag(boolean addCasesFlag) {
        this.addCasesFlag = addCasesFlag;
    }

    
    public boolean isAddCasesFlag() {
        return addCasesFlag;
    }

    
    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getLoginIp() {
        return loginIp;
    }

    
    public void setLoginMac(String loginMac) {
        this.loginMac = loginMac;
    }

    public String getLoginMac() {
        return loginMac;
    }

  
    /**
     * Each call replaces the whole map. A null list leaves an empty map, and when two rows share a
     * group id the later row wins.
     */
    public void setMyGroups(List groups) {
        this.myGroups = new HashMap<String, GroupsUsers>();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                GroupsUsers gu = (GroupsUsers) groups.get(i);
                this.myGroups.put(gu.getGroupsId() + "", gu);
            }

        }
    }

    
    public Map getMyGroups() {
        return myGroups;
    }

    /**
     * The key is the group id as text, so a caller holding an int must convert it first, as the
     * two methods below do.
     */
    public GroupsUsers getGroupsUsers(String groupsId) {
        return myGroups.get(groupsId);
    }

    /**
     * Marks the user's membership in that group with power flag 20. A group the user does not
     * belong to is ignored.
     */
    public void groupLeaderImpowered(int groupsId) {
        GroupsUsers myGroups = getGroupsUsers(String.valueOf(groupsId));
        if (myGroups != null) {
            myGroups.setPowerFlag(20);
        }
    }
    
    /**
     * Sets the membership's power flag back to 10. As with granting, an unknown group id does
     * nothing.
     */
    public void groupLeaderRevoked(int grousId) {
        GroupsUsers myGroups = getGroupsUsers(String.valueOf(grousId));
        if (myGroups != null) {
            myGroups.setPowerFlag(10);
        }
    }

    
    /**
     * Uses the user's own style unless it is null or empty, in which case it falls back to the
     * default style for the current systemId.
     */
    public String getStyle() {
        String style = users.getStyle();
        if (style == null || "".equals(style)) {
            style = SystemConstants.getStyle(systemId);
        }
        return style;
    }
    /** ****权限可能用到**** */
    // 用户能查询到的协议IDS
    private List<UserProtocols> userProtocolsList = null;

    // 用户的数据源关联表
    private List<DataSourceSettingEx> settingList = null;

    // 角色权限表
    private List<UserDataSourceEx> userSettingList=null;   

    // 角色表
    private List<UserDataSourceEx>userRoleSettingList=null;
    
    
    /**
     * City id mapped to that city's analysis database link; getDbLink reads this map.
     */
    private  Map<Integer,DbLinkManageEx> AllDbLinkMap = new HashMap<Integer, DbLinkManageEx>();
    
    /**
     * Province nodes whose children are cities and whose cities hold data-source settings; it is
     * stored as an unmodifiable view.
     */
    private List<CityPolicEx> cityPolicList = null;

    /**
     * Semicolon-joined connect ids derived from cityPolicList in setCityPolicList, or null when
     * the tree has no data sources.
     */
    private String dataSourceIds = null;

    /**
     * Province nodes with city children, which getUserPowerCityPolic reads. It must be set before
     * that method runs for province users and for user 1.
     */
    private List<CityPolicEx> policList = null;

    /**
     * Permission id mapped to a granted flag. Only entries stored as true count in hasPower.
     */
    private Map<Integer, Boolean> powerMap = new HashMap<Integer, Boolean>();

    private String deviceIds = "-1";

    private String osflag = "-1";
    
    /**
     * Business id mapped to that business's role settings. resetUserOperation copies an entry into
     * userRoleSettingList.
     */
    private  Map<Integer,List<UserDataSourceEx>>    userDataSourceMap=new HashMap<Integer, List<UserDataSourceEx>>();
    
    /**
     * Free-form values stored per key for the session; resetUserOperation puts the menu name here
     * under "actionRelatMenuId".
     */
    private Map<String,Object> userMessage = new HashMap<String,Object>();
    
    /** ****权限可能用到**** */

    
    public static final int USER_MASS_DBID=33;
    /**
     * The USER_ and SYSTEM_ constants are the case labels of getAllSystemTypeDbid; any other value
     * passed there is treated as a city id.
     */
    public static final int USER_MASS_DBID_NETBAR=335;
    public static final int USER_CASES_DBID=11;
    
    /**
     * The SYSTEM_ values are compared with the system id of each settings row. SYSTEM_MASS_DBID is
     * also the system used for every protocol name lookup in SystemConstants.
     */
    public static final int SYSTEM_MASS_DBID=3;
    public static final int SYSTEM_PLACE_DBID=2;
    public static final int SYSTEM_CASES_DBID=1;
    
    
    public static final int USER_MAINANALYSIS_DBID=30;
    public static final int USER_ALLANALYSIS_DBID=31;
    
    public static final int USER_MASS_DBID_3G=123;
    public static final int SYSTEM_DBID_3G=4123;

    
    
    /**
     * 数据源关联表
     * */
    public void setSettingList(List<DataSourceSettingEx> settingList) {
        // The full settings list. User 1 always reads from it, and several lookups use it whatever
        // the user's role.
        this.settingList = settingList;
    }

    /**
     * 用户操作系统
     */

    public String getOsflag() {
        return osflag;
    }

    /**
     * 用户操作系统
     */

    public void setOsflag(String osflag) {
        this.osflag = osflag;
    }

    /**
     * 用户的查询权限
     * 当业务系统登录,是用户协议权限
     * ***/
    public void setUserProtocolsList(List<UserProtocols> userProtocolsList) {
        this.userProtocolsList = userProtocolsList;

    }

    /**
     *用户的当前业务系统的数据源权限
     * */
    public void setUserSettingList(List<UserDataSourceEx> userSettingList) {
    	this.userSettingList = userSettingList;
	}
    
    /**
     *用户当前角色的数据源权限
     * */
    public void setUserRoleSettingList(List<UserDataSourceEx> userRoleSettingList) {
    	this.userRoleSettingList = userRoleSettingList;
	}
    
    public void setAllDbLinkMap(Map<Integer, DbLinkManageEx> allDbLinkMap) {
    	this.AllDbLinkMap=allDbLinkMap;
 	}
    
    public void setUserDataSourceMap(Map<Integer, List<UserDataSourceEx>> userDataSourceMap) {
        this.userDataSourceMap = userDataSourceMap;
    }
    /**
     * 设置权限树结构列表，以及数据源ID
     * */
    public void setCityPolicList(List<CityPolicEx> cityPolicList) {
        // The view is created first, so a null list throws there and dataSourceIds is left
        // unchanged; otherwise the id string is rebuilt from the same tree.
        this.cityPolicList = Collections.unmodifiableList(cityPolicList);
        dataSourceIds = getDataSourceIds(cityPolicList);
    }

    /**
     * 权限树结构列表
     * */
    public List<CityPolicEx> getUserPowerCityDataSource() throws Exception {
        // Returns the unmodifiable view, so callers cannot add or remove nodes through it.
        return cityPolicList;
    }

    /**
     * 权限数据源，多个以;分隔
     * */
    public String getUserPowerCityDataSourceIds() {
        return dataSourceIds;
    }

    /**
     * 注意使用用户的当前查询协议权限
     * @return 返回用户当前权限的多个协议的以,分隔，名称也以,分隔
     */

    public List<DataProtocol> getUserPowerProtocols() throws Exception {

        // Builds one DataProtocol per UserProtocols grant, holding the type id and name, the raw
        // id list and the comma-joined descriptions of the ids.
        List<DataProtocol> protoList = new ArrayList<DataProtocol>();
        for (UserProtocols up : userProtocolsList) {
            int typeId = up.getProtocolTypeId();
            DataProtocol dp = new DataProtocol();
            // Assumes SystemConstants knows every granted type id, because getName is called on
            // the result directly.
            String typeName = SystemConstants.getProtocolType(typeId).getName();

            dp.setProtocolTypeName(typeName);
            dp.setProtocolTypeId(typeId);
            StringBuffer sb = new StringBuffer();
            for (String protocolId : convertIdsToList(up.getProtocolIds())) {
                String protocolName = SystemConstants.getDescByProtocolId(
                        SYSTEM_MASS_DBID, Integer.parseInt(protocolId));
                sb.append(protocolName + ",");
            }
            dp.setProtocolIds(up.getProtocolIds());
            // The trailing comma is cut at lastIndexOf(","). Each grant therefore needs at least
            // one id, because with no ids the index is -1 and substring throws. For ids "3,5", the
            // text "d3,d5," becomes "d3,d5".
            dp.setProtocolNames(sb.substring(0,sb.lastIndexOf(",")).toString());
            protoList.add(dp);
        }

        return protoList;
    }
    
    /**
     * Flattens every grant into one string. Type 0 gives the raw ids comma-joined, type 1 gives
     * semicolon-joined "DATA_"+name in upper case for ids with a known name, and type 2 gives
     * comma-joined descriptions. Any other type gives "".
     */
    public String getUserProtocolStr(int type) throws Exception {
        StringBuffer sb = new StringBuffer();

        for (UserProtocols up : userProtocolsList) {
        	
        	switch(type){
        		case 0:
        			sb.append("," + up.getProtocolIds());
        			break;
        		case 1:
        			// The name map is fetched again for each grant. Ids with no entry in it are
        			// left out rather than written as "null".
        			Map protocolMap = SystemConstants.getNamesByProtocol(SYSTEM_MASS_DBID);
        			StringTokenizer st = new StringTokenizer(up.getProtocolIds(),",");
        			while(st!=null&&st.hasMoreTokens()){
        				String id = st.nextToken();
        				Object protocolName = protocolMap.get(id);
        				if( protocolName != null ){
	        				sb.append(";");
	        				sb.append(("data_"+protocolName).toUpperCase());
        				}
        			}
        			break;
        		case 2:
        			for (String protocolId : convertIdsToList(up.getProtocolIds())) {
        				sb.append(","+SystemConstants.getDescByProtocolId(
                        SYSTEM_MASS_DBID,Integer.parseInt(protocolId)));
        			}
        			break;
        	}
        }
        
        // Each piece begins with its separator, so the first character is dropped. Grants "1,2"
        // and "7" with type 0 build ",1,2,7" and return "1,2,7".
        if(sb.length()>0)
        	return sb.substring(1);
        return sb.toString();
    }
    
    /**
     * Unlike getUserPowerProtocols, this gives one DataProtocol for each single protocol id,
     * carrying its type, its description and its name from the mass-system map.
     */
    public List<DataProtocol> getUserPowerProtocol() throws Exception {

        List<DataProtocol> protoList = new ArrayList<DataProtocol>();
        for (UserProtocols up : userProtocolsList) {
            int typeId = up.getProtocolTypeId();
            String typeName = SystemConstants.getProtocolType(typeId).getName();
            
            StringBuffer sb = new StringBuffer();
            for (String protocolId : convertIdsToList(up.getProtocolIds())) {
	            DataProtocol dp = new DataProtocol();
	            dp.setProtocolTypeName(typeName);
	            dp.setProtocolTypeId(typeId);
	            dp.setProtocolId(Integer.parseInt(protocolId));
	            String protocolName = SystemConstants.getDescByProtocolId(SYSTEM_MASS_DBID, Integer.parseInt(protocolId));
	            dp.setProtocolName(protocolName);
	            // String concatenation turns a missing map entry into the text "null" instead of a
	            // null value.
	            String protocolNames = SystemConstants.getNamesByProtocol(
	            		SYSTEM_MASS_DBID).get(protocolId+"")+"";
	            dp.setProtocolNames(protocolNames);
	            
	            protoList.add(dp);
            }
        }

        return protoList;
    }

    /**
     * 过濾出用户的当前查询协议权限的协议ID
     * @param protocolIds  传入要过滤的ID
     * @return 返回协议ID的，分隔的字符串
     */
    public String getFilteredUserProtocolIds(String protocolIds) throws Exception {
        // The leading and trailing commas let each requested id be searched together with the
        // commas around it.
        String userProtocolIds = ","+getUserProtocolStr(0)+",";
        // A null or empty request returns null, not an empty string.
        if (userProtocolIds.length() == 0 || protocolIds==null || "".equals(protocolIds))
            return null;
        StringBuffer sb = new StringBuffer();

        
        // Ids from the request are kept in request order when the user's list holds them. With
        // user ids "1,2,7" and request "2,3,7", the search text ",1,2,7," contains ",2," and
        // ",7,", so the result is "2,7". When nothing matches, the result is null.
        for (String id : convertIdsToList(protocolIds)) {
              if (userProtocolIds.indexOf("," + id + ",") > -1) {
                  sb.append("," + id);
              }
          }
          if(sb.length()>0)
              return sb.substring(1);
          return null;
      }

    /**
     * 用户当前的权限地区及地市
     * */
    
    public List<CityPolic> getUserPowerCityPolic() throws Exception {

        // Lists the cities the user may query. A province user gets the children of that user's
        // province, and user 1 gets the children of every province. Any other user gets a single
        // entry built from the user's own city fields, without a city level.
        List<CityPolic> cityList = new ArrayList<CityPolic>();
        List<CityPolicEx> allList = new ArrayList<CityPolicEx>();
        //当用户权限为省级,但可以查询地市时.
        if (getUsers().isProvince()) {
            for (CityPolicEx cp : policList) {
                 // User 1 appends the children of each province in turn, so the result covers
                 // every province in policList.
                 if (getUsers().getUsersId() == 1) {
                      allList.addAll(allList.size(), cp.getChildren());
                      continue;
                  }
                 //当前权限属于哪个省
               if ((getUsers().getCityId()+"").startsWith((cp
                          .getCityId() + ""))) {
                      allList = cp.getChildren();
                      
                  }

            }
            for (CityPolicEx cp : allList) {
                CityPolic city = new CityPolic();
                city.setCityId(cp.getCityId());
                city.setCityLevel(cp.getCityLevel());
                city.setCityName(cp.getCityName());
                city.setPolicName(cp.getPolicName());
                cityList.add(city);
            }
            return cityList;
        } else {
            CityPolic city = new CityPolic();
            city.setCityId(getUsers().getCityId());
            city.setCityName(getUsers().getCityName());
            city.setPolicName(getUsers().getPolicName());
            cityList.add(city);
        }
        return cityList;
    }

	/**
	 * Returns each data source once, in first-seen order. User 1 is served from the full
	 * settingList with names from SystemConstants; other users are served from the list chosen by
	 * systemId, with the names stored in the rows.
	 */
	public List<DataSource> getUserPowerDataSource() throws Exception {
        List<DataSource> dataSourceList = new ArrayList<DataSource>();
        List<UserDataSourceEx> settingList=null;
       //若为超级管理员,则可以查询所有数据源,即数据源关联表
        if (users.getUsersId() == 1) {
	    	Map<Integer, Boolean> temMap = new HashMap<Integer, Boolean>();
	    	for (int i = 0; i < this.settingList.size(); i++) {
		    	DataSourceSettingEx uds = this.settingList.get(i);
		    	if (!temMap.containsKey(uds.getDataSourceId())) {
		    		DataSource datasource = new DataSource();
		    		datasource.setDataSourceId(uds.getDataSourceId());
	          	  	datasource.setName(SystemConstants.getDataSourceNameById(uds.getDataSourceId()));
		    		dataSourceList.add(datasource);
			        temMap.put(uds.getDataSourceId(), true);
		    	}
	    	}
	    	return dataSourceList;
        }else{   
        	settingList=this.systemId == 0 ? userSettingList:userRoleSettingList;
        }
        // The chosen role or business list may never have been set, and that case yields an empty
        // result rather than an exception.
        if (settingList == null) {
            return dataSourceList;
        }
        Map<Integer, Boolean> temMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < settingList.size(); i++) {
            UserDataSourceEx uds = settingList.get(i);
            if (!temMap.containsKey(uds.getDataSourceId())) {
            	DataSource datasource = new DataSource();
            	datasource.setDataSourceId(uds.getDataSourceId());
            	datasource.setName(uds.getDataSourceName());
            	dataSourceList.add(datasource);
                temMap.put(uds.getDataSourceId(), true);
            }
        }
        return dataSourceList;
    }

    /**
     * Collects the database ids of rows for one data source from the list chosen by systemId; a
     * list that was never set gives an empty array.
     */
    public int[] getDbIdByDataSource(int dataSourceId) throws Exception {
        List<Integer> dbList = new ArrayList<Integer>();
        List<UserDataSourceEx> settingList=null;

        settingList=this.systemId == 0 ? userSettingList:userRoleSettingList;
        if (settingList == null) {
            return new int[]{};
        }

        for (int i = 0; i < settingList.size(); i++) {
            UserDataSourceEx ds = settingList.get(i);
            if (ds.getDataSourceId() == dataSourceId) {
                dbList.add(ds.getDbId());
            }
        }
        return transformListToInts(dbList);
    }
    
    /**
     * 获取当前用户可以查询的dbid
     * @return
     * @throws Exception
     */
    public int[] getAllUserPowerDbid()throws Exception {
        List<Integer> dbIdList=null;
        dbIdList=new ArrayList<Integer>();
        for(UserDataSourceEx uds:userSettingList){
        	dbIdList.add(uds.getDbId());
        }
        return transformListToInts(dbIdList);
    }
  
    /**
     * (角色)---根据角色Id和用户查询权限
     * @return
     * @throws Exception
     */
    public int[] getAllUserSystemPowerDbid()throws Exception {
        List<Integer> dbIdList=null;
        dbIdList=new ArrayList<Integer>();
        for(UserDataSourceEx uds:userRoleSettingList){
        	dbIdList.add(uds.getDbId());
        }
        if (dbIdList.size() == 0) {
           throw new Exception("@#$"+BeanMessageUtil.getMessage("vmind.available.in.the.current.system.is.not.user.data.source!"));// 您当前系统中没有可用的用户数据源，请开通数据源并设置查询权限！
        }
        return transformListToInts(dbIdList);
    }
    
    /**
     * A row counts when any requested type appears as a whole entry in its comma-separated type
     * ids; the break adds each row at most once. With row types "2,13", type 3 finds no ",3," in
     * ",2,13,", while type 13 finds ",13,".
     */
    public int[] getAllUserSystemByProtocols(List protolcolTypeList)throws Exception {
        List<Integer> inputs=new ArrayList<Integer>();
        for(UserDataSourceEx uds:userRoleSettingList){
        	for(Object type:protolcolTypeList){
        		if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(type).append(",").toString())!=-1){
        			inputs.add(uds.getDbId());
        			break;
        		}
        	}
        }
        return transformListToInts(inputs);
    }
    
    /**
     * (角色)---根据一个协议和角色来获取dbid,如果是"-1"那就表示当前角色下面所有协议的dbid
     * @param protocolType
     * @return
     * @throws Exception
     */
    public int[] getAllUserSystemByProtocol(Object protocolType)throws Exception {
        // "-1" stands for every protocol type the user has been granted. Any other value counts
        // only when it is one of those granted types. In both cases rows of type 1 are skipped.
        List<Integer> inputs=new ArrayList<Integer>();
        
        // Without role settings the result is an empty array instead of an exception.
        if(userRoleSettingList==null){
        	return transformListToInts(inputs);
        }
        List<DataProtocol> list = this.getUserPowerProtocols();
        if("-1".equals(protocolType+"")){
        	for(DataProtocol protocol:list){
	        	for(UserDataSourceEx uds:userRoleSettingList){
	        		if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(protocol.getProtocolTypeId()).append(",").toString())!=-1){
	        				if(uds.getType()!=1){
	        					inputs.add(uds.getDbId());
	        				}
	        		}
	        	}
        	}
        }else{
        	for(DataProtocol protocol:list){
        		if(String.valueOf(protocolType).equals(protocol.getProtocolTypeId()+"")){
		        	for(UserDataSourceEx uds:userRoleSettingList){
		        		if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(protocolType).append(",").toString())!=-1){
		        			if(uds.getType()!=1){
		        				inputs.add(uds.getDbId());
		        			}
		        		}
		        	}
        		}
        	}
        }
        return transformListToInts(inputs);
    }
    
    /**
     * (角色)---根据一个协议和角色来获取dbid
     * @return
     * @throws Exception
     */
    public int[] getDbidByTreeIdAndPro(String treeIds,Object protolcolType)throws Exception {
       List<Integer> inputs=new ArrayList<Integer>();
       for(String treeId:convertIdsToList(treeIds)){
       for(UserDataSourceEx uds:userRoleSettingList){
           //当treeId的标准节点结尾为3时,按前8位匹配,反之整体匹配
           boolean flag=false;
              // A tree id ending in "3" matches any connect id that starts with its first eight
              // characters, so "ABCDEFGH3" matches every id beginning "ABCDEFGH". Such an id must
              // be at least eight characters long, or substring throws.
              if(treeId.endsWith("3")) {
                  flag=uds.getCiytSourceConnectId().startsWith(treeId.substring(0, 8));
              }else {
                  flag=uds.getCiytSourceConnectId().equals(treeId);
              }
              if(flag){
            	  if("-1".equals(protolcolType+"")){
            		  // The user's protocol list is rebuilt for every row that matches; duplicate
            		  // database ids that this produces are removed at the end.
            		  List<DataProtocol> up = getUserPowerProtocols();
            		  for(DataProtocol dp:up){
		        			if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(dp.getProtocolTypeId()).append(",").toString())!=-1){
			        				if(uds.getType()!=1){
			        					inputs.add(uds.getDbId());
			        				}
		        		}
            		  }
            	  }else{
	            	  if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(protolcolType).append(",").toString())!=-1){
	      					if(uds.getType()!=1){
		        				inputs.add(uds.getDbId());
		        			}
	            	  }
            	  }
            }
       }
       }
       return transformListToInts(inputs);
    }
    
    /**
     * (角色)---根据树Id获取dbid
     * @param treeIds
     * @return
     * @throws Exception
     */
    public int[] getDbidByTreeId(String treeIds,Object protolcolType,int[] dataSource)throws Exception {
       List<Integer> inputs=new ArrayList<Integer>();
       for(String treeId:convertIdsToList(treeIds)){
	       for(UserDataSourceEx uds:userRoleSettingList){
	    	   // A null or empty data-source array applies no limit; otherwise a row is kept only
	    	   // when its data-source id is in the array.
	    	   if (dataSource != null && dataSource.length > 0) {
	    		   boolean trueSource = false;
	    		   for(int source:dataSource){
	    			   if (uds.getDataSourceId() == source)
	                       trueSource = true;
	    		   }
	    		   if(!trueSource){
	    			   continue;
	    		   }
	    	   }
	           //当treeId的标准节点结尾为3时,按前8位匹配,反之整体匹配
	           boolean flag=false;
	              if(treeId.endsWith("3")) {
	                  flag=uds.getCiytSourceConnectId().startsWith(treeId.substring(0, 8));
	              }else {
	                  flag=uds.getCiytSourceConnectId().equals(treeId);
	              }
	              if(flag){
	            	  if("-1".equals(protolcolType+"")){
	            		  List<DataProtocol> up = getUserPowerProtocols();
	            		  for(DataProtocol dp:up){
			        			if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(dp.getProtocolTypeId()).append(",").toString())!=-1){
				        				
				        					inputs.add(uds.getDbId());
				        			
			        		}
	            		  }
	            	  }else{
		            	  if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(protolcolType).append(",").toString())!=-1){
		      					
			        				inputs.add(uds.getDbId());
			        			
		            	  }
	            	  }
	            }
	       }
       }
       return transformListToInts(inputs);
    }
    
    /**
     * (角色)---根据树Id获取SettingIdList
     * @param treeId
     * @return
     * @throws Exception
     */
    public int[] getSettingIdByTreeId(String treeId)throws Exception {
        List<Integer> inputs=new ArrayList<Integer>();
        // "-1" returns every settings id in the full list, without checking any user or role.
        if("-1".equals(treeId)){
        		for(DataSourceSettingEx uds:settingList){
        				inputs.add(uds.getDataSourceSettingId());
			    }
        		return transformListToInts(inputs);
        }
        if(getUsersId().equals("1")){
	        for(DataSourceSettingEx uds:settingList){
	        	if(uds.getCiytSourceSystemConnectId().equals(treeId) || uds.getCiytSourceConnectId().equals(treeId)){
	        				inputs.add(uds.getDataSourceSettingId());
	        			}
	        }
        }else{
	        if(getSystemId()==0){
		        for(UserDataSourceEx uds:userSettingList){
		        	if(uds.getCiytSourceSystemConnectId().equals(treeId) || uds.getCiytSourceConnectId().equals(treeId)){
		        				inputs.add(uds.getDataSourceSettingId());
		        			}
		        }
	        }else{
		        for(UserDataSourceEx uds:userRoleSettingList){
		        	if(uds.getCiytSourceSystemConnectId().equals(treeId) || uds.getCiytSourceConnectId().equals(treeId)){
		        				inputs.add(uds.getDataSourceSettingId());
		        			}
		        }
	        }
        }
        return transformListToInts(inputs);
    }
    
    /**
     * (即时消息，不受限制)---根据树Id获取SettingIdList
     * @param treeId
     * @return
     * @throws Exception
     */
    public int[] getSettingIdByTreeIdNoLimit(String treeId)throws Exception {
        List<Integer> inputs=new ArrayList<Integer>();
        // Results come only while businessId is "4"; in any other business the array is empty.
        if(!this.businessId.equals("4")){
        		return transformListToInts(inputs);
        }
        for(DataSourceSettingEx uds:settingList){
        	// Only mass-system rows whose connect id equals treeId exactly are used; the
        	// eight-character prefix rule does not apply here.
        	if(uds.getCiytSourceConnectId().equals(treeId) && uds.getSystemId()==SYSTEM_MASS_DBID){
        				inputs.add(uds.getDataSourceSettingId());
        	}
        }
        return transformListToInts(inputs);
    }
    
    /**
     * (角色)---根据用户的地市和业务获取dbId
     * @param systemId
     * @return
     * @throws Exception
     */
    public int[] getAllUserCityDbid(int systemId)throws Exception {
        List<Integer> inputs=new ArrayList<Integer>();
        for(DataSourceSettingEx uds:settingList){
        	       if(uds.getCityId()==getUsers().getCityId() && uds.getSystemId()==systemId){
        				inputs.add(uds.getDbId());
        			}
        			
        }
        return transformListToInts(inputs);
    }
    
    /**
     * (角色)---根据用户的地市和业务获取dbId
     * @param type
     * @return
     * @throws Exception
     */
    public int[] getAllSystemTypeDbid(int type)throws Exception {
        List<Integer> inputs=new ArrayList<Integer>();
        switch(type){
        case SYSTEM_CASES_DBID:
		        	for(DataSourceSettingEx uds: settingList ){
		        		if(uds.getSystemId()==SYSTEM_CASES_DBID){
		        		inputs.add(uds.getDbId());
		        		}
		        	}
		        	break;
	        case USER_CASES_DBID:
	        	if(getUsers().isAdmin()){
	        		for(DataSourceSettingEx uds: settingList ){
	        			// For admins only case rows whose city id is divisible by 10000 count:
	        			// 120000 is included, while 121000 leaves remainder 1000 and is excluded.
	        			if(uds.getSystemId()==SYSTEM_CASES_DBID && uds.getCityId()%10000==0){
	        			inputs.add(uds.getDbId());
	        			}
	        		}
	        	}else{
	        		for(UserDataSourceEx uds: userSettingList ){
	        			if(uds.getSystemId()==SYSTEM_CASES_DBID){
	        			inputs.add(uds.getDbId());
	        			}
	        		}
	        	}
		        	break;
			case SYSTEM_PLACE_DBID:
				for(DataSourceSettingEx uds: settingList){
		        	if(uds.getSystemId()==SYSTEM_PLACE_DBID){
		        			inputs.add(uds.getDbId());
		        		}
		        	}
		        break;
			case SYSTEM_MASS_DBID:
				for(DataSourceSettingEx uds: settingList){
		        	if(uds.getSystemId()==SYSTEM_MASS_DBID){
		        			inputs.add(uds.getDbId());
		        		}
		        	}
			    break;
			case USER_MASS_DBID:
				if(getUsers().isAdmin()){
	        		for(DataSourceSettingEx uds: settingList ){
	        			// Mass rows need a city id divisible by 1000: 121000 is included, 121500
	        			// is not.
	        			if(uds.getSystemId()==SYSTEM_MASS_DBID && uds.getCityId()%1000==0){
	        			inputs.add(uds.getDbId());
	        			}
	        		}
				}else{
				    for(UserDataSourceEx uds: userSettingList){
			        	if(uds.getSystemId()==SYSTEM_MASS_DBID){
			        			inputs.add(uds.getDbId());
			        		}
			        	}
				}
				break;	
			case USER_MASS_DBID_3G:
				if(getUsers().isAdmin()){
	        		for(DataSourceSettingEx uds: settingList ){
	        			// Limited further to data sources 1, 2, 3 and 16; the non-admin branch
	        			// applies the same set without the city check.
	        			if(uds.getSystemId()==SYSTEM_MASS_DBID && uds.getCityId()%1000==0 && ((uds.getDataSourceId()==1) || (uds.getDataSourceId()==2) || (uds.getDataSourceId()==3) || (uds.getDataSourceId()==16))){
	        			inputs.add(uds.getDbId());
	        			}
	        		}
				}else{
				    for(UserDataSourceEx uds: userSettingList){
				    	if(uds.getSystemId()==SYSTEM_MASS_DBID && ((uds.getDataSourceId()==1) || (uds.getDataSourceId()==2) || (uds.getDataSourceId()==3) || (uds.getDataSourceId()==16))){
				    			inputs.add(uds.getDbId());
				    	}
			        }
				}
				break;		
			case USER_MASS_DBID_NETBAR:
				if(getUsers().isAdmin()){
	        		for(DataSourceSettingEx uds: settingList ){
	        			// Only data source 5 counts in this case, for admins and other users
	        			// alike.
	        			if(uds.getSystemId()==SYSTEM_MASS_DBID && uds.getCityId()%1000==0 && uds.getDataSourceId()==5){
	        			inputs.add(uds.getDbId());
	        			}
	        		}
				}else{
				    for(UserDataSourceEx uds: userSettingList){
				    	if(uds.getSystemId()==SYSTEM_MASS_DBID && uds.getDataSourceId()==5){
				    			inputs.add(uds.getDbId());
				    	}
			        }
				}
			    break;
			case USER_MAINANALYSIS_DBID:
				// Both analysis cases return directly from the delegated methods, which build
				// their own arrays from the database-link map.
				return getUserMainAnalysisDbId();
			case USER_ALLANALYSIS_DBID:
				return getUserAllAnalysisDbId();
			case SYSTEM_DBID_3G:
				if(getUsers().isAdmin()){
					for(DataSourceSettingEx uds: settingList){
		        	// Unlike the other admin branches, this one does not limit rows to a system
		        	// id, only to round city ids and data sources 1, 2 and 3.
		        	if(uds.getCityId()%1000==0 && ((uds.getDataSourceId()==1) || (uds.getDataSourceId()==2) || (uds.getDataSourceId()==3))){
		        			inputs.add(uds.getDbId());
		        		}
		        	}
				}else{
					for(UserDataSourceEx uds:userSettingList){
						if((uds.getDataSourceId()==1) || (uds.getDataSourceId()==2) || (uds.getDataSourceId()==3)){
							inputs.add(uds.getDbId());
						}
					}
					
				}
			    break;
			default:
				// A type that matches no case label is compared with each row's city id, and all
				// of the full settings list is searched.
				for(DataSourceSettingEx uds:settingList){
    				if(uds.getCityId()==type){
    					inputs.add(uds.getDbId());
    				}
    			}
        }
        return transformListToInts(inputs);
    }
    
    /**
     *  (角色)---根据用户的地市获取dbId(即时消息)
     * @return
     * @throws Exception
     */
    public int[] getAllUserPowerCityDbid()throws Exception {
        List<Integer> inputs=new ArrayList<Integer>();
        for(UserDataSourceEx uds:userSettingList){
        	       if(uds.getCityId()==getUsers().getCityId()){
        				inputs.add(uds.getDbId());
        			}
        			
        }
        return transformListToInts(inputs);
    }
    
    /**
     * For each city the user may query, adds the database id of that city's analysis link when one
     * is configured.
     */
    @Deprecated
	public int[] getUserAllAnalysisDbId()throws Exception
	{
		List<Integer> inputs=new ArrayList<Integer>();
		List<CityPolic> cpList=getUserPowerCityPolic();
		for(CityPolic cp:cpList){
			if (getDbLink(cp.getCityId())!=null) {
				inputs.add(getDbLink(cp.getCityId()).getDbId());
			}	
		}
		return transformListToInts(inputs);
	}
    
    /**
     * Same as getUserAllAnalysisDbId, except that the user's own city is left out.
     */
    @Deprecated
	public int[] getUserApplyAnalysisDbId()throws Exception {
		List<Integer> inputs=new ArrayList<Integer>();
		List<CityPolic> cpList=getUserPowerCityPolic();
		for(CityPolic cp:cpList){
			if (cp.getCityId()!=getUsers().getCityId() && getDbLink(cp.getCityId())!=null){
				inputs.add(getDbLink(cp.getCityId()).getDbId());
			}	
		}
		
		return transformListToInts(inputs);
		
	}
    /**
     * Returns a single database id. Non-admins use their own city; an admin uses the first power
     * city that has a link. If none has one, cityId ends as the last city's id and the exception
     * below is thrown.
     */
    @Deprecated
	public int[] getUserMainAnalysisDbId()throws Exception
	{
		int dbId[]=new int[1];
		int cityId = getUsers().getCityId();
		if (getUsers().isAdmin()) {//系统管理员
			// getUserPowerCityPolic is rebuilt on every pass, once for the size check and once for
			// the element.
			for (int i = 0; i < getUserPowerCityPolic().size(); i++) {
				cityId = getUserPowerCityPolic().get(i).getCityId();
				if (getDbLink(cityId)!=null) {
					break;
				}
			}
		}
		
		if(getDbLink(cityId)!=null){
			dbId[0]=getDbLink(cityId).getDbId();
			return dbId;
		}
		throw new Exception("@#$当前用户所在地市,没有配置可用的分析库!");
	}
	
	/**
	 * Returns the analysis links of all power cities and throws with the localized "@#$" message
	 * when none is configured.
	 */
	public List<DbLinkManageEx> getUserAllAnalysisDbLink()throws Exception
	{
		List<DbLinkManageEx> inputs=new ArrayList<DbLinkManageEx>();
		List<CityPolic> cpList=getUserPowerCityPolic();
		for(CityPolic cp:cpList){
			if (getDbLink(cp.getCityId())!=null) {
				inputs.add(getDbLink(cp.getCityId()));
			}	
		}
		if(inputs.size()==0){
			throw new Exception("@#$"+BeanMessageUtil.getMessage("vmind.analysis.of.the.current.user.database.is.not.available!"));// 您当前用户的分析库不可用，请管理员在分析库设置中设置！
		}
		return inputs;
	}
	
	/**
	 * Returns the links of the power cities other than the user's own; the list may be empty, and
	 * no exception is thrown.
	 */
	public List<DbLinkManageEx> getUserApplyAnalysisDbLink()throws Exception {
		List<DbLinkManageEx> inputs=new ArrayList<DbLinkManageEx>();
		List<CityPolic> cpList=getUserPowerCityPolic();
		for(CityPolic cp:cpList){
			if (cp.getCityId()!=getUsers().getCityId() && getDbLink(cp.getCityId())!=null){
				inputs.add(getDbLink(cp.getCityId()));
			}	
		}
		
		return inputs;
		
	}
	
	/**
	 * Picks the city as getUserMainAnalysisDbId does, but returns the link itself in a one-element
	 * list.
	 */
	public List<DbLinkManageEx> getUserMainAnalysisDbLink()throws Exception
	{
		List<DbLinkManageEx> inputs=new ArrayList<DbLinkManageEx>();
		int cityId = getUsers().getCityId();
		if (getUsers().isAdmin()) {//系统管理员
			for (int i = 0; i < getUserPowerCityPolic().size(); i++) {
				cityId = getUserPowerCityPolic().get(i).getCityId();
				if (getDbLink(cityId)!=null) {
					break;
				}
			}
		}
		
		if(getDbLink(cityId)!=null){
			inputs.add(getDbLink(cityId));
			return inputs;
		}
		throw new Exception("@#$当前用户所在地市,没有配置可用的分析库!");
	}
	
	public DbLinkManageEx getDbLinkByCityId(int cityId)throws Exception
	{
		return getDbLink(cityId);
	}
	
	
	/**
	 * The settings ids are matched as text, so the list must hold decimal strings such as "12".
	 */
	public int[] getDbIdBySettingId(List<String> settingId)throws Exception{
		List inputs=new ArrayList();		
		for(DataSourceSettingEx setting:settingList){
			if(settingId.contains(String.valueOf(setting.getDataSourceSettingId()))){
				inputs.add(setting.getDbId());
			}
		}
		return transformListToInts(inputs);
	}


    /**
     * Flattens the province, city and data-source tree into the data sources' connect ids joined
     * by ";", so sources "A" and "B" give "A;B". It returns null for a null or empty tree, and
     * also when no city has any source.
     */
    public static String getDataSourceIds(List<CityPolicEx> dataSourceTreeList) {
        if (dataSourceTreeList == null || dataSourceTreeList.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (CityPolicEx prov : dataSourceTreeList) {
            List<CityPolicEx> children = prov.getChildren();
            for (CityPolicEx city : children) {
                List<DataSourceSettingEx> dataSourceList = city
                        .getDataSourceList();
                for (DataSourceSettingEx ds : dataSourceList) {
                    sb.append(";");
                    sb.append(ds.getCiytSourceConnectId());
                }
            }
        }
        if (sb.length() > 0) {
            return sb.substring(1);
        }
        return null;

    }
   
	/**
	 * Returns null for a city with no configured link; the map must not be null.
	 */
	private DbLinkManageEx getDbLink(int cityId)
	{	
		
		 if(AllDbLinkMap.get(cityId)!=null)return AllDbLinkMap.get(cityId);
		 return null;
	}
	
	
	/**
	 * Every database-id result passes through here. The boxed list is turned into an int array and
	 * duplicates are removed, so output order follows HashSet iteration, not input order.
	 */
	private int[] transformListToInts(List<Integer>inputs)throws Exception
    {
		Integer a[]=new Integer[inputs.size()];
		inputs.toArray(a);
		return distinctDbid(ArrayUtils.toPrimitive(a));
    }

    /**
     * Splits an id list on ";" if one occurs after the first character, else on "," if one does,
     * else on spaces. "3;5" gives [3, 5], "1,2;3" gives ["1,2", "3"], and ",5" stays a single
     * token because its comma is at index 0.
     */
    public List<String> convertIdsToList(String ids) {
        List<String> list = new ArrayList<String>();
        String split = " ";
        if(ids!=null){
	        if(ids.indexOf(",")>0){
	        	split = ",";
	        }
	        if(ids.indexOf(";")>0){
	        	split = ";";
	        }
        }
        // A null ids makes StringTokenizer throw NullPointerException, which is caught here, so a
        // null input returns an empty list.
        try {
            StringTokenizer st = new StringTokenizer(ids, split);

            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
            return list;
        } catch (Exception e) {
            return list;
        }
    }

    public void setPolicList(List<CityPolicEx> policList) {
        this.policList = policList;
    }
    
    public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

    /**
     * Chooses the list from uc's user and system: settingList for user 1, userSettingList for
     * system 0, userRoleSettingList otherwise. The list returned is always this context's own
     * field.
     */
    public List getManageSettingList(UserContext uc){
    	if(uc.getSystemId()==0 || uc.getUsers().getUsersId()==1){
    		if(uc.getUsers().getUsersId()==1){
    			return settingList;
    		}else{
    			return userSettingList;
    		}
    	}else{
    		return userRoleSettingList;
    	}
    }
    
    /**
     * Returns true only when the id has been stored with a true value; an id that was never added
     * gives false.
     */
    public boolean hasPower(int powerId){
    	if(powerMap.get(powerId)!=null){
    		if(powerMap.get(powerId)){
    			return true;
    		}else{
    			return false;
    		}
    	}else{
    		return false;
    	}
    }
    
    public void addPower(int powerId){
    	powerMap.put(powerId, true);
    }
    
    /**
     * Drops every granted power id, so hasPower is false for all of them until addPower runs
     * again.
     */
    public void clearPower(){
    	powerMap.clear();
    }
    
    /**
     * @param dbId 需要去重复的库id
     * @return
     */
    public int[] distinctDbid(int[] dbId){
    	HashSet<Integer> set = new HashSet<Integer>();
    	for(int id:dbId){
    		set.add(id);
    	}
    	Integer a[]=new Integer[set.size()];
		set.toArray(a);
		return ArrayUtils.toPrimitive(a);
    }

    /**
     * @param users the users to set
     */
    public void setUsers(UsersEx users) {
        this.users = users;
    }
    /**
     * 取权限地市List.
     * @param isForScout
     * @return
     * @throws Exception
     */

    public List<CityPolic> getUserPowerCityPolic(boolean isForScout) throws Exception {

        List<CityPolic> cityList = new ArrayList<CityPolic>();
        List<CityPolicEx> allList = new ArrayList<CityPolicEx>();
            if (getUsers().getUsersId() == 1) {
                for (CityPolicEx cp : policList) {
               		
                 	allList.addAll(allList.size(), cp.getChildren());
                }
                for (CityPolicEx cp : allList) {
                    CityPolic city = new CityPolic();
                    city.setCityId(cp.getCityId());
                    city.setCityLevel(cp.getCityLevel());
                    city.setCityName(cp.getCityName());
                    city.setPolicName(cp.getPolicName());
                    cityList.add(city);
                }

                return cityList;
            }
        CityPolic city = new CityPolic();
        city.setCityId(getUsers().getCityId());
        city.setCityName(getUsers().getCityName());
        city.setPolicName(getUsers().getPolicName());
        cityList.add(city);
        return cityList;
    }

    /**
     * Copies the city tree with each data source once, keyed by city data-source id across the
     * whole tree, so a source already placed under an earlier city is not added again. Only name,
     * city, data-source id, connect type and province name are copied.
     */
    public List<CityPolicEx> getUserDeviceDataSource() throws Exception {
        List<CityPolicEx> cityList = getUserPowerCityDataSource();
        Map<String, String> map = new HashMap<String, String>();
        List<CityPolicEx> provicList = new ArrayList<CityPolicEx>();
        
        for (CityPolicEx provice : cityList) {
        	CityPolicEx prov = provice.create();
        	provicList.add(prov);
        	for (CityPolicEx city : provice.getChildren()) {
        		CityPolicEx cit = city.create();
        		prov.addChildren(cit);
        		for (DataSourceSettingEx ds : city.getDataSourceList()) {
        			if (map.get(ds.getCityDataSourceId()) == null) {
        				map.put(ds.getCityDataSourceId(), ds
                            .getCityDataSourceId());
        				DataSourceSettingEx dataSource = new DataSourceSettingEx();
        				dataSource.setCityId(ds.getCityId());
        				dataSource.setDataSourceId(ds.getDataSourceId());
        				dataSource.setCityName(ds.getCityName());
        				dataSource.setName(ds.getName());
        				dataSource.setConnectType(ds.getConnectType());
                        dataSource.setProviceName(ds.getProviceName());
        				cit.addDataSource(dataSource);
        			}
        		}
        	}
        }
        return provicList;
    }
    
    /**
     * (设备)--设备的差异化--可下发,带上接类型
     * @return
     * @throws Exception
     */
    public List<CityPolicEx> getUserDeviceDataSourceConnType() throws Exception {
        List<CityPolicEx> cityList = getUserPowerCityDataSource();
        Map<String, String> map = new HashMap<String, String>();
        List<CityPolicEx> provicList = new ArrayList<CityPolicEx>();
        
        for (CityPolicEx provice : cityList) {
        	CityPolicEx prov = provice.create();
        	provicList.add(prov);
        	for (CityPolicEx city : provice.getChildren()) {
        		CityPolicEx cit = city.create();
        		prov.addChildren(cit);
        		for (DataSourceSettingEx ds : city.getDataSourceList()) {
        			if (map.get(ds.getCityDataSourceId()+""+ds.getConnectType()) == null) {
        				map.put(ds.getCityDataSourceId()+""+ds.getConnectType(), ds
                            .getCityDataSourceId());
        				DataSourceSettingEx dataSource = new DataSourceSettingEx();
        				dataSource.setCityId(ds.getCityId());
        				dataSource.setDataSourceId(ds.getDataSourceId());
        				dataSource.setCityName(ds.getCityName());
        				dataSource.setName(ds.getName());
        				dataSource.setConnectType(ds.getConnectType());
                        dataSource.setProviceName(ds.getProviceName());
        				cit.addDataSource(dataSource);
        			}
        		}
        	}
        }
        return provicList;
    }
    
    /**
     * (角色)---根据协议和树Id获取案件业务(systemId为1)的dbid
     * @param treeIds
     * @return
     * @throws Exception
     */
    public int[] getDbidByTreeIdForCase(String treeIds,String protolcolType)throws Exception {
        List<Integer> inputs=new ArrayList<Integer>();
        for(String treeId:convertIdsToList(treeIds)){
	        for(DataSourceSettingEx uds:settingList){
	        	if(uds.getSystemId()==SYSTEM_CASES_DBID){
		            //当treeId的标准节点结尾为3时,按前8位匹配,反之整体匹配
		            boolean flag=false;
		               if(treeId.endsWith("3")) {
		                   flag=uds.getCiytSourceConnectId().startsWith(treeId.substring(0, 8));
		               }else {
		                   flag=uds.getCiytSourceConnectId().equals(treeId);
		               }
		               if(flag){
		            	   if("-1".equals(protolcolType+"")){
		            		   List<DataProtocol> up = getUserPowerProtocols();
		        			   for(DataProtocol dp:up){
		        				   if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString()
		        						   .indexOf(new StringBuilder(",").append(dp.getProtocolTypeId()).append(",").toString())!=-1){
		        					   inputs.add(uds.getDbId());
		        				   }
		        			   }
		            	   }else{
		        			   if(new StringBuilder(",").append(uds.getProtocolTypeIds()).append(",").toString().indexOf(new StringBuilder(",").append(protolcolType).append(",").toString())!=-1){
		        				   inputs.add(uds.getDbId());
		        			   }
		            	   }
		               }
	        	}
	        }
        }
        return transformListToInts(inputs);
    }
    
	/**
     * 展示用，将存在数据库里的ciytSourceConnectIds转成名称
     * 
     * @param treeIds
     *            如:000005;000001
     * @return 名称
     */
    public String transTreeIds2Names(String treeIds) throws Exception{
    	StringBuffer sb = new StringBuffer();
    	// The check is on the whole string, so each id inside it still needs eight characters for
    	// the substring calls. Any shorter input gives "".
    	if(treeIds != null&&treeIds.length()>=8){
	    	for(String treeId:convertIdsToList(treeIds)){
	    		CityPolicEx city = SystemConstants.getCity(treeId.substring(0, 6));
	        	if(city!=null){
	        		if(sb.length()==0){
	        			sb.append(city.getProviceName());
	        			sb.append("->");
	        		}
	        		sb.append(city.getCityName());
	        	}else{
	        		// A city missing from SystemConstants is reported with its six-character id,
	        		// and the rest of that entry is skipped.
	        		sb.append(BeanMessageUtil.getMessage("vmind.cities.(")+treeId.substring(0, 6)+BeanMessageUtil.getMessage("vmind.).deleted"));
	        		continue;
	        	}
	    		sb.append(SystemConstants.getDataSourceNameById(Integer.parseInt(treeId.substring(7, 8))));
	    		sb.append("(");
	    		String typeName = treeId.endsWith("0") ? BeanMessageUtil.getMessage("vmind.access") : BeanMessageUtil.getMessage("vmind.interconnected");
	    		sb.append(typeName);
	    		sb.append(");");
	    	}
	    		return sb.toString();
    	}else{return "";}
    }
    
    /**
     * Switches the context to the business and system of the given menu, taking the first
     * MenuBusiness returned. It returns this context so calls can be chained.
     */
    public UserContext resetUserOperation(String menuId){
    	 List<MenuBusiness> list = PrivilegeUtils.getMenuBusiness(Integer.parseInt(menuId), -1);
    	 if(list!=null&&list.size()>0){
			 int businessId = list.get(0).getBusinessId();
			 addUserMessage("actionRelatMenuId", list.get(0).getMenuName());
			 // When the business has no role settings, the previous userRoleSettingList stays in
			 // place and a line is printed.
			 if(userDataSourceMap.get(businessId)!=null){
				 userRoleSettingList = userDataSourceMap.get(businessId);
			 }else{
				 System.out.println("bad business:"+businessId+";systemId:"+systemId+";usersId"+users.getUsersId());
			 }
			 if(!this.businessId.equals(businessId)) {
				// The city tree is reloaded only when the menu's system differs from systemId.
				// setSystemId runs first, and getManageDataSource receives this context.
				if(this.systemId!=list.get(0).getSystemId()){
					this.setSystemId(list.get(0).getSystemId());
					UsersService usersService = (UsersService) TaskFactory.getBean("usersService");
					// 业务8按省级城市ID取数据源
					if(businessId==8){
	                	// Business 8 uses the province-level city id: 123456 / 10000 gives 12, and
	                	// appending "0000" gives "120000".
	                	String cityId = ((getUsers().getCityId()/10000)+"0000");
	                	// Failures are swallowed, so the city tree and dataSourceIds keep their
	                	// earlier values.
	                	try {
							this.setCityPolicList(usersService.getManageDataSource(this,cityId ));
						} catch (Exception e) {}
	                }else{
	                	String cityId = getUsers().getCityId()+"";
	                	try {
							this.setCityPolicList(usersService.getManageDataSource(this,cityId ));
						} catch (Exception e) {}
	                }
				}
				// The business id is kept as text, the form that getSettingIdByTreeIdNoLimit
				// compares against "4".
				this.setBusinessId(businessId+"");
			 }
    	 }
    	 return this;
    }
    
    /**
     * 获取用户某些二级页面信息
     */
    public Object getUserMessage(String key){
    	return userMessage.get(key);
    }
    
    /**
     * 移除用户某些二级页面信息
     */
    public void removeUserMessage(String key){
    	userMessage.remove(key);
    }
    
    /**
     * 添加用户某些二级页面信息
     */
    public void addUserMessage(String key,Object message){
    	this.userMessage.put(key, message);
    }

	/**
	 * Since the class implements Cloneable, super.clone is not expected to throw; if it did, null
	 * would be returned.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}
}
