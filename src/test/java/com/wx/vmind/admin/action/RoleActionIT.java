package com.wx.vmind.admin.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * Roles (RoleAction): list, create (a repeated name refused), modify, remove.
 */
public class RoleActionIT {

	@Test
	public void createModifyRemove() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = unique("role");
		assertEquals("{\"result\":1}", web.post("doCreateRole.do", "name", name, "description", "d"));
		assertTrue(web.post("doCreateRole.do", "name", name, "description", "d").startsWith("{\"result\":0,\"reason\""));
		String roleId = value("select roleId from role where name = ?", name);
		assertTrue(web.get("getRoleList.do").contains("<td>" + name + "</td>"));

		assertTrue(web.post("modifyRole.do", "roleId", roleId).contains("value=\"" + name + "\""));
		assertEquals("{\"result\":1}", web.post("doModifyRole.do", "roleId", roleId, "name", name + "x",
				"description", "d2"));
		assertEquals(name + "x", value("select name from role where roleId = ?", roleId));

		assertEquals("{\"result\":\"1\"}", web.post("removeRole.do", "roleId", roleId, "cmd", "checkRoleUse"));
		assertEquals("1", value("select status from role where roleId = ?", roleId));
	}
}
