package com.wx.vmind.newRelation.spiderserver.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.newRelation.spiderclient.data.AppletDaoImpl;
import com.wx.vmind.newRelation.RelationXmlUtils;
import com.wx.vmind.newRelation.spiderclient.data.AssoEdge;
import com.wx.vmind.newRelation.spiderclient.data.AssoResult;
import com.wx.vmind.newRelation.spiderclient.data.AssoVertex;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrier;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrierInputStream;
import com.wx.vmind.newRelation.spiderclient.data.Protocol;
import com.wx.vmind.newRelation.spiderclient.data.TaskTreeResult;
import com.wx.vmind.newRelation.spiderclient.task.Task;
import com.wx.vmind.newRelation.spiderclient.task.TaskObject;
import com.wx.vmind.newRelation.spiderclient.task.TaskPic;

/**
 * Graphical correlation analysis: its client AppletDaoImpl, and a plain serialised DataCarrier for the params the
 * client does not send, against /servlet/WaitingServlet of the running webapp in a logged-in session (the session
 * cookie goes along as the browser's did for the applet).
 */
public class WaitingServletIT {

	private static final AppletDaoImpl client = new AppletDaoImpl();

	@BeforeClass
	public static void logon() throws Exception {
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		HttpURLConnection con = (HttpURLConnection) new URL(WebTestClient.BASE + "logon.do").openConnection();
		con.setDoOutput(true);
		con.getOutputStream().write("account=admin&password=admin".getBytes("UTF-8"));
		assertEquals(200, con.getResponseCode());
		con.getInputStream().close();
		URL base = new URL(WebTestClient.BASE);
		AppletDaoImpl.hostName = base.getHost();
		AppletDaoImpl.port = base.getPort();
		AppletDaoImpl.context = "";
		AppletDaoImpl.uid = 1;
		AppletDaoImpl.rid = 1;
	}

	/** The other tests keep their own sessions. */
	@org.junit.AfterClass
	public static void noSharedCookies() {
		CookieHandler.setDefault(null);
	}

	@Test
	public void referenceLists() throws Exception {
		List<Protocol> protocols = client.getProtocol();
		assertNotNull(protocols);
		boolean a11 = false;
		for (Protocol p : protocols) {
			a11 |= "a11".equals(p.getName());
		}
		assertTrue(a11);
		assertTrue(client.getProtocolType().size() > 0);
		assertTrue(send("getBeanMessageUtil", new DataCarrier()).getAppproperties().size() > 0);
		DataCarrier echo = new DataCarrier();
		echo.setParamArr(new String[] { "x" });
		assertEquals("x", send("getImportPersonAccountArr", echo).getParamArr()[0]);
		assertEquals("x", send("getVitalPersonByAccount", echo).getParamArr()[0]);
	}

	/** A carrier holding a class that no message carries is not read: the servlet answers nothing. */
	@Test
	public void otherClassesAreRefused() throws Exception {
		DataCarrier dc = new DataCarrier();
		dc.setReturnObjectList(new ArrayList<Object>(Collections.singletonList(new File("x"))));
		try {
			send("getVitalPersonByAccount", dc);
			fail();
		} catch (EOFException e) {
		}
	}

