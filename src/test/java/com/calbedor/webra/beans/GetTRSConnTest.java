package com.calbedor.webra.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.SearchTestSupport;
import com.calbedor.webra.datasource.TRSConnectionWrapper;
import com.eprobiti.trs.TRSConnection;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Choosing the active server of a queue and switching to the next one when it fails.
 */
public class GetTRSConnTest {
	@BeforeClass
	public static void init() throws Exception {
		SearchTestSupport.init();
	}

	@Test
	public void queueSwitchesToTheNextServerWhenTheActiveOneIsDown() throws Exception {
		assertEquals("8888", GetTRSConn.getServerInfo("3").getServerPort());
		// the probes start with the class, and the active server may be the first to answer: with the second
		// server down, the first one becomes active
		File second = new File(System.getProperty("trs.store.dir"), SearchTestSupport.HOST + "_8892/down");
		second.getParentFile().mkdirs();
		second.createNewFile();
		try {
			for (int i = 0; i < 100 && !"0".equals(GetTRSConn.getServerInfo("1").getThisServerNo()); i++)
				Thread.sleep(100);
		} finally {
			second.delete();
		}
		assertEquals("0", GetTRSConn.getServerInfo("1").getThisServerNo());
		File down = new File(System.getProperty("trs.store.dir"), SearchTestSupport.HOST + "_8889/down");
		down.createNewFile();
		try {
			for (int i = 0; i < 100 && !"1".equals(GetTRSConn.getServerInfo("1").getThisServerNo()); i++)
				Thread.sleep(100);
			assertEquals("8892", GetTRSConn.getServerInfo("1").getServerPort());
			TRSConnection conn = new TRSConnectionWrapper().getTRSConnection("1", "");
			assertNotNull(conn);
			assertTrue(conn.isValid());
			conn.close();
		} finally {
			down.delete();
		}
	}

	@Test
	public void ipAddresses() {
		assertTrue(GetTRSConn.isIPAddress("127.0.0.1"));
		assertFalse(GetTRSConn.isIPAddress("256.0.0.1"));
		assertFalse(GetTRSConn.isIPAddress("localhost"));
		assertFalse(GetTRSConn.isIPAddress(null));
	}
}
