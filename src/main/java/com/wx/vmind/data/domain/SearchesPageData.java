package com.wx.vmind.data.domain;

import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;

import java.util.List;

/**
 * 检索/聚类结果页: 分页数据外带总页数
 */
public class SearchesPageData extends PageData {

	private static final long serialVersionUID = 1L;

	private int totalPage;

	public SearchesPageData(Page page, List list) {
		super(page, list);
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
