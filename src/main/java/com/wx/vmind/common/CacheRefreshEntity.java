/*
 * Collects cache keys alongside a refresh period as one comma-joined string. Each key is stored
 * with a leading comma that getCacheKeys strips, so adding "a" and then "b" returns "a,b".
 */
package com.wx.vmind.common;

public class CacheRefreshEntity {

	public final static String PAGE_KEY = "CacheRefreshEntity";

	private StringBuffer cacheKeys = new StringBuffer();
	private long period;

	public CacheRefreshEntity(String cacheKey, long period) {
		this.cacheKeys.append(",").append(cacheKey);
		this.period = period;
	}
	public CacheRefreshEntity(long period) {
		this.period = period;
	}
	public long getPeriod() {
		return period;
	}
	public void addCacheKey(String cacheKey) {
		this.cacheKeys.append(",").append(cacheKey);
	}
	public String getCacheKeys() {
		if (cacheKeys.length()==0) {
			return "";
		}
		return cacheKeys.substring(1);
	}
	public static String[] toKeyArray(String keys) {
		// Empty input yields a one-element array holding "".
		String[] keyarr = keys.split(",");
		return keyarr;
	}

}
