package com.wx.vmind.data.domain;

import java.sql.Timestamp;

import com.wx.common.domain.BaseEntity;

public class PageAlarmEx extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int objectId;
	private String objectName;
	private int objectType;
	private int clueId;
	private String clueIds;
	private int count;
	private Timestamp captureTime;

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public int getClueId() {
		return clueId;
	}

	public void setClueId(int clueId) {
		this.clueId = clueId;
	}

	public String getClueIds() {
		return clueIds;
	}

	public void setClueIds(String clueIds) {
		this.clueIds = clueIds;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Timestamp getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(Timestamp captureTime) {
		this.captureTime = captureTime;
	}
}
