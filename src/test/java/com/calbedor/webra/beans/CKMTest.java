package com.calbedor.webra.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.SearchTestSupport;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.wx.dbm.DbmFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Keywords, abstracts, theme digests and category models through the project's CKM helpers.
 */
public class CKMTest {
	private static final String TEXT = "The river flood reached the city. The river rose for three days and the flood "
			+ "closed the bridge. Officials said the flood water will fall next week. Schools stay open. "
			+ "The market sold fish as usual while the river kept rising along the old bridge.";

	@BeforeClass
	public static void init() throws Exception {
		SearchTestSupport.init();
	}

	@Test
	public void keywordsAbstractAndDigestComeFromTheText() throws Exception {
		List<String> words = Arrays.asList(new CKMCaller().getKeywordBySource(TEXT));
		assertEquals("river", words.get(0));
		assertTrue(words.contains("flood"));
		String abs = CKMCaller.getAbstract(TEXT);
		assertTrue(abs.length() > 0 && abs.length() < TEXT.length());
		assertTrue(abs.indexOf("river") != -1);
		assertEquals("short text", CKMCaller.getAbstract("short text"));
		assertEquals(CKMCaller.getDigest(TEXT), CKMCaller.getDigest(TEXT + " The river flood."));
		assertFalse(CKMCaller.getDigest(TEXT).equals(CKMCaller.getDigest("A quiet market day with fish and bread for everyone.")));
		assertEquals("0", CKMCaller.getDigest(""));
	}

	@Test
	public void categoryModelIsUploadedAndReadBack() throws Exception {
		File model = new File(SearchTestSupport.DIR, "model.xml");
		FileOutputStream out = new FileOutputStream(model);
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><model><class name=\"news\"><subclass><class name=\"sport\"/></subclass></class></model>".getBytes("UTF-8"));
		out.close();
		CKMServer server = new CKMServer(TRSPropertyConfiger.getProperty("CkmHost"), "admin", "admin");
		CKMModelMaintain maintain = new CKMModelMaintain();
		// the model the server comes with, until one is uploaded
		assertTrue(maintain.getCKMModelInfo("trs", 1, server).indexOf("<class name=\"\u6c11\u65cf\" tag=\"11\"/>") != -1);
		assertEquals(1, maintain.uploadModel("trs", 1, model.getPath(), server));
		assertEquals(0, maintain.uploadModel("trs", 7, model.getPath(), server));
		assertTrue(maintain.getCKMModelInfo("trs", 1, server).indexOf("<class name=\"sport\"/>") != -1);
		// the category list takes the CKM host from the text servers of the dbm config
		DbmFactory.init("src/main/webapp/WEB-INF/config/dataSource-config.xml");
		assertEquals("[news, sport]", CategoryInfo.getCats().toString());
	}
}
