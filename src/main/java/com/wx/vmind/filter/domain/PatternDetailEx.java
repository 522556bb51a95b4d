/*
 * Links one item, by itemid, to a pattern through modelMasterId, and all three setters register
 * their names with addProperty. The static methods name the table modeldetail, the key column id
 * and the sequence seq_modeldetail.
 */
package com.wx.vmind.filter.domain;

import com.wx.common.domain.BaseEntity;

public class PatternDetailEx extends BaseEntity{

	private static final long serialVersionUID = 7410361650741936906L;

	private int id;
	
	private int modelMasterId;
	
	private int itemid;
	
	public static String getTableName() {
		return "modeldetail";
	}
	
	public static String getPrimaryName() {
		return "id";
	}
	
	public static String getSequenceName() {
		return "seq_modeldetail";
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		addProperty("id");
	}
	
	public int getModelMasterId() {
		return modelMasterId;
	}

	public void setModelMasterId(int modelMasterId) {
		this.modelMasterId = modelMasterId;
		addProperty("modelMasterId");
	}
	
	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
		addProperty("itemid");
	}
}
