package com.wx.vmind.system;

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
import java.util.List;

import com.wx.vmind.WebTestClient;

/**
 * What WebTestClient does not: multipart uploads and binary answers (xls, gif) in one logged-in session of the
 * running webapp, and the rows of the test database (input made for a job, rows a job wrote).
 */
public class SystemClient {

	private String cookie;

	public int status;

	public SystemClient logon() throws Exception {
		String answer = new String(call("logon.do", "application/x-www-form-urlencoded",
				"account=admin&password=admin".getBytes("UTF-8")), "UTF-8");
		if (!answer.contains("\"reason\":6")) {
			throw new IllegalStateException(answer);
		}
		return this;
	}

	public String get(String path) throws Exception {
		return new String(call(path, null, null), "UTF-8");
	}

	public String post(String path, String... nameValues) throws Exception {
		return new String(bytes(path, nameValues), "UTF-8");
	}

	/** GETs path and returns the answer's bytes. */
	public byte[] download(String path) throws Exception {
		return call(path, null, null);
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

	/** Posts a multipart form: the name/value pairs, then the file under fileField. */
	public String upload(String path, String fileField, String fileName, byte[] data, String... nameValues)
			throws Exception {
		String boundary = "----sys" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i]
					+ "\"\r\n\r\n" + nameValues[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
				+ fileName + "\"\r\nContent-Type: " + type(fileName) + "\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return new String(call(path, "multipart/form-data; boundary=" + boundary, body.toByteArray()), "UTF-8");
	}

	/** The content type a browser sends for the file (image checks read it). */
	private static String type(String fileName) {
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		return "gif".equals(ext) || "png".equals(ext) ? "image/" + ext : "application/octet-stream";
	}

	private byte[] call(String path, String contentType, byte[] body) throws Exception {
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
		List<String> set = con.getHeaderFields().get("Set-Cookie");
		if (set != null) {
			for (String c : set) {
				if (c.startsWith("JSESSIONID=")) {
					cookie = c.substring(0, c.indexOf(';') > 0 ? c.indexOf(';') : c.length());
				}
			}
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

	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vmind", "vmind", "vmind");
	}

	/** Runs an insert/update/delete; returns the rows it touched. */
	public static int update(String sql, Object... args) throws Exception {
		Connection c = connect();
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			return ps.executeUpdate();
		} finally {
			c.close();
		}
	}

	/** The first column of the first row, as text (null when there is no row). */
	public static String value(String sql, Object... args) throws Exception {
		Connection c = connect();
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			c.close();
		}
	}

	public static int count(String sql, Object... args) throws Exception {
		return Integer.parseInt(value(sql, args));
	}

	/** A name no earlier run used. */
	public static String unique(String prefix) {
		return prefix + System.nanoTime();
	}
}
