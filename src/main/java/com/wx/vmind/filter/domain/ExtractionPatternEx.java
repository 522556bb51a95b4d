/*
 * Describes one pattern row: name, code, English name, location, location name, description and a
 * count. The pattern's items sit beside the row in the itemIdStrs array and the itemIds, itemNames
 * and itemDescs strings, all set without addProperty. ExtractionDao passes this object to
 * isExitPattern and isExitOtherPattern to check for a repeated code, and to createPattern and
 * modifyPattern. Items are written separately with createPatternDetail and a pattern id.
 */
package com.wx.vmind.filter.domain;

import com.wx.common.domain.BaseEntity;

public class ExtractionPatternEx extends BaseEntity{
	
	
	private static final long serialVersionUID = -7940251487007363909L;
	
	private int id;
	
	private int count;

	private String name;
	
	private String code;

	private String ename;

	private String location;
	
	private String locationName;
	
	private String description;
	
	/**
	 * This array and the itemIds string both carry item ids, and nothing here derives one from the
	 * other, so each must be set on its own.
	 */
	private String[] itemIdStrs;
	
	private String itemIds;
	
	private String itemNames;
	
	private String itemDescs;
	
	public static String getTableName() {
		return "modelmaster";
	}
	
	public static String getPrimaryName() {
		return "id";
	}
	
	public static String getSequenceName() {
		return "seq_modelmaster";
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		addProperty("count");
	}

	public String[] getItemIdStrs() {
		return itemIdStrs;
	}

	public void setItemIdStrs(String[] itemIdStrs) {
		this.itemIdStrs = itemIdStrs;
	}

	public String getItemIds() {
		return itemIds;
	}

	public void setItemIds(String itemIds) {
		this.itemIds = itemIds;
	}

	public String getItemNames() {
		return itemNames;
	}

	public void setItemNames(String itemNames) {
		this.itemNames = itemNames;
	}

	public String getItemDescs() {
		return itemDescs;
	}

	public void setItemDescs(String itemDescs) {
		this.itemDescs = itemDescs;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		addProperty("id");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		addProperty("name");
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
		addProperty("code");
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
		addProperty("ename");
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
		addProperty("location");
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}

	public String getLocationName() {
		return locationName;
	}

	/**
	 * Unlike the item setters, this one calls addProperty, so locationName is registered along
	 * with location.
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
		addProperty("locationName");
	}
	
}
