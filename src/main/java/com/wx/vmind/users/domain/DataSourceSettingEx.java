/*
 * Extends DataSourceSetting with display and grouping data for one city data source. Several
 * getters build their result from inherited fields: systemId, cityId, dataSourceId and
 * connectType. Some also look up localized text through BeanMessageUtil. The dbid and systemMap
 * members collect several database ids into comma-separated strings, so one instance can stand for
 * a merged group of settings. clone copies every field by hand, so a new field must also be added
 * there.
 */
package com.wx.vmind.users.domain;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.domain.business.DataSourceSetting;

import java.util.HashMap;
import java.util.Map;

public class DataSourceSettingEx extends DataSourceSetting{

	/**
	 * Read and written by the overridden getName/setName, and used as the prefix of both
	 * connect-name strings.
	 */
	protected String name;

	private int dbidNum;

	private String dbidStr;

	private String cityDataSourceId;

	private String cityDataSourceIdSystemId;

	private String cityName;

	private String proviceName;

	private String systemName;

	private int lookType;

	private String dbIp;

	private String description;

    private int dataType; 

    
    private String protocolTypeIds;

	/**
	 * 系统ID 对应的 dbId 列表(逗号隔开)
	 */
	private Map<Integer,String> systemMap = new HashMap<Integer,String>();

	 protected int isShare;     

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public int getLookType() {
		return lookType;
	}

	public void setLookType(int lookType) {
		this.lookType = lookType;
	}

