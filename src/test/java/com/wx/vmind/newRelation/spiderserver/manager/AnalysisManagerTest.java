package com.wx.vmind.newRelation.spiderserver.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.newRelation.RelationXmlUtils;
import com.wx.vmind.newRelation.spiderclient.data.AssoEdge;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrier;
import com.wx.vmind.newRelation.spiderclient.data.ProtocolType;
import com.wx.vmind.newRelation.spiderclient.data.UserObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Graph files: the server hands a saved graph's XML back to the client, "" when it is gone.
 */
public class AnalysisManagerTest {

	@Test
	public void savedGraphIsReturned() throws Exception {
		File dir = new File(RelationXmlUtils.getRandomFileName()).getParentFile();
		dir.mkdirs();
		File f = File.createTempFile("graph", ".xml", dir);
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write("<Graph><Node id=\"1\"/></Graph>".getBytes("UTF-8"));
		out.close();
		DataCarrier dc = new DataCarrier();
		dc.setFileFullName(f.getPath());
		new AnalysisManager().getXmlFile(dc);
		assertEquals("<Graph><Node id=\"1\"/></Graph>", dc.getXmlFile());
		f.delete();
		assertEquals("", new AnalysisManager().exportXmlFile(f.getPath()));
	}

	/** A file outside the graph folder is not read, even when named through it. */
	@Test
	public void otherFilesAreNotReturned() throws Exception {
		String pom = new File("pom.xml").getAbsolutePath();
		assertTrue(new File(pom).exists());
		assertEquals("", new AnalysisManager().exportXmlFile(pom));
		String dir = new File(RelationXmlUtils.getRandomFileName()).getParent();
		assertEquals("", new AnalysisManager().exportXmlFile(dir + "/../.." + pom));
	}

	@Test
	public void graphObjectsKnowTheirType() {
		assertEquals(UserObject.type_edge, new AssoEdge().getSelfType());
		assertEquals(UserObject.type_protocolType, new ProtocolType().getSelfType());
	}
}
