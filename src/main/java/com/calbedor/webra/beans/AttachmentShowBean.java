/*
 * Holds the details of one attachment to display. The constructor checks each argument and throws
 * on bad input: date must match Constants.patternTime, prototype and suffix must be non-blank,
 * systemId must match Constants.systemPattern, and state must be "1" or "2". strID, type and
 * attachid are stored unchecked. The setters assign directly, so values changed after construction
 * skip these rules.
 */
package com.calbedor.webra.beans;

import com.calbedor.webra.util.Constants;

import org.apache.commons.lang.StringUtils;

/**
 * 	介绍：附件显示信息，构造时校验各参数
 */

public class AttachmentShowBean{
	private String strID = "";
	private String type	 = "";
	private String date = "";
	private String prototype = "";
	private String systemId = "";
	private String suffix = "";
	private String state = "";
	private int attachid ;
	/**
	 *构造方法
	 *初始化各个属性的值
	 */
	public AttachmentShowBean(String strID,String type, String date, String prototype, 
			String systemId, String suffix, String state,int attachid) throws Exception{
		this.strID = strID;
		this.type = type;
		// The trimmed date is checked, but the untrimmed argument is what gets stored.
		if(date == null || "".equalsIgnoreCase(date.trim()) || !Constants.patternTime.matcher(date.trim()).matches()){
			throw new Exception("截获日期格式不对,必须为('yyyy-mm-dd hh24:mi:ss' 或 'yyyy-mm-dd' 或 'yyyy.mm.dd hh24:mi:ss' 或 'yyyy.mm.dd')!");
		}
		this.date = date;
		if (prototype == null || "".equals(prototype.trim())) {
			throw new Exception("协议类型为必须传入的参数!");
		}
		this.prototype = prototype;
		if (systemId == null || "".equals(systemId.trim())) {
			throw new Exception("业务类型为必须传入的参数!");
		}else if(!Constants.systemPattern.matcher(systemId).matches()){
			throw new Exception("为务类型只能为 \"1\" 或 \"3\"!");
		}
		this.systemId = systemId;
		if(suffix == null || "".equals(suffix.trim())){
			throw new Exception("必须指定附件的额外惟一指定信息!");
		}
		this.suffix = suffix;
		// Only the exact strings "1" and "2" pass; " 1" or "3" throw.
		if (StringUtils.isBlank(state) || !(("1".equals(state)) || ("2".equals(state)))) {
			throw new Exception("状态为必须输入的参数项,且值只能为'1' 或 '2'!");
		}
		this.state = state;
		this.attachid = attachid;
	}
	
	/**
	 * @return date
	 */
	public String getDate(){
		return this.date;
	}
	/**
	 * 设置本对象的日期
	 * @param date
	 */
	public void setDate(String date){
		this.date=date;
	}
	
	/**
	 * @return prototype
	 */
	public String getPrototype(){
		return this.prototype;
	}
	/**
	 * 设置本对象的协议
	 * @param prototype
	 */
	public void setPrototype(String prototype){
		this.prototype=prototype;
	}
	
	/**
	 * @return strID
	 */
	public String getStrID(){
		return this.strID;
	}
	/**
	 * 设置strID
	 * @param strID
	 */
	public void setStrID(String strID){
		this.strID=strID;
	}
	/**
	 * @return suffix
	 */
	public String getSuffix() {
		return suffix;
	}
	/**
	 * 设置suffix的值
	 * @param suffix
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	/**
	 * @return attachid
	 */
	public int getAttachid() {
		return attachid;
	}
	/**
	 * 设置attachid
	 * @param attachid
	 */
	public void setAttachid(int attachid) {
		this.attachid = attachid;
	}
	/**
	 * @return state
	 */
	public String getState() {
		return state;
	}
	/**
	 * 设置state的值
	 * @param state
	 */
	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * @return systemId
	 */
	public String getSystemId(){
		return this.systemId;
	}
	/**
	 * 设置systemId的值
	 * @param systemId
	 */
	public void setSystemId(String systemId){
		this.systemId = systemId;
	}
	
	/**
	 * @return type
	 */
	public String getType(){
		return this.type;
	}
	/**
	 * 设置type的值
	 * @param type
	 */
	public void setType(String type){
		this.type = type;
	}
}
