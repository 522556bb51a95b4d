package com.wx.vmind.dataSource.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestFileClient;

/**
 * Departments (cityPolic with their region) as JSON and the databases managed for them, through
 * DepartmentAction, and the data source settings of a city. The lists of databases per department read Oracle-only
 * SQL (partitioned outer join) and are left out.
 */
public class DepartmentIT {

	private final String name = "it" + System.nanoTime();

	/** A police bureau under the province 110000 gets the next free id of the province's hundreds. */
	@Test
	public void departmentIsCreatedWithItsRegion() throws Exception {
		String max = TestDb.value("select max(cityId) from cityPolic where cityId like '11%'");
		String next = String.valueOf((Integer.parseInt(max) / 100 + 1) * 100);
		TestDb.update("delete from cityPolic where cityId = ?", next);
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertEquals("{\"info\":\"ok\"}", web.post("createDepartment.do", "cityName", name, "policName", name + " PSB",
				"cityLevel", "1", "parentCityId", "110000"));
		String id = TestDb.value("select cityId from cityPolic where cityName = ?", name);
		assertEquals(next, id);
		assertEquals(name, TestDb.value("select regionName from region where regionNum = ?", id));
		assertEquals("{\"info\":\"ok\"}", web.post("deleteDepartment.do", "cityId", id));
		TestDb.update("delete from region where regionNum = ?", id);
	}

	@Test
	public void departmentsAreListedModifiedAndDeleted() throws Exception {
		String id = String.valueOf(990000 + System.nanoTime() % 99 * 100 + 100);
		TestDb.update("insert into cityPolic (cityId, cityName, policName, cityLevel, isShare) values (?, ?, ?, 1, 1)",
				id, name, name + " PSB");
		TestDb.update("insert into region (regionNum, regionName) values (?, ?)", id, name);
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		assertTrue(web.get("getFristLevelDep.do").contains("{\"cityId\":110000,\"cityName\":"));
		assertTrue(web.post("getDepartmentById.do", "cityId", id).contains("\"cityName\":\"" + name + "\""));

		assertEquals("{\"info\":\"ok\"}", web.post("modifyDepartment.do", "cityId", id, "cityName", name + "m",
				"policName", name + " PSB", "cityLevel", "1"));
		assertEquals(name + "m", TestDb.value("select cityName from cityPolic where cityId = ?", id));
		assertEquals(name + "m", TestDb.value("select regionName from region where regionNum = ?", id));

		assertEquals("{\"info\":\"ok\"}", web.post("deleteDepartment.do", "cityId", id));
		assertNull(TestDb.value("select cityId from cityPolic where cityId = ?", id));
		// the action removes the department through RegionDataSourceService.removeCityPolic, which keeps the region
		TestDb.update("delete from region where regionNum = ?", id);
	}

	/**
	 * A city's data source settings are saved from the checked tree ids: city, database, data source. A source of
	 * database 11 stays with 11, not with database 1.
	 */
	@Test
	public void dataSourceSettingsAreSaved() throws Exception {
		String city = String.valueOf(980000 + System.nanoTime() % 99 * 100);
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		try {
			assertEquals("{\"info\":\"ok\"}", web.post("saveDbsetting.do", "ids",
					city + ",case_1,case_11,cdatasetting_1_1,cdatasetting_11_2", "systemId", "1"));
			assertEquals("1", TestDb.value("select dbId from dataSourceSetting where cityId = ? and dataSourceId = 1", city));
			assertEquals("11", TestDb.value("select dbId from dataSourceSetting where cityId = ? and dataSourceId = 2", city));
			assertEquals("2", TestDb.value("select count(*) from dataSourceSetting where cityId = ?", city));
		} finally {
			TestDb.update("delete from dataSourceSetting where cityId = ?", city);
		}
	}

	/** The managed list is saved whole: the stored rows go back as they are, plus one new database. */
	@Test
	public void managedDatabasesAreSavedAsAList() throws Exception {
		StringBuilder ids = new StringBuilder(), ips = new StringBuilder(), types = new StringBuilder(),
				protocols = new StringBuilder();
		Connection con = TestDb.connect();
		try {
			ResultSet rs = con.createStatement().executeQuery(
					"select dbId, dbIp, type, nvl(protocolTypeIds, '') from dbManage order by dbId");
			while (rs.next()) {
				ids.append(rs.getString(1)).append(';');
				ips.append(rs.getString(2)).append(';');
				types.append(rs.getString(3)).append(';');
				protocols.append(rs.getString(4)).append('@');
			}
		} finally {
			con.close();
		}
		String dbId = String.valueOf(900000 + System.nanoTime() % 90000);
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String page = web.post("saveDBManager.do", "dbIds", ids + dbId, "dbIps", ips + "127.0.0.1", "types",
				types + "1", "protocolTypeIds", protocols + "4,5");
		assertTrue(page, page.contains("<td id=\"saveStatus\">true</td>"));
		assertEquals("4,5", TestDb.value("select protocolTypeIds from dbManage where dbId = ?", dbId));
		assertTrue(web.get("getDBList.do").contains("<td>" + dbId + "</td>"));

		web.post("saveDBManager.do", "dbIds", ids.toString(), "dbIps", ips.toString(), "types", types.toString(),
				"protocolTypeIds", protocols.toString());
		assertNull(TestDb.value("select dbId from dbManage where dbId = ?", dbId));
	}
}
