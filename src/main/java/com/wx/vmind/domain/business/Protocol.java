package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	协议
 */
public class Protocol extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int protocolId;//编号
	protected int protocolTypeId;//协议类型
	protected String name;//名称
	protected String description;//描述
	protected int bits;//位
	protected int flag;//标记
	protected String protocolTable;//数据表
	protected int systemId;//系统
	protected int serveFlag;//开关设置中列出

	public Protocol(){
	}

	public static String getTableName(){
		return "protocol";
	}

	public static String getPrimaryName(){
		return "protocolId";
	}

	public static String getSequenceName(){
		return "seq_protocol";
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
		this.addProperty("protocolId");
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

	public int getBits() {
		return bits;
	}

	public void setBits(int bits) {
		this.bits = bits;
		this.addProperty("bits");
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
		this.addProperty("flag");
	}

	public String getProtocolTable() {
		return protocolTable;
	}

	public void setProtocolTable(String protocolTable) {
		this.protocolTable = protocolTable;
		this.addProperty("protocolTable");
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
		this.addProperty("systemId");
	}

	public int getServeFlag() {
		return serveFlag;
	}

	public void setServeFlag(int serveFlag) {
		this.serveFlag = serveFlag;
		this.addProperty("serveFlag");
	}

}
