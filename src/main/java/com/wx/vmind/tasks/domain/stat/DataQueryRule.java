/*
 * Holds one statistics query rule as a flat entity. It covers an IP range, a dial phone and
 * account, protocol and tool selections, origin filters, protocol conditions and full-text
 * retrieval settings, plus a flag, the last task name and a creation time. The static methods give
 * the table name and key column without needing an instance. Every instance field has a plain
 * getter and setter with no checks or side effects, and FullTextDataQueryRule presets
 * queryRuleType to 1 for full-text rules.
 */
package com.wx.vmind.tasks.domain.stat;

import java.util.Date;

public class DataQueryRule extends DbBaseEntry {

	private static final long serialVersionUID = 2588955911799731981L;

	/**
	 * Static, so it can be read without an instance; a subclass can only hide it, not override it.
	 */
	public static String getTableName() {
		return "basestatqueryrule";
	}

	/**
	 * Key column name, returned as a lowercase literal like the table name.
	 */
	public static String getPrimaryName() {
		return "basestatqueryruleid";
	}

	public static String getSequenceName() {
		return "";
	};

	/**
	 * Rule key; as an int it reads 0 until set.
	 */
	protected int baseStatQueryRuleId;
	protected String queryRuleName;
	/**
	 * Rule kind; FullTextDataQueryRule sets it to 1 in its constructor for full-text retrieval
	 * rules.
	 */
	protected int queryRuleType;
	protected int queryMode;
	/**
	 * Both ends of the IP range are kept as plain strings; nothing here parses them or checks
	 * their order, so a reversed range is stored as given.
	 */
	protected String startIp;
	protected String endIp;
	protected int ipOrigin;
	protected String dialPhone;
	protected String dialAccount;
	protected int protocolTypeId;
	protected int proxyFlag; // 代理标志
	/**
	 * Each of these selections and origin lists is a single String; any splitting into items is
	 * left to the code that reads them.
	 */
	protected String protocolIds;
	protected String toolTypeIds;
	protected String regionOrigins;
	protected String directConnectOrigins;
	protected String systemConnectOrigins;
	
	protected String protocolConditions;
	/**
	 * Full-text retrieval settings, set by rules of type 1 such as FullTextDataQueryRule; nothing
	 * here clears them when the rule type changes.
	 */
	protected String fullTextRetrievalQueryMode;
	protected int fullTextRetrievalQueryType;
	protected String fullTextRetrievalQueryClassify;
	protected String fullTextRetrievalQueryKeywords;

	/**
	 * Separate from the successFlag inherited from DbBaseEntry; both default to 0.
	 */
	protected int flag;
	
	protected String lastTaskName;
	/**
	 * A java.util.Date, while StatTaskEntry keeps its times as java.sql.Timestamp.
	 */
	protected Date createTime;

	/**
	 * The accessors below only read or assign their field; unlike StatAnalyzeItemParameter, no
	 * setter here calls addProperty.
	 */
	public int getBaseStatQueryRuleId() {
		return baseStatQueryRuleId;
	}

	public void setBaseStatQueryRuleId(int baseStatQueryRuleId) {
		this.baseStatQueryRuleId = baseStatQueryRuleId;
	}

	public String getQueryRuleName() {
		return queryRuleName;
	}

	public void setQueryRuleName(String queryRuleName) {
		this.queryRuleName = queryRuleName;
	}

	public int getQueryRuleType() {
		return queryRuleType;
	}

	public void setQueryRuleType(int queryRuleType) {
		this.queryRuleType = queryRuleType;
	}

	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public String getStartIp() {
		return startIp;
	}

	public void setStartIp(String startIp) {
		this.startIp = startIp;
	}

	public String getEndIp() {
		return endIp;
	}

	public void setEndIp(String endIp) {
		this.endIp = endIp;
	}

	public int getIpOrigin() {
		return ipOrigin;
	}

	public void setIpOrigin(int ipOrigin) {
		this.ipOrigin = ipOrigin;
	}

	public String getDialPhone() {
		return dialPhone;
	}

	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}

	public String getDialAccount() {
		return dialAccount;
	}

	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	public int getProxyFlag() {
		return proxyFlag;
	}

	public void setProxyFlag(int proxyFlag) {
		this.proxyFlag = proxyFlag;
	}

	public String getProtocolIds() {
		return protocolIds;
	}

	public void setProtocolIds(String protocolIds) {
		this.protocolIds = protocolIds;
	}

	public String getToolTypeIds() {
		return toolTypeIds;
	}

	public void setToolTypeIds(String toolTypeIds) {
		this.toolTypeIds = toolTypeIds;
	}

	public String getRegionOrigins() {
		return regionOrigins;
	}

	public void setRegionOrigins(String regionOrigins) {
		this.regionOrigins = regionOrigins;
	}

	public String getDirectConnectOrigins() {
		return directConnectOrigins;
	}

	public void setDirectConnectOrigins(String directConnectOrigins) {
		this.directConnectOrigins = directConnectOrigins;
	}

	public String getSystemConnectOrigins() {
		return systemConnectOrigins;
	}

	public void setSystemConnectOrigins(String systemConnectOrigins) {
		this.systemConnectOrigins = systemConnectOrigins;
	}

	public String getProtocolConditions() {
		return protocolConditions;
	}

	public void setProtocolConditions(String protocolConditions) {
		this.protocolConditions = protocolConditions;
	}

	public String getFullTextRetrievalQueryMode() {
		return fullTextRetrievalQueryMode;
	}

	public void setFullTextRetrievalQueryMode(String fullTextRetrievalQueryMode) {
		this.fullTextRetrievalQueryMode = fullTextRetrievalQueryMode;
	}

	public int getFullTextRetrievalQueryType() {
		return fullTextRetrievalQueryType;
	}

	public void setFullTextRetrievalQueryType(int fullTextRetrievalQueryType) {
		this.fullTextRetrievalQueryType = fullTextRetrievalQueryType;
	}

	public String getFullTextRetrievalQueryClassify() {
		return fullTextRetrievalQueryClassify;
	}

	public void setFullTextRetrievalQueryClassify(
			String fullTextRetrievalQueryClassify) {
		this.fullTextRetrievalQueryClassify = fullTextRetrievalQueryClassify;
	}

	public String getFullTextRetrievalQueryKeywords() {
		return fullTextRetrievalQueryKeywords;
	}

	public void setFullTextRetrievalQueryKeywords(
			String fullTextRetrievalQueryKeywords) {
		this.fullTextRetrievalQueryKeywords = fullTextRetrievalQueryKeywords;
	}

	public String getLastTaskName() {
		return lastTaskName;
	}

	public void setLastTaskName(String lastTaskName) {
		this.lastTaskName = lastTaskName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
