/*
 * Plain record class for one row of the "msidPool" table, keyed by "msidPoolId", with no sequence
 * name reported. Every setter assigns its field and then hands the field's name to the inherited
 * addProperty. That ties each changed value to a named property, so values set by direct field
 * assignment are not registered. The static name methods sit beside the instance accessors and
 * need no instance to call.
 */
package com.wx.vmind.radio.domain;

import com.wx.common.domain.BaseEntity;

public class MsidEx extends BaseEntity {
	
	/**
	 * An explicit serialVersionUID keeps serialized instances compatible across recompiles, as
	 * long as the number is left unchanged.
	 */
	private static final long serialVersionUID = -7172578498359072863L;

	/**
	 * The int key defaults to 0 until setMsidPoolId is called, so the getter returns 0 for a fresh
	 * instance.
	 */
	private int msidPoolId;

	private String msid;
	private String address;
	private String description;
	private String esn;
	private String idCard;
	private String mobile;
	private String mobilePlace;
	private String name;
	private String workPlace;
	public static String getTableName(){
		return "msidPool";
	}
	public static String getPrimaryName()
	{
	   return "msidPoolId";
	}

	public static String getSequenceName() {
	   // No key sequence is named for this table; the method always returns null.
	   return null;
	}

	public String getAddress() { 
		return this.address;
	} 

	public void setAddress(String address) { 
		this.address = address;
		addProperty("address");
	} 

	public String getDescription() { 
		return this.description;
	} 

	public void setDescription(String description) { 
		this.description = description;
		addProperty("description");
	} 

	public String getEsn() { 
		return this.esn;
	} 

	public void setEsn(String esn) { 
		this.esn = esn;
		addProperty("esn");
	} 

	public String getIdCard() { 
		return this.idCard;
	} 

	public void setIdCard(String idCard) { 
		this.idCard = idCard;
		addProperty("idCard");
	} 

	public String getMobile() { 
		return this.mobile;
	} 

	public void setMobile(String mobile) { 
		this.mobile = mobile;
		addProperty("mobile");
	} 

	public String getMobilePlace() { 
		return this.mobilePlace;
	} 

	public void setMobilePlace(String mobilePlace) { 
		this.mobilePlace = mobilePlace;
		addProperty("mobilePlace");
	} 

	public String getMsid() { 
		return this.msid;
	} 

	public void setMsid(String msid) { 
		this.msid = msid;
		addProperty("msid");
	} 

	public int getMsidPoolId() { 
		return this.msidPoolId;
	} 

	/**
	 * Setting the key through this setter registers "msidPoolId" exactly like any other property.
	 * The literal names passed to addProperty match the field names and must stay matched if a
	 * field is renamed.
	 */
	public void setMsidPoolId(int msidPoolId) { 
		this.msidPoolId = msidPoolId;
		addProperty("msidPoolId");
	} 

	public String getName() { 
		return this.name;
	} 

	public void setName(String name) { 
		this.name = name;
		addProperty("name");
	} 

	public String getWorkPlace() { 
		return this.workPlace;
	} 

	public void setWorkPlace(String workPlace) { 
		this.workPlace = workPlace;
		addProperty("workPlace");
	} 


 }
