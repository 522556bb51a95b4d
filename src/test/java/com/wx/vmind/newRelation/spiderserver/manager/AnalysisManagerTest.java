package com.wx.vmind.newRelation.spiderserver.manager;

import static org.junit.Assert.assertEquals;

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
		File f = File.createTempFile("graph", ".xml");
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

	@Test
	public void graphObjectsKnowTheirType() {
		assertEquals(UserObject.type_edge, new AssoEdge().getSelfType());
		assertEquals(UserObject.type_protocolType, new ProtocolType().getSelfType());
	}
}
