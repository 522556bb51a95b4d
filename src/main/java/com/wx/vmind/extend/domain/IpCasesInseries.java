package com.wx.vmind.extend.domain;

/**
 * 按源IP关联的线索: srcip 与其线索id串, 及按案件拼好的线索名
 */
public class IpCasesInseries {

	private String srcip;
	private String clueIds;
	private String clueNames;
	private int casesId;
	private String casesName;

	public String getSrcip() {
		return srcip;
	}

	public void setSrcip(String srcip) {
		this.srcip = srcip;
	}

	public String getClueIds() {
		return clueIds;
	}

	public void setClueIds(String clueIds) {
		this.clueIds = clueIds;
	}

	public String getClueNames() {
		return clueNames;
	}

	public void setClueNames(String clueNames) {
		this.clueNames = clueNames;
	}

	public int getCasesId() {
		return casesId;
	}

	public void setCasesId(int casesId) {
		this.casesId = casesId;
	}

	public String getCasesName() {
		return casesName;
	}

	public void setCasesName(String casesName) {
		this.casesName = casesName;
	}
}
