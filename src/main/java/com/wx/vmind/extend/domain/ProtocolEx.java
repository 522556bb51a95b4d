package com.wx.vmind.extend.domain;

/**
 * 协议配置(xml)中的一组协议(protocols 元素)
 */
public class ProtocolEx {

	private String id;
	private String className;
	private String description;
	private String tempTableName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTempTableName() {
		return tempTableName;
	}

	public void setTempTableName(String tempTableName) {
		this.tempTableName = tempTableName;
	}
}
