package com.wx.vmind.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.WebTestFileClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * GetImage shows an image uploaded through the system settings (uploadSystemImageFile) scaled and re-encoded as
 * JPEG; getImg shows the system logo named by systemParamSet SYSTEM_LOGO_PARAM (images/logo.gif, 300x90) at
 * logoW x logoH (200x60), and the default image as it is for a paramName with no such setting.
 */
public class ImageServletsIT {

	@Test
	public void showsUploadedImageScaled() throws Exception {
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, (int) System.nanoTime() & 0xffffff);
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		ImageIO.write(img, "gif", gif);

		WebTestFileClient web = new WebTestFileClient();
		assertEquals("{\"reason\":6}", web.logon());
		assertTrue(web.upload("uploadSystemImageFile.do", "uploadFile", "it.gif", "image/gif", gif.toByteArray(), "sysId",
				"1").contains("<td id=\"result\">1</td>"));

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

	@Test
	public void showsDefaultImageForUnknownLogo() throws Exception {
		assertEquals(300, image("servlet/getImg?paramName=nosuch&default=images/logo.gif").getWidth());
		assertEquals(90, image("servlet/getImg?default=images/logo.gif").getHeight());
	}

	private static BufferedImage image(String path) throws Exception {
		WebTestFileClient web = new WebTestFileClient();
		BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(web.download(path)));
		assertEquals(200, web.status);
		return img;
	}
}