	/** A task, an object of it and a saved graph: added, found in the tree, renamed or changed, exported, deleted. */
	@Test
	public void tasksObjectsAndGraphs() throws Exception {
		String name = "asso" + System.nanoTime();
		Task task = new Task();
		task.setTaskName(name);
		assertEquals(0, client.checkTaskName(name, "1"));
		int taskId = client.addAssociateObject(task);
		assertTrue(taskId > 0);
		assertEquals(1, client.checkTaskName(name, "1"));

		TaskObject object = new TaskObject();
		object.setAssociateTaskId(taskId);
		object.setObjectName("obj" + name);
		object.setProtocolName("a11");
		object.setAccount("acc" + name);
		object.setBegTime("2026-12-01 00:00:00");
		object.setEndTime("2026-12-02 00:00:00");
		object.setTier(2);
		int objectId = client.addAssociateObject(object);
		assertTrue(objectId > 0);
		object.setAssociateObjectId(objectId);
		object.setTier(3);
		assertEquals(objectId, client.modifyAssociateObject(object));
		TaskObject read = new TaskObject();
		read.setAssociateObjectId(objectId);
		read = client.getTaskObjectInfoById(read);
		assertEquals("acc" + name, read.getAccount());
		assertEquals(3, read.getTier());

		task.setAssociateTaskId(taskId);
		task.setTaskName(name + "r");
		assertEquals(taskId, client.modifyAssociateObject(task));
		DataCarrier tree = new DataCarrier();
		tree.setUid(1);
		tree.setRoleId(1);
		boolean found = false;
		for (TaskTreeResult t : send("getTaskTree", tree).getTaskList()) {
			found |= t.getAssociatetaskid() == taskId && (name + "r").equals(t.getTaskname())
					&& t.getAssociateobjectid() == objectId;
		}
		assertTrue(found);

		// a graph saved as a new result of the object, read back, exported as xml and xls
		TaskPic pic = new TaskPic();
		pic.setAssociateTaskId(taskId);
		pic.setAssociateObjectId(objectId);
		pic.setResultName("graph" + name);
		DataCarrier save = new DataCarrier();
		save.setUid(1);
		save.setRoleId(1);
		save.setAo(pic);
		DataCarrier saved = send("saveGraphic&type=1", save);
		assertEquals(1, saved.getSuccessFlag());
		String file = saved.getFileFullName();
		assertEquals(file, TestDb.value("select filepath from associateresult where associateresultid = ?",
				saved.getAssociateResultId()));
		new java.io.File(file).getParentFile().mkdirs();
		java.nio.file.Files.write(new java.io.File(file).toPath(), "<Graph><Node id=\"1\"/></Graph>".getBytes("UTF-8"));
		assertTrue(client.getXmlFile(file).contains("<Node id=\"1\""));
		String xml = new String(get("exportXmlData&exportType=0&tempPath=" + file), "UTF-8");
		assertTrue(xml, xml.contains("<Node id=\"1\""));
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(get("exportXlsData&exportType=1&systemId=3&strId=" + objectId)));
		assertEquals("from", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());

