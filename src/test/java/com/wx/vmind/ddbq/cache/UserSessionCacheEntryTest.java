package com.wx.vmind.ddbq.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.wx.vmind.ddbq.DbQueryItem;

import org.junit.Test;

public class UserSessionCacheEntryTest {

	@Test
	public void expiryIsLastUpdatePlusTimeout() {
		UserSessionCacheEntry entry = new UserSessionCacheEntry();
		entry.setLastUpdateTime(1000L);
		entry.setTimeout(3600L * 1000L);
		assertEquals(3601000L, entry.getExpireTime());
	}

	@Test
	public void aQueryItemRunsOnItsOwnDatabase() {
		DbQueryItem item = new DbQueryItem();
		item.setDbid(7);
		assertArrayEquals(new int[] { 7 }, item.getDbids());
	}
}
