/*
 * Contract for typed job data that can be saved to a string and loaded back.
 */
package com.wx.vmind.task;

public interface JobData {
	/**
	 * 获得数据类型
	 */
	String getType();
	
	/**
	 * 保存数据
	 */
	String store();
	
	/**
	 * 加载数据
	 */
	void load(String data);
	
	/**
	 * 是否要保存
	 */
	boolean isStore();
}
