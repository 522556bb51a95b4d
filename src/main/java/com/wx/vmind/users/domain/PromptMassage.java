/*
 * Joins the fields of MsgManage and MsgRelation with extra display and filter fields in one
 * BaseEntity. Only the first nine setters call addProperty: msgmanageid, title, createtime,
 * content, senduserid, receiveuserid, status, readtime and replaycontent. The setters for the user
 * names, policName, the time range strings and the id list strings just assign. Those extra fields
 * are therefore never named to addProperty.
 */
package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class PromptMassage extends BaseEntity {

	private long msgmanageid;
	private String title;
	private Timestamp createtime;
	private String content;
	private long senduserid;
	private long receiveuserid;
	private int status;
	private Timestamp readtime;
	private String replaycontent;
	/**
	 * The user-name fields and policName have setters that skip addProperty.
	 */
	private String sendusername;
	private String receiveusername;
	private String policName;
	/**
	 * The range bounds are Strings, not Timestamps, and their setters skip addProperty.
	 */
	private String bigenTime;
	private String endTime;
	/**
	 * Strings, unlike the single long ids senduserid and receiveuserid above; their setters skip
	 * addProperty.
	 */
	private String senduserids;
	private String receiveuserids;

	public long getMsgmanageid() {
		return msgmanageid;
	}

	public void setMsgmanageid(long msgmanageid) {
		this.msgmanageid = msgmanageid;
		this.addProperty("msgmanageid");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		this.addProperty("title");
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
		this.addProperty("createtime");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		this.addProperty("content");
	}

	public long getSenduserid() {
		return senduserid;
	}

	public void setSenduserid(long senduserid) {
		this.senduserid = senduserid;
		this.addProperty("senduserid");
	}

	public long getReceiveuserid() {
		return receiveuserid;
	}

	public void setReceiveuserid(long receiveuserid) {
		this.receiveuserid = receiveuserid;
		this.addProperty("receiveuserid");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

	public Timestamp getReadtime() {
		return readtime;
	}

	public void setReadtime(Timestamp readtime) {
		this.readtime = readtime;
		this.addProperty("readtime");
	}

	public String getReplaycontent() {
		return replaycontent;
	}

	public void setReplaycontent(String replaycontent) {
		this.replaycontent = replaycontent;
		this.addProperty("replaycontent");
	}

	/**
	 * Plain accessor; no parsing or range check is done on bigenTime.
	 */
	public String getBigenTime() {
		return bigenTime;
	}

	public void setBigenTime(String bigenTime) {
		this.bigenTime = bigenTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSenduserids() {
		return senduserids;
	}

	public void setSenduserids(String senduserids) {
		this.senduserids = senduserids;
	}

	public String getReceiveuserids() {
		return receiveuserids;
	}

	public void setReceiveuserids(String receiveuserids) {
		this.receiveuserids = receiveuserids;
	}

	public String getSendusername() {
		return sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	public String getReceiveusername() {
		return receiveusername;
	}

	public void setReceiveusername(String receiveusername) {
		this.receiveusername = receiveusername;
	}

	public String getPolicName() {
		return policName;
	}

	public void setPolicName(String policName) {
		this.policName = policName;
	}

}
