package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 关键字树节点：levels 2 关键字类型，1 关键字
 */
public class KeyWordCategory extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int keyWordListId;
	private String name;
	private String description;
	private int parentId;
	private int levels;

	public int getKeyWordListId() {
		return keyWordListId;
	}
	public void setKeyWordListId(int keyWordListId) {
		this.keyWordListId = keyWordListId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getLevels() {
		return levels;
	}
	public void setLevels(int levels) {
		this.levels = levels;
	}
}
