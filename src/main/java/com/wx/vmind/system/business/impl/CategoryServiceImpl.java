/*
 * Passes category queries straight to CategoryDao with no transaction handling, as the class does
 * not extend DefaultServiceTemplate.
 */
package com.wx.vmind.system.business.impl;

import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.system.business.CategoryService;
import com.wx.vmind.system.dao.CategoryDao;
import com.wx.vmind.system.dao.LogDao;

import java.util.List;

public class CategoryServiceImpl implements CategoryService {

	private CategoryDao categoryDao = null;
	private LogDao logDao = null;
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	public void setCategoryDao(CategoryDao categoryDao) {
		this.categoryDao = categoryDao;
	}

	public List getTrsCategory() throws Exception {
		return categoryDao.getTrsCategory();
	}

	/**
	 * Returns null regardless of the page; no DAO query is made.
	 */
	public PageData getCategoryList(Page page) {
		return null;
	}

	public List getPopCategory() throws Exception {
		return categoryDao.getPopCategory();
	}


}
