package com.wx.vmind.data.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import com.wx.vmind.WebTestClient;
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
		String id = CasesDb.value("select commentsId from comments where content = ?", content);
		assertEquals("admin/" + file, CasesDb.value("select attachment from comments where commentsId = ?", id));
		assertEquals("12", CasesDb.attr(upload("createComments.do", "big.txt", new byte[100 * 1024 + 1], "clueId", "0",
				"content", content + "big"), "reason"));
		assertNull(CasesDb.value("select commentsId from comments where content = ?", content + "big"));

		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(web.get("getComments.do?commentsId=" + id).contains(content));
		assertTrue(web.post("getCommentsList.do", "content", content).contains("admin/" + file));
		assertTrue(web.get("createCommentsJsp.do?clueId=0&dataId=5001&protocolId=9001").contains("5001"));
		assertTrue(web.get("commentsManager.do").contains("listCases"));

		String created2 = CasesDb.value("select to_char(createTime, 'yyyy-mm-dd hh24:mi:ss') from comments where commentsId = ?", id);
		web.post("modifyComments.do", "commentsId", id, "createTime", created2, "clueId", "0", "dataId", "5001",
				"protocolId", "9001", "content", content + "m", "attachmentURL", "admin/" + file);
		assertEquals(content + "m", CasesDb.value("select content from comments where commentsId = ?", id));

		assertEquals("attached " + content, web.get("downLoadComments.do?fileName=admin/" + file));
		assertEquals("", web.get("downLoadComments.do?fileName=../../../../etc/passwd"));

		web.post("removeComments.do", "commentsId", id, "content", content + "m");
		assertNull(CasesDb.value("select commentsId from comments where commentsId = ?", id));
	}

	/** Logs in as the administrator and posts a multipart form with one file in the field "attachment". */
	private static String upload(String path, String fileName, byte[] data, String... nameValues) throws Exception {
		HttpURLConnection logon = (HttpURLConnection) new URL(WebTestClient.BASE + "logon.do").openConnection();
		logon.setDoOutput(true);
		logon.getOutputStream().write("account=admin&password=admin".getBytes("UTF-8"));
		String cookie = logon.getHeaderField("Set-Cookie").split(";")[0];
		read(logon.getInputStream());

		String boundary = "----cd" + System.nanoTime();
		HttpURLConnection con = (HttpURLConnection) new URL(WebTestClient.BASE + path).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Cookie", cookie);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = con.getOutputStream();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n"
					+ nameValues[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
		out.write(data);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(con.getInputStream());
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
