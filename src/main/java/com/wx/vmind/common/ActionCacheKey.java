package com.wx.vmind.common;

import com.wx.common.cache.CacheKey;

/**
 * 动作的缓存键，source 记录键的来源：1 表单，2 请求参数，3 动作自己维护
 */
public class ActionCacheKey extends CacheKey {

	private int source;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}
