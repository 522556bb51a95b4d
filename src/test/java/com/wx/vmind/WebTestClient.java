package com.wx.vmind;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the running webapp (started by jetty:start before the integration tests) with one cookie jar,
 * as a browser would: log in, then call action URLs and read the responses.
 */
public class WebTestClient {

	public static final String BASE = System.getProperty("app.url", "http://127.0.0.1:8080/");

	private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public int status;

	/** The Location and Content-disposition headers of the last answer (null when it had none). */
	public String location;

	public String contentDisposition;

	/** Logs in as the administrator that db/ seeds; returns the logon response. */
	public String logon() throws Exception {
		return post("logon.do", "account", "admin", "password", "admin");
	}

	public String get(String path) throws Exception {
		return call(path, null);
	}

	/** Posts name/value pairs. */
	public String post(String path, String... nameValues) throws Exception {
		return call(path, formOf(nameValues));
	}

	/** The name/value pairs as a url-encoded form. */
	protected static String formOf(String... nameValues) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		return sb.toString();
	}

	private String call(String path, String form) throws Exception {
		byte[] body = form == null ? send(path, null, null)
				: send(path, "application/x-www-form-urlencoded; charset=UTF-8", form.getBytes("UTF-8"));
		return location != null && body.length == 0 ? "redirect:" + location : new String(body, "UTF-8");
	}

	/** Sends body as it is (null: a GET) in this session and returns the answer's bytes. */
	protected byte[] send(String path, String contentType, byte[] body) throws Exception {
		URL url = new URL(BASE + path);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setInstanceFollowRedirects(false);
		java.util.Map<String, java.util.List<String>> sent = cookies.get(url.toURI(),
				new java.util.HashMap<String, java.util.List<String>>());
		for (java.util.Map.Entry<String, java.util.List<String>> e : sent.entrySet()) {
			for (String v : e.getValue()) {
				con.addRequestProperty(e.getKey(), v);
			}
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
		location = con.getHeaderField("Location");
		contentDisposition = con.getHeaderField("Content-disposition");
		cookies.put(url.toURI(), con.getHeaderFields());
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
}
