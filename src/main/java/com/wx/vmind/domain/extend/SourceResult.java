/*
 * Carries one result row linked to a task id and a rule id, on top of BaseEntity. Each setter
 * stores its value and then passes the field's own name to the inherited addProperty, so that call
 * happens only through the setters, not through direct writes to the protected fields. The static
 * methods give the table name sourceResult, while the key name and sequence name come back null.
 * toString prints each field on its own line.
 */
package com.wx.vmind.domain.extend;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
* SourceResult 的工作描述。
*/
public class SourceResult extends BaseEntity{
	static final long serialVersionUID = -8099459990677909920L;

	protected long sourceTaskId;
	protected long sourceRuleId;
	protected String resultName;
	protected Timestamp createTime;
	protected String filePath;
	protected int resultFlag;
	protected long sourceResultId;
	
	public static String getTableName() {
        return "sourceResult";
    }
    /**
     * Unlike SourceRule and SourceTask, both the key name and the sequence name are null here,
     * even though a sourceResultId field exists.
     */
    public static String getPrimaryName() { //返回主键的名称
    	return null;
    }
    public static String getSequenceName() { //返回获取主键的sequence名称
    	return null;
    }

	public long getSourceTaskId() {
		return sourceTaskId;
	}
	public void setSourceTaskId(long sourceTaskId) {
		this.sourceTaskId = sourceTaskId;
		addProperty("sourceTaskId");
	}
	public long getSourceRuleId() {
		return sourceRuleId;
	}
	public void setSourceRuleId(long sourceRuleId) {
		this.sourceRuleId = sourceRuleId;
		addProperty("sourceRuleId");
	}
	public String getResultName() {
		return resultName;
	}
	public void setResultName(String resultName) {
		this.resultName = resultName;
		addProperty("resultName");
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
		addProperty("createTime");
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		addProperty("filePath");
	}
	public int getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(int resultFlag) {
		this.resultFlag = resultFlag;
		addProperty("resultFlag");
	}
	public long getSourceResultId() {
		return sourceResultId;
	}
	public void setSourceResultId(long sourceResultId) {
		this.sourceResultId = sourceResultId;
		addProperty("sourceResultId");
	}
	
	/**
	 * Emits all seven fields as "name = value ; " plus CRLF; a null resultName, createTime or
	 * filePath prints as the text null.
	 */
	public String toString(){
		StringBuffer sb= new StringBuffer ();
		sb.append("sourceTaskId = ").append(sourceTaskId).append(" ; \r\n");
		sb.append("sourceRuleId = ").append(sourceRuleId).append(" ; \r\n");
		sb.append("resultName = ").append(resultName).append(" ; \r\n");
		sb.append("createTime = ").append(createTime).append(" ; \r\n");
		sb.append("filePath = ").append(filePath).append(" ; \r\n");
		sb.append("resultFlag = ").append(resultFlag).append(" ; \r\n");
		sb.append("sourceResultId = ").append(sourceResultId).append(" ; \r\n");
        return sb.toString();
	}
}
