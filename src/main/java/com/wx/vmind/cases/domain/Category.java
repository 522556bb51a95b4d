package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class Category extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int categoryId;
	private String name;
	private int itemType;
	private int levels;
	private int parentId;
	private int status;
	private int cityId;
	private String cityName;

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

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
		addProperty("itemType");
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
		addProperty("levels");
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
		addProperty("parentId");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		addProperty("status");
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
		addProperty("cityId");
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
		addProperty("cityName");
	}
}
