package com.wx.vmind.extend.domain;

import com.wx.vmind.domain.extend.SourceTask;

/**
 * 溯源任务, 修改时带上原任务名(不入库)
 */
public class SourceTaskEx extends SourceTask {

	private static final long serialVersionUID = 1L;

	private String oldTaskName;

	public String getOldTaskName() {
		return oldTaskName;
	}

	public void setOldTaskName(String oldTaskName) {
		this.oldTaskName = oldTaskName;
	}
}
