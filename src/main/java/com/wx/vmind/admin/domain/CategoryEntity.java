package com.wx.vmind.admin.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类树节点(由分类XML读出：tag、名称、上级tag、级别)
 */
public class CategoryEntity {

	public String name;
	public String tag;
	public String parentTag;
	public String level;
	private List<CategoryEntity> children = new ArrayList<CategoryEntity>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getParentTag() {
		return parentTag;
	}

	public void setParentTag(String parentTag) {
		this.parentTag = parentTag;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public List<CategoryEntity> getChildren() {
		return children;
	}

	public void addChild(CategoryEntity child) {
		children.add(child);
	}
}
