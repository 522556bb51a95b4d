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

	/** Logs in as the administrator that db/ seeds; returns the logon response. */
	public String logon() throws Exception {
		return post("logon.do", "account", "admin", "password", "admin");
	}

	public String get(String path) throws Exception {
		return call(path, null);
	}

	/** Posts name/value pairs. */
	public String post(String path, String... nameValues) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		return call(path, sb.toString());
	}

	private String call(String path, String form) throws Exception {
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
		if (form != null) {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		status = con.getResponseCode();
		cookies.put(url.toURI(), con.getHeaderFields());
		InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
		}
		String location = con.getHeaderField("Location");
		return location != null && body.size() == 0 ? "redirect:" + location : body.toString("UTF-8");
	}
}
