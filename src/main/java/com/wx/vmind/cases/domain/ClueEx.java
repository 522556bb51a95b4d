/*
 * Extends Clue with content, resource, device, device type and region lists, an alarm setting,
 * name strings, three change flags, and datasourceid and A11OrGtp values. Nearly all members are
 * plain accessors. getClueDataType is the one method that derives a value, from the attachment
 * type, the remote flag bits and the content list entries. clone returns a copy obtained from
 * super.clone and also keeps that copy in a private field.
 */
package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.Clue;
import com.wx.vmind.domain.business.ClueAlarmSetting;

import java.util.List;

public class ClueEx extends Clue implements Cloneable{

	static final long serialVersionUID=3516999865974323800L;
	
	public ClueEx(){
		super();
	}
	
	private ClueEx clue=null;
	
	@Override
	public ClueEx clone() {
		// Casts whatever super.clone() returns. If it throws CloneNotSupportedException, the trace
		// is printed and the clue field is returned as last set, which is null when no clone has
		// yet succeeded.
		try{
			clue= (ClueEx)super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return clue;
	}
	
	public void setContentList(List contentList) {
		this.contentList = contentList;
	}
	public List getContentList() {
		return contentList;
	}
	public void setResourceList(List resourceList) {
		this.resourceList = resourceList;
	}
	
	public List getResourceList() {
		return resourceList;
	}
	
	private ClueAlarmSetting alarmSetting;
	
	public void setAlarmSetting(ClueAlarmSetting alarmSetting) {
		this.alarmSetting=alarmSetting;
	}
	
	public ClueAlarmSetting getAlarmSetting() {
		return alarmSetting;
	}
	
	/**
	 * All five lists are raw and start as null; getClueDataType scans contentList only when it is
	 * not null.
	 */
	private List contentList;
	private List resourceList;
	private List deviceList;
	private List deviceTypeList;
	private List regionList;
	
	public void setDeviceList(List deviceList) {
		this.deviceList = deviceList;
	}
	public List getDeviceList() {
		return deviceList;
	}
	
	public void setDeviceTypeList(List deviceTypeList) {
		this.deviceTypeList = deviceTypeList;
	}
	public List getDeviceTypeList() {
		return deviceTypeList;
	}

	public void setRegionList(List regionList) {
		this.regionList = regionList;
	}
	public List getRegionList() {
		return regionList;
	}
	
	private int deviceAll =0;
	public void setDeviceAll(int deviceAll){
		this.deviceAll = deviceAll;
	}
	
	public int getDeviceAll(){
		return deviceAll;
	}
	
	private String alarmFlagName;
	public void setAlarmFlagName(String alarmFalgName){
		this.alarmFlagName = alarmFalgName;
	}
	public String getAlarmFlagName(){
		return this.alarmFlagName;
	}
	
	
	private String clueTypeName;
	public void setClueTypeName(String clueTypeName){
		this.clueTypeName = clueTypeName;
	}
	public String getClueTypeName(){
		return this.clueTypeName;
	}
	
	private String statusName;
	public void setStatusName(String statusName){
		this.statusName = statusName;
	}
	public String getStatusName(){
		return this.statusName;
	}
	
	protected int deviceId;
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	
	protected int msgAlarmFlag = 0;
	public int getMsgAlarmFlag(){
		return this.msgAlarmFlag;
	}
	public void setMsgAlarmFlag(int msgAlarmFlag){
		this.msgAlarmFlag = msgAlarmFlag;
	}
	
	protected boolean repeat = false;
	public boolean getRepeat(){
		return this.repeat;
	}
	public void setRepeat(boolean repeat){
		this.repeat = repeat;
	}
	
	protected String casesName = "";
	public String getCasesName(){
		return casesName;
	}
	public void setCasesName(String casesName){
		this.casesName = casesName;
	}
	
	
	
	
	private String content="";
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	private String remoteFlagName="";
	public String getRemoteFlagName() {
		return remoteFlagName;
	}
	public void setRemoteFlagName(String remoteFlagName) {
		this.remoteFlagName = remoteFlagName;
	}
	
	private boolean isDeviceModify=false;
	public boolean getIsDeviceModify(){
		return isDeviceModify;
	}
	public void setIsDeviceModify(boolean isDeviceModify){
		this.isDeviceModify=isDeviceModify;
	}
	
	private boolean isAlarmModify=false;
	public boolean getIsAlarmModify(){
		return isAlarmModify;
	}
	public void setIsAlarmModify(boolean isAlarmModify){
		this.isAlarmModify=isAlarmModify;
	}
	
	private boolean isFilterModify=false;
	public boolean getIsFilterModify(){
		return isFilterModify;
	}
	public void setIsFilterModify(boolean isFilterModify){
		this.isFilterModify=isFilterModify;
	}
	public boolean getIsTrustBoolean() {
		// Any non-zero getIsTrust() value maps to true, so 2 and -1 both give true; only 0 gives
		// false.
		if(this.getIsTrust() == 0)
			return false;
		else
			return true;
	}
	//获取数据类型
	public int getClueDataType() {
		// Starts at 0, which is the result when no rule below matches.
		int dataType = 0;
		// A positive attachment type gives 8, but the remote flag checks below can still replace
		// it.
		if (this.getAttType() > 0) {
			dataType = 8;
		}
		// Bit 4 of the remote flag gives 8 and bit 16 gives 10; the content list is scanned only
		// when neither bit is set. Example: attType 2 with remoteFlag 16 gives 10, and attType 0
		// with remoteFlag 5 gives 8 because 5 includes bit 4.
		if ((this.getRemoteFlag() & 4) == 4) {
			dataType = 8;
		} else if ((this.getRemoteFlag() & 16) == 16) {
			dataType = 10;
		} else if (contentList != null){	
			// Every element must be a ClueContentEx with a non-null key, and a non-null value
			// wherever the key is "vistaSwordNet"; otherwise the cast or the equals call throws.
			// The scan stops with 20 at the first "vistaSwordNet" entry whose value is "1" when
			// clueTypeId is 1, 20 or 26. Any other clueTypeId leaves dataType unchanged while the
			// scan continues.
			for(int i=0;i<contentList.size();i++){
				ClueContentEx ce =(ClueContentEx)contentList.get(i);
				if(ce.getClueKey().equals("vistaSwordNet")&&ce.getClueValue().equals("1")){
					if (this.clueTypeId ==1 || this.clueTypeId == 20 || this.clueTypeId == 26) {
						dataType = 20;
						break;
					}
				}
			}
		}
		return dataType;
	}
	
	//数据来源ID
	private int datasourceid;
	private String A11OrGtpFlag;
	
	public int getDatasourceid() {
		return datasourceid;
	}
	public void setDatasourceid(int datasourceid) {
		this.datasourceid = datasourceid;
	}
	public String getA11OrGtpFlag() {
		return A11OrGtpFlag;
	}
	/**
	 * The capitalized fields are assigned without this because the parameter names differ from
	 * them.
	 */
	public void setA11OrGtpFlag(String orGtpFlag) {
		A11OrGtpFlag = orGtpFlag;
	}
	
	private String A11OrGtp;
	public String getA11OrGtp() {
		return A11OrGtp;
	}
	public void setA11OrGtp(String orGtp) {
		A11OrGtp = orGtp;
	}
	
}
