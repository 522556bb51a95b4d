package com.wx.common.domain;

import java.io.Serializable;
import java.util.Set;

/**
 * 实体基础接口
 */
public interface Entity extends Serializable
{
	/**
	 * 获取所有属性
	 * @return
	 */
	Set<String> getProperties(); 
	
	/**
	 * 获取所有新增属性
	 * @return
	 */
	public Set<TableColumnMeta> getExtProperties();
	
	/**
	 * 清除属性变化记录
	 */
	void clearPropertyChange();
}
