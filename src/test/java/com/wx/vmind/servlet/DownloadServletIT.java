package com.wx.vmind.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * DownloadServlet hands out a file of the webapp as it lies on disk (a JSP unrun) and nothing under WEB-INF.
 */
public class DownloadServletIT {

	@Test
	public void downloadsWebappFileAndRefusesWebInf() throws Exception {
		WebTestClient web = new WebTestClient();
		String body = web.get("servlet/DownloadServlet?path=/users/logon.jsp&name=logon.jsp");
		assertEquals(200, web.status);
		assertTrue(body, body.startsWith("<%@ page"));

		assertEquals("", web.get("servlet/DownloadServlet?path=/WEB-INF/web.xml&name=web.xml"));
		assertEquals("", web.get("servlet/DownloadServlet?path=/users/../WEB-INF/config/dataSource-config.xml&name=x"));
	}
}
