package com.calbedor.webra.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calbedor.SearchTestSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dictionary upkeep on the full-text store (synonyms, antonyms, stop words) and the pinyin
 * dictionary on the CKM stand-in.
 */
public class DictionaryTest {
	@BeforeClass
	public static void init() throws Exception {
		SearchTestSupport.init();
	}

	@Test
	public void synonymsAreInsertedFoundListedAndDeleted() throws Exception {
		TRSDictMaintain dict = new TRSDictMaintain();
		assertTrue(dict.insertSynonymyDict("电脑;计算机"));
		assertTrue(dict.insertSynonymyDict("手机;移动电话"));
		assertEquals("电脑;计算机", dict.searchSynonymyDict("计算机"));
		try {
			dict.insertSynonymyDict("电脑;计算机");
			fail("duplicate accepted");
		} catch (DictMaintainException e) {
		}
		DictResultCaller caller = new DictResultCaller();
		List<String> page = caller.listSynonymyDict("", 1, 2);
		assertEquals(2, caller.getTotalRecords());
		assertEquals(2, caller.getTotalPages());
		assertEquals("[手机;移动电话]", page.toString());
		assertEquals("[电脑;计算机]", caller.listSynonymyDict("计", 10, 0).toString());
		assertTrue(dict.deleteSynonymyDict("电脑"));
		assertEquals("", dict.searchSynonymyDict("计算机"));
	}

	@Test
	public void antonymsAndStopWords() throws Exception {
		TRSDictMaintain dict = new TRSDictMaintain();
		assertTrue(dict.insertAntonymDict("愤怒;平静"));
		assertEquals("愤怒;平静", dict.searchAntonymDict("平静"));
		assertEquals("[愤怒;平静]", new DictResultCaller().listAntonymDict("愤怒", 100, 0).toString());
		assertTrue(dict.insertStopDict("the"));
		assertTrue(dict.insertStopDict("then"));
		assertEquals("the", dict.searchStopDict("the"));
		DictResultCaller caller = new DictResultCaller();
		assertEquals("[the, then]", caller.listStopDict("th", 100, 0).toString());
		assertTrue(dict.deleteStopDict("the"));
		assertEquals("", dict.searchStopDict("the"));
	}

	@Test
	public void pinyinWordsArePagedAndSearchedBySound() throws Exception {
		PYDictMaintain py = new PYDictMaintain();
		assertTrue(py.pyInsertWord("北京"));
		assertTrue(py.pyInsertWord("背景"));
		try {
			py.pyInsertWord("abc");
			fail("not Chinese accepted");
		} catch (DictMaintainException e) {
		}
		assertEquals(2, py.getTotalPage(1));
		assertArrayEquals(new String[] { "北京", "bei jing" }, py.pySearch("北京"));
		assertArrayEquals(new String[] { "北京", "背景" }, py.pySearch("beijing"));
		assertEquals(0, py.pySearch("shanghai").length);
		assertTrue(py.pyDeleteWord("背景"));
		assertEquals(1, py.pageWords(10, 1).size());
	}
}
