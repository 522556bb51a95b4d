package com.wx.vmind.filter.domain;

import java.util.List;

/**
 * 提取配置中的一个提取项(extraction)及其子项
 */
public class ExtractionItemEx {

	private int id;
	private String name;
	private String desc;
	private String description;
	private int type;
	private boolean check;
	private List<ExtractionSubItemEx> itemList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public List<ExtractionSubItemEx> getItemList() {
		return itemList;
	}

	public void setItemList(List<ExtractionSubItemEx> itemList) {
		this.itemList = itemList;
	}
}
