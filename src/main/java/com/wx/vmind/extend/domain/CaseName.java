package com.wx.vmind.extend.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 线索与所属案件: clueId, name(线索名), casename(案件名), casesid
 */
public class CaseName extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private long clueId;
	private String name;
	private String caseName;
	private int casesid;

	public long getClueId() {
		return clueId;
	}

	public void setClueId(long clueId) {
		this.clueId = clueId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public int getCasesid() {
		return casesid;
	}

	public void setCasesid(int casesid) {
		this.casesid = casesid;
	}
}
