package com.wx.vmind.tasks.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.tasks.domain.stat.StatTaskResultQueryParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * 统计任务结果: 拼入 SQL 的名字只能是标识符, 结果按统计列分组分页, 列头按统计方式格式化
 */
public class StatTaskDaoImplTest {

	@Test
	public void namesMustBeIdentifiers() throws Exception {
		assertEquals("IP_PHONE_ACCOUNT", StatTaskDaoImpl.checkName(" IP_PHONE_ACCOUNT "));
		for (String bad : new String[] { "a b", "x;drop table t", "1a", "", null }) {
			try {
				StatTaskDaoImpl.checkName(bad);
				fail(bad);
			} catch (DaoException e) {
				// expected
			}
		}
	}

	private static HashMap<String, Object> row(String item) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("IP_PHONE_ACCOUNT", item);
		return m;
	}

	@Test
	public void pagesCountGroupsOfEqualItems() {
		List<HashMap> rows = new ArrayList<HashMap>();
		for (String s : new String[] { "a", "a", "b", "c", "c", "c", "d" })
			rows.add(row(s));
		Page page = new Page();
		page.setPage(2);
		page.setPageSize(2);
		List<HashMap> out = StatTaskDaoImpl.pageByGroup(rows, new String[] { "IP_PHONE_ACCOUNT" }, page);
		assertEquals(4, page.getRowCount());
		assertEquals(4, out.size());
		assertEquals("c", out.get(0).get("IP_PHONE_ACCOUNT"));
		assertEquals("d", out.get(3).get("IP_PHONE_ACCOUNT"));
	}

	@Test
	public void columnDatesFollowTheQueryMode() throws Exception {
		StatTaskResultQueryParam p = new StatTaskResultQueryParam();
		java.util.Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-12 10:20:30");
		p.setQueryMode(1);
		assertEquals("2026-12-12", p.formatDate(d));
		p.setQueryMode(3);
		assertEquals("2026-12", p.formatDate(d));
		p.setQueryMode(0);
		assertEquals("2026-12-12 10:20:30", p.formatDate(d));
		assertEquals("", p.formatDate(null));
	}
}
