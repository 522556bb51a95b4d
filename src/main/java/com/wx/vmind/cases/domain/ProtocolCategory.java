package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class ProtocolCategory extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int categoryId;
	private String name;
	private String description;
	private int parentId;
	private int levels;
	private int systemId;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
		addProperty("categoryId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		addProperty("name");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
		addProperty("parentId");
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
		addProperty("levels");
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
		addProperty("systemId");
	}
}
