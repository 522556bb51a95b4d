package com.wx.vmind.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.UserDataSourceEx;
import com.wx.vmind.users.domain.UsersEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class UserContextTest {

	private UserContext uc;

	static DataSourceSettingEx setting(int id, int systemId, int dbId) {
		DataSourceSettingEx s = new DataSourceSettingEx();
		s.setDataSourceSettingId(id);
		s.setSystemId(systemId);
		s.setDbId(dbId);
		return s;
	}

	static UserDataSourceEx userSetting(int systemId, int dbId, String protocolTypeIds) {
		UserDataSourceEx u = new UserDataSourceEx();
		u.setSystemId(systemId);
		u.setDbId(dbId);
		u.setProtocolTypeIds(protocolTypeIds);
		return u;
	}

	static UserProtocols protocols(int typeId, String ids) {
		UserProtocols p = new UserProtocols();
		p.setProtocolTypeId(typeId);
		p.setProtocolIds(ids);
		return p;
	}

	/**
	 * the db ids come back without duplicates, in no set order
	 */
	static int[] sorted(int[] ids) {
		java.util.Arrays.sort(ids);
		return ids;
	}

	@Before
	public void setUp() {
		uc = new UserContext();
		UsersEx users = new UsersEx();
		users.setUsersId(2);
		uc.setUsers(users);
		uc.setSettingList(Arrays.asList(setting(1, 1, 11), setting(2, 3, 31), setting(3, 3, 32)));
		uc.setUserSettingList(Arrays.asList(userSetting(3, 31, "4,12")));
		uc.setUserRoleSettingList(Arrays.asList(userSetting(3, 31, "4,12"), userSetting(3, 32, "1")));
		uc.setUserProtocolsList(Arrays.asList(protocols(4, "401,402"), protocols(7, "9001")));
	}

	@Test
	public void dbIdsBySystemAndPower() throws Exception {
		assertArrayEquals(new int[] { 31, 32 }, sorted(uc.getAllSystemTypeDbid(UserContext.SYSTEM_MASS_DBID)));
		assertArrayEquals(new int[] { 11 }, uc.getAllSystemTypeDbid(UserContext.SYSTEM_CASES_DBID));
		assertArrayEquals(new int[] { 31 }, uc.getAllUserPowerDbid());
		assertArrayEquals(new int[] { 31, 32 }, sorted(uc.getAllUserSystemPowerDbid()));
		// protocol types match whole entries: 2 is not in "4,12"
		assertArrayEquals(new int[] { 31 }, uc.getAllUserSystemByProtocols(Arrays.asList(12)));
		assertEquals(0, uc.getAllUserSystemByProtocols(Arrays.asList(2)).length);
	}

	@Test
	public void noRoleDataSourceIsAnError() {
		uc.setUserRoleSettingList(new ArrayList<UserDataSourceEx>());
		try {
			uc.getAllUserSystemPowerDbid();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("@#$"));
		}
	}

	@Test
	public void protocolHelpers() throws Exception {
		assertEquals("401,402,9001", uc.getUserProtocolStr(0));
		assertEquals("402,9001", uc.getFilteredUserProtocolIds("402,500,9001"));
		assertNull(uc.getFilteredUserProtocolIds("500"));
		// protocol ids match whole entries: 2 is not in "401,402,9001"
		assertNull(uc.getFilteredUserProtocolIds("2"));
		assertNull(uc.getFilteredUserProtocolIds(""));
		List<Object> none = new ArrayList<Object>();
		assertEquals(0, uc.getAllUserSystemByProtocols(none).length);
	}
}
