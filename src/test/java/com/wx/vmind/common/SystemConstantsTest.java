package com.wx.vmind.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.domain.business.WorldIpAddress;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class SystemConstantsTest {

	static ProtocolEx protocol(int id, int typeId, String name, String desc, int systemId, int clueTypeId) {
		ProtocolEx p = new ProtocolEx();
		p.setProtocolId(id);
		p.setProtocolTypeId(typeId);
		p.setName(name);
		p.setDescription(desc);
		p.setSystemId(systemId);
		p.setClueTypeId(clueTypeId);
		return p;
	}

	@BeforeClass
	public static void load() {
		List<ProtocolEx> list = Arrays.asList(protocol(401, 4, "a11", "A11 session", 3, 1),
				protocol(9001, 7, "cisponlinelog", "online log", 3, 2));
		Map<String, List<ProtocolEx>> bySystem = new HashMap<String, List<ProtocolEx>>();
		bySystem.put("3", list);
		SystemConstants.setProtocol(bySystem);
		SystemConstants.setProtocolList(list);
		SystemConstants.setClueTypeProtocol(bySystem);

		SystemParam male = new SystemParam();
		male.setParamKey("GENDER");
		male.setParamName("male");
		male.setParamValue("0");
		Map<String, List<SystemParam>> params = new HashMap<String, List<SystemParam>>();
		params.put("GENDER", Arrays.asList(male));
		SystemConstants.setSystemParam(params);
		Map<String, Map<String, String>> names = new HashMap<String, Map<String, String>>();
		names.put("GENDER", new HashMap<String, String>());
		names.get("GENDER").put("0", "male");
		SystemConstants.setParams(names);

		WorldIpAddress w = new WorldIpAddress();
		w.setNewStartIp(SystemConstants.ipToLong("10.0.0.0"));
		w.setNewEndIp(SystemConstants.ipToLong("10.0.0.255"));
		w.setCountry("CN");
		w.setCity("X");
		SystemConstants.getWorldIpAddress(new ArrayList<WorldIpAddress>(Arrays.asList(w)));
	}

	@Test
	public void protocolLookups() {
		assertEquals("A11 session", SystemConstants.getDescByProtocolId(3, 401));
		assertEquals("A11 session,online log", SystemConstants.getDescByProtocolIds("401,x,9001"));
		assertEquals("DATA_A11", SystemConstants.getNamesById(3).get("401"));
		assertEquals("a11", SystemConstants.getNamesByProtocol(3).get("401"));
		assertEquals("online log", SystemConstants.getDescriptionByProtocol(3).get("DATA_CISPONLINELOG"));
		assertEquals("9001", SystemConstants.getProtocolIdBySearchesName(3, "DATA_CISPONLINELOG"));
		assertEquals("7", SystemConstants.getPidBySearches(0, "data_cisponlinelog"));
		assertEquals("4", SystemConstants.getProtocolTypeIdByProtocolName(3, "A11 session"));
		assertEquals(1, SystemConstants.getProtocolByTypeId(7).size());
		assertNull(SystemConstants.getProtocolById(1));
	}

	@Test
	public void clueTypeProtocols() {
		assertEquals(1, SystemConstants.getClueTypeProtocol(3, 2).size());
		assertEquals("9001", SystemConstants.getClueTypeProtocolStr(3, 2).get("protIdArr"));
		assertEquals(0, SystemConstants.getClueTypeProtocol(1, 2).size());
	}

	@Test
	public void paramsAndAddresses() {
		assertEquals(1, SystemConstants.getSystemParam(3, "GENDER").size());
		assertEquals(0, SystemConstants.getSystemParam(3, "NONE").size());
		assertEquals("male", SystemConstants.getSystemParamName(1, "GENDER", "0"));
		assertEquals("male", SystemConstants.getParams(1, "GENDER", "0"));
		assertEquals("CNX", SystemConstants.getWorldIpAddress("10.0.0.7"));
		assertEquals("", SystemConstants.getWorldIpAddress("11.0.0.7"));
		assertEquals("", SystemConstants.getWorldIpAddress("bad"));
	}
}
