package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * Cities and police bureaus, data-source settings, city data sources and management centres
 * (RegionDataSourceAction), in a province made for the test (82; the main database 1 serves its city 820100).
 */
public class RegionDataSourceIT {

	private static final String CITY = "820100";

	private WebTestClient web;

	private String dbType;

	@Before
	public void emptyProvince() throws Exception {
		removeProvince();
		web = new WebTestClient();
		web.logon();
	}

	/** Other parts' tests list the cities and data sources: none of the test province is left behind. */
	@After
	public void removeProvince() throws Exception {
		TestDb.update("delete from userDataSource where dataSourceSettingId in "
				+ "(select dataSourceSettingId from dataSourceSetting where cityId like '82%')");
		TestDb.update("delete from users where account = 'it82'");
		TestDb.update("delete from dataSourceSetting where cityId like '82%'");
		TestDb.update("delete from dbLinkManage where cityId like '82%'");
		TestDb.update("delete from deviceType where cityId like '82%'");
		TestDb.update("delete from cityPolic where cityId like '82%'");
		TestDb.update("delete from region where regionNum like '82%'");
	}

	private void province() throws Exception {
		TestDb.update("insert into region (regionNum, regionName) values (820000, 'P82')");
		TestDb.update("insert into cityPolic (cityId, cityName, policName, cityLevel, isShare) "
				+ "values (820000, 'P82', 'P82 bureau', 0, 0), (?, 'C82', 'C82 bureau', 1, 0)", CITY);
	}

	@Test
	public void citiesCreated() throws Exception {
		String page = web.get("createCityPolicJsp.do?regionNum=820000,820100&regionName=P82,C82");
		assertTrue(page, page.contains("<td>820100</td>") && page.contains("<td>C82</td>"));
		assertTrue(web.post("createCityPolic.do", "cityId", "820000", "cityName", "P82", "policName", "P82 bureau",
				"isShare", "0", "cityId", CITY, "cityName", "C82", "policName", "C82 bureau", "isShare", "1")
				.contains("id=\"reason\">true"));
		assertEquals("1", TestDb.value("select isShare from cityPolic where cityId = ?", CITY));
	}

	@Test
	public void citiesListedModifiedRemoved() throws Exception {
		province();
		assertTrue(web.get("getCityPolicList.do?cityId=82").contains("<td>C82 bureau</td>"));
		assertTrue(web.get("getCityPolicList.do").contains("<td>P82</td>"));
		assertTrue(web.get("getCityPolic.do?cityId=" + CITY).contains("<td>C82</td>"));
		assertTrue(web.get("getCityPolicTree.do").contains("text=\"C82\""));
		assertTrue(web.get("getRegionTree.do").contains("text=\"P82\""));
		assertTrue(web.get("getCityIdTree.do").startsWith("<?xml"));
		assertTrue(web.get("getCityIpTree.do").startsWith("<?xml"));

		assertTrue(web.post("modifyCityPolic.do", "cityId", CITY, "cityName", "C82b", "policName", "C82b bureau",
				"isShare", "1").contains("id=\"reason\">true"));
		assertEquals("C82b bureau", TestDb.value("select policName from cityPolic where cityId = ?", CITY));
		web.get("removeCityPolic.do?cityIds=" + CITY + ",820000");
		assertEquals(0, TestDb.count("select count(*) from cityPolic where cityId like '82%'"));
	}

	/** A city whose new name is taken keeps its sharing, and so other cities' users keep its data source. */
	@Test
	public void clashingCityKeepsSharedRights() throws Exception {
		province();
		TestDb.update("update cityPolic set isShare = 1 where cityId = ?", CITY);
		TestDb.update("insert into users (status, account, name, cityId, pageSize) values (1, 'it82', 'it82', 820200, 20)");
		TestDb.update("insert into dataSourceSetting (cityId, dataSourceId, systemId, dbId, connectType) values (?, 1, 1, 1, 1)",
				CITY);
		TestDb.update("insert into userDataSource (usersId, dataSourceSettingId, type, status) select u.usersId, "
				+ "d.dataSourceSettingId, 1, 1 from users u, dataSourceSetting d where u.account = 'it82' and d.cityId = ?", CITY);
		String page = web.post("modifyCityPolic.do", "cityId", CITY, "cityName", "P82", "policName", "C82 bureau",
				"isShare", "0");
		assertTrue(page, page.contains("cityPolic Exist"));
		assertEquals("1", TestDb.value("select isShare from cityPolic where cityId = ?", CITY));
		assertEquals(1, TestDb.count("select count(*) from userDataSource where usersId in "
				+ "(select usersId from users where account = 'it82')"));
	}

