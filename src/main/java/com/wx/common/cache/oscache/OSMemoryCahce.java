/*
 * Implements MemoryCache without holding any entries: store and clear calls do nothing, load
 * always returns null and exist always returns false.
 */
package com.wx.common.cache.oscache;

import com.wx.common.cache.CacheKey;
import com.wx.common.cache.MemoryCache;

public class OSMemoryCahce implements MemoryCache {

	@Override
	public void store(CacheKey key, Object obj) {

	}

	@Override
	public void store(CacheKey key, Object obj, long secionds) {

	}

	@Override
	public void clear(CacheKey key) {

	}

	@Override
	public void clear() {

	}

	@Override
	public Object load(CacheKey key) {

		return null;
	}

	@Override
	public boolean exist(CacheKey key) {

		return false;
	}
}
