package com.wx.vmind.users.action;

import static com.wx.vmind.TestDb.unique;
import static com.wx.vmind.TestDb.update;
import static com.wx.vmind.TestDb.value;
import static com.wx.vmind.users.UsersWeb.createUser;
import static com.wx.vmind.users.UsersWeb.logon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import org.junit.Test;

/**
 * Messages to users (MsgManageAction): send, list, read by the receiver, mark read, show, remove; a text
 * message goes to the SMS queue.
 */
public class MsgManageActionIT {

	@Test
	public void sendReadAndRemove() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int to = createUser(admin, unique("msg"), "pw");
		String title = unique("t");
		String page = admin.post("createMsgMessage.do", "title", title, "content", "hello", "receiveuserids", "" + to,
				"alarmType", "1", "alarmText", "");
		assertTrue(page, page.contains("result: 1"));
		String msgId = value("select msgmanageid from msgmanage where title = ?", title);
		assertTrue(value("select createtime from msgmanage where msgmanageid = ?", msgId) != null);

		String list = admin.get("getMessageList.do");
		assertTrue(list, list.contains("<td>" + title + "</td>"));
		String since = admin.post("getMessageList.do", "bigenTime", "2000-01-01 08:30:00");
		assertTrue(since, since.contains("<td>" + title + "</td>"));
		String unread = admin.post("getUserMsg.do", "receiveUserId", "" + to, "status", "0");
		assertTrue(unread, unread.contains("\"msgManageId\":\"" + msgId + "\""));
		assertEquals("{\"reason\":\"1\"}", admin.post("modifyUserMsg.do", "msgManageId", msgId, "receiveUserId",
				"" + to, "status", "1"));
		assertEquals("1", value("select status from msgrelation where msgmanageid = ? and receiveuserid = ?", msgId, to));
		assertTrue(admin.post("showMsgManage.do", "msgManageId", msgId).contains(title + " hello"));

		assertTrue(admin.post("removeMsgMessage.do", "msgManageIds", msgId, "receiveUserIds", "" + to)
				.contains("action=\"/getMessageList.do\""));
		assertEquals("0", value("select count(*) from msgrelation where msgmanageid = ?", msgId));
	}

	@Test
	public void aCityUserRemovesNoMessageOutsideItsCity() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int to = createUser(admin, unique("msg"), "pw");
		String title = unique("t");
		admin.post("createMsgMessage.do", "title", title, "content", "hello", "receiveuserids", "" + to, "alarmType",
				"1", "alarmText", "");
		String msgId = value("select msgmanageid from msgmanage where title = ?", title);
		// a user of a city of the province, with the Messages menu
		update("delete from cityPolic where cityId = 119999");
		update("insert into cityPolic (cityId, cityName, policName, cityLevel, isShare) values (119999, 'c', 'c', 1, 1)");
		String account = unique("city");
		int cityUser = createUser(admin, account, "pw");
		update("update users set cityId = 119999 where usersId = ?", cityUser);
		admin.post("setUserMenuTree.do", "userId", "" + cityUser, "treeCheckedIds", "1/1/204");

		logon(account, "pw").post("removeMsgMessage.do", "msgManageIds", msgId, "receiveUserIds", "" + to);
		assertEquals("1", value("select count(*) from msgrelation where msgmanageid = ?", msgId));
		update("update users set cityId = 110000 where usersId = ?", cityUser);
		update("delete from cityPolic where cityId = 119999");
	}

	@Test
	public void textMessageIsQueuedForTheGateway() throws Exception {
		WebTestClient admin = new WebTestClient();
		admin.logon();
		int to = createUser(admin, unique("sms"), "pw");
		String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
		String content = unique("sms");
		admin.post("createMsgMessage.do", "title", "t", "content", content, "receiveuserids", "" + to, "alarmType",
				"2", "alarmText", "u(x;" + phone + "),");
		assertEquals(phone, value("select alarmphone from serverstatusalarm where alarmcontent = ?", content));
	}
}
