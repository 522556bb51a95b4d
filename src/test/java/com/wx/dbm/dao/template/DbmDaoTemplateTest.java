package com.wx.dbm.dao.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wx.common.domain.BaseEntity;
import com.wx.dbm.CoreTestSupport;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.param.CallableOutParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DbmDaoTemplate through DbmFactory on the MariaDB stand-in, wired as the webapp is
 * (WEB-INF/spring/core.xml and WEB-INF/config/dataSource-config.xml).
 */
public class DbmDaoTemplateTest {
	private static final int[] DB = { 1 };
	private static ItemDao dao = new ItemDao();

	public static class ItemDao extends DbmDaoTemplate {
		public <T> T callDao(T callback, Object... params) {
			return callback;
		}

		public void saveTwiceThenFail(String name) throws Exception {
			saveOne(name);
			executeTransaction("saveOne", name);
			throw new SQLException("failed after both rows");
		}

		public void saveOne(String name) throws Exception {
			CoreTestItem item = new CoreTestItem();
			item.setItemName(name);
			createEntity(DB, item);
		}
	}

	public static class CoreTestItem extends BaseEntity {
		private long itemId;
		private String itemName;
		private int qty;

		public static String getTableName() {
			return "core_test_item";
		}

		public static String getPrimaryName() {
			return "itemId";
		}

		public static String getSequenceName() {
			return "seq_core_test_item";
		}

		public long getItemId() {
			return itemId;
		}

		public void setItemId(long itemId) {
			this.itemId = itemId;
			addProperty("itemId");
		}

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
			addProperty("itemName");
		}

		public int getQty() {
			return qty;
		}

