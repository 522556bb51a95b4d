package com.wx.vmind.extend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.wx.vmind.WebTestClient;

/**
 * What WebTestClient does not: binary answers (xls files, serialised objects), multipart uploads and raw
 * bodies, in one logged-in session of the running webapp; and a look at the rows of the test database.
 */
public class ExtendClient {

	private String cookie;

	public int status;

	public String contentDisposition;

	public ExtendClient logon() throws Exception {
		String answer = text(call("logon.do", "application/x-www-form-urlencoded",
				"account=admin&password=admin".getBytes("UTF-8")));
		if (!answer.contains("\"reason\":6")) {
			throw new IllegalStateException(answer);
		}
		return this;
	}

	public String get(String path) throws Exception {
		return text(call(path, null, null));
	}

	public String post(String path, String... nameValues) throws Exception {
		return text(bytes(path, nameValues));
	}

	/** Posts name/value pairs and returns the answer's bytes. */
	public byte[] bytes(String path, String... nameValues) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		return call(path, "application/x-www-form-urlencoded", sb.toString().getBytes("UTF-8"));
	}

	/** Posts a multipart form: the file under fileField, then the name/value pairs. */
	public String upload(String path, String fileField, String fileName, String fileType, byte[] data,
			String... nameValues) throws Exception {
		String boundary = "----it" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n"
					+ nameValues[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
				+ fileName + "\"\r\nContent-Type: " + fileType + "\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return text(call(path, "multipart/form-data; boundary=" + boundary, body.toByteArray()));
	}

	/** Sends body as it is (null: a GET) and returns the answer's bytes. */
	public byte[] call(String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(WebTestClient.BASE + path).openConnection();
		con.setInstanceFollowRedirects(false);
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", contentType);
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();
		}
		status = con.getResponseCode();
		contentDisposition = con.getHeaderField("Content-disposition");
		String set = con.getHeaderField("Set-Cookie");
		if (set != null && set.startsWith("JSESSIONID")) {
			cookie = set.substring(0, set.indexOf(';') > 0 ? set.indexOf(';') : set.length());
		}
		InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				answer.write(buf, 0, n);
			}
			in.close();
		}
		return answer.toByteArray();
	}

	/** The first column of the first row of a query on the test database, or null. */
	public static String value(String sql, Object... args) throws Exception {
		Connection con = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			if (sql.trim().toLowerCase().startsWith("select")) {
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getString(1) : null;
			}
			return String.valueOf(ps.executeUpdate());
		} finally {
			con.close();
		}
	}

	private static String text(byte[] b) throws Exception {
		return new String(b, "UTF-8");
	}
}
