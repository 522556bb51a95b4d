package com.wx.vmind.ddbq.cache;

import javax.servlet.http.HttpSession;

public class UserSessionCacheEntry {

	private String sessionId;
	private HttpSession session;
	private String userId;
	private String cacheKey;
	private long timeout;
	private long lastUpdateTime;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	/**
	 * 最后一次访问时间加上超时时长(毫秒)
	 */
	public long getExpireTime() {
		return lastUpdateTime + timeout;
	}
}
