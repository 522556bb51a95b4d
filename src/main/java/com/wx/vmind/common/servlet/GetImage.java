/*
 * Serves an image file named by the request's path parameter, with the content type taken from
 * extension text in the path. It looks the file up under the upload root or the web root and falls
 * back once to the default parameter. Any candidate that resolves outside its base directory is
 * rejected. When scale, maxw and maxh ask for a different size, the image is redrawn through
 * WaterMark and sent as JPEG. Otherwise the file's bytes are copied unchanged.
 */
package com.wx.vmind.common.servlet;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.WaterMark;
import com.wx.vmind.common.UploadFileUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetImage extends HttpServlet {
	private static final Log log = LogFactory.getLog(GetImage.class);

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	/**
	 * Compares canonical paths so that ".." segments and links are resolved first; the separator
	 * added to the prefix keeps a sibling such as /data/upload2 from passing as inside
	 * /data/upload.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getParameter("path");
		if (path != null) {
			log.debug("loading image:" + path);
			String lowerPath = path.toLowerCase();
			int imgType = 0;
			// The extension is matched anywhere in the lower-cased path, in the order jpg, gif,
			// bmp, png, so "x.png.jpg" is served as JPEG; any other path ends the request with no
			// body.
			if (lowerPath.indexOf("jpg") != -1) {
				imgType = 1;
				response.setContentType("image/jpeg");
			} else if (lowerPath.indexOf("gif") != -1) {
				imgType = 2;
				response.setContentType("image/gif");
			} else if (lowerPath.indexOf("bmp") != -1) {
				imgType = 3;
				response.setContentType("image/bmp");
			} else if (lowerPath.indexOf("png") != -1) {
				imgType = 4;
				response.setContentType("image/png");
			} else {
				log.info("unsupported image type:" + path);
				return;
			}
			// read image data file
			File file = null;
			int count = 0;
			// Runs at most twice: first the requested path, then the default parameter's path; it
			// stops early on the first existing file or when no default is given.
			while (count++ < 2) {
				// Paths with the upload prefix are tried under the upload root first, falling back
				// to the web root when that yields no existing file.
				if (path.startsWith(UploadFileUtils.UploadPrefix)) {
					file = UploadFileUtils.getFile(UploadFileUtils.rootPath, path.substring(UploadFileUtils.UploadPrefix.length()));
					if (file != null && !isInside(UploadFileUtils.getFile(UploadFileUtils.rootPath, ""), file)) {
						file = null;
					}
				}
				if (file == null || !file.exists()) {
					file = UploadFileUtils.getFile(UploadFileUtils.webPath, path);
					if (file != null && !isInside(UploadFileUtils.getFile(UploadFileUtils.webPath, ""), file)) {
						file = null;
					}
				}
				if (file != null && file.exists()) {
					break;
				}
				path = request.getParameter("default");
				log.debug("loading default image:" + path);
				if (path == null) {
					break;
				}
			}
			if (file == null || !file.exists()) {
				log.info("cann't find image:" + path);
				return;
			}
			int scale = -1, MaxW = -1, MaxH = -1;
			BufferedImage tag = null;

			String value = request.getParameter("scale");
			if (value != null) {
				// A non-numeric scale, maxw or maxh value throws NumberFormatException out of the
				// servlet.
				scale = Integer.parseInt(value);
			}
			// Only scales 1 to 6 with both maxw and maxh present trigger a resize; scale 1 alone
			// recomputes the size, and the others use maxw and maxh as given.
			if (scale > 0 && scale < 7) {
				value = request.getParameter("maxw");
				if (value != null) {
					MaxW = Integer.parseInt(value);
				}
				value = request.getParameter("maxh");
				if (value != null) {
					MaxH = Integer.parseInt(value);
				}
				if (MaxW != -1 && MaxH != -1) {
					Image src = null;
					try {
						src = ImageIO.read(new File(file.getPath()));
					} catch (Exception e) {
						log.debug("load image error:" + path, e);
						return;
					}
					int old_w = src.getWidth(null);
					int old_h = src.getHeight(null);
					if ((MaxW != old_w) || (MaxH != old_h)) {
						switch (scale) {
						case 1:
							if (old_w <= MaxW && old_h <= MaxH) {
								MaxW = old_w;
								MaxH = old_h;
								break;
							} else {
								// The larger ratio is applied to both sides, keeping the aspect
								// ratio: 800x600 with max 400x450 gives ratios 0.5 and 0.75, so
								// the result is 600x450.
								double sx = (double) MaxW / old_w;
								double sy = (double) MaxH / old_h;
								if (sx < sy) {
									sx = sy;
								} else {
									sy = sx;
								}
								MaxW = (int) (sx * old_w);
								MaxH = (int) (sy * old_h);
								break;
							}
						default:
							break;
						}
						tag = new BufferedImage(MaxW, MaxH, BufferedImage.TYPE_INT_RGB);

						Graphics2D g2d = tag.createGraphics();
						g2d.getDeviceConfiguration().createCompatibleImage(MaxW, MaxH, Transparency.TRANSLUCENT);
						g2d.dispose();

						String pressText = "";
						Font font = new Font(BeanMessageUtil.getMessage("vmind.bold"), Font.BOLD + Font.ITALIC, 20);
						// The image returned by WaterMark.pressText replaces the blank canvas and
						// is what gets encoded below.
						tag = WaterMark.pressText(pressText, src, tag, Color.red, font, 0, 30, 0.3f);
					}
				}
			}
			OutputStream outs = response.getOutputStream();
			// Without a resize the file is streamed unchanged in 1 KB chunks, under the content
			// type chosen from the path.
			if (tag == null) {
				FileInputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[1024];
					int len = -1;
					while ((len = in.read(buf)) != -1) {
						outs.write(buf, 0, len);
					}
					outs.flush();
				} finally {
					in.close();
				}
				return;
			} else {
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(outs);
				JPEGEncodeParam jep = JPEGCodec.getDefaultJPEGEncodeParam(tag);
				jep.setQuality((float) 1, false); // 设置压缩质量
				encoder.setJPEGEncodeParam(jep);
				encoder.encode(tag);
			}
		}
	}
}
