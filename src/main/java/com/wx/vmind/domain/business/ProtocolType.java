package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	协议类型
 */
public class ProtocolType extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int protocolTypeId;//编号
	protected String name;//名称
	protected String description;//描述
	protected String beanName;//bean名

	public ProtocolType(){
	}

	public static String getTableName(){
		return "protocolType";
	}

	public static String getPrimaryName(){
		return "protocolTypeId";
	}

	public static String getSequenceName(){
		return "seq_protocolType";
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
		this.addProperty("protocolTypeId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
		this.addProperty("beanName");
	}

}
