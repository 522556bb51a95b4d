package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;

/**
 * 	系统日志
 */
public class SystemLog extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int systemLogId;//编号
	protected int usersId;//用户编号
	protected String roleName;//角色名
	protected String loginIp;//登录IP
	protected String loginMac;//登录MAC
	protected Timestamp logTime;//日志时间
	protected String description;//描述

	public SystemLog(){
	}

	public static String getTableName(){
		return "systemLog";
	}

	public static String getPrimaryName(){
		return "systemLogId";
	}

	public static String getSequenceName(){
		return "seq_systemLog";
	}

	public int getSystemLogId() {
		return systemLogId;
	}

	public void setSystemLogId(int systemLogId) {
		this.systemLogId = systemLogId;
		this.addProperty("systemLogId");
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		this.addProperty("usersId");
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
		this.addProperty("roleName");
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
		this.addProperty("loginIp");
	}

	public String getLoginMac() {
		return loginMac;
	}

	public void setLoginMac(String loginMac) {
		this.loginMac = loginMac;
		this.addProperty("loginMac");
	}

	public Timestamp getLogTime() {
		return logTime;
	}

	public void setLogTime(Timestamp logTime) {
		this.logTime = logTime;
		this.addProperty("logTime");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

}
