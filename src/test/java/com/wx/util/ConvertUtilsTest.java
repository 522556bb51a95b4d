package com.wx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.junit.Test;

import com.wx.vmind.common.ConvertUtilsEx;

public class ConvertUtilsTest {

	@Test
	public void numbers() {
		assertEquals(42, ConvertUtils.toInt(" 42 "));
		assertEquals(3, ConvertUtils.toInt(new BigDecimal("3.7")));
		assertEquals(-1, ConvertUtils.toInt("x"));
		assertEquals(-1, ConvertUtils.toInt(null));
		assertEquals(0, ConvertUtils.toInt(null, 0));
		// check boxes: the checked flags or-ed, none checked is -1
		assertEquals(6, ConvertUtils.toInt(new String[] { "2", "4" }));
		assertEquals(-1, ConvertUtils.toInt((String[]) null));
		assertEquals(7L, ConvertUtils.toLong(7));
		assertEquals(2.5, ConvertUtils.toDouble("2.5"), 0);
		assertEquals(new BigDecimal("12"), ConvertUtils.toBigDecimal("12"));
		assertTrue(ConvertUtils.toBoolean("TRUE"));
		assertTrue(ConvertUtils.toBoolean("1"));
		assertFalse(ConvertUtils.toBoolean(null));
	}

	@Test
	public void datesAndStrings() {
		Timestamp t = ConvertUtils.toTimestamp("2024-01-02 03:04:05");
		assertEquals("2024-01-02 03:04:05", ConvertUtils.toString(t));
		assertEquals("2024-01-02", ConvertUtils.toString(ConvertUtils.toDate("2024/01/02"), "yyyy-MM-dd"));
		assertNull(ConvertUtils.toDate(""));
		assertEquals("", ConvertUtils.toString(null));
		assertEquals("60", ConvertUtils.toString(60));
		assertEquals("a&lt;b&gt;<br>", ConvertUtils.toHtmlFormat("a<b>\n"));
		assertEquals("it\\'s", ConvertUtils.toJsFormat("it's"));
		assertEquals("\u4e2d", ConvertUtils.convertCharset(ConvertUtils.convertCharset("\u4e2d", "UTF-8", "ISO8859-1"), "ISO8859-1", "UTF-8"));
	}

	@Test
	public void arrays() {
		assertArrayEquals(new int[] { 1, 2, 3 }, ConvertUtils.toIntArr("1,2,,3", ","));
		assertArrayEquals(new int[] { 4, 5 }, ConvertUtils.toIntArr(new String[] { "4", "5" }));
		assertArrayEquals(new long[] { 6L }, ConvertUtils.toLongArr(new String[] { "6" }));
		assertArrayEquals(new String[] { "a", "b" }, ConvertUtils.toStrArr("a, b,", ","));
		assertArrayEquals(new String[] { "b", "a" }, ConvertUtils.toDistinctArr(new String[] { "b", "a", "b" }));
	}

	@Test
	public void distinctOfEmptyObjectArrayIsEmpty() {
		assertArrayEquals(new Object[0], ConvertUtilsEx.toDistinctArr(new Object[0]));
	}
}
