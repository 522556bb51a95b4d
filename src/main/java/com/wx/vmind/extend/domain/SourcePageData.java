package com.wx.vmind.extend.domain;

import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;

import java.util.List;

/**
 * 溯源结果页: 在分页数据外带上全文检索的真实命中数、检索耗时、提取的关键词及检索号
 */
public class SourcePageData extends PageData {

	private static final long serialVersionUID = 1L;

	private int truelyCount;
	private String queryTime;
	private String keywordList;
	private String appendix;

	public SourcePageData(Page page, List list) {
		super(page, list);
	}

	public int getTruelyCount() {
		return truelyCount;
	}

	public void setTruelyCount(int truelyCount) {
		this.truelyCount = truelyCount;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

	public String getKeywordList() {
		return keywordList;
	}

	public void setKeywordList(String keywordList) {
		this.keywordList = keywordList;
	}

	public String getAppendix() {
		return appendix;
	}

	public void setAppendix(String appendix) {
		this.appendix = appendix;
	}
}
