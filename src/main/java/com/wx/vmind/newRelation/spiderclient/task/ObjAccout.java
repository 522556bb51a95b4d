/*
 * Holds one protocol-to-account pairing as mutable fields; toArray packs its three text fields
 * into an array and leaves out both int ids.
 */
package com.wx.vmind.newRelation.spiderclient.task;

import java.io.Serializable;

/**
 *  协议-账号关联实体类
 *
 */
public class ObjAccout implements Serializable{
	
	/**
	 * Both int ids default to 0 and never reach toArray, so code that needs them must use the
	 * getters.
	 */
	private int protocolTypeId;   // 协议Id
	private int protocolId;		  // 当前协议下某个协议实体Id
	private String accout;        // 账号
	private String protocolName;  // 协议名
	private String gameRoom;
	
	
	public String getAccout() {
		return accout;
	}
	
	public void setAccout(String accout) {
		this.accout = accout;
	}
	
	public String getGameRoom() {
		return gameRoom;
	}
	
	public void setGameRoom(String gameRoom) {
		this.gameRoom = gameRoom;
	}
	
	public String getProtocolName() {
		return protocolName;
	}
	
	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}
	
	/**
	 * Builds a new three-slot array on each call in a fixed order: protocol name, account, game
	 * room. Unset fields come out as null entries.
	 */
	public String[] toArray() {
		String[] arr = new String[3];
		arr[0] = this.protocolName;
		arr[1] = this.accout;
		arr[2] = this.gameRoom;
		
		return arr;
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

}