		public void setQty(int qty) {
			this.qty = qty;
			addProperty("qty");
		}
	}

	/** The same table with a key the user gives: its sequence name is "", as in AlarmFrequencySetting. */
	public static class CoreTestCodeItem extends CoreTestItem {
		public static String getSequenceName() {
			return "";
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
		Statement s = c.createStatement();
		s.execute("drop table if exists core_test_item");
		s.execute("create or replace sequence seq_core_test_item");
		s.execute("create table core_test_item (itemId number(19) default nextval(seq_core_test_item) primary key,"
				+ " itemName varchar2(50), qty number(10), `interval` number(10), `require` number(10))");
		s.execute("create or replace package core_test_pkg as procedure list_items(p_name varchar2);"
				+ " procedure count_items(p_name varchar2, p_count out number); end;");
		s.execute("create or replace package body core_test_pkg as"
				+ " procedure list_items(p_name varchar2) as begin"
				+ " select itemId, itemName, qty from core_test_item where itemName like p_name order by itemId; end;"
				+ " procedure count_items(p_name varchar2, p_count out number) as begin"
				+ " select count(*) into p_count from core_test_item where itemName like p_name; end; end;");
		c.close();
		CoreTestSupport.initDbm("src/main/webapp/WEB-INF/config/dataSource-config.xml");
	}

	@Test
	public void createPageAndCallProcedures() throws Exception {
		long firstId = 0;
		for (int i = 1; i <= 5; i++) {
			CoreTestItem item = new CoreTestItem();
			item.setItemName("item" + i);
			item.setQty(i * 10);
			dao.createEntity(DB, item);
			assertTrue("generated key", item.getItemId() > 0);
			if (i == 1) {
				firstId = item.getItemId();
			} else {
				assertEquals(firstId + i - 1, item.getItemId());
			}
		}
		CoreTestItem key = new CoreTestItem();
		key.setItemId(firstId + 2);
		CoreTestItem read = dao.getEntity(DB, key);
		assertEquals("item3", read.getItemName());
		assertEquals(30, read.getQty());

		assertEquals(5, dao.getCount(DB, "select count(*) count from core_test_item"));
		List<CoreTestItem> page = dao.getEntityList(DB, CoreTestItem.class, "core_test_item", "itemId", 2, 2, 5,
				"select * from core_test_item order by itemId");
		assertEquals(2, page.size());
		assertEquals("item3", page.get(0).getItemName());
		assertEquals("item4", page.get(1).getItemName());

		List<CoreTestItem> rows = dao.executeProcQuery(DB, CoreTestItem.class, "core_test_pkg.list_items", "item%");
		assertEquals(5, rows.size());
		assertEquals(firstId, rows.get(0).getItemId());
		assertEquals(50, rows.get(4).getQty());

		CallableOutParam out = CallableOutParam.valueOf(Types.NUMERIC);
		dao.executeProcUpdate(DB, "core_test_pkg.count_items", "item%", out);
		assertEquals(5, ((Number) out.getOutValue(1)).intValue());
	}

	/**
	 * The MySQL dialect takes Oracle's delete forms, trigger switches and split comparisons, binds "" as NULL and gives whole numbers
	 * as NUMBER (BigDecimal).
	 */
	@Test
	public void oracleDeleteFormsAndNumbers() throws Exception {
		for (int i = 0; i < 3; i++) {
			CoreTestItem item = new CoreTestItem();
			item.setItemName("del" + i);
			dao.createEntity(DB, item);
		}
		assertTrue(dao.executeUpdate(DB, "delete core_test_item where itemName = ?", "del0"));
		assertTrue(dao.executeUpdate(DB, "delete from core_test_item t where t.itemName = ?", "del1"));
		dao.executeUpdate(DB, "alter table core_test_item disable all triggers");
		assertTrue(dao.executeUpdate(DB, "update core_test_item set itemName = ? where itemName = ?", "", "del2"));
		assertEquals(1, dao.getCount(DB, "select count(*) count from core_test_item where itemName is null and nvl(qty, 0) < = 0"));
		com.wx.dbm.param.DbmQueryParam<java.util.HashMap> query = new com.wx.dbm.param.DbmQueryParam<java.util.HashMap>();
		query.setBeanClass(java.util.HashMap.class);
		query.setDbIds(DB);
		query.setSql("select count(*) cnt from core_test_item where itemName is null");
		com.wx.dbm.Dbm dbm = com.wx.dbm.DbmFactory.getDbm();
		try {
			assertEquals(new java.math.BigDecimal(1), dbm.executeQuery(query).get(0).get("CNT"));
		} finally {
			dbm.close();
		}
	}
	/**
	 * The MySQL dialect turns (+) outer joins, nested and several per level as in DbmScoutGroupDaoImpl, into left joins,
	 * quotes the reserved column names interval and require, splits a number from the keyword after it and reads the
	 * literal '' as NULL; other literals stay as written.
	 */
	@Test
	public void oracleOuterJoinsAndSpellings() throws Exception {
		for (int i = 1; i <= 3; i++) {
			CoreTestItem item = new CoreTestItem();
			item.setItemName("j" + i);
			item.setQty(i);
			dao.createEntity(DB, item);
		}
		try {
			List<CoreTestItem> rows = dao.executeQuery(DB, CoreTestItem.class, "select c.itemName || '>' || c.nextName || '<' || t.itemName itemName"
					+ " from (select a.itemName, a.qty, b.itemName nextName from core_test_item a, core_test_item b"
					+ " where a.qty + 1 = b.qty(+) and b.itemName(+) like 'j%' and a.itemName like 'j%') c, core_test_item t"
					+ " where c.qty - 1 = t.qty(+) and t.itemName(+) like 'j%' order by c.qty");
			assertEquals("j1>j2<", rows.get(0).getItemName());
			assertEquals("j2>j3<j1", rows.get(1).getItemName());
			assertEquals("j3><j2", rows.get(2).getItemName());
			assertTrue(dao.executeUpdate(DB, "update core_test_item set interval = qty, require = qty * 10, itemName = '' where qty = 2"));
			assertEquals(1, dao.getCount(DB, "select count(*) count from core_test_item where interval + require = 22and itemName is null"
					+ " and '10order interval (+)' = '10' || 'order inter' || 'val (' || '+)'"));
		} finally {
			dao.executeUpdate(DB, "delete core_test_item where qty < 4");
		}
	}

	/** A transaction run inside another one is committed with it: a failure after both inserts leaves neither row. */
	@Test
	public void nestedTransactionRollsBackWithTheOuterOne() throws Exception {
		try {
			dao.executeTransaction("saveTwiceThenFail", "nested");
			fail("the outer transaction fails");
		} catch (DaoException expected) {
		}
		assertEquals(0, dao.getCount(DB, "select count(*) count from core_test_item where itemName = ?", "nested"));
	}

	@Test
	public void givenKeyIsInsertedWhenTheSequenceNameIsEmpty() throws Exception {
		CoreTestCodeItem item = new CoreTestCodeItem();
		item.setItemId(900001);
		item.setItemName("code");
		try {
			dao.createEntity(DB, item);
			assertEquals(1, dao.getCount(DB, "select count(*) count from core_test_item where itemId = ? and itemName = ?",
					900001, "code"));
		} finally {
			dao.executeUpdate(DB, "delete core_test_item where itemName = ?", "code");
		}
	}
}
