package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class SensitivityKeyWord extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int sensitivityKeyWordId;
	private int sensitivityTaskId;
	private String keyWordName;
	private String keyContent;

	public int getSensitivityKeyWordId() {
		return sensitivityKeyWordId;
	}

	public void setSensitivityKeyWordId(int sensitivityKeyWordId) {
		this.sensitivityKeyWordId = sensitivityKeyWordId;
		addProperty("sensitivityKeyWordId");
	}

	public int getSensitivityTaskId() {
		return sensitivityTaskId;
	}

	public void setSensitivityTaskId(int sensitivityTaskId) {
		this.sensitivityTaskId = sensitivityTaskId;
		addProperty("sensitivityTaskId");
	}

	public String getKeyWordName() {
		return keyWordName;
	}

	public void setKeyWordName(String keyWordName) {
		this.keyWordName = keyWordName;
		addProperty("keyWordName");
	}

	public String getKeyContent() {
		return keyContent;
	}

	public void setKeyContent(String keyContent) {
		this.keyContent = keyContent;
		addProperty("keyContent");
	}
}
