package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	关键字类型
 */
public class KeyWordType extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int keyWordTypeId;//编号
	protected String name;//名称
	protected String description;//描述

	public KeyWordType(){
	}

	public static String getTableName(){
		return "keyWordType";
	}

	public static String getPrimaryName(){
		return "keyWordTypeId";
	}

	public static String getSequenceName(){
		return "seq_keyWordType";
	}

	public int getKeyWordTypeId() {
		return keyWordTypeId;
	}

	public void setKeyWordTypeId(int keyWordTypeId) {
		this.keyWordTypeId = keyWordTypeId;
		this.addProperty("keyWordTypeId");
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

}
