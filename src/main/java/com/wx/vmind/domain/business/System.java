package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	系统
 */
public class System extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int systemId;//编号
	protected String name;//名称
	protected int styleId;//风格

	public System(){
	}

	public static String getTableName(){
		return "system";
	}

	public static String getPrimaryName(){
		return "systemId";
	}

	public static String getSequenceName(){
		return "seq_system";
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
		this.addProperty("systemId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
		this.addProperty("styleId");
	}

}
