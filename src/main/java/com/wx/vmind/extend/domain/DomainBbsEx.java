package com.wx.vmind.extend.domain;

import java.sql.Timestamp;

/**
 * 域名/论坛综合分析过程(advanced_integrated_analysis)返回的一行
 */
public class DomainBbsEx {

	private int domainBbsIntegratedTaskId;
	private String taskName;
	private int usersId;
	private int roleId;
	private Timestamp begTime;
	private Timestamp endTime;
	private Timestamp executeTime;
	private String executeTimeStr;
	private int executeFrequency;
	private String ipAddress;
	private String domain;
	private String susceptivityTopicNames;
	private String susceptivityTopicTRSTableName;
	private int taskExecuteId;
	private int subTaskId;
	private int highFrequencyVisitorCount;
	private int hotspotTopicFindCount;
	private int objectMultiAccountValve;
	private int orderVisitorRuleDayStart;
	private int orderVisitorRuleDayEnd;
	private int orderVisitorRuleWeek;
	private int queryQueryValve;

	public int getDomainBbsIntegratedTaskId() {
		return domainBbsIntegratedTaskId;
	}

	public void setDomainBbsIntegratedTaskId(int domainBbsIntegratedTaskId) {
		this.domainBbsIntegratedTaskId = domainBbsIntegratedTaskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public Timestamp getBegTime() {
		return begTime;
	}

	public void setBegTime(Timestamp begTime) {
		this.begTime = begTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Timestamp getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(Timestamp executeTime) {
		this.executeTime = executeTime;
	}

	public String getExecuteTimeStr() {
		return executeTimeStr;
	}

	public void setExecuteTimeStr(String executeTimeStr) {
		this.executeTimeStr = executeTimeStr;
	}

	public int getExecuteFrequency() {
		return executeFrequency;
	}

	public void setExecuteFrequency(int executeFrequency) {
		this.executeFrequency = executeFrequency;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSusceptivityTopicNames() {
		return susceptivityTopicNames;
	}

	public void setSusceptivityTopicNames(String susceptivityTopicNames) {
		this.susceptivityTopicNames = susceptivityTopicNames;
	}

	public String getSusceptivityTopicTRSTableName() {
		return susceptivityTopicTRSTableName;
	}

	public void setSusceptivityTopicTRSTableName(String susceptivityTopicTRSTableName) {
		this.susceptivityTopicTRSTableName = susceptivityTopicTRSTableName;
	}

	public int getTaskExecuteId() {
		return taskExecuteId;
	}

	public void setTaskExecuteId(int taskExecuteId) {
		this.taskExecuteId = taskExecuteId;
	}

	public int getSubTaskId() {
		return subTaskId;
	}

	public void setSubTaskId(int subTaskId) {
		this.subTaskId = subTaskId;
	}

	public int getHighFrequencyVisitorCount() {
		return highFrequencyVisitorCount;
	}

	public void setHighFrequencyVisitorCount(int highFrequencyVisitorCount) {
		this.highFrequencyVisitorCount = highFrequencyVisitorCount;
	}

	public int getHotspotTopicFindCount() {
		return hotspotTopicFindCount;
	}

	public void setHotspotTopicFindCount(int hotspotTopicFindCount) {
		this.hotspotTopicFindCount = hotspotTopicFindCount;
	}

	public int getObjectMultiAccountValve() {
		return objectMultiAccountValve;
	}

	public void setObjectMultiAccountValve(int objectMultiAccountValve) {
		this.objectMultiAccountValve = objectMultiAccountValve;
	}

	public int getOrderVisitorRuleDayStart() {
		return orderVisitorRuleDayStart;
	}

	public void setOrderVisitorRuleDayStart(int orderVisitorRuleDayStart) {
		this.orderVisitorRuleDayStart = orderVisitorRuleDayStart;
	}

	public int getOrderVisitorRuleDayEnd() {
		return orderVisitorRuleDayEnd;
	}

	public void setOrderVisitorRuleDayEnd(int orderVisitorRuleDayEnd) {
		this.orderVisitorRuleDayEnd = orderVisitorRuleDayEnd;
	}

	public int getOrderVisitorRuleWeek() {
		return orderVisitorRuleWeek;
	}

	public void setOrderVisitorRuleWeek(int orderVisitorRuleWeek) {
		this.orderVisitorRuleWeek = orderVisitorRuleWeek;
	}

	public int getQueryQueryValve() {
		return queryQueryValve;
	}

	public void setQueryQueryValve(int queryQueryValve) {
		this.queryQueryValve = queryQueryValve;
	}
}
