/*
 * Extends Groups with leader, member, device and count data used to show or edit a group. Most
 * string fields start as "" rather than null, so their getters return an empty string until set.
 * The exceptions are oldName, deviceList and cityName. oldName falls back to the current name,
 * which lets callers compare an edited name against the stored one. No setter calls addProperty.
 */
package com.wx.vmind.users.domain;

import com.wx.vmind.domain.business.Groups;

import java.util.List;

public class GroupsEx extends Groups {
	/**
	 * Empty-string default, as for the other account, id and device text fields below.
	 */
	private String leaderName = "";

	private String account = "";

	private String leaderAccount = "";

	private String leaderId = "";
	
	/**
	 * Null means "not renamed"; getOldName then returns getName().
	 */
	private String oldName = null;

	private int userCount = 0 ;
	
	private int casesCount = 0 ;
	
	/** 临时组长的帐号 */
	private String tempLeaderAccount = "";

	private String tempLeaderId = "";
	
	/**
	 * Raw List with a null default, unlike the string fields; callers must check for null before
	 * iterating.
	 */
	private List deviceList = null;
	
	private String deviceIds = "";
	
	private String deviceNames = "";
	
	/**
	 * Starts at -1, so a value of 0 or more means setPowerFlag has been called.
	 */
	private int powerFlag = -1;
	
	/**
	 * Package-private with a null default, unlike the private "" fields above.
	 */
	String cityName;
	
	public void setUserCount(int userCount)
	{
		this.userCount = userCount ;
	}
	
	public int getUserCount()
	{
		return this.userCount ;
	}
	
	/**
	 * @return 返回 casesCount。
	 */
	public int getCasesCount() {
		return casesCount;
	}
	/**
	 * @param casesCount 要设置的 casesCount。
	 */
	public void setCasesCount(int casesCount) {
		this.casesCount = casesCount;
	}
	public void setPowerFlag(int powerFlag)
	{
		this.powerFlag = powerFlag ;
	}
	
	public int getPowerFlag()
	{
		return this.powerFlag ;
	}
	

	
	public void setLeaderId(String leaderId)
	{
		this.leaderId = leaderId;
	} 
	
	public String getLeaderId()
	{
		return this.leaderId;
	}
	/** 放组长的名字 */
	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}
	
	/** 放组长的名字 */
	public String getLeaderName() {
		return this.leaderName;
	}

	/**
	 * 放组长的帐号
	 * @param leaderAccount
	 */
	public void setLeaderAccount(String leaderAccount) {
		this.leaderAccount = leaderAccount;
	}
	/**
	 * 放组长的帐号
	 */
	public String getLeaderAccount() {
		return this.leaderAccount;
	}
	
	/**
	 * 放组员的帐号
	 * @param account
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * 放组员的帐号
	 */
	public String getAccount() {
		return this.account;
	}
	
	/**
	 * 组内设备列表
	 * @param deviceList
	 */
	public void setDeviceList(List deviceList)
	{
		this.deviceList = deviceList;
	}
	
	public List getDeviceList()
	{
		return this.deviceList;
	}
	
	
	/**
	 * 组内设备ID set
	 * @param deviceIds
	 */
	public void setDeviceIds(String deviceIds)
	{
		this.deviceIds = deviceIds;
	}
	
	public String getDeviceIds()
	{
		return this.deviceIds;
	}
	
	/**
	 * 组内设备名字 set
	 * @param deviceNames
	 */
	public void setDeviceNames(String deviceNames)
	{
		this.deviceNames = deviceNames;
	}
	
	public String getDeviceNames()
	{
		return this.deviceNames;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	/**
	 * Returns the stored old name if one was set, otherwise the inherited name. A group that was
	 * never renamed therefore reports the same old and new name.
	 */
	public String getOldName() {
		if(oldName==null){
			return this.getName();
		}else
			return oldName;
	}
	
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTempLeaderAccount() {
		return tempLeaderAccount;
	}

	public void setTempLeaderAccount(String tempLeaderAccount) {
		this.tempLeaderAccount = tempLeaderAccount;
	}

	public String getTempLeaderId() {
		return tempLeaderId;
	}

	public void setTempLeaderId(String tempLeaderId) {
		this.tempLeaderId = tempLeaderId;
	}
	
}
