package com.calbedor.webra.beans;

import static org.junit.Assert.assertEquals;

import com.calbedor.TestData;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A hot-search job counts the words searched on the configured engines per period.
 */
public class SearchHotspotThreadTest {
	@BeforeClass
	public static void data() throws Exception {
		TestData.load();
	}

	@Test
	public void searchWordsAreRankedInTotalAndPerPeriod() throws Exception {
		SearchHotspot hotspot = new SearchHotspot();
		assertEquals(0, hotspot.searchHotspot("h1", "", "2026030510", "2026030511", 1, 10, "3", "1", 1));
		new SearchHotspotThread("h1", "", "2026030510", "2026030511", 1, 10, "3", "1").run();
		assertEquals(0, hotspot.getState("h1"));
		Element all = new SAXBuilder().build(new File(hotspot.getResultPath("h1", 1))).getRootElement();
		List<Element> spots = all.getChildren("hotspot");
		assertEquals(1, spots.size());
		assertEquals("天气预报", spots.get(0).getChildText("word"));
		assertEquals("2", spots.get(0).getChild("count").getChildText("total"));
		List<Element> sections = spots.get(0).getChild("count").getChildren("subsection");
		assertEquals("0", sections.get(0).getChildText("amount"));
		assertEquals("2", sections.get(1).getChildText("amount"));
		Document time = new SAXBuilder().build(new File(hotspot.getResultPath("h1", 2)));
		assertEquals(2, time.getRootElement().getChildren("subsection").size());
	}

	@Test
	public void wordsOfTheExcludeListAreNotRanked() throws Exception {
		SearchHotspot hotspot = new SearchHotspot();
		File list = new File(SearchHotspot.EXCLUDE_SEARCHWORD_PATH, "words.txt");
		FileUtils.writeStringToFile(list, "天气预报\n", "UTF-8");
		Thread reader = new GetExcludeSearchWord();
		reader.start();
		try {
			for (int i = 0; i < 100 && !SearchHotspot.EXCLUDE_SEARCHWORD.containsKey("天气预报"); i++)
				Thread.sleep(50);
			assertEquals(0, hotspot.searchHotspot("h2", "", "2026030510", "2026030511", 1, 10, "3", "1", 1));
			new SearchHotspotThread("h2", "", "2026030510", "2026030511", 1, 10, "3", "1").run();
			assertEquals(0, hotspot.getState("h2"));
			Element all = new SAXBuilder().build(new File(hotspot.getResultPath("h2", 1))).getRootElement();
			assertEquals(0, all.getChildren("hotspot").size());
		} finally {
			reader.interrupt();
			list.delete();
			SearchHotspot.EXCLUDE_SEARCHWORD = new Hashtable<String, String>();
		}
	}
}
