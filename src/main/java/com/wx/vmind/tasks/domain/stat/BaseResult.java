package com.wx.vmind.tasks.domain.stat;

/**
 * 说明: 结果好败 相关的父类对象<br/>
 * 
 */
public class BaseResult {

	/**
	 * An unset result reads 0; the setter accepts any int without checking it.
	 */
	private int successFlag;

	/**
	 * @return the successFlag
	 */
	public int getSuccessFlag() {
		return successFlag;
	}

	/**
	 * @param successFlag
	 *            the successFlag to set
	 */
	public void setSuccessFlag(int successFlag) {
		this.successFlag = successFlag;
	}

	

}
