package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	地区
 */
public class Region extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int regionNum;//地区编号
	protected String regionName;//地区名称
	protected int parentId;//上级

	public Region(){
	}

	public static String getTableName(){
		return "region";
	}

	public static String getPrimaryName(){
		return "regionNum";
	}

	public static String getSequenceName(){
		return "seq_region";
	}

	public int getRegionNum() {
		return regionNum;
	}

	public void setRegionNum(int regionNum) {
		this.regionNum = regionNum;
		this.addProperty("regionNum");
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
		this.addProperty("regionName");
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
		this.addProperty("parentId");
	}

}
