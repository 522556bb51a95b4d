/*
 * Plain record class for one row of the "bsidPool" table. Static methods report the table name,
 * the key column "bsidPoolId" and no sequence name. Each setter stores its value and then passes
 * the matching property name to the inherited addProperty. A property is registered only once its
 * setter has been called; assigning a field directly skips that step.
 */
package com.wx.vmind.radio.domain;

import com.wx.common.domain.BaseEntity;

public class BsidEx extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private int bsidPoolId;
	private String bsid;
	private String address;
	private String names;
	private int providertype;
	private String longNum;
	private String lat;
	private String description;
	public static String getTableName()
	{
	   return "bsidPool";
	}

	public static String getPrimaryName() {
	   return "bsidPoolId";
	}

	public static String getSequenceName() {
	   // No sequence is named for this entity's key, so callers receive null here.
	   return null;
	}

	public String getAddress() { 
		return address;
	} 

	public void setAddress(String address) { 
		this.address = address;
		addProperty("address");
	} 

	public String getBsid() { 
		return bsid;
	} 

	public void setBsid(String bsid) { 
		this.bsid = bsid;
		addProperty("bsid");
	} 

	public int getBsidPoolId() { 
		return bsidPoolId;
	} 

	/**
	 * Each literal passed to addProperty here and below is spelled exactly like its field, so keep
	 * the two in step when renaming a field.
	 */
	public void setBsidPoolId(int bsidPoolId) { 
		this.bsidPoolId = bsidPoolId;
		addProperty("bsidPoolId");
	} 

	public String getDescription() { 
		return description;
	} 

	public void setDescription(String description) { 
		this.description = description;
		addProperty("description");
	} 

	public String getLat() { 
		return lat;
	} 

	public void setLat(String lat) { 
		this.lat = lat;
		addProperty("lat");
	} 

	public String getLongNum() { 
		return longNum;
	} 

	public void setLongNum(String longNum) { 
		this.longNum = longNum;
		addProperty("longNum");
	} 

	public String getNames() { 
		return names;
	} 

	public void setNames(String names) { 
		this.names = names;
		addProperty("names");
	} 

	public int getProvidertype() { 
		return providertype;
	} 

	public void setProvidertype(int providertype) { 
		this.providertype = providertype;
		addProperty("providertype");
	} 


 }
