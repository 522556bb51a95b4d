package com.wx.dbm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The dbm config reader on the webapp's own file and on a file with disabled and unsorted resources.
 */
public class DbmConfigTest {

	@Test
	public void readsWebappConfig() throws Exception {
		DbmConfig config = new DbmConfig("src/main/webapp/WEB-INF/config/dataSource-config.xml");
		assertEquals("com.wx.dbm.driver.mysql.MySqlDbDriver", config.getDbDriver());
		assertEquals(60, config.getTimeout());
		assertEquals(900, config.getProperty("DbmProcessor.maxSaveTime", 0));
		assertTrue(config.isEnabledOfKiller());
		assertFalse(config.isEnabledOfStatsql());
		assertEquals(20, config.getThreadPool().getMaxSize());
		DbResource db = config.getDbResource(1);
		assertEquals("vmind", db.getResourceName());
		assertTrue(db.isSpringDBCPConnect());
		assertEquals("127.0.0.1", db.getDbIp());
		assertTrue(config.isSingleDb());
		assertEquals("ServerHost", config.getTrsServers()[0].getName());
		assertEquals("127.0.0.1", config.getTrsServers()[0].getHost());
	}

	@Test
	public void writtenConfigReadsBack() throws Exception {
		File file = File.createTempFile("dbm-config", ".xml");
		file.deleteOnExit();
		new DbmConfig("src/main/webapp/WEB-INF/config/dataSource-config.xml").writeConfig(file.getPath());
		DbmConfig config = new DbmConfig(file.getPath());
		assertEquals(900, config.getProperty("DbmProcessor.maxSaveTime", 0));
		assertTrue(config.isEnabledOfKiller());
		assertEquals(60, config.getDetectIntervalOfKiller());
		assertEquals(300, config.getStoredbTimeoutOfStatsql());
		assertTrue(config.getDbResource(1).isSpringDBCPConnect());
		assertEquals(5, config.getTrsServers().length);
		assertEquals("CLUSTERING_CKM", config.getTrsServers()[4].getName());
	}

	@Test
	public void keepsEnabledResourcesSortedById() throws Exception {
		String file = "src/test/resources/com/wx/dbm/two-db-config.xml";
		DbmConfig config = new DbmConfig(file);
		assertEquals(2, config.getDbResources().length);
		assertEquals(1, config.getDbResources()[0].getDbId());
		assertEquals("second", config.getDbResource(2).getDescription());
		assertNull(config.getDbResource(3));
		assertFalse(config.isSingleDb());
		assertTrue(config.isSingleDb(new int[] { 2, 3 }));
		assertEquals(1, config.getDbResources(new int[] { 3, 1 }).length);

		DbmConfig all = new DbmConfig(file, true);
		assertEquals(3, all.getDbResources().length);
		assertFalse(all.getDbResource(3).getEnable());
		assertTrue(all.getDbResource(3).getJdbcConnect());
	}
}
