package com.calbedor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.TestData;
import com.calbedor.webra.beans.ClassFeatures;
import com.calbedor.webra.beans.Features;
import com.calbedor.webra.beans.IDataResultCaller;
import com.calbedor.webra.beans.TRSResultCallerFactory;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The detailed search across the servers of a queue, paged through the files TRSProxy writes.
 */
public class TRSProxyTest {
	@BeforeClass
	public static void data() throws Exception {
		TestData.load();
	}

	@Test
	public void pagesAndProtocolCountsAreWrittenAndRead() throws Exception {
		IDataResultCaller caller = TRSResultCallerFactory.getTRSResultCaller("3");
		caller.setTrsLicenseCode("proxy-test");
		caller.setPollByProtocol4OutLine(true);
		List<Features> page = caller.outLineQuicklyByProxy("", "DATA_ALL", "2026-03-05", "2026-03-06", "", "", "", "",
				"", "", "", "1", "", 2, 0, "", "1", "", "");
		assertTrue(page.size() >= 1 && page.size() <= 2);
		File info = new File(new File(Config.SAVE_PATH, "proxy-test"), "info.xml");
		for (int i = 0; i < 100 && !caller.searchIsFinished() && !info.exists(); i++)
			Thread.sleep(50);
		page = caller.outLineQuicklyByProxy("", "DATA_ALL", "2026-03-05", "2026-03-06", "", "", "", "", "", "", "", "1",
				"", 4, 2, "", "1", "", "");
		assertEquals(2, page.size());
		assertTrue(caller.searchIsFinished());
		assertEquals(100, caller.getSelectPercent());
		assertEquals(5, caller.getTotalRecords());
		assertTrue(new File(new File(Config.SAVE_PATH, "proxy-test"), "3.xml").exists());
		int http = 0;
		for (ClassFeatures c : caller.getPollResult4OutLine())
			if ("DATA_HTTP".equals(c.getProtoType()))
				http = c.getCount();
		assertEquals(3, http);
		assertEquals(3, caller.getOutLine4PollByProtocol("DATA_HTTP", "", 0, 10).size());
		assertEquals(2, caller.getOutLine4PollByProtocol("DATA_HTTP", "8", 0, 10).size());
	}

	@Test(expected = RuntimeException.class)
	public void pollSaveFailureReachesTheCaller() throws Exception {
		File notADir = File.createTempFile("poll", ".txt");
		notADir.deleteOnExit();
		new SaveFeaturesByPoll(notADir.getPath(), "HTTP", 2, "UTF-8", new String[] { "md5" }).saveOneData(new Features());
	}

	@Test
	public void keywordSearchMarksTheHits() throws Exception {
		IDataResultCaller caller = TRSResultCallerFactory.getTRSResultCaller("3");
		caller.setTrsLicenseCode("proxy-keyword");
		caller.outLineQuicklyByProxy("民族团结", "DATA_ALL", "2026-03-05", "2026-03-06", "", "", "", "", "", "", "", "1",
				"", 10, 0, "", "1", "", "");
		File info = new File(new File(Config.SAVE_PATH, "proxy-keyword"), "info.xml");
		for (int i = 0; i < 100 && !info.exists(); i++)
			Thread.sleep(50);
		List<Features> page = caller.outLineQuicklyByProxy("民族团结", "DATA_ALL", "2026-03-05", "2026-03-06", "", "", "",
				"", "", "", "", "1", "", 10, 0, "", "1", "", "");
		assertEquals(2, page.size());
		for (Features f : page)
			assertTrue(f.getHitfield(), f.getHitfield().indexOf("<font color=red>民族团结</font>") != -1);
	}
}
