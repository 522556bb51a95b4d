/*
 * Carries one case's id, name, status codes, status name and group name, together with a set of
 * integer tallies: total, new, approved, rejected, on-way, control and a plain count. Every value
 * is only stored and returned. No method derives one tally from another, so whoever fills the
 * object must keep them consistent.
 */
package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class CasesControl extends BaseEntity {
	private int casesId ;
	private String name;
	private String casesStatusName;
	private int casesStatus;
	private int clueStatus;
	
	public void setCasesId(int casesId){
		this.casesId=casesId;
	}
	public int getCasesId(){
		return this.casesId;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setCasesStatusName(String casesStatusName){
		this.casesStatusName=casesStatusName;
	}
	public String getCasesStatusName(){
		return this.casesStatusName;
	}
	public void setClueStatus(int clueStatus){
		this.clueStatus=clueStatus;
	}
	public int getClueStatus(){
		return this.clueStatus;
	}
	
	public int getCasesStatus() {
		return casesStatus;
	}
	public void setCasesStatus(int casesStatus) {
		this.casesStatus = casesStatus;
	}
	/**
	 * This tally uses the lower-case pair setcount and getcount, unlike the others, so code that
	 * reads it must use those exact names.
	 */
	private int count;
	
	public void setcount(int count){
		this.count=count;
	}
	public int getcount(){
		return count;
	}
	
	public void setSumCount(int sumCount){
		this.sumCount= sumCount;		
	}
	
	public int getSumCount(){
		return sumCount;
	}
	
	public void setNewCount(int newCount){
		this.newCount=newCount;
		
	}
	
	public int getNewCount(){
		return newCount;
	}
	
	public void setApproveCount(int approveCount){
		this.approveCount=approveCount;
	}

	public int getApproveCount(){
		return approveCount;
	}
	
	public void setRejectCount(int rejectCount) {
		this.rejectCount = rejectCount;
	}
	public int getRejectCount(){
		return rejectCount;
	}
	
	public void setOnWayCount(int OnWayCount){
		this.OnWayCount = OnWayCount;
	}
	
	public int getOnWayCount(){
		return OnWayCount;
	}
	
	public void setControlCount(int controlCount){
		this.controlCount = controlCount;
	}
	
	public int getControlCount(){
		return controlCount;
	}
	
	private String groupname;
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	
	
	/**
	 * Java allows fields to be declared after the methods that use them. Each tally starts at 0,
	 * so one that is never set reads as 0.
	 */
	private int sumCount=0;
	
	private int newCount=0;
	
	private int approveCount=0;
	
	private int rejectCount=0;
	
	/**
	 * The field name is capitalized, yet its accessors are getOnWayCount and setOnWayCount like
	 * the other tallies.
	 */
	private int OnWayCount=0;
	
	private int controlCount=0;
}
