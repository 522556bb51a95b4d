package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	协议工具
 */
public class ProtocolTool extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int toolId;//编号
	protected int protocolId;//协议
	protected String name;//名称

	public ProtocolTool(){
	}

	public static String getTableName(){
		return "protocolTool";
	}

	public static String getPrimaryName(){
		return "toolId";
	}

	public static String getSequenceName(){
		return "seq_protocolTool";
	}

	public int getToolId() {
		return toolId;
	}

	public void setToolId(int toolId) {
		this.toolId = toolId;
		this.addProperty("toolId");
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
		this.addProperty("protocolId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

}
