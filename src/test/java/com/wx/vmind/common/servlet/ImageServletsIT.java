package com.wx.vmind.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * GetImage shows an image uploaded through the system settings (uploadSystemImageFile) scaled and re-encoded as
 * JPEG; getImg shows the system logo named by systemParamSet SYSTEM_LOGO_PARAM (images/logo.gif, 300x90) at
 * logoW x logoH (200x60).
 */
public class ImageServletsIT {

	@Test
	public void showsUploadedImageScaled() throws Exception {
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, (int) System.nanoTime() & 0xffffff);
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		ImageIO.write(img, "gif", gif);

		String session = logon();
		HttpURLConnection con = open("uploadSystemImageFile.do", session);
		String boundary = "----it" + System.nanoTime();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = con.getOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"sysId\"\r\n\r\n1\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"it.gif\"\r\n"
				+ "Content-Type: image/gif\r\n\r\n").getBytes("UTF-8"));
		out.write(gif.toByteArray());
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		assertTrue(new String(read(con), "UTF-8").contains("<td id=\"result\">1</td>"));

		// scale 1 keeps the aspect, taking the larger of the two ratios: 200x100 into 50x50 gives 100x50
		BufferedImage shown = image("servlet/GetImage?path=images/system/1.gif&scale=1&maxw=50&maxh=50");
		assertEquals(100, shown.getWidth());
		assertEquals(50, shown.getHeight());
		assertEquals(200, image("servlet/GetImage?path=images/system/1.gif").getWidth());
	}

	@Test
	public void showsSystemLogo() throws Exception {
		BufferedImage logo = image("servlet/getImg?paramName=logo&default=images/logo.gif");
		assertEquals(200, logo.getWidth());
		assertEquals(60, logo.getHeight());
	}

	private static String logon() throws Exception {
		HttpURLConnection con = open("logon.do", null);
		con.setDoOutput(true);
		con.getOutputStream().write("account=admin&password=admin".getBytes("UTF-8"));
		String cookie = con.getHeaderField("Set-Cookie");
		assertEquals("{\"reason\":6}", new String(read(con), "UTF-8"));
		return cookie.substring(0, cookie.indexOf(';'));
	}

	private static BufferedImage image(String path) throws Exception {
		HttpURLConnection con = open(path, null);
		BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(read(con)));
		assertEquals(200, con.getResponseCode());
		return img;
	}

	private static HttpURLConnection open(String path, String cookie) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(WebTestClient.BASE + path).openConnection();
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		return con;
	}

	private static byte[] read(HttpURLConnection con) throws Exception {
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toByteArray();
	}
}
