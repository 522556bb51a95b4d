/*
 * Carries one rule belonging to a task: its name, a protocolIds string, source text, a begin and
 * end time, two int settings, a file path and a description. Setters store the value and then call
 * the inherited addProperty with the field name, the same pattern as the other entities here. The
 * static methods map the class to the sourceRule table with key sourceRuleId. toString gives one
 * line per printed field.
 */
package com.wx.vmind.domain.extend;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
  * SourceRule 的工作描述。
  */
public class SourceRule extends BaseEntity{
    static final long serialVersionUID = 6222569047541393758L;
    protected long sourceRuleId;
    protected long sourceTaskId;
    protected String ruleName;
    /**
     * Kept as a single String and stored unchanged by its setter; toString prints it under the
     * label protocolName.
     */
    protected String protocolIds;
    protected String sourceText;
    /**
     * begTime and endTime are independent; nothing here checks that begTime comes before endTime
     * or that either is non-null.
     */
    protected Timestamp begTime;
    protected Timestamp endTime;
    protected int results;
    /**
     * results and simiValve are plain ints, so an unset value reads as 0 rather than null.
     */
    protected int simiValve;
    protected Timestamp createTime;
    protected String filePath;
    protected String description;
    public static String getTableName() {
        return "sourceRule";
    }
    public static String getPrimaryName() { //返回主键的名称
        return "sourceRuleId";
    }
    /**
     * The sequence name is seq_sourceTask, the same string SourceTask returns for its own key.
     */
    public static String getSequenceName() { //返回获取主键的sequence名称
        return "seq_sourceTask";
    }

    public long getSourceRuleId() {
        return sourceRuleId;
    }
    public void setSourceRuleId(long sourceRuleId) {
        this.sourceRuleId = sourceRuleId;
        addProperty("sourceRuleId");
    }
    public long getSourceTaskId() {
        return sourceTaskId;
    }
    public void setSourceTaskId(long sourceTaskId) {
        this.sourceTaskId = sourceTaskId;
        addProperty("sourceTaskId");
    }
    public String getRuleName() {
        return ruleName;
    }
    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
        addProperty("ruleName");
    }
    public String getProtocolIds() {
        return protocolIds;
    }
    public void setProtocolIds(String protocolIds) {
        this.protocolIds = protocolIds;
        addProperty("protocolIds");
    }
    public String getSourceText() {
        return sourceText;
    }
    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
        addProperty("sourceText");
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        addProperty("filePath");
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
        addProperty("description");
    }
    public Timestamp getBegTime() {
        return begTime;
    }
    public void setBegTime(Timestamp begTime) {
        this.begTime = begTime;
        addProperty("begTime");
    }
    public Timestamp getEndTime() {
        return endTime;
    }
    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
        addProperty("endTime");
    }
    public int getResults() {
        return results;
    }
    public void setResults(int results) {
        this.results = results;
        addProperty("results");
    }
    public int getSimiValve() {
        return simiValve;
    }
    public void setSimiValve(int simiValve) {
        this.simiValve = simiValve;
        addProperty("simiValve");
    }
    public Timestamp getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
        addProperty("createTime");
    }

    /**
     * Prints ten of the twelve fields; filePath and description are left out, sourceTaskId appears
     * as "sourceTask Id" and protocolIds as "protocolName", so the labels do not always match the
     * property names.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("sourceRuleId = ").append(sourceRuleId).append(" ; \r\n");
        sb.append("sourceTask Id = ").append(sourceTaskId).append(" ; \r\n");
        sb.append("ruleName = ").append(ruleName).append(" ; \r\n");
        sb.append("protocolName = ").append(protocolIds).append(" ; \r\n");
        sb.append("sourceText = ").append(sourceText).append(" ; \r\n");
        sb.append("begTime = ").append(begTime).append(" ; \r\n");
        sb.append("endTime = ").append(endTime).append(" ; \r\n");
        sb.append("results = ").append(results).append(" ; \r\n");
        sb.append("simiValve = ").append(simiValve).append(" ; \r\n");
        sb.append("createTime = ").append(createTime).append(" ; \r\n");
        return sb.toString();
    }
}