		pic.setAssociateResultId(saved.getAssociateResultId());
		pic.setFilePath(file);
		assertEquals(1, client.deleteAssociateObject(pic));
		assertTrue(!new java.io.File(file).exists());
		assertEquals(1, client.deleteAllAssociateObject(object, DataCarrier.delete_all_taskObjects));
		assertEquals(null, TestDb.value("select objectname from associateobject where associateobjectid = ?", objectId));
		assertEquals(1, client.deleteAssociateObject(task));
		assertEquals(null, TestDb.value("select taskname from associatetask where associatetaskid = ?", taskId));
	}

	/**
	 * A graph file is read back; a file outside the graph folder (the project's pom.xml, a temp file) is neither read
	 * (getXmlFile, exportXmlData), overwritten (saveGraphic) nor deleted (deleteAssociateObject).
	 */
	@Test
	public void onlyGraphFilesAreTouched() throws Exception {
		File graph = new File(RelationXmlUtils.getRandomFileName());
		graph.getParentFile().mkdirs();
		java.nio.file.Files.write(graph.toPath(), "<Graph/>".getBytes("UTF-8"));
		File other = File.createTempFile("graph", ".xml");
		java.nio.file.Files.write(other.toPath(), "<Graph/>".getBytes("UTF-8"));
		try {
			DataCarrier read = new DataCarrier();
			read.setFileFullName(graph.getPath());
			assertEquals("<Graph/>", send("getXmlFile", read).getXmlFile());
			String pom = new File("pom.xml").getAbsolutePath();
			read.setFileFullName(graph.getParent() + "/../.." + pom);
			assertEquals("", send("getXmlFile", read).getXmlFile());
			assertEquals(0, get("exportXmlData&exportType=0&tempPath=" + pom).length);

			DataCarrier save = new DataCarrier();
			save.setFileFullName(other.getPath());
			save.setCurrentObjects(new ArrayList<TaskObject>());
			save.setSaveVertexList(new ArrayList<AssoVertex>());
			save.setSaveEdgeList(new ArrayList<AssoEdge>());
			assertEquals(0, send("saveGraphic&type=2", save).getSuccessFlag());
			TaskPic pic = new TaskPic();
			pic.setFilePath(other.getPath());
			DataCarrier delete = new DataCarrier();
			delete.setUid(1);
			delete.setRoleId(1);
			delete.setAo(pic);
			send("deleteAssociateObject", delete);
			assertEquals("<Graph/>", new String(java.nio.file.Files.readAllBytes(other.toPath()), "UTF-8"));
		} finally {
			graph.delete();
			other.delete();
		}
	}

	/**
	 * The association of an object's account over the virtual identities (a: a-b, ib: b-c, ic: c-d, id: d): the two
	 * tiers of the object found by the automatic analysis, read as the graph, in detail, by account and exported; a double click on a found name
	 * extends it. The session works in the graph analysis menu (803: mass system, business 8).
	 */
	@Test
	public void associationAnalysis() throws Exception {
		String n = String.valueOf(System.nanoTime());
		String a = "a" + n, b = "b" + n, c = "c" + n, d = "d" + n;
		long m = System.nanoTime() % 1000000000L;
		TestDb.update("insert into videntitymaster values (?, ?), (?, ?), (?, ?), (?, ?)", m, a, m + 1, "i" + b, m + 2,
				"i" + c, m + 3, "i" + d);
		TestDb.update("insert into videntitydetail values (?, ?, ''), (?, ?, ''), (?, ?, ''), (?, ?, ''), (?, ?, ''), "
				+ "(?, ?, ''), (?, ?, '')", m, a, m, b, m + 1, b, m + 1, c, m + 2, c, m + 2, d, m + 3, d);
		HttpURLConnection menu = (HttpURLConnection) new URL(WebTestClient.BASE + "getExtendResultRule.do?actionRelatMenuId=803")
				.openConnection();
		assertEquals(200, menu.getResponseCode());
		menu.getInputStream().close();
		try {
			Task task = new Task();
			task.setTaskName("graph" + n);
			int taskId = client.addAssociateObject(task);
			task.setAssociateTaskId(taskId);
			TaskObject object = new TaskObject();
			object.setAssociateTaskId(taskId);
			object.setObjectName("obj" + n);
			object.setProtocolName("a11");
			object.setAccount(a);
			object.setTier(2);
			object.setAssociateObjectId(client.addAssociateObject(object));

			assertEquals(1, client.beginAutoAsso(object));
			List<AssoResult> graph = client.getAutoAssoResult(object);
			assertEquals(2, graph.size());
			assertEquals(a, graph.get(0).getFromvIdentityName());
			assertEquals("i" + b, graph.get(0).getTovIdentityName());
			assertEquals(Integer.valueOf(2), graph.get(1).getTier());
			assertEquals("a11 \u222e i" + c + " \u222e true \u222e ", graph.get(1).getToUserName());
			assertEquals(2, client.getAssoResult(object).size());
			assertEquals(2, client.getUserDataResult(object).size());
			assertEquals(1, client.getAccountOfGroupId(object).size());
			assertEquals(1, client.getAccountOfGroupIdToGroupId(object).size());
			HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(
					get("exportXlsData&exportType=0&systemId=3&strId=" + object.getAssociateObjectId())));
			assertTrue(wb.getSheetAt(0).getRow(2).getCell(1).getStringCellValue().contains(c));

			// identity ib: its accounts by protocol
			AssoResult ar = new AssoResult();
			ar.setFromUserName("i" + b);
			ar.setFromProtocolName("im");
			ar.setProtocolName("a11");
			List<AssoResult> accounts = client.getDetailByAccount(object, ar);
			assertEquals(2, accounts.size());
			assertEquals("a11 \u222e " + c + " \u222e ", accounts.get(1).getFromUserName());
			assertEquals(2, client.getUserDetailByAccount(object, ar).size());

			// a double click on ic brings in id, which shares the account d with it
			object.setAccount("i" + c);
			List<?> clicked = client.beginDoubleClickAsso(object);
			assertEquals(1, clicked.get(0));
			assertEquals(3, ((List<?>) clicked.get(1)).size());
			assertEquals(1, client.deleteAssociateObject(task));
			assertEquals("0", TestDb.value("select count(*) from information_schema.tables "
					+ "where table_schema = database() and table_name = ?", "asr_" + object.getAssociateObjectId()));
		} finally {
			TestDb.update("delete from videntitydetail where videntitymasterid in (?, ?, ?, ?)", m, m + 1, m + 2, m + 3);
			TestDb.update("delete from videntitymaster where videntityMasterId in (?, ?, ?, ?)", m, m + 1, m + 2, m + 3);
		}
	}

	/** Posts a serialised DataCarrier to the servlet and reads the one it answers. */
	static DataCarrier send(String param, DataCarrier dc) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(WebTestClient.BASE + "servlet/WaitingServlet?param=" + param)
				.openConnection();
		con.setDoOutput(true);
		ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
		out.writeObject(dc);
		out.close();
		ObjectInputStream in = new DataCarrierInputStream(con.getInputStream());
		try {
			return (DataCarrier) in.readObject();
		} finally {
			in.close();
		}
	}

	static byte[] get(String param) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(WebTestClient.BASE + "servlet/WaitingServlet?param=" + param)
				.openConnection();
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toByteArray();
	}
}
