package com.calbedor.webra.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.SearchTestSupport;
import com.calbedor.TestData;
import com.calbedor.webra.beans.KeySearchDTO;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSResultSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The expressions TRSSearchHelper builds from the search conditions, run on the full-text store.
 */
public class TRSSearchHelperTest {
	private static final String ALL = "TCF03_05,ECF03_05,HCF03_06";

	@BeforeClass
	public static void data() throws Exception {
		TestData.load();
	}

	private static List<String> find(KeySearchDTO dto) throws Exception {
		TRSConnection conn = new TRSConnection();
		conn.connect(SearchTestSupport.HOST, TestData.PORT, "system", "manager");
		try {
			TRSResultSet rs = conn.executeSelect(ALL, TRSSearchHelper.keySearchWord(dto), "", "", "", 1, 115, false);
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < rs.getRecordCount(); i++)
				if (rs.moveTo(0, i))
					ids.add(rs.getString("dataid").substring(12));
			Collections.sort(ids);
			return ids;
		} finally {
			conn.close();
		}
	}

	private static KeySearchDTO dto(String keyword) {
		KeySearchDTO dto = new KeySearchDTO();
		dto.setFilter_keyWord(keyword);
		return dto;
	}

	@Test
	public void keywordsMatchContentAndAttachmentNamesAllWordsRequired() throws Exception {
		assertEquals(list("1", "5"), find(dto("民族团结")));
		assertEquals(list("3"), find(dto("hello meeting")));
		assertEquals(list("1"), find(dto("C++")));
		assertEquals(list("1"), find(dto("(C++)")));
		KeySearchDTO subject = dto("meeting");
		subject.setKeyArea(new String[] { "subject" });
		assertEquals(list("3"), find(subject));
		assertEquals(list(), find(dto("absent")));
	}

	@Test
	public void protocolsDaysAndFieldsNarrowTheSearch() throws Exception {
		KeySearchDTO d = dto("");
		d.setPrototype("DATA_SMTP;DATA_WEBBBS");
		assertEquals(list("3", "5"), find(d));
		d.setPrototype("DATA_ALL");
		d.setDc1("2026-03-06");
		d.setDc2("2026-03-06");
		assertEquals(list("5"), find(d));
		d.setDc1("2026.03.05");
		d.setDc2("2026.03.05");
		assertEquals(list("1", "2", "3", "4"), find(d));
		d.setSrcip("10.0.0.1");
		assertEquals(list("1", "3"), find(d));
		d.setNet_account("example");
		assertEquals(list("1"), find(d));
		d.setExactSearchPhoneAndNetAccount(true);
		assertEquals(list(), find(d));
		d.setNet_account("bob");
		assertEquals(list("3"), find(d));
	}

	@Test
	public void secondSearchKeepsThePreviousCondition() throws Exception {
		KeySearchDTO d = dto("hello");
		assertEquals(list("1", "3"), find(d));
		d.setPreCondition(TRSSearchHelper.keySearchWord(dto("发展")));
		assertEquals(list("1", "3"), find(d));
		d.setSecond("1");
		assertEquals(list("1"), find(d));
	}

	@Test
	public void namesAndFieldLists() {
		assertEquals("03", TRSSearchHelper.getSpecificMonth(3));
		assertEquals("12", TRSSearchHelper.getSpecificMonth(12));
		assertTrue(java.util.Arrays.asList(TRSSearchHelper.getProtocolFileds("ECF03_05", new String[] { "dataid" })).contains("senddate"));
		assertArrayEquals(new String[] { "dataid", "hitfield" }, TRSSearchHelper.getProtocolFileds("TCF03_05", new String[] { "dataid", "hitfield" }));
		assertEquals("it\\'s", TRSSearchHelper.dealDictWord(" it's "));
	}

	private static List<String> list(String... ids) {
		List<String> l = new ArrayList<String>();
		for (String id : ids)
			l.add(id);
		return l;
	}
}
