package com.wx.dbm.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.dbm.CoreTestSupport;
import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.param.FunctionType;
import com.wx.dbm.param.GroupBy;
import com.wx.dbm.param.OrderBy;
import com.wx.dbm.param.PageParam;
import com.wx.dbm.param.PageType;
import com.wx.dbm.param.SortType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One query on two db-ids (the same MariaDB twice): rows are merged, then ordered, grouped and
 * paged in memory by MultiDbm.
 */
public class MultiDbmTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
		Statement s = c.createStatement();
		s.execute("drop table if exists core_test_multi");
		s.execute("create table core_test_multi (name varchar2(10), qty number(10))");
		s.execute("insert into core_test_multi values ('a', 1), ('b', 2), ('c', 3)");
		c.close();
		CoreTestSupport.initDbm("src/test/resources/com/wx/dbm/two-db-config.xml");
	}

	@SuppressWarnings("rawtypes")
	private List<HashMap> query(PageParam page, GroupBy[] groupBy, OrderBy... orderBy) throws Exception {
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		param.setBeanClass(HashMap.class);
		param.setDbIds(1, 2);
		param.setSql("select name, qty from core_test_multi");
		param.setOrderByColumns(orderBy);
		param.setGroupByColumns(groupBy);
		param.setPageParam(page);
		Dbm dbm = DbmFactory.getDbm();
		try {
			assertTrue(dbm instanceof MultiDbm);
			return dbm.executeQuery(param);
		} finally {
			dbm.close();
		}
	}

	@Test
	@SuppressWarnings("rawtypes")
	public void mergeOrderGroupAndPage() throws Exception {
		// both databases answer: 6 rows, ordered by QTY desc, first page of 4
		List<HashMap> rows = query(PageParam.valueOf(PageType.CURRENT, 4), null, OrderBy.valueOf("QTY", SortType.DESC));
		assertEquals(4, rows.size());
		assertEquals("c", rows.get(0).get("NAME"));
		assertEquals("c", rows.get(1).get("NAME"));
		assertEquals("b", rows.get(2).get("NAME"));

		// FIRST/PRIOR take the tail of the ordered list (CURRENT/NEXT/LAST its head)
		rows = query(PageParam.valueOf(PageType.PRIOR, 2), null, OrderBy.valueOf("QTY", SortType.DESC));
		assertEquals("a", rows.get(0).get("NAME"));
		assertEquals("a", rows.get(1).get("NAME"));

		// rows with the same NAME are merged, QTY summed over the two databases (names as Oracle: upper case)
		rows = query(null, new GroupBy[] { GroupBy.valueOf("qty", FunctionType.SUM) }, OrderBy.valueOf("name"));
		assertEquals(3, rows.size());
		assertEquals("a", rows.get(0).get("NAME"));
		assertEquals(2, ((Number) rows.get(0).get("QTY")).intValue());
		assertEquals(6, ((Number) rows.get(2).get("QTY")).intValue());

		// page size 1: the first non-empty answer only
		rows = query(PageParam.valueOf(PageType.FIRST, 1), null);
		assertEquals(3, rows.size());
	}

	/** Manual commit set after a query has opened the connection: a rollback undoes the update. */
	@Test
	@SuppressWarnings("rawtypes")
	public void rollbackAfterSwitchingAnOpenConnectionToManualCommit() throws Exception {
		DbmQueryParam<HashMap> query = new DbmQueryParam<HashMap>();
		query.setBeanClass(HashMap.class);
		query.setDbIds(1);
		query.setSql("select name, qty from core_test_multi");
		DbmUpdateParam update = new DbmUpdateParam();
		update.setDbIds(1);
		update.setSql("update core_test_multi set qty = qty + 10 where name = ?");
		update.setSqlParamValues("a");
		Dbm dbm = DbmFactory.getDbm();
		try {
			assertEquals(3, dbm.executeQuery(query).size());
			dbm.setAutoCommit(false);
			dbm.executeUpdate(update);
			dbm.rollback();
			dbm.setAutoCommit(true);
		} finally {
			dbm.close();
		}
		Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
		ResultSet rs = c.createStatement().executeQuery("select qty from core_test_multi where name = 'a'");
		rs.next();
		assertEquals(1, rs.getInt(1));
		c.close();
	}
}