	/**
	 * Systems 1 and 3 map to localized message keys and system 2 to the literal "115". For any
	 * other systemId the stored field is returned unchanged, whether it came from setSystemName,
	 * clone or an earlier call. Every call overwrites the field for ids 1 to 3, so setSystemName
	 * has no lasting effect for those ids.
	 */
	public String getSystemName() {
		if (this.systemId == 1) {
			systemName = BeanMessageUtil.getMessage("vmind.case");
		}
		if (this.systemId == 2) {
			systemName = "115";
		}
		if (this.systemId == 3) {
			systemName = BeanMessageUtil.getMessage("vmind.mass");
		}
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getCityDataSourceId() {
		// Joined with no separator and cached in the field on every call; for example cityId 12
		// and dataSourceId 3 give "123".
		cityDataSourceId =this.cityId+""+this.dataSourceId;
		return cityDataSourceId;
	}

	public String getCityDataSourceIdSystemId() {
		// Same joining with systemId added: cityId 12, dataSourceId 3 and systemId 1 give "1231".
		cityDataSourceIdSystemId = this.cityId+""+this.dataSourceId+""+this.systemId;
		return cityDataSourceIdSystemId;
	}

	public void setCityDataSourceIdSystemId(String cityDataSourceIdSystemId) {
		this.cityDataSourceIdSystemId = cityDataSourceIdSystemId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public int getDbidNum() {
		return dbidNum;
	}

	public void setDbidNum(int dbidNum) {
		this.dbidNum = dbidNum;
	}

	/**
	 * Counter kept by callers alongside addDbidStr; it is never derived from dbidStr.
	 */
	public void addDbidNum() {
		this.dbidNum++;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDbidStr() {
		return dbidStr;
	}

	public void setDbidStr(String dbidStr) {
		this.dbidStr = dbidStr;
	}

	/**
	 * 设置多dbid 逗号隔开
	 * @param dbidStr
	 */
	public void addDbidStr(String dbidStr){
		// Always prepends a comma, so the first id comes from setDbidStr: starting from "3",
		// addDbidStr("7") yields "3,7".
		this.dbidStr = this.dbidStr+","+dbidStr;
	}

	public String getDbIp() {
		return dbIp;
	}

	public void setDbIp(String dbIp) {
		this.dbIp = dbIp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

    public  int getDataType(){
        return this.dataType;
    }
    public  void setDataType(int dataType){
        this.dataType=dataType;
    }

    public  String getProtocolTypeIds(){
        return this.protocolTypeIds;
    }
    public  void setProtocolTypeIds(String protocolTypeIds){
        this.protocolTypeIds=protocolTypeIds;
    }

	/**
	 * 返回城市名称(当前的连接方式)
	 * @return
	 */
	public String getCitySourceConnectName() {
		// connectType 1 and 2 append a localized suffix to name; any other value returns name
		// alone.
		if (this.connectType == 1) {
			return name + BeanMessageUtil.getMessage("vmind.(access)");
		} else if (this.connectType == 2) {
			return name + BeanMessageUtil.getMessage("vmind.(internet)");
		} else {
			return name;
		}
	}

	public String getCitySourceSystemConnectName(){
	    if (connectType == 1) {
				// systemId 1 uses the "case" text and every other id, including 2, uses the "mass"
				// text. The message keys for connectType 1 and 2 supply the closing bracket. For
				// any other connectType a plain ")" closes it.
				return name + "("+ (systemId==1?BeanMessageUtil.getMessage("vmind.case"):BeanMessageUtil.getMessage("vmind.mass"))
												   +BeanMessageUtil.getMessage("vmind.).(access)");
		} else if (this.connectType == 2) {
		    return name + "("+ (systemId==1?BeanMessageUtil.getMessage("vmind.case"):BeanMessageUtil.getMessage("vmind.mass"))
												   +BeanMessageUtil.getMessage("vmind.).(internet)");
		} else {
			return name+"("+ (systemId==1?BeanMessageUtil.getMessage("vmind.case"):BeanMessageUtil.getMessage("vmind.mass"))+")";
		}
	}
	/**
	 * CityId-DataSourceId-ConnectType 组成的标识
	 * @return
	 */
	public String getCiytSourceConnectId() {
		// For example, cityId 12, dataSourceId 3 and connectType 2 give "12-3-2".
		return this.cityId+"-"+this.dataSourceId+"-"+this.connectType;
	}

	/**
	 * CityId-DataSourceId-SystemId-ConnectType 组成的标识
	 * @return
	 */
	public String getCiytSourceSystemConnectId() {
		return this.cityId+"-"+this.dataSourceId+"-"+this.systemId+"-"+this.connectType;
	}

	public String getProviceName() {
		return proviceName;
	}

	public void setProviceName(String proviceName) {
		this.proviceName = proviceName;
	}


	public Map<Integer, String> getSystemMap() {
		return systemMap;
	}

	public void setSystemMap(Map<Integer, String> systemMap) {
		this.systemMap = systemMap;
	}

	/**
	 * 设置系统仓库信息
	 * @param systemId
	 * @param dbId
	 */
	public void putSystemMap(int systemId ,int dbId){
		// The first dbId for a system is stored alone and later ones are appended. putSystemMap(1,
		// 4) then putSystemMap(1, 9) leaves "4,9" under key 1. A repeated dbId is appended again.
		if(this.systemMap.get(systemId) == null){
			this.systemMap.put(systemId, dbId+"");
		}else{
			this.systemMap.put(systemId,this.systemMap.get(systemId)+","+dbId);
		}
	}

	/**
	 * 获取系统仓库的名称
	 * @return
	 */
	public String getSystemMapName(){
		// Each present entry for keys 1, 2 and 3 is written in that order, followed by a trailing
		// space; an empty map gives "".
		StringBuffer sb = new StringBuffer();
		if(this.systemMap.get(1) != null){
			sb.append(BeanMessageUtil.getMessage("vmind.cases.(")+this.systemMap.get(1)+") ");
		}
		if(this.systemMap.get(2) != null){
			sb.append("115:("+this.systemMap.get(2)+") ");
		}
		if(this.systemMap.get(3) != null){
			sb.append(BeanMessageUtil.getMessage("vmind.mass.(")+this.systemMap.get(3)+") ");
		}
		return sb.toString();
	}

	@Override
	public DataSourceSettingEx clone()
	{ 
		DataSourceSettingEx objNew=new DataSourceSettingEx();
		objNew. dataSourceSettingId=this.dataSourceSettingId;
		objNew.cityId=this.cityId;
		objNew.dataSourceId=this.dataSourceId;
		objNew.systemId=this.systemId;
		objNew.dbId=this.dbId;
		objNew.connectType=this.connectType;
		objNew.name=this.name;
		objNew.dbidNum=this.dbidNum;
		objNew.dbidStr=this.dbidStr;
		objNew.cityDataSourceId=this.cityDataSourceId;
		objNew.cityDataSourceIdSystemId=this.cityDataSourceIdSystemId;
		objNew.cityName=this.cityName;
		objNew.proviceName=this.proviceName;
		objNew.systemName=this.systemName;
		objNew.lookType=this.lookType;
		objNew.dbIp=this.dbIp;
		objNew.description=this.description;
		objNew.dataType=this.dataType;
		objNew.protocolTypeIds=this.protocolTypeIds;
		objNew.isShare=this.isShare;
		// putAll fills the new object's own HashMap, so later putSystemMap calls on either copy do
		// not reach the other.
		objNew.systemMap.putAll( this.systemMap); 
		return objNew;
	}
}
