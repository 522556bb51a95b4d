/*
 * Extends DbManage with display fields for an analysis-library record. Several getters build their
 * label from a numeric code on each call, using BeanMessageUtil message keys, and store the result
 * in the backing field. Those getters are the use status, connect type, type, status and protocol
 * names. getSystemName is the exception: it keeps a label once one is set. The other fields are
 * plain values that callers fill in.
 */
package com.wx.vmind.system.domain;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.ProtocolType;

import java.util.StringTokenizer;

public class DbManageEx extends DbManage {
	//使用状态
	private int isUse = 0;
	private String useStatus;
	/**
	 * The result depends only on isUse: 1 gives "True", and any other value (including the default
	 * 0) gives "False". The useStatus field is not read here.
	 */
	public String getUseStatus(){
		if(isUse == 1){
			return "True";
		}
		return "False";
	}
	public void setUseStatus(String useStatus){
		this.useStatus = useStatus;
	}
	public int getIsUse() {
		return isUse;
	}
	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}
	//是否为主机：是/否
	private int mainAnalysis;
	public int getMainAnalysis() {
		return mainAnalysis;
	}
	public void setMainAnalysis(int mainAnalysis) {
		this.mainAnalysis = mainAnalysis;
	}
	
	//是否已配置(区分未配置和已配置)
	private String isConfig = "False";
	
	public String getIsConfig() {
		return isConfig;
	}
	public void setIsConfig(String isConfig) {
		this.isConfig = isConfig;
	}
	//分析库名称
	private String name;
	//直连(外网)1接入 /互联（内网）2接入
	private int connectType;
	//直连/互联方法名称
	private String connectTypeName;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getConnectType() {
		return connectType;
	}
	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}
	/**
	 * Only connectType 1 maps to the direct-access message; 0, 2 or any other value maps to the
	 * interconnected message.
	 */
	public String getConnectTypeName() {
		if(connectType == 1){
			connectTypeName = BeanMessageUtil.getMessage("vmind.direct.access");
		}else{
			connectTypeName = BeanMessageUtil.getMessage("vmind.interconnected");
		}
		return connectTypeName;
	}
	public void setConnectTypeName(String connectTypeName) {
		this.connectTypeName = connectTypeName;
	}
	
	//所属城市
	private int cityId;
	private String cityName;
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	//关联数据源
	private int dataSourceId;
	private String dataSourceName;
	public int getDataSourceId() {
		return dataSourceId;
	}
	public void setDataSourceId(int dataSourceId) {
		this.dataSourceId = dataSourceId;
	}
	public String getDataSourceName() {
		return dataSourceName;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	
	//系统标识
	private int systemId;
	private String systemName;
	public int getSystemId() {
		return systemId;
	}
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	//系统名
	public String getSystemName() {
		
		// A name that is already set, whether from the setter or an earlier call, is returned
		// unchanged. Otherwise systemId 1 and 3 map to message keys, 2 maps to the literal "115",
		// and any other id leaves the name null, so the mapping is tried again on the next call.
		if(systemName!=null)
		{
			return systemName;
		}
		else{
			if(systemId == 1){
				systemName = BeanMessageUtil.getMessage("vmind.case");
			}else if(systemId == 2){
				systemName = "115";
			}else if(systemId == 3){
				systemName = BeanMessageUtil.getMessage("vmind.mass");
			}
			return systemName;
		}
	}
	
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	//监测设备设置标识
	private int dataSourceSettingId;
	public int getDataSourceSettingId() {
		return dataSourceSettingId;
	}
	public void setDataSourceSettingId(int dataSourceSettingId) {
		this.dataSourceSettingId = dataSourceSettingId;
	}
	//分析库类型
	private String typeName;
	public String getTypeName() {
		// Reads the type inherited from DbManage: 1 and 2 have their own labels, and every other
		// value gets the combined label.
		if(type == 1){
			typeName = BeanMessageUtil.getMessage("vmind.analysis.library");
		}else if(type == 2){
			typeName = BeanMessageUtil.getMessage("vmind.database");
		}else{
			typeName = BeanMessageUtil.getMessage("vmind.analysis.and.data");
		}
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	//采集协议
	private String protocolTypeNames;
	
	//协议类型字符串集合(,)数组
	public String getProtocolTypeNames() {
		// protocolTypeIds is a comma-separated id list from the parent. Null or "" is returned as
		// is, without lookup.
		if(protocolTypeIds==null || "".equals(protocolTypeIds)){
			this.protocolTypeNames = protocolTypeIds;
		}else{
			StringBuffer sb = new StringBuffer("");
			// StringTokenizer skips empty tokens, so "3,,5" yields 3 and 5. Each token goes to
			// Integer.parseInt untrimmed, so "3, 5" throws NumberFormatException on " 5".
			StringTokenizer st = new StringTokenizer(protocolTypeIds, ",");
			
			while(st != null && st.hasMoreTokens()){
				String id = st.nextToken();
				ProtocolType protocol = SystemConstants.getProtocolType(Integer.parseInt(id));
				// Ids unknown to SystemConstants are skipped, except 1000, which appends its
				// message. That message gets no ";" from this code. For "7,1000" with 7 known, the
				// result is the name of 7, then ";", then the message for 1000.
				if(protocol==null)
				{
					if(id.equals("1000")){
						sb.append(BeanMessageUtil.getMessage("vmind.agent.class;"));
					}
					continue;
				}
				String protocolName = protocol.getName();
			
				
				// Known protocols with a null name add nothing.
				if (protocolName != null) {
					sb.append(protocolName);
					sb.append(";");
				}
			}
			
			this.protocolTypeNames = sb.toString();
		
		}
		return protocolTypeNames;
	}
	public void setProtocolTypeNames(String protocolTypeNames) {
		this.protocolTypeNames = protocolTypeNames;
	}
	//状态显示名称
	private String statusName;
	public String getStatusName() {
		// Only status 0 counts as normal; any other value is shown as abnormal.
		if(status == 0){
			statusName = BeanMessageUtil.getMessage("vmind.normal");
		}else{
			statusName = BeanMessageUtil.getMessage("vmind.abnormal");
		}
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	
	

}
