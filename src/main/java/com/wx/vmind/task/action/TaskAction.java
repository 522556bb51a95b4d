/*
 * Resolves the cache key for a task request and keeps cached objects in the HTTP session under
 * attribute names built from that key. getCacheKey prefers the submitted form, then the request
 * parameter, then the key from the one-argument getCacheKey. It records which source won as 1, 2
 * or 3.
 */
package com.wx.vmind.task.action;

import com.wx.vmind.common.ActionCacheKey;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.DynaBean;

public class TaskAction extends TaskManagerAction {

	protected ActionCacheKey getCacheKey(HttpServletRequest request, DynaBean bean) {
		ActionCacheKey cacheKey = new ActionCacheKey();

		// 保存在提交的表单中,从Form中得到
		if (bean != null) {
			// A null form value falls through to the request parameter instead of returning.
			String key = (String) bean.get("cacheKey");
			if (key != null) {
				cacheKey.setKey(key);
				cacheKey.setSource(1);
				return cacheKey;
			}
		}

		// 保存在href中,从request的parament中得到
		String key = request.getParameter("cacheKey");
		if (key != null) {
			cacheKey.setKey(key);
			cacheKey.setSource(2);
			return cacheKey;
		}

		// 保存在动作类中自己维护的一个key中
		key = getCacheKey(request).getKey();
		cacheKey.setKey(key);
		cacheKey.setSource(3);
		return cacheKey;
	}

	/**
	 * The prefix is fixed to TaskAction's class name even in subclasses, so key "abc" maps to
	 * "com.wx.vmind.task.action.TaskAction.cache.abc". Both the ActionCacheKey and String
	 * overloads reach the same attribute for equal keys.
	 */
	private static final String CACHE_ATTRIBUTE_PREFIX = TaskAction.class.getName() + ".cache.";

	private static String toSessionAttributeName(String cacheKey) {
		return CACHE_ATTRIBUTE_PREFIX + cacheKey;
	}

	protected Object getCacheObject(HttpServletRequest request, ActionCacheKey cacheKey) {
		// getSession() creates a session if none exists, so even a read can start one.
		return request.getSession().getAttribute(toSessionAttributeName(cacheKey.getKey()));
	}

	protected void setCacheObject(HttpServletRequest request, ActionCacheKey cacheKey, Object value) {
		request.getSession().setAttribute(toSessionAttributeName(cacheKey.getKey()), value);
	}

	protected Object getCacheObject(HttpServletRequest request, String cacheKey) {
		return request.getSession().getAttribute(toSessionAttributeName(cacheKey));
	}

	protected void setCacheObject(HttpServletRequest request, String cacheKey, Object value) {
		request.getSession().setAttribute(toSessionAttributeName(cacheKey), value);
	}

}
