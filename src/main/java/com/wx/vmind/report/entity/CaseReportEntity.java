/*
 * Collects the report figures for one case grouping. It holds kind and property codes with lookups
 * of their display names, record, account, case and clue counts, a per-protocol-type map of
 * ReportProtocolTypeEntity objects, and a set of clue ids. Callers fill it through setters,
 * putProtocolType and addClue, then read the totals back. The effective clue count comes from the
 * set, not from a stored number.
 */
package com.wx.vmind.report.entity;

import com.wx.vmind.common.SystemConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 类描述：保存报表数据
 */
public class CaseReportEntity
{  
	long eTotalClueCount;
	
	public long geteTotalClueCount() {
		return eTotalClueCount;
	}

	public void seteTotalClueCount(long eTotalClueCount) {
		this.eTotalClueCount = eTotalClueCount;
	}

	/**
	 * 案件类别
	 */
	int kind;
	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
	/**
	 * Looks up the display text for kind in the CASES_KIND parameter group, passing the number as
	 * a decimal string; for example, kind 3 becomes "3".
	 */
	public String getKindName(){
		return SystemConstants.getParams(1, "CASES_KIND", kind+"");
	}
	
	/** 案件性质 */
	int property;
	public int getProperty() {
		return property;
	}

	public String getPropertyName(){
		return SystemConstants.getParams(1, "CASES_PROPERTY", property+"");
	}
	
	public void setProperty(int property) {
		this.property = property;
	}
	
	public long getTotalRecordCount() {
		return totalRecordCount;
	}

	public void setTotalRecordCount(long totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public long getTotalAccountCount() {
		return totalAccountCount;
	}

	public void setTotalAccountCount(long totalAccountCount) {
		this.totalAccountCount = totalAccountCount;
	}
	
	/** 统计记录量 */
	long totalRecordCount;
	/** 统计账户量 */
	long totalAccountCount;
	
	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	String caseName;
	
	private Map protocolTypeMap = new HashMap();
	
	HashSet<String> clueSet = new HashSet<String>();

	List protocolList = null;

	List totalList = null;

	public List getTotalList() {
		return totalList;
	}

	public void setTotalList(List totalList) {
		this.totalList = totalList;
	}
	public void setProtocolList(List protocolList) {
		this.protocolList = protocolList;
	}

	public List getProtocolList() {
		return protocolList;
	}

	/**
	 * Counts the distinct ids passed to addClue, so adding "a", "b", "a" gives 2. The value stored
	 * by setEffectiveClueCount is never read here.
	 */
	public long getEffectiveClueCount() {//条目数
		 //去除重复
		return clueSet.size();
	}

	public void setEffectiveClueCount(long effectiveClueCount) {
		this.effectiveClueCount = effectiveClueCount;
	}

	public long getCaseTotal() {
		return caseTotal;
	}

	public void setCaseTotal(long caseTotal) {
		this.caseTotal = caseTotal;
	}

	public long getEndCase() {
		return endCase;
	}

	public void setEndCase(long endCase) {
		this.endCase = endCase;
	}

	public long getClueTotal() {
		return clueTotal;
	}

	public void setClueTotal(long clueTotal) {
		this.clueTotal = clueTotal;
	}

	public long getLogCount() {
		return logCount;
	}

	public void setLogCount(long logCount) {
		this.logCount = logCount;
	}


	long effectiveClueCount;

	long caseTotal;

	long endCase;

	long clueTotal;

	long logCount;

	public Map getProtocolTypeMap() {
		return protocolTypeMap;
	}

	/**
	 * Replaces the whole map, dropping any entries put earlier.
	 */
	public void setProtocolTypeMap(Map protocolTypeMap) {
		this.protocolTypeMap = protocolTypeMap;
	}

	/**
	 * Keys the map by the boxed protocol type id, so a second call with the same id replaces the
	 * earlier entity. getProtocolType returns null for an id that was never put.
	 */
	public void putProtocolType(int protocolTypeId,
			ReportProtocolTypeEntity rpt) {
		protocolTypeMap.put(protocolTypeId, rpt);
	}

	public ReportProtocolTypeEntity getProtocolType(int protocolTypeId) {
		return (ReportProtocolTypeEntity)this.protocolTypeMap.get(protocolTypeId);
	}

	public void addClue(String clueId) {
		clueSet.add(clueId);		
	}
}
