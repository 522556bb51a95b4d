/*
 * Holds one comment on a case, linking a case id and a user id to a timestamp and text, with
 * static methods that give the table, key column and sequence names. Each setter for a stored
 * column assigns its field and then passes the field's exact name to the inherited addProperty;
 * usersName is kept only in memory, and its setter skips that call.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class CaseComments extends BaseEntity {
    /**
     * Fixed serialization version, so changing it makes instances serialized before the change
     * fail to deserialize.
     */
    static final long serialVersionUID = 6319609923489121144L;
    /*
     * 评论编号
     * */
    protected int commentsId;
    /// 案件编号
    protected int caseId;
    /// 用户编号
    protected int usersId;
    /// 用户对应的用户名，非数据库字段
    protected String usersName;
    /// 评论时间
    protected Timestamp commentDate;
    /// 备注
    protected String content;

    /**
     * 提供数据库表名
     * @return 表名
     */
    public static  String getTableName(){
        return "caseComments";
    }
    /**
     * 提供数据库主键名
     * @return 主键名
     */
    public static String getPrimaryName(){
        return "commentsId";
    }
    public static String getSequenceName(){ return "SEQ_CASECOMMENTS"; }

    /**
     * 评论编号
     */
    public int getCommentsId(){
        return commentsId;
    }
    public void setCommentsId( int commentsId){
        this.commentsId = commentsId;
        // The string passed is exactly the field name, the pattern every column setter here
        // follows, so renaming a field means renaming this literal with it.
        addProperty("commentsId");
    }
    /// 案件编号
    public int getCaseId(){
        return caseId;
    }
    public void setCaseId(int caseId){
        this.caseId = caseId;
        addProperty("caseId");
    }
    /// 用户编号
    public int getUsersId(){
        return usersId;
    }
    public void setUsersId(int usersId){
        this.usersId = usersId;
        addProperty("usersId");
    }
    /// 评论时间
    public Timestamp getCommentDate(){
        return commentDate;
    }
    public void setCommentDate(Timestamp commentDate){
        this.commentDate = commentDate;
        addProperty("commentDate");
    }
    /// 备注
    public String getContent(){
        return content;
    }
    public void setContent(String content){
        this.content = content;
        addProperty("content");
    }
    @Override
    public String toString(){
        // Writes one "label = value ; " line per field, each ended by CRLF; a null commentDate or
        // content prints as null, and an unset int prints 0.
        StringBuffer sb = new StringBuffer();
        sb.append("commentsId = " + commentsId + " ; \r\n");
        sb.append("clueId = " + caseId + " ; \r\n");
        sb.append("usersId = " + usersId + " ; \r\n");
        sb.append("createTime = " + commentDate + " ; \r\n");
        sb.append("content = " + content + " ; \r\n");
        return sb.toString();
    }
    public String getUsersName() {
        return usersName;
    }
    /**
     * Unlike the other setters it does not call addProperty, which matches the note marking
     * usersName as a non-database field.
     */
    public void setUsersName(String usersName) {
        this.usersName = usersName;
    }
}
