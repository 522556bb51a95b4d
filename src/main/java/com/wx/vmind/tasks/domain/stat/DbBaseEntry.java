/*
 * Adds an int successFlag, 0 until set, to BaseEntity; DataQueryRule and StatTaskEntry inherit it.
 */
package com.wx.vmind.tasks.domain.stat;

import com.wx.common.domain.BaseEntity;

/**
 * 说明: 业务统计分析相关的父类对象<br/>
 */
public class DbBaseEntry extends BaseEntity {

	protected int successFlag;

	public int getSuccessFlag() {
		return successFlag;
	}

	public void setSuccessFlag(int successFlag) {
		this.successFlag = successFlag;
	}

}
