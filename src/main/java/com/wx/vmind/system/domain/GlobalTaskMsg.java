/*
 * Persistent entity for a task notice addressed to a user and role, with a name, status, jump
 * action, optional task type and task id. Each setter records its property name through
 * BaseEntity.addProperty. The constructors go through those setters, so every field they set is
 * registered too. Static methods supply the table, primary-key and sequence names.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;
import com.wx.util.Validators;
import com.wx.vmind.common.Global;

import java.sql.Timestamp;
import java.util.EnumSet;

public class GlobalTaskMsg extends BaseEntity{
	/**
	 * 任务类型枚举
	 */
	public static final EnumSet<Global.TASKTYPE> TASK_ENUM = EnumSet
			.allOf(Global.TASKTYPE.class);

	private static final long serialVersionUID = 5355207023273728355L;
	
	protected long globalTaskMsgId;

	protected String taskName;

	protected int taskStatus;

	protected String action;

	protected int usersId;

	protected int roleId;

	protected int readFlag;

	protected Timestamp readTime;
	
	protected Timestamp insTime;
	 
	protected String taskType;
	
	protected long taskId;
	
	
	
	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
		addProperty("taskId");
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		// A value that Validators.isNull rejects leaves the field and its registration untouched.
		if(!Validators.isNull(taskType)){
			// Only the trimmed, upper-cased copy is checked against the enum names; the original
			// string is what gets stored. A lowercase spelling of a constant therefore passes and
			// is kept in lowercase.
			String tmp=taskType.toUpperCase().trim();
			try {
				// 仅接受合法的任务类型
				Global.TASKTYPE.valueOf(tmp);
				// valueOf throws IllegalArgumentException for unknown names. That skips this line
				// and addProperty, so an invalid type is dropped without error and the previous
				// value stays.
				this.taskType = taskType;
				addProperty("taskType");
			} catch (Exception e) {
				
			}
		}
	}

	
	/**
	 * 创建全局任务提示
	 * @param usersId 任务所属用户ID
	 * @param roleId 任务所属角色ID
	 * @param taskName 任务名称
	 * @param taskStatus 任务状态
	 * @param action 任务跳转地址
	 */
	public GlobalTaskMsg(int usersId,int roleId,String taskName,int taskStatus,String action){
		// Delegates with a null task type, so taskType is neither set nor registered, and taskId
		// stays 0 and unregistered.
		this(usersId,roleId,taskName,taskStatus,action,null);
	}
	
	
	public GlobalTaskMsg(int usersId,int roleId,String taskName,int taskStatus,String action, Global.TASKTYPE taskType){
		setUsersId(usersId);
		setRoleId(roleId);
		setTaskName(taskName);
		setTaskStatus(taskStatus);
		setAction(action);
		// An enum's name() always passes the check in setTaskType, so a non-null type here is
		// always stored.
		if(taskType != null){
			setTaskType(taskType.name());			
		}
		
	}
	
	public GlobalTaskMsg(int usersId,int roleId,String taskName,int taskStatus,String action, Global.TASKTYPE taskType,long taskId){
		setUsersId(usersId);
		setRoleId(roleId);
		setTaskName(taskName);
		setTaskStatus(taskStatus);
		setAction(action);
		setTaskId(taskId);
		if(taskType != null){
			setTaskType(taskType.name());			
		}
		
	}
	
	/**
	 * Registers no properties; fields start at Java defaults until setters are called.
	 */
	public GlobalTaskMsg(){
	}

	public Timestamp getInsTime() {
		return insTime;
	}

	public void setInsTime(Timestamp insTime) {
		this.insTime = insTime;
		addProperty("insTime");
	}

	public static String getTableName()
	{
		return "GlobalTaskMsg";
	}
	
	public static String getPrimaryName()
	{
		return "globalTaskMsgId";
	}
	
	public static String getSequenceName()
	{
		return "seq_GlobalTaskMsg";
	}
	
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
		addProperty("taskName");
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
		addProperty("taskStatus");
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
		addProperty("action");
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		addProperty("usersId");
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
		addProperty("roleId");
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
		addProperty("readFlag");
	}

	public Timestamp getReadTime() {
		return readTime;
	}

	public void setReadTime(Timestamp readTime) {
		this.readTime = readTime;
		addProperty("readTime");
	}

	public long getGlobalTaskMsgId() {
		return globalTaskMsgId;
	}

	public void setGlobalTaskMsgId(long globalTaskMsgId) {
		this.globalTaskMsgId = globalTaskMsgId;
		addProperty("globalTaskMsgId");
	}
	
	public String getTaskTypeJSP() {
		// Passes the stored raw string, not a normalized enum name, to
		// Global.TASKTYPE.getTaskTypeName.
		return Global.TASKTYPE.getTaskTypeName(taskType);
	}
}
