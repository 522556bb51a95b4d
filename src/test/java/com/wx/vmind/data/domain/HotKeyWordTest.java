package com.wx.vmind.data.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The hot-spot engine's yyyyMMddHH times and the rising flag.
 */
public class HotKeyWordTest {

	@Test
	public void engineTimesBecomeTimestampStrings() {
		HotKeyWord word = new HotKeyWord();
		word.setBeginTime("2011091008");
		word.setEndTime("20110910235959");
		assertEquals("2011-09-10 08:00:00", word.getBeginTimeStr());
		assertEquals("2011-09-10 23:59:59", word.getEndTimeStr());
		assertNull(new HotKeyWord().getBeginTimeStr());
	}

	@Test
	public void childrenAreKeptInOrder() {
		HotKeyWord word = new HotKeyWord();
		HotKeyWord a = new HotKeyWord();
		HotKeyWord b = new HotKeyWord();
		word.addChild(a);
		word.addChild(b);
		assertEquals(2, word.getTimeHot().size());
		assertTrue(word.getTimeHot().get(0) == a);
	}

	@Test
	public void upIsOne() {
		HotKeyWord word = new HotKeyWord();
		assertFalse(word.isUp());
		word.setUp(1);
		assertTrue(word.isUp());
	}
}
