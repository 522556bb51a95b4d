package com.wx.vmind.data.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.WebTestFileClient;
import com.wx.vmind.cases.CasesDb;

/**
 * Comments on data records (CommentsAction): create with an uploaded attachment, the size limit, view, list with
 * the content filter, modify, download of the attachment (only inside the attachment folder), remove.
 */
public class CommentsActionIT {

	@Test
	public void commentWithAttachment() throws Exception {
		String content = "note" + System.nanoTime();
		String file = content + ".txt";
		String created = upload("createComments.do", file, ("attached " + content).getBytes("UTF-8"), "clueId", "0",
				"dataId", "5001", "protocolId", "9001", "content", content);
		assertEquals("3", CasesDb.attr(created, "reason"));
		String id = TestDb.value("select commentsId from comments where content = ?", content);
		assertEquals("admin/" + file, TestDb.value("select attachment from comments where commentsId = ?", id));
		upload("createComments.do", file, "second".getBytes("UTF-8"), "clueId", "0", "content", content + "2");
		assertEquals("admin/1_" + file, TestDb.value("select attachment from comments where content = ?", content + "2"));
		assertEquals("12", CasesDb.attr(upload("createComments.do", "big.txt", new byte[100 * 1024 + 1], "clueId", "0",
				"content", content + "big"), "reason"));
		assertNull(TestDb.value("select commentsId from comments where content = ?", content + "big"));

		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(web.get("getComments.do?commentsId=" + id).contains(content));
		assertTrue(web.post("getCommentsList.do", "content", content).contains("admin/" + file));
		assertTrue(web.get("createCommentsJsp.do?clueId=0&dataId=5001&protocolId=9001").contains("5001"));
		assertTrue(web.get("commentsManager.do").contains("listCases"));

		String created2 = TestDb.value("select to_char(createTime, 'yyyy-mm-dd hh24:mi:ss') from comments where commentsId = ?", id);
		web.post("modifyComments.do", "commentsId", id, "createTime", created2, "clueId", "0", "dataId", "5001",
				"protocolId", "9001", "content", content + "m", "attachmentURL", "admin/" + file);
		assertEquals(content + "m", TestDb.value("select content from comments where commentsId = ?", id));

		assertEquals("attached " + content, web.get("downLoadComments.do?fileName=admin/" + file));
		assertEquals("", web.get("downLoadComments.do?fileName=../../../../etc/passwd"));

		web.post("removeComments.do", "commentsId", id, "content", content + "m");
		assertNull(TestDb.value("select commentsId from comments where commentsId = ?", id));
	}

	/** Logs in as the administrator and posts a multipart form with one file in the field "attachment". */
	private static String upload(String path, String fileName, byte[] data, String... nameValues) throws Exception {
		return new WebTestFileClient().logonAsAdministrator().upload(path, "attachment", fileName, "text/plain", data,
				nameValues);
	}
}
