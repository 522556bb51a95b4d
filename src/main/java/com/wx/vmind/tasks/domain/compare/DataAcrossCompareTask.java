/*
 * Describes one cross-data comparison task: its name, schedule window, execution timestamps,
 * counters, switch and run flags, and origin lists held as strings. All fields are protected and
 * exposed through plain getter/setter pairs that do no checks. A subclass such as
 * DataAcrossCompareTaskEx therefore inherits the whole set unchanged.
 */
package com.wx.vmind.tasks.domain.compare;

import com.wx.vmind.tasks.domain.stat.DbBaseEntry;

import java.sql.Timestamp;

public class DataAcrossCompareTask extends DbBaseEntry{
	
	/**
	 * Fixed serialization version; changing it stops task objects serialized under the current
	 * value from being read back.
	 */
	private static final long serialVersionUID = -3796591454335971983L;

	protected int dataAcrossCompareTaskId;

	protected String taskName;

	/**
	 * The Timestamp fields stay null until they are set.
	 */
	protected Timestamp begTime;

	protected Timestamp endTime;

	protected Timestamp lastExecuteTime;

	protected Timestamp executeTime;

	/**
	 * The int fields default to 0 when never set, so a stored 0 cannot be told apart from an unset
	 * value.
	 */
	protected int executeFrequency;

	protected int compareCount;

	protected int queryRuleValve;

	protected String v_tableName;

	protected int executeSwitchFlag;

	protected int executeFlag;

	protected Timestamp createTime;

	/**
	 * The origin and flag fields are kept exactly as given; this class does not split or parse
	 * them.
	 */
	protected String dataOriginTypes;
	
	protected String dataAcrossCompareOriginIds;
	
	protected String existsFlags;

	public String getExistsFlags() {
		return existsFlags;
	}

	public void setExistsFlags(String existsFlags) {
		this.existsFlags = existsFlags;
	}

	public String getDataOriginTypes() {
		return dataOriginTypes;
	}

	public void setDataOriginTypes(String dataOriginTypes) {
		this.dataOriginTypes = dataOriginTypes;
	}

	public String getDataAcrossCompareOriginIds() {
		return dataAcrossCompareOriginIds;
	}

	public void setDataAcrossCompareOriginIds(String dataAcrossCompareOriginIds) {
		this.dataAcrossCompareOriginIds = dataAcrossCompareOriginIds;
	}

	public int getDataAcrossCompareTaskId(){
		return dataAcrossCompareTaskId;
	}

	public void setDataAcrossCompareTaskId(int dataAcrossCompareTaskId){
		this.dataAcrossCompareTaskId=dataAcrossCompareTaskId;
	}

	public String getTaskName(){
		return taskName;
	}

	public void setTaskName(String taskName){
		this.taskName=taskName;
	}

	public Timestamp getBegTime(){
		return begTime;
	}

	public void setBegTime(Timestamp begTime){
		this.begTime=begTime;
	}

	public Timestamp getEndTime(){
		return endTime;
	}

	public void setEndTime(Timestamp endTime){
		this.endTime=endTime;
	}

	public Timestamp getLastExecuteTime(){
		return lastExecuteTime;
	}

	public void setLastExecuteTime(Timestamp lastExecuteTime){
		this.lastExecuteTime=lastExecuteTime;
	}

	public Timestamp getExecuteTime(){
		return executeTime;
	}

	public void setExecuteTime(Timestamp executeTime){
		this.executeTime=executeTime;
	}

	public int getExecuteFrequency(){
		return executeFrequency;
	}

	public void setExecuteFrequency(int executeFrequency){
		this.executeFrequency=executeFrequency;
	}

	public int getCompareCount(){
		return compareCount;
	}

	public void setCompareCount(int compareCount){
		this.compareCount=compareCount;
	}

	public int getQueryRuleValve(){
		return queryRuleValve;
	}

	public void setQueryRuleValve(int queryRuleValve){
		this.queryRuleValve=queryRuleValve;
	}

	public String getV_tableName(){
		return v_tableName;
	}

	public void setV_tableName(String name){
		this.v_tableName=name;
	}

	public int getExecuteSwitchFlag(){
		return executeSwitchFlag;
	}

	public void setExecuteSwitchFlag(int executeSwitchFlag){
		this.executeSwitchFlag=executeSwitchFlag;
	}

	public int getExecuteFlag(){
		return executeFlag;
	}

	public void setExecuteFlag(int executeFlag){
		this.executeFlag=executeFlag;
	}

	public Timestamp getCreateTime(){
		return createTime;
	}

	public void setCreateTime(Timestamp createTime){
		this.createTime=createTime;
	}
}
