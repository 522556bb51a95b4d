/*
 * Serves a JSON request that asks the in-memory cache to load each key in a comma-separated "keys"
 * parameter and reports the outcome. The reply always carries "status", which is "error" exactly
 * when an "errmsg" was written: either a missing key in strict mode or any exception raised during
 * the loop.
 */
package com.wx.vmind.common;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.cache.CacheKey;
import com.wx.common.struts.BeanMessageUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class CacheAction extends BaseAction {

	/**
	 * 刷新缓存
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward cacheRefresh(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String keys = getString(request, "keys");
		boolean strict = getBoolean(request, "strict", false);
		JSONObject json = new JSONObject();
		try {
			String[] keyarr = CacheRefreshEntity.toKeyArray(keys);
			Cache cache = CacheFactory.createMemoryCache();
			// One key object is reused for every key, and setKey rewrites it before each load.
			CacheKey cacheKey = new MyCacheKey();
			for (String key : keyarr) {
				cacheKey.setKey(key);
				Object obj = cache.load(cacheKey);
				// With strict=true, the first key whose load returns null ends the loop; without
				// strict, null results are ignored.
				if (strict && obj==null) {
					json.put("errmsg",BeanMessageUtil.getMessage(
							"vmind.refresh.cache.fails,.the.cache.key.no.longer.exists!"));
					break;
				}
			}
		} catch (Exception e) {
			json.put("errmsg",BeanMessageUtil.getMessage(
					"vmind.refresh.cache.failed!"));
			getLogger().error("cacheRefresh#keys="+keys,e);
		}
		if (json.has("errmsg")) {
			json.put("status","error");
		} else {
			json.put("status","ok");		
		}
		return returnJSON(response, json);
	}
	
}
