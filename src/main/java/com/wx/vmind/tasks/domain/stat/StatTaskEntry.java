package com.wx.vmind.tasks.domain.stat;

import java.sql.Timestamp;

/**
 * 长期查询任务实体对象.
 * 
 */
public class StatTaskEntry extends DbBaseEntry {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -30858787017476603L;

	/**
	 * Reads 0 until set, as every int field here does.
	 */
	protected int longtermStatQueryTaskId;
	protected String taskName;
	/**
	 * Every Timestamp getter returns the stored object, so a caller that mutates it changes this
	 * entry.
	 */
	protected Timestamp begTime;
	protected Timestamp endTime;
	protected Timestamp lastExecuteTime;
	protected Timestamp executeTime;
	/**
	 * A plain int; no unit or range is enforced in this class.
	 */
	protected int executeFrequency;
	/**
	 * StatTaskEntryEx keeps rule objects in a separate list; nothing here keeps this string and
	 * that list in step.
	 */
	protected String baseStatQueryRules;
	protected String statAnalyzeColumns;
	protected int queryRuleValve;
	/**
	 * An instance field with an instance getter, unlike DataQueryRule's static getTableName, so
	 * each task carries its own value.
	 */
	protected String tableName;
	/**
	 * Two independent flags; setting one never changes the other.
	 */
	protected int executeSwitchFlag;
	protected int executeFlag;
	protected Timestamp createTime;

	/**
	 * Kept apart from tableName; neither setter touches the other field.
	 */
	protected String v_tableName;

	/**
	 * @return the longtermStatQueryTaskId
	 */
	public int getLongtermStatQueryTaskId() {
		return longtermStatQueryTaskId;
	}

	/**
	 * @param longtermStatQueryTaskId
	 *            the longtermStatQueryTaskId to set
	 */
	public void setLongtermStatQueryTaskId(int longtermStatQueryTaskId) {
		this.longtermStatQueryTaskId = longtermStatQueryTaskId;
	}

	/**
	 * @return the taskName
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * @param taskName
	 *            the taskName to set
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * @return the begTime
	 */
	public Timestamp getBegTime() {
		return begTime;
	}

	/**
	 * @param begTime
	 *            the begTime to set
	 */
	public void setBegTime(Timestamp begTime) {
		this.begTime = begTime;
	}

	/**
	 * @return the endTime
	 */
	public Timestamp getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the lastExecuteTime
	 */
	public Timestamp getLastExecuteTime() {
		return lastExecuteTime;
	}

	/**
	 * @param lastExecuteTime
	 *            the lastExecuteTime to set
	 */
	public void setLastExecuteTime(Timestamp lastExecuteTime) {
		this.lastExecuteTime = lastExecuteTime;
	}

	/**
	 * @return the executeTime
	 */
	public Timestamp getExecuteTime() {
		return executeTime;
	}

	/**
	 * @param executeTime
	 *            the executeTime to set
	 */
	public void setExecuteTime(Timestamp executeTime) {
		this.executeTime = executeTime;
	}

	/**
	 * @return the executeFrequency
	 */
	public int getExecuteFrequency() {
		return executeFrequency;
	}

	/**
	 * @param executeFrequency
	 *            the executeFrequency to set
	 */
	public void setExecuteFrequency(int executeFrequency) {
		this.executeFrequency = executeFrequency;
	}

	/**
	 * @return the baseStatQueryRules
	 */
	public String getBaseStatQueryRules() {
		return baseStatQueryRules;
	}

	/**
	 * @param baseStatQueryRules
	 *            the baseStatQueryRules to set
	 */
	public void setBaseStatQueryRules(String baseStatQueryRules) {
		this.baseStatQueryRules = baseStatQueryRules;
	}

	/**
	 * @return the statAnalyzeColumns
	 */
	public String getStatAnalyzeColumns() {
		return statAnalyzeColumns;
	}

	/**
	 * @param statAnalyzeColumns
	 *            the statAnalyzeColumns to set
	 */
	public void setStatAnalyzeColumns(String statAnalyzeColumns) {
		this.statAnalyzeColumns = statAnalyzeColumns;
	}

	/**
	 * @return the queryRuleValve
	 */
	public int getQueryRuleValve() {
		return queryRuleValve;
	}

	/**
	 * @param queryRuleValve
	 *            the queryRuleValve to set
	 */
	public void setQueryRuleValve(int queryRuleValve) {
		this.queryRuleValve = queryRuleValve;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName
	 *            the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return the executeSwitchFlag
	 */
	public int getExecuteSwitchFlag() {
		return executeSwitchFlag;
	}

	/**
	 * @param executeSwitchFlag
	 *            the executeSwitchFlag to set
	 */
	public void setExecuteSwitchFlag(int executeSwitchFlag) {
		this.executeSwitchFlag = executeSwitchFlag;
	}

	/**
	 * @return the executeFlag
	 */
	public int getExecuteFlag() {
		return executeFlag;
	}

	/**
	 * @param executeFlag
	 *            the executeFlag to set
	 */
	public void setExecuteFlag(int executeFlag) {
		this.executeFlag = executeFlag;
	}

	/**
	 * @return the createTime
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the v_tableName
	 */
	public String getV_tableName() {
		return v_tableName;
	}

	/**
	 * @param name
	 *            the v_tableName to set
	 */
	public void setV_tableName(String name) {
		// Bean introspection derives the property name v_tableName from getV_tableName, because
		// only its first letter is upper case.
		v_tableName = name;
	}

}
