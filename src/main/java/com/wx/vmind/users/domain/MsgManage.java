/*
 * Holds one message as a BaseEntity: id, title, creation time and content. Each setter passes its
 * field name to the inherited addProperty. The static methods give the table name "MsgManage", the
 * key column "msgmanageid" and the sequence "seq_msgmanage".
 */
package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class MsgManage extends BaseEntity{

    private long msgmanageid ;
    private String title ; 
    private Timestamp createtime;
    private String content ;
 
    /**
     * Static, so the names can be read without an instance; the key name matches the msgmanageid
     * field and the string its setter passes.
     */
    public static String getTableName()
    {
        return "MsgManage";
    }
    public static String getPrimaryName()
    { 
        return "msgmanageid";
    }
    public static String getSequenceName()
    {
        return "seq_msgmanage";
    }
     
    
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
    
    
}
