package com.wx.vmind.system.domain;

/**
 * 一项硬件监控记录（1 CPU, 2 memory, 3 disk, 4 flow）
 */
public class HardMonitor {
	private int id;
	private String hardName;
	private String status;
	private String collectionTime;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHardName() {
		return hardName;
	}

	public void setHardName(String hardName) {
		this.hardName = hardName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
