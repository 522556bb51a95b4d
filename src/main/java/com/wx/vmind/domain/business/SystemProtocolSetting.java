package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	系统协议设置
 */
public class SystemProtocolSetting extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int systemId;//系统
	protected int protocolId;//协议
	protected String protocolName;//协议名称
	protected String protocolKey;//参数key
	protected String protocolValue;//参数值
	protected int flag;//标记
	protected int viewType;//显示类型
	protected String description;//描述
	protected String descAbbr;//简述

	public SystemProtocolSetting(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "systemProtocolSetting";
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
		this.addProperty("systemId");
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
		this.addProperty("protocolId");
	}

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
		this.addProperty("protocolName");
	}

	public String getProtocolKey() {
		return protocolKey;
	}

	public void setProtocolKey(String protocolKey) {
		this.protocolKey = protocolKey;
		this.addProperty("protocolKey");
	}

	public String getProtocolValue() {
		return protocolValue;
	}

	public void setProtocolValue(String protocolValue) {
		this.protocolValue = protocolValue;
		this.addProperty("protocolValue");
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
		this.addProperty("flag");
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
		this.addProperty("viewType");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

	public String getDescAbbr() {
		return descAbbr;
	}

	public void setDescAbbr(String descAbbr) {
		this.descAbbr = descAbbr;
		this.addProperty("descAbbr");
	}

}
