package com.wx.vmind.users.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.TestDb.update;
import static com.wx.vmind.TestDb.value;
import static com.wx.vmind.users.UsersWeb.createUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * Scout groups (ScoutGroupAction): create, modify, leader, clue limit, candidates, merge, remove, and the group
 * list (nested (+) joins) shown by the menu entry and after merge and remove.
 */
public class ScoutGroupActionIT {

	static String createGroup(WebTestClient admin, String name, int leaderId) throws Exception {
		String page = admin.post("createScoutGroup.do", "name", name, "description", "d", "leaderId", "" + leaderId,
				"deviceIds", "", "cityId", "110000");
		assertTrue(page, page.contains("result: true"));
		return value("select groupsId from groups where name = ? and status != 0", name);
	}

	/** The group's row on one of the pages of a group list that the database pages. */
	static boolean listed(WebTestClient web, String path, String groupsId) throws Exception {
		for (int p = 1; p <= 50; p++) {
			String page = web.get(path + "?page=" + p);
			if (page.contains("<tr><td>" + groupsId + "</td>")) {
				return true;
			}
			if (!page.contains("<tr><td>")) {
				return false;
			}
		}
		return false;
	}

	@Test
	public void createModifyLeaderAndLimit() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int leader = createUser(admin, unique("gl"), "pw");
		int other = createUser(admin, unique("gl"), "pw");
		String name = unique("grp");
		String id = createGroup(admin, name, leader);
		assertEquals("10", value("select powerFlag from groupsUsers where groupsId = ? and usersId = ?", id, leader));
		assertTrue(admin.post("getCreateScoutGroup.do").contains("createScoutGroup.do"));

		assertTrue(admin.post("getScoutGroup.do", "groupsId", id).contains("value=\"" + name + "\""));
		assertTrue(admin.post("modifyScoutGroup.do", "groupsId", id, "name", name + "m", "description", "d2",
				"leaderId", "", "deviceIds", "", "oldName", name).contains("result: 2"));
		assertEquals(name + "m", value("select name from groups where groupsId = ?", id));

		admin.post("setGroupLeader.do", "groupsIds", id, "leaderId", "" + other, "groupsNames", name, "leaderName", "x");
		assertEquals("10", value("select powerFlag from groupsUsers where groupsId = ? and usersId = ?", id, other));
		assertEquals("0", value("select powerFlag from groupsUsers where groupsId = ? and usersId = ?", id, leader));

		assertTrue(admin.post("setMaxClueCount.do", "groupsId", id, "isModify", "false", "maxClueCount", "50", "opFlag",
				"1").contains("result: 1"));
		assertEquals("50", value("select opcode from privilege where rescode = 14 and dataId = ?", id));
		assertTrue(admin.post("setMaxClueCountForward.do", "groupsId", id).contains("name=\"isModify\" value=\"true\""));
		assertTrue(admin.post("setMaxClueCount.do", "groupsId", id, "opFlag", "2").contains("result: 3"));

		assertEquals("{\"names\":\"\",\"success\":true,\"groupsIds\":\"" + id + "\"}",
				admin.post("isExistCasesByGroup.do", "groupsIds", id));
		assertTrue(admin.post("isExistOtherUsersForGroup.do", "groupsIds", id, "leaderAccount", "admin",
				"groupsNames", name).contains("\"success\":true"));
	}

	@Test
	public void candidatesMergeAndRemove() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int a = createUser(admin, unique("gm"), "pw");
		int b = createUser(admin, unique("gm"), "pw");
		String source = createGroup(admin, unique("src"), a);
		String target = createGroup(admin, unique("dst"), b);

		// users of the city who may run cases (menu 401) and are not yet in the group
		int candidate = createUser(admin, unique("cand"), "pw");
		update("insert into privilege (sysId, userId, rescode, dataId, opcode) values (1, ?, 13, 1, 401)", candidate);
		String users = admin.post("getGroupUsers.do", "groupsId", target, "cityId", "110000");
		assertTrue(users, users.contains("<td>" + candidate + "</td>"));

		assertTrue(admin.post("getMergingScoutGroup.do", "groupsIds", source).contains("<td>" + target + "</td>"));
		String list = admin.post("mergeScoutGroup.do", "groupsIds", source, "leaderId", target, "cityId", "110000",
				"groupsNames", "s", "leaderName", "t");
		assertTrue(list, list.contains("<tr><td>"));
		assertEquals("0", value("select status from groups where groupsId = ?", source));
		assertTrue(listed(admin, "getScoutGroupList.do", target));
		assertEquals(target, value("select groupsId from groupsUsers where usersId = ?", a));

		assertTrue(admin.post("removeScoutGroup.do", "groupsIds", target, "groupsNames", "t").contains("<tr><td>"));
		assertEquals("0", value("select status from groups where groupsId = ?", target));
	}
}