	@Test
	public void dataSourceSettings() throws Exception {
		province();
		dbType = TestDb.value("select type from dbManage where dbId = 1");
		String ip = TestDb.value("select dbIp from dbManage where dbId = 1");
		String types = TestDb.value("select protocolTypeIds from dbManage where dbId = 1");
		String description = TestDb.value("select description from dbManage where dbId = 1");
		try {
			assertTrue(web.get("createDataSourceSettingJsp.do?cityId=" + CITY + "&systemId=1&dbIds=1")
					.contains("<td>" + ip + "</td>"));
			assertTrue(web.post("createDataSourceSetting.do", "cityId", CITY, "cityName", "C82", "systemId", "1",
					"dbId", "1", "type", "2", "dataSourceId", "1", "connectType", "1", "dbIp", ip, "protocolTypeIds",
					types, "description", description).contains("id=\"reason\">true"));
			String settingId = TestDb.value("select dataSourceSettingId from dataSourceSetting where cityId = ?",
					CITY);
			assertTrue(web.get("getCityDataSourceList.do?cityId=" + CITY).contains("<td>C82</td>"));
			assertTrue(web.get("getDataSourceSettingList.do?cityDataSourceId=" + CITY + "1").contains("<td>C82</td>"));
			assertTrue(web.get("getDataSourceSetting.do?dataSourceSettingId=" + settingId)
					.contains("<td>" + CITY + "11</td>"));
			assertTrue(web.get("getDataSourceTree.do").contains("C82"));
			assertTrue(web.get("getDbIdTree.do").contains("id=\"1\""));

			web.post("modifyDataSourceSetting.do", "dataSourceSettingId", settingId, "cityId", CITY, "cityName", "C82",
					"systemId", "1", "dbId", "1", "type", "2", "dataSourceId", "1", "connectType", "2", "dbIp", ip,
					"protocolTypeIds", types, "description", description);
			assertEquals("2", TestDb.value("select connectType from dataSourceSetting where cityId = ?", CITY));

			assertTrue(web.get("getCityDataSource.do?cityDataSourceIdSystemId=" + CITY + "11")
					.contains("<td>" + CITY + "11</td>"));
			web.post("modifyCityDataSource.do", "cityId", CITY, "systemId", "3", "dataSourceId", "1",
					"cityDataSourceIdSystemId", CITY + "11");
			assertEquals("3", TestDb.value("select systemId from dataSourceSetting where cityId = ?", CITY));
			web.get("removeCityDataSource.do?cityDataSourceIdSystemIds=" + CITY + "13");
			assertEquals(0, TestDb.count("select count(*) from dataSourceSetting where cityId = ?", CITY));
		} finally {
			TestDb.update("update dbManage set type = ? where dbId = 1", dbType);
		}
	}

	@Test
	public void managementCentre() throws Exception {
		assertEquals(1, new JSONObject(web.get("isManageCenterExisted.do?centerNO=82")).getInt("result"));
		JSONObject created = new JSONObject(web.post("createManagerCenter.do", "centerNO", "82", "centerName", "P82",
				"subCentersName", "P82 centre;C82 centre", "subCenters", "820000:0:1;01:0:1"));
		assertEquals(created.toString(), 1, created.getInt("result"));
		assertEquals("C82 centre", TestDb.value("select cityName from cityPolic where cityId = ?", CITY));
		assertEquals(0, new JSONObject(web.get("isManageCenterExisted.do?centerNO=82")).getInt("result"));
		assertTrue(web.get("getCenterList.do").contains("<td>P82</td>"));
		assertEquals(1, new JSONObject(web.get("delSubCenter.do?centerNO=82&subCenterNo=01")).getInt("result"));
		assertEquals(0, TestDb.count("select count(*) from cityPolic where cityId = ?", CITY));
	}

	@Test
	public void subCentreDatabases() throws Exception {
		province();
		TestDb.update("insert into deviceType (name, status, cityId, dataSourceId) values ('g82', 1, ?, 1)", CITY);
		dbType = TestDb.value("select type from dbManage where dbId = 1");
		try {
			assertTrue(web.get("getCenterList.do").contains("<td>C82</td>"));
			String ip = TestDb.value("select dbIp from dbManage where dbId = 1");
			String page = web.post("subCenterDataSourceSetting.do", "cityId", CITY, "datasourceId", "1", "cityName",
					"C82", "dbId", "1", "dbIp", ip, "singleBox", "1", "cases", "1", "protocolTypeIds",
					TestDb.value("select protocolTypeIds from dbManage where dbId = 1"));
			assertTrue(page, page.contains("<h3>showDataSourceJsp</h3>"));
			assertEquals(1, TestDb.count("select count(*) from dataSourceSetting where cityId = ? and systemId = 1",
					CITY));
			assertTrue(TestDb.count("select count(*) from distributeddbfinal") > 0);
			// a ticked database marked neither cases, masses nor analysis, before the one that is
			TestDb.update("delete from dataSourceSetting where cityId = ?", CITY);
			web.post("subCenterDataSourceSetting.do", "cityId", CITY, "datasourceId", "1", "cityName", "C82", "dbId",
					"0", "dbIp", ip, "singleBox", "0", "protocolTypeIds", "", "dbId", "1", "dbIp", ip, "singleBox", "1",
					"cases", "1", "protocolTypeIds", TestDb.value("select protocolTypeIds from dbManage where dbId = 1"));
			assertEquals(1, TestDb.count("select count(*) from dataSourceSetting where cityId = ? and systemId = 1",
					CITY));
			assertTrue(web.get("completeSubCenter.do?id=2&cityId=" + CITY + "&datasourceId=1")
					.contains("<h3>showPRPJsp</h3>"));
		} finally {
			TestDb.update("update dbManage set type = ? where dbId = 1", dbType);
		}
	}
}
