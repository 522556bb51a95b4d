package com.wx.vmind.data.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.cases.CasesDb;

/**
 * Archive (ArchiveDataAction): data categories (create, trees, the owner's right, modify, user rights form and
 * giving a user read and write, the category list with the number of archived records, remove) and the detail of an archived record, which
 * marks it read. The archive menu (502, db/50-cases-data.sql) puts the user into the system whose data sources
 * hold the records.
 */
public class ArchiveDataActionIT {

	@Test
	public void categoriesAndArchivedRecord() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = "cat" + System.nanoTime();
		web.post("createCategory.do", "name", name, "description", "d", "parentId", "0", "categoryId", "-1");
		String id = TestDb.value("select categoryId from category where name = ?", name);
		assertEquals("1", TestDb.value("select status from category where categoryId = ?", id));
		assertEquals("3", TestDb.value("select powerFlag from usersCategory where categoryId = ? and usersId = 1", id));
		assertTrue(web.get("getDataCategoryTree.do").contains("text=\"" + name + "\" id=\"" + id + "\""));
		assertTrue(web.get("popCategoryTree.do").contains("text=\"" + name + "\" id=\"" + id + "\""));
		assertEquals("{\"hasPower\":\"true\"}", web.get("getUsersPower.do?forward=getPower&cat=" + id).trim());
		assertTrue(web.post("modifyCategoryForm.do", "index", id + ";" + name).contains(name));
		web.post("modifyCategory.do", "categoryId", id, "name", name + "m", "description", "d2");
		assertEquals(name + "m", TestDb.value("select name from category where categoryId = ?", id));
		assertTrue(web.post("usersCategoryPowerForm.do", "index", id + ";" + name).contains("administrator"));
		String user = CasesDb.createUser();
		web.post("setCategoryPower.do", "categoryId", id, "usersId", user + ";0", "powerFlag0", "1", "powerFlag0", "2");
		assertEquals("3", TestDb.value("select powerFlag from usersCategory where categoryId = ? and usersId = ?", id, user));
		// resetting the rights without that user takes its read and write away; the owner (admin, 1) keeps its own
		web.post("setCategoryPower.do", "categoryId", id, "usersId", "1;0", "powerFlag0", "1", "powerFlag0", "2");
		assertNull(TestDb.value("select powerFlag from usersCategory where categoryId = ? and usersId = ?", id, user));
		assertEquals("3", TestDb.value("select powerFlag from usersCategory where categoryId = ? and usersId = 1", id));

		String dataId = String.valueOf(System.nanoTime());
		TestDb.update("insert into data_cisponlinelog1AR (dataId, protocolId, categoryId, status, captureTime, "
				+ "dialAccount, readFlag) values (?, 9001, ?, 2, sysdate, ?, 0)", dataId, id, "acc" + dataId);
		String list = web.get("getDataCategoryList.do?actionRelatMenuId=502");
		assertTrue(list, list.matches("(?s).*<td>" + id + "</td><td>[^<]*</td><td>1</td><td>d2</td><td>0</td><td>" + name
				+ "m</td>.*"));
		assertTrue(web.get("getUsersPower.do?forward=getDataCategoryList&actionRelatMenuId=502").contains(name + "m"));
		String info = web.post("archiveDataInfo.do", "dataId", dataId, "protocolTypeId", "7", "protocolIds", "9001",
				"status", "2", "categoryId", id);
		assertTrue(info, info.contains("acc" + dataId));
		assertEquals("1", TestDb.value("select readFlag from data_cisponlinelog1AR where dataId = ?", dataId));

		web.post("removeCategory.do", "index", id + ";" + name);
		assertEquals("0", TestDb.value("select status from category where categoryId = ?", id));
		assertNull(TestDb.value("select powerFlag from usersCategory where categoryId = ?", id));
	}
}
