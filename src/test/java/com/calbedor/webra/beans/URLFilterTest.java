package com.calbedor.webra.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.SearchTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The URL filter's patterns, loaded from the list file by GETPattern.
 */
public class URLFilterTest {
	@Test
	public void listedUrlsAreBlockedLiterally() throws Exception {
		SearchTestSupport.init();
		File list = new File(SearchTestSupport.DIR, "urls.txt");
		FileOutputStream out = new FileOutputStream(list);
		StringBuffer sb = new StringBuffer("bad.example/path\n\n");
		for (int i = 0; i < URLFilter.PATTERN_NUM; i++)
			sb.append("host" + i + ".example\n");
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		URLFilter.URL_PATTERN_2 = GETPattern.load(list);
		assertEquals(2, URLFilter.URL_PATTERN_2.size());
		URLFilter.USE_WHICH_PATTERN = 2;
		try {
			assertTrue(URLFilter.check("http://bad.example/path/page.html"));
			assertTrue(URLFilter.check("http://host19.example/"));
			assertFalse(URLFilter.check("http://badxexample/path"));
			assertFalse(URLFilter.check("http://good.example/"));
		} finally {
			URLFilter.USE_WHICH_PATTERN = 1;
		}
	}
}
