package com.wx.vmind.data.domain;

import java.sql.Timestamp;

import com.wx.common.domain.BaseEntity;

public class ClusteringTaskResult extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static String getTableName() {
		return "clusteringTaskResult";
	}

	public static String getPrimaryName() {
		return "clusteringTaskResultId";
	}

	public static String getSequenceName() {
		return "seq_clusteringTaskResult";
	}

	private int clusteringTaskResultId;
	private String clusteringTaskId;
	private Timestamp beginTime;
	private Timestamp endTime;
	private int status;
	private String description;

	public int getClusteringTaskResultId() {
		return clusteringTaskResultId;
	}

	public void setClusteringTaskResultId(int clusteringTaskResultId) {
		this.clusteringTaskResultId = clusteringTaskResultId;
		addProperty("clusteringTaskResultId");
	}

	public String getClusteringTaskId() {
		return clusteringTaskId;
	}

	public void setClusteringTaskId(String clusteringTaskId) {
		this.clusteringTaskId = clusteringTaskId;
		addProperty("clusteringTaskId");
	}

	public Timestamp getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
		addProperty("beginTime");
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
		addProperty("endTime");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		addProperty("status");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}

	private String clusteringName;
	private int interval;

	public String getClusteringName() {
		return clusteringName;
	}

	public void setClusteringName(String clusteringName) {
		this.clusteringName = clusteringName;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
