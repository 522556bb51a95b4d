package com.calbedor.webra.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.TestData;
import com.calbedor.ckm.soap.CluTrsParam;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A clustering job is submitted to the CKM from the search conditions, and the background
 * collector fetches its result.
 */
public class CKMClusteringTest {
	@BeforeClass
	public static void data() throws Exception {
		TestData.load();
	}

	@Test
	public void submittedJobIsCollectedAsClusteringXml() throws Exception {
		CKMClustering c = new CKMClustering();
		ClusteringParam param = new ClusteringParam();
		param.setId("c1");
		param.setBusiness("3");
		param.setMaxcount(100);
		param.setKeepDay(1);
		KeySearchDTO dto = new KeySearchDTO();
		dto.setPrototype("data_all");
		dto.setDc1("2026-03-05");
		dto.setDc2("2026-03-06");
		dto.setState("1");
		assertEquals(0, c.clustering(param, dto));
		assertEquals("ECF03_05,HCF03_05,TCF03_05,ECF03_06,HCF03_06,TCF03_06", param.getDatabase());
		assertEquals(-2, c.getClusteringStatus("c1"));
		CluTrsParam job = new CluTrsParam();
		job.setcid("c1");
		CKMServer server = new CKMServer(TRSPropertyConfiger.getProperty("CLUSTERING_CKM_HOST"), "admin", "admin");
		for (int i = 0; i < 100 && server.getClient().ClusterTrsQuery(job, -1).getstatus() != 0; i++)
			Thread.sleep(50);
		Thread collector = new CKMClustering.GetClustering();
		collector.start();
		try {
			for (int i = 0; i < 100 && c.getClusteringStatus("c1") != 0; i++)
				Thread.sleep(50);
		} finally {
			collector.interrupt();
		}
		assertEquals(0, c.getClusteringStatus("c1"));
		String xml = FileUtils.readFileToString(new File(c.getResultFilePath("c1")), "UTF-8");
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		for (String id : new String[] { "1772668800001-TCF03_05-DATA_HTTP", "1772668800003-ECF03_05-DATA_SMTP", "1772755200005-HCF03_06-DATA_WEBBBS" })
			assertTrue(id, xml.indexOf("<docID>" + id + "</docID>") != -1);
		c.delClustering("c1");
		assertEquals(-1, c.getClusteringStatus("c1"));
	}
}
