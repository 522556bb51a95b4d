package com.wx.vmind.extend.domain;

/**
 * 域名/论坛综合分析任务的提交参数
 */
public class DomainBbsTask {

	private int domainBbsIntegratedTaskId;
	private int usersId;
	private int roleId;
	private String taskName;
	private String taskOldName;
	private String begTime;
	private String endTime;
	private String executeTime;
	private int executeFrequency;
	private String ipAddress;
	private String domain;
	private String susceptivityTopicName;
	private int highFrequencyVisitorCount;
	private int hotspotTopicFindCount;
	private int objectMultiAccountValve;
	private int orderVisitorRuleDayStart;
	private int orderVisitorRuleDayEnd;
	private int orderVisitorRuleWeek;
	private int queryQueryValve;
	private String[] subTask;
	private String selectSubTask;
	private String ids;

	public int getDomainBbsIntegratedTaskId() {
		return domainBbsIntegratedTaskId;
	}

	public void setDomainBbsIntegratedTaskId(int domainBbsIntegratedTaskId) {
		this.domainBbsIntegratedTaskId = domainBbsIntegratedTaskId;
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

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskOldName() {
		return taskOldName;
	}

	public void setTaskOldName(String taskOldName) {
		this.taskOldName = taskOldName;
	}

	public String getBegTime() {
		return begTime;
	}

	public void setBegTime(String begTime) {
		this.begTime = begTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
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

	public String getSusceptivityTopicName() {
		return susceptivityTopicName;
	}

	public void setSusceptivityTopicName(String susceptivityTopicName) {
		this.susceptivityTopicName = susceptivityTopicName;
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

	public String[] getSubTask() {
		return subTask;
	}

	public void setSubTask(String[] subTask) {
		this.subTask = subTask;
	}

	public String getSelectSubTask() {
		return selectSubTask;
	}

	public void setSelectSubTask(String selectSubTask) {
		this.selectSubTask = selectSubTask;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
}
