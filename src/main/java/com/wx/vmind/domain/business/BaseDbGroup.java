package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	基础库组
 */
public class BaseDbGroup extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected String baseDbGroupName;//组名
	protected String baseDbGroupDescription;//组描述
	protected String baseDbTable;//表
	protected String baseDbTableDescription;//表描述
	protected int status;//状态

	public BaseDbGroup(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "basedbGroup";
	}

	public String getBaseDbGroupName() {
		return baseDbGroupName;
	}

	public void setBaseDbGroupName(String baseDbGroupName) {
		this.baseDbGroupName = baseDbGroupName;
		this.addProperty("baseDbGroupName");
	}

	public String getBaseDbGroupDescription() {
		return baseDbGroupDescription;
	}

	public void setBaseDbGroupDescription(String baseDbGroupDescription) {
		this.baseDbGroupDescription = baseDbGroupDescription;
		this.addProperty("baseDbGroupDescription");
	}

	public String getBaseDbTable() {
		return baseDbTable;
	}

	public void setBaseDbTable(String baseDbTable) {
		this.baseDbTable = baseDbTable;
		this.addProperty("baseDbTable");
	}

	public String getBaseDbTableDescription() {
		return baseDbTableDescription;
	}

	public void setBaseDbTableDescription(String baseDbTableDescription) {
		this.baseDbTableDescription = baseDbTableDescription;
		this.addProperty("baseDbTableDescription");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

}
