package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	报警资源
 */
public class AlarmResource extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int alarmResourceId;//编号
	protected String name;//名称
	protected String content;//内容
	protected int alarmFlag;//报警标记
	protected String description;//描述
	protected int usersId;//用户

	public AlarmResource(){
	}

	public static String getTableName(){
		return "alarmResource";
	}

	public static String getPrimaryName(){
		return "alarmResourceId";
	}

	public static String getSequenceName(){
		return "seq_alarmResource";
	}

	public int getAlarmResourceId() {
		return alarmResourceId;
	}

	public void setAlarmResourceId(int alarmResourceId) {
		this.alarmResourceId = alarmResourceId;
		this.addProperty("alarmResourceId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		this.addProperty("content");
	}

	public int getAlarmFlag() {
		return alarmFlag;
	}

	public void setAlarmFlag(int alarmFlag) {
		this.alarmFlag = alarmFlag;
		this.addProperty("alarmFlag");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		this.addProperty("usersId");
	}

}
