package com.wx.vmind.system.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * Devices and device groups (system DeviceAction) of a city made for the test (city 9900 of the administrator's
 * province, data source 1): lists, trees, pages, start, stop, status, modify, remove; groups and devices created.
 */
public class DeviceIT {

	private int CITY;

	private WebTestClient web;

	private String groupId;

	private String deviceId;

	@Before
	public void cityWithGroupAndDevice() throws Exception {
		// the administrator sees the cities of the province of his city (all when his city is 0)
		String admin = TestDb.value("select cityId from users where usersId = 1");
		String province = admin.length() >= 2 ? admin.substring(0, 2) : "81";
		CITY = Integer.parseInt(province + "9900");
		TestDb.update("delete from device where cityId = ?", CITY);
		TestDb.update("delete from deviceType where cityId = ?", CITY);
		TestDb.update("delete from userDataSource where dataSourceSettingId in "
				+ "(select dataSourceSettingId from dataSourceSetting where cityId = ?)", CITY);
		TestDb.update("delete from dataSourceSetting where cityId = ?", CITY);
		TestDb.update("delete from cityPolic where cityId = ?", CITY);
		TestDb.update("insert into region (regionNum, regionName) select ?, 'P" + province + "' "
				+ "from dual where not exists (select 1 from region where regionNum = ?)", province + "0000",
				province + "0000");
		TestDb.update("insert into cityPolic (cityId, cityName, policName, cityLevel, isShare) "
				+ "values (?, 'C99', 'C99 bureau', 1, 0)", CITY);
		TestDb.update("insert into dataSourceSetting (cityId, dataSourceId, systemId, dbId, connectType, name) "
				+ "values (?, 1, 1, 1, 1, 'C99 local')", CITY);
		TestDb.update("insert into userDataSource (usersId, dataSourceSettingId, type, status) select 1, "
				+ "dataSourceSettingId, 1, 1 from dataSourceSetting where cityId = ?", CITY);
		String group = TestDb.unique("grp");
		TestDb.update("insert into deviceType (name, status, cityId, dataSourceId, description) "
				+ "values (?, 1, ?, 1, 'd')", group, CITY);
		groupId = TestDb.value("select deviceTypeId from deviceType where name = ?", group);
		TestDb.update("insert into device (deviceTypeId, name, status, ip, location, cityId, dataSourceId, "
				+ "osFlag, connType) values (?, ?, 2, '127.0.0.1', 'room 1', ?, 1, 0, 0)", groupId, group + "d", CITY);
		deviceId = TestDb.value("select deviceId from device where deviceTypeId = ?", groupId);
		TestDb.update("delete from deviceStatus where deviceId = ?", deviceId);
		TestDb.update("insert into deviceStatus (deviceId, softwareVersion, cpuNum) values (?, 'v9.1', 4)",
				deviceId);
		// the administrator's cities are read at logon
		web = new WebTestClient();
		web.logon();
	}

	/** The city's rows go again: other parts' tests read the administrator's data sources. */
	@After
	public void removeCity() throws Exception {
		TestDb.update("delete from device where cityId = ?", CITY);
		TestDb.update("delete from deviceType where cityId = ?", CITY);
		TestDb.update("delete from userDataSource where dataSourceSettingId in "
				+ "(select dataSourceSettingId from dataSourceSetting where cityId = ?)", CITY);
		TestDb.update("delete from dataSourceSetting where cityId = ?", CITY);
		TestDb.update("delete from cityPolic where cityId = ?", CITY);
	}

	@Test
	public void listsTreesAndPages() throws Exception {
		String group = TestDb.value("select name from deviceType where deviceTypeId = ?", groupId);
		assertTrue(web.get("getDeviceGroupList.do").contains("<td>" + group + "</td>"));
		assertTrue(web.get("getDeviceList.do?deviceTypeId=" + groupId).contains("<td>" + group + "d</td>"));
		String tree = web.get("getGroupDeviceTree.do?id=-1");
		assertTrue(tree, tree.contains("text=\"" + group + "\" id=\"" + groupId + "\"")
				&& tree.contains("text=\"" + group + "d\" id=\"" + deviceId + "\""));
		assertTrue(web.get("getDeviceGroupTree.do").contains("id=\"" + groupId + "\""));
		assertTrue(web.get("getGroupDeviceTree2.do?id=-1").startsWith("<?xml"));

		assertTrue(web.get("getDevice.do?deviceId=" + deviceId).contains("<td>room 1</td>"));
		assertTrue(web.get("getDeviceGroup.do?deviceTypeId=" + groupId).contains("<td>C99</td>"));
		assertTrue(web.get("getDeviceGroup.do?call=getDataSource&cityId=" + CITY).contains("\"id\":1"));
		assertTrue(web.get("getDeviceStatus.do?deviceId=" + deviceId).contains("<td>v9.1</td>"));
		assertTrue(web.get("getCreateDevice.do?deviceTypeId=" + groupId).contains("id=\"deviceTypeName\">" + group));
		assertTrue(web.get("getCreateDeviceGroup.do").contains("<td>C99</td>"));
	}

