package com.wx.vmind.data.domain;

import java.sql.Timestamp;

import com.wx.common.domain.BaseEntity;

/**
 * 全文检索定时任务(表 searchTask): 每 period 分钟按 keyword 检索一次, 命中数记入 results。status 1 启用。
 */
public class SearchTask extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static String getTableName() {
		return "searchTask";
	}

	public static String getPrimaryName() {
		return "searchTaskId";
	}

	public static String getSequenceName() {
		return "seq_searchTask";
	}

	private int searchTaskId;
	private String name;
	private int results;

	public int getSearchTaskId() {
		return searchTaskId;
	}

	public void setSearchTaskId(int searchTaskId) {
		this.searchTaskId = searchTaskId;
		addProperty("searchTaskId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		addProperty("name");
	}

	public int getResults() {
		return results;
	}

	public void setResults(int results) {
		this.results = results;
		addProperty("results");
	}

	private int usersId;
	private String keyword;
	private int protocolTypeId;
	private int period;
	private int maxResults;
	private int status;
	private Timestamp lastTime;

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		addProperty("usersId");
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		addProperty("keyword");
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
		addProperty("protocolTypeId");
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
		addProperty("period");
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
		addProperty("maxResults");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		addProperty("status");
	}

	public Timestamp getLastTime() {
		return lastTime;
	}

	public void setLastTime(Timestamp lastTime) {
		this.lastTime = lastTime;
		addProperty("lastTime");
	}
}
