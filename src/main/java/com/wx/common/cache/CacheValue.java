package com.wx.common.cache;

/**
 * 缓存项的统计信息：键、有效时间与过期时刻（毫秒）
 */
public class CacheValue {
	private CacheKey key;
	private long timeout;
	private long expiredTime;

	public CacheKey getKey() {
		return key;
	}

	public void setKey(CacheKey key) {
		this.key = key;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}
}
