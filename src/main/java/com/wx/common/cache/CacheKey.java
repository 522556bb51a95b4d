package com.wx.common.cache;

/**
 * 缓存键
 */
public class CacheKey {
	protected String key;

	public CacheKey() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CacheKey)) {
			return false;
		}
		String other = ((CacheKey) obj).getKey();
		return key == null ? other == null : key.equals(other);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
