/*
 * Describes one protocol as a UserObject whose getSelfType returns type_protocol, with ids, a
 * name, a bit count, a description and a table name held as plain fields.
 */
package com.wx.vmind.newRelation.spiderclient.data;

public class Protocol extends UserObject{
	public int getSelfType(){
		return UserObject.type_protocol;
	}
	private int protocolId;
	/**
	 * Held as a bare int, and nothing here checks that it matches any ProtocolType or other
	 * record.
	 */
	private int protocolTypeId;
	private String name;
	/**
	 * Any int is accepted, including zero or negative values.
	 */
	private int bits;
	private String description;
	private String protocolTable;
	
	public void setProtocolId(int protocolId){
		this.protocolId = protocolId;
	}
	
	public int getProtocolId(){
		return this.protocolId;
	}
	
	public void setProtocolTypeId(int protocolTypeId){
		this.protocolTypeId = protocolTypeId;
	}
	
	public int getProtocolTypeId(){
		return this.protocolTypeId;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setBits(int bits){
		this.bits= bits;
	}
	
	public int getBits(){
		return this.bits;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		return this.description;
	}
	
	public void setProtocolTable(String protocolTable){
		this.protocolTable = protocolTable;
	}

	public String getProtocolTable(){
		return this.protocolTable;
	}
}
