package com.wx.vmind.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * The started program: the welcome file leads to the logon page, the seeded administrator logs in, and the
 * constants SystemParamInitializer loaded from the database at start answer (clue type 21 of 20-common.sql
 * maps to protocol 501 "proxy").
 */
public class StartIT {

	@Test
	public void startsWithConstantsLoaded() throws Exception {
		WebTestClient web = new WebTestClient();
		assertTrue(web.get("").endsWith("/users/logon.jsp"));
		assertEquals("{\"reason\":6}", web.logon());

		String page = web.get("popClueTypeProtocol.do?clueTypeId=21");
		assertEquals(200, web.status);
		assertTrue(page, page.contains("<td>501</td>") && page.contains("<td>antiproxy</td>"));
	}
}
