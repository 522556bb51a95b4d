package com.wx.vmind.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 分页参数：页号、每页条数、总条数；分组分页时一组为 getGroupPages() 页
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 每组页数
	 */
	private static final int GROUP_PAGES = 10;

	private int page = 1;
	private int pageSize = 20;
	private int rowCount;
	private int currPage = 1;
	private int currGroup = 1;
	private int group = 1;
	private Map<String, Object> params = new HashMap<String, Object>();

	public static int getGroupPages() {
		return GROUP_PAGES;
	}

	/**
	 * 一组的记录数
	 */
	public int getGroupPageSize() {
		return GROUP_PAGES * pageSize;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getCurrGroup() {
		return currGroup;
	}

	public void setCurrGroup(int currGroup) {
		this.currGroup = currGroup;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	public void setParam(String key, Object value) {
		params.put(key, value);
	}
}
