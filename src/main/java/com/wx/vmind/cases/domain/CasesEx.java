/*
 * Extends Cases with group, city, assistor and manager names, formatted time strings and a
 * permission bitmask. The four time getters format inherited dates through ConvertUtils with one
 * fixed pattern. powerFlag is decoded by five getters, each testing one bit.
 */
package com.wx.vmind.cases.domain;

import com.wx.util.ConvertUtils;
import com.wx.vmind.domain.business.Cases;

public class CasesEx extends Cases {
	private String groupName="";	
	private int powerFlag = 0;
	private String oldName = null;
	private String cityName = "";
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getOldName() {
		// Each call copies the current getName() into oldName before returning it, so the result
		// is the name at call time; nothing else sets this field.
		oldName = getName();
		return oldName;
	}
	public void setGroupName(String groupName){
		this.groupName=groupName;
	}
	public String getGroupName(){
		return groupName;
	}
	public String getCreateTimeStr(){
		// The same "yyyy-MM-dd HH:mm:ss" pattern is used for the end, modify and stop times, so
		// all four strings share one layout.
		return ConvertUtils.toString(getCreateTime(),"yyyy-MM-dd HH:mm:ss");
	}
	public String getEndTimeStr(){
		return ConvertUtils.toString(getEndTime(),"yyyy-MM-dd HH:mm:ss");
	}
	public String getModifyTimeStr(){
		return ConvertUtils.toString(getLastModifyTime(),"yyyy-MM-dd HH:mm:ss");
	}
	public String getStopTimeStr(){
		return ConvertUtils.toString(getLastStopTime(),"yyyy-MM-dd HH:mm:ss");
	}
	public void setPowerFlag(int powerFlag){
		this.powerFlag=powerFlag;
	}
	
	public int getPowerFlag(){
		return powerFlag;
	}
	private boolean bFlag;
	private boolean pFlag;
	private boolean gFlag;
	private boolean dFlag;
	private boolean mFlag;
	
	/**
	 * Tests bit 1 of powerFlag; the other getters test 2 for P, 4 for G, 8 for D and 16 for M.
	 * Example: powerFlag 5 is 1+4, so getBFlag and getGFlag return true and the other three return
	 * false.
	 */
	public boolean getBFlag(){
		if((powerFlag&1)==1){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean getDFlag(){
		if((powerFlag&8)==8){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean getGFlag(){
		if((powerFlag&4)==4){
			return true;
		}
		else{
			return false;
		}	
	}
	
	public boolean getMFlag(){
		if((powerFlag&16)==16){
			return true;
		}
		else{
			return false;
		}	
	}
	
	public boolean getPFlag(){
		if((powerFlag&2)==2){
			return true;
		}
		else{
			return false;
		}
	}
	protected String assistorName="";
	public String getAssistorName() {
		return assistorName;
	}
	public void setAssistorName(String assistorName) {
		this.assistorName = assistorName;
	}
	protected int powerSign;
	//管理员角色名称
	protected String managerName;
	public int getPowerSign() {
		return powerSign;
	}
	public void setPowerSign(int powerSign) {
		this.powerSign = powerSign;
	}
	public String getManagerName() {
		return managerName;
	}
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}
	
	
}
