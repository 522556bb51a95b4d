package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	数据源
 */
public class DataSource extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int dataSourceId;//编号
	protected String name;//名称

	public DataSource(){
	}

	public static String getTableName(){
		return "dataSource";
	}

	public static String getPrimaryName(){
		return "dataSourceId";
	}

	public static String getSequenceName(){
		return "seq_dataSource";
	}

	public int getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceId(int dataSourceId) {
		this.dataSourceId = dataSourceId;
		this.addProperty("dataSourceId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

}
