/*
 * Links a message id to a sender, a receiver, a status, a read time and a reply text as a
 * BaseEntity. Each setter passes its field name to addProperty. Only a static table name is given.
 * Unlike MsgManage, it has no primary key or sequence name method.
 */
package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class MsgRelation extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private long msgmanageid;
    private long senduserid;
    private long receiveuserid ;
    private int status;
    private Timestamp readtime;
    private String replaycontent;
    
    /**
     * Returns "MsgRelation", the name paired with this class.
     */
    public static String getTableName()
    {
        return "MsgRelation";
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

	public long getMsgmanageid() {
		return msgmanageid;
	}
	/**
	 * msgmanageid holds the same id as MsgManage's key field, so a row here refers to one message.
	 */
	public void setMsgmanageid(long msgmanageid) {
		this.msgmanageid = msgmanageid;
		this.addProperty("msgmanageid");
	}

}
