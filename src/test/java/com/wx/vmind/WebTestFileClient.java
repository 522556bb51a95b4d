package com.wx.vmind;

import java.io.ByteArrayOutputStream;

/**
 * What WebTestClient does not: binary answers (xls files, images, serialised objects) and multipart uploads, in
 * one logged-in session of the running webapp.
 */
public class WebTestFileClient extends WebTestClient {

	/** Logs in as the administrator and fails unless the logon is accepted. */
	public WebTestFileClient logonAsAdministrator() throws Exception {
		String answer = logon();
		if (!answer.contains("\"reason\":6")) {
			throw new IllegalStateException(answer);
		}
		return this;
	}

	/** GETs path and returns the answer's bytes. */
	public byte[] download(String path) throws Exception {
		return send(path, null, null);
	}

	/** Posts name/value pairs and returns the answer's bytes. */
	public byte[] bytes(String path, String... nameValues) throws Exception {
		return send(path, "application/x-www-form-urlencoded; charset=UTF-8", formOf(nameValues).getBytes("UTF-8"));
	}

	/** Posts a multipart form: the name/value pairs, then the file under fileField with the browser's type for it. */
	public String upload(String path, String fileField, String fileName, byte[] data, String... nameValues)
			throws Exception {
		return upload(path, fileField, fileName, contentTypeOf(fileName), data, nameValues);
	}

	/** Posts a multipart form: the name/value pairs, then the file under fileField. */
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
		return new String(send(path, "multipart/form-data; boundary=" + boundary, body.toByteArray()), "UTF-8");
	}

	/** The content type a browser sends for the file (image checks read it). */
	private static String contentTypeOf(String fileName) {
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		return "gif".equals(ext) || "png".equals(ext) ? "image/" + ext : "application/octet-stream";
	}
}
