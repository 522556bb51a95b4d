package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

import java.util.Date;

/**
 * 硬件告警日志（表 alarm_log），name 为告警用户名（users.name）
 */
public class AlarmLogEx extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private long id;
	private Date result_time;
	private String alarm_name;
	private String alarm_item;
	private String threshold;
	private String alarm_result;
	private String name;

	public static String getTableName() {
		return "alarm_log";
	}

	public static String getPrimaryName() {
		return "id";
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public Date getResult_time() {
		return result_time;
	}
	public void setResult_time(Date result_time) {
		this.result_time = result_time;
	}
	public String getAlarm_name() {
		return alarm_name;
	}
	public void setAlarm_name(String alarm_name) {
		this.alarm_name = alarm_name;
	}
	public String getAlarm_item() {
		return alarm_item;
	}
	public void setAlarm_item(String alarm_item) {
		this.alarm_item = alarm_item;
	}
	public String getThreshold() {
		return threshold;
	}
	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}
	public String getAlarm_result() {
		return alarm_result;
	}
	public void setAlarm_result(String alarm_result) {
		this.alarm_result = alarm_result;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