	@Test
	public void startStopModifyRemove() throws Exception {
		web.post("startDevice.do", "deviceIds", deviceId);
		assertEquals("1", TestDb.value("select status from device where deviceId = ?", deviceId));
		web.post("stopDevice.do", "deviceIds", deviceId);
		assertEquals("2", TestDb.value("select status from device where deviceId = ?", deviceId));

		String name = TestDb.value("select name from device where deviceId = ?", deviceId);
		assertTrue(web.post("modifyDevice.do", "deviceId", deviceId, "cityId", "" + CITY, "name", name + "b",
				"description", "x", "account", "", "password", "", "ip", "127.0.0.2", "oldName", name, "oldIp",
				"127.0.0.1", "location", "room 2", "deviceTypeId", groupId, "osFlag", "0", "datasubsource", "0")
				.contains("id=\"reason\">true"));
		assertEquals("127.0.0.2", TestDb.value("select ip from device where deviceId = ?", deviceId));

		web.post("removeDevice.do", "deviceIds", deviceId, "deviceNames", name + "b");
		assertEquals("0", TestDb.value("select status from device where deviceId = ?", deviceId));
		// a group that objects are controlled on may not be removed
		TestDb.update("insert into objectsDeviceType (objectType, deviceTypeId) values (1, ?)", groupId);
		try {
			assertTrue(web.get("isDeviceGroupInControl.do?deviceGroupIds=" + groupId).trim().length() > 0);
			assertTrue(web.post("removeDeviceGroup.do", "deviceGroupIds", groupId, "deviceGroupNames", "g")
					.contains("id=\"isInControl\">true"));
			assertEquals("1", TestDb.value("select status from deviceType where deviceTypeId = ?", groupId));
		} finally {
			TestDb.update("delete from objectsDeviceType where deviceTypeId = ?", groupId);
		}
		assertEquals("", web.get("isDeviceGroupInControl.do?deviceGroupIds=" + groupId).trim());
		web.post("removeDeviceGroup.do", "deviceGroupIds", groupId, "deviceGroupNames", "g");
		assertEquals("0", TestDb.value("select status from deviceType where deviceTypeId = ?", groupId));
	}

	@Test
	public void groupModified() throws Exception {
		String group = TestDb.value("select name from deviceType where deviceTypeId = ?", groupId);
		assertTrue(web.post("modifyDeviceGroup.do", "deviceTypeId", groupId, "name", group + "b", "oldName", group,
				"description", "d2", "cityId", "" + CITY, "dataSourceId", "1").contains("id=\"reason\">true"));
		assertEquals(group + "b", TestDb.value("select name from deviceType where deviceTypeId = ?", groupId));
		// keeping the name, the group may not move onto the city and data source of another live group
		TestDb.update("insert into deviceType (name, status, cityId, dataSourceId, description) "
				+ "values (?, 1, ?, 2, 'd')", TestDb.unique("grp"), CITY);
		assertTrue(web.post("modifyDeviceGroup.do", "deviceTypeId", groupId, "name", group + "b", "oldName", group + "b",
				"description", "d3", "cityId", "" + CITY, "dataSourceId", "2").contains("id=\"reason\">false1"));
		assertEquals("1", TestDb.value("select dataSourceId from deviceType where deviceTypeId = ?", groupId));
	}

	@Test
	public void groupAndDeviceCreated() throws Exception {
		// one group per city and data source
		web.post("removeDeviceGroup.do", "deviceGroupIds", groupId, "deviceGroupNames", "g");
		String created = TestDb.unique("grp");
		assertTrue(web.post("createDeviceGroup.do", "name", created, "description", "d", "cityId", "" + CITY,
				"selectDataSourceId", "1").contains("id=\"reason\">true"));
		String createdId = TestDb.value("select deviceTypeId from deviceType where name = ?", created);
		// a new group is live (status 1 from the table): listed, and its name is taken
		assertTrue(web.get("getDeviceGroupList.do").contains("<td>" + created + "</td>"));
		assertTrue(web.post("createDeviceGroup.do", "name", created, "description", "d", "cityId", "" + CITY,
				"selectDataSourceId", "1").contains("id=\"reason\">false1"));
		assertTrue(web.post("createDevice.do", "name", created + "d", "description", "d", "account", "",
				"password", "", "ip", "127.0.0.3", "location", "room 3", "deviceTypeId", createdId, "cityId",
				"" + CITY, "dataSourceId", "1", "osFlag", "0", "datasubsource", "0", "deviceTypeName", created)
				.contains("id=\"reason\">3"));
		assertEquals("1", TestDb.value("select status from device where deviceTypeId = ?", createdId));
	}
}
