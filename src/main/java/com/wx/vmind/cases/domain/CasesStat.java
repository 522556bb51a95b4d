package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class CasesStat extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int status;
	private String statusName;
	private int count;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		addProperty("status");
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
		addProperty("statusName");
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		addProperty("count");
	}
}
