package com.wx.vmind.tasks.domain.stat;

import java.sql.Timestamp;

/**
 * 说明: 统计分析计算的结果<br/>
 * 
 */
public class AnalyzeResult extends BaseResult {

	/**
	 * Holds the result of one analysis run; successFlag is inherited from BaseResult.
	 */
	private String trsResultTableName;
	private String baseStatQueryRuleIds;

	/**
	 * Both Timestamp getters return the stored object itself, so a caller that mutates it also
	 * changes this result.
	 */
	private Timestamp begTime;
	private Timestamp endTime;

	private String TRSQueryRuleIds;

	/**
	 * 对应的关联任务的ID.
	 */
	private int taskExecuteId;

	/**
	 * @return the trsResultTableName
	 */
	public String getTrsResultTableName() {
		return trsResultTableName;
	}

	/**
	 * @param trsResultTableName
	 *            the trsResultTableName to set
	 */
	public void setTrsResultTableName(String trsResultTableName) {
		this.trsResultTableName = trsResultTableName;
	}

	/**
	 * @return the baseStatQueryRuleIds
	 */
	public String getBaseStatQueryRuleIds() {
		return baseStatQueryRuleIds;
	}

	/**
	 * @param baseStatQueryRuleIds
	 *            the baseStatQueryRuleIds to set
	 */
	public void setBaseStatQueryRuleIds(String baseStatQueryRuleIds) {
		this.baseStatQueryRuleIds = baseStatQueryRuleIds;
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
	 * @return the TRSQueryRuleIds
	 */
	public String getTRSQueryRuleIds() {
		// Bean introspection keeps the name TRSQueryRuleIds as is, because its first two letters
		// are upper case.
		return TRSQueryRuleIds;
	}

	/**
	 * @param queryRuleIds
	 *            the TRSQueryRuleIds to set
	 */
	public void setTRSQueryRuleIds(String queryRuleIds) {
		TRSQueryRuleIds = queryRuleIds;
	}

	/**
	 * @return the taskExecuteId
	 */
	public int getTaskExecuteId() {
		return taskExecuteId;
	}

	/**
	 * @param taskExecuteId
	 *            the taskExecuteId to set
	 */
	public void setTaskExecuteId(int taskExecuteId) {
		// Reads 0 until set; an int cannot mark a missing task link.
		this.taskExecuteId = taskExecuteId;
	}

}
