package com.wx.vmind.data.business;

import static org.junit.Assert.assertEquals;

import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.domain.data.Data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The paging keys kept between pages and the in-memory sort of a page.
 */
public class DataServiceTemplateTest {

	private final DataServiceTemplate template = new DataServiceTemplate() {
		public <T> T invokeService(T t, Object... objects) {
			return null;
		}
	};

	private static Data data(long id, String time) {
		Data d = new Data();
		d.setDataId(BigDecimal.valueOf(id));
		d.setCaptureTime(Timestamp.valueOf(time));
		return d;
	}

	@Test
	public void theLastRowOfAPageIsTheNextKey() {
		List<Data> page = new ArrayList<Data>();
		page.add(data(9, "2020-01-02 10:00:00"));
		page.add(data(5, "2020-01-01 10:00:00"));
		DataQuery query = new DataQuery();
		template.setKeyValue(null, page, query);
		assertEquals(BigDecimal.valueOf(5), query.getKeyValue());
		assertEquals("2020-01-01 10:00:00.0", query.getSortFieldValue());

		DataQuery next = new DataQuery();
		template.getKeyValue(query, next);
		assertEquals(BigDecimal.valueOf(5), next.getKeyValue());
		assertEquals(query.getSortFieldValue(), next.getSortFieldValue());
	}

	@Test
	public void anEmptyPageKeepsTheKey() {
		DataQuery query = new DataQuery();
		query.setKeyValue(BigDecimal.ONE);
		template.setKeyValue(null, new ArrayList(), query);
		assertEquals(BigDecimal.ONE, query.getKeyValue());
	}

	@Test
	public void sortOnlyWhenAsked() {
		List<Data> page = new ArrayList<Data>();
		page.add(data(1, "2020-01-01 10:00:00"));
		page.add(data(3, "2020-01-03 10:00:00"));
		page.add(data(2, "2020-01-02 10:00:00"));
		DataQuery query = new DataQuery();
		query.setCacheSortName("dataId");
		template.getSortList(null, query, page);
		assertEquals(BigDecimal.valueOf(1), page.get(0).getDataId());
		query.setSortFlag(1);
		query.setAsc("false");
		template.getSortList(null, query, page);
		assertEquals(BigDecimal.valueOf(3), page.get(0).getDataId());
		query.setAsc("true");
		template.getSortList(null, query, page);
		assertEquals(BigDecimal.valueOf(1), page.get(0).getDataId());
	}
}
