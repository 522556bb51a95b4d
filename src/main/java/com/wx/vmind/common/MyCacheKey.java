/*
 * Cache key whose text is a session id, an optional identifier and a value from KeyGenerator,
 * joined by hyphens, and which equals any CacheKey with the same text regardless of case.
 */
package com.wx.vmind.common;

import com.wx.common.cache.CacheKey;
import com.wx.util.KeyGenerator;

public class MyCacheKey extends CacheKey {

	public MyCacheKey() {
		super();
	}

	public MyCacheKey(final String sessionId) {
		// String.valueOf turns a null session id into the text null.
		key = new StringBuilder(String.valueOf(sessionId)).append("-")
				.append(KeyGenerator.getKey()).toString();
	}

	public MyCacheKey(final String sessionId, final String identifier) {
		StringBuffer sb = new StringBuffer();
		sb.append(sessionId).append('-').append(identifier)
				.append('-').append(KeyGenerator.getKey());
		key = sb.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if ((obj != null) && obj instanceof CacheKey) {
			CacheKey other = (CacheKey) obj;
			// Any CacheKey subclass matches when its key text is equal ignoring case.
			return key.equalsIgnoreCase(other.getKey());
		}
		return false;
	}

	/**
	 * @param key cache key value
	 * @return MyCacheKey
	 */
	public static MyCacheKey createCacheKey(final String key) {
		MyCacheKey cacheKey = new MyCacheKey();
		cacheKey.setKey(key);
		return cacheKey;
	}

	/**
	 * @return the hashCode
	 */
	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
