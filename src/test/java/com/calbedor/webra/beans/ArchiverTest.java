package com.calbedor.webra.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.SearchTestSupport;
import com.calbedor.TestData;
import com.calbedor.webra.util.Constants;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSDataBase;
import com.eprobiti.trs.TRSDataBaseColumn;
import com.eprobiti.trs.TRSResultSet;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Archiving exports a record to a .trs file and loads it into the archive server's view, where
 * detail searches of archived data (state 2) find it.
 */
public class ArchiverTest {
	@BeforeClass
	public static void data() throws Exception {
		TestData.load();
		TRSConnection conn = new TRSConnection();
		conn.connect(SearchTestSupport.HOST, "8890", "system", "manager");
		new TRSDataBase(conn, "ECF03_05").create("");
		conn.close();
	}

	@Test
	public void archivedRecordIsFoundOnTheArchiveServer() throws Exception {
		IDataResultCaller caller = TRSResultCallerFactory.getTRSResultCaller("3");
		assertNull(caller.detail("1772668800003", "ECF03_05", "2026-03-05", "", "2"));
		ArrayList<RecordMark> marks = new ArrayList<RecordMark>();
		marks.add(new RecordMark("DATA_SMTP", "1772668800003", "2026.03.05 12:00:00"));
		Archiver archiver = new Archiver("3");
		assertTrue(archiver.loadArchive(marks));
		Features f = caller.detail("1772668800003", "ECF03_05", "2026-03-05", "", "2");
		assertEquals("2", f.getState());
		assertEquals("meeting", f.getSubject());
		assertEquals("bob@example.org", f.getSender());
	}

	/**
	 * The archive folder may sit under a folder named trs: only the file's own suffix becomes .ok.
	 */
	@Test
	public void archiveFolderUnderATrsFolder() throws Exception {
		TRSConnection conn = new TRSConnection();
		conn.connect(SearchTestSupport.HOST, "8890", "system", "manager");
		new TRSDataBase(conn, "HCF03_06").create("");
		conn.close();
		ArrayList<RecordMark> marks = new ArrayList<RecordMark>();
		marks.add(new RecordMark("DATA_WEBBBS", "1772755200005", "2026.03.06 09:00:00"));
		String dir = TRSPropertyConfiger.getProperty("Archive_Diretory");
		TRSPropertyConfiger.getM_props().setProperty("Archive_Diretory", new File(SearchTestSupport.DIR, "trs/archive").getPath());
		try {
			assertTrue(new Archiver("3").loadArchive(marks));
		} finally {
			TRSPropertyConfiger.getM_props().setProperty("Archive_Diretory", dir);
		}
		Features f = TRSResultCallerFactory.getTRSResultCaller("3").detail("1772755200005", "HCF03_06", "2026-03-06", "", "2");
		assertEquals("论坛", f.getSubject());
	}

	/**
	 * Without a standalone archive server, archived records go to ARC_* databases that
	 * TRSDBCreate builds from the ECF/HCF/TCF templates of the archive server.
	 */
	@Test
	public void sharedArchiveServerGetsArcDatabasesFromTheTemplates() throws Exception {
		TRSConnection conn = new TRSConnection();
		conn.connect(SearchTestSupport.HOST, "8890", "system", "manager");
		for (String t : new String[] { "ECF", "HCF", "TCF" })
			new TRSDataBase(conn, t).create(t + ".dataid," + t + ".subject," + t + ".dbname");
		ArrayList<RecordMark> marks = new ArrayList<RecordMark>();
		marks.add(new RecordMark("DATA_HTTP", "1772668800001", "2026.03.05 10:15:00"));
		Constants.isArchiveServerStandalone = false;
		try {
			assertTrue(new Archiver("3").loadArchive(marks));
			assertEquals(1, conn.getViews("ARC_HCF").length);
			TRSDataBaseColumn[] cols = conn.getDataBases("ARC_TCF")[0].getColumns();
			assertEquals("dbname", cols[2].getFullName());
			TRSResultSet rs = conn.executeSelect("ARC_TCF", "dataid='1772668800001'", "", "", "", 1, 115, false);
			assertEquals(1, rs.getRecordCount());
			assertTrue(rs.moveTo(0, 0));
			assertEquals("民族团结", rs.getString("subject"));
			assertEquals("2", rs.getString("state"));
		} finally {
			Constants.isArchiveServerStandalone = true;
			conn.close();
		}
	}
}
