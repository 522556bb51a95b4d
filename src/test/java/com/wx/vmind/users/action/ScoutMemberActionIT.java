package com.wx.vmind.users.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.TestDb.update;
import static com.wx.vmind.TestDb.value;
import static com.wx.vmind.users.UsersWeb.createUser;
import static com.wx.vmind.users.UsersWeb.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * Scout members and their case rights (ScoutMemberAction): shift in and out, the members' rights on the
 * group's cases, the acting leader, and the leader's group list shown after handing over the leadership.
 */
public class ScoutMemberActionIT {

	@Test
	public void membersAndTheirCaseRights() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int leader = createUser(admin, unique("ml"), "pw");
		String memberAccount = unique("mm");
		int member = createUser(admin, memberAccount, "pw");
		String groupsId = ScoutGroupActionIT.createGroup(admin, unique("mgrp"), leader);
		String casesName = unique("case");
		update("insert into cases (groupsId, name, status, cityId) values (?, ?, 11, 110000)", groupsId, casesName);
		String casesId = value("select casesId from cases where name = ?", casesName);

		// candidates: users of the group's city who hold a menu of the case business (scout groups, 205)
		grant(admin, member, "1/1/205");
		assertTrue(admin.post("getAllMemberList.do", "groupsId", groupsId).contains("<td>" + memberAccount + "</td>"));

		String page = admin.post("shiftInScoutMember.do", "groupsId", groupsId, "groupsName", "g", "usersIds",
				"" + member, "usersNames", memberAccount);
		assertTrue(page, page.contains("<td>" + memberAccount + "</td>"));
		assertEquals("1", value("select powerFlag from usersCases where usersId = ? and casesId = ?", member, casesId));
		// the member lists, paged by the database (rownum)
		assertTrue(admin.post("getMemberList.do", "groupsId", groupsId).contains("<td>" + memberAccount + "</td>"));
		assertTrue(admin.post("getMemberForAdminList.do", "groupsId", groupsId).contains(memberAccount));

		assertTrue(admin.post("getImpowerCasesForm.do", "groupsId", groupsId, "usersId", "" + member)
				.contains("getImpowerCases.do?groupsId=" + groupsId));
		assertTrue(admin.post("getImpowerCases.do", "groupsId", groupsId, "usersId", "" + member, "account",
				memberAccount).contains("<td>" + casesName + "</td>"));
		page = admin.post("impowerCases.do", "groupsId", groupsId, "usersId", "" + member, "account", memberAccount,
				"casesIds", casesId, "p" + casesId, "on", "addCasesFlag", "true");
		assertTrue(page, page.contains("<td>" + casesName + "</td>"));
		assertEquals("3", value("select powerFlag from usersCases where usersId = ? and casesId = ?", member, casesId));

		admin.post("shiftOutScoutMember.do", "groupsId", groupsId, "groupsName", "g", "usersIds", "" + member,
				"usersNames", memberAccount);
		assertEquals("0", value("select count(*) from groupsUsers where groupsId = ? and usersId = ?", groupsId, member));
	}

	@Test
	public void leaderHandsOverAndTakesBack() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		String memberAccount = unique("act");
		int member = createUser(admin, memberAccount, "pw");
		// the administrator leads the group and hands the leadership to a member
		String groupsId = ScoutGroupActionIT.createGroup(admin, unique("agrp"), 1);
		assertTrue(admin.post("getScoutGroupTree.do", "id", "0").contains("id=\"" + groupsId + "\""));
		admin.post("shiftInScoutMember.do", "groupsId", groupsId, "groupsName", "g", "usersIds", "" + member,
				"usersNames", memberAccount);
		// the members the leader may hand the leadership to
		assertTrue(admin.post("getImpowerUsers.do", "groupsId", groupsId, "usersId", "1", "groupsName", "g")
				.contains("<td>" + memberAccount + "</td>"));

		assertTrue(admin.post("impowerGroupLeader.do", "groupsId", groupsId, "groupsName", "g", "leaderAccount",
				memberAccount).contains("<tr><td>"));
		assertTrue(ScoutGroupActionIT.listed(admin, "getMyGroupList.do", groupsId));
		assertEquals("20", value("select powerFlag from groupsUsers where groupsId = ? and usersId = 1", groupsId));
		assertEquals("30", value("select powerFlag from groupsUsers where groupsId = ? and usersId = ?", groupsId, member));
		admin.post("revokeGroupLeader.do", "groupsId", groupsId, "groupsName", "g", "leaderAccount", memberAccount);
		assertEquals("10", value("select powerFlag from groupsUsers where groupsId = ? and usersId = 1", groupsId));
		assertEquals("0", value("select powerFlag from groupsUsers where groupsId = ? and usersId = ?", groupsId, member));
	}
}
