/*
 * Stand-in for the JDK-internal JPEG codec com.sun.image.codec.jpeg (removed after JDK 6).
 * Only the members the project calls; encoding is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writes a BufferedImage as JPEG to the stream it was created for.
 */
public interface JPEGImageEncoder {

	void setJPEGEncodeParam(JPEGEncodeParam param);

	void encode(BufferedImage image) throws IOException;
}
