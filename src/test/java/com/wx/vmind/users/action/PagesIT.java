package com.wx.vmind.users.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * Welcome, help and about pages (UsersAction).
 */
public class PagesIT {

	@Test
	public void welcomeHelpAndAbout() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		web.get("jumpToMain.do");
		String welcome = web.get("welcome.do");
		assertTrue(welcome, welcome.contains("Welcome administrator") && welcome.contains("href=\"userManagerJsp.do\""));

		web.post("setHelpId.do", "id", "1");
		assertEquals(200, web.status);
		assertTrue(web.get("jumpToHelp.do").matches("redirect:.*/help/zh_CN/index\\.jsp\\?title=.+"));

		String about = web.get("aboutPage.do");
		assertTrue(about, about.contains("Version 1.0"));
	}
}
