package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class SensitivityTask extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int sensitivityTaskId;
	private String sensitivityName;
	private String description;

	public int getSensitivityTaskId() {
		return sensitivityTaskId;
	}

	public void setSensitivityTaskId(int sensitivityTaskId) {
		this.sensitivityTaskId = sensitivityTaskId;
		addProperty("sensitivityTaskId");
	}

	public String getSensitivityName() {
		return sensitivityName;
	}

	public void setSensitivityName(String sensitivityName) {
		this.sensitivityName = sensitivityName;
		addProperty("sensitivityName");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}
}
