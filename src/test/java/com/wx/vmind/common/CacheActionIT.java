package com.wx.vmind.common;

import static org.junit.Assert.assertEquals;

import com.wx.vmind.WebTestClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * CacheAction.cacheRefresh: a key that is in the memory cache is refreshed; in strict mode a missing key is an
 * error. The task tree stores the task type it shows under "TaskType" + id (type 1 is seeded by 60-stat-tasks.sql).
 */
public class CacheActionIT {

	@Test
	public void refreshesCachedKeys() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		web.get("getTaskListTree.do?typeId=1");
		String missing = "it-missing-" + System.nanoTime();

		assertEquals("ok", refresh(web, "keys", "TaskType1", "strict", "true").getString("status"));
		assertEquals("ok", refresh(web, "keys", "TaskType1," + missing).getString("status"));
		JSONObject json = refresh(web, "keys", "TaskType1," + missing, "strict", "true");
		assertEquals("error", json.getString("status"));
		assertEquals(true, json.getString("errmsg").length() > 0);
	}

	private static JSONObject refresh(WebTestClient web, String... params) throws Exception {
		JSONObject json = new JSONObject(web.post("cacheRefresh.do", params));
		assertEquals(200, web.status);
		return json;
	}
}
