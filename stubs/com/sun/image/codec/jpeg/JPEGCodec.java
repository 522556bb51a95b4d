/*
 * Stand-in for the JDK-internal JPEG codec com.sun.image.codec.jpeg (removed after JDK 6).
 * Only the members the project calls; encoding is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Factory of JPEG encoders backed by the javax.imageio "jpeg" writer.
 */
public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new Encoder(out);
	}

	/**
	 * Default settings: quality 0.75, as the JDK codec used.
	 */
	public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new Param();
	}

	static class Param implements JPEGEncodeParam {
		private float quality = 0.75f;

		public void setQuality(float quality, boolean forceBaseline) {
			this.quality = Math.max(0f, Math.min(1f, quality));
		}

		public float getQuality() {
			return quality;
		}
	}

	static class Encoder implements JPEGImageEncoder {
		private final OutputStream out;
		private JPEGEncodeParam param = new Param();

		Encoder(OutputStream out) {
			this.out = out;
		}

		public void setJPEGEncodeParam(JPEGEncodeParam param) {
			this.param = param;
		}

		public void encode(BufferedImage image) throws IOException {
			BufferedImage rgb = image;
			// JPEG has no alpha channel; the imageio writer refuses ARGB images
			if (image.getColorModel().hasAlpha()) {
				rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
				rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
			}
			Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
			if (!writers.hasNext()) {
				throw new IOException("no JPEG writer");
			}
			ImageWriter writer = writers.next();
			ImageOutputStream ios = ImageIO.createImageOutputStream(out);
			try {
				writer.setOutput(ios);
				ImageWriteParam p = writer.getDefaultWriteParam();
				p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				p.setCompressionQuality(param.getQuality());
				writer.write(null, new IIOImage(rgb, null, null), p);
			} finally {
				writer.dispose();
				ios.flush();
			}
		}
	}
}
