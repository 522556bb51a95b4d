package com.wx.vmind.extend.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 串并案结果(im1Relation, email1Relation, webmail1Relation)的一行: 相关联的线索id串(逗号分隔)
 */
public class CasesInseries extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String clueIds;
	private String clueNames;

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
}
