package com.wx.vmind.system.business;

import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;

import java.util.List;

/**
 * 分类Services
 */
public interface CategoryService {
	/**
	 * 获取侦码分类
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getTrsCategory() throws Exception;

	/**
	 * 获取分类表符合某个系统的分类
	 * 
	 * @return
	 */
	public PageData getCategoryList(Page page);

	/**
	 * 获取分析系统分类
	 * 
	 * @return
	 */
	public List getPopCategory() throws Exception;
}
