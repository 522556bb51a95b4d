package com.wx.vmind.data.domain;

import com.wx.vmind.domain.business.Category;

public class CategoryEx extends Category {

	private static final long serialVersionUID = 1L;

	private int count;
	private int powerFlag;

	/** category.status: 1 in use, 0 removed */
	public void setStatus(int status) {
		super.setStatus(status);
		addProperty("status");
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPowerFlag() {
		return powerFlag;
	}

	public void setPowerFlag(int powerFlag) {
		this.powerFlag = powerFlag;
	}
}
