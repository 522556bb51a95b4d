package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;
import java.math.BigDecimal;

/**
 * 	批注
 */
public class Comments extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int commentsId;//编号
	protected int clueId;//线索
	protected BigDecimal dataId;//资料编号
	protected int protocolId;//协议
	protected int usersId;//用户
	protected int roleId;//角色
	protected String content;//内容
	protected String attachment;//附件
	protected Timestamp createTime;//创建时间

	public Comments(){
	}

	public static String getTableName(){
		return "comments";
	}

	public static String getPrimaryName(){
		return "commentsId";
	}

	public static String getSequenceName(){
		return "seq_comments";
	}

	public int getCommentsId() {
		return commentsId;
	}

	public void setCommentsId(int commentsId) {
		this.commentsId = commentsId;
		this.addProperty("commentsId");
	}

	public int getClueId() {
		return clueId;
	}

	public void setClueId(int clueId) {
		this.clueId = clueId;
		this.addProperty("clueId");
	}

	public BigDecimal getDataId() {
		return dataId;
	}

	public void setDataId(BigDecimal dataId) {
		this.dataId = dataId;
		this.addProperty("dataId");
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
		this.addProperty("protocolId");
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		this.addProperty("usersId");
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
		this.addProperty("roleId");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		this.addProperty("content");
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
		this.addProperty("attachment");
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
		this.addProperty("createTime");
	}

}
