package com.wx.vmind.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ConfigReadersTest {

	private static final String WEB_INF = "src/main/webapp/WEB-INF/";

	@Test
	public void systemConfigOfTheWebapp() throws Exception {
		SystemConfig.onload(new FileInputStream(WEB_INF + "config/systemConfig.properties"), false);
		assertEquals("/com/wx/vmind/i18n/", SystemConfig.getValue("AppResourcespath", null));
		assertEquals(3, SystemConfig.getInt("currPlace", 0));
		assertFalse(SystemConfig.getBoolean("enableDogMac", true));
		assertNull(SystemConfig.getValue("no.such.key"));
		assertEquals(7, SystemConfig.getInt("no.such.key", 7));
		SystemConfig.onload(new ByteArrayInputStream("a=x".getBytes()), false);
		assertEquals(9, SystemConfig.getInt("a", 9));
		SystemConfig.unload();
		assertNull(SystemConfig.getValue("a"));
	}

	@Test
	public void dataQueryConfigOfTheWebapp() throws Exception {
		DataQueryConfig.init(WEB_INF + "config/zh_CN/dataQuery-config.xml");
		assertEquals(2, DataQueryConfig.getDataQueryConfig().size());
		assertEquals("4,5", DataQueryConfig.getDataQueryConfig().get(0).getProtocolTypeIds());
		// conditions are listed once per varName
		assertEquals(2, DataQueryConfig.getVarNameList().size());
		assertEquals("key", DataQueryConfig.getVarNameList().get(0).getVarName());
	}

	@Test
	public void emPeopleAndOrgTypesListedOncePerApp() throws Exception {
		File xml = File.createTempFile("bjEmPeoOrg", ".xml");
		xml.deleteOnExit();
		Files.write(xml.toPath(), ("<apps><app appName=\"emOrg\" ids=\"1\" typeName=\"o1\"/>"
				+ "<app appName=\"emOrg\" ids=\"2\" typeName=\"o2\"/><app appName=\"emPeople\" ids=\"3\" typeName=\"p3\"/></apps>")
				.getBytes("UTF-8"));
		BjEmPeoOrgConfig.init(xml.getPath());
		assertEquals(2, BjEmPeoOrgConfig.getOrgTypeList().size());
		assertEquals("{1=o1}", BjEmPeoOrgConfig.getOrgTypeList().get(0).toString());
		assertEquals("{2=o2}", BjEmPeoOrgConfig.getOrgTypeList().get(1).toString());
		assertEquals("{3=p3}", BjEmPeoOrgConfig.getPeopleTypeList().get(0).toString());
	}

	@Test
	public void ipSectionsAndConditions() {
		assertEquals("1.1.1.1-1.1.1.9,2.2.2.2", IP.IPMerge("1.1.1.1,2.2.2.2", "1.1.1.9,2.2.2.2"));
		assertArrayEquals(new String[] { "1.1.1.1,2.2.2.2", "1.1.1.9,2.2.2.2" },
				IP.IPSectionSeg("1.1.1.1-1.1.1.9,2.2.2.2"));
		assertArrayEquals(new String[] { "", "" }, IP.IPSectionSeg(null));
		assertEquals("13912345678", IP.toStringValue(1.3912345678E10));
		assertEquals("(ID in (1,2))", new SqlCondition().inConditionSingle("ID", Arrays.asList(1, 2)));
		assertEquals("(N in ('a''b'))", new SqlCondition().inConditionSingle("N", Arrays.asList("a'b")));
		assertEquals("", new SqlCondition().inConditionSingle("ID", null));
		ValidateUtils v = new ValidateUtils();
		assertTrue(v.isMsid("460001234567890"));
		assertFalse(v.isBsid("xyz"));
		assertEquals("00012", v.addStringZero("12", 5));
		assertEquals("2011-11-30 20:09:10", DbUtil.formatFullDate(DbUtil.parseFullDate("2011-11-30 20:09:10")));
	}
}
